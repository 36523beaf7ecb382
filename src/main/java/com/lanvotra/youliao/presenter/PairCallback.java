/*
 * Forwards a cartoon-page outcome to the view. A list result goes to setAllRows with its index,
 * and a string result goes to reportError, which receives no index; both are posted through
 * PairPresenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.AllRowsListener;

public class PairCallback implements ResultPairCallback {
    final PairPresenter presenter;
    public PairCallback(PairPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        PairPresenter.runOnView(presenter, () -> {
            ((AllRowsListener) PairPresenter.viewOf(presenter)).setAllRows(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        PairPresenter.runOnViewLater(presenter, () -> {
            ((AllRowsListener) PairPresenter.viewOfLater(presenter)).reportError(item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        // The index is passed straight through from the loader to setAllRows.
        notifyResult(index, (ArrayList) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        notifyFailure(index, (String) item);
    }
}
