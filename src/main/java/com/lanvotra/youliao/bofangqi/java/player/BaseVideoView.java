/*
 * Subclass of dkplayer's BaseVideoView bound to the app's AbstractPlayer type. It only forwards
 * the two constructors and re-exposes the library's SimpleOnStateChangeListener from this package.
 */
package com.lanvotra.youliao.bofangqi.java.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放器视图基类：状态机、全屏、渲染视图与控制器都在 dkplayer 的 BaseVideoView 中
 */
public class BaseVideoView<P extends AbstractPlayer> extends xyz.doikki.videoplayer.player.BaseVideoView<P> {

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只需监听部分状态时继承此类
     */
    public static class SimpleOnStateChangeListener extends xyz.doikki.videoplayer.player.BaseVideoView.SimpleOnStateChangeListener {
    }
}
