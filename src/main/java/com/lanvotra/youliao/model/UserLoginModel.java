/*
 * Logs a user in and saves the returned account state locally. loginWithPrivacy sends the
 * credentials together with device details from ChannelUtils. When the reply has code 1 and a data
 * object, it writes the user id, name, password, token, coin, channel and VIP details into
 * PrefsManager, then posts onSuccess(TRUE) to the main looper. login is the variant that passes 0
 * for the privacy flag. Every failure goes to onFail, with either the server msg or a fixed text.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.ChannelUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.MyApplication;

import app.bean.ApiUrls;
import callback.ResponseCallback;
import http.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import response.HttpResponse;

/**
 * Function : 登录
 **/
public class UserLoginModel {

    /**
     * isPrivacy is sent as is_private without any check. system is fixed at 1, and the machine
     * code, model and system version are gathered again on each call.
     */
    public void loginWithPrivacy(final String name, final String pwd, int isPrivacy, final SuccessCallback callback) {
        String number = ChannelUtils.getMachineCode(MyApplication.getAppContext());
        final String model = ChannelUtils.getMobileModel();
        String version = ChannelUtils.getSystemVersion();
        HttpClient.getInstance().request(ApiUrls.getInstance().getLoginUrl())
                .putInt("system", 1)
                .putString("machine_code", number)
                .putString("mobile_model", model)
                .putString("system_version", version)
                .putString("username", name)
                .putString("password", pwd)
                .putInt("is_private", isPrivacy)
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
                            // Code 1 is the only success value; a missing code reads as 0 and
                            // fails, reporting msg or empty text.
                            if (1 != code) {
                                //请求失败
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }
                            if (!jsonObject.has("data")) {
                                callback.onFail("data is null");
                                return;
                            }
                            JSONObject result = jsonObject.optJSONObject("data");
                            // data must be an object; when it is not, nothing is written to
                            // PrefsManager.
                            if (result == null) {
                                callback.onFail("data is error");
                                return;
                            }
                            //保存本地的用户资料
                            PrefsManager.setUserId(result.optString("uid"));
                            PrefsManager.setUserName(result.optString("username"));
                            // The stored password is the one passed in by the caller, not a value
                            // from the response; secret_password goes to a separate default
                            // password entry.
                            PrefsManager.setPassword(pwd);
                            PrefsManager.setDefaultPassword(result.optString("secret_password"));
                            PrefsManager.setChannel(result.optString("channel"));
                            PrefsManager.setCoin(result.optInt("coin"));

                            //VIP到期时间
                            PrefsManager.setVipEndTime(result.optString("vip_end"));
                            //是否是VIP
                            PrefsManager.setIsVip(result.optInt("is_vip"));
                            PrefsManager.setToken(result.optString("token"));
                            // When vip_level is absent or not an object, the VIP type and name
                            // setters are not called, so any earlier stored values stay as they
                            // were.
                            if(result.has("vip_level")) {
                                JSONObject vipInfo = result.optJSONObject("vip_level");
                                if (vipInfo != null) {
                                    //VIP等级
                                    PrefsManager.setVipType(vipInfo.optInt("vip_level"));
                                    //VIP名字
                                    PrefsManager.setVipName(vipInfo.optString("vip_name"));
                                }
                            }
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(Boolean.TRUE);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // The opt methods return defaults rather than throwing, so this path
                            // means the body was not valid JSON and nothing has been saved yet.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * Behaves the same as loginWithPrivacy with is_private set to 0.
     */
    public void login(final String name, final String pwd, final SuccessCallback callback){
        loginWithPrivacy(name,pwd,0,callback);
    }
}
