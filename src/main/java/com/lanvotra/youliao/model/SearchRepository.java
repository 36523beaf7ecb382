/*
 * Runs a paged keyword search and returns the matching videos through a ResultPairCallback. The
 * caller's what value is echoed in each callback to tell replies apart. It fails with
 * onSecondResult on a null response, an empty body, a code other than 1, a missing data field or
 * malformed JSON. A parsed list is delivered through onFirstResult on the main looper.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.ApiUrls;
import app.bean.VideoBean;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 搜索页数据层 */
public class SearchRepository {

    /** 搜索视频 */
    public void searchVideos(int what, int page, String keyword ,ResultPairCallback callback){
        HttpClient.init();
        // The page comes from the caller, and the page size is fixed at 10. A caller paging
        // forward can treat fewer than 10 results as the last page.
        HttpClient.request(ApiUrls.getInstance().getSearchListUrl())
                .param("keyword", keyword)
                .param("page", page)
                .param("size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null == response) {
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String respData = (String) response.body();
                        if(TextUtils.isEmpty(respData)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        try {
                            JSONObject respObj = new JSONObject(respData);
                            if (1 != respObj.optInt("code")){
                                String responseMsg = respObj.optString("msg");
                                callback.onSecondResult(what, responseMsg);
                                return;
                            }

                            // When "data" is absent, "data is null" is reported.
                            if (respObj.has("data")) {
                                // If data is not an array, the list stays empty and still counts
                                // as a success. For example, data:{} delivers an empty list.
                                JSONArray array = respObj.optJSONArray("data");
                                List<VideoBean> videoBeans = new ArrayList<>();
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject videoObj = array.optJSONObject(i);
                                        VideoBean videoBean = new VideoBean();
                                        videoBean.setId(videoObj.optString("video_id"));
                                        videoBean.setName(videoObj.optString("title"));
                                        // Missing keys become "" or 0, because each field is read
                                        // with opt methods.
                                        videoBean.setIsBuy(videoObj.optInt("is_vip"));
                                        videoBean.setTime(videoObj.optString("video_time"));
                                        videoBean.setWatchTimes(videoObj.optString("play_num"));
                                        videoBean.setLabels(videoObj.optString("tags"));
                                        videoBean.setVideoImage(videoObj.optString("img"));
                                        videoBean.setCategoryTitle(videoObj.optString("cate2"));
                                        videoBeans.add(videoBean);
                                    }
                                }

                                // The handler posts to the main looper, so onFirstResult runs on
                                // the UI thread while failures are reported on the response
                                // thread.
                                final Handler uiHandler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what, videoBeans);
                                    }
                                };
                                uiHandler.sendEmptyMessage(1);
                            } else {
                                callback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
