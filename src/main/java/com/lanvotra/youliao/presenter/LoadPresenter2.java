/*
 * Requests content for a string id from ChapterContentModel, passing the fixed first argument 1,
 * with LoadCallback routing the result back.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.ChapterContentModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class LoadPresenter2 extends BasePresenter {

    private ChapterContentModel model = new ChapterContentModel();

    public void loadData(String id) {
        model.loadChapterContent(1, id, new LoadCallback(this));
    }
}
