/*
 * Fetches the forum post list for the current user and turns each entry into a ForumPost.
 * loadPosts sends the user id from PrefsManager with type 2. The ResponseCallback rejects empty or
 * non-success replies through onSecondResult, parses the "data" array and posts the list to
 * onFirstResult on the main thread. The caller's what value comes back unchanged in every
 * callback.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.ForumPost;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import callback.ResponseCallback;

public class PostListLoader {

    public void loadPosts(final int what, final int page, final ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getPostListUrl();
        HttpRequest request = HttpClient.request(url)
                .param("uid", PrefsManager.getUserId())
                .param("type", 2);
        request.execute(new ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                if (response == null) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                String responseBody = (String) response.body();
                if (TextUtils.isEmpty(responseBody)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    int code = jsonObject.optInt("code");
                    // optInt gives 0 for a missing code, so only an explicit 1 is accepted; other
                    // codes forward the server's msg.
                    if (1 != code) {
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                        return;
                    }

                    // With no "data" key, the error callback is called.
                    if (!jsonObject.has("data")) {
                        callback.onSecondResult(what, "data is null");
                        return;
                    }

                    // If "data" exists but is not an array, optJSONArray returns null and an empty
                    // list is still sent as success.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    final ArrayList<ForumPost> arrayList = new ArrayList<>();

                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            ForumPost bean = new ForumPost();

                            bean.setForumId(jsonObject1.optString("post_id"));
                            bean.setForumTitle(jsonObject1.optString("title"));
                            bean.setCreateTime(jsonObject1.optString("create_time"));
                            bean.setAuthorImg(jsonObject1.optString("img"));
                            // The "views" count becomes the play count; optInt gives 0 when it is
                            // missing.
                            bean.setPlayCount(jsonObject1.optInt("views"));

                            arrayList.add(bean);
                        }
                    }

                    // The main-looper Handler makes onFirstResult run on the UI thread; the
                    // message code 1 is never read.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onFirstResult(what, arrayList);
                        }
                    }.sendEmptyMessage(1);

                } catch (JSONException e) {
                    // A body that is not valid JSON reports the fixed text "data is error".
                    e.printStackTrace();
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }
}
