/*
 * Forwards the outcome of PagePresenter2.loadPage to a view typed as AddAllListener. A first
 * outcome is cast to ArrayList and posted to addAllItems with its code. A second outcome is cast
 * to String and posted to reportError. Both view calls run inside runnables on the presenter's
 * post, so mView is read only then.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.AddAllListener;

public class PageCallback2 implements ResultPairCallback {
    final PagePresenter2 presenter;

    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(ArrayList)result);
    }

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    /**
     * Only the message is passed on; the code goes no further than this method.
     */
    public void postError(int code, String result) {
        PagePresenter2.postPageError(presenter, ()-> ((AddAllListener) PagePresenter2.pageErrorView(presenter)).reportError(result));
    }

    public PageCallback2(PagePresenter2 presenter) {
        this.presenter = presenter;
    }

    public void postResult(int code, ArrayList result){
        PagePresenter2.postPageResult(presenter, ()-> ((AddAllListener) PagePresenter2.pageResultView(presenter)).addAllItems(code,result));
    }
}
