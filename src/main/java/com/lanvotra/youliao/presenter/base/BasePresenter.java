package com.lanvotra.youliao.presenter.base;

/**
 * Base of the screens' presenters; postToView and runOnView are the names some presenters use for post.
 */
public class BasePresenter extends BasePresenter2 {

    public void postToView(Runnable runnable) {
        post(runnable);
    }

    public void runOnView(Runnable runnable) {
        post(runnable);
    }
}
