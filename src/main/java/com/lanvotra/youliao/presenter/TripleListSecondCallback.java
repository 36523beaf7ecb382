/*
 * Handles fetchThird's latest-videos load: a list result is posted to appendItems with its index,
 * and a string result goes to reportError without it. Both go through TripleListPresenter's B
 * helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.EventBinderListener;

public class TripleListSecondCallback implements ResultPairCallback {
    final TripleListPresenter presenter;
    public TripleListSecondCallback(TripleListPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        TripleListPresenter.runOnViewB(presenter, () -> {
            ((EventBinderListener) TripleListPresenter.viewBResult(presenter)).appendItems(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        TripleListPresenter.runOnViewBError(presenter, () -> {
            ((EventBinderListener) TripleListPresenter.viewB(presenter)).reportError(item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        // A payload that is not an ArrayList throws ClassCastException here, so nothing is posted
        // for it; a null payload is passed on as null.
        notifyResult(index, (ArrayList) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        notifyFailure(index, (String) item);
    }
}
