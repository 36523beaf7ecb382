/*
 * Receives the Boolean reply to KeywordPresenter.searchKeyword. onSuccess casts the payload and
 * posts setScrolling on the RowsListList view, and onFail casts the message to String and posts
 * reportError. Both go through KeywordPresenter's result accessor pair rather than the list pair
 * that ListCallback uses.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.RowsListList;

public class ResultCallback implements SuccessCallback {
    final KeywordPresenter presenter;

    public ResultCallback(KeywordPresenter keywordPresenter) {
        presenter = keywordPresenter;
    }

    public void showError(String msg) {
        KeywordPresenter.postResultError(presenter, () -> ((RowsListList) KeywordPresenter.resultErrorView(presenter)).reportError(msg));
    }

    public void showResult(Boolean success) {
        KeywordPresenter.postResult(presenter, () -> ((RowsListList) KeywordPresenter.resultView(presenter)).setScrolling(success));
    }


    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object success) {
        showResult((Boolean) success);
    }
}
