/*
 * Loading overlay whose layout root shows only while preparing or buffering.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;

import com.lanvotra.youliao.R;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;

/**
 * 加载等待界面：准备与缓冲时显示
 */
public class PreviewLoadingView extends BaseComponentView {

    public PreviewLoadingView(Context context) {
        super(context, R.layout.dkplayer_layout_preview_loading);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean loading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        mContent.setVisibility(loading ? VISIBLE : GONE);
    }
}
