/*
 * Pre-play overlay. When idle it shows the cover with a start button, raised over other
 * components. While preparing it swaps the button for a loading indicator. In every other state it
 * hides itself.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;
import android.view.View;

import com.lanvotra.youliao.R;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;

/**
 * 准备播放界面：封面图（R.id.thumb）、播放按钮，准备中显示加载
 */
public class PrepareView extends BaseComponentView {

    private final View mStartPlay;
    private final View mLoading;

    public PrepareView(Context context) {
        super(context, R.layout.dkplayer_layout_prepare_view);
        mStartPlay = findViewById(R.id.start_play);
        mLoading = findViewById(R.id.loading);
        // Starts playback through the attached wrapper.
        mStartPlay.setOnClickListener(v -> mControlWrapper.start());
    }

    /**
     * 会员线路：封面显示 VIP 标识
     */
    public void enableVipMode() {
        // Once shown the tag stays; nothing in this component hides it again.
        findViewById(R.id.vip_tag).setVisibility(VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                // Here the whole component is toggled, not only mContent as in the other overlays.
                setVisibility(VISIBLE);
                bringToFront();
                mStartPlay.setVisibility(VISIBLE);
                mLoading.setVisibility(GONE);
                break;
            case VideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                mStartPlay.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }
}
