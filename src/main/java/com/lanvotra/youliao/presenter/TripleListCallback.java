/*
 * Handles fetchFirst's category load: a list result is posted to reorderItems at its index, and a
 * string result goes to reportError without the index. Both use TripleListPresenter's A helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.EventBinderListener;

public class TripleListCallback implements ResultPairCallback {
    final TripleListPresenter presenter;
    public TripleListCallback(TripleListPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        // viewAResultB, like every view helper in TripleListPresenter, returns the same mView, so
        // the letter does not pick a different view.
        TripleListPresenter.runOnViewA(presenter, () -> {
            ((EventBinderListener) TripleListPresenter.viewAResultB(presenter)).reorderItems(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        TripleListPresenter.runOnViewAError(presenter, () -> {
            ((EventBinderListener) TripleListPresenter.viewAError(presenter)).reportError(item);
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
