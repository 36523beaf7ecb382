/*
 * Sends profile fields through a UserLoginModel and returns the Boolean outcome to the view. It
 * does this via ProfileCallback2 and the static accessors, which forward to the inherited
 * postToView and mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.UserLoginModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ProfilePresenter extends BasePresenter {
    /**
     * 创建 Model
     */
    UserLoginModel model =  new UserLoginModel();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postResult(ProfilePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(ProfilePresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(ProfilePresenter presenter) {
        return presenter.mView;
    }

    public static Object resultView(ProfilePresenter presenter) {
        return presenter.mView;
    }

    public void updateProfile(String nickname, String email) {

        // The two fields go to login in the order they arrive, so swapping them changes what the
        // model receives.
        model.login(nickname,email,new ProfileCallback2(this));
    }
}
