/*
 * Connects three AuthorModel calls to a RowStateListener view. loadPostInfo uses followAuthor and
 * reports to setReady, and loadPostDetail uses unfollowAuthor and reports to setBusy. loadPostList
 * uses loadAuthorPage and binds a HomeCategory row. The two success and failure callbacks report
 * any failure as updateLabel with code 1, while the paged callback forwards the model's own code.
 * Every view call goes through runOnView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.model.AuthorModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import app.bean.HomeCategory;
import app.contract.RowStateListener;

/**
 * Talks to AuthorModel and reports to the attached view, which must implement RowStateListener.
 */
public class PostPresenter extends BasePresenter {

    private AuthorModel model;

    public PostPresenter() {
        this.model = new AuthorModel();
    }

    /**
     * Sends authorId to followAuthor; a Boolean success value later reaches setReady.
     */
    public void loadPostInfo(String authorId) {
        model.followAuthor(authorId, new ReadyCallback(this));
    }

    public void loadPostList(int i, String s, int j) {
        // loadAuthorPage receives i, s and j in the order given. Its first result must be a
        // HomeCategory and its second a String.
        model.loadAuthorPage(i, s, j, new PageCallback(this));
    }

    /**
     * Sends authorId to unfollowAuthor; a Boolean success value later reaches setBusy.
     */
    public void loadPostDetail(String authorId) {
        model.unfollowAuthor(authorId, new BusyCallback(this));
    }

    public static class PageCallback implements ResultPairCallback {

        final PostPresenter presenter;

        public PageCallback(PostPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            // The cast to HomeCategory throws ClassCastException if the model sends another type.
            bindRow(t, (HomeCategory) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {
            presenter.runOnView(
                    () -> {
                        RowStateListener rowsHost = (RowStateListener) presenter.mView;
                        rowsHost.updateLabel(t2, s);
                    }
            );
        }

        public void bindRow(int t, HomeCategory category) {
            presenter.runOnView(
                    () -> {
                        RowStateListener rowsHost = (RowStateListener) presenter.mView;
                        rowsHost.bindRow(t, category);
                    }
            );
        }
    }

    public static class BusyCallback implements SuccessCallback {

        final PostPresenter presenter;

        public BusyCallback(PostPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFail(Object obj2) {
            showError((String) obj2);
        }

        public void showError(String s) {

            presenter.runOnView(
                    () -> {
                        RowStateListener rowsHost = (RowStateListener) presenter.mView;
                        // Failures use label code 1 here and in ReadyCallback, unlike
                        // PageCallback, which forwards the model's code.
                        rowsHost.updateLabel(1, s);
                    }
            );
        }

        public void applyBusy(Boolean aBoolean) {

            presenter.runOnView(
                    () -> {
                        RowStateListener rowsHost = (RowStateListener) presenter.mView;
                        rowsHost.setBusy(aBoolean);
                    }
            );
        }

        @Override
        public void onSuccess(Object obj) {
            // The cast to Boolean throws ClassCastException for any other type. A null passes the
            // cast and reaches setBusy as null.
            applyBusy((Boolean) obj);
        }
    }

    public static class ReadyCallback implements SuccessCallback {

        final PostPresenter presenter;

        public ReadyCallback(PostPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFail(Object obj2) {
            showError((String) obj2);
        }

        public void showError(String s) {

            presenter.runOnView(
                    () -> {
                        RowStateListener rowsHost = (RowStateListener) presenter.mView;
                        rowsHost.updateLabel(1, s);
                    }
            );
        }

        public void applyReady(Boolean aBoolean) {

            presenter.runOnView(
                    () -> {
                        RowStateListener rowsHost = (RowStateListener) presenter.mView;
                        rowsHost.setReady(aBoolean);
                    }
            );
        }

        @Override
        public void onSuccess(Object obj) {
            // Same rule as BusyCallback: a non-Boolean value throws on the cast, and null is
            // passed to setReady as is.
            applyReady((Boolean) obj);
        }
    }
}
