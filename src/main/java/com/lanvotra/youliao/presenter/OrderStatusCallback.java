/*
 * Relays PayPresenter.queryOrderStatus to a BindingListenerA view: a PayBean on success, an error
 * message on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayBean;

import app.contract.BindingListenerA;

public class OrderStatusCallback implements SuccessCallback {

    final PayPresenter presenter;

    public OrderStatusCallback(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).reportError(message));
    }

    @Override
    public void onSuccess(Object result) {
        PayBean data = (PayBean) result;
        // Shares bindListA with OrderDetailCallback, so both requests update the same view slot.
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).bindListA(data));
    }
}
