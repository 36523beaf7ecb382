/*
 * Requests a category's videos through a CategoryModel2 it owns and gives each call a new
 * ShopCallback. The static helpers expose post and mView to that callback.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CategoryModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ShopPresenter extends BasePresenter {

    CategoryModel2 model = new CategoryModel2();

    public ShopPresenter() {
    }

    // Used by the result callback to post view updates and reach the view.
    public static void dispatchSuccess(ShopPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchError(ShopPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForError(ShopPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSuccess(ShopPresenter presenter) {
        return presenter.mView;
    }

    public void loadShops(int cateId, int page) {
        // cateId and page go to getCategoryVideos unchanged; no page size is passed from here.
        model.getCategoryVideos(cateId, page,
                new ShopCallback(this));
    }
}
