/*
 * Relays the category load started by PageListPresenter to a view typed as FillListener. A first
 * outcome posts fillItems with the code and the list cast to ArrayList. A second outcome posts
 * updateLabel with the code and the String message. Both go through runnables on the presenter's
 * post, so mView is read when they run.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.FillListener;

public class PageListCallback implements ResultPairCallback {

    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(ArrayList)result);
    }

    public void postError(int code, String result){
        PageListPresenter.postPageListError(presenter, ()-> ((FillListener) PageListPresenter.pageListErrorView(presenter)).updateLabel(code,result));
    }

    /**
     * Fixed at construction; it supplies both the post method and the view for every outcome this
     * callback receives.
     */
    final PageListPresenter presenter;

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public void postResult(int code, ArrayList result){
        PageListPresenter.postPageListResult(presenter, ()-> ((FillListener) PageListPresenter.pageListResultView(presenter)).fillItems(code,result));
    }

    public PageListCallback(PageListPresenter presenter) {
        this.presenter = presenter;
    }
}
