/*
 * Loads the current user's profile and checks for an app update, each through one request whose
 * reply is parsed into a bean. loadUserInfo builds a UserListBean from the banner list and the
 * player object. Along the way it writes the username, stored password and avatar into
 * PrefsManager before reporting success. checkUpdate turns the presence of a data object into a
 * needUpdate flag. Both methods deliver success on the main looper through onSuccess and report
 * failures with onFail directly from the response thread.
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
import app.bean.UpdateInfoBean;
import app.bean.UserInfo;
import app.bean.UserListBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class UserModel {
    /**
     * Sends only the stored user id. The reply must carry code 1 and a data object; otherwise
     * onFail gets the server message or a fixed text.
     */
    public void loadUserInfo(SuccessCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getPlayerInfoUrl());
        call.addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            if(1!=obj.optInt("code")){
                                callback.onFail(obj.optString("msg"));
                                return;
                            }
                            if(obj.has("data")){
                                JSONObject dataObj = obj.optJSONObject("data");
                                // Unlike the key check above, this catches data that exists but is
                                // not an object, such as null or an array.
                                if(dataObj == null){
                                    callback.onFail("data is error");
                                    return;
                                }
                                final UserListBean bean = new UserListBean();
                                ArrayList<BannerBean> mHeadList = new ArrayList<>();
                                // Banner entries are read in reply order. An absent or non-array
                                // ad_list leaves the list empty, and the list is set on the bean
                                // either way.
                                if(dataObj.has("ad_list")){
                                    JSONArray banArray = dataObj.optJSONArray("ad_list");
                                    if(banArray!=null){
                                        for (int i = 0; i < banArray.length(); i++) {
                                            JSONObject bannerObj = banArray.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            bannerBean.setLinks(bannerObj.optString("url"));
                                            bannerBean.setImgPath(bannerObj.optString("img"));
                                            bannerBean.setBannerType(bannerObj.optInt("type"));
                                            mHeadList.add(bannerBean);
                                        }
                                    }
                                }
                                bean.setBannerList(mHeadList);
                                UserInfo userInfo = new UserInfo();
                                // Without a player object the UserInfo keeps its defaults and
                                // PrefsManager is left untouched, yet success is still reported.
                                if(dataObj.optJSONObject("player") != null){
                                    JSONObject pObj = dataObj.optJSONObject("player");
                                    userInfo.setUserId(pObj.optString("uid"));
                                    String userName = pObj.optString("username");
                                    String psw = pObj.optString("secret_password");
                                    // These preference writes happen on the response thread,
                                    // before the success message is posted. Anything reading
                                    // PrefsManager inside onSuccess therefore already sees the new
                                    // values.
                                    PrefsManager.setUserName(userName);
                                    PrefsManager.setDefaultPassword(psw);
                                    String imgPath = pObj.optString("icon");
                                    PrefsManager.setHeader(imgPath);
                                    userInfo.setUserHeader(imgPath);
                                    // coin is read as an int here, so a missing or non-numeric
                                    // value becomes 0.
                                    userInfo.setUserGold(pObj.optInt("coin"));
                                    userInfo.setVipExpireDate(pObj.optString("vip_end"));
                                    userInfo.setUserVip(pObj.optInt("is_vip"));
                                    // vip_level is a nested object carrying its own vip_level
                                    // number and vip_name. If it is absent or not an object, both
                                    // VIP type fields keep their defaults.
                                    if(pObj.has("vip_level")){
                                        JSONObject vObj = pObj.optJSONObject("vip_level");
                                        if(vObj!=null){
                                            userInfo.setUserVipType(vObj.optInt("vip_level"));
                                            userInfo.setUserVipTypeName(vObj.optString("vip_name"));
                                        }
                                    }
                                }
                                bean.setUserInfo(userInfo);
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(bean);
                                    }
                                }.sendEmptyMessage(1);
                            }else{
                                callback.onFail("data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * Sends the version as app_version, and the reply decides the outcome. A code other than 1
     * fails, and a reply with no data key fails. Data as an object means an update is offered;
     * data present but not an object means none.
     */
    public void checkUpdate(int version, SuccessCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getVersionUpdateUrl());
        call.addParam("app_version", version)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            if(1!=obj.optInt("code")){
                                callback.onFail(obj.optString("msg"));
                                return;
                            }
                            if(obj.has("data")){
                                JSONObject dataObj = obj.optJSONObject("data");
                                final UpdateInfoBean bean = new UpdateInfoBean();
                                // For example, {"code":1,"data":null} has the key, but
                                // optJSONObject returns null, so needUpdate is false and success
                                // is still reported. A data object instead sets needUpdate true
                                // and copies version_desc and update_url, which become empty
                                // strings if missing.
                                if(dataObj!=null){
                                    bean.setMessage(dataObj.optString("version_desc"));
                                    bean.setUpdateUrl(dataObj.optString("update_url"));
                                    bean.setNeedUpdate(true);
                                }else{
                                    bean.setNeedUpdate(false);
                                }
                                // The bean is delivered on the main looper whichever branch set
                                // needUpdate.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(bean);
                                    }
                                }.sendEmptyMessage(1);
                            }else{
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
