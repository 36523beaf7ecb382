/*
 * Requests a video list from its own VideoListModel and delivers the outcome through
 * CountCallback. That callback reaches the inherited post method and mView through the static
 * helpers here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.VideoListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CountPresenter extends BasePresenter {

    public static void postCountResult(CountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postCountError(CountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object countErrorView(CountPresenter presenter) {
        return presenter.mView;
    }

    public static Object countResultView(CountPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Forwards the three ints unchanged and in the same order to loadVideoList. A new
     * CountCallback for each call ties that outcome to this presenter.
     */
    public void loadCount(int amount, int flag, int caution) {
        VideoListModel vlm=model;
        ResultPairCallback arc=new CountCallback(this);
        vlm.loadVideoList(amount, flag, caution,  arc);
    }

    /**
     * Private, so loadCount is the only path to this model.
     */
    private VideoListModel model=new VideoListModel();
}
