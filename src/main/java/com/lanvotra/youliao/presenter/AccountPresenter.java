/*
 * Starts three separate model requests on one shared ComicModel and routes each outcome to the
 * view through its own callback class. Each callback calls the static post helpers here with a
 * lambda. That lambda reads mView through the view accessors only when it runs, so it sees
 * whatever view the presenter holds at that moment. The result and error helpers of each pair have
 * identical bodies; they let the callbacks in this package reach the inherited post method and the
 * mView field.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.model.ComicModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class AccountPresenter extends BasePresenter {

    public static void postProfileResult(AccountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postProfileError(AccountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    /**
     * Returns mView untyped. Callers cast it to RunningListener, so a view that does not implement
     * that interface throws ClassCastException inside the posted runnable, not here.
     */
    public static Object flagErrorView(AccountPresenter presenter) {
        return presenter.mView;
    }

    public static Object flagResultView(AccountPresenter presenter) {
        return presenter.mView;
    }

    public static Object profileErrorView(AccountPresenter presenter) {
        return presenter.mView;
    }

    public static Object profileResultView(AccountPresenter presenter) {
        return presenter.mView;
    }

    public static void postStatusResult(AccountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postStatusError(AccountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object statusErrorView(AccountPresenter presenter) {
        return presenter.mView;
    }

    public static Object statusResultView(AccountPresenter presenter) {
        return presenter.mView;
    }

    public static void postFlagResult(AccountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postFlagError(AccountPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    /**
     * Passes userId to the model's addCollect with a StatusCallback, so the outcome reaches the
     * view through setRunning or reportError.
     */
    public void loadProfile(String userId) {
        ComicModel cm=model;
        ResultPairCallback arc=new StatusCallback(this);
        cm.addCollect(userId,arc);
    }

    /**
     * Passes cartoonId to loadComicDetail with a ProfileCallback, whose success branch expects a
     * CartoonDetailBean and calls attachMainListener.
     */
    public void loadStatus(String cartoonId) {
        ComicModel cm=model;
        ResultPairCallback arc=new ProfileCallback(this);
        cm.loadComicDetail(cartoonId, arc);
    }

    /**
     * Created once per presenter and shared by all three load methods. Field initializers run at
     * construction, so the model is set before any load call even though it is declared after two
     * of them.
     */
    ComicModel model=new ComicModel();

    /**
     * Passes cartoonId to removeCollect with a FlagCallback, whose Boolean result reaches the view
     * through setStopped.
     */
    public void loadFlag(String cartoonId) {
        ComicModel cm=model;
        ResultPairCallback arc=new FlagCallback(this);
        cm.removeCollect(cartoonId, arc);
    }
}
