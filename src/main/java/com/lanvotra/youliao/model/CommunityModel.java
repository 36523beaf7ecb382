/*
 * Loads the signed-in user's forum posts for one fixed post type and converts each JSON entry into
 * a ForumPost before handing the list to a SuccessCallback. The user id is read from PrefsManager
 * when the request is built. Parsing runs inside the HTTP response callback. The finished list is
 * posted to the main looper through a one-off Handler, while failure messages go to onFail
 * directly from the response callback.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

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

public class CommunityModel {

    /**
     * Fetches the current user's posts with type 3 and delivers a List<ForumPost>, which may be
     * empty. A code-1 response without "data" is reported through onFail.
     */
    public void getCommunityPosts(SuccessCallback callback) {
        HttpClient.getInstance();
        // uid is captured when the request is built, not when the response arrives.
        HttpClient.request(ApiUrls.getInstance().getPostListUrl())
                .putString("uid", PrefsManager.getUserId())
                .putInt("type", 3)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing or non-numeric code reads as 0 and is treated as a
                            // failure; the server's msg is passed on, or an empty string when msg
                            // is absent.
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            if (jsonObject.has("data")) {
                                // optJSONArray yields null when "data" is an object or a scalar;
                                // the loop is then skipped and an empty list is still delivered
                                // through onSuccess.
                                JSONArray dataArr = jsonObject.optJSONArray("data");
                                final List<ForumPost> forumPostList = new ArrayList<>();

                                if (null != dataArr) {
                                    for (int i = 0; i < dataArr.length(); i++) {
                                        JSONObject comuObj = dataArr.optJSONObject(i);
                                        ForumPost comuBean = new ForumPost();
                                        // post_id, title, create_time and img are kept as strings,
                                        // while views is read as an int; any missing field becomes
                                        // an empty string or 0.
                                        comuBean.setForumId(comuObj.optString("post_id"));
                                        comuBean.setForumTitle(comuObj.optString("title"));
                                        comuBean.setCreateTime(comuObj.optString("create_time"));
                                        comuBean.setAuthorImg(comuObj.optString("img"));
                                        comuBean.setPlayCount(comuObj.optInt("views"));
                                        forumPostList.add(comuBean);
                                    }
                                }

                                // The list is final so that the Handler subclass can capture it;
                                // onSuccess runs on the main thread once the empty message is
                                // dispatched.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(forumPostList);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                callback.onFail("data is null");
                            }
                        } catch (JSONException e) {
                            // Parse errors are reported with a fixed text rather than the
                            // exception message.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
