/*
 * Relays the result of ArticlePresenter's follow request to a BindingKeysListener view. A Boolean
 * payload goes to setSelected and a String failure goes to reportError, each posted through the
 * presenter's second-slot dispatch helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.BindingKeysListener;

public class ArticleSecondCallback implements SuccessCallback {

    final ArticlePresenter presenter;

    public ArticleSecondCallback(ArticlePresenter articlePresenter) {
        this.presenter = articlePresenter;
    }

    @Override
    public void onSuccess(Object bool) {
        notifySuccess((Boolean) bool);
    }

    @Override
    public void onFail(Object str) {
        notifyError((String) str);
    }

    public void notifyError(String str) {
        // The view is fetched and cast inside the Runnable, so mView is read when the posted work
        // runs, not when the result arrives.
        ArticlePresenter.dispatchSecondError(this.presenter, () -> {
            ((BindingKeysListener) ArticlePresenter.viewForSecondError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(Boolean status) {
        ArticlePresenter.dispatchSecondSuccess(this.presenter, () -> {
            ((BindingKeysListener) ArticlePresenter.viewForSecondSuccess(this.presenter)).setSelected(status);
        });
    }
}
