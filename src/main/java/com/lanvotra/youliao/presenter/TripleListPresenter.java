/*
 * Runs three video-list loads on one model, each with its own callback: fetchFirst by category
 * uses TripleListCallback, fetchSecond by subcategory uses TripleListThirdCallback, and fetchThird
 * for the latest videos uses TripleListSecondCallback. Those callbacks feed reorderItems,
 * insertItemsAt and appendItems on the view, in that order. Every run helper below calls post and
 * every view helper returns the inherited mView, so the A, B and C groups differ only in which
 * callback calls them.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoListModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class TripleListPresenter extends BasePresenter {
    private VideoListModel2 model = new VideoListModel2();

    // Accessors for the callback classes, which cannot reach the base members themselves
    public static void runOnViewA(TripleListPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewAError(TripleListPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewA(TripleListPresenter p) {
        return p.mView;
    }

    public static Object viewAResult(TripleListPresenter p) {
        return p.mView;
    }

    public static Object viewAError(TripleListPresenter p) {
        return p.mView;
    }

    public static Object viewAResultB(TripleListPresenter p) {
        return p.mView;
    }

    public static void runOnViewB(TripleListPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewBError(TripleListPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static Object viewB(TripleListPresenter p) {
        return p.mView;
    }

    public static Object viewBResult(TripleListPresenter p) {
        return p.mView;
    }

    public static void runOnViewC(TripleListPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public static void runOnViewCError(TripleListPresenter p, Runnable runnable) {
        p.post(runnable);
    }

    public void fetchFirst(int categoryId, int pageSize, String kw) {
        model.loadVideosByCategory(categoryId, pageSize, kw, new TripleListCallback(this));
    }
    public void fetchSecond(int categoryId, int pageSize, String kw) {
        // The sub-category load is paired with TripleListThirdCallback, so its list arrives via
        // insertItemsAt.
        model.loadVideosBySubCategory(categoryId, pageSize, kw, new TripleListThirdCallback(this));
    }
    public void fetchThird(int pageSize, int page) {
        // fetchThird pairs with TripleListSecondCallback, so the latest videos reach appendItems.
        model.loadLatestVideos(pageSize, page, new TripleListSecondCallback(this));
    }
}
