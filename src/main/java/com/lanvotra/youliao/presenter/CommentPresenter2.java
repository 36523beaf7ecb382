package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoModel2;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CommentPresenter2 extends BasePresenter {

    /**
     * Each public method creates a fresh callback, so concurrent requests of different kinds
     * report back independently.
     */
    VideoModel2 model = new VideoModel2();

    // Static accessors through which the callbacks reach the protected view and dispatcher.
    public static void postSubmitSucceeded(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    /**
     * Every accessor here either returns the same mView or calls the same post. The outcome in the
     * name only marks which callback uses it.
     */
    public static void postSubmitFailed(CommentPresenter2 presenter, Runnable runnable) {
        presenter.post(runnable);
    }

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
     * The getVideoDetail result arrives as a VideoDetailBean at attachKeyListener.
     */
    public void submitComment(String id) {
        model.getVideoDetail(id, new CommentSubmitCallback(this));
    }

    /**
     * The addToWatchLater result reaches setLoaded2.
     */
    public void replyComment(String id) {
        model.addToWatchLater(id, new CommentReplyCallback(this));
    }

    /**
     * The removeFromWatchLater result reaches setHidden.
     */
    public void reportComment(String id) {
        model.removeFromWatchLater(id, new CommentReportCallback(this));
    }

    /**
     * The addFavorite result reaches setFailed2.
     */
    public void likeComment(String id) {
        model.addFavorite(id, new CommentLikeCallback(this));
    }

    /**
     * The removeFavorite result reaches setPaused2.
     */
    public void deleteComment(String id) {
        model.removeFavorite(id, new CommentDeleteCallback(this));
    }

}
