/*
 * Relays OrderPresenter2.loadOrders results to an ItemSourceListener view. A CategoryHome goes to
 * attachItemSource and a String failure goes to reportError, both posted through the first-slot
 * helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CategoryHome;
import app.contract.ItemSourceListener;

public class OrderFirstCallback implements ResultPairCallback {

    final OrderPresenter2 presenter;

    public OrderFirstCallback(OrderPresenter2 orderPresenter2) {
        this.presenter = orderPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object categoryHome) {
        // A payload that is not a CategoryHome throws ClassCastException before posting.
        notifySuccess(i, (CategoryHome) categoryHome);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        // The int is dropped on failure.
        OrderPresenter2.dispatchFirstError(this.presenter, () -> {
            ((ItemSourceListener) OrderPresenter2.viewForFirstError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int i, CategoryHome categoryHome) {
        // The int is captured but not used here; attachItemSource receives only the CategoryHome.
        OrderPresenter2.dispatchFirstSuccess(this.presenter, () -> {
            ((ItemSourceListener) OrderPresenter2.viewForFirstSuccess(this.presenter)).attachItemSource(categoryHome);
        });
    }
}
