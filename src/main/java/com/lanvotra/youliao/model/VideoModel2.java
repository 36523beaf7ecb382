/*
 * Covers the video-related endpoints: adding and removing a favorite, adding and removing a
 * watch-later entry, and loading the full detail of one video. The four toggle methods share one
 * shape: they send the video id, a fixed type of 1 and the stored user id, and on a code of 1 they
 * post onSuccess(true) to the main looper. getVideoDetail builds a VideoDetailBean from four
 * optional sections of the response: player flags, the video with its category and playback lines,
 * ad banners, and recommended videos. Failures go to onFail with either the server's msg or a
 * fixed text, called directly from the response callback.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.LineItem;
import app.bean.BannerBean;
import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import response.HttpResponse;

public class VideoModel2 {

    /**
     * Posts to the add-like endpoint; nothing in the body is read beyond code and msg.
     */
    public void addFavorite(String videoId, SuccessCallback callback) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getAddLikeUrl())
                .putString("id", videoId)
                .putInt("type", 1)
                .putString("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // A missing or non-numeric code reads as 0 and is treated as a
                            // failure, with the server's msg or an empty string.
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            // onSuccess(true) only means the server answered with code 1; it does
                            // not carry the resulting favorite state.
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
     * Same request and result handling as addFavorite, but against the remove-like endpoint; only
     * the URL differs.
     */
    public void removeFavorite(String videoId, SuccessCallback callback) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getRemoveLikeUrl())
                .putString("id", videoId)
                .putInt("type", 1)
                .putString("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            // Server-side rejections surface as their msg text, so callers cannot
                            // tell them apart from the fixed "data is null" texts except by
                            // content.
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            // The Handler moves the success call onto the main thread; the message
                            // code is not inspected.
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
     * Uses the add-collect endpoint with the same parameters and the same true-or-fail contract as
     * the favorite methods.
     */
    public void addToWatchLater(String videoId, SuccessCallback callback) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getAddCollectUrl())
                .putString("id", videoId)
                .putInt("type", 1)
                .putString("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            // Success is posted to the main looper, while failures above are
                            // reported on the response callback's own thread.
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
     * Same request and result handling as addToWatchLater, but against the remove-collect
     * endpoint.
     */
    public void removeFromWatchLater(String videoId, SuccessCallback callback) {
        HttpClient.getInstance();
        HttpClient.request(ApiUrls.getInstance().getRemoveCollectUrl())
                .putString("id", videoId)
                .putInt("type", 1)
                .putString("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // true is the only value passed to onSuccess here, as in the
                                    // other three toggle methods.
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
     * The user id and URL are read before the request is built, so a change to the stored user id
     * after this call does not affect it.
     */
    public void getVideoDetail(String videoId, SuccessCallback callback) {
        String uid = PrefsManager.getUserId();
        String url = ApiUrls.getInstance().getVideoInfoUrl();
        HttpClient.getInstance();
        HttpClient.request(url)
                .putInt("version", 2)
                .putString("video_id", videoId)
                .putString("uid", uid)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.body();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (1 != jsonObject.optInt("code")) {
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            if (jsonObject.has("data")) {
                                // getJSONObject throws when "data" is not an object, which routes
                                // to the "data is error" branch.
                                JSONObject dataObj = jsonObject.getJSONObject("data");

                                // Sections missing from data behave differently: an absent
                                // "player" leaves its setters uncalled, while absent lines, ads or
                                // recommends produce empty lists.
                                VideoDetailBean detailBean = new VideoDetailBean();
                                if (dataObj.has("player")) {
                                    JSONObject playerObj = dataObj.optJSONObject("player");
                                    // Each boolean flag is true only when its field equals exactly
                                    // 1; sk is kept as a raw int next to its separate enable flag.
                                    detailBean.setCanPlay(playerObj.optInt("is_vip") == 1);
                                    detailBean.setSk(playerObj.optInt("sk"));
                                    detailBean.setOpenSk(playerObj.optInt("video_sk_enabled") == 1);
                                    detailBean.setCanDownload(playerObj.optInt("is_download") == 1);
                                    detailBean.setDownloadUrl(playerObj.optString("download_url"));
                                }

                                // videoBean and lineList are created even when video_info is
                                // absent, so setVideoBean always receives a non-null bean with a
                                // non-null line list.
                                VideoBean videoBean = new VideoBean();
                                ArrayList<LineItem> lineList = new ArrayList<>();
                                if (dataObj.has("video_info")) {
                                    JSONObject videoObj = dataObj.optJSONObject("video_info");
                                    videoBean.setId(videoObj.optString("video_id"));
                                    videoBean.setName(videoObj.optString("title"));
                                    videoBean.setLabels(videoObj.optString("tags"));
                                    videoBean.setVideoImage(videoObj.optString("img"));
                                    videoBean.setTime(videoObj.optString("video_time"));
                                    videoBean.setWatchTimes(videoObj.optString("play_num"));
                                    videoBean.setVideoPath(videoObj.optString("url"));
                                    // is_like and is_collect are passed on as raw ints, not
                                    // converted to booleans.
                                    videoBean.setIsLike(videoObj.optInt("is_like"));
                                    videoBean.setIsEnshrine(videoObj.optInt("is_collect"));

                                    // Here cate2 is an object that supplies the category name, id,
                                    // icon and count; in hot_recommend below, cate2 is read as a
                                    // plain string instead.
                                    if (videoObj.has("cate2")) {
                                        JSONObject cateObj = videoObj.optJSONObject("cate2");
                                        if (null != cateObj) {
                                            videoBean.setCategoryTitle(cateObj.optString("name"));
                                            videoBean.setCategoryId(cateObj.optString("cate2_id"));
                                            videoBean.setUserHeader(cateObj.optString("icon"));
                                            videoBean.setWorkCount(cateObj.optInt("count"));
                                        }
                                    }

                                    if (videoObj.has("video_line")) {
                                        JSONArray lineArr = videoObj.optJSONArray("video_line");
                                        if (null != lineArr) {
                                            for (int i  = 0; i < lineArr.length(); i++) {
                                                JSONObject itemObj = lineArr.optJSONObject(i);
                                                LineItem lineItem = new LineItem();
                                                lineItem.setLineName(itemObj.optString("name"));
                                                lineItem.setLineUrl(itemObj.optString("url"));
                                                // Only the first line is preselected: with three
                                                // lines, items 0, 1 and 2 get checked true, false
                                                // and false. An empty array leaves no line selected.
                                                lineItem.setChecked(i == 0);
                                                lineList.add(lineItem);
                                            }
                                        }
                                    }
                                }
                                videoBean.setLines(lineList);
                                detailBean.setVideoBean(videoBean);

                                ArrayList<BannerBean> adList = new ArrayList<>();
                                if (dataObj.has("ad_list")) {
                                    JSONArray adArr = dataObj.optJSONArray("ad_list");
                                    if (null != adArr) {
                                        for (int i = 0; i < adArr.length(); i++) {
                                            JSONObject adObj = adArr.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            // Each ad keeps its numeric type as the banner type,
                                            // along with its url and img; missing fields become 0
                                            // or an empty string.
                                            bannerBean.setBannerType(adObj.optInt("type"));
                                            bannerBean.setLinks(adObj.optString("url"));
                                            bannerBean.setImgPath(adObj.optString("img"));
                                            adList.add(bannerBean);
                                        }
                                    }
                                }
                                detailBean.setBannerBeans(adList);

                                ArrayList<VideoBean> recommendList = new ArrayList<>();
                                if (dataObj.has("hot_recommend")) {
                                    JSONArray recommendArr = dataObj.optJSONArray("hot_recommend");
                                    if (null != recommendArr) {
                                        for (int i = 0; i < recommendArr.length(); i++) {
                                            JSONObject recommendObj = recommendArr.optJSONObject(i);
                                            VideoBean recommendBean = new VideoBean();
                                            // Recommended entries read fewer fields than
                                            // video_info, take cate2 as a string title, and carry
                                            // is_vip as the buy flag.
                                            recommendBean.setId(recommendObj.optString("video_id"));
                                            recommendBean.setName(recommendObj.optString("title"));
                                            recommendBean.setWatchTimes(recommendObj.optString("play_num"));
                                            recommendBean.setTime(recommendObj.optString("video_time"));
                                            recommendBean.setCategoryTitle(recommendObj.optString("cate2"));
                                            recommendBean.setLabels(recommendObj.optString("tags"));
                                            recommendBean.setVideoImage(recommendObj.optString("img"));
                                            recommendBean.setIsBuy(recommendObj.optInt("is_vip"));
                                            recommendList.add(recommendBean);
                                        }
                                    }
                                }
                                detailBean.setRecommends(recommendList);

                                // detailBean is effectively final, so the anonymous Handler can
                                // capture it; onSuccess runs on the main thread.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(detailBean);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                // A code-1 response without "data" is reported as a failure, not
                                // as an empty detail.
                                callback.onFail("data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse errors are reported with a fixed text, and the exception
                            // itself goes only to the stack trace output.
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
