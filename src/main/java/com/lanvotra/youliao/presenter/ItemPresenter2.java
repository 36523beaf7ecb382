/*
 * Fetches home data for a given index through its HomeModel and routes both outcomes back via
 * ItemCallback2, which uses the static helpers to post Runnables and read mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HomeModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ItemPresenter2 extends BasePresenter {
    /**
     * Package-private, unlike most presenters here, so other classes in this package can reach the
     * model.
     */
    HomeModel model;

    public ItemPresenter2() {
        model = new HomeModel();
    }

    public static void postSuccess(ItemPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(ItemPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(ItemPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(ItemPresenter2 presenter) {
        return presenter.mView;
    }

    public void fetchItem(int index) {
        model.getHomeData(index, new ItemCallback2(this));
    }
}
