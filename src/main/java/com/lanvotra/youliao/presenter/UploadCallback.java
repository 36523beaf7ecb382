/*
 * Reports the outcome of ImageUploadPresenter.uploadImage to a view typed as FlagTextListener. A
 * Boolean first outcome is posted with its code to setFlag, and a String second outcome is posted
 * with its code to updateLabel. Both view calls run inside runnables given to the presenter's
 * post, so the view is looked up only then.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.FlagTextListener;

public class UploadCallback implements ResultPairCallback {

    final ImageUploadPresenter presenter;

    /**
     * A non-Boolean result throws ClassCastException here, before anything is posted; null passes
     * the cast unchanged.
     */
    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(Boolean)result);
    }

    public void postError(int code, String result){
        ImageUploadPresenter.postUploadError(presenter, ()-> ((FlagTextListener) ImageUploadPresenter.uploadErrorView(presenter)).updateLabel(code,result));
    }

    public UploadCallback(ImageUploadPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public void postResult(int code,Boolean result){
        ImageUploadPresenter.postUploadResult(presenter, ()-> ((FlagTextListener) ImageUploadPresenter.uploadResultView(presenter)).setFlag(code,result));
    }
}
