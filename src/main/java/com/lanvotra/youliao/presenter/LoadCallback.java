package com.lanvotra.youliao.presenter;

import app.bean.ResourceBean;

import app.contract.SyncTargetListener;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

/**
 * Relays LoadPresenter2's content load to a SyncTargetListener view: a ResourceBean goes to
 * attachSyncListener and an error message to reportError.
 */
public class LoadCallback implements ResultPairCallback {

    final LoadPresenter2 presenter;

    public LoadCallback(LoadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int index, Object result) {
        ResourceBean data = (ResourceBean) result;
        // The index argument is not forwarded; the view receives only the bean, read from mView
        // when the posted lambda runs.
        presenter.postToView(() -> ((SyncTargetListener) presenter.mView).attachSyncListener(data));
    }

    @Override
    public void onSecondResult(int index, Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((SyncTargetListener) presenter.mView).reportError(message));
    }
}
