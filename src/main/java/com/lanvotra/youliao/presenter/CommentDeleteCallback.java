/*
 * Receives the addFavorite result started by CommentPresenter2.likeComment. A Boolean success goes
 * to setPaused2 and a String failure goes to reportError on the KeyAttachListener4 view, each
 * posted through the presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.KeyAttachListener4;

public class CommentDeleteCallback implements SuccessCallback {


    final CommentPresenter2 presenter;

    public CommentDeleteCallback(CommentPresenter2 CommentPresenter2) {
        this.presenter = CommentPresenter2;
    }

    @Override
    public void onFail(Object o) {
        onDeleteFailed((String) o);
    }

    public void onDeleteFailed(String message) {
        CommentPresenter2.postDeleteFailed(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForDeleteFailed(presenter)).reportError(message));
    }

    public void onDeleteSucceeded(Boolean flag) {
        CommentPresenter2.postDeleteSucceeded(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForDeleteSucceeded(presenter)).setPaused2(flag));
    }

    @Override
    public void onSuccess(Object o) {
        // A null Boolean passes the cast and reaches setPaused2 as null; any other non-Boolean
        // payload throws ClassCastException here.
        onDeleteSucceeded((Boolean) o);
    }
}
