/*
 * Receives the two-outcome result of CountPresenter's list load and posts it to the view as a
 * listener call. The first outcome is cast to ArrayList and passed with its code to addItems. The
 * second is cast to String and passed with its code to updateLabel. Both calls run inside a
 * runnable given to the presenter's post, so mView is read only at that time.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.AddItemsListener;

public class CountCallback implements ResultPairCallback {
    final CountPresenter presenter;

    /**
     * A result that is not an ArrayList throws ClassCastException here, before anything is posted;
     * a null result passes the cast unchanged.
     */
    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(ArrayList)result);
    }

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public void postError(int code,String result){
        CountPresenter.postCountError(presenter, ()-> ((AddItemsListener) CountPresenter.countErrorView(presenter)).updateLabel(code,result));
    }

    public CountCallback(CountPresenter presenter) {
        this.presenter = presenter;
    }

    public void postResult(int code,ArrayList result){
        CountPresenter.postCountResult(presenter, ()-> ((AddItemsListener) CountPresenter.countResultView(presenter)).addItems(code,result));
    }
}
