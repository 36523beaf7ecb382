/*
 * Render-view factory whose static create() returns a fresh factory; each createRenderView call
 * wraps a new RenderSurface for the given context in a new RenderView.
 */
package com.lanvotra.youliao.bofangqi;

import android.content.Context;

import com.lanvotra.youliao.bofangqi.java.player.AbstractPlayer;

import render.AbstractRenderViewFactory;
import render.IRenderView;
import render.RenderSurface;

/**
 * 渲染视图工厂
 */
public class RenderViewFactory extends AbstractRenderViewFactory {

    public static RenderViewFactory create() {
        return new RenderViewFactory();
    }

    /**
     * Holds the view from the latest createRenderView call and is replaced on every call.
     */
    private RenderView renderView;

    @Override
    public IRenderView createRenderView(Context context, AbstractPlayer abstractPlayer) {
        renderView = new RenderView(new RenderSurface(context));
        return renderView;
    }

}
