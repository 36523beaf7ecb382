/*
 * Relays the result of CredentialPresenter.verifyCredentials to the view: a failure's String
 * message goes to reportError and a success's Boolean goes to setCollapsed, each wrapped in a
 * Runnable handed to the presenter's post.
 */
package com.lanvotra.youliao.presenter;

import app.contract.CollapseListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

public class BooleanCallback implements SuccessCallback {
    final CredentialPresenter presenter;

    public BooleanCallback(CredentialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        // The cast runs before posting, so a message of another type throws here and nothing is
        // posted.
        final String error = (String) errorMsg;
        CredentialPresenter.postBooleanError(presenter, () -> {
            ((CollapseListener) CredentialPresenter.getBooleanErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final Boolean bannerBean = (Boolean) bannerObj;
        CredentialPresenter.postBooleanSuccess(presenter, () -> {
            ((CollapseListener) CredentialPresenter.getBooleanSuccessView(presenter)).setCollapsed(bannerBean);
        });
    }
}
