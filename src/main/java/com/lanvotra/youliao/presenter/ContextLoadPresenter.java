/*
 * Starts a context-based load on its model and gives it a fresh ContextLoadCallback, which reaches
 * back through the static helpers below to post work and read the inherited view field.
 */
package com.lanvotra.youliao.presenter;

import android.content.Context;

import com.lanvotra.youliao.model.ContextLoadModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ContextLoadPresenter extends BasePresenter {
    private ContextLoadModel model = new ContextLoadModel();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(ContextLoadPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    /**
     * Calls post exactly as runOnView does; the two differ only in name.
     */
    public static void runOnViewLater(ContextLoadPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(ContextLoadPresenter p) {
        return p.mView;
    }

    public static Object viewOf(ContextLoadPresenter p) {
        return p.mView;
    }

    public void loadData(Context context) {
        model.load(context, new ContextLoadCallback(this));
    }
}
