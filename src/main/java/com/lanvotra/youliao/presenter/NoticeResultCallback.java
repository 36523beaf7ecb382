/*
 * Receives a notice page from NoticePresenter.loadNoticePage. onSuccess casts the payload to
 * HomeDataBean and posts attachHistoryListener on the DirtyListener view, while onFail casts it to
 * String and posts reportError. Both go through NoticePresenter's page accessors.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.HomeDataBean;
import app.contract.DirtyListener;

public class NoticeResultCallback implements SuccessCallback {
    final NoticePresenter presenter;

    public NoticeResultCallback(NoticePresenter noticePresenter) {
        presenter = noticePresenter;
    }

    public void showError(String msg) {
        NoticePresenter.postPageError(presenter, () -> ((DirtyListener) NoticePresenter.pageErrorView(presenter)).reportError(msg));
    }

    public void showResult(HomeDataBean bean) {
        NoticePresenter.postPage(presenter, () -> ((DirtyListener) NoticePresenter.pageView(presenter)).attachHistoryListener(bean));
    }

    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object bean) {
        showResult((HomeDataBean) bean);
    }
}
