/*
 * A non-member opens live room 1 four times, and each visit records whether the stream played or
 * the VIP hint appeared. visit builds the intent that a live-platform row sends and sets up the
 * room activity. It then waits for one of the two outcomes and, after a played visit, for the clip
 * to finish. Finally it tears the activity down, so the next visit is a new room instance that the
 * server counts again.
 */
package com.lanvotra.youliao.jiemian;

import static com.lanvotra.youliao.StubServerRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import com.lanvotra.youliao.R;

/** The live room as a row of the live-platform list opens it: a non-member's trial visits, then the VIP hint. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();

    /** One visit to room 1: whether its stream started playing or the room showed the VIP hint instead. */
    private boolean visit() throws Exception {
        // videoUrl points at an HLS playlist served by the stub server, and videoID "1" names the
        // room; the empty picture URLs load nothing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YLZBActivity.class)
                .putExtra("thumbUrl", "").putExtra("count", "100").putExtra("name", "Anchor 1").putExtra("headerUrl", "")
                .putExtra("videoUrl", stub.server.baseUrl() + "/media/v/live1/index.m3u8").putExtra("videoID", "1");
        // setup runs create, start and resume, so the room begins loading its stream straight
        // away.
        ActivityController<YLZBActivity> room = Robolectric.buildActivity(YLZBActivity.class, intent).setup();
        // Captured right after setup, so this is the loading dialog the room opened; the refused
        // outcome requires it to be closed again.
        Dialog loading = ShadowDialog.getLatestDialog();
        VideoView video = room.get().findViewById(R.id.id_activity_blog_video);
        View vipHint = room.get().findViewById(R.id.id_activity_play_vipHintLayout);
        // Either outcome ends the wait: playback started, or loading finished with the VIP hint
        // visible.
        await(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYING || !loading.isShowing() && vipHint.getVisibility() == View.VISIBLE);
        boolean played = video.getCurrentPlayState() == VideoView.STATE_PLAYING;
        // A refused visit has played false, so this wait returns at once; a played visit waits for
        // the clip to complete.
        await(() -> video.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED || !played); // the whole clip
        // Taking the activity through pause, stop and destroy releases the player before the next
        // visit builds a new room.
        room.pause().stop().destroy();
        return played;
    }

    @Test
    public void aNewUserGetsTheServersTrialVisitsThenTheVipHint() throws Exception {
        List<Boolean> played = new ArrayList<>();
        // Four visits in a row; each result is appended in order, so the list reads like [true,
        // true, true, false].
        for (int i = 0; i < 4; i++) played.add(visit());
        assertEquals(List.of(true, true, true, false), played); // live_sk 3 in the server's config
    }
}
