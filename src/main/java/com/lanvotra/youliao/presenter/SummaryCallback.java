/*
 * Relays the result of ContentPresenter.loadSummary to a view typed as KeyAttachListener. A
 * VideoDetailBean success is posted to attachKeyListener and a String failure to reportError. It
 * mirrors DetailCallback2 but goes through the summary helpers, which call the same post method
 * and return the same mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.VideoDetailBean;
import app.contract.KeyAttachListener;

public class SummaryCallback implements SuccessCallback {
    final ContentPresenter presenter;

    @Override
    public void onSuccess(Object result) {
        postResult((VideoDetailBean)result);
    }

    public void postResult(VideoDetailBean result){
        ContentPresenter.postSummaryResult(presenter, ()-> ((KeyAttachListener) ContentPresenter.summaryResultView(presenter)).attachKeyListener(result));
    }

    public void postError(String result){
        ContentPresenter.postSummaryError(presenter, ()-> ((KeyAttachListener) ContentPresenter.summaryErrorView(presenter)).reportError(result));
    }

    @Override
    public void onFail(Object result) {
        postError((String)result);
    }

    public SummaryCallback(ContentPresenter presenter){
        this.presenter = presenter;
    }
}
