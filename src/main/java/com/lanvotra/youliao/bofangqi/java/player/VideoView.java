/*
 * Concrete video view over the app's player engine; startLive is its only addition.
 */
package com.lanvotra.youliao.bofangqi.java.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频播放器视图
 */
public class VideoView extends BaseVideoView<AbstractPlayer> {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 直播：不跳到上次保存的位置，从直播当前位置播放
     */
    public void startLive() {
        // Reset before start() so a position held from an earlier run is not used for this one.
        mCurrentPosition = 0;
        start();
    }
}
