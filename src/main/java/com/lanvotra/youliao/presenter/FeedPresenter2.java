/*
 * Loads a feed page through a CategoryListModel it owns and hands each request a new FeedCallback.
 * The static helpers let that callback post work and read the inherited mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CategoryListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class FeedPresenter2 extends BasePresenter {

    CategoryListModel model = new CategoryListModel();

    public FeedPresenter2() {
    }

    // Used by the result callback to post view updates and reach the view.
    public static void dispatchSuccess(FeedPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchError(FeedPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForError(FeedPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForSuccess(FeedPresenter2 presenter) {
        return presenter.mView;
    }

    public void loadFeed(int i, String str, int i2) {
        // i, str and i2 reach loadCategoryList in the same order and unchanged; nothing is
        // validated here.
        model.loadCategoryList(i, str, i2,
                new FeedCallback(this));
    }
}
