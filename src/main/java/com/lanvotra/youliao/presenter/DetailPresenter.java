/*
 * Starts a login request on its LoginLoader with account and password and lets DetailCallback
 * report back through the static post and view helpers, whose success and error variants behave
 * the same.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.LoginLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class DetailPresenter extends BasePresenter {
    private LoginLoader model;

    public DetailPresenter() {
        model = new LoginLoader();
    }

    public static void postSuccess(DetailPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(DetailPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(DetailPresenter presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(DetailPresenter presenter) {
        return presenter.mView;
    }

    public void fetchDetail(String account, String password) {
        // Each call builds a fresh DetailCallback tied to this presenter.
        model.login(account, password, new DetailCallback(this));
    }
}
