/*
 * Carries the outcome of PaymentPresenter.submitPayment back to the view: the PayOrderBean
 * returned for the order goes to bindEvents and a String failure to reportError, each via the
 * payment dispatch helpers.
 */
package com.lanvotra.youliao.presenter;

import app.contract.BindingListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayOrderBean;

public class PaymentCallback implements SuccessCallback {
    final PaymentPresenter presenter;

    public PaymentCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        PaymentPresenter.dispatchPaymentError(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPaymentErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final PayOrderBean bannerBean = (PayOrderBean) bannerObj;
        // The bean is captured by the Runnable and read when it runs; the view lookup happens at
        // that time too.
        PaymentPresenter.dispatchPaymentSuccess(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPaymentSuccessView(presenter)).bindEvents(bannerBean);
        });
    }
}
