/*
 * Fetches the home screen's data from two endpoints, the index and a per-category batch, and turns
 * the JSON replies into beans for a ResultPairCallback. Both methods take the same path. A null
 * response or empty body goes to onSecondResult. A top-level code other than 1 passes the server's
 * msg on. Otherwise beans are built from the data field. Each result is posted to the main looper
 * before onFirstResult runs, while each failure callback runs directly on the thread that called
 * onResponse. The requestId passed in is echoed in each callback so the caller can match replies
 * to requests.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.CategoryHome;
import app.bean.VideoBean;
import app.bean.VideoTypeBean;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 首页数据层（网络请求与数据解析在此） */
public class HomeRepository {

    /**
     * Builds one CategoryHome from the data object: two banner lists, the category rows with their
     * videos, and an optional top video.
     */
    public void loadHome(int requestId, int refreshFlag, ResultPairCallback callback) {
        HttpClient.init();
        HttpClient.request(ApiUrls.getInstance().getIndexUrl())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        // The null-response and empty-body checks send the same "data is null"
                        // message, so the caller cannot tell these two cases apart.
                        if (null == httpResponse) {
                            callback.onSecondResult(requestId, "data is null");
                            return;
                        }
                        String respData = (String) httpResponse.body();
                        if(TextUtils.isEmpty(respData)){
                            callback.onSecondResult(requestId, "data is null");
                            return;
                        }
                        try {
                            JSONObject respObj = new JSONObject(respData);
                            // optInt yields 0 when code is missing or not numeric, so such replies
                            // also fail here; their msg is passed on, and it is "" if absent.
                            if (1 != respObj.optInt("code")){
                                String responseMsg = respObj.optString("msg");
                                callback.onSecondResult(requestId, responseMsg);
                                return;
                            }
                            CategoryHome homeTabBean = new CategoryHome();
                            if (respObj.has("data")) {
                                JSONObject dataObj = respObj.optJSONObject("data");
                                // This case covers data being present but not an object, such as a
                                // JSON null or an array.
                                if (null == dataObj) {
                                    callback.onSecondResult(requestId, "data is null");
                                    return;
                                }
                                // Each ad1_list entry becomes a BannerBean with image, url and
                                // integer type. Missing keys become "" or 0. An absent or
                                // non-array list leaves an empty list, not null.
                                ArrayList<BannerBean> banner1 = new ArrayList<>();
                                if (dataObj.has("ad1_list")){
                                    JSONArray array = dataObj.optJSONArray("ad1_list");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject json = array.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            bannerBean.setImgPath(json.optString("img"));
                                            bannerBean.setLinks(json.optString("url"));
                                            bannerBean.setBannerType(json.optInt("type"));
                                            banner1.add(bannerBean);
                                        }
                                    }
                                }
                                homeTabBean.setBanners1(banner1);

                                // ad2_list is parsed like ad1_list, but it also copies title into
                                // the banner's name.
                                ArrayList<BannerBean> bannerBean2s = new ArrayList<>();
                                if (dataObj.has("ad2_list")){
                                    JSONArray array = dataObj.optJSONArray("ad2_list");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject json = array.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            bannerBean.setImgPath(json.optString("img"));
                                            bannerBean.setLinks(json.optString("url"));
                                            bannerBean.setBannerType(json.optInt("type"));
                                            bannerBean.setName(json.optString("title"));
                                            bannerBean2s.add(bannerBean);
                                        }
                                    }
                                }
                                homeTabBean.setBanners2(bannerBean2s);

                                // Each recommend_list entry is one category row, holding cate_id
                                // and name plus its own nested list of videos. For example, one
                                // entry whose list has two items yields one VideoTypeBean holding
                                // two VideoBeans.
                                ArrayList<VideoTypeBean> videoTypeBeans = new ArrayList<>();
                                if (dataObj.has("recommend_list")) {
                                    JSONArray array = dataObj.optJSONArray("recommend_list");
                                    if (array != null) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject json = array.optJSONObject(i);
                                            VideoTypeBean videoTypeBean = new VideoTypeBean();
                                            videoTypeBean.setTypeId(json.optString("cate_id"));
                                            videoTypeBean.setTypeName(json.optString("name"));
                                            ArrayList<VideoBean> videoBeans = new ArrayList<>();
                                            if (json.has("list")) {
                                                JSONArray array1 = json.optJSONArray("list");
                                                if (null != array1) {
                                                    for (int j = 0; j < array1.length(); j++) {
                                                        JSONObject json2 = array1.optJSONObject(j);
                                                        VideoBean videoBean = new VideoBean();
                                                        videoBean.setId(json2.optString("video_id"));
                                                        videoBean.setName(json2.optString("title"));
                                                        videoBean.setVideoImage(json2.optString("img"));
                                                        // is_vip is stored through setIsBuy as an int and is
                                                        // 0 when the key is absent.
                                                        videoBean.setIsBuy(json2.optInt("is_vip"));
                                                        videoBean.setWatchTimes(json2.optString("play_num"));
                                                        videoBean.setTime(json2.optString("video_time"));
                                                        videoBean.setUpdateTime(json2.optString("create_time"));
                                                        videoBeans.add(videoBean);
                                                    }
                                                }
                                            }
                                            videoTypeBean.setVideoBeans(videoBeans);
                                            videoTypeBeans.add(videoTypeBean);
                                        }
                                    }
                                }
                                homeTabBean.setVideoTypeOneBeans(videoTypeBeans);

                                // The top video stays null unless day_recommend is an object, so
                                // consumers of getTopVideo must accept null. Only its title and id
                                // are filled.
                                VideoBean videoBean = null;
                                if (dataObj.has("day_recommend")) {
                                    JSONObject dayRecommendJson = dataObj.optJSONObject("day_recommend");
                                    if (null != dayRecommendJson) {
                                        videoBean = new VideoBean();
                                        videoBean.setName(dayRecommendJson.optString("title"));
                                        videoBean.setId(dayRecommendJson.optString("video_id"));
                                    }
                                }
                                homeTabBean.setTopVideo(videoBean);

                                // The Handler is bound to the main looper, so handleMessage, and
                                // with it onFirstResult, runs on the UI thread. The message's what
                                // value is ignored.
                                final Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg1) {
                                        super.handleMessage(msg1);
                                        callback.onFirstResult(requestId, homeTabBean);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            // This catch is reached only when the body is not valid JSON, since
                            // every later read uses opt methods that do not throw.
                            e.printStackTrace();
                            callback.onSecondResult(requestId, "data is error");
                        }
                    }
                });
    }

    /**
     * Asks for up to 5 videos of the given category and delivers them as a List<VideoBean> on
     * success.
     */
    public void loadCategoryVideos(int requestId, String categoryId, ResultPairCallback callback) {
        HttpClient.init();
        HttpClient.request(ApiUrls.getInstance().getRecommendBatchUrl())
                .param("cate_id", categoryId)
                .param("size", 5)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (null == httpResponse) {
                            callback.onSecondResult(requestId, "data is null");
                            return;
                        }
                        String respData = (String) httpResponse.body();
                        if(TextUtils.isEmpty(respData)){
                            callback.onSecondResult(requestId, "data is null");
                            return;
                        }
                        try {
                            JSONObject respObj = new JSONObject(respData);
                            if (1 != respObj.optInt("code")){
                                String responseMsg = respObj.optString("msg");
                                callback.onSecondResult(requestId, responseMsg);
                                return;
                            }

                            // data is read as an array. If it is an object instead, optJSONArray
                            // returns null and an empty list is still delivered as a success.
                            if (respObj.has("data")) {
                                JSONArray array = respObj.optJSONArray("data");

                                List<VideoBean> videoBeans = new ArrayList<>();
                                if (array != null){
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json1 = array.optJSONObject(i);
                                        VideoBean videoBean = new VideoBean();
                                        videoBean.setId(json1.optString("video_id"));
                                        videoBean.setName(json1.optString("title"));
                                        videoBean.setVideoImage(json1.optString("img"));
                                        videoBean.setIsBuy(json1.optInt("is_vip"));
                                        videoBean.setWatchTimes(json1.optString("play_num"));
                                        videoBean.setTime(json1.optString("video_time"));
                                        videoBean.setUpdateTime(json1.optString("create_time"));
                                        videoBeans.add(videoBean);
                                    }
                                }

                                // Posting to the main looper keeps onFirstResult on the UI thread,
                                // matching loadHome.
                                final Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg1) {
                                        super.handleMessage(msg1);
                                        callback.onFirstResult(requestId, videoBeans);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(requestId, "data is error");
                        }
                    }
                });
    }
}
