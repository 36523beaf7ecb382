/*
 * Runs a post search by page, keyword and limit on its PostSearchLoader and lets RecordCallback
 * post the results through the static helpers, whose success and error pairs are identical.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.PostSearchLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class RecordPresenter extends BasePresenter {
    private PostSearchLoader model;

    public RecordPresenter() {
        model = new PostSearchLoader();
    }

    public static void postSuccess(RecordPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(RecordPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(RecordPresenter presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(RecordPresenter presenter) {
        return presenter.mView;
    }

    public void fetchRecords(int page, String keyword, int limit) {
        // The keyword is passed unchanged, including null or empty, since nothing here checks it.
        model.searchPosts(page, keyword, limit, new RecordCallback(this));
    }
}
