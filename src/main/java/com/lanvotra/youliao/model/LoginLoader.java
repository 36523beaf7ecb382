/*
 * Sends uid, username and password to the endpoint from getModifyUsernameUrl and reports only
 * success or failure. The response callback checks the body and code, then posts onSuccess(true)
 * to the main looper. Failures call onFail with a message.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bean.ApiUrls;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class LoginLoader {

    /**
     * No data is read from a successful response, and code 1 alone means success.
     */
    public void login(String username, String password, final SuccessCallback callback){
        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getModifyUsernameUrl())
                .addParam("uid", PrefsManager.getUserId())
                .addParam("username", username)
                .addParam("password", password)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response or an empty body fails with "data is null".
                        if (null == response){
                            callback.onFail("data is null");
                            return;
                        }

                        String dataStr = (String) response.getBody();
                        if (TextUtils.isEmpty(dataStr)){
                            callback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject objRoot = new JSONObject(dataStr);
                            int resultCode = objRoot.optInt("code");
                            // Any code but 1, including an absent code read as 0, fails with the
                            // server's msg.
                            if (1 != resultCode){
                                callback.onFail(objRoot.optString("msg"));
                                return;
                            }

                            // Success is handed to the main thread through a main-looper Handler,
                            // and the message value is ignored.
                            Handler handler = new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(true);
                                }
                            };
                            handler.sendEmptyMessage(1);

                        } catch (JSONException e) {
                            // A body that is not valid JSON fails with "data is error".
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }

                    }
                });
    }

}
