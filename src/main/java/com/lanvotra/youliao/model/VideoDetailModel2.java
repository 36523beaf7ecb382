/*
 * Loads the detail page data for one video and assembles it into a VideoDetailBean.
 * loadVideoDetail sends the video id and the stored user id. The response handler checks the
 * reply, then reads four parts of the data object: the player download settings, the main
 * video_info with its optional cate2 category, an ad list and a hot recommendation list. The bean
 * is passed to onSuccess on the main looper, and errors go to onFail with either the server msg or
 * a fixed text.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.VideoBean;
import app.bean.VideoDetailBean;
import callback.ResponseCallback;
import http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import response.HttpResponse;

public class VideoDetailModel2 {

    /**
     * videoId is sent exactly as given, and the uid comes from the stored session at call time.
     */
    public void loadVideoDetail(String videoId, final SuccessCallback callback) {
        String uid = PrefsManager.getUserId();
        String url = ApiUrls.getInstance().getVideoInfoV2Url();
        HttpClient.getInstance().request(url)
                .putString("video_id", videoId)
                .putString("uid", uid)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (httpResponse == null) {
                            callback.onFail("data is null");
                            return;
                        }
                        String jsonResult = (String) httpResponse.getBody();
                        if (TextUtils.isEmpty(jsonResult)) {
                            callback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.optInt("code");
                            // Code 1 is the only success value; a missing code reads as 0 and
                            // fails, reporting msg or empty text.
                            if (1 != code) {
                                //请求失败
                                callback.onFail(jsonObject.optString("msg"));
                                return;
                            }

                            if (!jsonObject.has("data")) {
                                callback.onFail("data is null");
                                return;
                            }
                            // The steps below expect data to be an object that holds a video_info
                            // object. The player, cate2, ad_list and hot_recommend parts are each
                            // optional.
                            JSONObject result = jsonObject.optJSONObject("data");

                            final VideoDetailBean detailBean = new VideoDetailBean();
                            //播放规则
                            if (result.has("player")){
                                JSONObject jsonPlayer = result.optJSONObject("player");
                                if (null!=jsonPlayer){
                                    // Download is allowed only when is_download is exactly 1.
                                    // download_url is stored whatever its value, so it may be
                                    // empty text.
                                    detailBean.setCanDownload(jsonPlayer.optInt("is_download")==1);
                                    detailBean.setDownloadUrl(jsonPlayer.optString("download_url"));
                                }
                            }

                            //视频信息
                            VideoBean bean = new VideoBean();

                            // video_info supplies the main bean; play_num and video_time are kept
                            // as strings, not parsed as numbers.
                            JSONObject jsonInfo = result.optJSONObject("video_info");
                            bean.setId(jsonInfo.optString("video_id"));
                            bean.setName(jsonInfo.optString("title"));
                            bean.setLabels(jsonInfo.optString("tags"));
                            bean.setVideoImage(jsonInfo.optString("img"));
                            bean.setTime(jsonInfo.optString("video_time"));
                            bean.setWatchTimes(jsonInfo.optString("play_num"));
                            bean.setVideoPath(jsonInfo.optString("url"));

                            // The category block reuses VideoBean fields: the category icon goes
                            // into the user header and count into the work count. Views that read
                            // those fields therefore show category data for this video.
                            if (jsonInfo.has("cate2")) {
                                JSONObject jsonCateInfo = jsonInfo.optJSONObject("cate2");
                                if (null != jsonCateInfo) {
                                    //分类名称
                                    bean.setCategoryTitle(jsonCateInfo.optString("name"));
                                    //分类ID
                                    bean.setCategoryId(jsonCateInfo.optString("cate2_id"));
                                    //分类头像
                                    bean.setUserHeader(jsonCateInfo.optString("icon"));
                                    //总作品数量
                                    bean.setWorkCount(jsonCateInfo.optInt("count"));
                                }
                            }

                            // The main bean is attached whether or not a cate2 block was present.
                            detailBean.setVideoBean(bean);

                            //广告信息
                            ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                            // Ad fields missing from an entry become empty strings, or type 0. The
                            // list is always set on the bean, possibly empty.
                            if (result.has("ad_list")) {
                                JSONArray adsArray = result.optJSONArray("ad_list");
                                if (null != adsArray) {
                                    for (int i = 0; i < adsArray.length(); i++) {
                                        JSONObject jsonAds = adsArray.optJSONObject(i);
                                        BannerBean adsInfo = new BannerBean();
                                        //广告类型
                                        adsInfo.setBannerType(jsonAds.optInt("type"));
                                        //广告链接
                                        adsInfo.setLinks(jsonAds.optString("url"));
                                        //广告的图片
                                        adsInfo.setImgPath(jsonAds.optString("img"));
                                        bannerBeans.add(adsInfo);
                                    }
                                }
                            }
                            detailBean.setBannerBeans(bannerBeans);

                            //热门推荐
                            ArrayList<VideoBean> videoBeans = new ArrayList<>();
                            if (result.has("hot_recommend")) {
                                JSONArray jsonHots = result.optJSONArray("hot_recommend");
                                if (null != jsonHots) {
                                    for (int i = 0; i < jsonHots.length(); i++) {
                                        JSONObject jsonVideo = jsonHots.optJSONObject(i);
                                        VideoBean video = new VideoBean();
                                        video.setId(jsonVideo.optString("video_id"));
                                        video.setName(jsonVideo.optString("title"));
                                        video.setWatchTimes(jsonVideo.optString("play_num"));
                                        video.setTime(jsonVideo.optString("video_time"));
                                        // In recommendation items, cate2 is a plain string used as
                                        // the category title, not the object that video_info
                                        // carries.
                                        video.setCategoryTitle(jsonVideo.optString("cate2"));
                                        video.setLabels(jsonVideo.optString("tags"));
                                        video.setVideoImage(jsonVideo.optString("img"));

                                        // is_vip from each recommended video is stored through
                                        // setIsBuy as the raw integer.
                                        video.setIsBuy(jsonVideo.optInt("is_vip"));
                                        videoBeans.add(video);
                                    }
                                }
                            }
                            detailBean.setRecommends(videoBeans);
                            // Posting to the main looper means onSuccess runs on the UI thread
                            // after onResponse has finished.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(detailBean);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // The opt methods return defaults rather than throwing, so only a body
                            // that is not valid JSON reaches this branch.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
