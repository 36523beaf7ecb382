/*
 * Loads a video detail record through its own VideoDetailLoader and relays the outcome via
 * NameCallback. The static helpers here give that callback access to the inherited post method and
 * to mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.model.VideoDetailLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class NamePresenter extends BasePresenter {
    public static void postNameResult(NamePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postNameError(NamePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object nameErrorView(NamePresenter presenter) {
        return presenter.mView;
    }

    public static Object nameResultView(NamePresenter presenter) {
        return presenter.mView;
    }

    /**
     * The id passes unchanged to loadVideoDetail, and a new NameCallback for each call carries
     * this presenter.
     */
    public void loadName(String cartoonId) {
        VideoDetailLoader ca=model;
        SuccessCallback sc=new NameCallback(this);
        ca.loadVideoDetail(cartoonId, sc);
    }
    /**
     * Private, so it is reached only through loadName.
     */
    private VideoDetailLoader model=new VideoDetailLoader();
}
