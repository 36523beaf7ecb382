/*
 * Relays ProductPresenter.loadProducts results to a PageListener view. A CommunityHome and its int
 * go to bindPage, and a String failure goes to reportError, each wrapped in a Runnable posted
 * through the presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CommunityHome;
import app.contract.PageListener;

public class ProductCallback implements ResultPairCallback {

    final ProductPresenter presenter;

    public ProductCallback(ProductPresenter productPresenter) {
        this.presenter = productPresenter;
    }

    @Override
    public void onFirstResult(int i, Object communityHome) {
        // A payload that is not a CommunityHome throws ClassCastException before posting; null is
        // forwarded.
        notifySuccess(i, (CommunityHome) communityHome);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        // The int is dropped on failure.
        ProductPresenter.dispatchError(this.presenter, () -> {
            ((PageListener) ProductPresenter.viewForError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int num, CommunityHome communityHome) {
        ProductPresenter.dispatchSuccess(this.presenter, () -> {
            ((PageListener) ProductPresenter.viewForSuccess(this.presenter)).bindPage(num, communityHome);
        });
    }
}
