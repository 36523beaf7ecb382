/*
 * One of two callbacks that CommentListPresenter passes together to
 * AreaBeautyListModel.loadAreaBeauties. This one posts an ArrayList and its int to insertItems on
 * an ItemsEditListener, or a String failure with its int to updateLabel.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import app.contract.ItemsEditListener;

public class CommentListFirstCallback implements ResultPairCallback {

    final CommentListPresenter presenter;

    public CommentListFirstCallback(CommentListPresenter commentListPresenter) {
        this.presenter = commentListPresenter;
    }

    @Override
    public void onFirstResult(int i, Object arrayList) {
        // A payload that is not an ArrayList throws ClassCastException before posting.
        notifySuccess(i, (ArrayList) arrayList);
    }

    @Override
    public void onSecondResult(int i, Object str) {
        notifyError(i, (String) str);
    }

    public void notifyError(int num, String str) {
        // The int is kept on failure and passed to updateLabel alongside the message.
        CommentListPresenter.dispatchFirstError(this.presenter, () -> {
            ((ItemsEditListener) CommentListPresenter.viewForFirstError(this.presenter)).updateLabel(num, str);
        });
    }

    public void notifySuccess(int num, ArrayList arrayList) {
        CommentListPresenter.dispatchFirstSuccess(this.presenter, () -> {
            ((ItemsEditListener) CommentListPresenter.viewForFirstSuccess(this.presenter)).insertItems(num, arrayList);
        });
    }
}
