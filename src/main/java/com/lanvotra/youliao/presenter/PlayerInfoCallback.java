/*
 * Reports the user-profile result started by PaymentPresenter.loadPlayerInfo: a Boolean success
 * goes to the view's setActive and a String failure to reportError, and failures are also logged
 * under ZFPresenter.
 */
package com.lanvotra.youliao.presenter;

import android.util.Log;

import app.contract.BindingListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

public class PlayerInfoCallback implements SuccessCallback {
    final PaymentPresenter presenter;

    public PlayerInfoCallback(PaymentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        PaymentPresenter.dispatchPlayerInfoError(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPlayerInfoErrorView(presenter)).reportError(error);
        });
        // The log call runs in onFail itself, outside the posted Runnable.
        Log.d("ZFPresenter", "playerInfo: " + error);
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // The payload must be a Boolean; any other type throws here, before dispatch.
        final Boolean isVip = (Boolean) bannerObj;
        PaymentPresenter.dispatchPlayerInfoSuccess(presenter, () -> {
            ((BindingListener) PaymentPresenter.getPlayerInfoSuccessView(presenter)).setActive(isVip);
        });
    }
}
