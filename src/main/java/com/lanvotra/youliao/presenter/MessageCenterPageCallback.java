/*
 * Handles the getAuthorVideos result started by MessageCenterPresenter.deleteItem: a HomeCategory
 * success is posted to bindTertiary and a String failure to updateLabel on the
 * PrimaryBindingListener view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeCategory;
import app.contract.PrimaryBindingListener;

public class MessageCenterPageCallback implements ResultPairCallback {

    final MessageCenterPresenter presenter;

    public MessageCenterPageCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFirstResult(int label, Object o) {
        onPageSucceeded(label, (HomeCategory) o);
    }

    @Override
    public void onSecondResult(int label, Object o) {
        // The label from the model is forwarded as the updateLabel index, unlike this presenter's
        // Boolean callbacks, which pass a fixed 1.
        onPageFailed(label, (String) o);
    }

    public void onPageFailed(int label, String message) {
        MessageCenterPresenter.postPageFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForPageFailed(presenter)).updateLabel(label, message));
    }

    public void onPageSucceeded(int label, HomeCategory pairs) {
        MessageCenterPresenter.postPageSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForPageSucceeded(presenter)).bindTertiary(label, pairs));
    }
}
