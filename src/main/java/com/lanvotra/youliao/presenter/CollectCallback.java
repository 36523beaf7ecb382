/*
 * Delivers CollectPresenter's paged results to its WidthsListener view: the first result arrives
 * as a list tagged with its id, the second as an error message.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.WidthsListener;

public class CollectCallback implements ResultPairCallback {

    final CollectPresenter presenter;

    public CollectCallback(CollectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int id, Object result) {
        ArrayList data = (ArrayList) result;
        // mView is read when the posted lambda runs, not when this method is called; a result that
        // is not an ArrayList fails the cast before anything is posted.
        presenter.postToView(() -> ((WidthsListener) presenter.mView).setWidths(id, data));
    }

    @Override
    public void onSecondResult(int id, Object result) {
        String message = (String) result;
        presenter.postToView(() -> ((WidthsListener) presenter.mView).reportError(message));
    }
}
