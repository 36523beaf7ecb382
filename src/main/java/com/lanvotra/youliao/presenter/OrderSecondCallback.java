/*
 * Relays OrderPresenter2.searchOrders results to an ItemSourceListener view. An ArrayList and its
 * int go to addAllItems, and a String failure goes to reportError, each posted through the
 * presenter's second-slot helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ItemSourceListener;

public class OrderSecondCallback implements ResultPairCallback {

    final OrderPresenter2 presenter;

    public OrderSecondCallback(OrderPresenter2 orderPresenter2) {
        this.presenter = orderPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object arrayList) {
        // A payload that is not an ArrayList throws ClassCastException before posting; the raw
        // cast does not check element types.
        notifySuccess(i, (ArrayList) arrayList);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        // The int is dropped on failure.
        OrderPresenter2.dispatchSecondError(this.presenter, () -> {
            ((ItemSourceListener) OrderPresenter2.viewForSecondError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int num, ArrayList arrayList) {
        OrderPresenter2.dispatchSecondSuccess(this.presenter, () -> {
            ((ItemSourceListener) OrderPresenter2.viewForSecondSuccess(this.presenter)).addAllItems(num, arrayList);
        });
    }
}
