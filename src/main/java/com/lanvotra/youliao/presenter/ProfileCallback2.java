/*
 * Receives the reply to ProfilePresenter.updateProfile. onSuccess casts the payload to Boolean and
 * posts setMuted on the MuteListener view, and onFail casts it to String and posts reportError.
 * Each call is wrapped in a Runnable for postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.MuteListener;

public class ProfileCallback2  implements SuccessCallback {
    final ProfilePresenter presenter;

    public ProfileCallback2(ProfilePresenter profilePresenter) {
        presenter = profilePresenter;
    }

    public void showError(String msg) {
        ProfilePresenter.postError(presenter, () -> ((MuteListener) ProfilePresenter.errorView(presenter)).reportError(msg));
    }

    public void showBoolean(Boolean success) {
        ProfilePresenter.postResult(presenter, () -> ((MuteListener) ProfilePresenter.resultView(presenter)).setMuted(success));
    }


    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object success) {
        showBoolean((Boolean) success);
    }
}
