/*
 * Loads a list of items from a HomeTabsModel and relays it to the view through ListLoadCallback2.
 * That callback reaches post and mView through the static helpers here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.model.HomeTabsModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class LoadPresenter extends BasePresenter {

    public static void postListResult(LoadPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postListError(LoadPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object listErrorView(LoadPresenter presenter) {
        return presenter.mView;
    }

    public static Object listResultView(LoadPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Takes no input. Each call builds a new callback and starts another loadTabs, so repeated
     * calls each post their own outcome.
     */
    public void loadItems() {
        HomeTabsModel htm=model;
        SuccessCallback sc=new ListLoadCallback2(this);
        htm.loadTabs( sc);
    }

    /**
     * Package-private and shared by every loadItems call.
     */
    HomeTabsModel model = new HomeTabsModel();
}
