/*
 * Receives the outcome of LoadPresenter.loadItems and forwards it to a view typed as
 * ListSetterListener. Success is cast to ArrayList and posted to setList; failure is cast to
 * String and posted to reportError. The result is cast immediately, but the view is cast only when
 * the posted runnable runs.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

import app.contract.ListSetterListener;

public class ListLoadCallback2 implements SuccessCallback {
    final LoadPresenter presenter;

    @Override
    public void onSuccess(Object result) {
        postResult((ArrayList)result);
    }

    @Override
    public void onFail(Object result) {
        postError((String)result);
    }

    public void postError(String result){
        LoadPresenter.postListError(presenter, ()-> ((ListSetterListener) LoadPresenter.listErrorView(presenter)).reportError(result));
    }

    public ListLoadCallback2(LoadPresenter presenter){
        this.presenter = presenter;
    }

    public void postResult(ArrayList result){
        LoadPresenter.postListResult(presenter, ()-> ((ListSetterListener) LoadPresenter.listResultView(presenter)).setList(result));
    }
}
