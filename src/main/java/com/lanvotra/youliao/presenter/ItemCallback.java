/*
 * Passes a video-feed outcome to the view by index. The first result, cast to a list, goes to
 * clearItems together with that index, and the second, cast to a string, goes to updateLabel; both
 * run through ItemPresenter's post helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ClearItemsListener;

public class ItemCallback implements ResultPairCallback {
    final ItemPresenter presenter;
    public ItemCallback(ItemPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, ArrayList rows) {
        ItemPresenter.runOnView(presenter, () -> {
            ((ClearItemsListener) ItemPresenter.viewOf(presenter)).clearItems(index, rows);
        });
    }

    public void notifyFailure(int index, String item) {
        ItemPresenter.runOnViewLater(presenter, () -> {
            ((ClearItemsListener) ItemPresenter.viewOfLater(presenter)).updateLabel(index, item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        notifyResult(index, (ArrayList) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        // A non-string payload throws ClassCastException before any runnable is posted.
        notifyFailure(index, (String) item);
    }
}
