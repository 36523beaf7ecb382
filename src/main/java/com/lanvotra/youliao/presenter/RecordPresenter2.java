/*
 * Loads novel favorites through a NovelFavoritesModel and lets RecordCallback2 post rows or an
 * error to the view. It does so through the static accessors, which forward to the inherited
 * postToView and return mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.NovelFavoritesModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class RecordPresenter2 extends BasePresenter {

    /**
     * 创建 Model
     */
    private NovelFavoritesModel record = new NovelFavoritesModel();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postList(RecordPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(RecordPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(RecordPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object listView(RecordPresenter2 presenter) {
        return presenter.mView;
    }

    public void loadRecords(int section, int page) {

        // section and page go to the model unchanged, and the int the model reports back becomes
        // the position passed to setRows.
        record.loadNovelFavorites(section, page, new RecordCallback2(this));
    }

}
