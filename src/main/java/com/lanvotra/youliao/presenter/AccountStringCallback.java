/*
 * Handles the title half of AccountPresenter2.loadInfo. onSuccess casts the payload to String and
 * posts setTitle, and onFail casts it to String and posts reportError, both via the presenter's
 * postToView. A payload of another type fails the cast with a ClassCastException.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.OnlineListener;

public class AccountStringCallback implements SuccessCallback {
    final AccountPresenter2 presenter;

    public AccountStringCallback(AccountPresenter2 accountPresenter2) {
        presenter = accountPresenter2;
    }

    public void showError(String msg) {
        AccountPresenter2.postTitleError(presenter, () -> ((OnlineListener) AccountPresenter2.titleErrorView(presenter)).reportError(msg));
    }

    public void showString(String success) {
        AccountPresenter2.postTitle(presenter, () -> ((OnlineListener) AccountPresenter2.titleView(presenter)).setTitle(success));
    }


    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object success) {
        showString((String) success);
    }
}
