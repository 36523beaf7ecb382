/*
 * Handles the online-status half of AccountPresenter2.loadInfo. onSuccess casts the payload to
 * Boolean and posts setOnline, and onFail casts it to String and posts reportError. Each goes
 * through the presenter's postToView, with the OnlineListener cast done inside the Runnable.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.OnlineListener;

public class AccountResultCallback implements SuccessCallback {
    final AccountPresenter2 presenter;

    public AccountResultCallback(AccountPresenter2 accountPresenter2) {
        presenter = accountPresenter2;
    }

    public void showError(String msg) {
        AccountPresenter2.postOnlineError(presenter, () -> ((OnlineListener) AccountPresenter2.onlineErrorView(presenter)).reportError(msg));
    }

    public void showResult(Boolean success) {
        AccountPresenter2.postOnline(presenter, () -> ((OnlineListener) AccountPresenter2.onlineView(presenter)).setOnline(success));
    }

    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object o) {
        showResult((Boolean) o);
    }
}
