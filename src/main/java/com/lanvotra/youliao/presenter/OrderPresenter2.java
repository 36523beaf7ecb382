/*
 * Makes two requests through one HomeRepository. loadOrders pairs with OrderFirstCallback, whose
 * success ends in attachItemSource, and searchOrders pairs with OrderSecondCallback, whose success
 * ends in addAllItems. Both callbacks report to the same ItemSourceListener view, and the First
 * and Second static helpers expose post and mView to the matching callback.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.HomeRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class OrderPresenter2 extends BasePresenter {

    private HomeRepository model = new HomeRepository();

    public OrderPresenter2() {
    }

    // Used by the result callbacks to post view updates and reach the view.
    public static void dispatchFirstSuccess(OrderPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchFirstError(OrderPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForFirstError(OrderPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForFirstSuccess(OrderPresenter2 presenter) {
        return presenter.mView;
    }

    public static void dispatchSecondSuccess(OrderPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchSecondError(OrderPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSecondError(OrderPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForSecondSuccess(OrderPresenter2 presenter) {
        return presenter.mView;
    }

    public void loadOrders(int page) {
        // page is passed with a fixed second argument of 5, which callers cannot change through
        // this method.
        model.loadHome(page, 5,
                new OrderFirstCallback(this));
    }

    public void searchOrders(int cateId, String keyword) {
        // cateId and keyword go to loadCategoryVideos unchanged.
        model.loadCategoryVideos(cateId, keyword,
                new OrderSecondCallback(this));
    }
}
