/*
 * Relays OrderPresenter.loadOrderPage results to a RowQueueListener view, carrying the index so
 * each row update targets one position.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeCategory;

import app.contract.RowQueueListener;

public class OrderListCallback implements ResultPairCallback {

    final OrderPresenter presenter;

    public OrderListCallback(OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int index, Object result) {
        HomeCategory data = (HomeCategory) result;
        // A HomeCategory result is bound at the given index; updateLabel below receives the same
        // index on failure.
        presenter.postToView(() -> ((RowQueueListener) presenter.mView).bindRowQueue(index, data));
    }

    @Override
    public void onSecondResult(int index, Object result) {
        String message = (String) result;
        // Unlike the other OrderPresenter callbacks, which use the fixed index 1, this one passes
        // the index it receives.
        presenter.postToView(() -> ((RowQueueListener) presenter.mView).updateLabel(index, message));
    }
}
