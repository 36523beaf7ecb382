package com.lanvotra.youliao.jiemian;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.lanvotra.youliao.Screens;
import com.lanvotra.youliao.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The long-video player's 点赞 and 收藏 reach the server's like and collect sets, as a later opening of the video shows. */
@RunWith(RobolectricTestRunner.class)
public class YLSPBFActivityTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    private YLSPBFActivity open() throws InterruptedException {
        YLSPBFActivity screen = Screens.open(YLSPBFActivity.class, "videoId", "1");
        // the labels show 点赞/收藏 before the video's own state arrives
        StubServerRule.await(() -> ReflectionHelpers.getField(screen, "currentVideo") != null);
        return screen;
    }

    /** Idles the main looper until the screen's like and collect labels read as expected. */
    private void await(YLSPBFActivity screen, String like, String collect) throws InterruptedException {
        TextView dz = ReflectionHelpers.getField(screen, "dzTv"), sc = ReflectionHelpers.getField(screen, "scTv");
        StubServerRule.await(() -> like.contentEquals(dz.getText()) && collect.contentEquals(sc.getText()));
        assertEquals(like + "/" + collect, dz.getText() + "/" + sc.getText());
    }

    /** Taps the 点赞 or 收藏 control around the screen's label field. */
    private static void tap(YLSPBFActivity screen, String label) {
        View view = ReflectionHelpers.getField(screen, label);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void likeAndCollectAreKeptByTheServer() throws Exception {
        YLSPBFActivity screen = open();
        await(screen, "点赞", "收藏");
        tap(screen, "dzTv");
        await(screen, "已点赞", "收藏");
        tap(screen, "scTv");
        await(screen, "已点赞", "已收藏");
        YLSPBFActivity again = open();
        await(again, "已点赞", "已收藏");
        tap(again, "dzTv");
        await(again, "点赞", "已收藏");
        tap(again, "scTv");
        await(again, "点赞", "收藏");
        await(open(), "点赞", "收藏");
    }
}
