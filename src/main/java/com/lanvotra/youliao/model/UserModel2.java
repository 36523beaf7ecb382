/*
 * Sends a password-change request for the stored user id and reports either success or the
 * server's message through a SuccessCallback. On a code of 1 the rest of the body is ignored and
 * onSuccess(true) is posted to the main looper. Failures are reported through onFail from inside
 * the response callback.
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
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import response.HttpResponse;

public class UserModel2 {

    /**
     * The work completes asynchronously: the method returns at once, and the callback fires after
     * the HTTP response arrives.
     */
    public void changePassword(String phone, String captcha,
                               String password, boolean isNeedAuth,
                               SuccessCallback callback) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getModifyPasswordUrl())
                .putString("uid", PrefsManager.getUserId())
                .putString("old_password", phone)
                .putString("password", captcha)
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
                            // A missing or non-numeric code reads as 0 and so counts as a failure,
                            // with the server's msg passed on, or an empty string when msg is
                            // absent.
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            // true is the only value ever passed to onSuccess; the Handler moves
                            // that call onto the main thread.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(true);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // A body that is not valid JSON ends up here and is reported with a
                            // fixed text.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
