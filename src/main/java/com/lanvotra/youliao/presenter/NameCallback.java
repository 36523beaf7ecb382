/*
 * Relays NamePresenter's video detail load to a view typed as KeyAttachListener3. A
 * VideoDetailBean success is posted to attachKeyListener and a String failure to reportError, each
 * inside a runnable given to the presenter's post. Its structure matches DetailCallback2, but it
 * targets a different presenter and listener type.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener3;

public class NameCallback implements SuccessCallback {

    final NamePresenter presenter;

    @Override
    public void onFail(Object result) {
        postError((String)result);
    }

    @Override
    public void onSuccess(Object result) {
        postResult((VideoDetailBean)result);
    }

    public void postResult(VideoDetailBean result){
        NamePresenter.postNameResult(presenter, ()-> ((KeyAttachListener3) NamePresenter.nameResultView(presenter)).attachKeyListener(result));
    }

    public void postError(String result){
        NamePresenter.postNameError(presenter, ()-> ((KeyAttachListener3) NamePresenter.nameErrorView(presenter)).reportError(result));
    }

    public NameCallback(NamePresenter presenter) {
        this.presenter = presenter;
    }
}
