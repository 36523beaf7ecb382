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

/**
 * Loads one page of the current user's novel collection and turns each entry into a NovelBean.
 */
public class NovelListModel {

    /**
     * Sends type 3, version 2 and 15 items per page. Errors go to onSecondResult on the thread
     * that runs onResponse; the parsed list goes to onFirstResult on the main thread. If the body
     * has no "data" key, neither callback is called.
     */
    public void loadNovelList(final int what, int page, final ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getCollectListUrl())
                .param("uid", PrefsManager.getUserId())
                .intParam("type", 3)
                .intParam("page",page)
                .intParam("version",2)
                .intParam("page_size",15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        if(o==null){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String body=(String)o.getBody();
                        // TextUtils.isEmpty treats both a null body and "" as no data.
                        if(TextUtils.isEmpty(body)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        try{
                            JSONObject container=new JSONObject(body);
                            // optInt returns 0 when "code" is missing or not numeric, so only an
                            // explicit 1 counts as success.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }
                            if(container.has("data")){
                                JSONArray listJson=container.optJSONArray("data");
                                JSONObject object;
                                final ArrayList<NovelBean> favoritesList=new ArrayList<>();
                                // A "data" value that is not an array leaves the list empty, and
                                // the empty list is still delivered as a success.
                                if(listJson!=null){
                                    for(int i=0;i<listJson.length();i++){
                                        object=listJson.optJSONObject(i);
                                        NovelBean bean=new NovelBean();
                                        bean.setId(object.optString("novel_id"));
                                        bean.setName(object.optString("title"));
                                        bean.setImg(object.optString("img"));
                                        bean.setLabel(object.optString("cate_name"));
                                        bean.setNovelType(object.optInt("type"));
                                        favoritesList.add(bean);
                                    }
                                }
                                // Posting through a Handler on the main looper moves the success
                                // callback onto the UI thread.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(msg.what,favoritesList);
                                    }
                                }.sendEmptyMessage(1);
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
