/*
 * Delivers the outcome of AccountPresenter.loadProfile to a view typed as RunningListener. A
 * Boolean first result goes to setRunning and a String second result goes to reportError, each
 * inside a runnable handed to the presenter's post.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.RunningListener;

public class StatusCallback implements ResultPairCallback {
    final AccountPresenter presenter;

    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(Boolean)result);
    }

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public StatusCallback(AccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The code is not passed on; reportError receives only the message.
     */
    public void postError(int code, String result){
        AccountPresenter.postStatusError(presenter, ()->((RunningListener)AccountPresenter.statusErrorView(presenter)).reportError(result));
    }

    public void postResult(int code, Boolean result){
        AccountPresenter.postStatusResult(presenter, ()-> ((RunningListener) AccountPresenter.statusResultView(presenter)).setRunning(result));
    }
}
