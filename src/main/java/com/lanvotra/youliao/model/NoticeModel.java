/*
 * Each call is forwarded unchanged to a NovelModel owned by this instance: fetchNotices goes to
 * addCollect and fetchNoticePage goes to loadNovelDetail. Results arrive on the given callback
 * without any change.
 */
package com.lanvotra.youliao.model;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

/**
 * 小说详情与加入书架，请求由 NovelModel 发出
 */
public class NoticeModel {
    private final NovelModel novelModel = new NovelModel();

    /**
     * 加入书架，已在书架上时移出书架
     */
    public void fetchNotices(String novelId, boolean isCollect, SuccessCallback callback) {
        novelModel.addCollect(novelId, isCollect, callback);
    }

    /**
     * 小说详情，type 为小说类型（1 文字，其它为有声）
     */
    public void fetchNoticePage(String novelId, int type, SuccessCallback callback) {
        novelModel.loadNovelDetail(novelId, type, callback);
    }
}
