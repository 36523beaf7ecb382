/*
 * Relays a load result to the presenter's view: onSuccess casts the payload to a list for setList,
 * and onFail casts it to a string for reportError. Each call is posted through the presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.ListReceiver;

public class ContextLoadCallback implements SuccessCallback {
    final ContextLoadPresenter presenter;
    public ContextLoadCallback(ContextLoadPresenter p) {
        presenter = p;
    }

    public void showItems(ArrayList items) {
        // The view is read inside the runnable, so it is whatever mView holds when the runnable
        // runs.
        ContextLoadPresenter.runOnView(presenter, () -> {
            ((ListReceiver) ContextLoadPresenter.viewOf(presenter)).setList(items);
        });
    }

    public void showError(String msg) {
        ContextLoadPresenter.runOnViewLater(presenter, () -> {
            ((ListReceiver) ContextLoadPresenter.viewOfLater(presenter)).reportError(msg);
        });
    }

    @Override
    public void onSuccess(Object items) {
        showItems((ArrayList) items);
    }

    @Override
    public void onFail(Object msg) {
        showError((String) msg);
    }
}
