/*
 * Relays PayPresenter.loadOrderDetail to a BindingListenerA view: a PayBean on success, an error
 * message on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayBean;

import app.contract.BindingListenerA;

public class OrderDetailCallback implements SuccessCallback {

    final PayPresenter presenter;

    public OrderDetailCallback(PayPresenter presenter) {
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
        // OrderStatusCallback also calls bindListA with a PayBean, so the view cannot tell which
        // of the two requests produced it.
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).bindListA(data));
    }
}
