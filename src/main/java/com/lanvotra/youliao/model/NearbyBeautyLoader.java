/*
 * Fetches the stored user's entries from the user-buy endpoint with type 2 and turns the data
 * array into ProjectBean objects. The same body, code and JSON checks apply as in the other
 * loaders. A successful list is posted to the main looper and passed to callback.onSuccess, while
 * failures go to onFail with a message.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.ProjectBean;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class NearbyBeautyLoader {

    /**
     * The method takes no paging or filtering arguments, so the request holds only uid and type.
     */
    public void loadNearbyBeauties(final SuccessCallback callback){

        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getUserBuyUrl())
                .addParam("uid", PrefsManager.getUserId())
                .addIntParam("type", 2)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body report "data is null".
                        if (null == response){
                            callback.onFail("data is null");
                            return;
                        }

                        String result = (String) response.getBody();
                        if (TextUtils.isEmpty(result)){
                            callback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject objRoot = new JSONObject(result);
                            // Success needs code 1, and a missing code reads as 0 and fails with
                            // msg.
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode) {
                                callback.onFail(objRoot.optString("msg"));
                                return;
                            }

                            if (objRoot.has("data")){
                                // If data is not an array, the list stays empty and is still
                                // delivered through onSuccess.
                                JSONArray dataArray = objRoot.optJSONArray("data");
                                final List<ProjectBean> peripheryBeans = new ArrayList<>();
                                if (null != dataArray){
                                    for (int i = 0; i < dataArray.length(); i++){
                                        JSONObject dataItem = dataArray.optJSONObject(i);

                                        ProjectBean peripheryBean = new ProjectBean();
                                        // Keys map the same way as in BeautyListLoader's project
                                        // parsing: beauty_id, title, img, price, area, city and
                                        // un_locks.
                                        peripheryBean.setId(dataItem.optString("beauty_id"));
                                        peripheryBean.setName(dataItem.optString("title"));
                                        peripheryBean.setCover(dataItem.optString("img"));
                                        peripheryBean.setPrice(dataItem.optString("price"));
                                        peripheryBean.setProvinceName(dataItem.optString("area"));
                                        peripheryBean.setCityName(dataItem.optString("city"));
                                        peripheryBean.setUnlock(dataItem.optInt("un_locks"));
                                        peripheryBeans.add(peripheryBean);
                                    }
                                }

                                // The Handler on the main looper makes onSuccess run on the main
                                // thread, and handleMessage does not use the value 1.
                                Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(peripheryBeans);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            } else {
                                // A body with code 1 but no data key fails here rather than
                                // delivering an empty list.
                                callback.onFail("data is null");
                            }

                        } catch (JSONException e) {
                            // Invalid JSON reports "data is error".
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }

                    }
                });

    }

}
