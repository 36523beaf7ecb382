/*
 * Starts two article requests on a TabModel2 and sends their results to the view through two
 * callback classes. loadArticles gives getTabFragments an ArticleLoadCallback, and refreshArticles
 * gives getTabTitles an ArticleRefreshCallback. Each callback builds a Runnable that fetches mView
 * through the static accessors below and queues it with post, so the view is read when the
 * Runnable runs rather than when the result arrives.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.TabModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ArticleListPresenter extends BasePresenter {
    private TabModel2 model = new TabModel2();

    // Static accessors through which the callbacks reach the protected view and dispatcher.
    public static void postLoadSucceeded(ArticleListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postLoadFailed(ArticleListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForLoadFailed(ArticleListPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForLoadSucceeded(ArticleListPresenter presenter) {
        return presenter.mView;
    }

    public static void postRefreshSucceeded(ArticleListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postRefreshFailed(ArticleListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForRefreshFailed(ArticleListPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForRefreshSucceeded(ArticleListPresenter presenter) {
        return presenter.mView;
    }

    /**
     * Each call creates a fresh callback, so overlapping calls each deliver their own result;
     * nothing here cancels or orders them.
     */
    public void loadArticles() {
        model.getTabFragments(new ArticleLoadCallback(this));
    }

    public void refreshArticles() {
        model.getTabTitles(new ArticleRefreshCallback(this));
    }

}
