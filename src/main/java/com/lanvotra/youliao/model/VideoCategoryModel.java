/*
 * Loads one page of videos for a second-level category together with that category's header
 * details, packing both into a PersonVideoBean for a ResultPairCallback. The category info in
 * "cate2_info" is read first into a PersonBean. Its icon and name are then copied into each
 * VideoBean built from "list", so the two parts must be parsed in that order. Each outcome is
 * tagged with the caller's what.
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
import app.bean.PersonBean;
import app.bean.PersonVideoBean;
import app.bean.VideoBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class VideoCategoryModel {

    /**
     * Sends cate2_id, page, 12 items per page, and sortBy as "type". Errors are reported on the
     * response thread and the result on the main thread. A body without "data" is reported as
     * "data is null".
     */
    public void loadVideoCategory(final int what, String labelId, int page, int sortBy, final ResultPairCallback callback) {

        String url= ApiUrls.getInstance().getCate2ListUrl();
        HttpClient.getInstance();
        HttpClient.newRequest(url)
                .param("cate2_id",labelId)
                .intParam("page",page)
                .intParam("page_size",12)
                .intParam("type",sortBy)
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
                            // msg or an empty string.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }

                            if(container.has("data")){

                                // Unlike the opt methods, getJSONObject throws JSONException when
                                // "data" is not an object, so such a reply ends as "data is
                                // error".
                                JSONObject dataJson=container.getJSONObject("data");
                                final PersonVideoBean bean=new PersonVideoBean();
                                JSONObject personInfoJson;
                                JSONArray list;
                                JSONObject object;

                                // The PersonBean is created whether or not "cate2_info" is
                                // present, so a successful result always carries one. Without that
                                // key it keeps the values a new PersonBean starts with.
                                PersonBean personBean=new PersonBean();
                                if(dataJson.has("cate2_info")){
                                    personInfoJson=dataJson.optJSONObject("cate2_info");
                                    if(personInfoJson!=null){
                                        personBean.setPersonName(personInfoJson.optString("name"));
                                        // The category's "title" is stored as the intro and
                                        // "count" as the work count, which is 0 when absent.
                                        personBean.setPersonIntro(personInfoJson.optString("title"));
                                        personBean.setPersonHeader(personInfoJson.optString("icon"));
                                        personBean.setPersonWorkCount(personInfoJson.optInt("count"));
                                    }
                                }
                                bean.setPersonBean(personBean);

                                final ArrayList<VideoBean> favoritesList=new ArrayList<>();
                                // An absent or non-array "list" leaves the video list empty, and
                                // the bean is still delivered as success.
                                if(dataJson.has("list")){
                                    list=dataJson.optJSONArray("list");
                                    if(list!=null){
                                        for(int i=0;i<list.length();i++){
                                            object=list.optJSONObject(i);
                                            VideoBean videoBean=new VideoBean();
                                            // The header and name are read from personBean here,
                                            // which is why cate2_info is parsed before this loop;
                                            // every video in the page shows the same category icon
                                            // and name.
                                            videoBean.setUserHeader(personBean.getPersonHeader());
                                            videoBean.setUserName(personBean.getPersonName());
                                            videoBean.setId(object.optString("video_id"));
                                            // is_vip is stored through setIsBuy as an int, 0 when
                                            // absent. play_num and video_time are read with
                                            // optString, so a number such as 1200 arrives as
                                            // "1200".
                                            videoBean.setIsBuy(object.optInt("is_vip"));
                                            videoBean.setName(object.optString("title"));
                                            videoBean.setVideoImage(object.optString("img"));
                                            videoBean.setWatchTimes(object.optString("play_num"));
                                            videoBean.setTime(object.optString("video_time"));
                                            favoritesList.add(videoBean);
                                        }
                                    }
                                }
                                bean.setVideoBeans(favoritesList);
                                // The Handler runs on the main Looper, so onFirstResult is called
                                // on the main thread. bean is final so the handler can capture it.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,bean);
                                    }
                                }.sendEmptyMessage(1);
                            }else{
                                callback.onSecondResult(what,"data is null");
                            }

                        }catch (JSONException e){
                            // Reached for a body that is not valid JSON or a "data" value that is
                            // not an object. A fixed message is reported.
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
