/*
 * Turns results of CategoryPresenter2.loadCategories into calls on a StateAttachListener view. A
 * CartoonHome and its int go to attachStateListener, and a String failure goes to reportError,
 * both posted through the presenter's first-slot helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.CartoonHome;
import app.contract.StateAttachListener;

public class CategoryFirstCallback implements ResultPairCallback {

    final CategoryPresenter2 presenter;

    public CategoryFirstCallback(CategoryPresenter2 categoryPresenter2) {
        this.presenter = categoryPresenter2;
    }

    @Override
    public void onFirstResult(int i, Object cartoonHome) {
        // A payload that is not a CartoonHome throws ClassCastException before posting; null
        // passes the cast.
        notifySuccess(i, (CartoonHome) cartoonHome);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    /**
     * The int is dropped on failure; only the message reaches reportError.
     */
    public void notifyError(int i, String str) {
        CategoryPresenter2.dispatchFirstError(this.presenter, () -> {
            ((StateAttachListener) CategoryPresenter2.viewForFirstError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int i, CartoonHome cartoonHome) {
        CategoryPresenter2.dispatchFirstSuccess(this.presenter, () -> {
            ((StateAttachListener) CategoryPresenter2.viewForFirstSuccess(this.presenter)).attachStateListener(i, cartoonHome);
        });
    }
}
