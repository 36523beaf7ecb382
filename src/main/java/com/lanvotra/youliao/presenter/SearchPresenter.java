/*
 * Runs a paged comic-list request on its own ComicModel and lets SearchCallback post the outcome
 * to the view through the static accessors, which forward to post and return mView unchanged.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.ComicModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class SearchPresenter extends BasePresenter {

    ComicModel model = new ComicModel();

    // Static accessors through which the callback reaches the protected view and dispatcher.
    public static void postSearchSucceeded(SearchPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postSearchFailed(SearchPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSearchFailed(SearchPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSearchSucceeded(SearchPresenter presenter) {
        return presenter.mView;
    }

    /**
     * page, pageSize and query go to getComicList as given; each call builds a new SearchCallback.
     */
    public void loadSearchResults(int page, int pageSize, String query) {
        model.getComicList(page, pageSize, query, new SearchCallback(this));
    }

}
