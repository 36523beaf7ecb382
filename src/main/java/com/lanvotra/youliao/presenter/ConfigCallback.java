/*
 * Receives the task list loaded by ConfigPresenter.loadConfig. onSuccess casts the payload to
 * DownloadTasks and posts attachError on the ErrorAttachListener view, while onFail casts it to
 * String and posts reportError.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.DownloadTasks;
import app.contract.ErrorAttachListener;

public class ConfigCallback implements SuccessCallback {
    final ConfigPresenter presenter;

    public ConfigCallback(ConfigPresenter downloadTaskManager) {
        presenter = downloadTaskManager;
    }

    public void showError(String msg) {
        ConfigPresenter.postError(presenter, () -> ((ErrorAttachListener) ConfigPresenter.errorView(presenter)).reportError(msg));
    }

    public void showResult(DownloadTasks tasks) {
        // The DownloadTasks object is captured by the Runnable and handed to the view when that
        // Runnable runs.
        ConfigPresenter.postResult(presenter, () -> ((ErrorAttachListener) ConfigPresenter.resultView(presenter)).attachError(tasks));
    }

    @Override
    public void onFail(Object errorMsg) {
        showError((String) errorMsg);
    }

    @Override
    public void onSuccess(Object tasks) {
        showResult((DownloadTasks) tasks);
    }
}
