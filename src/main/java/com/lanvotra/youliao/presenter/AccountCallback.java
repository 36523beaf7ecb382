/*
 * Receives the outcome of the login request made by AccountPresenter4 and relays it to that
 * presenter's view. A Boolean result becomes setEmpty and a String failure becomes reportError,
 * each wrapped in a Runnable and posted through the presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.EmptyStateListener;

public class AccountCallback implements SuccessCallback {

    final AccountPresenter4 presenter;

    public AccountCallback(AccountPresenter4 accountPresenter4) {
        this.presenter = accountPresenter4;
    }


    @Override
    public void onSuccess(Object bool) {
        // A non-Boolean payload throws ClassCastException here, before anything is posted.
        notifySuccess((Boolean) bool);
    }

    @Override
    public void onFail(Object str) {
        notifyError((String) str);
    }

    public void notifyError(String str) {
        AccountPresenter4.dispatchError(this.presenter, () -> {
            ((EmptyStateListener) AccountPresenter4.viewForError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(Boolean status) {
        AccountPresenter4.dispatchSuccess(this.presenter, () -> {
            ((EmptyStateListener) AccountPresenter4.viewForSuccess(this.presenter)).setEmpty(status);
        });
    }
}
