/*
 * Submits a password change through UserModel2 and passes the outcome to SubmitCallback. That
 * callback reaches the inherited post method and mView through the static helpers here.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.model.UserModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class SubmitPresenter extends BasePresenter {

    /**
     * Package-private and shared by every submitForm call.
     */
    UserModel2 model = new UserModel2();

    public static void postSubmitResult(SubmitPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postSubmitError(SubmitPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object submitErrorView(SubmitPresenter presenter) {
        return presenter.mView;
    }

    public static Object submitResultView(SubmitPresenter presenter) {
        return presenter.mView;
    }

    /**
     * All four inputs go unchanged to changePassword. This method itself compares none of them,
     * not even the new and confirm values, and it does not check the agreed flag.
     */
    public void submitForm(String oldPassword, String newPassword, String confirmPassword, boolean agreed) {
        UserModel2 um=model;
        SuccessCallback sc=new SubmitCallback(this);
        um.changePassword(oldPassword,newPassword,confirmPassword,agreed, sc);
    }
}
