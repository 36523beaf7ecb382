/*
 * Opens the comic detail screen for comic id 1 three times against the stub server rule, tapping
 * the shelf button and waiting for its label after each step. Each new screen takes its label from
 * what the server holds, so the second opening proves that adding was kept and the third proves
 * that removing was kept.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.Screens.open;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.lanvotra.youliao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The comic detail's 加入书架 / 移出书架 button changes the server's favourites, as a later opening of the comic shows. */
@RunWith(RobolectricTestRunner.class)
public class YLMHXQActivityTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** Idles the main looper until the shelf button reads as expected. */
    private void await(YLMHXQActivity screen, String label) throws InterruptedException {
        // The label is read from the private field addSJTv by reflection, so renaming that field
        // in the activity breaks this helper.
        TextView tv = ReflectionHelpers.getField(screen, "addSJTv");
        StubServerRule.await(() -> label.contentEquals(tv.getText()));
        assertEquals(label, tv.getText().toString());
    }

    /**
     * The click goes to the addSJ view, which is not the label field read in await.
     */
    private void tap(YLMHXQActivity screen) {
        ((android.view.View) ReflectionHelpers.getField(screen, "addSJ")).performClick();
    }

    @Test
    public void shelfButtonAddsAndRemovesOnTheServer() throws Exception {
        YLMHXQActivity screen = open(YLMHXQActivity.class, "id", "1");
        await(screen, "加入书架");
        tap(screen);
        await(screen, "移出书架");
        YLMHXQActivity again = open(YLMHXQActivity.class, "id", "1");
        await(again, "移出书架");
        tap(again);
        await(again, "加入书架");
        // A third, fresh opening is needed: the label on the current screen alone cannot show that
        // the server dropped the comic.
        await(open(YLMHXQActivity.class, "id", "1"), "加入书架");
    }
}
