/*
 * Loads the full detail of one video for the stored user and builds a VideoDetailBean from four
 * parts of the data object. Playback permissions come from player, the video itself from
 * video_info, banner ads from ad_list and recommended videos from hot_recommend. Each part is
 * optional: an absent player leaves those flags unset, and absent banner or recommendation lists
 * become empty lists. The playback URL and an optional backup URL are turned into a list of
 * selectable lines. After the code check, the finished bean is posted to the main looper and
 * passed to callback.onSuccess.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.LabelBean;
import app.bean.LineItem;
import app.bean.BannerBean;
import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class VideoDetailLoader {

    /**
     * videoID and the stored user id are the only request parameters.
     */
    public void loadVideoDetail(final String videoID, final SuccessCallback callback){
        String userID = PrefsManager.getUserId();
        String url = ApiUrls.getInstance().getTxVideoInfoUrl();

        HttpClient.getInstance()
                .request(url)
                .addParam("video_id", videoID)
                .addParam("uid", userID)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body fail with "data is null".
                        if (null == response){
                            callback.onFail("data is null");
                            return;
                        }

                        String contentStr = (String) response.getBody();
                        if (TextUtils.isEmpty(contentStr)) {
                            callback.onFail("data is null");
                            return;
                        }

                        try {

                            JSONObject objRoot = new JSONObject(contentStr);
                            // Only code 1 continues, and a missing code reads as 0 and fails with
                            // msg.
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode) {
                                callback.onFail(objRoot.optString("msg"));
                                return;
                            }

                            if (objRoot.has("data")) {
                                JSONObject dataItem = objRoot.optJSONObject("data");
                                final VideoDetailBean videoDetailBean = new VideoDetailBean();
                                if (dataItem.has("player")) {
                                    JSONObject playerObj = dataItem.optJSONObject("player");
                                    // is_vip equal to 1 means the video can be played, and any
                                    // other value or a missing key gives false. sk is stored as an
                                    // int, and video_sk_enabled equal to 1 turns openSk on.
                                    videoDetailBean.setCanPlay(playerObj.optInt("is_vip") == 1);
                                    videoDetailBean.setSk(playerObj.optInt("sk"));
                                    videoDetailBean.setOpenSk(playerObj.optInt("video_sk_enabled") == 1);
                                }

                                // A VideoBean is created and set in this branch even when
                                // video_info is absent, in which case its fields stay unset.
                                VideoBean videoBean = new VideoBean();
                                if (dataItem.has("video_info")) {
                                    JSONObject infoItem = dataItem.optJSONObject("video_info");
                                    videoBean.setId(infoItem.optString("video_id"));
                                    videoBean.setName(infoItem.optString("title"));
                                    videoBean.setVideoImage(infoItem.optString("img"));
                                    videoBean.setTime(infoItem.optString("video_time"));
                                    videoBean.setWatchTimes(infoItem.optString("play_num"));

                                    String playUrl = infoItem.optString("url"); //默认播放地址

                                    // The default URL becomes the video path whether or not a
                                    // backup exists.
                                    videoBean.setVideoPath(playUrl);
                                    // The lines list is built only when the backup_url key is
                                    // present, so without that key setLines is not called.
                                    if (infoItem.has("backup_url")) {
                                        //线路
                                        ArrayList<LineItem> lineItems = new ArrayList<>();
                                        // The main URL becomes the first line, marked checked,
                                        // only when it is non-empty. For example, url "" with
                                        // backup "b" yields a single unchecked line, and both
                                        // empty yields an empty list.
                                        if (!TextUtils.isEmpty(playUrl)) {
                                            LineItem lineItem = new LineItem();
                                            lineItem.setLineName("线路1");
                                            lineItem.setLineUrl(playUrl);
                                            lineItem.setChecked(true);
                                            lineItems.add(lineItem);
                                        }

                                        // The backup URL becomes an unchecked second line when it
                                        // is non-empty.
                                        String wl1 = infoItem.optString("backup_url");
                                        if (!TextUtils.isEmpty(wl1)) {
                                            LineItem lineItem = new LineItem();
                                            lineItem.setLineName("线路2");
                                            lineItem.setLineUrl(wl1);
                                            lineItem.setChecked(false);
                                            lineItems.add(lineItem);
                                        }

                                        videoBean.setLines(lineItems);
                                    }

                                    if (infoItem.has("tags")){
                                        // Tags are parsed into LabelBean objects with a name and
                                        // an id, and setLabelBeans is called only when tags is an
                                        // array.
                                        JSONArray tagArray = infoItem.optJSONArray("tags");

                                        ArrayList<LabelBean> labels = new ArrayList<>();
                                        if (null != tagArray){
                                            for (int j = 0; j < tagArray.length(); j++) {
                                                // getJSONObject throws when a tag is not an object,
                                                // and the catch below turns that into "data is
                                                // error".
                                                JSONObject tagItem = tagArray.getJSONObject(j);
                                                LabelBean labelBean = new LabelBean();
                                                labelBean.setLabelName(tagItem.optString("name"));
                                                labelBean.setLabelId(tagItem.optString("id"));
                                                labels.add(labelBean);
                                            }

                                            videoBean.setLabelBeans(labels);
                                        }
                                    }
                                }
                                videoDetailBean.setVideoBean(videoBean);

                                // Banners are set in every case, as an empty list when ad_list is
                                // missing or not an array.
                                ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                                if (dataItem.has("ad_list")) {
                                    JSONArray adArray = dataItem.optJSONArray("ad_list");

                                    if (null != adArray) {
                                        for (int k = 0; k < adArray.length(); k++) {
                                            JSONObject adItem = adArray.optJSONObject(k);
                                            BannerBean bannerBean = new BannerBean();
                                            // Banner items map type, url and img the same way as
                                            // in BeautyListLoader.
                                            bannerBean.setBannerType(adItem.optInt("type"));
                                            bannerBean.setLinks(adItem.optString("url"));
                                            bannerBean.setImgPath(adItem.optString("img"));
                                            bannerBeans.add(bannerBean);
                                        }
                                    }
                                }
                                videoDetailBean.setBannerBeans(bannerBeans);

                                // Recommended videos get a shorter field set than the main video,
                                // plus is_vip stored through setIsBuy. The list is set even when
                                // it is empty.
                                ArrayList<VideoBean> recommendBeans = new ArrayList<>();
                                if (dataItem.has("hot_recommend")) {
                                    JSONArray recommendArray = dataItem.optJSONArray("hot_recommend");
                                    if (null != recommendArray) {
                                        for (int i = 0; i < recommendArray.length(); i++) {
                                            JSONObject recommendItem = recommendArray.optJSONObject(i);

                                            VideoBean videoItem = new VideoBean();
                                            videoItem.setId(recommendItem.optString("video_id"));
                                            videoItem.setName(recommendItem.optString("title"));
                                            videoItem.setWatchTimes(recommendItem.optString("play_num"));
                                            videoItem.setTime(recommendItem.optString("video_time"));
                                            videoItem.setVideoImage(recommendItem.optString("img"));
                                            videoItem.setIsBuy(recommendItem.optInt("is_vip"));
                                            recommendBeans.add(videoItem);
                                        }
                                    }
                                }
                                videoDetailBean.setRecommends(recommendBeans);

                                // The assembled bean is delivered on the main thread, and the
                                // message value 1 is unused.
                                Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(videoDetailBean);
                                    }
                                };
                                handler.sendEmptyMessage(1);

                            }

                        } catch (JSONException e) {
                            // Any JSONException from parsing, or from a tag that is not an object,
                            // fails with "data is error".
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }

                    }
                });
    }

}
