/*
 * Passes type, page and limit straight to HomeDataLoader.loadHomeData and lets QueryCallback post
 * either outcome back through the static helpers, whose success and error forms match.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HomeDataLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class QueryPresenter extends BasePresenter {
    private HomeDataLoader model;

    public QueryPresenter() {
        model = new HomeDataLoader();
    }

    public static void postSuccess(QueryPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postError(QueryPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getErrorView(QueryPresenter presenter) {
        return presenter.mView;
    }

    public static Object getSuccessView(QueryPresenter presenter) {
        return presenter.mView;
    }

    public void fetchQuery(int type, int page, int limit) {
        // Nothing here checks the arguments; for example, page 1 with limit 20 reaches the loader
        // exactly as given.
        model.loadHomeData(type, page, limit, new QueryCallback(this));
    }
}
