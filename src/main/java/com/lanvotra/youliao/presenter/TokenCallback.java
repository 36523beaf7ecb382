/*
 * Relays AccountPresenter3.requestToken to a ToggleSnapshotListener view, passing a ForumPost to
 * onSnapshot on success and a message to reportError on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.ForumPost;

import app.contract.ToggleSnapshotListener;

public class TokenCallback implements SuccessCallback {

    final AccountPresenter3 presenter;

    public TokenCallback(AccountPresenter3 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((ToggleSnapshotListener) presenter.mView).reportError(message));
    }

    @Override
    public void onSuccess(Object result) {
        ForumPost post = (ForumPost) result;
        // The post is captured in the lambda and read from mView only when the posted update runs.
        presenter.postToView(() -> ((ToggleSnapshotListener) presenter.mView).onSnapshot(post));
    }
}
