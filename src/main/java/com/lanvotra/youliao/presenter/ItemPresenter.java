/*
 * Loads a page of videos through its feed model, passing page size and the vod value unchanged,
 * and attaches a new ItemCallback so the result reaches this presenter's view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoFeedModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ItemPresenter extends BasePresenter {
    private VideoFeedModel model = new VideoFeedModel();

    // Accessors for the callback class, which cannot reach the base members itself
    public static void runOnView(ItemPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewLater(ItemPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    /**
     * Returns the inherited view field as a plain Object; callers cast it to the listener type
     * they need.
     */
    public static Object viewOfLater(ItemPresenter p) {
        return p.mView;
    }

    public static Object viewOf(ItemPresenter p) {
        return p.mView;
    }

    public void fetch(int pageSize, int vod) {
        model.loadVideos(pageSize, vod, new ItemCallback(this));
    }
}
