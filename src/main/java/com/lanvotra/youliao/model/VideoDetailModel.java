/*
 * Loads the detail of one video and packs it into a VideoDetailBean. The detail covers player
 * permissions, playback lines, ads and recommended videos. The two methods query different URLs
 * and read the reply with different strictness. loadVideoDetail checks each section with has
 * before reading it. loadVideoDetailSafe requires data and video_info to be JSON objects and reads
 * fewer player and video fields. Both check that code equals 1, build the bean and deliver it to
 * SuccessCallback.onSuccess on the main looper, and every reported failure goes to onFail with a
 * message.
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
import app.bean.LineItem;
import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class VideoDetailModel {


    /**
     * Sends video_id and the stored uid. On success it returns a VideoDetailBean with player
     * flags, video info, playback lines, ads and recommendations.
     */
    public void loadVideoDetail(String videoId, final SuccessCallback callback) {
        String userId = PrefsManager.getUserId();
        String videoUrl = ApiUrls.getInstance().getVideoInfoUrl();


        HttpClient.init();
        HttpRequest httpRequest = HttpClient.newRequest(videoUrl)
                .addParam("video_id", videoId)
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
                    // A missing or non-numeric code reads as 0, so such a reply goes to onFail
                    // with msg, or with an empty string when msg is absent.
                    if (1 != jsonObject.optInt("code")) {
                        callback.onFail(jsonObject.optString("msg"));
                        return;
                    }
                    if (jsonObject.has("data")) {
                        // getJSONObject throws JSONException when data is not an object, and that
                        // path ends in the catch below as "data is error". A missing data key is
                        // already handled by the has check above.
                        JSONObject infoBean = jsonObject.getJSONObject("data");
                        final VideoDetailBean videoDetailBean = new VideoDetailBean();
                        // Each player flag is true only when its integer equals 1. For example,
                        // is_vip of 1 sets canPlay true, while 0 or a missing key sets it false.
                        // sk is stored as a raw integer.
                        if (infoBean.has("player")) {
                            JSONObject playObj = infoBean.optJSONObject("player");
                            videoDetailBean.setCanPlay(playObj.optInt("is_vip") == 1);
                            videoDetailBean.setSk(playObj.optInt("sk"));
                            videoDetailBean.setOpenSk(playObj.optInt("video_sk_enabled") == 1);
                            videoDetailBean.setCanDownload(playObj.optInt("is_download") == 1);
                            videoDetailBean.setDownloadUrl(playObj.optString("download_url"));
                        }
                        VideoBean videoBean = new VideoBean();
                        JSONObject videoObj = null;
                        if (infoBean.has("video_info")) {
                            videoObj = infoBean.optJSONObject("video_info");
                            // is_like and is_collect are kept as raw integers. url becomes the
                            // main video path, in addition to the separate lines built below.
                            videoBean.setId(videoObj.optString("video_id"));
                            videoBean.setName(videoObj.optString("title"));
                            videoBean.setLabels(videoObj.optString("tags"));
                            videoBean.setVideoImage(videoObj.optString("img"));
                            videoBean.setTime(videoObj.optString("video_time"));
                            videoBean.setWatchTimes(videoObj.optString("play_num"));
                            videoBean.setVideoPath(videoObj.optString("url"));
                            videoBean.setIsLike(videoObj.optInt("is_like"));
                            videoBean.setIsEnshrine(videoObj.optInt("is_collect"));
                            // The cate2 object supplies the category title and id. Its icon is
                            // stored as the user header and its count as the work count.
                            JSONObject itemObj = videoObj.optJSONObject("cate2");
                            if (itemObj != null) {
                                videoBean.setCategoryTitle(itemObj.optString("name"));
                                videoBean.setCategoryId(itemObj.optString("cate2_id"));
                                videoBean.setUserHeader(itemObj.optString("icon"));
                                videoBean.setWorkCount(itemObj.optInt("count"));
                            }
                            //video line
                            JSONArray lineArray = videoObj.optJSONArray("video_line");
                            ArrayList<LineItem> lineItems = new ArrayList<>();
                            if (lineArray != null) {
                                // Lines keep the server's order and only the first is marked
                                // checked, so index 0 is the default choice. For three lines the
                                // checked flags are true, false and false. A missing or empty
                                // video_line gives an empty list with nothing checked.
                                for (int lineIndex = 0; lineIndex < lineArray.length(); lineIndex++) {
                                    JSONObject iterator = lineArray.optJSONObject(lineIndex);
                                    LineItem lineItem = new LineItem();
                                    lineItem.setLineName(iterator.optString("name"));
                                    lineItem.setLineUrl(iterator.optString("url"));
                                    lineItem.setChecked(lineIndex == 0);
                                    lineItems.add(lineItem);
                                }
                            }
                            videoBean.setLines(lineItems);
                        }
                        // videoBean is set even when video_info is absent, so the caller always
                        // gets a VideoBean, with none of its fields set here in that case.
                        videoDetailBean.setVideoBean(videoBean);


                        JSONArray bannerArray = null;
                        if (infoBean.has("ad_list")) {
                            bannerArray = infoBean.optJSONArray("ad_list");

                        }
                        ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        // Each ad becomes a BannerBean with type, url and img. A missing ad_list
                        // leaves the list empty, never null.
                        if (bannerArray != null) {
                            for (int bannerIndex = 0; bannerIndex < bannerArray.length(); bannerIndex++) {
                                JSONObject iterator = bannerArray.optJSONObject(bannerIndex);
                                BannerBean bannerBean = new BannerBean();
                                bannerBean.setBannerType(iterator.optInt("type"));
                                bannerBean.setLinks(iterator.optString("url"));
                                bannerBean.setImgPath(iterator.optString("img"));
                                bannerBeans.add(bannerBean);
                            }
                        }
                        videoDetailBean.setBannerBeans(bannerBeans);

                        JSONArray videoArray = null;
                        if (infoBean.has("hot_recommend")) {
                            videoArray = infoBean.optJSONArray("hot_recommend");

                        }
                        ArrayList<VideoBean> videoBeans = new ArrayList<>();
                        if (videoArray != null) {
                            for (int videoIndex = 0; videoIndex < videoArray.length(); videoIndex++) {
                                JSONObject iterator = videoArray.optJSONObject(videoIndex);
                                VideoBean bean = new VideoBean();
                                bean.setId(iterator.optString("video_id"));
                                bean.setName(iterator.optString("title"));
                                bean.setWatchTimes(iterator.optString("play_num"));
                                bean.setTime(iterator.optString("video_time"));
                                // In recommendations cate2 is read as a string title, whereas
                                // inside video_info it is an object.
                                bean.setCategoryTitle(iterator.optString("cate2"));
                                bean.setLabels(iterator.optString("tags"));
                                bean.setVideoImage(iterator.optString("img"));
                                // is_vip is stored as the raw integer through setIsBuy. play_num
                                // and video_time stay strings.
                                bean.setIsBuy(iterator.optInt("is_vip"));
                                videoBeans.add(bean);
                            }
                        }
                        videoDetailBean.setRecommends(videoBeans);

                        // videoDetailBean is final so the Handler can capture it. onSuccess runs
                        // on the main thread.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onSuccess(videoDetailBean);
                            }
                        };
                        handler.sendEmptyMessage(1);
                    } else {
                        callback.onFail("data is null");
                    }
                } catch (JSONException e) {
                    // JSONException comes from the body not parsing as an object, or from data not
                    // being an object.
                    e.printStackTrace();
                    callback.onFail("data is error");
                }
            }
        });
    }

    /**
     * Requests the URL from getVideoInfoV2Url with the same parameters as loadVideoDetail. From
     * player it reads only the download permission and download URL, so this method leaves
     * canPlay, sk and openSk unset. It does not read is_like, is_collect or video_line.
     */
    public void loadVideoDetailSafe(String videoId, final SuccessCallback callback) {
        String userId = PrefsManager.getUserId();
        String videoUrl = ApiUrls.getInstance().getVideoInfoV2Url();


        HttpClient.init();
        HttpRequest httpRequest = HttpClient.newRequest(videoUrl)
                .addParam("video_id", videoId)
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
                    // There is no has check here. A missing or non-object data throws
                    // JSONException, which is reported as "data is error".
                    JSONObject infoBean = jsonObject.getJSONObject("data");
                    final VideoDetailBean videoDetailBean = new VideoDetailBean();
                    // The player section has its own catch, so an exception there is only logged
                    // and the rest of the reply is still parsed.
                    try {
                        JSONObject playerObj = infoBean.optJSONObject("player");
                        if (playerObj != null) {
                            videoDetailBean.setCanDownload(playerObj.optInt("is_download") == 1);
                            videoDetailBean.setDownloadUrl(playerObj.optString("download_url"));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    VideoBean videoBean = new VideoBean();
                    // video_info is required. getJSONObject throws when it is absent or not an
                    // object, so the whole call fails instead of returning an empty VideoBean as
                    // loadVideoDetail does.
                    JSONObject videoObj = infoBean.getJSONObject("video_info");
                    videoBean.setId(videoObj.optString("video_id"));
                    videoBean.setName(videoObj.optString("title"));
                    videoBean.setLabels(videoObj.optString("tags"));
                    videoBean.setVideoImage(videoObj.optString("img"));
                    videoBean.setTime(videoObj.optString("video_time"));
                    videoBean.setWatchTimes(videoObj.optString("play_num"));
                    videoBean.setVideoPath(videoObj.optString("url"));
                    // The cate2 object fills the same four category fields as in loadVideoDetail.
                    JSONObject itemObj = videoObj.optJSONObject("cate2");
                    if (itemObj != null) {
                        videoBean.setCategoryTitle(itemObj.optString("name"));
                        videoBean.setCategoryId(itemObj.optString("cate2_id"));
                        videoBean.setUserHeader(itemObj.optString("icon"));
                        videoBean.setWorkCount(itemObj.optInt("count"));
                    }

                    videoDetailBean.setVideoBean(videoBean);


                    // ad_list is read without has. optJSONArray returns null for a missing or
                    // non-array key, which leaves the banner list empty.
                    JSONArray bannerArray = infoBean.optJSONArray("ad_list");
                    ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                    if (bannerArray != null) {
                        for (int bannerIndex = 0; bannerIndex < bannerArray.length(); bannerIndex++) {
                            JSONObject iterator = bannerArray.optJSONObject(bannerIndex);
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setBannerType(iterator.optInt("type"));
                            bannerBean.setLinks(iterator.optString("url"));
                            bannerBean.setImgPath(iterator.optString("img"));
                            bannerBeans.add(bannerBean);
                        }
                    }
                    videoDetailBean.setBannerBeans(bannerBeans);

                    // hot_recommend follows the same rule, so a missing key gives an empty
                    // recommendation list instead of a failure.
                    JSONArray videoArray = infoBean.optJSONArray("hot_recommend");
                    ArrayList<VideoBean> videoBeans = new ArrayList<>();
                    if (videoArray != null) {
                        for (int videoIndex = 0; videoIndex < videoArray.length(); videoIndex++) {
                            JSONObject iterator = videoArray.optJSONObject(videoIndex);
                            VideoBean bean = new VideoBean();
                            bean.setId(iterator.optString("video_id"));
                            bean.setName(iterator.optString("title"));
                            bean.setWatchTimes(iterator.optString("play_num"));
                            bean.setTime(iterator.optString("video_time"));
                            bean.setCategoryTitle(iterator.optString("cate2"));
                            bean.setLabels(iterator.optString("tags"));
                            bean.setVideoImage(iterator.optString("img"));
                            bean.setIsBuy(iterator.optInt("is_vip"));
                            videoBeans.add(bean);
                        }
                    }
                    videoDetailBean.setRecommends(videoBeans);

                    // onSuccess is posted to the main looper. The failure calls above run on the
                    // thread that runs onResponse.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onSuccess(videoDetailBean);
                        }
                    };
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This covers a body that is not a JSON object, as well as a data or
                    // video_info value that is missing or is not an object.
                    callback.onFail("data is error");
                }
            }
        });
    }
}
