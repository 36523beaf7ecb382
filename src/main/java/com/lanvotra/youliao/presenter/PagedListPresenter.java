/*
 * Starts one banner-list load that reports through two separate callbacks, and relays each outcome
 * to the view. FirstPageCallback handles one stream and posts addFront or updateLabel.
 * SecondPageCallback handles the other and posts removeFront or updateLabel. Each stream has its
 * own pair of post and view helpers, but every one of them calls the same post method or returns
 * the same mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.BeautyListLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PagedListPresenter extends BasePresenter {

    private BeautyListLoader model = new BeautyListLoader();

    public static void postFirstPageResult(PagedListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postFirstPageError(PagedListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object firstPageErrorView(PagedListPresenter presenter) {
        return presenter.mView;
    }

    public static Object firstPageResultView(PagedListPresenter presenter) {
        return presenter.mView;
    }

    public static void postSecondPageResult(PagedListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postSecondPageError(PagedListPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object secondPageErrorView(PagedListPresenter presenter) {
        return presenter.mView;
    }

    public static Object secondPageResultView(PagedListPresenter presenter) {
        return presenter.mView;
    }

    /**
     * All five arguments pass to loadBeautyListWithBanners in the order caution, amount, flag,
     * path, adornment. The first-page callback is given before the second, so swapping them would
     * swap which outcome reaches addFront and which reaches removeFront.
     */
    public void queryList( int caution, int amount, int flag, String path, String adornment) {
        model.loadBeautyListWithBanners(caution, amount, flag, path, adornment, new FirstPageCallback(this), new SecondPageCallback(this));
    }
}
