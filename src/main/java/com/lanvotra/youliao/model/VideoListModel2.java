/*
 * Three paged video-list loaders that share one pattern: build a GET request from an ApiUrls
 * endpoint, check the reply's code, map entries to VideoBean and post the list to onFirstResult on
 * the main thread via a Handler. loadVideosByCategory reads a top-level "data" array, while
 * loadVideosBySubCategory and loadLatestVideos read "data.list". Failures call onSecondResult
 * directly on the response thread, and the caller's flag is passed back unchanged in every
 * callback.
 */
package com.lanvotra.youliao.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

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

public class VideoListModel2 {

    /**
     * Fetches a page of 12 videos for the given category id, which is sent as the cate_id
     * parameter.
     */
    public void loadVideosByCategory(int flag, int page, String categoryId, ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getRecommendCateUrl();
        HttpRequest request = (HttpRequest) ((HttpRequest) ((HttpRequest) HttpClient.get(url).addParam("cate_id", categoryId)).addParamInt("page", page)).addParamInt("size", 12);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                String body = (String)response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    // A missing or non-numeric code reads as 0 and is reported as a failure with
                    // the server's msg.
                    if (1 != object.optInt("code")) {
                        callback.onSecondResult(flag, object.optString("msg"));
                        return;
                    }
                    // When the reply has no "data" key this method sends no callback at all,
                    // whereas VideoFeedModel reports "data is null".
                    if (object.has("data")) {
                        JSONArray array = object.optJSONArray("data");
                        final List<VideoBean> videoBeans = new ArrayList<>();
                        // If "data" is not an array, optJSONArray gives null and the caller still
                        // receives an empty list as a success.
                        if (null != array) {
                            JSONObject jsonObject = null;
                            for (int i = 0; i < array.length(); i++) {
                                jsonObject = array.optJSONObject(i);
                                VideoBean videoBean = new VideoBean();
                                videoBean.setId(jsonObject.optString("video_id"));
                                videoBean.setName(jsonObject.optString("title"));
                                videoBean.setVideoImage(jsonObject.optString("img"));
                                // is_vip is stored via setIsBuy as an int, 0 when the key is
                                // missing.
                                videoBean.setIsBuy(jsonObject.optInt("is_vip"));
                                videoBean.setWatchTimes(jsonObject.optString("play_num"));
                                videoBean.setTime(jsonObject.optString("video_time"));
                                // Only this loader and loadLatestVideos record create_time as the
                                // update time.
                                videoBean.setUpdateTime(jsonObject.optString("create_time"));
                                videoBeans.add(videoBean);
                            }
                        }
                        @SuppressLint("HandlerLeak")
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // videoBeans is final so the anonymous Handler can capture it, and
                                // it is fully filled before the message is posted.
                                callback.onFirstResult(flag, videoBeans);
                            }
                        };
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSecondResult(flag, "data is error");
                }
            }
        });
    }

    /**
     * Sends cate2_id, page, a fixed type of 1 and a page size of 12; unlike the category loader,
     * the videos sit under "data.list" and create_time is not read.
     */
    public void loadVideosBySubCategory(int flag, int page, String subCategoryId, ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getCate2ListUrl();
        HttpClient.init();
        HttpRequest request = (HttpRequest) ((HttpRequest) ((HttpRequest) ((HttpRequest) HttpClient.get(url).addParam("cate2_id", subCategoryId)).addParamInt("page", page)).addParamInt("type", 1)).addParamInt("size", 12);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    if (1 != object.optInt("code")) {
                        callback.onSecondResult(flag, object.optString("msg"));
                        return;
                    }
                    if (object.has("data")) {
                        // optJSONObject returns null when "data" is not an object; the null check
                        // below then skips parsing and an empty list is delivered.
                        object = object.optJSONObject("data");
                        final List<VideoBean> videoBeans = new ArrayList<>();
                        // A reply with "data" but no "list" also succeeds with an empty list; only
                        // a missing "data" key produces no callback.
                        if (null != object && object.has("list")) {
                            JSONArray array = object.optJSONArray("list");
                            if (null != array) {
                                JSONObject jsonObject = null;
                                for (int i = 0; i < array.length(); i++) {
                                    jsonObject = array.optJSONObject(i);
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setId(jsonObject.optString("video_id"));
                                    videoBean.setName(jsonObject.optString("title"));
                                    videoBean.setVideoImage(jsonObject.optString("img"));
                                    videoBean.setIsBuy(jsonObject.optInt("is_vip"));
                                    videoBean.setWatchTimes(jsonObject.optString("play_num"));
                                    videoBean.setTime(jsonObject.optString("video_time"));
                                    videoBeans.add(videoBean);
                                }
                            }
                        }
                        // The Handler is bound to the main looper, so onFirstResult runs on the UI
                        // thread regardless of which thread delivered the response.
                        @SuppressLint("HandlerLeak")
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(flag, videoBeans);
                            }
                        };
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON in the body ends in "data is error", reported on the response
                    // thread.
                    callback.onSecondResult(flag, "data is error");
                }
            }
        });
    }

    /**
     * Fetches the newest videos, 12 per page, using the page_size parameter rather than the size
     * parameter the other two loaders send.
     */
    public void loadLatestVideos(int flag, int page, ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getNewUpdateListUrl();
        HttpRequest request = (HttpRequest) ((HttpRequest) HttpClient.get(url).addParamInt("page", page)).addParamInt("page_size", 12);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                String body = (String) response.getBody();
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
                    // The list is created before the "data" check but delivered only inside it, so
                    // a missing "data" key again yields no callback.
                    final List<VideoBean> videoBeans = new ArrayList<>();
                    if (object.has("data")) {
                        object = object.optJSONObject("data");
                        // A "data" value that is not an object or lacks "list" leads to an empty
                        // list reported as success.
                        if (null != object && object.has("list")) {
                            JSONArray array = object.optJSONArray("list");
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
                                    videoBean.setIsBuy(jsonObject.optInt("is_vip"));
                                    // create_time maps to the update time; for example an entry
                                    // {"video_id":"7","create_time":"x"} gives a bean with id "7"
                                    // and update time "x", with other string fields empty and
                                    // is_vip 0.
                                    videoBean.setUpdateTime(jsonObject.optString("create_time"));
                                    videoBeans.add(videoBean);
                                }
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
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, and it is reported as "data is error".
                    e.printStackTrace();
                    callback.onSecondResult(flag, "data is error");
                }
            }
        });
    }
}
