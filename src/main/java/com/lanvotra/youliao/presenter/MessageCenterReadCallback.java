/*
 * Handles the unfollowAuthor outcome started by MessageCenterPresenter.switchSetting: a Boolean
 * success is posted to setBusy and a String failure to updateLabel with the fixed index 1 on the
 * PrimaryBindingListener view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.PrimaryBindingListener;

public class MessageCenterReadCallback implements SuccessCallback {

    final MessageCenterPresenter presenter;

    public MessageCenterReadCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFail(Object o) {
        onReadFailed((String) o);
    }

    public void onReadFailed(String message) {
        MessageCenterPresenter.postReadFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForReadFailed(presenter)).updateLabel(1, message));
    }

    public void onReadSucceeded(Boolean flag) {
        MessageCenterPresenter.postReadSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForReadSucceeded(presenter)).setBusy(flag));
    }

    @Override
    public void onSuccess(Object o) {
        // A null Boolean passes this cast and is handed to setBusy as null.
        onReadSucceeded((Boolean) o);
    }
}
