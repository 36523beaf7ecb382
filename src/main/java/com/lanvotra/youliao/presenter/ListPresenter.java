/*
 * Runs two CategoryModel requests. loadVideos uses a paired callback whose first result is a
 * PageConfig and whose second is a label string. loadTagVideos uses a success and failure callback
 * that remembers the caller's int and returns it with the list. Every result reaches a
 * FilterListener method through runOnView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.model.CategoryModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import java.util.ArrayList;

import app.bean.PageConfig;
import app.contract.FilterListener;

/**
 * Requests data through CategoryModel and hands results to the attached view. That view must
 * implement FilterListener, or the cast in each callback throws ClassCastException.
 */
public class ListPresenter extends BasePresenter {

    private CategoryModel model;

    public ListPresenter() {
        this.model = new CategoryModel();
    }

    public void loadVideos(int i, int j) {

        model.loadHomePage(i, j, new VideosCallback(this));
    }

    public void loadTagVideos(int i, String s) {

        // i is not sent to the model. TagCallback keeps it and passes it back to sortItems along
        // with the list.
        model.loadCategoryVideos(s, new TagCallback(this, i));
    }

    public static class VideosCallback implements ResultPairCallback {

        final ListPresenter presenter;

        public VideosCallback(ListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            // The first result must be a PageConfig, or the cast throws ClassCastException.
            attachFilter(t, (PageConfig) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {

            presenter.runOnView(
                    () -> {
                        FilterListener filterable = (FilterListener) presenter.mView;
                        filterable.updateLabel(t2, s);
                    }
            );
        }

        public void attachFilter(int t, PageConfig config) {

            presenter.runOnView(
                    () -> {
                        FilterListener filterable = (FilterListener) presenter.mView;
                        filterable.attachFilter(t, config);
                    }
            );
        }
    }

    public static class TagCallback implements SuccessCallback {

        /**
         * what is fixed when the callback is built, so each loadTagVideos call gets its own
         * TagCallback that pairs the code with its request.
         */
        final int what;
        final ListPresenter presenter;

        public TagCallback(ListPresenter presenter, int what) {
            this.presenter = presenter;
            this.what = what;
        }

        @Override
        public void onFail(Object obj2) {
            showError((String) obj2);
        }

        public void showError(String s) {

            presenter.runOnView(
                    () -> {
                        FilterListener filterable = (FilterListener) presenter.mView;
                        // A failure always uses -1 as the label code, whatever what holds, so the
                        // code alone does not show which tag request failed.
                        filterable.updateLabel(-1, s);
                    }
            );
        }

        public void showList(ArrayList arrayList) {

            presenter.runOnView(
                    () -> {
                        FilterListener filterable = (FilterListener) presenter.mView;
                        filterable.sortItems(what, arrayList);
                    }
            );
        }

        @Override
        public void onSuccess(Object obj) {
            // The success value is cast to a raw ArrayList and passed on with the stored what.
            showList((ArrayList) obj);
        }
    }
}
