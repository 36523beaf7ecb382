/*
 * Serves submit's single callback. A list result is posted to setWidthsAt at its index, the same
 * view method MultiCallbackA calls, and a string result goes to reportError without the index.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.RowsAtListener;

public class MultiCallbackC implements ResultPairCallback {
    final MultiPresenter presenter;
    public MultiCallbackC(MultiPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        // viewAResult returns the same mView as every other view helper, so the C path reaches the
        // same view object.
        MultiPresenter.runOnViewC(presenter, () -> {
            ((RowsAtListener) MultiPresenter.viewAResult(presenter)).setWidthsAt(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        MultiPresenter.runOnViewCError(presenter, () -> {
            ((RowsAtListener) MultiPresenter.viewA(presenter)).reportError(item);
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
