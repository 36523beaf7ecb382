/*
 * Loads one page of the video feed and maps each entry of the reply's "data" array to a VideoBean.
 * Error cases call onSecondResult directly on the response thread with "data is null", the
 * server's msg, or "data is error" for bad JSON. A parsed list is posted to onFirstResult on the
 * main thread through a Handler, with the caller's flag echoed back.
 */
package com.lanvotra.youliao.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.bean.ApiUrls;
import app.bean.VideoBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFeedModel {

    public void loadVideos(int flag, int page, ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getTxListUrl();
        // Only page is sent; no page size parameter goes with it.
        HttpRequest request = (HttpRequest) HttpClient.get(url).addParamInt("page", page);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                // The full body is logged at error level under a fixed tag before any checks,
                // including when it is empty.
                Log.e("dwadwa", "body is " + body);
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    if (object.optInt("code") != 1) {
                        callback.onSecondResult(flag, object.optString("msg"));
                        return;
                    }
                    final List<VideoBean> videoBeans = new ArrayList<>();
                    // When "data" is present but not an array, optJSONArray returns null and an
                    // empty list is still delivered as a success; only a missing "data" key
                    // reports failure.
                    if (object.has("data")) {
                        JSONArray array = object.optJSONArray("data");

                        if (null != array) {
                            JSONObject jsonObject = null;
                            for (int i = 0; i < array.length(); i++) {
                                jsonObject = array.optJSONObject(i);
                                VideoBean videoBean = new VideoBean();
                                videoBean.setId(jsonObject.optString("video_id"));
                                videoBean.setName(jsonObject.optString("title"));
                                videoBean.setWatchTimes(jsonObject.optString("play_num"));
                                videoBean.setTime(jsonObject.optString("video_time"));
                                videoBean.setVideoImage(jsonObject.optString("img"));
                                // is_vip is stored through setIsBuy; missing numeric fields become
                                // 0 and missing strings become empty.
                                videoBean.setIsBuy(jsonObject.optInt("is_vip"));
                                videoBeans.add(videoBean);
                            }
                        }
                        @SuppressLint("HandlerLeak")
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(flag, videoBeans);
                            }
                        };
                        // The list is final and complete before the message is sent, so the
                        // main-thread callback sees every parsed item.
                        handler.sendEmptyMessage(1);
                    } else {
                        callback.onSecondResult(flag, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSecondResult(flag, "data is error");
                }
            }
        });
    }
}
