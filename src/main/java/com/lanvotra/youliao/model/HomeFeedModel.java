/*
 * Loads one page of the home video feed and packs it, together with player settings and ads, into
 * a single HomeCategory. loadVideoList posts the user id, feed type, page and a fixed version of 2
 * to the collect-list endpoint. The response handler checks the reply, then reads the optional
 * player block, start_id, ad_list and list from the data object. The assembled HomeCategory goes
 * to onFirstResult on the main looper. Every failure goes to onSecondResult, with the caller's
 * what passed back.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.HomeCategory;
import app.bean.VideoBean;
import callback.ResponseCallback;
import http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import response.HttpResponse;

public class HomeFeedModel {

    /**
     * type is sent unchanged and chooses which feed the server returns; page_size is fixed at 10
     * items per page.
     */
    public void loadVideoList(final int what, int page, int type, final ResultPairCallback callback) {

        HttpClient.getInstance().request(ApiUrls.getInstance().getCollectListUrl())
                .putString("uid", PrefsManager.getUserId())
                .putInt("type", type)
                .putInt("page",page)
                .putInt("version",2)
                .putInt("page_size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if(httpResponse==null){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String jsonResult=(String)httpResponse.getBody();
                        if(TextUtils.isEmpty(jsonResult)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }

                        try {
                            JSONObject jsonObject=new JSONObject(jsonResult);
                            int code=jsonObject.optInt("code");
                            // Code 1 is the only success value; a missing code reads as 0 and
                            // fails, reporting msg or empty text.
                            if(1!=code){
                                //请求失败
                                callback.onSecondResult(what,jsonObject.optString("msg"));
                                return;
                            }

                            HomeCategory homeCategory = new HomeCategory();
                            ArrayList<BannerBean> videoAds = new ArrayList<>();
                            ArrayList<VideoBean> videoBeans = new ArrayList<>();

                            if (!jsonObject.has("data")) { callback.onSecondResult(what,"data is null"); return; }

                            JSONObject result = jsonObject.optJSONObject("data");
                            // These fields are filled only when data is an object. A data value of
                            // another type still gives a success, carrying empty lists, a start id
                            // of 0 and default player settings.
                            if (null != result) {

                                if (result.has("player")) {
                                    JSONObject jsonPlayerInfo = result.optJSONObject("player");
                                    if (null!=jsonPlayerInfo){
                                        // sk is copied as a count. The two flags are true only
                                        // when the server sends exactly 1, so 0, 2 or a missing
                                        // key all give false.
                                        homeCategory.setSkipCount(jsonPlayerInfo.optInt("sk"));
                                        homeCategory.setShortEnable(jsonPlayerInfo.optInt("short_end")==1);
                                        homeCategory.setSkEnable(jsonPlayerInfo.optInt("short_sk_enabled")==1);
                                    }
                                }

                                // start_id reads as 0 when the key is absent.
                                homeCategory.setStartId(result.optInt("start_id"));

                                if (result.has("ad_list")) {
                                    JSONArray ads = result.optJSONArray("ad_list");
                                    if (null != ads) {
                                        for (int i = 0; i < ads.length(); i++) {
                                            JSONObject jsonBanners = ads.optJSONObject(i);
                                            BannerBean banner = new BannerBean();
                                            // Ad fields missing from an entry become empty
                                            // strings, or 0 for the type.
                                            banner.setImgPath(jsonBanners.optString("img"));
                                            banner.setLinks(jsonBanners.optString("url"));
                                            banner.setBannerType(jsonBanners.optInt("type"));
                                            videoAds.add(banner);
                                        }
                                    }
                                }

                                if (result.has("list")) {
                                    JSONArray array = result.optJSONArray("list");
                                    if (null != array) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject jsonVideo = array.optJSONObject(i);
                                            VideoBean video = new VideoBean();
                                            video.setId(jsonVideo.optString("video_id"));
                                            video.setVideoPath(jsonVideo.optString("url"));
                                            // is_follow and is_collect are kept as raw integers
                                            // rather than turned into booleans; is_collect goes
                                            // into the enshrine count setter.
                                            video.setIsAttention(jsonVideo.optInt("is_follow"));
                                            video.setVideoImage(jsonVideo.optString("img"));
                                            video.setUserHeader(jsonVideo.optString("author_img"));
                                            video.setName(jsonVideo.optString("title"));
                                            video.setUserName(jsonVideo.optString("author_name"));
                                            video.setOrgId(jsonVideo.optString("author_id"));
                                            video.setEnshrineCount(jsonVideo.optInt("is_collect"));
                                            video.setLabels(jsonVideo.optString("tags"));
                                            video.setTime(jsonVideo.optString("time_len"));
                                            videoBeans.add(video);
                                        }
                                    }
                                }
                            }
                            // Both lists are attached whether or not they were filled, so a
                            // successful result always carries them, possibly empty.
                            homeCategory.setBannerBeans(videoAds);
                            homeCategory.setVideoBeans(videoBeans);

                            // The callback runs on the main thread. homeCategory can be captured
                            // without a final modifier because it is never reassigned.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //视频列表

                                    callback.onFirstResult(what, homeCategory);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // The opt methods return defaults instead of throwing, so only a body
                            // that is not valid JSON leads here.
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
