/*
 * Handles the followAuthor outcome started by MessageCenterPresenter.fetchDetail: a Boolean is
 * posted to setPaused and a String failure is posted to updateLabel on the PrimaryBindingListener
 * view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.PrimaryBindingListener;

public class MessageCenterDeleteCallback implements SuccessCallback {

    final MessageCenterPresenter presenter;

    public MessageCenterDeleteCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFail(Object o) {
        onDeleteFailed((String) o);
    }

    public void onDeleteFailed(String message) {
        // The label index is fixed at 1 rather than taken from the request, so this failure
        // targets the same label as the Mark, Read and Switch callbacks, which also pass 1.
        MessageCenterPresenter.postDeleteFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForDeleteFailed(presenter)).updateLabel(1, message));

    }

    public void onDeleteSucceeded(Boolean flag) {
        MessageCenterPresenter.postDeleteSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForDeleteSucceeded(presenter)).setPaused(flag));

    }

    @Override
    public void onSuccess(Object o) {
        onDeleteSucceeded((Boolean) o);
    }
}
