/*
 * Loads products through a PostListModel it owns and hands each request a new ProductCallback. The
 * static helpers give that callback the inherited post and mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.PostListModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ProductPresenter extends BasePresenter {

    private PostListModel model = new PostListModel();

    public ProductPresenter() {
    }

    // Used by the result callback to post view updates and reach the view.
    public static void dispatchSuccess(ProductPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchError(ProductPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForError(ProductPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSuccess(ProductPresenter presenter) {
        return presenter.mView;
    }

    public void loadProducts(int i, String title, int i2, int orderBy) {
        // All four arguments pass through in order, i, title, i2 and then orderBy, with no checks
        // here.
        model.loadPosts(i, title, i2, orderBy,
                new ProductCallback(this));
    }
}
