/*
 * Loads one page of the user's requests with status 1 and turns the JSON array under data into a
 * list of AskBean items. The response callback checks the envelope first and maps each array
 * element field by field. It then posts the list to the main looper for onFirstResult. Failures go
 * directly to onSecondResult with the caller's what value.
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
import app.bean.AskBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class RequestListModel {
    /**
     * Page size is fixed at 20 and page is sent unchanged; status is always 1 in this call.
     */
    public void loadRequests(int what, int page, ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getRequestListUrl());
        call.addParam("uid", PrefsManager.getUserId()).addParam("status", 1)
                .addParam("page",page).addParam("page_size",20)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        // The body is only read when response is non-null, and an empty body is
                        // reported the same way as no response.
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            // A missing code reads as 0, so only an explicit 1 passes; otherwise
                            // the server's msg is forwarded.
                            if(1!=obj.optInt("code")){
                                callback.onSecondResult(what, obj.optString("msg"));
                                return;
                            }
                            if(obj.has("data")){
                                // If data is present but not an array, jsonArray is null and an
                                // empty list is still delivered as a success.
                                JSONArray jsonArray = obj.optJSONArray("data");
                                final ArrayList<AskBean> mList = new ArrayList<>();
                                if(jsonArray!=null){
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject o = jsonArray.optJSONObject(i);
                                        AskBean askBean = new AskBean();
                                        askBean.setAskId(o.optString("request_id"));
                                        // This "code" is a field of each item, separate from the
                                        // envelope code checked above.
                                        askBean.setNum(o.optString("code"));
                                        askBean.setTitle(o.optString("title"));
                                        askBean.setGirlName(o.optString("actress"));
                                        // publish_time maps to setUpdateTime and create_time maps
                                        // to setPublicTime; keep this pairing in step with
                                        // whatever reads AskBean.
                                        askBean.setUpdateTime(o.optString("publish_time"));
                                        askBean.setPublicTime(o.optString("create_time"));
                                        mList.add(askBean);
                                    }
                                }
                                // The list is handed over on the main looper, so onFirstResult can
                                // update views directly.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,mList);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                callback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
