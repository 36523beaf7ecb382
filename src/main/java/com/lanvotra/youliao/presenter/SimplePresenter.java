/*
 * Fetches tabs from its TabModel and supplies a new SimpleCallback that uses the static helpers
 * here to post results to the inherited view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.TabModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class SimplePresenter extends BasePresenter {
    private TabModel model = new TabModel();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(SimplePresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(SimplePresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(SimplePresenter p) {
        return p.mView;
    }

    public static Object viewOf(SimplePresenter p) {
        return p.mView;
    }

    public void load() {
        // No arguments are passed; the callback alone carries the result back to the view.
        model.getTabs(new SimpleCallback(this));
    }
}
