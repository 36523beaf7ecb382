/*
 * Loads a list through CartoonListLoader and passes it to the attached RowsListener2 view. The
 * first result, an ArrayList, goes to setRows2, and the second, a String, goes to updateLabel.
 * Each goes through runOnView with its int code unchanged.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.CartoonListLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import java.util.ArrayList;

import app.contract.RowsListener2;

public class RecommendPresenter extends BasePresenter {

    private CartoonListLoader model;

    public RecommendPresenter() {
        this.model = new CartoonListLoader();
    }

    public void loadRecommend(int i, int j) {

        model.loadCartoonList(i, j, new RowsCallback(this));
    }

    public static class RowsCallback implements ResultPairCallback {

        final RecommendPresenter presenter;

        public RowsCallback(RecommendPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            setRows(t, (ArrayList) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            showLabel(t2, (String) obj2);
        }

        public void showLabel(int t2, String s) {
            // The cast to RowsListener2 happens inside the lambda, so a view of another type fails
            // only when the action runs.
            presenter.runOnView(
                    () -> ((RowsListener2) presenter.mView).updateLabel(t2, s)
            );
        }

        /**
         * The list is a raw ArrayList, so element types are not checked before it reaches
         * setRows2.
         */
        public void setRows(int t, ArrayList arrayList) {
            presenter.runOnView(
                    () -> ((RowsListener2) presenter.mView).setRows2(t, arrayList)
            );
        }
    }
}
