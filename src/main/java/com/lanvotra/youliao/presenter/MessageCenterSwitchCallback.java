/*
 * Handles the removeCollect outcome started by MessageCenterPresenter.markRead: a Boolean success
 * is posted to setLoaded and a String failure to updateLabel with index 1 on the
 * PrimaryBindingListener view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.PrimaryBindingListener;

public class MessageCenterSwitchCallback implements SuccessCallback {

    final MessageCenterPresenter presenter;

    public MessageCenterSwitchCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFail(Object o) {
        // Any payload other than a String or null throws ClassCastException here, so no Runnable
        // is posted for it.
        onSwitchFailed((String) o);
    }

    public void onSwitchFailed(String message) {
        MessageCenterPresenter.postSwitchFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForSwitchFailed(presenter)).updateLabel(1, message));


    }

    public void onSwitchSucceeded(Boolean flag) {
        MessageCenterPresenter.postSwitchSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForSwitchSucceeded(presenter)).setLoaded(flag));

    }

    @Override
    public void onSuccess(Object o) {
        onSwitchSucceeded((Boolean) o);
    }
}
