package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.PersonHome;
import app.contract.BindingKeysListener;

/**
 * The int from either result is ignored; attachHome and reportError receive only the payload.
 */
public class ArticleFirstCallback implements ResultPairCallback {

    final ArticlePresenter presenter;

    public ArticleFirstCallback(ArticlePresenter articlePresenter) {
        this.presenter = articlePresenter;
    }

    /**
     * A payload that is not a PersonHome throws ClassCastException before posting. Null passes the
     * cast and reaches attachHome.
     */
    @Override
    public void onFirstResult(int i, Object personHome) {
        notifySuccess(i, (PersonHome) personHome);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int i, String str) {
        ArticlePresenter.dispatchFirstError(this.presenter, () -> {
            ((BindingKeysListener) ArticlePresenter.viewForFirstError(this.presenter)).reportError(str);
        });
    }

    public void notifySuccess(int i, PersonHome personHome) {
        ArticlePresenter.dispatchFirstSuccess(this.presenter, () -> {
            ((BindingKeysListener) ArticlePresenter.viewForFirstSuccess(this.presenter)).attachHome(personHome);
        });
    }
}
