/*
 * Loads the home listing of category zones and the video list of a single category, mapping the
 * JSON replies into PageConfig and VideoBean objects. Both methods send a request through
 * HttpClient, require the reply's code to equal 1, and walk the nested arrays. They post the built
 * result to the caller on the main looper through a Handler. A null response, an empty body, a
 * code other than 1 or a body that is not a JSON object is reported with a message string instead.
 * No fields are kept, so the two calls are independent.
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
import app.bean.PageConfig;
import app.bean.VideoBean;
import app.bean.VideoTypeBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class CategoryModel {

    /**
     * Requests page mPageIndex of the top-level zone listing and delivers a PageConfig through
     * onFirstResult. Every result, success or failure, is tagged with what. The fixed list_size of
     * 5 and page_size of 6 are sent with every page.
     */
    public void loadHomePage(final int what, int mPageIndex, final ResultPairCallback callback) {
        String cateUrl = ApiUrls.getInstance().getToplevelZoneUrl();
        String mUserId = PrefsManager.getUserId();


        HttpClient.init();
        HttpRequest httpRequest = HttpClient.newRequest(cateUrl)
                .addParam("uid", mUserId)
                .addParam("list_size", 5)
                .addParam("page_size", 6)
                .addParam("page", mPageIndex);
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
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
                    // A missing or non-numeric code reads as 0 and fails this check. For example,
                    // {"code":2,"msg":"m"} sends "m" to onSecondResult.
                    int code = jsonObject.optInt("code");
                    if (code != 1) {
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                        return;
                    }
                    // When there is no data key, neither callback is called.
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        final PageConfig pageConfig = new PageConfig();
                        // is_vip is true only when it equals exactly 1, so 0, 2 or a missing key
                        // all disable the page.
                        pageConfig.setEnable(dataObj.optInt("is_vip") == 1);
                        pageConfig.setDesc(dataObj.optString("toplevel_desc"));

                        ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        // setArrayList is called only when ad_list exists, so without that key
                        // this method leaves the banner list unset. If ad_list is present but is
                        // not an array, the list is set empty.
                        if (dataObj.has("ad_list")) {
                            JSONArray bannerArray = dataObj.optJSONArray("ad_list");

                            if (bannerArray != null) {
                                // Each ad becomes a BannerBean carrying type, url, img and title,
                                // in server order.
                                for (int index = 0; index < bannerArray.length(); index++) {
                                    JSONObject iterator = bannerArray.optJSONObject(index);
                                    BannerBean bannerBean = new BannerBean();
                                    bannerBean.setBannerType(iterator.optInt("type"));
                                    bannerBean.setLinks(iterator.optString("url"));
                                    bannerBean.setImgPath(iterator.optString("img"));
                                    bannerBean.setName(iterator.optString("title"));
                                    bannerBeans.add(bannerBean);
                                }
                            }
                            pageConfig.setArrayList(bannerBeans);
                        }

                        ArrayList<VideoTypeBean> videoTypeBeans = new ArrayList<>();
                        // setOneBeans follows the same rule as the banners: it is called only when
                        // the list key exists.
                        if (dataObj.has("list")) {
                            JSONArray dataArray = dataObj.optJSONArray("list");
                            if (dataArray != null) {
                                // Each entry is one second-level category built from its cate2_*
                                // fields. It holds its own nested video list and an optional
                                // single ad, giving zones with videos inside each zone.
                                for (int index = 0; index < dataArray.length(); index++) {
                                    JSONObject indexObj = dataArray.optJSONObject(index);
                                    VideoTypeBean videoTypeBean = new VideoTypeBean();
                                    videoTypeBean.setTypeId(indexObj.optString("cate2_id"));
                                    videoTypeBean.setTypeName(indexObj.optString("cate2_name"));
                                    videoTypeBean.setTypeImg(indexObj.optString("cate2_icon"));
                                    videoTypeBean.setTypeDesc(indexObj.optString("cate2_title"));


                                    ArrayList<VideoBean> videoBeans = new ArrayList<>();
                                    // The nested list is read without a has check. A missing or
                                    // non-array value gives an empty video list for the zone
                                    // rather than an error.
                                    JSONArray videoArray = indexObj.optJSONArray("list");
                                    if (videoArray != null) {
                                        for (int iii = 0; iii < videoArray.length(); iii++) {
                                            JSONObject object = videoArray.optJSONObject(iii);
                                            VideoBean videoBean = new VideoBean();
                                            videoBean.setId(object.optString("video_id"));
                                            videoBean.setName(object.optString("video_title"));
                                            videoBean.setTime(object.optString("video_time"));
                                            videoBean.setWatchTimes(object.optString("video_play_num"));
                                            videoBean.setVideoImage(object.optString("video_img"));
                                            // video_is_vip is stored as the raw integer through
                                            // setIsBuy. video_play_num and video_time stay
                                            // strings.
                                            videoBean.setIsBuy(object.optInt("video_is_vip"));
                                            videoBeans.add(videoBean);
                                        }
                                    }
                                    videoTypeBean.setVideoBeans(videoBeans);

                                    // A zone's ad is optional. Without an ad object, setBannerBean
                                    // is not called for that zone.
                                    JSONObject bannerObj = indexObj.optJSONObject("ad");
                                    if (bannerObj != null) {
                                        BannerBean bannerBean = new BannerBean();
                                        bannerBean.setImgPath(bannerObj.optString("img"));
                                        bannerBean.setBannerType(bannerObj.optInt("type"));
                                        bannerBean.setLinks(bannerObj.optString("url"));
                                        bannerBean.setName(bannerObj.optString("title"));
                                        videoTypeBean.setBannerBean(bannerBean);
                                    }

                                    videoTypeBeans.add(videoTypeBean);
                                }
                            }
                            pageConfig.setOneBeans(videoTypeBeans);
                        }

                        // Posting to a Handler on the main looper moves onFirstResult onto the
                        // main thread. The message number 1 is not read.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(what, pageConfig);
                            }
                        };
                        handler.sendEmptyMessage(1);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the JSONObject constructor can throw JSONException here, so this means
                    // the body was not a JSON object.
                    callback.onSecondResult(what, "data is error");
                }

            }
        });
    }


    /**
     * Fetches the videos the server returns for one category, identified by cate2_id, without a
     * user id or paging. On success it hands an ArrayList of VideoBean to onSuccess on the main
     * thread.
     */
    public void loadCategoryVideos(String categoryId, final SuccessCallback callback) {
        String url = ApiUrls.getInstance().getCate2BatchUrl();

        HttpClient.init();
        HttpRequest httpRequest = HttpClient.newRequest(url)
                .addParam("cate2_id", categoryId);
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
                    int code = jsonObject.optInt("code");

                    if (code != 1) {
                        callback.onFail(jsonObject.optString("msg"));
                        return;
                    }
                    // Unlike loadHomePage, this method reports a reply without a data key as a
                    // failure instead of staying silent.
                    if (jsonObject.has("data")) {
                        // data must be an array here. If it is an object or any other value,
                        // optJSONArray returns null and the caller receives an empty list as a
                        // success.
                        JSONArray array = jsonObject.optJSONArray("data");
                        final ArrayList<VideoBean> videoBeans = new ArrayList<>();
                        if (array != null) {
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject iterator = array.optJSONObject(index);
                                VideoBean videoBean = new VideoBean();
                                videoBean.setId(iterator.optString("video_id"));
                                videoBean.setName(iterator.optString("title"));
                                videoBean.setVideoImage(iterator.optString("img"));
                                // is_vip is kept as a raw integer through setIsBuy. create_time is
                                // stored as the update time.
                                videoBean.setIsBuy(iterator.optInt("is_vip"));
                                videoBean.setWatchTimes(iterator.optString("play_num"));
                                videoBean.setTime(iterator.optString("video_time"));
                                videoBean.setUpdateTime(iterator.optString("create_time"));
                                videoBeans.add(videoBean);
                            }
                        }

                        // videoBeans is final so the anonymous Handler can capture it. The list is
                        // handed to onSuccess on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onSuccess(videoBeans);
                            }
                        };
                        handler.sendEmptyMessage(1);
                    } else {
                        callback.onFail("data is null");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the constructor above throws JSONException here, so this reports a body
                    // that is not a JSON object.
                    callback.onFail("data is error");
                }
            }
        });
    }

}
