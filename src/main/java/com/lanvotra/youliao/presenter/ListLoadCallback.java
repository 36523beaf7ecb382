/*
 * Feeds the result of NearbyBeautyLoader.loadNearbyBeauties to a HistorySetter view: the raw
 * ArrayList on success goes to setHistory and the String message on failure to reportError, each
 * posted as a Runnable through ListPresenter3.
 */
package com.lanvotra.youliao.presenter;

import app.contract.HistorySetter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

public class ListLoadCallback implements SuccessCallback {
    final ListPresenter3 presenter;

    public ListLoadCallback(ListPresenter3 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        // Both view lookups happen when the Runnable runs, not when the result arrives.
        ListPresenter3.postError(presenter, () -> {
            ((HistorySetter) ListPresenter3.getErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final ArrayList bannerBean = (ArrayList) bannerObj;
        ListPresenter3.postSuccess(presenter, () -> {
            ((HistorySetter) ListPresenter3.getSuccessView(presenter)).setHistory(bannerBean);
        });
    }
}
