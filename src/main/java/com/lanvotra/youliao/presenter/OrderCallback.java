/*
 * Carries the result of PaymentPresenter.requestOrder, the recharge plan load, to a
 * BindingListener view: a PayLevelBean success goes to bindState and a String failure to
 * reportError, each posted through the order-specific dispatch helpers.
 */
package com.lanvotra.youliao.presenter;

import app.contract.BindingListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayLevelBean;

public class OrderCallback implements SuccessCallback {
    final PaymentPresenter presenter;

    public OrderCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        // The error view is the same mView as the success view; only the method called on it
        // differs.
        PaymentPresenter.dispatchOrderError(presenter, () -> {
            ((BindingListener) PaymentPresenter.getOrderErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final PayLevelBean bannerBean = (PayLevelBean) bannerObj;
        PaymentPresenter.dispatchOrderSuccess(presenter, () -> {
            ((BindingListener) PaymentPresenter.getOrderSuccessView(presenter)).bindState(bannerBean);
        });
    }
}
