/*
 * Relays the password change outcome from SubmitPresenter to a view typed as LockedListener. A
 * Boolean success is posted to setLocked, and a String failure is posted to reportError. The
 * result is cast at once, while the view is looked up and cast only when the posted runnable runs.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.LockedListener;

public class SubmitCallback implements SuccessCallback {
    final SubmitPresenter presenter;

    @Override
    public void onSuccess(Object result) {
        postResult((Boolean)result);
    }

    @Override
    public void onFail(Object result) {
        postError((String)result);
    }

    public void postError(String result){
        SubmitPresenter.postSubmitError(presenter, ()-> ((LockedListener) SubmitPresenter.submitErrorView(presenter)).reportError(result));
    }

    public SubmitCallback(SubmitPresenter presenter) {
        this.presenter = presenter;
    }

    public void postResult(Boolean result){
        SubmitPresenter.postSubmitResult(presenter, ()-> ((LockedListener) SubmitPresenter.submitResultView(presenter)).setLocked(result));
    }
}
