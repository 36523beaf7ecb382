/*
 * Issues two kinds of video-library request on one model and wires callbacks to them: submit
 * passes a single MultiCallbackC, and fetchPair passes MultiCallbackA and MultiCallbackB for the
 * two results of a combined call. The static helpers come in lettered groups, but each run helper
 * calls post and each view helper returns the inherited mView, so the lettering only separates
 * call sites.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoListModel3;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class MultiPresenter extends BasePresenter {
    private VideoListModel3 model = new VideoListModel3();

    // Accessors for the callback classes, which cannot reach the base members themselves
    public static void runOnViewA(MultiPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewAError(MultiPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewA(MultiPresenter p) {
        return p.mView;
    }

    public static Object viewAResult(MultiPresenter p) {
        return p.mView;
    }

    public static Object viewAError(MultiPresenter p) {
        return p.mView;
    }

    public static Object viewAResultB(MultiPresenter p) {
        return p.mView;
    }

    public static void runOnViewB(MultiPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewBError(MultiPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewB(MultiPresenter p) {
        return p.mView;
    }

    public static Object viewBResult(MultiPresenter p) {
        return p.mView;
    }

    public static void runOnViewC(MultiPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewCError(MultiPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public void submit(int categoryId, int subId, String keyword, int pageSize) {
        model.getLibraryVideos(categoryId, subId, keyword, pageSize, new MultiCallbackC(this));
    }
    public void fetchPair(int channelId, int menuId, int limit) {
        // MultiCallbackA reports rows through setWidthsAt and MultiCallbackB through setRowsAt, so
        // which view method receives a result depends on which callback the model invokes.
        model.getLibraryAndVideos(channelId, menuId, limit, new MultiCallbackA(this), new MultiCallbackB(this));
    }
}
