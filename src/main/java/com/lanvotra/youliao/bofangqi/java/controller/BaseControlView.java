/*
 * Base controller that adds hooks on top of dkplayer's GestureVideoController. initViews runs
 * right after the base view setup. Every progress refresh reaches updateProgress after the base
 * class has handled it. refresh() forces one such update from the wrapper's current duration and
 * position.
 */
package com.lanvotra.youliao.bofangqi.java.controller;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.controller.GestureVideoController;

/**
 * 控制器基类：手势、进度、全屏与组件分发在 dkplayer 的 GestureVideoController 中
 */
public abstract class BaseControlView extends GestureVideoController {

    public BaseControlView(Context context) {
        super(context);
    }

    public BaseControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the base setup, so lookups that subclasses make in initViews see the finished
        // view tree.
        initViews();
    }

    /**
     * 布局加载后调用，子类在此查找控件
     */
    public void initViews() {
    }

    public boolean isPlayerLocked() {
        return isLocked();
    }

    @Override
    protected void setProgress(int duration, int position) {
        super.setProgress(duration, position);
        // Base handling comes first; the hook sees the same values.
        updateProgress(duration, position);
    }

    /**
     * 播放中每次刷新进度时调用
     */
    public void updateProgress(int duration, int position) {
    }

    /**
     * 立即按当前播放位置刷新一次进度
     */
    public void refresh() {
        if (mControlWrapper != null) {
            // Duration and position are narrowed from long to int; nothing happens while no
            // ControlWrapper is set.
            setProgress((int) mControlWrapper.getDuration(), (int) mControlWrapper.getCurrentPosition());
        }
    }

    @Override
    public void togglePlay() {
        super.togglePlay();
    }
}
