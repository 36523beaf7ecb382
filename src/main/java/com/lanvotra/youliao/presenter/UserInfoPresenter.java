/*
 * Loads hot-search data from its own HotSearchRepository and hands the result to UserInfoCallback,
 * which posts it to the view through the static accessors here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HotSearchRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class UserInfoPresenter extends BasePresenter {

    private HotSearchRepository model = new HotSearchRepository();

    // Static accessors through which the callback reaches the protected view and dispatcher.
    public static void postLoadSucceeded(UserInfoPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postLoadFailed(UserInfoPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForLoadFailed(UserInfoPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForLoadSucceeded(UserInfoPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Takes no arguments; every call starts a fresh loadHotSearch request with a new callback, and
     * nothing here prevents overlapping calls.
     */
    public void loadUserInfo() {
        model.loadHotSearch(new UserInfoCallback(this));
    }
}
