/*
 * Delivers a channel-tab load to the view: success casts the payload to a list for setList, and
 * failure casts it to a string for reportError. Each is scheduled through RefreshPresenter's post
 * helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.ListBroadcaster;

public class RefreshCallback implements SuccessCallback {
    final RefreshPresenter presenter;
    public RefreshCallback(RefreshPresenter p) {
        presenter = p;
    }

    public void showItems(ArrayList items) {
        RefreshPresenter.runOnView(presenter, () -> {
            ((ListBroadcaster) RefreshPresenter.viewOf(presenter)).setList(items);
        });
    }

    public void showError(String msg) {
        // The message string is captured by the lambda and shown only when the runnable runs.
        RefreshPresenter.runOnViewLater(presenter, () -> {
            ((ListBroadcaster) RefreshPresenter.viewOfLater(presenter)).reportError(msg);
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
