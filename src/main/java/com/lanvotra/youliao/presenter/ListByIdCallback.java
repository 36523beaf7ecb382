/*
 * Hands the fragments loaded for one category to the view as its cache: onSuccess casts the
 * payload to a list and posts setCache through ListPresenter2's Later helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.CacheListener;

public class ListByIdCallback implements SuccessCallback {
    final ListPresenter2 presenter;
    public ListByIdCallback(ListPresenter2 p) {
        presenter = p;
    }

    public void showById(ArrayList items) {
        ListPresenter2.runOnViewLater(presenter, () -> {
            ((CacheListener) ListPresenter2.viewOfLater(presenter)).setCache(items);
        });
    }

    public void handleFailure(String info) {
    }

    @Override
    public void onSuccess(Object info) {
        showById((ArrayList) info);
    }

    @Override
    public void onFail(Object info) {
        // The cast to String happens before handleFailure is reached, so any other type throws
        // here.
        handleFailure((String) info);
    }
}
