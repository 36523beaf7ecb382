/*
 * Forwards two id-based requests to a PostModel, each paired with a callback that reports back
 * through this presenter's view.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.PostModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class AccountPresenter3 extends BasePresenter {

    PostModel model = new PostModel();

    public void checkAccount(String id) {
        model.likePost(id, new VerifyCallback(this));
    }

    public void requestToken(String contentId) {
        model.getPostDetail(contentId, new TokenCallback(this));
    }
}
