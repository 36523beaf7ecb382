/*
 * Requests videos for a status and page through its VideoStatusListModel, with RecordListCallback
 * reporting back through the static helpers that post Runnables and expose mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoStatusListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class RecordListPresenter extends BasePresenter {
    private VideoStatusListModel model;

    public RecordListPresenter() {
        model = new VideoStatusListModel();
    }

    public static void postSuccess(RecordListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(RecordListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(RecordListPresenter presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(RecordListPresenter presenter) {
        return presenter.mView;
    }

    public void fetchRecordList(int status, int page) {
        // status and page are forwarded unchanged; each call creates a separate
        // RecordListCallback, so overlapping calls each report on their own.
        model.loadStatusVideos(status, page, new RecordListCallback(this));
    }
}
