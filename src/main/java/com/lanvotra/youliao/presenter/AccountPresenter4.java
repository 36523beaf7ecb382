/*
 * Starts a login through a LoginModel it owns and lets AccountCallback reach back into it. The
 * static helpers expose the inherited post and mView, so the callback can queue view updates.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.LoginModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class AccountPresenter4 extends BasePresenter {

    LoginModel model = new LoginModel();

    public AccountPresenter4() {
    }

    // Used by the result callback to post view updates and reach the view.
    public static void dispatchSuccess(AccountPresenter4 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchError(AccountPresenter4 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForError(AccountPresenter4 presenter) {
        return presenter.mView;
    }

    public static Object viewForSuccess(AccountPresenter4 presenter) {
        return presenter.mView;
    }

    public void login(String str, String str2) {
        // Each call builds a fresh AccountCallback bound to this presenter, and str and str2 pass
        // to LoginModel unchanged.
        model.login(str, str2,
                new AccountCallback(this));
    }
}
