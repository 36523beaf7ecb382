/*
 * Delivers a category page from SearchPagePresenter.searchPage to a RowStateListener2.
 * onFirstResult casts the payload to HomeCategory and posts bindRow with the position, and
 * onSecondResult casts it to String and posts reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomeCategory;
import app.contract.RowStateListener2;

public class SearchPagedCallback implements ResultPairCallback {
    final SearchPagePresenter presenter;

    public SearchPagedCallback(SearchPagePresenter searchPagePresenter) {
        presenter = searchPagePresenter;
    }

    public void showError(int position, String msg) {
        // reportError receives only the message, so the row index is not passed on to the view.
        SearchPagePresenter.postError(presenter, () -> ((RowStateListener2) SearchPagePresenter.errorView(presenter)).reportError(msg));
    }

    public void showResult(int position, HomeCategory bean) {
        SearchPagePresenter.postResult(presenter, () -> ((RowStateListener2) SearchPagePresenter.resultView(presenter)).bindRow(position, bean));
    }


    @Override
    public void onFirstResult(int position, Object bean) {
        showResult(position, (HomeCategory) bean);
    }

    @Override
    public void onSecondResult(int rowIndex, Object errorMsg) {
        showError(rowIndex, (String) errorMsg);
    }
}
