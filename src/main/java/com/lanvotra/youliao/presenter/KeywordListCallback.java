/*
 * Delivers the tag list loaded by KeywordListPresenter.loadList. onSuccess casts the payload to
 * ArrayList and posts setSelection on the SelectionListener view, and onFail casts it to String
 * and posts reportError. The list is raw, so element types are not checked here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.SelectionListener;

public class KeywordListCallback implements SuccessCallback {
    final KeywordListPresenter presenter;

    public KeywordListCallback(KeywordListPresenter keywordListPresenter) {
        presenter = keywordListPresenter;
    }

    public void showError(String msg) {
        KeywordListPresenter.postError(presenter, () -> ((SelectionListener) KeywordListPresenter.errorView(presenter)).reportError(msg));
    }

    public void showList(ArrayList list) {
        KeywordListPresenter.postList(presenter, () -> ((SelectionListener) KeywordListPresenter.listView(presenter)).setSelection(list));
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
