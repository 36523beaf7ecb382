/*
 * Runs two independent requests on a VideoActionLoader. loadList fetches tags answered by
 * KeywordListCallback, and searchByKeyword sends an action answered by ToggleCallback. The list
 * and result accessor pairs give each callback its own names, yet all post methods forward to the
 * inherited postToView and all view accessors return the same mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoActionLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class KeywordListPresenter extends BasePresenter {
    /**
     * 创建 Model
     */
    private VideoActionLoader model = new VideoActionLoader();

    // Accessors that let the callback classes reach the view and the UI dispatcher
    public static void postList(KeywordListPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(KeywordListPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(KeywordListPresenter presenter) {
        return presenter.mView;
    }

    public static Object listView(KeywordListPresenter presenter) {
        return presenter.mView;
    }

    public static void postResult(KeywordListPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postResultError(KeywordListPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object resultErrorView(KeywordListPresenter presenter) {
        return presenter.mView;
    }

    public static Object resultView(KeywordListPresenter presenter) {
        return presenter.mView;
    }

    public void searchByKeyword(String val, int keywordId) {

        // val and keywordId are passed to the model unchanged, and the Boolean reply reaches the
        // view's setVisibleFlag through ToggleCallback.
        model.sendVideoAction(val, keywordId, new ToggleCallback(this));
    }

    public void loadList() {

        model.loadVideoTags(new KeywordListCallback(this));
    }

}
