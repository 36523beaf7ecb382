/*
 * Completion overlay that reuses the cover layout with its own texts. It is visible only after
 * playback completes and has an optional replay button.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;
import android.widget.TextView;

import com.lanvotra.youliao.R;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;

/**
 * 播放结束提示；canReplay 为 true 时可点击重新播放
 */
public class StatusView extends BaseComponentView {

    public StatusView(Context context, boolean canReplay) {
        super(context, R.layout.dkplayer_layout_cover_view);
        ((TextView) findViewById(R.id.message)).setText("播放结束");
        TextView replay = findViewById(R.id.status_btn);
        replay.setText("重新播放");
        replay.setVisibility(canReplay ? VISIBLE : GONE);
        // The listener is set even when the button is hidden; it replays with true, unlike
        // CoverView's retry.
        replay.setOnClickListener(v -> mControlWrapper.replay(true));
    }

    @Override
    public void onPlayStateChanged(int playState) {
        mContent.setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }
}
