/*
 * Looks up video detail for a keyword through its model and gives the model a new KeyCallback,
 * which uses the static helpers here to post to and read the inherited view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoDetailModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class KeyPresenter extends BasePresenter {
    VideoDetailModel2 model = new VideoDetailModel2();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(KeyPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(KeyPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewOfLater(KeyPresenter p) {
        return p.mView;
    }

    public static Object viewOf(KeyPresenter p) {
        return p.mView;
    }

    public void lookup(String keyword) {
        // A fresh callback per call keeps each lookup tied to this presenter.
        model.loadVideoDetail(keyword, new KeyCallback(this));
    }
}
