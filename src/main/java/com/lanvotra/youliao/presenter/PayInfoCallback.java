/*
 * Relays PayPresenter.loadPayInfo to a BindingListenerA view, passing a PayLevelBean to bindStateA
 * on success and a message to reportError on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayLevelBean;

import app.contract.BindingListenerA;

public class PayInfoCallback implements SuccessCallback {

    final PayPresenter presenter;

    public PayInfoCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).reportError(message));
    }

    @Override
    public void onSuccess(Object result) {
        PayLevelBean data = (PayLevelBean) result;
        // A null result passes the cast and reaches bindStateA as null.
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).bindStateA(data));
    }
}
