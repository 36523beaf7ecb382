/*
 * Handles the first of the two callbacks that PagedListPresenter passes to its banner-list load. A
 * first outcome is cast to ArrayList and posted to addFront with its code. A second outcome is
 * cast to String and posted to updateLabel with its code. SecondPageCallback drives the same
 * FrontItemsListener but calls removeFront on success, so the two callbacks make different calls
 * on one view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.FrontItemsListener;

public class FirstPageCallback implements ResultPairCallback {
    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(ArrayList)result);
    }

    final PagedListPresenter presenter;

    public void postError(int code, String result){
        PagedListPresenter.postFirstPageError(presenter, ()-> ((FrontItemsListener) PagedListPresenter.firstPageErrorView(presenter)).updateLabel(code,result));
    }

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public FirstPageCallback(PagedListPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * The lambda captures the list reference, so the view gets the same object the model passed
     * in, once post runs the runnable.
     */
    public void postResult(int code,ArrayList result){
        PagedListPresenter.postFirstPageResult(presenter, ()-> ((FrontItemsListener) PagedListPresenter.firstPageResultView(presenter)).addFront(code,result));
    }
}
