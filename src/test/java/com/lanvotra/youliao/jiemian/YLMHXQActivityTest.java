package com.lanvotra.youliao.jiemian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lanvotra.youliao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The comic detail's 加入书架 / 移出书架 button changes the server's favourites, as a later opening of the comic shows. */
@RunWith(RobolectricTestRunner.class)
public class YLMHXQActivityTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    private YLMHXQActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLMHXQActivity.class).putExtra("id", "1");
        return Robolectric.buildActivity(YLMHXQActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the shelf button reads as expected. */
    private void await(YLMHXQActivity screen, String label) throws InterruptedException {
        TextView tv = ReflectionHelpers.getField(screen, "addSJTv");
        StubServerRule.await(() -> label.contentEquals(tv.getText()));
        assertEquals(label, tv.getText().toString());
    }

    private void tap(YLMHXQActivity screen) {
        ((android.view.View) ReflectionHelpers.getField(screen, "addSJ")).performClick();
    }

    @Test
    public void shelfButtonAddsAndRemovesOnTheServer() throws Exception {
        YLMHXQActivity screen = open();
        await(screen, "加入书架");
        tap(screen);
        await(screen, "移出书架");
        YLMHXQActivity again = open();
        await(again, "移出书架");
        tap(again);
        await(again, "加入书架");
        await(open(), "加入书架");
    }
}
