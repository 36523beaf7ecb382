/*
 * Fetches four kinds of category and video listings through the shared HttpClient and maps the
 * JSON replies into beans. Every method calls HttpClient.init() first, treats only code == 1 as
 * success, and echoes the caller's what in both callbacks, so one ResultPairCallback can serve
 * several requests. Errors go to onSecondResult directly on the thread that invokes onResponse,
 * and successful results are posted to the main looper through a one-off Handler. The methods
 * differ in URL, in paging parameters and in the shape of data. loadCategoryHome expects an object
 * with nested lists, loadLatestVideos expects an object holding list, and the other two expect an
 * array directly under data.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.PersonBean;
import app.bean.PersonOneHome;
import app.bean.VideoBean;
import app.bean.VideoTypeBean;
import http.HttpClient;
import listener.ResponseCallback;
import request.HttpRequest;
import response.HttpResponse;

public class VideoListRepository {
    /**
     * Asks for page currentPage of category typeId, sending page_size 4 and list_size 5 as fixed
     * parameters. The reply becomes a PersonOneHome. Its person list holds the sub-categories from
     * cate2_list, and its one-beans hold one VideoTypeBean per entry of list, each with its videos
     * and an optional banner.
     */
    public void loadCategoryHome(final int what, int currentPage, String typeId, final ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getCateListUrl();
        HttpClient.init();
        HttpRequest request = HttpClient.request(url)
                .addParam("cate_id", typeId)
                .addIntParam("page", currentPage)
                .addIntParam("page_size", 4)
                .addIntParam("list_size", 5);

        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response and an empty body both report 'data is null' with the caller's
                // what.
                if (null == response) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // A missing code reads as 0 and fails this test. msg falls back to an empty
                    // string when it is absent.
                    if (code != 1) {
                        String msg = jsonObject.optString("msg");
                        callback.onSecondResult(what, msg);
                    } else {
                        final PersonOneHome personOneHome = new PersonOneHome();
                        if (jsonObject.has("data")) {
                            // getJSONObject throws when data is not an object, and the catch below
                            // turns that into 'data is error'.
                            JSONObject data = jsonObject.getJSONObject("data");
                            ArrayList<PersonBean> personBeans = new ArrayList<>();
                            if (data.has("cate2_list")) {
                                JSONArray cate2List = data.optJSONArray("cate2_list");
                                if (null != cate2List) {
                                    for (int n = 0; n < cate2List.length(); n++) {
                                        JSONObject cate2Object = cate2List.optJSONObject(n);
                                        // Sub-categories reuse PersonBean: id, name and icon fill
                                        // the person id, name and header. No other PersonBean
                                        // setters are called here.
                                        PersonBean personBean = new PersonBean();
                                        personBean.setPersonID(cate2Object.optString("id"));
                                        personBean.setPersonName(cate2Object.optString("name"));
                                        personBean.setPersonHeader(cate2Object.optString("icon"));
                                        personBeans.add(personBean);
                                    }
                                }
                            }
                            personOneHome.setPersonBeans(personBeans);
                            ArrayList<VideoTypeBean> videoTypeBeans = new ArrayList<>();
                            if (data.has("list")) {
                                JSONArray dataList = data.optJSONArray("list");
                                if (null != dataList) {
                                    // Each entry of list yields one VideoTypeBean, in reply order.
                                    // Its cate2_id, cate2_name, cate2_icon and cate2_title fields
                                    // fill the type id, name, image and description.
                                    for (int i = 0; i < dataList.length(); i++) {
                                        JSONObject catItem = dataList.optJSONObject(i);
                                        VideoTypeBean videoTypeBean = new VideoTypeBean();
                                        videoTypeBean.setTypeId(catItem.optString("cate2_id"));
                                        videoTypeBean.setTypeName(catItem.optString("cate2_name"));
                                        videoTypeBean.setTypeImg(catItem.optString("cate2_icon"));
                                        videoTypeBean.setTypeDesc(catItem.optString("cate2_title"));
                                        ArrayList<VideoBean> videoBeans = new ArrayList<>();
                                        if (catItem.has("list")) {
                                            JSONArray videoList = catItem.optJSONArray("list");
                                            if (null != videoList) {
                                                // Videos nested under each entry use the
                                                // video_-prefixed keys. video_is_vip is stored
                                                // through setIsBuy as an int, which is 0 when the
                                                // key is absent.
                                                for (int j = 0; j < videoList.length(); j++) {
                                                    JSONObject videoItem = videoList.optJSONObject(j);
                                                    VideoBean videoBean = new VideoBean();
                                                    videoBean.setId(videoItem.optString("video_id"));
                                                    videoBean.setName(videoItem.optString("video_title"));
                                                    // video_time is kept as the server's string, whereas
                                                    // VideoFeedRepository formats its own mm:ss from
                                                    // seconds.
                                                    videoBean.setTime(videoItem.optString("video_time"));
                                                    videoBean.setWatchTimes(videoItem.optString("video_play_num"));
                                                    videoBean.setVideoImage(videoItem.optString("video_img"));
                                                    videoBean.setIsBuy(videoItem.optInt("video_is_vip"));
                                                    videoBeans.add(videoBean);
                                                }
                                            }
                                        }
                                        videoTypeBean.setVideoBeans(videoBeans);
                                        // The banner is optional: if ad is missing or not an
                                        // object, setBannerBean is not called for this entry.
                                        if (catItem.has("ad")) {
                                            JSONObject adBannerObj = catItem.optJSONObject("ad");
                                            if (null != adBannerObj) {
                                                BannerBean bannerBean = new BannerBean();
                                                bannerBean.setImgPath(adBannerObj.optString("img"));
                                                bannerBean.setBannerType(adBannerObj.optInt("type"));
                                                bannerBean.setLinks(adBannerObj.optString("url"));
                                                videoTypeBean.setBannerBean(bannerBean);
                                            }
                                        }
                                        videoTypeBeans.add(videoTypeBean);
                                    }
                                }
                            }
                            personOneHome.setOneBeans(videoTypeBeans);
                            // The Handler posts the finished PersonOneHome to the main looper, and
                            // handleMessage ignores the message code 1.
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, personOneHome);
                                }
                            };
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors and getJSONObject type errors both land here. Any partially
                    // built result is dropped and only the error text is reported.
                    e.printStackTrace();
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }

    /**
     * Requests page number page of category categoryId, with page_size 18. Here data is a JSON
     * array of videos, so the keys differ from loadCategoryHome: title, play_num, img and is_vip
     * replace the video_-prefixed names.
     */
    public void loadVideosByCate(final int what, int page, String categoryId, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest listCateRequest = HttpClient.request(ApiUrls.getInstance().getCateList2Url())
                .addParam("cate_id", categoryId)
                .addIntParam("page", page)
                .addIntParam("page_size", 18);
        listCateRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code != 1) {
                        String msg = jsonObject.optString("msg");
                        callback.onSecondResult(what, msg);
                    } else {
                        final ArrayList<VideoBean> videoBeans = new ArrayList<>();
                        if (jsonObject.has("data")) {
                            // optJSONArray returns null when data isn't an array. In that case the
                            // empty list is still delivered as a success.
                            JSONArray videoList = jsonObject.optJSONArray("data");
                            if (null != videoList) {
                                for (int i = 0; i < videoList.length(); i++) {
                                    JSONObject videoItem = videoList.optJSONObject(i);
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setId(videoItem.optString("video_id"));
                                    videoBean.setName(videoItem.optString("title"));
                                    videoBean.setWatchTimes(videoItem.optString("play_num"));
                                    videoBean.setTime(videoItem.optString("video_time"));
                                    videoBean.setVideoImage(videoItem.optString("img"));
                                    videoBean.setIsBuy(videoItem.optInt("is_vip"));
                                    videoBeans.add(videoBean);
                                }
                            }
                            // The list is handed to the main looper, so onFirstResult runs on the
                            // UI thread.
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, videoBeans);
                                }
                            };
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    // Only a body that isn't valid JSON reaches this catch, because every field
                    // inside the loop is read with opt getters.
                    e.printStackTrace();
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }

    /**
     * Requests page currentPage of recently updated videos, with page_size 12. Unlike
     * loadVideosByCate, data is an object whose list holds the videos, and each bean also gets
     * create_time as its update time.
     */
    public void loadLatestVideos(final int what, int currentPage, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest request = HttpClient.request(ApiUrls.getInstance().getNewUpdateListUrl())
                .addIntParam("page", currentPage)
                .addIntParam("page_size", 12);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code != 1) {
                        String msg = jsonObject.optString("msg");
                        callback.onSecondResult(what, msg);
                    } else {
                        final ArrayList<VideoBean> videoBeans = new ArrayList<>();
                        if (jsonObject.has("data")) {
                            // getJSONObject throws if data is an array or another non-object
                            // value, which gives 'data is error'. A data object without list still
                            // succeeds with an empty list.
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("list")) {
                                JSONArray videoList = data.optJSONArray("list");
                                if (null != videoList) {
                                    for (int i = 0; i < videoList.length(); i++) {
                                        JSONObject videoItem = videoList.optJSONObject(i);
                                        VideoBean videoBean = new VideoBean();
                                        videoBean.setId(videoItem.optString("video_id"));
                                        videoBean.setName(videoItem.optString("title"));
                                        videoBean.setWatchTimes(videoItem.optString("play_num"));
                                        videoBean.setTime(videoItem.optString("video_time"));
                                        videoBean.setVideoImage(videoItem.optString("img"));
                                        videoBean.setIsBuy(videoItem.optInt("is_vip"));
                                        // create_time is stored as the raw string; no date parsing
                                        // happens here.
                                        videoBean.setUpdateTime(videoItem.optString("create_time"));
                                        videoBeans.add(videoBean);
                                    }
                                }
                            }
                            // The list is handed to the main looper with the caller's what.
                            // handleMessage ignores the message code 1.
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, videoBeans);
                                }
                            };
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }

    /**
     * Fetches the videos of one sub-category, cate2Id, in a single request with no page
     * parameters. The reply shape matches loadVideosByCate, an array under data, and each bean
     * also gets create_time.
     */
    public void loadVideosByCate2(final int what, String cate2Id, final ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getCate2BatchUrl();
        HttpClient.init();
        HttpRequest request = HttpClient.request(url)
                .addParam("cate2_id", cate2Id);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (code != 1) {
                        String msg = jsonObject.optString("msg");
                        callback.onSecondResult(what, msg);
                    } else {
                        final ArrayList<VideoBean> videoBeans = new ArrayList<>();
                        if (jsonObject.has("data")) {
                            // A data value that isn't an array leaves the list empty, and that
                            // empty list is still delivered through onFirstResult.
                            JSONArray videoList = jsonObject.optJSONArray("data");
                            if (null != videoList) {
                                for (int i = 0; i < videoList.length(); i++) {
                                    JSONObject videoItem = videoList.optJSONObject(i);
                                    VideoBean videoBean = new VideoBean();
                                    videoBean.setId(videoItem.optString("video_id"));
                                    videoBean.setName(videoItem.optString("title"));
                                    videoBean.setVideoImage(videoItem.optString("img"));
                                    videoBean.setIsBuy(videoItem.optInt("is_vip"));
                                    videoBean.setWatchTimes(videoItem.optString("play_num"));
                                    videoBean.setTime(videoItem.optString("video_time"));
                                    videoBean.setUpdateTime(videoItem.optString("create_time"));
                                    videoBeans.add(videoBean);
                                }
                            }
                            // The list is posted to the main looper, so onFirstResult runs on the
                            // UI thread.
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, videoBeans);
                                }
                            };
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }
}
