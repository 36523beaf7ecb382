/*
 * Relays PayPresenter.queryPayResult to a BindingListenerA view, toggling setVisibleA on success
 * and reporting and logging the message on failure.
 */
package com.lanvotra.youliao.presenter;

import android.util.Log;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.BindingListenerA;

public class PayResultCallback2 implements SuccessCallback {

    final PayPresenter presenter;

    public PayResultCallback2(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).reportError(message));
        // Logging runs immediately, while the view update waits for the posted lambda; string
        // concatenation prints null if the message is null.
        Log.d("ZFPresenter", "payFinish: " + message);
    }

    @Override
    public void onSuccess(Object result) {
        Boolean data = (Boolean) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).setVisibleA(data));
    }
}
