/*
 * Queries the user's VIP state and coin balance, and submits a new request with a title, code,
 * actress and publish time. loadVipStatus splits one reply across two callbacks. Both successes
 * are posted together on the main looper, the VIP status first; failures reach only vipCallback.
 * submitRequest reports through a ResultPairCallback, using a fixed what of 1 for both outcomes.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class VipModel {

    /**
     * vipCallback receives a Boolean from is_vip and priceCallback receives the coin value as a
     * String. Both are called on success.
     */
    public void loadVipStatus(SuccessCallback vipCallback,
                               SuccessCallback priceCallback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getCheckVipUrl());
        call.addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            vipCallback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            if(1!=obj.optInt("code")){
                                vipCallback.onFail(obj.optString("msg"));
                                return;
                            }
                            if(obj.has("data")){
                                JSONObject dataObj = obj.optJSONObject("data");
                                // is_vip counts as VIP only when it equals 1. coin is read with
                                // optString, so a numeric value arrives in its text form and a
                                // missing one as an empty string.
                                final boolean isVip = dataObj.optInt("is_vip") == 1;
                                final String gold = dataObj.optString("coin");
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // The two calls run in this order within one message, so
                                        // priceCallback is called right after vipCallback.
                                        vipCallback.onSuccess(isVip);
                                        priceCallback.onSuccess(gold);
                                    }
                                }.sendEmptyMessage(1);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            vipCallback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * number is sent as code and updateTime as publish_time; no argument is checked for null or
     * empty here.
     */
    public void submitRequest(String title, String number, String actress, String updateTime,
                              ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getPublishUrl());
        call.addParam("uid", PrefsManager.getUserId()).addParam("title", title)
                .addParam("code", number).addParam("actress", actress)
                .addParam("publish_time", updateTime)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            // A missing or empty body reports a fixed message rather than a server
                            // text; every outcome of this method uses what 1.
                            callback.onSecondResult(1, "发布出错!");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            if(1!=obj.optInt("code")){
                                // The server's msg is passed through when code is not 1.
                                callback.onSecondResult(1, obj.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Success carries only Boolean.TRUE; the reply's data is not
                                    // read.
                                    callback.onFirstResult(1,Boolean.TRUE);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(1, "data is error");
                        }
                    }
                });
    }
}
