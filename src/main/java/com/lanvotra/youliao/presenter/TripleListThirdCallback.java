/*
 * Handles fetchSecond's sub-category load. A list result is posted to insertItemsAt at its index,
 * and a string result goes to reportError without the index, using the C run helpers with A-named
 * view helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.EventBinderListener;

public class TripleListThirdCallback implements ResultPairCallback {
    final TripleListPresenter presenter;
    public TripleListThirdCallback(TripleListPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        // runOnViewC posts like the other run helpers, and viewAResult returns the same mView, so
        // this reaches the one view.
        TripleListPresenter.runOnViewC(presenter, () -> {
            ((EventBinderListener) TripleListPresenter.viewAResult(presenter)).insertItemsAt(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        TripleListPresenter.runOnViewCError(presenter, () -> {
            ((EventBinderListener) TripleListPresenter.viewA(presenter)).reportError(item);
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
