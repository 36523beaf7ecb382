/*
 * Runs two requests on a VideoModel3. loadList asks for recommended videos, answered by
 * ListCallback, and searchKeyword asks the model to remove videos by id, answered by
 * ResultCallback. Every static accessor either forwards a Runnable to the inherited postToView or
 * returns mView, so the list and result names differ only in which callback uses them.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoModel3;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class KeywordPresenter extends BasePresenter {

    /**
     * 创建 Model
     */
    VideoModel3 model = new VideoModel3();

    // Accessors that let the callback classes reach the view and the UI dispatcher
    public static void postList(KeywordPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(KeywordPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(KeywordPresenter presenter) {
        return presenter.mView;
    }

    public static Object listView(KeywordPresenter presenter) {
        return presenter.mView;
    }

    public static void postResult(KeywordPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postResultError(KeywordPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object resultErrorView(KeywordPresenter presenter) {
        return presenter.mView;
    }

    public static Object resultView(KeywordPresenter presenter) {
        return presenter.mView;
    }

    public void searchKeyword(String id) {

        // Calls removeVideos with the id; the Boolean reply reaches the view's setScrolling
        // through ResultCallback.
        model.removeVideos(id, new ResultCallback(this));
    }

    public void loadList() {

        model.getRecommendVideos(new ListCallback(this));
    }


}
