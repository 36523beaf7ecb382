/*
 * Delivers the outcome of PaymentPresenter.queryPayStatus, which loads channel details for an id,
 * to a BindingListener: a PayBean success goes to bindItems and a String failure to reportError,
 * each posted via the pay-status helpers.
 */
package com.lanvotra.youliao.presenter;

import app.contract.BindingListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayBean;

public class PayStatusCallback implements SuccessCallback {
    final PaymentPresenter presenter;

    public PayStatusCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        // A failure payload of another type throws ClassCastException on this line, and the view
        // is not told.
        final String error = (String) errorMsg;
        PaymentPresenter.dispatchPayStatusError(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPayStatusErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final PayBean bannerBean = (PayBean) bannerObj;
        PaymentPresenter.dispatchPayStatusSuccess(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPayStatusSuccessView(presenter)).bindItems(bannerBean);
        });
    }
}
