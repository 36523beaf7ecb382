/*
 * Relays the outcome of OrderPresenter.cancelOrder to the view as a RowQueueListener, posting each
 * update through the presenter's postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.contract.RowQueueListener;

public class CancelCallback implements SuccessCallback {

    final OrderPresenter presenter;

    public CancelCallback(OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object result) {
        String message = (String) result;
        // Failures go to the fixed index 1, not a row index; the cast expects a String, and a null
        // passes through.
        presenter.postToView(() -> ((RowQueueListener) presenter.mView).updateLabel(1, message));
    }

    @Override
    public void onSuccess(Object result) {
        Boolean data = (Boolean) result;
        presenter.postToView(() -> ((RowQueueListener) presenter.mView).setPaused(data));
    }
}
