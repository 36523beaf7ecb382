/*
 * Error overlay, visible only in the error state, with a retry button.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;

import com.lanvotra.youliao.R;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;

/**
 * 播放出错时盖住画面，点击重试
 */
public class CoverView extends BaseComponentView {

    public CoverView(Context context) {
        super(context, R.layout.dkplayer_layout_cover_view);
        findViewById(R.id.status_btn).setOnClickListener(v -> {
            // Hides the overlay at once, then replays with false; StatusView's replay passes true.
            mContent.setVisibility(GONE);
            mControlWrapper.replay(false);
        });
    }

    @Override
    public void onPlayStateChanged(int playState) {
        mContent.setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
        // Raised above the other components so it covers them while the error lasts.
        if (playState == VideoView.STATE_ERROR) bringToFront();
    }
}
