/*
 * Relays the hot data load started by RefreshPresenter2 to a view typed as SyncListener. A first
 * outcome is cast to NovelBookBean and posted to attachPageListener. A second outcome is cast to
 * String and posted to reportError. Only the result object reaches the view; the int code stops
 * here in both cases.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.NovelBookBean;
import app.contract.SyncListener;

public class RefreshCallback2 implements ResultPairCallback {
    final RefreshPresenter2 presenter;

    public RefreshCallback2(RefreshPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFirstResult(int code, Object result) {
        postResult(code,(NovelBookBean)result);
    }

    public void postError(int code, String result) {
        RefreshPresenter2.postRefreshError(presenter, ()-> ((SyncListener) RefreshPresenter2.refreshErrorView(presenter)).reportError(result));
    }

    @Override
    public void onSecondResult(int code, Object result) {
        postError(code,(String)result);
    }

    public void postResult(int code, NovelBookBean result){
        RefreshPresenter2.postRefreshResult(presenter, ()-> ((SyncListener) RefreshPresenter2.refreshResultView(presenter)).attachPageListener(result));
    }
}
