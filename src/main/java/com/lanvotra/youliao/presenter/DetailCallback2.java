/*
 * Turns a success-or-fail outcome of ContentPresenter.loadDetail into a call on the view. Success
 * is cast to VideoDetailBean and passed to attachKeyListener; failure is cast to String and passed
 * to reportError. Each view call is wrapped in a runnable handed to post, so the KeyAttachListener
 * cast happens only when that runnable runs, while the result cast happens at once.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener;

public class DetailCallback2 implements SuccessCallback {
    final ContentPresenter presenter;

    @Override
    public void onSuccess(Object result) {
        postResult((VideoDetailBean)result);
    }

    public void postResult(VideoDetailBean result){
        ContentPresenter.postDetailResult(presenter, ()->((KeyAttachListener) ContentPresenter.detailResultView(presenter)).attachKeyListener(result));
    }

    public void postError(String result){
        ContentPresenter.postDetailError(presenter, ()-> ((KeyAttachListener) ContentPresenter.detailErrorView(presenter)).reportError(result));
    }

    @Override
    public void onFail(Object result) {
        postError((String)result);
    }

    public DetailCallback2(ContentPresenter presenter) {
        this.presenter = presenter;
    }
}
