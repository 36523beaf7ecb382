/*
 * Delivers a novel search page from PagedListPresenter2.loadPage to an ItemReplaceListener,
 * carrying the model's position with both outcomes. A list goes to replaceItems and an error
 * string goes to updateLabel. The cast happens before posting, so a wrong payload type throws
 * inside onFirstResult or onSecondResult rather than later in the Runnable.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ItemReplaceListener;

public class PagedCallback implements ResultPairCallback {
    final PagedListPresenter2 presenter;

    public PagedCallback(PagedListPresenter2 pagedListPresenter2) {
        presenter = pagedListPresenter2;
    }

    public void showError(int position, String msg) {
        PagedListPresenter2.postError(presenter, () -> ((ItemReplaceListener) PagedListPresenter2.errorView(presenter)).updateLabel(position, msg));
    }

    public void showList(int position, ArrayList list) {
        PagedListPresenter2.postList(presenter, () -> ((ItemReplaceListener) PagedListPresenter2.listView(presenter)).replaceItems(position, list));
    }


    @Override
    public void onFirstResult(int position, Object pageList) {
        showList(position, (ArrayList) pageList);
    }

    @Override
    public void onSecondResult(int position, Object errorMsg) {
        showError(position, (String) errorMsg);
    }
}
