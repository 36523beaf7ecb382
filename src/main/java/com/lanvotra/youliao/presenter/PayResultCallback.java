/*
 * Delivers the outcome of PaymentPresenter.queryPayResult, which loads pay channels for an id: a
 * PayBean success goes to bindItems and a String failure to reportError, posted through the
 * pay-result dispatch helpers.
 */
package com.lanvotra.youliao.presenter;

import app.contract.BindingListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.PayBean;

public class PayResultCallback implements SuccessCallback {
    final PaymentPresenter presenter;

    public PayResultCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        PaymentPresenter.dispatchPayResultError(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPayResultErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final PayBean bannerBean = (PayBean) bannerObj;
        // PayStatusCallback also calls bindItems with a PayBean, so the view cannot tell these two
        // results apart by method alone.
        PaymentPresenter.dispatchPayResultSuccess(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPayResultSuccessView(presenter)).bindItems(bannerBean);
        });
    }
}
