package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.AuthorRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

/**
 * Both callbacks cast mView to BindingKeysListener. The two calls use different callback
 * interfaces: ResultPairCallback for the home load and SuccessCallback for the search.
 */
public class ArticlePresenter extends BasePresenter {

    AuthorRepository model = new AuthorRepository();

    public ArticlePresenter() {
    }

    // Used by the result callbacks to post view updates and reach the view.
    public static void dispatchFirstSuccess(ArticlePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchFirstError(ArticlePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForFirstError(ArticlePresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForFirstSuccess(ArticlePresenter presenter) {
        return presenter.mView;
    }

    public static void dispatchSecondSuccess(ArticlePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchSecondError(ArticlePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSecondError(ArticlePresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSecondSuccess(ArticlePresenter presenter) {
        return presenter.mView;
    }

    /**
     * Takes no arguments; on success the result ends in attachHome.
     */
    public void loadArticles() {
        model.loadHomeData(
                new ArticleFirstCallback(this));
    }

    /**
     * name goes straight to followAuthor. The outcome is a Boolean passed to setSelected, not a
     * list.
     */
    public void searchArticles(String name) {
        model.followAuthor(name,
                new ArticleSecondCallback(this));
    }
}
