/*
 * Loads a page by index through its PageModel and gives PageCallback the static hooks it needs to
 * post Runnables and reach mView; both post helpers do the same thing, as do both view helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.PageModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PagePresenter extends BasePresenter {
    PageModel model;

    public PagePresenter() {
        model = new PageModel();
    }

    public static void postSuccess(PagePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(PagePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(PagePresenter presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(PagePresenter presenter) {
        return presenter.mView;
    }

    public void fetchPage(int index) {
        // A new PageCallback is made for each call.
        model.loadPage(index, new PageCallback(this));
    }
}
