/*
 * Starts a novel-list request on its own NovelListModel and lets CategoryCallback deliver the
 * outcome; the four static accessors expose post and mView so the callback can queue view updates.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.NovelListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CategoryPresenter extends BasePresenter {

    private NovelListModel model = new NovelListModel();

    // Static accessors through which the callback reaches the protected view and dispatcher.
    public static void postCategoriesLoaded(CategoryPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postCategoryFailed(CategoryPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForCategoryFailed(CategoryPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForCategoriesLoaded(CategoryPresenter presenter) {
        return presenter.mView;
    }

    /**
     * currentPage and action are passed to the model unchanged; each call gets a new
     * CategoryCallback, which later prepends at the position the model reports.
     */
    public void loadCategories(int currentPage, int action) {
        model.loadNovelList(currentPage, action, new CategoryCallback(this));
    }

}
