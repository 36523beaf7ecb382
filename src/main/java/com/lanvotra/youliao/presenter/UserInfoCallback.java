/*
 * Adapts the loadHotSearch outcome from UserInfoPresenter.loadUserInfo to a HandlerAttachListener
 * view: success casts to TagVideoList and posts attachHandler(tags), and failure casts to String
 * and posts reportError(message).
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.TagVideoList;
import app.contract.HandlerAttachListener;

public class UserInfoCallback implements SuccessCallback {

    final UserInfoPresenter presenter;

    public UserInfoCallback(UserInfoPresenter userInfoPresenter) {
        this.presenter = userInfoPresenter;
    }

    @Override
    public void onFail(Object o) {
        onLoadFailed((String) o);
    }

    public void onLoadFailed(String message) {
        UserInfoPresenter.postLoadFailed(presenter, () -> ((HandlerAttachListener) UserInfoPresenter.viewForLoadFailed(presenter)).reportError(message));
    }

    public void onLoadSucceeded(TagVideoList tags) {
        UserInfoPresenter.postLoadSucceeded(presenter, () -> ((HandlerAttachListener) UserInfoPresenter.viewForLoadSucceeded(presenter)).attachHandler(tags));
    }

    @Override
    public void onSuccess(Object o) {
        // Any other payload type throws ClassCastException here; null passes the cast and reaches
        // attachHandler as null.
        onLoadSucceeded((TagVideoList) o);
    }
}
