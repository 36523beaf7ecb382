/*
 * Delivers the outcome of AccountPresenter.loadFlag to a view typed as RunningListener. A Boolean
 * first result goes to setStopped, and a String second result goes to reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.RunningListener;

public class FlagCallback implements ResultPairCallback {
    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(Boolean)result);
    }

    final AccountPresenter presenter;

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public FlagCallback( AccountPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The code argument is not forwarded; only the message reaches reportError.
     */
    public void postError(int code, String result){
        AccountPresenter.postFlagError(presenter, ()-> ((RunningListener) AccountPresenter.flagErrorView(presenter)).reportError(result));
    }

    /**
     * The boxed Boolean is passed on as is; a null result passes the cast unchanged.
     */
    public void postResult(int code, Boolean result){
        AccountPresenter.postFlagResult(presenter, ()->((RunningListener)AccountPresenter.flagResultView(presenter)).setStopped(result));
    }
}
