/*
 * Reports the outcome of DownloadPresenter.downloadFile to a FlagIndexListener view, keeping the
 * integer id attached so each update lands on a single entry.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.FlagIndexListener;

public class DownloadCallback implements ResultPairCallback {

    final DownloadPresenter presenter;

    public DownloadCallback(DownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int id, Object result) {
        Boolean data = (Boolean) result;
        // Success sets the flag at the id the model reports; failure, below, updates the label at
        // that same id.
        presenter.postToView(() -> ((FlagIndexListener) presenter.mView).setFlagAt(id, data));
    }

    @Override
    public void onSecondResult(int id, Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((FlagIndexListener) presenter.mView).updateLabel(id, message));
    }
}
