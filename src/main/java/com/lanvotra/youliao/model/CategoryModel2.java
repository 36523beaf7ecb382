/*
 * Requests live-index items starting from a given id. It parses the first entry of the response's
 * "cate" array into a CategoryGroup of VideoAd items and hands that group to a ResultPairCallback,
 * tagged with the caller's what value. A successful result is posted to the main looper through a
 * one-off Handler. Each failure path (null response, empty body, a code other than 1, missing
 * "data" or "cate", JSON failure) calls onSecondResult directly from inside the response callback.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.CategoryGroup;
import app.bean.VideoAd;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import response.HttpResponse;

public class CategoryModel2 {

    /**
     * The what value is passed back unchanged with every result so the caller can tell requests
     * apart. startId goes out as start_id with a fixed page size, and the start_id found in the
     * response is stored on the returned group through setStartId.
     */
    public void getCategoryVideos(int what, int startId, ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getLiveIndexUrl();
        HttpClient.getInstance();
        // size is sent as the string "50", while start_id is sent as an integer parameter.
        HttpClient.request(url).putString("size", "50").putInt("start_id", startId)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        String body = (String) response.body();
                        // The whole raw body is logged at error level on every response that is
                        // not null.
                        Log.e("dwadwaidjaiwod", "body is " + body);
                        if (TextUtils.isEmpty(body)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // optInt returns 0 when "code" is missing or not numeric, so such a
                            // body counts as a failure and the server's "msg" is passed on, or an
                            // empty string when "msg" is absent.
                            if (1 != jsonObject.optInt("code")) {
                                callback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }

                            if (jsonObject.has("data")) {
                                // getJSONObject throws JSONException when "data" is present but is
                                // not an object, which ends in the catch block and reports "data
                                // is error".
                                JSONObject dataObj = jsonObject.getJSONObject("data");

                                // Without a "cate" key the error callback is invoked.
                                if (dataObj.has("cate")) {

                                    JSONArray cateArr = dataObj.optJSONArray("cate");
                                    // The group is created before the array check, so an empty or
                                    // non-array "cate" still delivers an empty CategoryGroup as a
                                    // success rather than an error.
                                    final CategoryGroup group = new CategoryGroup();
                                    if (null != cateArr && cateArr.length() > 0) {
                                        // Only index 0 is read, and later categories in the array
                                        // are ignored; getJSONObject throws here if that entry is
                                        // not an object.
                                        JSONObject itemObj = cateArr.getJSONObject(0);

                                        if (itemObj.has("list")) {
                                            JSONArray videoArr = itemObj.optJSONArray("list");
                                            final ArrayList<VideoAd> videoList = new ArrayList<>();
                                            // When "list" exists but is empty or not an array,
                                            // setBeans still receives an empty list; when the key
                                            // is absent, setBeans is never called.
                                            if (null != videoArr && videoArr.length() > 0) {
                                                for (int i = 0; i < videoArr.length(); i++) {
                                                    JSONObject videoObj = videoArr.optJSONObject(i);
                                                    final VideoAd video = new VideoAd();
                                                    // is_ad must equal exactly 1 to mark an
                                                    // advertisement, and only then is "url" copied
                                                    // through setAdUrl; for other items setAdUrl is not
                                                    // called at all.
                                                    boolean isAd = videoObj.optInt("is_ad") == 1;
                                                    if (isAd) {
                                                        video.setAdUrl(videoObj.optString("url"));
                                                    }
                                                    video.setIsAd(isAd);
                                                    video.setImageUrl(videoObj.optString("img"));
                                                    video.setVideoId(videoObj.optInt("video_id"));
                                                    video.setAuthor(videoObj.optString("author"));
                                                    video.setAuthorImg(videoObj.optString("author_img"));
                                                    video.setOnlineNumber(videoObj.optInt("online_number"));
                                                    videoList.add(video);
                                                }
                                            }
                                            group.setBeans(videoList);
                                        }
                                        // These three fields are read from the first category
                                        // whether or not it has a "list"; missing keys become 0 or
                                        // an empty string.
                                        group.setCateId(itemObj.optInt("cate_id"));
                                        group.setCateName(itemObj.optString("name"));
                                        group.setStartId(itemObj.optInt("start_id"));
                                    }
                                    // The anonymous Handler bound to the main looper receives the
                                    // empty message and runs onFirstResult on the main thread; the
                                    // message code 1 is never inspected.
                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            callback.onFirstResult(what, group);
                                        }
                                    }.sendEmptyMessage(1);
                                } else {
                                    callback.onSecondResult(what, "data is null");
                                }
                            } else {
                                callback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSON failures are turned into a fixed message instead of being
                            // thrown out of the response callback.
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
