/*
 * Issues five video-related requests on one VideoModel2 and pairs each with its own callback
 * class; all of these callbacks report to a KeyAttachListener4 view. The callbacks go through the
 * static accessors here to queue work and read mView, and each Runnable they post reads the view
 * at run time. Map each public method by its call rather than its name: submitComment calls
 * addToWatchLater, replyComment calls removeFromWatchLater, reportComment calls getVideoDetail,
 * likeComment calls addFavorite and deleteComment calls removeFavorite.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CommentPresenter2 extends BasePresenter {

    /**
     * Package-private and created once per presenter; every request below shares it.
     */
    VideoModel2 model = new VideoModel2();

    // Static accessors through which the callbacks reach the protected view and dispatcher.
    public static void postSubmitSucceeded(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postSubmitFailed(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    /**
     * Each post method here forwards its Runnable to post unchanged and each viewFor method
     * returns mView, so the Succeeded and Failed pairs differ only in which callback calls them.
     */
    public static Object viewForLikeFailed(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForLikeSucceeded(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static void postReportSucceeded(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postReportFailed(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForReportFailed(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForReportSucceeded(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static void postDeleteSucceeded(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postDeleteFailed(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForDeleteFailed(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForDeleteSucceeded(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForSubmitFailed(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForSubmitSucceeded(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static void postReplySucceeded(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postReplyFailed(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForReplyFailed(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static Object viewForReplySucceeded(CommentPresenter2 presenter) {
        return presenter.mView;
    }

    public static void postLikeSucceeded(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void postLikeFailed(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    /**
     * The addToWatchLater result reaches setFailed2.
     */
    public void submitComment(String id) {
        // Every request method passes id through unchanged and creates a fresh callback, so
        // concurrent requests never share callback state.
        model.addToWatchLater(id, new CommentLikeCallback(this));
    }

    /**
     * The removeFromWatchLater result reaches setLoaded2.
     */
    public void replyComment(String id) {
        model.removeFromWatchLater(id, new CommentReplyCallback(this));
    }

    /**
     * The getVideoDetail result comes back as a VideoDetailBean and goes to attachKeyListener via
     * CommentSubmitCallback; a String failure goes to reportError.
     */
    public void reportComment(String id) {
        model.getVideoDetail(id, new CommentSubmitCallback(this));
    }

    /**
     * The addFavorite result reaches setPaused2.
     */
    public void likeComment(String id) {
        model.addFavorite(id, new CommentDeleteCallback(this));
    }

    /**
     * The removeFavorite result reaches setHidden.
     */
    public void deleteComment(String id) {
        model.removeFavorite(id, new CommentReportCallback(this));
    }

}
