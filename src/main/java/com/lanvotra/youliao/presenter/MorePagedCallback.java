/*
 * Delivers a page fetched by MorePresenter.loadMore to a TrimListener. onFirstResult casts the
 * payload to ArrayList and posts trimItems with the reported position, and onSecondResult casts it
 * to String and posts reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.TrimListener;

public class MorePagedCallback implements ResultPairCallback {
    final MorePresenter presenter;

    public MorePagedCallback(MorePresenter morePresenter) {
        presenter = morePresenter;
    }

    public void showError(int position, String msg) {
        // Only msg reaches the view on the error path; the position goes no further than this
        // method.
        MorePresenter.postError(presenter, () -> ((TrimListener) MorePresenter.errorView(presenter)).reportError(msg));
    }

    public void showList(int position, ArrayList list) {
        MorePresenter.postList(presenter, () -> ((TrimListener) MorePresenter.listView(presenter)).trimItems(position, list));
    }

    @Override
    public void onFirstResult(int position, Object list) {
        showList(position, (ArrayList) list);
    }

    @Override
    public void onSecondResult(int position, Object msg) {
        showError(position, (String) msg);
    }
}
