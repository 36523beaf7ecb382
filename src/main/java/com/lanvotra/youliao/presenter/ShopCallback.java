/*
 * Relays ShopPresenter.loadShops results to a SlotListener view. A CategoryGroup and its int go to
 * bindSlot2, and a String failure goes to reportError, both posted through the presenter's
 * helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CategoryGroup;
import app.contract.SlotListener;

public class ShopCallback implements ResultPairCallback {

    final ShopPresenter presenter;

    public ShopCallback(ShopPresenter shopPresenter) {
        this.presenter = shopPresenter;
    }

    @Override
    public void onFirstResult(int i, Object categoryGroup) {
        // A payload of another type throws ClassCastException before posting; null passes through.
        notifySuccess(i, (CategoryGroup) categoryGroup);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        // The int is dropped on failure.
        ShopPresenter.dispatchError(this.presenter, () -> {
            ((SlotListener) ShopPresenter.viewForError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int num, CategoryGroup categoryGroup) {
        ShopPresenter.dispatchSuccess(this.presenter, () -> {
            ((SlotListener) ShopPresenter.viewForSuccess(this.presenter)).bindSlot2(num, categoryGroup);
        });
    }
}
