/*
 * Passes a tab load to the view: onSuccess casts to a list and posts setList, and onFail casts to
 * a string and posts reportError. Both are routed through SimplePresenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.ListSetterListener2;

public class SimpleCallback implements SuccessCallback {
    final SimplePresenter presenter;
    public SimpleCallback(SimplePresenter p) {
        presenter = p;
    }

    public void showItems(ArrayList items) {
        // If the runnable runs while mView is null, the cast succeeds and the setList call throws
        // NullPointerException.
        SimplePresenter.runOnView(presenter, () -> {
            ((ListSetterListener2) SimplePresenter.viewOf(presenter)).setList(items);
        });
    }

    public void showError(String msg) {
        SimplePresenter.runOnViewLater(presenter, () -> {
            ((ListSetterListener2) SimplePresenter.viewOfLater(presenter)).reportError(msg);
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
