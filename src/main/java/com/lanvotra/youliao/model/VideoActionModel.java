/*
 * Sends the user's video actions (collect, uncollect, follow, unfollow) and loads the paged short
 * video feed. The four action methods share one pattern: they send ids plus the stored user id and
 * check only the envelope code. On code 1 they post Boolean.TRUE to onSuccess on the main looper,
 * ignoring any data in the reply. loadVideos parses a fuller reply into a HomeCategory with player
 * settings, a start_id cursor, banners and videos, and reports through a ResultPairCallback keyed
 * by the caller's what value. Every method reports failures directly from the response thread
 * rather than posting them.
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
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.jilei.FilterType;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

/**
 * Holds no fields; each method call is independent of the others.
 */
public class VideoActionModel {
    /**
     * Sends the video id with type 2. The result carries no new state, only Boolean.TRUE, so the
     * caller must update its own collected flag.
     */
    public void collectVideo(String videoId, SuccessCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getAddCollectUrl());
        call.addParam("id", videoId).addParam("type", 2)
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        // getBody is only called on a non-null response, and an empty body is
                        // treated as no reply.
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(data);
                            // A missing code reads as 0 through optInt, so only an explicit 1 is
                            // success.
                            if(1!=obj.optInt("code")){
                                callback.onFail(obj.optString("msg"));
                                return;
                            }
                            // Success is posted to the main looper so callers can touch views in
                            // onSuccess; any data in the reply is not read.
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(Boolean.TRUE);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * Sends the author id as author_id with the stored user id and reports only success or
     * failure.
     */
    public void followAuthor(String orgId, SuccessCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getCancelShortFollowUrl());
        call.addParam("author_id", orgId)
                .addParam("uid", PrefsManager.getUserId())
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
                            // On a non-1 code the server's msg, or an empty string if it is
                            // missing, reaches onFail.
                            if(1!=obj.optInt("code")){
                                callback.onFail(obj.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(Boolean.TRUE);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * Same request shape as collectVideo, with the video id and type 2, sent to the remove-collect
     * URL.
     */
    public void uncollectVideo(String videoId, SuccessCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getRemoveCollectUrl());
        call.addParam("id", videoId).addParam("type", 2)
                .addParam("uid", PrefsManager.getUserId())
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
                            // Only the envelope code decides the outcome; nothing else in the
                            // reply is inspected.
                            if(1!=obj.optInt("code")){
                                callback.onFail(obj.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(Boolean.TRUE);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * Same request shape as followAuthor; success carries only Boolean.TRUE.
     */
    public void unfollowAuthor(String authorId, SuccessCallback callback) {
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(ApiUrls.getInstance().getShortFollowUrl());
        call.addParam("author_id", authorId)
                .addParam("uid", PrefsManager.getUserId())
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
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(Boolean.TRUE);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * what selects refresh versus load-more and is echoed back in both callbacks. id is the
     * start_id cursor from the previous page and is ignored on refresh. For example, a load-more
     * with id 40 sends start_id 40, while a refresh sends 0 whatever id is. The size of 12 and
     * is_new 1 are fixed.
     */
    public void loadVideos(int what, int id, ResultPairCallback callback) {
        // The URL and user id are read synchronously while the request is built, so later
        // preference changes do not affect this request.
        String urlPath = ApiUrls.getInstance().getShortVideoListUrl();
        String userId = PrefsManager.getUserId();
        HttpClient.init();
        HttpRequest call = HttpClient.newRequest(urlPath);
        // a refresh always starts from the first item
        call.addParam("start_id", what == FilterType.REFRESH.getValue() ? 0 : id)
                .addParam("uid", userId)
                .addParam("version", 2)
                .addParam("size", 12)
                .addParam("is_new", 1)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        String data = null;
                        if(response == null || TextUtils.isEmpty(data = (String) response.getBody())) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        // This flag is set as soon as any non-empty body arrives, before parsing.
                        // It is therefore set even when the envelope then reports failure or the
                        // JSON is malformed.
                        PrefsManager.setIsRequestShort(1);
                        try {
                            JSONObject obj = new JSONObject(data);
                            if(1!=obj.optInt("code")){
                                callback.onSecondResult(what, obj.optString("msg"));
                                return;
                            }
                            if(obj.has("data")){
                                JSONObject dataObj = obj.optJSONObject("data");
                                if(dataObj!=null){
                                    final HomeCategory videoBean = new HomeCategory();
                                    // In this reply the player settings sit directly under data.
                                    // The same three fields as the category feed are read, with
                                    // each flag true only for the value 1.
                                    if(dataObj.has("player")){
                                        JSONObject pObj = dataObj.optJSONObject("player");
                                        if(pObj!=null){
                                            videoBean.setSkipCount(pObj.optInt("sk"));
                                            videoBean.setShortEnable(pObj.optInt("short_end")==1);
                                            videoBean.setSkEnable(pObj.optInt("short_sk_enabled")==1);
                                        }
                                    }
                                    // The returned start_id is the value the caller should pass as
                                    // id on the next load-more.
                                    videoBean.setStartId(dataObj.optInt("start_id"));
                                    ArrayList<BannerBean> mHeadList = new ArrayList<>();
                                    if(dataObj.has("ad_list")){
                                        JSONArray banArray = dataObj.optJSONArray("ad_list");
                                        if(banArray!=null){
                                            // Each ad entry becomes a BannerBean in reply order;
                                            // missing strings become empty and a missing type
                                            // becomes 0.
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
                                    videoBean.setBannerBeans(mHeadList);
                                    ArrayList<VideoBean> mList = new ArrayList<>();
                                    if(dataObj.has("list")){
                                        JSONArray jsonArray = dataObj.optJSONArray("list");
                                        if(jsonArray!=null){
                                            // Items map the same fields as the category feed
                                            // except play_num, which is not read here, so watch
                                            // times keep their defaults.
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
                                                mList.add(videos);
                                            }
                                        }
                                    }
                                    // Empty lists are still attached, so a valid data object with
                                    // no list yields a success with zero videos.
                                    videoBean.setVideoBeans(mList);
                                    new Handler(Looper.getMainLooper()){
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            callback.onFirstResult(what,videoBean);
                                        }
                                    }.sendEmptyMessage(1);
                                    // Without this return, control would fall through to the
                                    // failure report below after success had already been posted.
                                    return;
                                }
                            }
                            // Reached when data is absent, or present but not an object.
                            callback.onSecondResult(what, "data is null");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON reports a fixed message with the same what value.
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
