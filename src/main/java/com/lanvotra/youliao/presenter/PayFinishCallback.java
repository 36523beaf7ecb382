/*
 * Reports the outcome of PaymentPresenter.finishPayment: a Boolean success is passed to the view's
 * setVisible and a String failure to reportError, each in a Runnable dispatched through the
 * presenter.
 */
package com.lanvotra.youliao.presenter;

import android.util.Log;

import app.contract.BindingListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

public class PayFinishCallback implements SuccessCallback {
    final PaymentPresenter presenter;

    public PayFinishCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        PaymentPresenter.dispatchPayFinishError(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPayFinishErrorView(presenter)).reportError(error);
        });
        // Logged directly in onFail rather than inside the Runnable, under the tag ZFPresenter,
        // which PlayerInfoCallback also uses.
        Log.d("ZFPresenter", "payFinish: " + error);
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final Boolean bannerBean = (Boolean) bannerObj;
        PaymentPresenter.dispatchPayFinishSuccess(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPayFinishSuccessView(presenter)).setVisible(bannerBean);
        });
    }
}
