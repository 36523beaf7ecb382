/*
 * Forwards loadPage with its request tag unchanged to its own HomeModel's loadHome.
 */
package com.lanvotra.youliao.model;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

/**
 * 漫画分类页：banner 与分类标签，请求由 HomeModel 发出
 */
public class PageModel {
    private final HomeModel homeModel = new HomeModel();

    public void loadPage(int what, ResultPairCallback callback) {
        homeModel.loadHome(what, callback);
    }
}
