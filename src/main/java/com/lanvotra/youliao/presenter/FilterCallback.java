/*
 * Receives the two-way outcome of a comic search, each tagged with an index. The first result is
 * cast to a list and passed to replaceRows, and the second is cast to a string and passed to
 * updateLabel; both are posted through FilterPresenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.RowReplaceListener;

public class FilterCallback implements ResultPairCallback {
    final FilterPresenter presenter;
    public FilterCallback(FilterPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        FilterPresenter.runOnView(presenter, () -> {
            ((RowReplaceListener) FilterPresenter.viewOf(presenter)).replaceRows(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        FilterPresenter.runOnViewLater(presenter, () -> {
            ((RowReplaceListener) FilterPresenter.viewOfLater(presenter)).updateLabel(index, item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        // A payload that is not an ArrayList throws ClassCastException here, before anything is
        // posted; null passes through.
        notifyResult(index, (ArrayList) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        notifyFailure(index, (String) item);
    }
}
