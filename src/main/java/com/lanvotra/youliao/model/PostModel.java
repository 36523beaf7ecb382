/*
 * Sends two POST requests through HttpClient, each carrying a post id and the stored user id, and
 * turns the JSON reply into a callback result. Both methods check the reply the same way. A null
 * response, an empty body, a code other than 1 or text that does not parse as a JSON object goes
 * to onFail, which is called on whatever thread delivers onResponse. Only a success is posted to
 * the main thread, through a Handler bound to the main Looper. likePost reports just true, while
 * getPostDetail builds a ForumPost from the player and post_info sections of data.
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
import app.bean.ForumPost;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import response.HttpResponse;

/**
 * 帖子
 */
public class PostModel {


    /**
     * @param id
     * @param successCallback
     */
    public void likePost(String id, SuccessCallback successCallback) {
        // init() comes before post() in every request of this class; keep that order when adding a
        // request here.
        HttpClient.init();
        // The request goes to the URL from getBuyPostVideoUrl(), and only code and msg are read
        // from the reply.
        HttpClient.post(ApiUrls.getInstance().getBuyPostVideoUrl())
                .param("post_id", id)
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body give the same failure text, so the
                        // caller cannot tell them apart.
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


                            // optInt returns 0 when code is absent or not numeric, so a body of {}
                            // fails here. optString("msg") then gives the empty string if msg is
                            // also missing.
                            int retCode = jsonObject.optInt("code");
                            if (1 != retCode) {
                                successCallback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            // A new Handler on the main Looper moves onSuccess to the UI thread.
                            // handleMessage never reads the what value 1; the message only
                            // triggers delivery.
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
     * 获得帖子详情
     *
     * @param successCallback
     */
    public void getPostDetail(String id, SuccessCallback successCallback) {
        HttpClient.init();

        HttpClient.post(ApiUrls.getInstance().getPostInfoUrl())
                .param("post_id", id)
                .param("uid", PrefsManager.getUserId())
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
                            // optJSONObject returns null when data is missing or is not an object,
                            // so {"code":1,"data":[]} fails here even though code is 1.
                            JSONObject data_object = response_object.optJSONObject("data");
                            if (data_object == null) {
                                successCallback.onFail("data is null");
                                return;
                            }
                            // After the null check above, data is known to exist, so this branch
                            // is taken every time execution reaches it.
                            if (response_object.has("data")) {
                                ForumPost item = new ForumPost();
                                // Each section is optional. If player or post_info is absent,
                                // those ForumPost fields keep what the constructor left, and the
                                // item is still delivered.
                                if (data_object.has("player")) {
                                    JSONObject jsonObject = data_object.optJSONObject("player");
                                    if (jsonObject != null) {
                                        // coin, post_coin and post_end map to gold, lock gold and
                                        // isBuy; a missing key gives 0 through optInt.
                                        item.setGold(jsonObject.optInt("coin"));
                                        item.setLockGold(jsonObject.optInt("post_coin"));
                                        item.setIsBuy(jsonObject.optInt("post_end"));
                                    }
                                }

                                if (data_object.has("post_info")) {
                                    JSONObject jsonObject = data_object.optJSONObject("post_info");
                                    if (jsonObject != null) {
                                        item.setForumId(jsonObject.optString("post_id"));
                                        item.setForumTitle(jsonObject.optString("title"));
                                        item.setForumContent(jsonObject.optString("desc"));

                                        item.setTaggingTitle(jsonObject.optString("tags"));
                                        item.setCreateTime(jsonObject.optString("create_time"));
                                        item.setPlayCount(jsonObject.optInt("views"));
                                        // When post_info is present, imgs and video_url always
                                        // become lists. A missing or non-array key gives an empty
                                        // list rather than null.
                                        ArrayList<String> list = new ArrayList<String>();
                                        if (jsonObject.has("imgs")) {
                                            JSONArray array = jsonObject.optJSONArray("imgs");
                                            if (array != null) {
                                                int len = array.length();
                                                for (int i = 0; i < len; i++) {
                                                    // optString(i) turns a non-string element into its
                                                    // string form, so a number 5 becomes "5".
                                                    list.add(array.optString(i));
                                                }
                                            }
                                        }

                                        ArrayList<String> videoPaths = new ArrayList<>();
                                        if (jsonObject.has("video_url")) {
                                            JSONArray video_url_objs = jsonObject.optJSONArray("video_url");
                                            if (video_url_objs != null) {
                                                int len = video_url_objs.length();
                                                for (int i = 0; i < len; i++) {
                                                    videoPaths.add(video_url_objs.optString(i));
                                                }
                                            }
                                        }

                                        item.setVideoPaths(videoPaths);
                                        item.setImageUrlList(list);
                                    }
                                }
                                // The built ForumPost is the success value that the main-thread
                                // Handler hands to onSuccess.
                                final ForumPost result = item;
                                Handler handler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        successCallback.onSuccess(result);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            // Reached only when the body is not a JSON object; the caller gets the
                            // fixed text "data is error".
                            e.printStackTrace();
                            successCallback.onFail("data is error");
                        }
                    }
                });
    }
}
