/*
 * Drives two loads on one tab model. loadAll fetches tab titles with a ListAllCallback that fills
 * the view's backup, and loadById fetches one category's fragments with a ListByIdCallback that
 * fills its cache.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CategoryTabModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ListPresenter2 extends BasePresenter {
    CategoryTabModel model = new CategoryTabModel();

    // Accessors for the callback classes, which cannot reach the base members themselves
    public static void runOnView(ListPresenter2 p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOf(ListPresenter2 p) {
        return p.mView;
    }

    /**
     * Identical to runOnView; ListByIdCallback uses this pair of helpers, and ListAllCallback uses
     * the other.
     */
    public static void runOnViewLater(ListPresenter2 p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(ListPresenter2 p) {
        return p.mView;
    }

    public void loadAll() {
        model.loadTabTitles(new ListAllCallback(this));
    }

    public void loadById(int categoryId) {
        model.loadTabFragments(categoryId, new ListByIdCallback(this));
    }
}
