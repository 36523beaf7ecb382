/*
 * Receives the recommended video list from KeywordPresenter.loadList. onSuccess casts the payload
 * to ArrayList and posts setRowsList on the RowsListList view, and onFail casts it to String and
 * posts reportError, both through KeywordPresenter's postList and postError accessors.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.RowsListList;

public class ListCallback implements SuccessCallback {
    final KeywordPresenter presenter;

    public ListCallback(KeywordPresenter keywordPresenter) {
        presenter = keywordPresenter;
    }

    public void showError(String msg) {
        KeywordPresenter.postError(presenter, () -> ((RowsListList) KeywordPresenter.errorView(presenter)).reportError(msg));
    }

    public void showList(ArrayList list) {
        KeywordPresenter.postList(presenter, () -> ((RowsListList) KeywordPresenter.listView(presenter)).setRowsList(list));
    }


    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object list) {
        showList((ArrayList) list);
    }
}
