/*
 * Starts a novel search on a NovelSearchService and lets PagedCallback reach the view through the
 * static accessors. These forward a Runnable to the inherited postToView or return the inherited
 * mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.NovelSearchService;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PagedListPresenter2 extends BasePresenter {

    /**
     * 创建 Model
     */
    private NovelSearchService model = new NovelSearchService();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postList(PagedListPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(PagedListPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(PagedListPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object listView(PagedListPresenter2 presenter) {
        return presenter.mView;
    }

    public void loadPage(int page, int categoryId, String keyword) {

        // page, categoryId and keyword pass to searchNovels unchanged, with a new PagedCallback
        // for each call.
        model.searchNovels(page, categoryId, keyword, new PagedCallback(this));
    }

}
