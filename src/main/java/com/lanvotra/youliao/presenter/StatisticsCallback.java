/*
 * Handles HomeFeedModel.loadVideoList outcomes for StatisticsPresenter: the first result's code
 * and HomeCategory go to bindRow, and the second result's String message goes to reportError with
 * its code dropped.
 */
package com.lanvotra.youliao.presenter;

import app.contract.RowBinderListener;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeCategory;

public class StatisticsCallback implements ResultPairCallback {
    final StatisticsPresenter presenter;

    public StatisticsCallback(StatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int code, Object bannerObj) {
        final int code2 = code;
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final HomeCategory bannerBean = (HomeCategory) bannerObj;
        // The payload cast runs first, so a mismatched type throws before posting; the view lookup
        // and the RowBinderListener cast happen later, inside the Runnable.
        StatisticsPresenter.postSuccess(presenter, () -> {
            ((RowBinderListener) StatisticsPresenter.getSuccessView(presenter)).bindRow(code2, bannerBean);
        });
    }

    @Override
    public void onSecondResult(int code, Object errorMsg) {
        final String error = (String) errorMsg;
        StatisticsPresenter.postError(presenter, () -> {
            ((RowBinderListener) StatisticsPresenter.getErrorView(presenter)).reportError(error);
        });
    }
}
