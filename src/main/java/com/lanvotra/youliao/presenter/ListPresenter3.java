/*
 * Starts a nearby-list load on its own NearbyBeautyLoader and exposes post and mView through
 * static helpers so ListLoadCallback can deliver either outcome; the success and error helpers are
 * interchangeable.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.NearbyBeautyLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ListPresenter3 extends BasePresenter {
    private NearbyBeautyLoader model;

    public ListPresenter3() {
        model = new NearbyBeautyLoader();
    }

    public static void postSuccess(ListPresenter3 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(ListPresenter3 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(ListPresenter3 presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(ListPresenter3 presenter) {
        return presenter.mView;
    }

    public void fetchList() {
        // Takes no paging arguments; each call creates a new ListLoadCallback.
        model.loadNearbyBeauties(new ListLoadCallback(this));
    }
}
