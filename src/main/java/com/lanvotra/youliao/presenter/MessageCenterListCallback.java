/*
 * Handles the getVideoList result started by MessageCenterPresenter.fetchList: a HomeCategory
 * success is posted to bindPrimary and a String failure to updateLabel on the
 * PrimaryBindingListener view, each keyed by the int index the model returns.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeCategory;
import app.contract.PrimaryBindingListener;

public class MessageCenterListCallback implements ResultPairCallback {

    final MessageCenterPresenter presenter;

    public MessageCenterListCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFirstResult(int index, Object o) {
        // A null payload passes the cast and reaches bindPrimary as null; any non-HomeCategory
        // object throws ClassCastException here before anything is posted.
        onListSucceeded(index, (HomeCategory) o);
    }

    @Override
    public void onSecondResult(int index, Object o) {
        onListFailed(index, (String) o);
    }

    public void onListFailed(int index, String message) {
        MessageCenterPresenter.postListFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForListFailed(presenter)).updateLabel(index, message));
    }

    public void onListSucceeded(int index, HomeCategory pairs) {
        MessageCenterPresenter.postListSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForListSucceeded(presenter)).bindPrimary(index, pairs));
    }
}
