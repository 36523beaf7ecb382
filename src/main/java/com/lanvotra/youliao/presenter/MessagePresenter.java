/*
 * Loads a page of messages through a VideoFeedRepository it owns. Each request gets a new
 * MessageCallback, and the static helpers let that callback post work and read the inherited
 * mView.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoFeedRepository;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class MessagePresenter extends BasePresenter {

    private VideoFeedRepository model = new VideoFeedRepository();

    public MessagePresenter() {
    }

    // Used by the result callback to post view updates and reach the view.
    public static void dispatchSuccess(MessagePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static void dispatchError(MessagePresenter presenter, Runnable runnable) {
        presenter.post(runnable);
    }

    public static Object viewForError(MessagePresenter presenter) {
        return presenter.mView;
    }

    public static Object viewForSuccess(MessagePresenter presenter) {
        return presenter.mView;
    }

    public void loadMessages(int i, int pageSize) {
        // i and pageSize go to loadVideoFeed unchanged, with no bounds checks here.
        model.loadVideoFeed(i, pageSize,
                new MessageCallback(this));
    }
}
