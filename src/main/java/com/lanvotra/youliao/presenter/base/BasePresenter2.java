package com.lanvotra.youliao.presenter.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the attached view; work posted to the main thread runs only while a view is attached.
 */
public class BasePresenter2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public Object mView;

    public void attachView(Object view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public void post(Runnable runnable) {
        MAIN.post(() -> {
            if (mView != null) runnable.run();
        });
    }
}
