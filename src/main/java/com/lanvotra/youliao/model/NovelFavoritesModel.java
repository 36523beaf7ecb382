/*
 * Loads the current user's novel list from the history endpoint and reports it as NovelBean
 * objects through a ResultPairCallback. The user id comes from PrefsManager and type is fixed at
 * 3. The response is checked for presence, a non-empty body and code 1 before the "data" array is
 * parsed. Failures go to onSecondResult from the response callback, and the parsed list is posted
 * to the main thread for onFirstResult. Both are tagged with the caller's what.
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
import app.bean.NovelBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class NovelFavoritesModel {

    public void loadNovelFavorites(final int what, int page, final ResultPairCallback callback) {

        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getHistoryUrl())
                .param("uid", PrefsManager.getUserId())
                .intParam("type",3)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {

                        if(o==null){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String body=(String)o.getBody();
                        if(TextUtils.isEmpty(body)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        try{

                            JSONObject container=new JSONObject(body);
                            // A missing or non-numeric "code" reads as 0 and fails here, passing
                            // msg or an empty string to onSecondResult.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }
                            if(container.has("data")){
                                JSONArray listJson=container.optJSONArray("data");
                                JSONObject object;
                                final ArrayList<NovelBean> favoritesList=new ArrayList<>();
                                // A "data" value that is not an array gives null, so an empty list
                                // is still delivered as success.
                                if(listJson!=null){
                                    for(int i=0;i<listJson.length();i++){
                                        object=listJson.optJSONObject(i);
                                        NovelBean bean=new NovelBean();
                                        bean.setId(object.optString("novel_id"));
                                        bean.setName(object.optString("title"));
                                        bean.setImg(object.optString("img"));
                                        // "type" becomes the novel type, 0 when absent, and
                                        // "cate_name" is stored as the bean's label.
                                        bean.setNovelType(object.optInt("type"));
                                        bean.setLabel(object.optString("cate_name"));
                                        favoritesList.add(bean);
                                    }
                                }
                                // A Handler on the main Looper runs onFirstResult on the main
                                // thread; the empty message's id is ignored.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,favoritesList);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        }catch (JSONException e){
                            // Reached when the body is not valid JSON. The stack trace is printed
                            // and a fixed message is reported.
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
