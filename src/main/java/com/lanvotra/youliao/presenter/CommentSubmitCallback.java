/*
 * Delivers the getVideoDetail result from CommentPresenter2.reportComment. The payload is cast to
 * VideoDetailBean and posted to attachKeyListener on the KeyAttachListener4 view, while a String
 * failure is posted to reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener4;

public class CommentSubmitCallback implements SuccessCallback {

    final CommentPresenter2 presenter;

    public CommentSubmitCallback(CommentPresenter2 CommentPresenter2) {
        this.presenter = CommentPresenter2;
    }

    @Override
    public void onFail(Object o) {
        onSubmitFailed((String) o);
    }

    public void onSubmitFailed(String message) {
        CommentPresenter2.postSubmitFailed(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForSubmitFailed(presenter)).reportError(message));
    }

    public void onSubmitSucceeded(VideoDetailBean b) {
        CommentPresenter2.postSubmitSucceeded(presenter, () -> ((KeyAttachListener4) CommentPresenter2.viewForSubmitSucceeded(presenter)).attachKeyListener(b));
    }

    @Override
    public void onSuccess(Object o) {
        // Unlike this presenter's Boolean callbacks, success here carries a VideoDetailBean; a
        // payload of any other type throws ClassCastException before anything is posted.
        onSubmitSucceeded((VideoDetailBean) o);
    }
}
