/*
 * Turns the getComicList result started by SearchPresenter into updates on a HeightsListener view.
 * A success payload is cast to ArrayList and posted to setHeights with the model's int key; a
 * failure is cast to String and posted to reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.HeightsListener;

public class SearchCallback implements ResultPairCallback {

    final SearchPresenter presenter;

    public SearchCallback(SearchPresenter searchPresenter) {
        this.presenter = searchPresenter;
    }

    @Override
    public void onFirstResult(int key, Object o) {
        onSearchSucceeded(key, (ArrayList) o);
    }

    @Override
    public void onSecondResult(int index, Object o) {
        onSearchFailed(index, (String) o);
    }

    /**
     * index is accepted but not forwarded; reportError takes only the message.
     */
    public void onSearchFailed(int index, String message) {
        SearchPresenter.postSearchFailed(presenter, () -> ((HeightsListener) SearchPresenter.viewForSearchFailed(presenter)).reportError(message));
    }

    public void onSearchSucceeded(int key, ArrayList items) {
        SearchPresenter.postSearchSucceeded(presenter, () -> ((HeightsListener) SearchPresenter.viewForSearchSucceeded(presenter)).setHeights(key, items));
    }

}
