/*
 * Sends the removeFavorite outcome from CommentPresenter2.deleteComment to the KeyAttachListener4
 * view, posting setHidden(flag) on success and reportError(message) on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.KeyAttachListener4;

public class CommentReportCallback implements SuccessCallback {


    final CommentPresenter2 presenter;

    public CommentReportCallback(CommentPresenter2 CommentPresenter2) {
        this.presenter = CommentPresenter2;
    }

    @Override
    public void onFail(Object o) {
        onReportFailed((String) o);
    }

    public void onReportFailed(String message) {
        CommentPresenter2.postReportFailed(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForReportFailed(presenter)).reportError(message));
    }

    /**
     * flag is captured by the lambda when this method runs, while the view is looked up only when
     * the posted Runnable executes.
     */
    public void onReportSucceeded(Boolean flag) {
        CommentPresenter2.postReportSucceeded(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForReportSucceeded(presenter)).setHidden(flag));
    }

    @Override
    public void onSuccess(Object o) {
        onReportSucceeded((Boolean) o);
    }
}
