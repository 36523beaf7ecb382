/*
 * Requests one page of items for a user from a VideoPageLoader, with CollectCallback routing the
 * answer back to this presenter's view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.VideoPageLoader;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class CollectPresenter extends BasePresenter {

    private VideoPageLoader model = new VideoPageLoader();

    public void loadCollectPage(int userId, int page, int size) {
        model.loadVideoPage(userId, page, size, new CollectCallback(this));
    }
}
