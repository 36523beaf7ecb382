/*
 * Turns the untyped SuccessCallback results of a load request into view updates. onSuccess casts
 * the payload to ArrayList and onFail casts it to String, and each typed handler posts a Runnable
 * that casts the presenter's view to AllItemsListener.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.AllItemsListener;

public class ArticleLoadCallback implements SuccessCallback {

    final ArticleListPresenter presenter;

    public ArticleLoadCallback(ArticleListPresenter ArticleListPresenter) {
        this.presenter = ArticleListPresenter;
    }

    @Override
    public void onFail(Object o) {
        // A payload that is not a String throws ClassCastException here, before anything is
        // posted; null passes the cast and reaches reportError as null.
        onLoadFailed((String) o);
    }

    public void onLoadFailed(String message) {
        ArticleListPresenter.postLoadFailed(presenter, () -> ((AllItemsListener) ArticleListPresenter.viewForLoadFailed(presenter)).reportError(message));
    }

    public void onLoadSucceeded(ArrayList items) {
        ArticleListPresenter.postLoadSucceeded(presenter, () -> ((AllItemsListener) ArticleListPresenter.viewForLoadSucceeded(presenter)).setPending(items));
    }

    @Override
    public void onSuccess(Object o) {
        onLoadSucceeded((ArrayList) o);
    }
}
