/*
 * Loads hot data from a HotTagModel and passes the outcome to RefreshCallback2. That callback
 * reaches the view through the static post and view helpers here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.HotTagModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class RefreshPresenter2 extends BasePresenter {
    public static void postRefreshResult(RefreshPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postRefreshError(RefreshPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object refreshErrorView(RefreshPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object refreshResultView(RefreshPresenter2 presenter) {
        return presenter.mView;
    }

    /**
     * Takes no input and always requests with the first argument fixed at 1. Each call creates a
     * new callback, so repeated refreshes post separately.
     */
    public void refresh() {
        HotTagModel htm=model;
        ResultPairCallback arc=new RefreshCallback2(this);
        htm.loadHotData(1, arc);
    }
    /**
     * Private, so it is used only by refresh.
     */
    private HotTagModel model=new HotTagModel();
}
