/*
 * Reacts to player state codes: on 3 it resizes the activity's video container and hides its
 * loading overlay, on -1 it only hides the overlay, and it ignores any other code.
 */
package com.lanvotra.youliao.jiemian;

import com.lanvotra.youliao.bofangqi.java.player.BaseVideoView;

/**
 * 播放器状态监听
 */
public class PlayStateListener extends BaseVideoView.SimpleOnStateChangeListener {
    private final YLSPBFActivity activity;

    public PlayStateListener(YLSPBFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == 3) {
            if (YLSPBFActivity.getVideoContainer(activity) != null) {
                // Posted to the container's queue so adjustVideoSize runs on a later UI loop turn
                // rather than inside the listener callback.
                YLSPBFActivity.getVideoContainer(activity).post(() -> YLSPBFActivity.refreshVideoLayout(activity));
            }
            YLSPBFActivity.hideLoadingFromStatic(activity);
        } else if (playState == -1) {
            YLSPBFActivity.hideLoadingFromStatic(activity);
        }
    }
}
