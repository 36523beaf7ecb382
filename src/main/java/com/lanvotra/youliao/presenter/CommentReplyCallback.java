/*
 * Sends the removeFromWatchLater outcome from CommentPresenter2.replyComment to the
 * KeyAttachListener4 view: a Boolean becomes setLoaded2(flag) and a String becomes
 * reportError(message), each queued through the presenter's post.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.KeyAttachListener4;

public class CommentReplyCallback implements SuccessCallback {


    final CommentPresenter2 presenter;

    public CommentReplyCallback(CommentPresenter2 CommentPresenter2) {
        this.presenter = CommentPresenter2;
    }

    @Override
    public void onFail(Object o) {
        // Casting to String throws ClassCastException for any other payload type, and nothing is
        // posted in that case.
        onReplyFailed((String) o);
    }

    public void onReplyFailed(String message) {
        CommentPresenter2.postReplyFailed(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForReplyFailed(presenter)).reportError(message));
    }

    public void onReplySucceeded(Boolean flag) {
        CommentPresenter2.postReplySucceeded(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForReplySucceeded(presenter)).setLoaded2(flag));
    }

    @Override
    public void onSuccess(Object o) {
        onReplySucceeded((Boolean) o);
    }
}
