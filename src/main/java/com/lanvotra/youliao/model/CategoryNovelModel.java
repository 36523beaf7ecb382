/*
 * Fetches one page of novels for a category and turns the JSON reply into NovelBean objects for a
 * ResultPairCallback. loadNovels sends cate_id, page and a fixed page size of 15, then checks the
 * reply in order: a missing response, an empty body, a code other than 1, and a missing data key
 * each end in onSecondResult with the caller's what. Only a good reply reaches onFirstResult, and
 * that call is posted to the main looper.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.NovelBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

/**
 * 小说分类列表
 */
public class CategoryNovelModel {

    /**
     * what comes back unchanged in every callback, so one listener can tell several requests
     * apart. Results arrive asynchronously, and the method returns before any callback runs.
     */
    public void loadNovels(final int what, String categoryId, int page, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getNovelCateListUrl());
        httpRequest
                .addParam("cate_id", categoryId)
                .addParam("page", page)
                .addParam("page_size", 15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null == response) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            // Any code but 1 counts as a server failure and passes the server's
                            // msg on, including a missing code, which optInt reads as 0.
                            if (1 != code) {
                                callback.onSecondResult(what, jsonRoot.optString("msg"));
                                return;
                            }
                            if (jsonRoot.has("data")) {
                                JSONArray jsonArray = jsonRoot.optJSONArray("data");
                                final ArrayList<NovelBean> novelBeans = new ArrayList<>();
                                // A data value that is not an array gives null here, and the page
                                // is then delivered as an empty list rather than as an error.
                                if (null != jsonArray) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject item = jsonArray.optJSONObject(i);
                                        NovelBean novelBean = new NovelBean();
                                        novelBean.setId(item.optString("novel_id"));
                                        novelBean.setName(item.optString("title"));
                                        novelBean.setImg(item.optString("img"));
                                        novelBean.setLabel(item.optString("cate_name"));
                                        // Every novel from this list is marked with type 1,
                                        // whatever the server sends.
                                        novelBean.setNovelType(1);
                                        novelBeans.add(novelBean);
                                    }
                                }
                                // The success callback is posted to the main thread through a
                                // one-off Handler, while the failure paths above call the callback
                                // directly on the thread that runs onResponse.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what, novelBeans);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                callback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
