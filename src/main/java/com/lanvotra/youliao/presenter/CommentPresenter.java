/*
 * Starts a search on a SearchRepository and lets CommentCallback reach the view through the static
 * post and view accessors, which forward to the inherited postToView and mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.SearchRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CommentPresenter extends BasePresenter {
    /**
     * 创建 Model
     */
    private SearchRepository model = new SearchRepository();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postList(CommentPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(CommentPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(CommentPresenter presenter) {
        return presenter.mView;
    }

    public static Object listView(CommentPresenter presenter) {
        return presenter.mView;
    }

    public void loadComments(int pageId, int requestId, String key) {

        // pageId, requestId and key go to the model unchanged, and a new CommentCallback is
        // created for every request.
        model.searchVideos(pageId, requestId, key, new CommentCallback(this));
    }
}
