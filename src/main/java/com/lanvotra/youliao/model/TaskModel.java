/*
 * Talks to the task endpoints: claiming a VIP reward for a task and loading the list of tasks.
 * Both report through SuccessCallback, check for a null response, an empty body and a code other
 * than 1, and post only onSuccess to the main looper.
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
import app.bean.BannerBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class TaskModel {

    /**
     * Sends task_id, the stored user id, and channel under the parameter name username. Network
     * and parse failures all use one fixed user-facing message, while a code other than 1 shows
     * the server's msg.
     */
    public void receiveVip(String taskId, String channel,  final SuccessCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getReceiveVipUrl());
        httpRequest.addParam("task_id", taskId).addParam("uid", PrefsManager.getUserId()).addParam("username", channel).execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onFail("会员领取失败，请联系客服~");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onFail("会员领取失败，请联系客服~");
                    return;
                }
                try {
                    JSONObject jsonRoot = new JSONObject(body);
                    int code = jsonRoot.optInt("code");
                    if (code != 1) {
                        callback.onFail(jsonRoot.optString("msg"));
                        return;
                    }
                    // onSuccess receives only Boolean true, and the reply's data is not read.
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onSuccess(true);
                        }
                    }.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("会员领取失败，请联系客服~");
                }
            }
        });
    }

    /**
     * 获取任务列表
     */
    public void loadTaskList(final SuccessCallback callback) {
        // The request carries no parameters, not even the user id.
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getTaskListUrl());
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onFail("data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onFail("data is null");
                    return;
                }
                try {
                    JSONObject jsonRoot = new JSONObject(body);
                    int code = jsonRoot.optInt("code");
                    if (1 != code) {
                        callback.onFail(jsonRoot.optString("msg"));
                        return;
                    }
                    if (jsonRoot.has("data")) {
                        // Each task becomes a BannerBean that holds only task_id as its banner id
                        // and url as its link, with the other banner fields left unset. A data
                        // value that is not an array yields an empty list on the success path.
                        JSONArray jsonArray = jsonRoot.optJSONArray("data");
                        final ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        if (null != jsonArray) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                BannerBean bannerBean = new BannerBean();
                                bannerBean.setBannerID(item.optString("task_id"));
                                bannerBean.setLinks(item.optString("url"));
                                bannerBeans.add(bannerBean);
                            }
                        }
                        // The list is delivered on the main thread once all items are read.
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onSuccess(bannerBeans);
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        // A code-1 reply with no data key counts as a failure.
                        callback.onFail("data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("data is error");
                }
            }
        });
    }
}
