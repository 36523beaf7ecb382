/*
 * Loads one page of posts through PostListLoader and posts the outcome to the attached view. The
 * list or the error text goes to the view, which must implement ItemListListener.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.PostListLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import java.util.ArrayList;

import app.contract.ItemListListener;

/**
 * 黑料观看记录，结果交给 ItemListListener
 */
public class CommunityRecordPresenter extends BasePresenter {
    private PostListLoader model = new PostListLoader();

    public void loadPage(int what, int page) {
        model.loadPosts(what, page, new ResultPairCallback() {
            @Override
            public void onFirstResult(int what, Object result) {
                // The cast to ItemListListener and the raw list cast run inside the posted
                // runnable. The request tag is passed back so the view can tell which load
                // answered.
                post(() -> ((ItemListListener) mView).setItems(what, (ArrayList) result));
            }

            @Override
            public void onSecondResult(int what, Object result) {
                post(() -> ((ItemListListener) mView).reportError((String) result));
            }
        });
    }
}
