/*
 * Receives the reply to NoticePresenter.loadNotices. onSuccess casts the payload to Boolean and
 * posts setDirty on the DirtyListener view, and onFail casts it to String and posts reportError.
 * Both use the dirty accessor pair, which forwards to postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.DirtyListener;

public class NoticeToggleCallback implements SuccessCallback {
    final NoticePresenter presenter;

    public NoticeToggleCallback(NoticePresenter noticePresenter) {
        presenter = noticePresenter;
    }

    public void showError(String msg) {
        NoticePresenter.postDirtyError(presenter, () -> ((DirtyListener) NoticePresenter.dirtyErrorView(presenter)).reportError(msg));
    }

    public void showBoolean(Boolean success) {
        NoticePresenter.postDirty(presenter, () -> ((DirtyListener) NoticePresenter.dirtyView(presenter)).setDirty(success));
    }

    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object success) {
        showBoolean((Boolean) success);
    }
}
