/*
 * Relays UploadPresenter.uploadFile results to a FlagListener view. A Boolean and its int go to
 * setFlag, and a String failure with its int goes to updateLabel, each posted through the
 * presenter's helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.FlagListener;

public class UploadCallback2 implements ResultPairCallback {

    final UploadPresenter presenter;

    public UploadCallback2(UploadPresenter uploadPresenter) {
        this.presenter = uploadPresenter;
    }

    @Override
    public void onFirstResult(int i, Object bool) {
        // A non-Boolean payload throws ClassCastException before posting; null passes the cast.
        notifySuccess(i, (Boolean) bool);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int num, String str) {
        // The int is kept on failure, so updateLabel receives it together with the message.
        UploadPresenter.dispatchError(this.presenter, () -> {
            ((FlagListener) UploadPresenter.viewForError(this.presenter)).updateLabel(num, str);
        });
    }

    public void notifySuccess(int num, Boolean status) {
        UploadPresenter.dispatchSuccess(this.presenter, () -> {
            ((FlagListener) UploadPresenter.viewForSuccess(this.presenter)).setFlag(num, status);
        });
    }
}
