/*
 * Hands page, size and category to ComicCategoryModel.loadComicList, along with a PagedCallback2
 * built on this presenter.
 */
package com.lanvotra.youliao.presenter;

import com.lanvotra.youliao.model.ComicCategoryModel;
import com.lanvotra.youliao.presenter.base.BasePresenter;

public class PagedPresenter extends BasePresenter {

    ComicCategoryModel model = new ComicCategoryModel();

    public void loadPage(int page, int size, String category) {
        model.loadComicList(page, size, category, new PagedCallback2(this));
    }
}
