/*
 * Handles the two outcomes of HomeDataLoader.loadHomeData for QueryPresenter: the first result's
 * code and ClassifyBean go to attachFlagListener, and the second result's code and String go to
 * updateLabel.
 */
package com.lanvotra.youliao.presenter;

import app.contract.ChannelListener;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.ClassifyBean;

public class QueryCallback implements ResultPairCallback {
    final QueryPresenter presenter;

    public QueryCallback(QueryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int code, Object bannerObj) {
        final int code2 = code;
        // A payload that is not a ClassifyBean throws ClassCastException here, before anything is
        // posted.
        final ClassifyBean bannerBean = (ClassifyBean) bannerObj;
        QueryPresenter.postSuccess(presenter, () -> {
            ((ChannelListener) QueryPresenter.getSuccessView(presenter)).attachFlagListener(code2, bannerBean);
        });
    }

    @Override
    public void onSecondResult(int code, Object errorMsg) {
        // The failure path keeps its code too, so updateLabel receives both the code and the
        // message.
        final int code2 = code;
        final String error = (String) errorMsg;
        // Success and error alike read mView when the Runnable runs, cast to ChannelListener.
        QueryPresenter.postError(presenter, () -> {
            ((ChannelListener) QueryPresenter.getErrorView(presenter)).updateLabel(code2, error);
        });
    }
}
