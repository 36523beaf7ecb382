package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.find;
import static com.lanvotra.youliao.Screens.mainScreen;
import static com.lanvotra.youliao.Screens.shows;
import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lanvotra.youliao.StartApp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import com.lanvotra.youliao.R;

/** Screens reached from the app's start by taps alone: the comic rankings and categories, and the anchors by country. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.PointedApp.class)
public class JoinsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    /** Taps the control that shows this text (the text itself or the clickable view around it). */
    private static void tap(Activity screen, String text) throws InterruptedException {
        await(() -> shows(screen, text));
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the control that shows this text and starts the screen that the tap asked for. */
    private static <T extends Activity> T open(Activity screen, String text, Class<T> expected) throws InterruptedException {
        tap(screen, text);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(text, next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void comicHomeOpensTheRankingsAndTheCategories() throws Exception {
        Activity main = mainScreen();
        tap(main, "有料");
        tap(main, "漫画");
        for (String ranking : new String[]{"人气最高", "最新上架", "评分最高"}) {
            YLMHBQActivity screen = open(main, ranking, YLMHBQActivity.class);
            assertEquals(ranking, ((TextView) screen.findViewById(R.id.id_layout_activity_bar_title1)).getText().toString());
        }
        main.findViewById(R.id.id_fragment_cartoon_class).performClick(); // the home bar has a 分类 of its own
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YLMHFLActivity.class.getName(), next.getComponent().getClassName());
        YLMHFLActivity categories = Robolectric.buildActivity(YLMHFLActivity.class, next).setup().get();
        await(() -> shows(categories, "Comic Category 1"));
        assertTrue(shows(categories, "Comic Category 1"));
    }

    @Test
    public void liveListOpensTheAnchorsOnItsCategorysCountry() throws Exception {
        Activity main = mainScreen();
        tap(main, "有料");
        tap(main, "直播");
        tap(main, "Live 3");
        YLGDZBActivity anchors = open(main, "更多主播", YLGDZBActivity.class);
        // the live list's third category opens the anchors on the third country
        TabLayout countries = anchors.findViewById(R.id.id_activity_more_blog_tabLayout);
        await(() -> countries.getTabCount() == 9 && countries.getSelectedTabPosition() == 2);
        assertEquals("韩国", countries.getTabAt(countries.getSelectedTabPosition()).getText().toString());
        // and that page lists the anchors of its own country
        await(() -> shows(anchors, "Host 3"));
        assertTrue(shows(anchors, "Host 3"));
    }
}
