/*
 * Posts a login form built from the stored user id, username and password, and reports the outcome
 * through SuccessCallback. Only the reply's code is checked: 1 means success, delivered as
 * onSuccess(true) on the main thread via a Handler, and anything else ends in onFail on the
 * response thread with the server's msg or a fixed message.
 */
package com.lanvotra.youliao.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.bean.ApiUrls;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
    public void login(String username, String password, SuccessCallback callback) {
        HttpClient.init();
        // uid comes from PrefsManager, so the request carries whatever id is stored locally at
        // call time, alongside the entered credentials.
        HttpRequest request = (HttpRequest) ((HttpRequest) ((HttpRequest) HttpClient.post(ApiUrls.getInstance().getLoginUrl()).addParam("uid", PrefsManager.getUserId())).addParam("username", username)).addParam("password", password);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onFail("data is null");
                    return;
                }
                String body = (String)response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onFail("data is null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    // A missing or non-numeric code reads as 0 and fails, reporting msg or an
                    // empty string.
                    if (1 != object.optInt("code")) {
                        callback.onFail(object.optString("msg"));
                        return;
                    }
                    @SuppressLint("HandlerLeak")
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(@NonNull Message msg) {
                            super.handleMessage(msg);
                            // Nothing in the reply beyond code is read; success carries only true.
                            callback.onSuccess(true);
                        }
                    };
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("data is error");
                }
            }
        });
    }
}
