/*
 * Runs a comic search through its loader with category, limit and keyword, and hands it a new
 * FilterCallback per call so each search reports back to this presenter's view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.ComicSearchLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class FilterPresenter extends BasePresenter {
    private ComicSearchLoader model = new ComicSearchLoader();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(FilterPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(FilterPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(FilterPresenter p) {
        return p.mView;
    }

    public static Object viewOf(FilterPresenter p) {
        return p.mView;
    }

    /**
     * The arguments are forwarded unchanged; no check is made on the limit or keyword here.
     */
    public void search(int categoryId, int limit, String kw) {
        model.searchComics(categoryId, limit, kw, new FilterCallback(this));
    }
}
