/*
 * Relays MessagePresenter.loadMessages results to an AddItemsSink view. An ArrayList and its int
 * go to addItems, and a String failure with its int goes to updateLabel, each posted through the
 * presenter's helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.AddItemsSink;

public class MessageCallback implements ResultPairCallback {

    final MessagePresenter presenter;

    public MessageCallback(MessagePresenter messagePresenter) {
        this.presenter = messagePresenter;
    }

    @Override
    public void onFirstResult(int i, Object arrayList) {
        // The cast happens before posting, so a payload of another type throws ClassCastException
        // inside onFirstResult and nothing is posted.
        notifySuccess(i, (ArrayList) arrayList);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int num, String str) {
        MessagePresenter.dispatchError(this.presenter, () -> {
            ((AddItemsSink) MessagePresenter.viewForError(this.presenter)).updateLabel(num, str);
        });
    }

    public void notifySuccess(int num, ArrayList arrayList) {
        MessagePresenter.dispatchSuccess(this.presenter, () -> {
            ((AddItemsSink) MessagePresenter.viewForSuccess(this.presenter)).addItems(num, arrayList);
        });
    }
}
