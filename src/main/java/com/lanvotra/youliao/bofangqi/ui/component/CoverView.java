package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.lanvotra.youliao.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;

/**
 * 播放出错时盖住画面，点击重试
 */
public class CoverView extends FrameLayout implements IControlComponent {

    protected ControlWrapper mControlWrapper;
    private final View mContent;

    public CoverView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dkplayer_layout_cover_view, this, true);
        mContent = getChildAt(0);
        findViewById(R.id.status_btn).setOnClickListener(v -> {
            mContent.setVisibility(GONE);
            mControlWrapper.replay(false);
        });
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
        mContent.setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
        if (playState == VideoView.STATE_ERROR) bringToFront();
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
