/*
 * Loads the task list from a TaskRepository and gives ConfigCallback the static accessors it
 * needs. The two post methods both forward to the inherited postToView, and the two view accessors
 * both return mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.TaskRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class ConfigPresenter extends BasePresenter {
    /**
     * 创建 Model
     */
    private TaskRepository model = new TaskRepository();

    // Accessors that let the callback class reach the view and the UI dispatcher
    public static void postResult(ConfigPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static void postError(ConfigPresenter presenter, Runnable runnable) {
        presenter.postToView(runnable);
    }

    public static Object errorView(ConfigPresenter presenter) {
        return presenter.mView;
    }

    public static Object resultView(ConfigPresenter presenter) {
        return presenter.mView;
    }

    public void loadConfig() {

        // No arguments are sent, and each call uses a new ConfigCallback.
        model.getTaskList(new ConfigCallback(this));
    }
}
