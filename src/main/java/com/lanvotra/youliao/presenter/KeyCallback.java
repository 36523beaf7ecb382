/*
 * Carries a video-detail lookup to the view: success casts the payload to VideoDetailBean for
 * attachKeyListener, and failure casts it to a string for reportError. Each is posted via
 * KeyPresenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener2;

public class KeyCallback implements SuccessCallback {
    final KeyPresenter presenter;
    public KeyCallback(KeyPresenter p) {
        presenter = p;
    }

    public void showResult(VideoDetailBean bean) {
        // The bean is captured by the lambda and read only when the posted runnable runs.
        KeyPresenter.runOnView(presenter, () -> {
           ((KeyAttachListener2) KeyPresenter.viewOf(presenter)).attachKeyListener(bean);
        });
    }

    public void showError(String err) {
        KeyPresenter.runOnViewLater(presenter, () -> {
            ((KeyAttachListener2) KeyPresenter.viewOfLater(presenter)).reportError(err);
        });
    }

    @Override
    public void onSuccess(Object item) {
        showResult((VideoDetailBean) item);
    }

    @Override
    public void onFail(Object item) {
        showError((String) item);
    }
}
