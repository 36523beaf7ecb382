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
import app.bean.CartoonBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import response.HttpResponse;

/**
 * Network model for comic lists.
 */
public class ComicModel {
    /**
     * Fetches one page of 15 comics in the given category. On success, an ArrayList of CartoonBean
     * goes to onFirstResult with the caller's what.
     */
    public void getComicList(final int what, int page, String cateId, final ResultPairCallback resultCallback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getComicCateListUrl())
                .param("page", page)
                .param("page_size", 15)
                .param("cate_id", cateId)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            resultCallback.onSecondResult(3, "data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            resultCallback.onSecondResult(3, "data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                resultCallback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }
                            if (jsonObject.has("data")) {
                                JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                                // The list exists before parsing, so a reply without "list"
                                // delivers an empty list.
                                ArrayList<CartoonBean> cartoonBeans = new ArrayList<>();
                                if (dataJsonObj.has("list")) {
                                    JSONArray listArray = dataJsonObj.optJSONArray("list");
                                    if (listArray != null) {
                                        for (int i = 0; i < listArray.length(); i++) {
                                            JSONObject itemJsonObj = listArray.optJSONObject(i);
                                            CartoonBean cartoonBean = new CartoonBean();
                                            cartoonBean.setCartoonId(itemJsonObj.optString("comic_id"));
                                            cartoonBean.setCartoonPic(itemJsonObj.optString("img"));
                                            cartoonBean.setCartoonTitle(itemJsonObj.optString("title"));
                                            // A missing num gives a chapter count of 0.
                                            cartoonBean.setCartoonChapterCount(itemJsonObj.optInt("num"));
                                            // When score is absent, the fallback "0.0" parses to
                                            // 0.0f.
                                            cartoonBean.setCartoonRating(Float.valueOf(itemJsonObj.optString("score", "0.0")));
                                            cartoonBeans.add(cartoonBean);
                                        }
                                    }
                                }

                                // cartoonBeans is captured by the Handler and must stay
                                // effectively final; delivery happens on the main looper.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        resultCallback.onFirstResult(what, cartoonBeans);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onSecondResult(3, "data is error");
                        }
                    }
                });
    }
}
