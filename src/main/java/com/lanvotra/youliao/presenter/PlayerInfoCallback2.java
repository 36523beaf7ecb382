/*
 * Relays PayPresenter.loadPlayerInfo to a BindingListenerA view, passing a Boolean to setActiveA
 * on success and reporting and logging the message on failure.
 */
package com.lanvotra.youliao.presenter;

import android.util.Log;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.BindingListenerA;

public class PlayerInfoCallback2 implements SuccessCallback {

    final PayPresenter presenter;

    public PlayerInfoCallback2(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).reportError(message));
        // This shares the log tag ZFPresenter with PayResultCallback2; the prefix playerInfo tells
        // the two apart in the log.
        Log.d("ZFPresenter", "playerInfo: " + message);
    }

    @Override
    public void onSuccess(Object result) {
        Boolean data = (Boolean) result;
        presenter.postToView(() -> ((BindingListenerA) presenter.mView).setActiveA(data));
    }
}
