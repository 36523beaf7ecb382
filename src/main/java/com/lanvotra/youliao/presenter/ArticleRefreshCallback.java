/*
 * Has the same shape as the load callback but handles refresh results: a successful ArrayList goes
 * to setAll instead of setPending, and a String failure goes to reportError, both posted through
 * the presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.AllItemsListener;

public class ArticleRefreshCallback implements SuccessCallback {

    final ArticleListPresenter presenter;

    public ArticleRefreshCallback(ArticleListPresenter ArticleListPresenter) {
        this.presenter = ArticleListPresenter;
    }

    @Override
    public void onFail(Object o) {
        onRefreshFailed((String) o);
    }

    public void onRefreshFailed(String message) {
        ArticleListPresenter.postRefreshFailed(presenter, () -> ((AllItemsListener) ArticleListPresenter.viewForRefreshFailed(presenter)).reportError(message));
    }

    public void onRefreshSucceeded(ArrayList items) {
        ArticleListPresenter.postRefreshSucceeded(presenter, () -> ((AllItemsListener) ArticleListPresenter.viewForRefreshSucceeded(presenter)).setAll(items));
    }

    @Override
    public void onSuccess(Object o) {
        // The cast checks only that the object is an ArrayList, not what its elements are, so the
        // view receives whatever element type the model produced.
        onRefreshSucceeded((ArrayList) o);
    }

}
