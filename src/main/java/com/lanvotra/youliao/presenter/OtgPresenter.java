/*
 * Requests one page of a category's videos through VideoCategoryModel and posts the answer to the
 * attached view as a FillAttachListener, on the main thread and only while a view is attached.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.VideoCategoryModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import app.bean.PersonVideoBean;
import app.contract.FillAttachListener;

/**
 * 分类详情：分类信息与视频分页，结果交给 FillAttachListener
 */
public class OtgPresenter extends BasePresenter {
    private VideoCategoryModel model = new VideoCategoryModel();

    /**
     * type 为排序（标签页序号+1），原样作为 type 参数发出
     */
    public void loadOtgVideos(int what, String otgId, int page, int type) {
        // The what value goes out with the request and comes back in both callbacks; success hands
        // it on to attachFillListener, while the error path passes only the message.
        model.loadVideoCategory(what, otgId, page, type, new ResultPairCallback() {
            @Override
            public void onFirstResult(int what, Object result) {
                post(() -> ((FillAttachListener) mView).attachFillListener(what, (PersonVideoBean) result));
            }

            @Override
            public void onSecondResult(int what, Object result) {
                post(() -> ((FillAttachListener) mView).reportError((String) result));
            }
        });
    }
}
