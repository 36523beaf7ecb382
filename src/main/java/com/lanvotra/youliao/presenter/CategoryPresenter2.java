/*
 * Issues two paged category requests through one HomeDataModel2 and routes each to its own
 * callback: loadCategories goes to CategoryFirstCallback and loadCategoryItems goes to
 * CategorySecondCallback. The First static helpers serve CategoryFirstCallback and the Second
 * helpers serve CategorySecondCallback, giving each access to the inherited post and mView. Both
 * callbacks end in attachStateListener on success, so the view receives both results through the
 * same method.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HomeDataModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CategoryPresenter2 extends BasePresenter {

    private HomeDataModel2 model = new HomeDataModel2();

    public CategoryPresenter2() {
    }

    // Used by the result callbacks to post view updates and reach the view.
    public static void dispatchFirstSuccess(CategoryPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchFirstError(CategoryPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForFirstError(CategoryPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForFirstSuccess(CategoryPresenter2 presenter) {
        return presenter.mView;
    }

    public static void dispatchSecondSuccess(CategoryPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchSecondError(CategoryPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSecondError(CategoryPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForSecondSuccess(CategoryPresenter2 presenter) {
        return presenter.mView;
    }

    /**
     * cateId, page and pageSize pass to loadHomeData unchanged, with no range checks here.
     */
    public void loadCategories(int cateId, int page, int pageSize) {
        model.loadHomeData(cateId, page, pageSize,
                new CategoryFirstCallback(this));
    }

    public void loadCategoryItems(int cateId, int page, int pageSize) {
        model.loadCategoryVideos(cateId, page, pageSize,
                new CategorySecondCallback(this));
    }
}
