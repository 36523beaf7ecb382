/*
 * Fetches community posts from a CommunityModel and returns them to the view through
 * ListCallback2, which uses the static accessors here. Both post methods forward to the inherited
 * postToView, and both view accessors return mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CommunityModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ListPresenter4 extends BasePresenter {
    /**
     * 创建 Model
     */
    private CommunityModel model = new CommunityModel();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postList(ListPresenter4 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(ListPresenter4 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(ListPresenter4 presenter) {
        return presenter.mView;
    }

    public static Object listView(ListPresenter4 presenter) {
        return presenter.mView;
    }

    public void loadList() {

        // Each call builds a new ListCallback2 bound to this presenter.
        model.getCommunityPosts(new ListCallback2(this));
    }
}
