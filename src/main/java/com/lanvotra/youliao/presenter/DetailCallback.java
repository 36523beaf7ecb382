/*
 * Delivers the outcome of DetailPresenter.fetchDetail: an error String is sent to the view's
 * reportError and a Boolean success value to setWrap, both inside Runnables passed to the
 * presenter's post.
 */
package com.lanvotra.youliao.presenter;

import app.contract.WrapListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

public class DetailCallback implements SuccessCallback {
    final DetailPresenter presenter;

    public DetailCallback(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        // The view is fetched inside the Runnable, so the cast to WrapListener uses whatever mView
        // holds when the Runnable runs.
        DetailPresenter.postError(presenter, () -> {
            ((WrapListener) DetailPresenter.getErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final Boolean bannerBean = (Boolean) bannerObj;
        DetailPresenter.postSuccess(presenter, () -> {
            ((WrapListener) DetailPresenter.getSuccessView(presenter)).setWrap(bannerBean);
        });
    }
}
