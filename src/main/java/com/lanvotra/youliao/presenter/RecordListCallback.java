/*
 * Delivers VideoStatusListModel.loadStatusVideos results: on the first result, its code and raw
 * ArrayList go to the view's addAllItems; on the second, only the String message goes to
 * reportError.
 */
package com.lanvotra.youliao.presenter;

import app.contract.AddAllSink;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

public class RecordListCallback implements ResultPairCallback {
    final RecordListPresenter presenter;

    public RecordListCallback(RecordListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int code, Object bannerObj) {
        final int code2 = code;
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final ArrayList bannerBean = (ArrayList) bannerObj;
        // The list reference is passed as is, with no copy made here, alongside the code from the
        // first result.
        RecordListPresenter.postSuccess(presenter, () -> {
            ((AddAllSink) RecordListPresenter.getSuccessView(presenter)).addAllItems(code2, bannerBean);
        });
    }

    @Override
    public void onSecondResult(int code, Object errorMsg) {
        final String error = (String) errorMsg;
        RecordListPresenter.postError(presenter, () -> {
            ((AddAllSink) RecordListPresenter.getErrorView(presenter)).reportError(error);
        });
    }
}
