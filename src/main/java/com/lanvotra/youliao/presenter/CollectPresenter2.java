/*
 * Sends two requests through one LiveListModel, each with its own callback. addCollect calls
 * loadLiveStreamAt and pairs with CollectSecondCallback, whose success ends in updateItems.
 * removeCollect calls loadLiveCategory and pairs with CollectFirstCallback, whose success ends in
 * bindSlot. The First and Second static helpers expose post and mView to the matching callback.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.LiveListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CollectPresenter2 extends BasePresenter {

    private LiveListModel model = new LiveListModel();

    public CollectPresenter2() {
    }

    // Used by the result callbacks to post view updates and reach the view.
    public static void dispatchFirstSuccess(CollectPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchFirstError(CollectPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForFirstError(CollectPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForFirstSuccess(CollectPresenter2 presenter) {
        return presenter.mView;
    }

    public static void dispatchSecondSuccess(CollectPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchSecondError(CollectPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSecondError(CollectPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForSecondSuccess(CollectPresenter2 presenter) {
        return presenter.mView;
    }

    public void addCollect(int cateId, int page, int pageSize) {
        // This request goes to the Second callback, not the First, so its results use the
        // second-slot helpers.
        model.loadLiveStreamAt(cateId, page, pageSize,
                new CollectSecondCallback(this));
    }

    public void removeCollect(int cateId, int page) {
        // This method takes no pageSize; only cateId and page reach loadLiveCategory.
        model.loadLiveCategory(cateId, page,
                new CollectFirstCallback(this));
    }
}
