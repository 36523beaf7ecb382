/*
 * Relays results of CollectPresenter2.addCollect to an UpdateListener view. An ArrayList and its
 * int go to updateItems, and a String failure goes to reportError, each posted through the
 * presenter's second-slot helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.UpdateListener;

public class CollectSecondCallback implements ResultPairCallback {

    final CollectPresenter2 presenter;

    public CollectSecondCallback(CollectPresenter2 collectPresenter2) {
        this.presenter = collectPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object arrayList) {
        // The cast to a raw ArrayList checks only the container type; element types are not
        // checked here, so a wrong element type shows up only where the elements are read.
        notifySuccess(i, (ArrayList) arrayList);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        CollectPresenter2.dispatchSecondError(this.presenter, () -> {
            ((UpdateListener) CollectPresenter2.viewForSecondError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int i, ArrayList arrayList) {
        CollectPresenter2.dispatchSecondSuccess(this.presenter, () -> {
            ((UpdateListener) CollectPresenter2.viewForSecondSuccess(this.presenter)).updateItems(i, arrayList);
        });
    }
}
