/*
 * The second of the two callbacks that CommentListPresenter hands to loadAreaBeauties. An
 * ArrayList and its int go to removeAllItems on an ItemsEditListener view, and a String failure
 * with its int goes to updateLabel, each posted through the second-slot helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ItemsEditListener;

public class CommentListSecondCallback implements ResultPairCallback {

    final CommentListPresenter presenter;

    public CommentListSecondCallback(CommentListPresenter commentListPresenter) {
        this.presenter = commentListPresenter;
    }

    @Override
    public void onFirstResult(int i, Object arrayList) {
        notifySuccess(i, (ArrayList) arrayList);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int num, String str) {
        CommentListPresenter.dispatchSecondError(this.presenter, () -> {
            ((ItemsEditListener) CommentListPresenter.viewForSecondError(this.presenter)).updateLabel(num, str);
        });
    }

    public void notifySuccess(int num, ArrayList arrayList) {
        // Success here calls removeAllItems rather than insertItems as CommentListFirstCallback
        // does, although both receive an ArrayList.
        CommentListPresenter.dispatchSecondSuccess(this.presenter, () -> {
            ((ItemsEditListener) CommentListPresenter.viewForSecondSuccess(this.presenter)).removeAllItems(num, arrayList);
        });
    }
}
