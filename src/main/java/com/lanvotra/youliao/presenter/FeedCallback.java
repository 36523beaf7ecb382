/*
 * Relays FeedPresenter2.loadFeed results to an AddRangeListener view. An ArrayList and its int go
 * to addRange, and a String failure goes to reportError, both wrapped in Runnables posted through
 * the presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.AddRangeListener;

public class FeedCallback implements ResultPairCallback {

    final FeedPresenter2 presenter;

    public FeedCallback(FeedPresenter2 feedPresenter2) {
        this.presenter = feedPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object arrayList) {
        // A payload that is not an ArrayList throws ClassCastException; null is passed on.
        notifySuccess(i, (ArrayList) arrayList);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        // The int is dropped on failure.
        FeedPresenter2.dispatchError(this.presenter, () -> {
            ((AddRangeListener) FeedPresenter2.viewForError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int num, ArrayList arrayList) {
        FeedPresenter2.dispatchSuccess(this.presenter, () -> {
            ((AddRangeListener) FeedPresenter2.viewForSuccess(this.presenter)).addRange(num, arrayList);
        });
    }
}
