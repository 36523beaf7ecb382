/*
 * Requests one page of cartoons by offset and page size from its loader and supplies a new
 * PairCallback that posts the outcome to this presenter's view via the static helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CartoonPageLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PairPresenter extends BasePresenter {
    private CartoonPageLoader model = new CartoonPageLoader();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(PairPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(PairPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(PairPresenter p) {
        return p.mView;
    }

    public static Object viewOf(PairPresenter p) {
        return p.mView;
    }

    public void fetchPage(int offset, int pageSize) {
        // Each call creates a separate PairCallback holding this presenter.
        model.loadCartoonPage(offset, pageSize, new PairCallback(this));
    }
}
