/*
 * Loads a page of requests from a RequestListModel and relays the result via PageCallback2. That
 * callback reaches the inherited post method and mView through the static helpers here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.RequestListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PagePresenter2 extends BasePresenter {

    public static void postPageResult(PagePresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postPageError(PagePresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object pageErrorView(PagePresenter2 presenter) {
        return presenter.mView;
    }

    public static Object pageResultView(PagePresenter2 presenter) {
        return presenter.mView;
    }

    /**
     * Both ints go to loadRequests unchanged and in order, with a new PageCallback2 bound to this
     * presenter for each call.
     */
    public void loadPage(int amount, int flag) {
        RequestListModel rlm=model;
        ResultPairCallback arc=new PageCallback2(this);
        rlm.loadRequests(amount, flag,  arc);
    }

    /**
     * Private, so loadPage is the only caller of this model.
     */
    private RequestListModel model=new RequestListModel();
}
