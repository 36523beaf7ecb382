/*
 * Handles the addCollect outcome started by MessageCenterPresenter.fetchPage: a Boolean success is
 * posted to setFailed and a String failure to updateLabel with the fixed index 1.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.PrimaryBindingListener;

public class MessageCenterMarkCallback implements SuccessCallback {


    final MessageCenterPresenter presenter;

    public MessageCenterMarkCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFail(Object o) {
        onMarkFailed((String) o);
    }

    public void onMarkFailed(String message) {
        MessageCenterPresenter.postMarkFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForMarkFailed(presenter)).updateLabel(1, message));

    }

    public void onMarkSucceeded(Boolean flag) {
        // flag is captured now, while the view is read only when the posted Runnable runs.
        MessageCenterPresenter.postMarkSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForMarkSucceeded(presenter)).setFailed(flag));


    }

    @Override
    public void onSuccess(Object o) {
        onMarkSucceeded((Boolean) o);
    }
}
