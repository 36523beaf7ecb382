/*
 * Handles the two outcomes of HomeModel.getHomeData: the first result passes its code and a
 * HomeBannerBean to attachSyncBinder, and the second passes only its error String to reportError,
 * dropping its code.
 */
package com.lanvotra.youliao.presenter;

import app.contract.SyncBinderListener;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeBannerBean;

public class ItemCallback2 implements ResultPairCallback {
    final ItemPresenter2 presenter;

    public ItemCallback2(ItemPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int code, Object bannerObj) {
        final int code2 = code;
        // A payload of another type throws ClassCastException here, before anything is posted.
        final HomeBannerBean bannerBean = (HomeBannerBean) bannerObj;
        ItemPresenter2.postSuccess(presenter, () -> {
            ((SyncBinderListener) ItemPresenter2.getSuccessView(presenter)).attachSyncBinder(code2, bannerBean);
        });
    }

    @Override
    public void onSecondResult(int code, Object errorMsg) {
        final String error = (String) errorMsg;
        ItemPresenter2.postError(presenter, () -> {
            ((SyncBinderListener) ItemPresenter2.getErrorView(presenter)).reportError(error);
        });
    }
}
