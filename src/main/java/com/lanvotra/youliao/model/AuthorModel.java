/*
 * Fetches one page of an author's videos and sends follow and unfollow requests, turning each JSON
 * reply into beans for the caller. Every method builds a request through HttpClient with the user
 * id from PrefsManager, runs it asynchronously, and reads the body as a JSON envelope whose
 * integer code must equal 1. Parsed results reach the callback through a Handler bound to the main
 * looper. Failure messages are passed directly from the thread that runs onResponse. The class
 * keeps no fields, so its calls share no state and need no particular order.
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
import app.bean.PersonBean;
import app.bean.VideoBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class AuthorModel {

    /**
     * Requests page mPageIndex of an author's videos and reports it through callback. The what
     * value is passed back unchanged with every result. On success onFirstResult receives a
     * HomeCategory holding a PersonBean, the banners, the videos and the player settings. Every
     * reported failure goes to onSecondResult with a message string.
     */
    public void loadAuthorPage(final int what, String authorId, int mPageIndex, final ResultPairCallback callback) {
        String mUserId = PrefsManager.getUserId();
        String infoUrl = ApiUrls.getInstance().getShortAuthorListUrl();


        HttpClient.init();
        // The request sends author_id, page, uid, a fixed version of 2 and a page_size of 15, so
        // each page asks the server for up to 15 entries.
        HttpRequest httpRequest = HttpClient.newRequest(infoUrl)
                .addParam("author_id", authorId)
                .addParam("page", mPageIndex)
                .addParam("version", 2)
                .addParam("uid", mUserId)
                .addParam("page_size", 15);
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response and an empty body report the same fixed message, so the caller
                // cannot tell these two cases apart.
                if (response == null) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt returns 0 when code is missing or not numeric, so such a reply counts
                    // as a failure. The message is the server's msg, or an empty string when msg
                    // is absent. For example, {"code":0,"msg":"x"} reaches onSecondResult with
                    // "x".
                    if (1 != jsonObject.optInt("code")) {
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                        return;
                    }

                    // When the envelope has no data key, neither callback is called for this
                    // request.
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        final HomeCategory homeCategory = new HomeCategory();
                        // The PersonBean is created even without author_info, so the HomeCategory
                        // always carries one, with none of its fields set here when author data is
                        // absent.
                        PersonBean personBean = new PersonBean();
                        if (dataObj.has("author_info")) {
                            JSONObject personObj = dataObj.optJSONObject("author_info");
                            if (personObj != null) {
                                personBean.setPersonID(personObj.optString("author_id"));
                                personBean.setPersonHeader(personObj.optString("img"));
                                personBean.setPersonName(personObj.optString("name"));
                                personBean.setPersonIntro(personObj.optString("author_desc"));
                                // The author's fans_count value is stored through
                                // setPersonWorkCount.
                                personBean.setPersonWorkCount(personObj.optInt("fans_count"));
                                // Only is_follow equal to 1 counts as followed. A value of 0, a
                                // missing key or any other number gives false.
                                personBean.setFollow(personObj.optInt("is_follow") == 1);
                            }
                        }
                        homeCategory.setPersonBean(personBean);

                        // Both lists start empty and are set on HomeCategory even when list_info
                        // is missing, so the caller receives empty lists rather than null.
                        ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        ArrayList<VideoBean> videoBeanList = new ArrayList<>();

                        if (dataObj.has("list_info")) {
                            JSONObject obj = dataObj.optJSONObject("list_info");
                            if (obj != null) {
                                if (obj.has("player")) {
                                    JSONObject iObj = obj.optJSONObject("player");
                                    if (iObj != null) {
                                        // The skip count sk is kept as a raw integer. The two
                                        // enable flags are true only when their value is exactly
                                        // 1.
                                        homeCategory.setSkipCount(iObj.optInt("sk"));
                                        homeCategory.setShortEnable(iObj.optInt("short_end") == 1);
                                        homeCategory.setSkEnable(iObj.optInt("short_sk_enabled") == 1);
                                    }
                                }
                                // start_id is read from the data object itself, and only when
                                // list_info is an object.
                                homeCategory.setStartId(dataObj.optInt("start_id"));

                                if (obj.has("ad_list")) {
                                    JSONArray bannerArray = obj.optJSONArray("ad_list");
                                    if (bannerArray != null) {
                                        // Each ad_list entry becomes one BannerBean, kept in the
                                        // server's order.
                                        for (int index = 0; index < bannerArray.length(); index++) {
                                            JSONObject iterator = bannerArray.optJSONObject(index);
                                            BannerBean bannerBean = new BannerBean();
                                            bannerBean.setImgPath(iterator.optString("img"));
                                            bannerBean.setLinks(iterator.optString("url"));
                                            bannerBean.setBannerType(iterator.optInt("type"));
                                            bannerBeans.add(bannerBean);
                                        }
                                    }
                                }
                                if (obj.has("list")) {
                                    JSONArray listArray = obj.optJSONArray("list");
                                    if (listArray != null) {
                                        // Each list entry becomes one VideoBean, in server order.
                                        // play_num and time_len stay strings. is_follow and
                                        // is_collect are stored as raw integers, with is_collect
                                        // going through setEnshrineCount.
                                        for (int index = 0; index < listArray.length(); index++) {
                                            JSONObject iterator = listArray.optJSONObject(index);
                                            VideoBean videoBean = new VideoBean();
                                            videoBean.setId(iterator.optString("video_id"));
                                            videoBean.setVideoPath(iterator.optString("url"));
                                            videoBean.setIsAttention(iterator.optInt("is_follow"));
                                            videoBean.setVideoImage(iterator.optString("img"));
                                            videoBean.setUserHeader(iterator.optString("author_img"));
                                            videoBean.setName(iterator.optString("title"));
                                            videoBean.setUserName(iterator.optString("author_name"));
                                            videoBean.setOrgId(iterator.optString("author_id"));
                                            videoBean.setEnshrineCount(iterator.optInt("is_collect"));
                                            videoBean.setLabels(iterator.optString("tags"));
                                            videoBean.setTime(iterator.optString("time_len"));
                                            videoBean.setWatchTimes(iterator.optString("play_num"));
                                            videoBeanList.add(videoBean);
                                        }
                                    }
                                }
                            }
                        }
                        homeCategory.setBannerBeans(bannerBeans);
                        homeCategory.setVideoBeans(videoBeanList);

                        // The Handler is bound to the main looper, so handleMessage, and with it
                        // onFirstResult, runs on the main thread. handleMessage ignores the
                        // message number 1, which only triggers delivery. homeCategory is final so
                        // the anonymous Handler can capture it.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(what, homeCategory);
                            }
                        };
                        handler.sendEmptyMessage(1);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the JSONObject constructor can throw JSONException here, because every
                    // other read uses an opt method. This path therefore means the body was not a
                    // JSON object.
                    callback.onSecondResult(what, "data is error");
                }

            }
        });
    }

    /**
     * Sends author_id and uid to the URL from getCancelShortFollowUrl. On a code of 1 it calls
     * onSuccess(true) on the main thread. No other part of the reply body is read.
     */
    public void followAuthor(String authorId, final SuccessCallback callback) {
        String followUrl = ApiUrls.getInstance().getCancelShortFollowUrl();
        String userId = PrefsManager.getUserId();


        HttpClient.init();
        HttpRequest httpRequest = HttpClient.newRequest(followUrl)
                .addParam("author_id", authorId).addParam("uid", userId);
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    callback.onFail("data is null");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // As in the other methods, a missing or non-numeric code reads as 0 and goes
                    // to onFail with msg, or with an empty string if msg is absent.
                    if (1 != jsonObject.optInt("code")) {
                        callback.onFail(jsonObject.optString("msg"));
                        return;
                    }

                    // The success callback is posted to the main looper. The failure calls above
                    // run on the thread that runs onResponse.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onSuccess(true);
                        }
                    };
                    handler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the JSONObject constructor can throw here, so this reports a body that
                    // is not a JSON object.
                    callback.onFail("data is error");
                }

            }
        });
    }

    /**
     * Follows the same flow as followAuthor but requests the URL from getShortFollowUrl. The two
     * methods differ only in that URL, so a change to reply handling must be made in both.
     */
    public void unfollowAuthor(String authorId, final SuccessCallback callback) {
        String followUrl = ApiUrls.getInstance().getShortFollowUrl();
        String userId = PrefsManager.getUserId();


        HttpClient.init();
        HttpRequest httpRequest = HttpClient.newRequest(followUrl)
                .addParam("author_id", authorId)
                .addParam("uid", userId);
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response == null) {
                    callback.onFail("data is null");
                    return;
                }
                String result = (String) response.getBody();
                if (TextUtils.isEmpty(result)) {
                    callback.onFail("data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (1 != jsonObject.optInt("code")) {
                        callback.onFail(jsonObject.optString("msg"));
                        return;
                    }
                    // The Handler posts onSuccess(true) to the main thread. The value 1 is not
                    // read by handleMessage.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onSuccess(true);
                        }
                    };
                    handler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // This is reached only when the body does not parse as a JSON object.
                    callback.onFail("data is error");
                }

            }
        });
    }

}
