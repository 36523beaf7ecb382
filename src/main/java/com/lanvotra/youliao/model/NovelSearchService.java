/*
 * Searches novels by keyword one page at a time and turns the JSON reply into a list of NovelBean
 * items. searchNovels sends keyword, page and a fixed page size, then parses the reply in the
 * response callback. A reply only counts as success when code is 1 and data is present, and then
 * the list reaches onFirstResult through a main-looper Handler. A null or empty body, a non-1
 * code, missing data or malformed JSON each go to onSecondResult. Every result carries the
 * caller's what value so several searches can be told apart.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.NovelBean;
import callback.ResponseCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

/**
 * 按关键词分页搜索小说列表。
 */
public class NovelSearchService {

    /**
     * @param pageIndex 当前页
     */
    public void searchNovels(final int what, int pageIndex, String keyword, final ResultPairCallback callback) {
        HttpClient.init();
        // Page size is fixed at 12 and pageIndex is passed through unchanged, so the caller keeps
        // track of which page it asked for.
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getNovelSearchUrl())
                .param("keyword", keyword)
                .paramInt("page", pageIndex)
                .paramInt("page_size", 12);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response and an empty body both reach the caller as the same "data is
                // null" text.
                if (response == null) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt gives 0 when code is missing or not numeric, so only an explicit 1 is
                    // success; any other code forwards the server's msg, or "" if msg is absent.
                    if (1 == jsonObject.optInt("code")) {
                        final ArrayList<NovelBean> beans = new ArrayList<>();
                        // A code-1 reply without data is a failure, but data without a list, or
                        // with a null list, still yields an empty list through onFirstResult.
                        if (jsonObject.has("data")) {
                            JSONObject dataO = jsonObject.optJSONObject("data");
                            if (dataO != null && dataO.has("list")) {
                                JSONArray listJsonArray = dataO.optJSONArray("list");

                                if (listJsonArray != null) {
                                    for (int i = 0; i < listJsonArray.length(); i++) {
                                        // Each item maps type, cate_name, novel_id, img and title;
                                        // absent fields become 0 or "" through the opt accessors.
                                        NovelBean novelBean = new NovelBean();
                                        JSONObject item = listJsonArray.optJSONObject(i);
                                        novelBean.setNovelType(item.optInt("type"));
                                        novelBean.setLabel(item.optString("cate_name"));
                                        novelBean.setId(item.optString("novel_id"));
                                        novelBean.setImg(item.optString("img"));
                                        novelBean.setName(item.optString("title"));
                                        beans.add(novelBean);
                                    }
                                }
                            }
                            // Success is posted through a Handler on the main looper so
                            // onFirstResult runs on the main thread; the message number 1 carries
                            // nothing, and beans reaches the handler by capture.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, beans);
                                }
                            }.sendEmptyMessage(1);
                        } else {
                            callback.onSecondResult(what, "data is null");
                        }
                    } else {
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported as "data is error", which differs from the "data
                    // is null" text used for missing content.
                    e.printStackTrace();
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }
}
