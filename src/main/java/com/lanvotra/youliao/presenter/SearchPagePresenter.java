/*
 * Loads one page of category videos from a CategoryVideoModel and lets SearchPagedCallback bind
 * the result to a row of the view. It does so through the static accessors, which forward to the
 * inherited postToView and return mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CategoryVideoModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class SearchPagePresenter extends BasePresenter {
    /**
     * 创建 Model
     */
    CategoryVideoModel model =  new CategoryVideoModel();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postResult(SearchPagePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(SearchPagePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(SearchPagePresenter presenter) {
        return presenter.mView;
    }

    public static Object resultView(SearchPagePresenter presenter) {
        return presenter.mView;
    }

    public void searchPage(int page, String text, int categoryId, int videoType) {

        // All four arguments pass to the model unchanged, with a new callback for each call.
        model.loadCategoryVideos(page, text, categoryId, videoType, new SearchPagedCallback(this));
    }
}
