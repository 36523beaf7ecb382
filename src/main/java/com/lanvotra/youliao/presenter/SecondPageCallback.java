/*
 * Handles the second of the two callbacks that PagedListPresenter passes to its banner-list load.
 * A first outcome cast to ArrayList is posted to removeFront with its code. A second outcome cast
 * to String is posted to updateLabel with its code. It drives the same FrontItemsListener as
 * FirstPageCallback, but through the second-page helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.FrontItemsListener;

public class SecondPageCallback implements ResultPairCallback {

    public void postError(int code, String result){
        PagedListPresenter.postSecondPageError(presenter, ()-> ((FrontItemsListener) PagedListPresenter.secondPageErrorView(presenter)).updateLabel(code,result));
    }

    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(ArrayList)result);
    }

    /**
     * The lambda captures the list reference, so removeFront receives the model's list object only
     * when post runs the runnable.
     */
    public void postResult(int code,ArrayList result){
        PagedListPresenter.postSecondPageResult(presenter, ()-> ((FrontItemsListener) PagedListPresenter.secondPageResultView(presenter)).removeFront(code,result));
    }

    final PagedListPresenter presenter;
    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public SecondPageCallback(PagedListPresenter presenter){
        this.presenter = presenter;
    }
}
