/*
 * Reports an image upload back to the view by index: a Boolean first result is posted to setFlag,
 * and a string second result to updateLabel. Both go through UriPresenter's helpers.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.contract.FlagLabelListener;

public class UriCallback implements ResultPairCallback {
    final UriPresenter presenter;
    public UriCallback(UriPresenter p) {
        presenter = p;
    }

    public void notifyResult(int index, Boolean flag) {
        UriPresenter.runOnView(presenter, () -> {
            ((FlagLabelListener) UriPresenter.viewOf(presenter)).setFlag(index, flag);
        });
    }

    public void notifyFailure(int index, String item) {
        UriPresenter.runOnViewLater(presenter, () -> {
            ((FlagLabelListener) UriPresenter.viewOfLater(presenter)).updateLabel(index, item);
        });
    }

    @Override
    public void onFirstResult(int index, Object item) {
        // A non-Boolean payload throws ClassCastException before anything is posted; the Boolean
        // stays boxed inside the lambda until the runnable runs.
        notifyResult(index, (Boolean) item);
    }

    @Override
    public void onSecondResult(int index, Object item) {
        notifyFailure(index, (String) item);
    }
}
