/*
 * Handles the two-way result of getCategoryVideos started by MessageCenterPresenter.updateItem.
 * onFirstResult casts to HomeCategory and posts bindSecondary(key, pairs), while onSecondResult
 * casts to String and posts updateLabel(index, message). The int supplied by the model passes
 * through to the view on both paths, so success and failure arrive under the same number.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeCategory;
import app.contract.PrimaryBindingListener;

public class MessageCenterDetailCallback implements ResultPairCallback {

    final MessageCenterPresenter presenter;

    public MessageCenterDetailCallback(MessageCenterPresenter MessageCenterPresenter) {
        this.presenter = MessageCenterPresenter;
    }

    @Override
    public void onFirstResult(int key, Object o) {
        onDetailSucceeded(key, (HomeCategory) o);
    }

    @Override
    public void onSecondResult(int index, Object o) {
        onDetailFailed(index, (String) o);
    }

    public void onDetailFailed(int index, String message) {
        MessageCenterPresenter.postDetailFailed(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForDetailFailed(presenter)).updateLabel(index, message));
    }

    public void onDetailSucceeded(int key, HomeCategory pairs) {
        MessageCenterPresenter.postDetailSucceeded(presenter, () -> ((PrimaryBindingListener) MessageCenterPresenter.viewForDetailSucceeded(presenter)).bindSecondary(key, pairs));
    }
}
