/*
 * Asks a MorePagedModel for another page and lets MorePagedCallback post the outcome to the view
 * through the static accessors. These forward to the inherited postToView and return the inherited
 * mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.MorePagedModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class MorePresenter extends BasePresenter {
    /**
     * 创建 Model
     */
    private MorePagedModel moreModel = new MorePagedModel();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postList(MorePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(MorePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(MorePresenter presenter) {
        return presenter.mView;
    }

    public static Object listView(MorePresenter presenter) {
        return presenter.mView;
    }

    public void loadMore(int requestId, String append, int removeSize) {
        // requestId, append and removeSize pass to the model unchanged; the position that
        // trimItems later receives is whatever the model reports back.
        moreModel.loadPage(requestId, append, removeSize, new MorePagedCallback(this));
    }
}
