/*
 * Hosts a VideoView with the ijk player in a bare activity, records every play state it reports,
 * and plays the stub server's HLS clip in a loop under a trial or preview controller. Time
 * advances in 100ms steps of main looper time, each followed by a short real sleep so the player
 * thread can fetch from the server. Each test checks that nothing has paused 1.5s after playback
 * starts, and that the controller then pauses and shows its pay layout once the limit passes.
 * tearDown releases the player and restores the shared stop play time.
 */
package com.lanvotra.youliao.bofangqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.StubServerRule;
import com.lanvotra.youliao.bofangqi.ijk.IjkPlayerFactory;
import com.lanvotra.youliao.bofangqi.java.controller.BaseControlView;
import com.lanvotra.youliao.bofangqi.java.player.BaseVideoView;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.TrialControlView;
import com.lanvotra.youliao.jilei.PlaySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The player controllers' trial and preview limits pause a non-VIP on the stub server's one-second HLS clip. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public final StubServerRule stub = new StubServerRule();
    private VideoView videoView;
    /**
     * Every play state in the order reported; the assertions check membership, so a pause at any
     * earlier point fails them, and the list is printed as the failure message.
     */
    private final List<Integer> states = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() takes the bare activity to resumed, so the view is attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        videoView = new VideoView(activity);
        activity.setContentView(videoView);
        // as the live and audio screens do; the others get the same player from MyApplication's config
        videoView.setPlayerFactory(IjkPlayerFactory.create());
        videoView.addOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                states.add(playState);
            }
        });
    }

    @After
    public void tearDown() {
        videoView.release();
        // PlaySettings is a shared instance, so the preview test's stop time of 2 is put back to
        // 15 for later tests.
        PlaySettings.getInstance().setStopPlayTime(15);
    }

    private String hlsUrl() {
        return stub.server.baseUrl() + "/media/v/1/index.m3u8";
    }

    /** Runs the main looper for ms of player time while the player thread loads from the server. */
    private void play(long ms) throws InterruptedException {
        // Each step is 100ms of looper time but only 20ms of real time, e.g. play(1500) runs 15
        // steps.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private void playUntilPaused() throws InterruptedException {
        // Gives up after 60 rounds, 6s of looper time, and leaves the caller's assertion to report
        // the state.
        for (int i = 0; i < 60 && videoView.getCurrentPlayState() != VideoView.STATE_PAUSED; i++) play(100);
    }

    private void startLooping(BaseControlView controller) throws InterruptedException {
        videoView.setVideoController(controller);
        // Looping keeps the one-second clip playing long enough to cross a two-second limit.
        videoView.setLooping(true);
        videoView.setUrl(hlsUrl());
        videoView.start();
        // Waits up to 100 rounds for playback to start, so the limit is timed from actual playing.
        for (int i = 0; i < 100 && !states.contains(VideoView.STATE_PLAYING); i++) play(100);
        assertTrue(states.toString(), states.contains(VideoView.STATE_PLAYING));
    }

    @Test
    public void trialStopsANonVipAtTheLimitAndShowsThePayHint() throws Exception {
        TrialControlView controller = new TrialControlView(videoView.getContext());
        controller.showTrialHint("Video 1", "");
        controller.setTrialLimitMs(2000);
        boolean[] ended = {false};
        controller.setOnTrialEndListener(() -> ended[0] = true);
        startLooping(controller);
        play(1500);
        // 1.5s after playback began, the 2000ms limit has not passed, so no pause may have been
        // reported and the pay layout is still hidden.
        assertFalse(states.toString(), states.contains(VideoView.STATE_PAUSED));
        assertEquals(View.GONE, controller.findViewById(R.id.pay_layout).getVisibility());
        playUntilPaused();
        assertEquals(VideoView.STATE_PAUSED, videoView.getCurrentPlayState());
        assertTrue(ended[0]);
        assertEquals(View.VISIBLE, controller.findViewById(R.id.pay_layout).getVisibility());
    }

    @Test
    public void previewStopsANonVipAtTheLimit() throws Exception {
        // The preview limit is set on the shared PlaySettings, not on the controller.
        PlaySettings.getInstance().setStopPlayTime(2);
        PreviewControlView controller = new PreviewControlView(videoView.getContext());
        controller.initViews("", "Video 1");
        startLooping(controller);
        play(1500);
        assertFalse(states.toString(), states.contains(VideoView.STATE_PAUSED));
        playUntilPaused();
        assertEquals(VideoView.STATE_PAUSED, videoView.getCurrentPlayState());
        assertEquals(View.VISIBLE, controller.findViewById(R.id.pay_layout).getVisibility());
    }
}
