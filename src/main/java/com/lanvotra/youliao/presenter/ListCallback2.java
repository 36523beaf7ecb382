/*
 * Receives community posts requested by ListPresenter4.loadList. onSuccess casts the payload to
 * ArrayList and posts setEntries on the EntriesListener view, and onFail casts it to String and
 * posts reportError. Each view call runs inside a Runnable given to postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.EntriesListener;

public class ListCallback2 implements SuccessCallback {
    final ListPresenter4 presenter;

    public ListCallback2(ListPresenter4 api) {
        presenter = api;
    }

    public void showError(String msg) {
        ListPresenter4.postError(presenter, () -> ((EntriesListener) ListPresenter4.errorView(presenter)).reportError(msg));
    }

    public void showList(ArrayList list) {
        ListPresenter4.postList(presenter, () -> ((EntriesListener) ListPresenter4.listView(presenter)).setEntries(list));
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
