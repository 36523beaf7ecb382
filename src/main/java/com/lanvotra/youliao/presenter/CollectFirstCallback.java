/*
 * Handles results of CollectPresenter2.removeCollect, which loads a live category. A CategoryGroup
 * and its int go to bindSlot on an UpdateListener view, and a String failure goes to reportError,
 * both posted through the presenter's first-slot helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CategoryGroup;
import app.contract.UpdateListener;

public class CollectFirstCallback implements ResultPairCallback {

    final CollectPresenter2 presenter;

    public CollectFirstCallback(CollectPresenter2 collectPresenter2) {
        this.presenter = collectPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object categoryGroup) {
        // A payload of another type throws ClassCastException before any view update is posted.
        notifySuccess(i, (CategoryGroup) categoryGroup);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        // The int is ignored on failure.
        CollectPresenter2.dispatchFirstError(this.presenter, () -> {
            ((UpdateListener) CollectPresenter2.viewForFirstError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int i, CategoryGroup categoryGroup) {
        CollectPresenter2.dispatchFirstSuccess(this.presenter, () -> {
            ((UpdateListener) CollectPresenter2.viewForFirstSuccess(this.presenter)).bindSlot(i, categoryGroup);
        });
    }
}
