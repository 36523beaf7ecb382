package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.HistorySetter;

/**
 * Relays FavoritePresenter's list load to a HistorySetter view: a failure message goes to
 * reportError and a successful list to setHistory.
 */
public class FavoriteCallback implements SuccessCallback {

    final FavoritePresenter presenter;

    public FavoriteCallback(FavoritePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((HistorySetter) presenter.mView).reportError(message));
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList data = (ArrayList) result;
        // The raw ArrayList is handed on unchanged; a non-list result throws ClassCastException
        // before posting.
        presenter.postToView(() -> ((HistorySetter) presenter.mView).setHistory(data));
    }
}
