/*
 * Hands a tab-title load result to the view as its backup list: onSuccess casts the payload to a
 * list and posts a setBackup call through ListPresenter2.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.CacheListener;

public class ListAllCallback implements SuccessCallback {
    final ListPresenter2 presenter;
    public ListAllCallback(ListPresenter2 p) {
        presenter = p;
    }

    public void showAll(ArrayList items) {
        ListPresenter2.runOnView(presenter, () -> {
            ((CacheListener) ListPresenter2.viewOf(presenter)).setBackup(items);
        });
    }

    public void handleFailure(String info) {
    }

    @Override
    public void onSuccess(Object info) {
        showAll((ArrayList) info);
    }

    @Override
    public void onFail(Object info) {
        // The cast runs first, so a non-string payload throws ClassCastException.
        handleFailure((String) info);
    }
}
