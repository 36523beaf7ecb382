/*
 * Routes PostSearchLoader.searchPosts results for RecordPresenter: the first result's code and
 * TagGroup go to applyGroup, and the second result's String goes to reportError with its code
 * dropped.
 */
package com.lanvotra.youliao.presenter;

import app.contract.GroupListener;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.TagGroup;

public class RecordCallback implements ResultPairCallback {
    final RecordPresenter presenter;

    public RecordCallback(RecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int code, Object bannerObj) {
        final int code2 = code;
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final TagGroup bannerBean = (TagGroup) bannerObj;
        // The Runnable captures code2 and the bean, and looks up mView only when it runs.
        RecordPresenter.postSuccess(presenter, () -> {
            ((GroupListener) RecordPresenter.getSuccessView(presenter)).applyGroup(code2, bannerBean);
        });
    }

    @Override
    public void onSecondResult(int code, Object errorMsg) {
        // A failure needs a String payload; a payload of another type throws before anything is
        // posted.
        final String error = (String) errorMsg;
        RecordPresenter.postError(presenter, () -> {
            ((GroupListener) RecordPresenter.getErrorView(presenter)).reportError(error);
        });
    }
}
