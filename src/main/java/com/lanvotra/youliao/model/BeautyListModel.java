/*
 * Loads the list of salons the current user has bought. The request carries the stored user id and
 * a fixed type of 1. The response callback checks the reply, maps each element of the data array
 * to a ProjectBean with the same field mapping as the area salon list, and posts the finished list
 * to onSuccess on the main looper. Errors are passed to onFail straight from onResponse, with
 * either the server msg or a fixed text.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import app.bean.ApiUrls;
import app.bean.ProjectBean;
import callback.ResponseCallback;
import http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import response.HttpResponse;

/**
 * Function : 我购买的美容院
 **/

public class BeautyListModel {
    public void loadBeautyList(final SuccessCallback callback) {
        // The uid is read once, when the call is made, so a later change to the stored id does not
        // affect a request already sent.
        String uid = PrefsManager.getUserId();
        HttpClient.getInstance().request(ApiUrls.getInstance().getUserBuyUrl())
                .putString("uid", uid)
                .putInt("type", 1)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (httpResponse == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String jsonResult = (String) httpResponse.getBody();
                        if (TextUtils.isEmpty(jsonResult)) {
                            callback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.optInt("code");
                            // Code 1 is the only success value; a missing code reads as 0 through
                            // optInt and is reported as a failure with msg.
                            if (1 != code) {
                                //请求失败
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }
                            if (!jsonObject.has("data")) {
                                callback.onFail("data is null");
                                return;
                            }
                            // Here data is expected to be an array. If it is present but not an
                            // array, optJSONArray returns null and the call still succeeds with an
                            // empty list.
                            JSONArray result = jsonObject.optJSONArray("data");
                            final List<ProjectBean> beautyList = new ArrayList<>();
                            if (null != result) {
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonBeauty = result.optJSONObject(i);
                                    ProjectBean bean = new ProjectBean();
                                    bean.setId(jsonBeauty.optString("beauty_id"));
                                    bean.setName(jsonBeauty.optString("title"));
                                    bean.setCover(jsonBeauty.optString("img"));
                                    bean.setAge(jsonBeauty.optString("age"));
                                    bean.setMchId(jsonBeauty.optString("beauty"));
                                    bean.setPrice(jsonBeauty.optString("price"));
                                    bean.setProvinceName(jsonBeauty.optString("area"));
                                    bean.setCityName(jsonBeauty.optString("city"));
                                    bean.setProject(jsonBeauty.optString("serve_list"));
                                    beautyList.add(bean);
                                }
                            }

                            // Delivery goes through a main-looper Handler, so onSuccess runs on
                            // the UI thread and only after the current onResponse call has
                            // finished.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(beautyList);

                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // The opt methods do not throw, so this path is reached only when the
                            // body is not valid JSON, and nothing has been delivered yet.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
