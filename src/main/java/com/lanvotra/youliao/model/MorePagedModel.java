/*
 * Passes the request tag, category id and page number unchanged to its own CategoryNovelModel,
 * which delivers each result through the callback.
 */
package com.lanvotra.youliao.model;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

/**
 * 小说分类列表分页，请求由 CategoryNovelModel 发出
 */
public class MorePagedModel {
    private final CategoryNovelModel novelModel = new CategoryNovelModel();

    public void loadPage(int what, String cateId, int page, ResultPairCallback callback) {
        novelModel.loadNovels(what, cateId, page, callback);
    }
}
