/*
 * Turns order actions into VideoActionModel calls, each paired with its own callback, all of which
 * report to one view treated as a RowQueueListener.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoActionModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class OrderPresenter extends BasePresenter {

    VideoActionModel model = new VideoActionModel();

    /**
     * Only this page load carries an index through to the view; the four id-based actions below
     * report failures at fixed index 1.
     */
    public void loadOrderPage(int index, int limit) {
        model.loadVideos(index, limit, new OrderListCallback(this));
    }

    public void deleteOrder(String id) {
        model.collectVideo(id, new DeleteCallback(this));
    }

    public void reportOrder(String id) {
        model.uncollectVideo(id,new ReportCallback(this));
    }

    public void refundOrder(String id) {
        model.unfollowAuthor(id, new RefundCallback(this));
    }

    public void cancelOrder(String id) {
        model.followAuthor(id, new CancelCallback(this));
    }
}
