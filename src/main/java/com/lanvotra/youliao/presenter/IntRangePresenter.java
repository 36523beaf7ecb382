/*
 * Requests a range of home data, starting at fromIndex for count items on a channel, and routes
 * the outcome through a new IntRangeCallback that posts view updates via the static helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HomeDataModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class IntRangePresenter extends BasePresenter {
    /**
     * Package-private and created with the presenter, so one model serves every loadRange call.
     */
    HomeDataModel model = new HomeDataModel();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(IntRangePresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(IntRangePresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(IntRangePresenter p) {
        return p.mView;
    }

    public static Object viewOf(IntRangePresenter p) {
        return p.mView;
    }

    public void loadRange(int fromIndex, int count, int channelId) {
        model.loadHomeData(fromIndex, count, channelId, new IntRangeCallback(this));
    }
}
