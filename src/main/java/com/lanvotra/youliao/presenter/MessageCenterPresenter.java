/*
 * Issues seven requests on one VideoModel and pairs each with a dedicated callback that reports to
 * a PrimaryBindingListener view. Three list-style requests return a HomeCategory plus an int
 * through ResultPairCallback and end in bindPrimary, bindSecondary or bindTertiary. Four
 * single-subject requests return a Boolean through SuccessCallback and each ends in its own
 * setter. Every failure ends in updateLabel. Method names do not follow the model calls, so each
 * method below states its mapping.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class MessageCenterPresenter extends BasePresenter {

    /**
     * Package-private and shared by all seven requests of one presenter.
     */
    VideoModel model = new VideoModel();

    // Static accessors through which the callbacks reach the protected view and dispatcher.
    public static Object viewForPageSucceeded(MessageCenterPresenter presenter) {
        // Every post accessor in this class forwards to post unchanged and every viewFor accessor
        // returns mView; they differ only in which callback calls them.
        return presenter.mView;
    }

    public static void postDetailSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postDetailFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForDetailFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForDetailSucceeded(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static void postListSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postListFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postPageSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postPageFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForListFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForListSucceeded(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static void postReadSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postReadFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForReadFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForReadSucceeded(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static void postDeleteSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postDeleteFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForDeleteFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForDeleteSucceeded(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForPageFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static void postMarkSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postMarkFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForMarkFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForMarkSucceeded(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static void postSwitchSucceeded(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postSwitchFailed(MessageCenterPresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForSwitchFailed(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSwitchSucceeded(MessageCenterPresenter presenter) {
        return presenter.mView;
    }

    /**
     * index, id and code pass straight to getVideoList; the int the model later returns is what
     * MessageCenterListCallback passes to bindPrimary or updateLabel.
     */
    public void fetchList(int index, int id, String code) {
        model.getVideoList(index, id, code, new MessageCenterListCallback(this));
    }

    /**
     * Calls addCollect with subject; MessageCenterMarkCallback posts the Boolean to setFailed and
     * any failure to updateLabel with index 1.
     */
    public void fetchPage(String subject) {
        model.addCollect(subject, new MessageCenterMarkCallback(this));

    }

    /**
     * Calls followAuthor; MessageCenterDeleteCallback posts the Boolean to setPaused.
     */
    public void fetchDetail(String subject) {
        model.followAuthor(subject, new MessageCenterDeleteCallback(this));

    }

    /**
     * Calls removeCollect; MessageCenterSwitchCallback posts the Boolean to setLoaded.
     */
    public void markRead(String subject) {
        model.removeCollect(subject, new MessageCenterSwitchCallback(this));
    }

    /**
     * Calls unfollowAuthor; MessageCenterReadCallback posts the Boolean to setBusy.
     */
    public void switchSetting(String subject) {
        model.unfollowAuthor(subject, new MessageCenterReadCallback(this));
    }

    /**
     * Calls getAuthorVideos with all four arguments unchanged; MessageCenterPageCallback posts a
     * HomeCategory to bindTertiary, keyed by the int the model returns.
     */
    public void deleteItem(int index, String id, int score, String board) {
        model.getAuthorVideos(index, id, score, board, new MessageCenterPageCallback(this));
    }

    /**
     * Calls getCategoryVideos with all five arguments unchanged; MessageCenterDetailCallback posts
     * a HomeCategory to bindSecondary under the model's int.
     */
    public void updateItem(int index, String id, int limit, int requirement, String indices) {
        model.getCategoryVideos(index, id, limit, requirement, indices, new MessageCenterDetailCallback(this));
    }
}
