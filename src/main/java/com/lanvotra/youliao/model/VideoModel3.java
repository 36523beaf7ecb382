/*
 * Sends two POST requests with the stored user id and a type of 1. One goes to the batch-remove
 * URL with a list of video ids, and the other goes to the history URL and turns the reply into
 * VideoBean objects. Both use the same reply check: a null response, an empty body, a code other
 * than 1 or a parse error calls onFail on the thread that delivers onResponse. Only successes are
 * posted to the main thread, through a Handler on the main Looper.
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
import app.bean.VideoBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import response.HttpResponse;

public class VideoModel3 {

    /**
     * @param str           以逗号分隔的视频 id
     * @param successCallback
     */
    public void removeVideos(String str, SuccessCallback successCallback) {

        // 去掉最后一个逗号及其后的内容
        if (!TextUtils.isEmpty(str)) {
            // Everything from the last comma onward is dropped. "12,34," becomes "12,34", but
            // "12,34" becomes "12", so the input must end with a comma for every id to be sent. A
            // string with no comma is sent unchanged.
            int i = str.lastIndexOf(",");
            if (i >= 0) {
                str = str.substring(0, i);
            }
        }

        // init() is called before each request in this class, ahead of post().
        HttpClient.init();
        // type is sent as the int 1 here and in getRecommendVideos; video_ids is the trimmed
        // string from above.
        HttpClient.post(ApiUrls.getInstance().getRemoveHistoryBatchUrl())
                .param("uid", PrefsManager.getUserId())
                .param("video_ids", str)
                .param("type", 1)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            successCallback.onFail("data is null");
                            return;
                        }
                        String data = (String) response.getBody();
                        if (TextUtils.isEmpty(data)) {
                            successCallback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(data);


                            // A missing code reads as 0 and fails, with msg, or "" if msg is
                            // absent, as the failure text.
                            int retCode = jsonObject.optInt("code");
                            if (1 != retCode) {
                                successCallback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            // Success carries only true. The Handler moves it to the main thread
                            // and ignores the what value 1.
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    successCallback.onSuccess(true);
                                }
                            };
                            handler.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            successCallback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * @param successCallback
     */
    public void getRecommendVideos(SuccessCallback successCallback) {
        HttpClient.init();
        // Reads the list from getHistoryUrl() for the stored user id.
        HttpClient.post(ApiUrls.getInstance().getHistoryUrl())
                .param("uid", PrefsManager.getUserId())
                .param("type", 1)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            successCallback.onFail("data is null");
                            return;
                        }
                        String data = (String) response.getBody();
                        if (TextUtils.isEmpty(data)) {
                            successCallback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject response_object = new JSONObject(data);
                            int retCode = response_object.optInt("code");
                            if (1 != retCode) {
                                successCallback.onFail(response_object.optString("msg"));
                                return;
                            }
                            // A reply without data fails with "data is null". data that is present
                            // but not an array gives an empty list, which is delivered as success.
                            if (response_object.has("data")) {
                                JSONArray jsonArray = response_object.optJSONArray("data");
                                final ArrayList<VideoBean> recommendList = new ArrayList<VideoBean>();
                                if (jsonArray != null) {
                                    int len = jsonArray.length();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                                        VideoBean item = new VideoBean();
                                        item.setVideoImage(jsonObject.optString("img"));
                                        // is_vip is stored as the isBuy flag. Missing numeric
                                        // fields read as 0 and missing strings as "".
                                        item.setIsBuy(jsonObject.optInt("is_vip"));
                                        item.setId(jsonObject.optString("video_id"));
                                        item.setName(jsonObject.optString("title"));
                                        item.setWatchTimes(jsonObject.optString("play_num"));
                                        item.setTime(jsonObject.optString("video_time"));
                                        item.setCategoryTitle(jsonObject.optString("cate2"));
                                        item.setLabels(jsonObject.optString("tags"));
                                        // Every item starts unchecked on each load, whatever was
                                        // selected before.
                                        item.setChecked(false);

                                        item.setType(jsonObject.optInt("video_type"));
                                        recommendList.add(item);
                                    }
                                }
                                // recommendList is handed to onSuccess on the main thread once
                                // every element has been read.
                                Handler handler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        successCallback.onSuccess(recommendList);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            } else {
                                successCallback.onFail("data is null");
                            }
                        } catch (JSONException e) {
                            // Reached only when the body is not a JSON object; the caller gets
                            // "data is error".
                            e.printStackTrace();
                            successCallback.onFail("data is error");
                        }
                    }
                });
    }
}
