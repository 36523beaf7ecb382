/*
 * Requests one section from RecommendModel and reports to the ToggleAttachListener view. A
 * NovelSectionBean first result goes to attachToggleListener, and a String second result goes to
 * reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.RecommendModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

import app.bean.NovelSectionBean;
import app.contract.ToggleAttachListener;

/**
 * Loads the settings section through RecommendModel. The attached view must implement ToggleAttachListener.
 */
public class SettingsPresenter extends BasePresenter {

    private RecommendModel model;

    public SettingsPresenter() {

        model = new RecommendModel();
    }

    public void loadSettings() {
        // loadSettings takes no parameters and always sends the fixed argument 1 to loadRecommend.
        model.loadRecommend(1, new SettingsCallback(this));
    }

    public static class SettingsCallback implements ResultPairCallback {

        final SettingsPresenter presenter;

        public SettingsCallback(SettingsPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFirstResult(int t, Object obj) {
            // The first result must be a NovelSectionBean, or the cast throws ClassCastException.
            attachToggle(t, (NovelSectionBean) obj);
        }

        @Override
        public void onSecondResult(int t2, Object obj2) {
            showError(t2, (String) obj2);
        }

        /**
         * The int code is dropped here, so reportError receives only the message; attachToggle
         * likewise ignores t.
         */
        public void showError(int t2, String s) {
            presenter.runOnView(
                    () -> {
                        ToggleAttachListener toggleHost = (ToggleAttachListener) presenter.mView;
                        toggleHost.reportError(s);
                    }
            );
        }

        public void attachToggle(int t, NovelSectionBean novel) {

            presenter.runOnView(
                    () -> {
                        ToggleAttachListener toggleHost = (ToggleAttachListener) presenter.mView;
                        toggleHost.attachToggleListener(novel);
                    }
            );
        }
    }
}
