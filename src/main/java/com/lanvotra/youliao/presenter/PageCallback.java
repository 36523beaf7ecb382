/*
 * Handles PageModel.loadPage outcomes: the first result's HomeDataBean2 is passed to
 * attachUpdateListener and the second result's String to reportError, both via Runnables posted on
 * PagePresenter.
 */
package com.lanvotra.youliao.presenter;

import app.contract.MainUpdateListener;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeDataBean2;

public class PageCallback implements ResultPairCallback {
    final PagePresenter presenter;

    public PageCallback(PagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The int code is ignored on both paths; only the payload reaches the view.
     */
    @Override
    public void onFirstResult(int code, Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final HomeDataBean2 bannerBean = (HomeDataBean2) bannerObj;
        // The payload is cast before posting, so a payload of the wrong type fails here and no
        // Runnable is posted.
        PagePresenter.postSuccess(presenter, () -> {
            ((MainUpdateListener) PagePresenter.getSuccessView(presenter)).attachUpdateListener(bannerBean);
        });
    }

    @Override
    public void onSecondResult(int code, Object errorMsg) {
        final String error = (String) errorMsg;
        PagePresenter.postError(presenter, () -> {
            ((MainUpdateListener) PagePresenter.getErrorView(presenter)).reportError(error);
        });
    }
}
