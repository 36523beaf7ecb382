/*
 * Forwards feed requests to VideoListRepository, with fetchByType choosing the repository call
 * from a type code. Each callback sends its first result to one MergeListener method and its
 * second result, a String, to updateLabel. Both go through runOnView, and mView is cast inside the
 * queued action. The four callback classes differ only in the cast of the first result and the
 * view method they call.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.VideoListRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import java.util.ArrayList;

import app.bean.PersonOneHome;
import app.contract.MergeListener;

/**
 * Loads video feeds through VideoListRepository. The attached view must implement MergeListener.
 * Each fetch variant has its own callback, which routes the first result to applyPatch,
 * removeItems, mergeItems or sortItems respectively.
 */
public class FeedPresenter extends BasePresenter {

    /**
     * Created once in the constructor and reused for every fetch from this presenter.
     */
    private VideoListRepository model;

    public FeedPresenter() {
        this.model = new VideoListRepository();
    }

    /**
     * Arguments pass through unchanged, and the results come back through a new FirstTypeCallback
     * for each call.
     */
    public final void fetchFirstType(final int i, final int j, String s) {

        model.loadCategoryHome(i, j, s, new FirstTypeCallback(this));
    }

    public final void fetchSecondType(final int i, int j, String str) {

        model.loadVideosByCate(i, j, str, new SecondTypeCallback(this));
    }

    public final void fetchThirdType(int i, int j) {

        model.loadLatestVideos(i, j, new ThirdTypeCallback(this));
    }

    public void fetchByKeyword(int i, String s) {

        // Uses loadVideosByCate2, and the list reaches the view through sortItems.
        model.loadVideosByCate2(i, s, new KeywordCallback(this));
    }

    public void fetchByType(int i, int j, int i2, String str) {

        // A type code of 1, 2 or 3 picks fetchFirstType, fetchSecondType or fetchThirdType, and
        // any other code returns without a request. fetchThirdType takes no string, so (0, 20, 3,
        // "x") calls fetchThirdType(0, 20) and drops "x".
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 != 3) {
                    return;
                }
                fetchThirdType(i, j);
                return;
            }
            fetchSecondType(i, j, str);
            return;
        }
        fetchFirstType(i, j, str);
    }

    /**
     * 回调
     */
    public static class FirstTypeCallback implements ResultPairCallback {

        final FeedPresenter presenter;

        public FirstTypeCallback(FeedPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            // The cast to PersonOneHome throws ClassCastException if the repository sends another
            // type as the first result.
            applyPatch(t, (PersonOneHome) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            // The second result must be a String; a null passes the cast and reaches updateLabel
            // as null.
            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {
            presenter.runOnView(
                    () -> {
                        // mView is read inside the lambda, so the view used is the one present
                        // when runOnView runs the action.
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.updateLabel(t2, s);
                    }
            );
        }

        public void applyPatch(int t, PersonOneHome patch) {
            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.applyPatch(t, patch);
                    }
            );
        }
    }

    public static class SecondTypeCallback implements ResultPairCallback {

        final FeedPresenter presenter;

        public SecondTypeCallback(FeedPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            // The list is a raw ArrayList, so its element types are not checked here; removeItems
            // receives it as the repository built it.
            removeList(t, (ArrayList) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {
            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.updateLabel(t2, s);
                    }
            );
        }

        public void removeList(int t, ArrayList arrayList) {
            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.removeItems(t, arrayList);
                    }
            );
        }
    }

    public static class ThirdTypeCallback implements ResultPairCallback {

        final FeedPresenter presenter;

        public ThirdTypeCallback(FeedPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {

            // The list goes to mergeItems with its int code unchanged.
            mergeList(t, (ArrayList) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {

            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {

            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.updateLabel(t2, s);
                    }
            );
        }

        public void mergeList(int t, ArrayList arrayList) {

            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.mergeItems(t, arrayList);
                    }
            );
        }
    }

    public static class KeywordCallback implements ResultPairCallback {

        final FeedPresenter presenter;

        public KeywordCallback(FeedPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            // The list goes to sortItems with its int code unchanged.
            sortList(t, (ArrayList) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {
            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.updateLabel(t2, s);
                    }
            );
        }

        public void sortList(int t, ArrayList arrayList) {

            presenter.runOnView(
                    () -> {
                        MergeListener provider = (MergeListener) presenter.mView;
                        provider.sortItems(t, arrayList);
                    }
            );
        }
    }
}
