/*
 * Runs two notice requests on a NoticeModel and hands each its own callback. loadNotices gets a
 * NoticeToggleCallback for a Boolean dirty flag, and loadNoticePage gets a NoticeResultCallback
 * for a HomeDataBean page. The page and dirty accessor sets give each callback its own names, but
 * all four post methods forward to the inherited postToView and all four view accessors return
 * mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.NoticeModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class NoticePresenter extends BasePresenter {


    /**
     * 创建 Model
     */
    private NoticeModel model = new NoticeModel();

    // Accessors that let the callback classes reach the view and the UI dispatcher
    public static void postPage(NoticePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postPageError(NoticePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object pageErrorView(NoticePresenter presenter) {
        return presenter.mView;
    }

    public static Object pageView(NoticePresenter presenter) {
        return presenter.mView;
    }

    public static void postDirty(NoticePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postDirtyError(NoticePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object dirtyErrorView(NoticePresenter presenter) {
        return presenter.mView;
    }

    public static Object dirtyView(NoticePresenter presenter) {
        return presenter.mView;
    }

    public void loadNotices(String type, boolean isCollect) {

        // type and isCollect pass to fetchNotices unchanged, and a success ends at the view's
        // setDirty.
        model.fetchNotices(type, isCollect, new NoticeToggleCallback(this));
    }

    public void loadNoticePage(String type, int pageId) {

        model.fetchNoticePage(type, pageId, new NoticeResultCallback(this));
    }
}
