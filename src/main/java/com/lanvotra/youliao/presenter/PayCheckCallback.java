/*
 * Relays PayPresenter.submitPayment to a BindingListenerA view, passing a PayOrderBean to
 * bindEventsA on success and a message to reportError on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayOrderBean;

import app.contract.BindingListenerA;

public class PayCheckCallback implements SuccessCallback {

    final PayPresenter presenter;

    public PayCheckCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).reportError(message));
    }

    @Override
    public void onSuccess(Object result) {
        PayOrderBean data = (PayOrderBean) result;
        // The result must be a PayOrderBean rather than the PayBean the order-status callbacks
        // expect, or the cast throws.
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).bindEventsA(data));
    }
}
