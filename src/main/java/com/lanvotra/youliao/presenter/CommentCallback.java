/*
 * Delivers the paged search result started by CommentPresenter.loadComments to a
 * ReplaceItemsListener, keeping the item position the model reports with both outcomes. A list
 * goes to replaceItems and an error string goes to updateLabel. Each is wrapped in a Runnable
 * handed to the presenter's postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ReplaceItemsListener;

public class CommentCallback implements ResultPairCallback {
    final CommentPresenter presenter;

    public CommentCallback(CommentPresenter commentPresenter) {
        presenter = commentPresenter;
    }

    public void showError(int position, String msg) {
        CommentPresenter.postError(presenter, () -> ((ReplaceItemsListener) CommentPresenter.errorView(presenter)).updateLabel(position, msg));
    }

    public void showList(int position, ArrayList list) {
        CommentPresenter.postList(presenter, () -> ((ReplaceItemsListener) CommentPresenter.listView(presenter)).replaceItems(position, list));
    }


    @Override
    public void onFirstResult(int itemPosition, Object list) {
        showList(itemPosition, (ArrayList) list);
    }

    @Override
    public void onSecondResult(int itemPosition, Object errorMsg) {
        showError(itemPosition, (String) errorMsg);
    }
}
