/*
 * Returns the list request started by CredentialPresenter.fetchList to the view: a failure's
 * String goes to reportError and a success's raw ArrayList to setNodes, on the same
 * CollapseListener view that the credential check uses.
 */
package com.lanvotra.youliao.presenter;

import app.contract.CollapseListener;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import java.util.ArrayList;

public class ListFetchCallback implements SuccessCallback {
    final CredentialPresenter presenter;

    public ListFetchCallback(CredentialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object errorMsg) {
        final String error = (String) errorMsg;
        CredentialPresenter.postListError(presenter, () -> {
            ((CollapseListener) CredentialPresenter.getListErrorView(presenter)).reportError(error);
        });
    }

    @Override
    public void onSuccess(Object bannerObj) {
        // bannerBean是请求成功时返回的对象，根据实际情况为准
        final ArrayList bannerBean = (ArrayList) bannerObj;
        // The list is handed over by reference; this code makes no copy.
        CredentialPresenter.postListSuccess(presenter, () -> {
            ((CollapseListener) CredentialPresenter.getListSuccessView(presenter)).setNodes(bannerBean);
        });
    }
}
