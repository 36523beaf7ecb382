/*
 * Handles the second callback given by fetchPair: a list result is posted to setRowsAt at its
 * index, while a string result goes to reportError without the index.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.RowsAtListener;

public class MultiCallbackB implements ResultPairCallback {
    final MultiPresenter presenter;
    public MultiCallbackB(MultiPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        // The B helpers used here post and read the view the same way the A and C helpers do.
        MultiPresenter.runOnViewB(presenter, () -> {
            ((RowsAtListener) MultiPresenter.viewBResult(presenter)).setRowsAt(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        MultiPresenter.runOnViewBError(presenter, () -> {
            ((RowsAtListener) MultiPresenter.viewB(presenter)).reportError(item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        notifyResult(index, (ArrayList) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        notifyFailure(index, (String) item);
    }
}
