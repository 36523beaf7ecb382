/*
 * Starts a comment list load with one call to AreaBeautyListModel that carries two callbacks at
 * once. Both report to the same ItemsEditListener view: CommentListFirstCallback inserts items,
 * CommentListSecondCallback calls removeAllItems with the new list, and a failure in either goes
 * to updateLabel. The First and Second static helpers expose post and mView to each callback.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.AreaBeautyListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CommentListPresenter extends BasePresenter {

    private AreaBeautyListModel model = new AreaBeautyListModel();

    public CommentListPresenter() {
    }

    // Used by the result callbacks to post view updates and reach the view.
    public static void dispatchFirstSuccess(CommentListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchFirstError(CommentListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForFirstError(CommentListPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForFirstSuccess(CommentListPresenter presenter) {
        return presenter.mView;
    }

    public static void dispatchSecondSuccess(CommentListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchSecondError(CommentListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSecondError(CommentListPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSecondSuccess(CommentListPresenter presenter) {
        return presenter.mView;
    }

    public void fetchList(int iType, int i, String zoneId, String articleId) {
        // Both callbacks are new on each call and both are bound to this presenter;
        // loadAreaBeauties decides which one it invokes.
        model.loadAreaBeauties(iType, i, zoneId, articleId,
                new CommentListFirstCallback(this),
                new CommentListSecondCallback(this));
    }
}
