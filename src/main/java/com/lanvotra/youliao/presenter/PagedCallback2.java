/*
 * Routes a paged load's two outcomes to the presenter's ColumnsListener view: an ArrayList result
 * goes to setColumns and a String error to reportError, each posted through postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ColumnsListener;

public class PagedCallback2 implements ResultPairCallback {

    final PagedPresenter presenter;

    public PagedCallback2(PagedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int index, Object result) {
        // The cast runs on the calling thread before anything is posted, so a result of another
        // type throws there and nothing reaches the view.
        ArrayList data = (ArrayList) result;
        // index goes unchanged to setColumns. The error path drops it and passes only the message.
        presenter.postToView(() -> ((ColumnsListener) presenter.mView).setColumns(index, data));
    }

    @Override
    public void onSecondResult(int index, Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((ColumnsListener) presenter.mView).reportError(message));
    }
}
