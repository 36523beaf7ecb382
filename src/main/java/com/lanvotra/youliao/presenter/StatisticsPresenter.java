/*
 * Loads a video list by type, page and limit through its HomeFeedModel; StatisticsCallback posts
 * each outcome back via the static helpers, each of which either calls post or returns mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HomeFeedModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class StatisticsPresenter extends BasePresenter {
    private HomeFeedModel model;

    public StatisticsPresenter() {
        model = new HomeFeedModel();
    }

    public static void postSuccess(StatisticsPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(StatisticsPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(StatisticsPresenter presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(StatisticsPresenter presenter) {
        return presenter.mView;
    }

    public void fetchStatistics(int type, int page, int limit) {
        // Each fetch gets its own StatisticsCallback, and all of them share this presenter's view.
        model.loadVideoList(type, page, limit, new StatisticsCallback(this));
    }
}
