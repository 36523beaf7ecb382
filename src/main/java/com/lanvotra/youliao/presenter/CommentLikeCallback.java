/*
 * Handles the Boolean-or-message outcome of the request made by CommentPresenter2.submitComment:
 * success posts setFailed2(flag) and failure posts reportError(message) to the KeyAttachListener4
 * view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.KeyAttachListener4;

public class CommentLikeCallback implements SuccessCallback {


    final CommentPresenter2 presenter;

    public CommentLikeCallback(CommentPresenter2 CommentPresenter2) {
        this.presenter = CommentPresenter2;
    }

    @Override
    public void onFail(Object o) {
        onLikeFailed((String) o);
    }

    /**
     * The view is fetched inside the Runnable, so whatever view the presenter holds when the
     * Runnable runs is the one that receives the error.
     */
    public void onLikeFailed(String message) {
        CommentPresenter2.postLikeFailed(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForLikeFailed(presenter)).reportError(message));


    }

    public void onLikeSucceeded(Boolean flag) {
        CommentPresenter2.postLikeSucceeded(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForLikeSucceeded(presenter)).setFailed2(flag));


    }

    @Override
    public void onSuccess(Object o) {
        onLikeSucceeded((Boolean) o);
    }
}
