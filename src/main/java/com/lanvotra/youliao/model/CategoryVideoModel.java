/*
 * Fetches one page of short videos for a category and turns the JSON reply into a HomeCategory
 * holding banners, player settings and video items. loadCategoryVideos builds the request, and its
 * anonymous ResponseCallback parses the body in this order: the envelope check, the banners, then
 * list_info with its player block and video list. Success is posted to the main looper and
 * delivered through onFirstResult. Every failure goes straight to onSecondResult on the thread
 * that runs onResponse. The caller's what value comes back unchanged with both outcomes, so one
 * callback can tell requests apart.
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
import app.bean.HomeCategory;
import app.bean.VideoBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

/**
 * Holds no fields, so one instance can serve several requests; each call builds its own lists and
 * bean.
 */
public class CategoryVideoModel {
    /**
     * Sends cate_id, version 2, the stored user id, the filter type and a fixed page size of 15.
     * page is passed as given, with no range check here.
     */
    public void loadCategoryVideos(int what, String categoryId, int page, int filterType,
                                   ResultPairCallback callback) {
        // HttpClient.init is called before newRequest in every request method of these models.
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getShortCateListUrl());
        call.addParam("cate_id",categoryId).addParam("version", 2)
                .addParam("uid", PrefsManager.getUserId())
                .addParam("type", filterType)
                .addParam("page",page)
                .addParam("page_size",15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        // The assignment sits inside the condition so the body is only read when
                        // response is non-null, because the || short-circuit keeps getBody off a
                        // null response. An empty string counts the same as a missing body.
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            // optInt yields 0 when "code" is absent or not a number, so only an
                            // explicit 1 counts as success. Anything else reports the server's
                            // msg, or an empty string if msg is missing.
                            if(1!=obj.optInt("code")){
                                callback.onSecondResult(what, obj.optString("msg"));
                                return;
                            }
                            if(obj.has("data")){
                                JSONObject dataObj = obj.optJSONObject("data");
                                // These are final because the anonymous handler below reads them
                                // when its message is handled.
                                final HomeCategory videoBean = new HomeCategory();
                                final ArrayList<BannerBean> mHeadList = new ArrayList<>();
                                final ArrayList<VideoBean> mList = new ArrayList<>();
                                // start_id becomes 0 when absent; it is the cursor value the reply
                                // hands back for paging.
                                videoBean.setStartId(dataObj.optInt("start_id"));
                                if(dataObj.has("ad_list")){
                                    JSONArray banArray = dataObj.optJSONArray("ad_list");
                                    if(banArray!=null){
                                        // Each ad entry becomes one BannerBean in reply order.
                                        // Missing img or url fields become empty strings, and a
                                        // missing type becomes 0.
                                        for (int i = 0; i < banArray.length(); i++) {
                                            JSONObject bannerObj = banArray.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            bannerBean.setImgPath(bannerObj.optString("img"));
                                            bannerBean.setLinks(bannerObj.optString("url"));
                                            bannerBean.setBannerType(bannerObj.optInt("type"));
                                            mHeadList.add(bannerBean);
                                        }
                                    }
                                }
                                if(dataObj.has("list_info")){
                                    JSONObject pObj = dataObj.optJSONObject("list_info");
                                    if(pObj!=null){
                                        // In this reply the player settings live inside list_info,
                                        // not directly under data. Each flag is true only when its
                                        // field equals 1, so a missing field reads as disabled.
                                        if(pObj.has("player")){
                                            JSONObject playerObj = pObj.optJSONObject("player");
                                            if(playerObj!=null){
                                                videoBean.setSkipCount(playerObj.optInt("sk"));
                                                videoBean.setShortEnable(playerObj.optInt("short_end")==1);
                                                videoBean.setSkEnable(playerObj.optInt("short_sk_enabled")==1);
                                            }
                                        }
                                        if(pObj.has("list")){
                                            JSONArray jsonArray = pObj.optJSONArray("list");
                                            if(jsonArray!=null){
                                                // Video fields map one to one. is_follow and
                                                // is_collect are kept as raw integers rather than
                                                // turned into booleans, and play_num is stored as a
                                                // string.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject object = jsonArray.optJSONObject(i);
                                                    VideoBean videos = new VideoBean();
                                                    videos.setId(object.optString("video_id"));
                                                    videos.setVideoPath(object.optString("url"));
                                                    videos.setIsAttention(object.optInt("is_follow"));
                                                    videos.setVideoImage(object.optString("img"));
                                                    videos.setUserHeader(object.optString("author_img"));
                                                    videos.setName(object.optString("title"));
                                                    videos.setUserName(object.optString("author_name"));
                                                    videos.setOrgId(object.optString("author_id"));
                                                    videos.setEnshrineCount(object.optInt("is_collect"));
                                                    videos.setLabels(object.optString("tags"));
                                                    videos.setTime(object.optString("time_len"));
                                                    videos.setWatchTimes(object.optString("play_num"));
                                                    mList.add(videos);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The lists are attached even when empty, so a reply without
                                // ad_list or list still succeeds with zero banners and zero
                                // videos.
                                videoBean.setBannerBeans(mHeadList);
                                videoBean.setVideoBeans(mList);
                                // The handler is bound to the main looper, so onFirstResult runs
                                // on the UI thread; handleMessage does not read the message code
                                // 1.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,videoBean);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                // Reached when the envelope reports success but has no data key at
                                // all.
                                callback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON in the body ends here with a fixed message instead of
                            // the server's text.
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
