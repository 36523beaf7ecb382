package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvotra.youliao.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;

/**
 * 播放结束提示；canReplay 为 true 时可点击重新播放
 */
public class StatusView extends FrameLayout implements IControlComponent {

    private ControlWrapper mControlWrapper;
    private final View mContent;

    public StatusView(Context context, boolean canReplay) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_cover_view, this, true);
        mContent = getChildAt(0);
        ((TextView) findViewById(R.id.message)).setText("播放结束");
        TextView replay = findViewById(R.id.status_btn);
        replay.setText("重新播放");
        replay.setVisibility(canReplay ? VISIBLE : GONE);
        replay.setOnClickListener(v -> mControlWrapper.replay(true));
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        mContent.setVisibility(playState == VideoView.STATE_PLAYBACK_COMPLETED ? VISIBLE : GONE);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
