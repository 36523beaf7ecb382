/*
 * Receives the Boolean reply to KeywordListPresenter.searchByKeyword. onSuccess casts the payload
 * and posts setVisibleFlag on the SelectionListener view, and onFail casts the message to String
 * and posts reportError. Both use the result accessor pair, separate from the list pair that
 * KeywordListCallback uses.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.SelectionListener;

public class ToggleCallback implements SuccessCallback {
    final KeywordListPresenter presenter;

    public ToggleCallback(KeywordListPresenter keywordListPresenter) {
        presenter = keywordListPresenter;
    }

    public void showError(String msg) {
        KeywordListPresenter.postResultError(presenter, () -> ((SelectionListener) KeywordListPresenter.resultErrorView(presenter)).reportError(msg));
    }

    public void showResult(Boolean success) {
        KeywordListPresenter.postResult(presenter, () -> ((SelectionListener) KeywordListPresenter.resultView(presenter)).setVisibleFlag(success));
    }

    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object msg) {
        showResult((Boolean) msg);
    }
}
