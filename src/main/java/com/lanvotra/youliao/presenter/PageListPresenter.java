/*
 * Requests categories from a NovelListModel and sends the outcome to the view through
 * PageListCallback. That callback uses the static helpers here to reach the inherited post method
 * and mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.NovelListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PageListPresenter extends BasePresenter {

    public static void postPageListResult(PageListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postPageListError(PageListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object pageListErrorView(PageListPresenter presenter) {
        return presenter.mView;
    }

    public static Object pageListResultView(PageListPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Both ints go to loadCategories unchanged and in order. A fresh PageListCallback for each
     * call ties that outcome to this presenter.
     */
    public void loadPageList(int userId, int age) {
        NovelListModel m=model;
        ResultPairCallback arc=new PageListCallback(this);
        m.loadCategories(userId, age, arc);
    }

    /**
     * Private, so loadPageList is the only path to this model.
     */
    private NovelListModel model=new NovelListModel();
}
