/*
 * Owns a CredentialModel and starts two requests on it, credential verification and list fetching,
 * each with a new callback bound to this presenter. The static helpers give those callbacks access
 * to post and mView; for each request the success and error helpers are identical, either posting
 * the Runnable or returning the same mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.CredentialModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CredentialPresenter extends BasePresenter {
    private CredentialModel model;

    public CredentialPresenter() {
        // The model is created once per presenter, so both requests share it.
        model = new CredentialModel();
    }

    public static void postListSuccess(CredentialPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postListError(CredentialPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    /**
     * Returns mView as an Object; the caller casts it to the listener type it expects.
     */
    public static Object getListErrorView(CredentialPresenter presenter) {
        return presenter.mView;
    }

    public static Object getListSuccessView(CredentialPresenter presenter) {
        return presenter.mView;
    }

    public static void postBooleanSuccess(CredentialPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postBooleanError(CredentialPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object getBooleanErrorView(CredentialPresenter presenter) {
        return presenter.mView;
    }

    public static Object getBooleanSuccessView(CredentialPresenter presenter) {
        return presenter.mView;
    }

    public void verifyCredentials(String account, String password) {
        model.verify(account, password, new BooleanCallback(this));
    }

    public void fetchList() {
        model.fetchList(new ListFetchCallback(this));
    }
}
