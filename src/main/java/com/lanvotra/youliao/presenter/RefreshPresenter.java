/*
 * Loads channel tabs from its model with no arguments and hands over a new RefreshCallback, which
 * reaches back through the static helpers here to post updates to the view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.ChannelTabModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class RefreshPresenter extends BasePresenter {
    private ChannelTabModel model = new ChannelTabModel();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(RefreshPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    /**
     * Same body as runOnView; the error path uses this one.
     */
    public static void runOnViewLater(RefreshPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(RefreshPresenter p) {
        return p.mView;
    }

    public static Object viewOf(RefreshPresenter p) {
        return p.mView;
    }

    public void load() {
        model.loadTabs(new RefreshCallback(this));
    }
}
