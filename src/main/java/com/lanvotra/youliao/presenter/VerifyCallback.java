/*
 * Relays AccountPresenter3.checkAccount to a ToggleSnapshotListener view, passing a Boolean to
 * setEnabled on success and a message to reportError on failure.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.ToggleSnapshotListener;

public class VerifyCallback implements SuccessCallback {

    final AccountPresenter3 presenter;

    public VerifyCallback(AccountPresenter3 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((ToggleSnapshotListener) presenter.mView).reportError(message));
    }

    @Override
    public void onSuccess(Object result) {
        Boolean data = (Boolean) result;
        // This shares the view and reportError path with TokenCallback, so failures from both
        // requests look alike.
        presenter.postToView(() -> ((ToggleSnapshotListener) presenter.mView).setEnabled(data));
    }
}
