/*
 * Starts the account requests on a VipModel and routes their results back to the view through
 * three callback classes. loadInfo gives the model two callbacks at once, one for an online flag
 * and one for a title string. register gives it a single callback for a pinned flag or an error.
 * Those callbacks reach back in only through the static accessors here, which either return the
 * inherited mView or pass a Runnable to the inherited postToView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VipModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class AccountPresenter2 extends BasePresenter {
    /**
     * 创建 Model
     */
    private VipModel model = new VipModel();

    // Accessors that let the callback classes reach the view and the UI dispatcher
    public static void postPinned(AccountPresenter2 presenter, Runnable runnable) {
        // All six post methods here do the same thing, and so do all six view accessors; the
        // separate names only pair each one with the callback method that calls it.
        presenter.postToView(runnable);
    }

    public static void postPinnedError(AccountPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object titleErrorView(AccountPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object titleView(AccountPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object pinnedErrorView(AccountPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object pinnedView(AccountPresenter2 presenter) {
        return presenter.mView;
    }

    public static void postOnline(AccountPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postOnlineError(AccountPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object onlineErrorView(AccountPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object onlineView(AccountPresenter2 presenter) {
        return presenter.mView;
    }

    public static void postTitle(AccountPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postTitleError(AccountPresenter2 presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public void loadInfo() {

        // Each call creates fresh callbacks bound to this presenter, so the online flag and the
        // title reach the view as separate Runnables.
        model.loadVipStatus(new AccountResultCallback(this), new AccountStringCallback(this));
    }

    public void register(String id, String phone, String verificationCode, String title) {

        model.submitRequest(id, phone, verificationCode, title, new AccountBooleanCallback(this));
    }

}
