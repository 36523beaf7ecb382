/*
 * Relays results of CategoryPresenter2.loadCategoryItems to a StateAttachListener through the
 * presenter's second-slot helpers. A CartoonHome and its int go to attachStateListener, the same
 * view method CategoryFirstCallback uses, and a String failure goes to reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CartoonHome;
import app.contract.StateAttachListener;

public class CategorySecondCallback implements ResultPairCallback {

    final CategoryPresenter2 presenter;

    public CategorySecondCallback(CategoryPresenter2 categoryPresenter2) {
        this.presenter = categoryPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object cartoonHome) {
        // A payload that is not a CartoonHome throws ClassCastException here; null passes through
        // to the view.
        notifySuccess(i, (CartoonHome) cartoonHome);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        CategoryPresenter2.dispatchSecondError(this.presenter, () -> {
            ((StateAttachListener) CategoryPresenter2.viewForSecondError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int num, CartoonHome cartoonHome) {
        // num is captured by the Runnable and forwarded together with the payload.
        CategoryPresenter2.dispatchSecondSuccess(this.presenter, () -> {
            ((StateAttachListener) CategoryPresenter2.viewForSecondSuccess(this.presenter)).attachStateListener(num, cartoonHome);
        });
    }
}
