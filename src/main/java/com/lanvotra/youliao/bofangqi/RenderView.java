/*
 * Forwards every IRenderView call unchanged to the RenderSurface given at construction, so sizing,
 * rotation, scaling, screenshots and release all happen there.
 */
package com.lanvotra.youliao.bofangqi;

import android.graphics.Bitmap;
import android.view.View;

import render.IRenderView;
import render.RenderSurface;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * 渲染视图，画面画在给定的 RenderSurface 上
 */
public class RenderView implements IRenderView {

    private final RenderSurface mSurface;

    public RenderView(RenderSurface surface) {
        mSurface = surface;
    }

    @Override
    public void attachToPlayer(AbstractPlayer player) {
        mSurface.attachToPlayer(player);
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        mSurface.setVideoSize(videoWidth, videoHeight);
    }

    @Override
    public void setVideoRotation(int degree) {
        mSurface.setVideoRotation(degree);
    }

    @Override
    public void setScaleType(int scaleType) {
        mSurface.setScaleType(scaleType);
    }

    @Override
    public View getView() {
        // The surface itself is the view returned, so whoever adds this to a layout adds the
        // RenderSurface directly.
        return mSurface;
    }

    @Override
    public Bitmap doScreenShot() {
        return mSurface.doScreenShot();
    }

    @Override
    public void release() {
        // Release goes to the surface; this wrapper keeps its reference afterwards.
        mSurface.release();
    }
}
