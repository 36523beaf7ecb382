/*
 * Common base for player overlays. It inflates a layout into itself, keeps the layout root as
 * mContent, and stores the ControlWrapper handed over on attach. It returns itself as the
 * component view. Every state callback does nothing here, so subclasses override only what they
 * need.
 */
package com.lanvotra.youliao.bofangqi.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * 控制组件的共同部分：加载布局（mContent 为其根），记下 ControlWrapper；其余回调默认不处理
 */
public abstract class BaseComponentView extends FrameLayout implements IControlComponent {

    /**
     * Null until the controller attaches the component; subclass click handlers read it.
     */
    protected ControlWrapper mControlWrapper;
    protected final View mContent;

    protected BaseComponentView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        // The first child is the root of the inflated layout; most subclasses toggle it rather
        // than the whole component.
        mContent = getChildAt(0);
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
