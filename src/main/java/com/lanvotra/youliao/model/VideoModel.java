/*
 * Wraps a set of short-video HTTP calls: marking an item collected or not, following or
 * unfollowing an author, and loading paged video lists for the user, for one author or for one
 * category. Each method sends a GET through HttpClient and parses the JSON body inside a
 * ResponseCallback. A reply counts as successful only when its "code" field equals 1; otherwise
 * the server "msg" or a fixed text goes to the failure callback. Success results are posted to the
 * main looper through a one-off Handler, while failures are reported directly on whichever thread
 * runs onResponse. List methods fill a HomeCategory with player settings, banner ads and video
 * items.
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
import response.HttpResponse;

/**
 * Has no fields, so each call builds its own request and shares no state with other calls on the
 * same instance.
 */
public class VideoModel {
    /**
     * Sends id, a fixed type of 2 and the uid from PrefsManager, the same parameter set
     * removeCollect uses. The callback gets true on the main thread when code is 1; otherwise it
     * gets an error text through onFail.
     */
    public void addCollect(String id, final SuccessCallback callback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getAddCollectUrl())
                .param("id", id)
                .param("type", 2)
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body both end as "data is null" before any
                        // parsing is tried.
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        // The body is cast to String, so HttpClient must deliver a String body
                        // here; any other type would throw ClassCastException, which the
                        // JSONException catch below does not handle.
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            callback.onFail("data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            // optInt returns 0 when "code" is missing or not a number, so a body
                            // such as {"msg":"x"} fails with "x", and a body with neither field
                            // fails with an empty message.
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }
                            // The anonymous Handler is bound to the main looper, so
                            // sendEmptyMessage queues handleMessage on the UI thread. The success
                            // callback therefore runs there no matter which thread delivered the
                            // response.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(true);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // Only the JSONObject constructor can throw here, because the opt*
                            // readers return defaults instead. Malformed text therefore prints a
                            // stack trace and reports "data is error".
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * Sends author_id with the current uid. Reporting matches addCollect: true on the main thread
     * when code is 1, otherwise the server msg, "data is null" or "data is error" through onFail.
     */
    public void followAuthor(String authorId, final SuccessCallback callback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getCancelShortFollowUrl())
                .param("author_id", authorId)
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            callback.onFail("data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            // Any code other than 1, including 0 for a missing field, stops here,
                            // and no main-thread post is made.
                            if (1 != code) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(true);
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
     * Requests a page of ten items from the collect-list URL for the current uid, with type 2 and
     * version 2 fixed. The caller's page and startId are sent as they are. The what value is not
     * read here; it is handed back unchanged with either result.
     */
    public void getVideoList(final int what, int page, String startId, final ResultPairCallback resultCallback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getCollectListUrl())
                .param("uid", PrefsManager.getUserId())
                .param("type", 2)
                .param("version", 2)
                .param("page", page)
                .param("start_id", startId)
                .param("page_size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            // The pair callback carries either a HomeCategory through
                            // onFirstResult or an error string through onSecondResult, both tagged
                            // with the same what.
                            resultCallback.onSecondResult(what, "data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            resultCallback.onSecondResult(what, "data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                resultCallback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }

                            // The containers are created before the data section is inspected. A
                            // data value that is not an object, or a missing player, ad_list or
                            // list entry, therefore still produces a HomeCategory with empty lists
                            // and default player settings.
                            HomeCategory homeCategory = new HomeCategory();
                            ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                            ArrayList<VideoBean> videoBeans = new ArrayList<>();

                            // Only a missing data key is an error. A data key holding null or a
                            // non-object passes this check, makes optJSONObject return null, and
                            // ends in an empty but successful page.
                            if (jsonObject.has("data")) {
                                JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                                if (dataJsonObj != null) {
                                    if (dataJsonObj.has("player")) {
                                        JSONObject playerJsonObj = dataJsonObj.optJSONObject("player");
                                        if (playerJsonObj != null) {
                                            // sk is stored as the skip count and is 0 when absent.
                                            // The two flags are true only for the exact value 1,
                                            // so 0, 2 or a missing key all give false.
                                            homeCategory.setSkipCount(playerJsonObj.optInt("sk"));
                                            homeCategory.setShortEnable(playerJsonObj.optInt("short_end") == 1);
                                            homeCategory.setSkEnable(playerJsonObj.optInt("short_sk_enabled") == 1);
                                        }
                                    }
                                    // start_id is read as an int and defaults to 0 when absent,
                                    // while the request sends start_id as whatever String the
                                    // caller passed in.
                                    homeCategory.setStartId(dataJsonObj.optInt("start_id"));
                                    if (dataJsonObj.has("ad_list")) {
                                        JSONArray adArray = dataJsonObj.optJSONArray("ad_list");
                                        if (adArray != null) {
                                            // Ads become BannerBeans in server order. A missing
                                            // img or url becomes an empty string and a missing
                                            // type becomes 0.
                                            for (int i = 0; i < adArray.length(); i++) {
                                                JSONObject itemJsonObj = adArray.optJSONObject(i);
                                                BannerBean bannerBean = new BannerBean();
                                                bannerBean.setImgPath(itemJsonObj.optString("img"));
                                                bannerBean.setLinks(itemJsonObj.optString("url"));
                                                bannerBean.setBannerType(itemJsonObj.optInt("type"));
                                                bannerBeans.add(bannerBean);
                                            }
                                        }
                                    }
                                    if (dataJsonObj.has("list")) {
                                        JSONArray videoArray = dataJsonObj.optJSONArray("list");
                                        if (videoArray != null) {
                                            for (int i = 0; i < videoArray.length(); i++) {
                                                // Each list item fills one VideoBean field by field.
                                                // is_follow and is_collect are copied as raw ints
                                                // through setIsAttention and setEnshrineCount, so
                                                // any 0/1 reading is left to whatever consumes the
                                                // bean.
                                                JSONObject itemJsonObj = videoArray.optJSONObject(i);
                                                VideoBean videoBean = new VideoBean();
                                                videoBean.setId(itemJsonObj.optString("video_id"));
                                                videoBean.setVideoPath(itemJsonObj.optString("url"));
                                                videoBean.setIsAttention(itemJsonObj.optInt("is_follow"));
                                                videoBean.setVideoImage(itemJsonObj.optString("img"));
                                                videoBean.setUserHeader(itemJsonObj.optString("author_img"));
                                                videoBean.setName(itemJsonObj.optString("title"));
                                                videoBean.setUserName(itemJsonObj.optString("author_name"));
                                                videoBean.setOrgId(itemJsonObj.optString("author_id"));
                                                videoBean.setEnshrineCount(itemJsonObj.optInt("is_collect"));
                                                videoBean.setLabels(itemJsonObj.optString("tags"));
                                                videoBean.setTime(itemJsonObj.optString("time_len"));
                                                videoBeans.add(videoBean);
                                            }
                                        }
                                    }
                                }
                                // The lists are attached even when nothing was parsed into them,
                                // so a success result always carries both lists.
                                homeCategory.setBannerBeans(bannerBeans);
                                homeCategory.setVideoBeans(videoBeans);

                                // homeCategory is fully built before the message is sent and is
                                // not touched again in this method, so the main thread sees the
                                // finished object.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        resultCallback.onFirstResult(what, homeCategory);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                // Reached only when the body has no data key; like every failure
                                // here, it is reported on the response thread.
                                resultCallback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }

    /**
     * Sends the same id, type 2 and uid parameters as addCollect to the remove-collect URL.
     * Success and failure are reported exactly as in addCollect.
     */
    public void removeCollect(String id, final SuccessCallback callback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getRemoveCollectUrl())
                .param("id", id)
                .param("type", 2)
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            callback.onFail("data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            // The server msg is passed through unchanged and may be an empty
                            // string when the reply carries none.
                            if (1 != code) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(true);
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
     * Loads a page of fifteen items for one author, along with the author's profile. Unlike
     * getVideoList, the player block, ad_list and list sit under data.list_info, and author_info
     * sits directly under data.
     */
    public void getAuthorVideos(final int what, String authorId, int page, String startId, final ResultPairCallback resultCallback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getShortAuthorListUrl())
                .param("author_id", authorId)
                .param("page", page)
                .param("start_id", startId)
                .param("version", 2)
                .param("uid", PrefsManager.getUserId())
                .param("page_size", 15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            resultCallback.onSecondResult(what, "data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            resultCallback.onSecondResult(what, "data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                resultCallback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }

                            if (jsonObject.has("data")) {
                                JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                                if (dataJsonObj != null) {
                                    HomeCategory homeCategory = new HomeCategory();
                                    // start_id comes from the top of data, not from list_info,
                                    // even though the items are read from list_info.
                                    homeCategory.setStartId(dataJsonObj.optInt("start_id"));

                                    // A PersonBean is attached even without author_info, so the
                                    // result never has a null person from this path; without that
                                    // block its fields stay at the bean's initial values.
                                    PersonBean personBean = new PersonBean();
                                    if (dataJsonObj.has("author_info")) {
                                        JSONObject authorJsonObj = dataJsonObj.optJSONObject("author_info");
                                        if (authorJsonObj != null) {
                                            personBean.setPersonID(authorJsonObj.optString("author_id"));
                                            personBean.setPersonHeader(authorJsonObj.optString("img"));
                                            personBean.setPersonName(authorJsonObj.optString("name"));
                                            personBean.setPersonIntro(authorJsonObj.optString("author_desc"));
                                            // fans_count is stored through setPersonWorkCount, and
                                            // follow is true only when is_follow is exactly 1.
                                            personBean.setPersonWorkCount(authorJsonObj.optInt("fans_count"));
                                            personBean.setFollow(authorJsonObj.optInt("is_follow") == 1);
                                        }
                                    }
                                    homeCategory.setPersonBean(personBean);

                                    ArrayList<VideoBean> videoBeans = new ArrayList<>();
                                    ArrayList<BannerBean> bannerBeans = new ArrayList<>();

                                    // If list_info is missing or not an object, the page still
                                    // succeeds with the author profile, empty banner and video
                                    // lists, and default player settings.
                                    if (dataJsonObj.has("list_info")) {
                                        JSONObject listJsonObj = dataJsonObj.optJSONObject("list_info");
                                        if (listJsonObj != null) {
                                            if (listJsonObj.has("player")) {
                                                JSONObject playerJsonObj = listJsonObj.optJSONObject("player");
                                                if (playerJsonObj != null) {
                                                    // Same player parsing as getVideoList: a missing sk
                                                    // gives 0, and each flag needs exactly 1 to be true.
                                                    homeCategory.setSkipCount(playerJsonObj.optInt("sk"));
                                                    homeCategory.setShortEnable(playerJsonObj.optInt("short_end") == 1);
                                                    homeCategory.setSkEnable(playerJsonObj.optInt("short_sk_enabled") == 1);
                                                }
                                            }
                                            if (listJsonObj.has("ad_list")) {
                                                JSONArray adArray = listJsonObj.optJSONArray("ad_list");
                                                if (adArray != null) {
                                                    for (int i = 0; i < adArray.length(); i++) {
                                                        JSONObject itemJsonObj = adArray.optJSONObject(i);
                                                        BannerBean bannerBean = new BannerBean();
                                                        bannerBean.setImgPath(itemJsonObj.optString("img"));
                                                        bannerBean.setLinks(itemJsonObj.optString("url"));
                                                        bannerBean.setBannerType(itemJsonObj.optInt("type"));
                                                        bannerBeans.add(bannerBean);
                                                    }
                                                }
                                            }
                                            if (listJsonObj.has("list")) {
                                                JSONArray videoArray = listJsonObj.optJSONArray("list");
                                                if (videoArray != null) {
                                                    // The items use the same field mapping as
                                                    // getVideoList, so a change to the item format has
                                                    // to be made in all three list methods.
                                                    for (int i = 0; i < videoArray.length(); i++) {
                                                        JSONObject itemJsonObj = videoArray.optJSONObject(i);
                                                        VideoBean videoBean = new VideoBean();
                                                        videoBean.setId(itemJsonObj.optString("video_id"));
                                                        videoBean.setVideoPath(itemJsonObj.optString("url"));
                                                        videoBean.setIsAttention(itemJsonObj.optInt("is_follow"));
                                                        videoBean.setVideoImage(itemJsonObj.optString("img"));
                                                        videoBean.setUserHeader(itemJsonObj.optString("author_img"));
                                                        videoBean.setName(itemJsonObj.optString("title"));
                                                        videoBean.setUserName(itemJsonObj.optString("author_name"));
                                                        videoBean.setOrgId(itemJsonObj.optString("author_id"));
                                                        videoBean.setEnshrineCount(itemJsonObj.optInt("is_collect"));
                                                        videoBean.setLabels(itemJsonObj.optString("tags"));
                                                        videoBean.setTime(itemJsonObj.optString("time_len"));
                                                        videoBeans.add(videoBean);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    homeCategory.setBannerBeans(bannerBeans);
                                    homeCategory.setVideoBeans(videoBeans);

                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            resultCallback.onFirstResult(what, homeCategory);
                                        }
                                    }.sendEmptyMessage(1);
                                }
                            } else {
                                // A reply that has code 1 but no data key is reported as "data is
                                // null".
                                resultCallback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }

    /**
     * Loads a page of fifteen items for a category id and type. It is the only list call that
     * sends no uid. It reads the same list_info layout as getAuthorVideos but has no author block.
     */
    public void getCategoryVideos(final int what, String cateId, int page, int type, String startId, final ResultPairCallback callback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getShortCateListUrl())
                .param("cate_id", cateId)
                .param("version", 2)
                .param("type", type)
                .param("page", page)
                .param("start_id", startId)
                .param("page_size", 15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                callback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }
                            if (jsonObject.has("data")) {
                                // getJSONObject throws when data is null or not an object, unlike
                                // the optJSONObject used in the other list methods. That case
                                // therefore goes to the catch below instead of producing an empty
                                // page.
                                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                                HomeCategory homeCategory = new HomeCategory();
                                homeCategory.setStartId(dataJsonObj.optInt("start_id"));

                                ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                                ArrayList<VideoBean> videoBeans = new ArrayList<>();

                                // Without list_info the result still succeeds, holding only
                                // start_id, empty lists and default player settings.
                                if (dataJsonObj.has("list_info")) {
                                    JSONObject listJsonObj = dataJsonObj.optJSONObject("list_info");
                                    if (listJsonObj != null) {
                                        if (listJsonObj.has("player")) {
                                            JSONObject playerJsonObj = listJsonObj.optJSONObject("player");
                                            if (playerJsonObj != null) {
                                                homeCategory.setSkipCount(playerJsonObj.optInt("sk"));
                                                homeCategory.setShortEnable(playerJsonObj.optInt("short_end") == 1);
                                                homeCategory.setSkEnable(playerJsonObj.optInt("short_sk_enabled") == 1);
                                            }
                                        }
                                        if (listJsonObj.has("ad_list")) {
                                            JSONArray adArray = listJsonObj.optJSONArray("ad_list");
                                            if (adArray != null) {
                                                // Ads are read the same way as in the other list
                                                // methods: img, url and type with their empty or
                                                // zero defaults.
                                                for (int i = 0; i < adArray.length(); i++) {
                                                    JSONObject itemJsonObj = adArray.optJSONObject(i);
                                                    BannerBean bannerBean = new BannerBean();
                                                    bannerBean.setImgPath(itemJsonObj.optString("img"));
                                                    bannerBean.setLinks(itemJsonObj.optString("url"));
                                                    bannerBean.setBannerType(itemJsonObj.optInt("type"));
                                                    bannerBeans.add(bannerBean);
                                                }
                                            }
                                        }
                                        if (listJsonObj.has("list")) {
                                            JSONArray videoArray = listJsonObj.optJSONArray("list");
                                            if (videoArray != null) {
                                                for (int i = 0; i < videoArray.length(); i++) {
                                                    JSONObject itemJsonObj = videoArray.optJSONObject(i);
                                                    VideoBean videoBean = new VideoBean();
                                                    videoBean.setId(itemJsonObj.optString("video_id"));
                                                    videoBean.setVideoPath(itemJsonObj.optString("url"));
                                                    videoBean.setIsAttention(itemJsonObj.optInt("is_follow"));
                                                    videoBean.setVideoImage(itemJsonObj.optString("img"));
                                                    videoBean.setUserHeader(itemJsonObj.optString("author_img"));
                                                    videoBean.setName(itemJsonObj.optString("title"));
                                                    videoBean.setUserName(itemJsonObj.optString("author_name"));
                                                    videoBean.setOrgId(itemJsonObj.optString("author_id"));
                                                    videoBean.setEnshrineCount(itemJsonObj.optInt("is_collect"));
                                                    videoBean.setLabels(itemJsonObj.optString("tags"));
                                                    videoBean.setTime(itemJsonObj.optString("time_len"));
                                                    videoBeans.add(videoBean);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Both lists are always attached before posting, even when
                                // list_info was absent.
                                homeCategory.setBannerBeans(bannerBeans);
                                homeCategory.setVideoBeans(videoBeans);

                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what, homeCategory);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                callback.onSecondResult(what, "data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures, including a data value that is not an object, report
                            // "data is null" here, the same text used for an empty body.
                            callback.onSecondResult(what, "data is null");
                        }
                    }
                });
    }

    /**
     * Uses the same author_id and uid parameters and the same reporting as followAuthor; only the
     * URL taken from ApiUrls differs.
     */
    public void unfollowAuthor(String authorId, final SuccessCallback callback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getShortFollowUrl())
                .param("author_id", authorId)
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            callback.onFail("data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            // A missing code reads as 0 and fails with the server msg, or with an
                            // empty string when msg is absent too.
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(true);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // JSON parse errors print a stack trace and then report "data is
                            // error"; the stack trace is the only record of the cause.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
