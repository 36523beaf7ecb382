/*
 * Loads video detail through one shared VideoDetailModel in two ways and forwards each outcome to
 * the view. loadDetail goes through loadVideoDetail with DetailCallback2, and loadSummary goes
 * through loadVideoDetailSafe with SummaryCallback. Both callbacks cast mView to KeyAttachListener
 * inside runnables handed to the inherited post method. The static helpers are how those callbacks
 * reach post and mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.model.VideoDetailModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ContentPresenter extends BasePresenter {

    VideoDetailModel model = new VideoDetailModel();

    public static void postDetailResult(ContentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postDetailError(ContentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object detailErrorView(ContentPresenter presenter) {
        return presenter.mView;
    }

    public static Object detailResultView(ContentPresenter presenter) {
        return presenter.mView;
    }

    public static void postSummaryResult(ContentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postSummaryError(ContentPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object summaryErrorView(ContentPresenter presenter) {
        return presenter.mView;
    }

    public static Object summaryResultView(ContentPresenter presenter) {
        return presenter.mView;
    }

    /**
     * The id goes straight to loadVideoDetail. A fresh DetailCallback2 is built for each call, so
     * overlapping requests each post their own outcome.
     */
    public void loadDetail(String cityId) {
        VideoDetailModel vdm=model;
        SuccessCallback sc=new DetailCallback2(this);
        vdm.loadVideoDetail(cityId, sc);
    }

    /**
     * Works like loadDetail, but goes through loadVideoDetailSafe and SummaryCallback, whose
     * helpers post to the same view.
     */
    public void loadSummary(String adcode) {
        VideoDetailModel vdm=model;
        SuccessCallback sc=new SummaryCallback(this);
        vdm.loadVideoDetailSafe(adcode, sc);
    }
}
