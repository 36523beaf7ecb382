/*
 * Delivers a home-page load outcome to the view by index. The first result is cast to HomePageBean
 * and passed to attachItemsSink, and the second is cast to a string and passed to updateLabel;
 * each is posted through IntRangePresenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.HomePageBean;
import app.contract.ItemsSinkListener;

public class IntRangeCallback implements ResultPairCallback {
    final IntRangePresenter presenter;
    public IntRangeCallback(IntRangePresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, HomePageBean item) {
        // The same index the loader reported is captured in the runnable and handed on unchanged.
        IntRangePresenter.runOnView(presenter, () -> {
            ((ItemsSinkListener) IntRangePresenter.viewOf(presenter)).attachItemsSink(index, item);
        });
    }

    public void notifyFailure(int index, String item) {
        IntRangePresenter.runOnViewLater(presenter, () -> {
            ((ItemsSinkListener) IntRangePresenter.viewOfLater(presenter)).updateLabel(index, item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        notifyResult(index, (HomePageBean) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        notifyFailure(index, (String) item);
    }
}
