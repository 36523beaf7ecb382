/*
 * Delivers a favorites page from RecordPresenter2.loadRecords to a RowsListener. onFirstResult
 * casts the payload to ArrayList and posts setRows, using the requestId as the position.
 * onSecondResult casts it to String and posts reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.RowsListener;

public class RecordCallback2 implements ResultPairCallback {
    final RecordPresenter2 presenter;

    public RecordCallback2(RecordPresenter2 feature2) {
        presenter = feature2;
    }


    public void showError(int position, String msg) {
        // The error path passes only msg to the view, and the position is not forwarded.
        RecordPresenter2.postError(presenter, () -> ((RowsListener) RecordPresenter2.errorView(presenter)).reportError(msg));
    }

    public void showList(int position, ArrayList list) {
        RecordPresenter2.postList(presenter, () -> ((RowsListener) RecordPresenter2.listView(presenter)).setRows(position, list));
    }


    @Override
    public void onFirstResult(int requestId, Object list) {
        showList(requestId, (ArrayList) list);
    }

    @Override
    public void onSecondResult(int requestId, Object errorMsg) {
        showError(requestId, (String) errorMsg);
    }
}
