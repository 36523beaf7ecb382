/*
 * Loads one page of collected videos, 10 per page, for the stored user, with the collection type
 * chosen by the caller and version fixed at 2. After the body and code checks, the data array is
 * parsed into VideoBean objects. The list is then posted to the main looper, where
 * callback.onFirstResult receives it with what. Failures go to onSecondResult with a message,
 * without the main-looper hop.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.VideoBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class VideoPageLoader {

    /**
     * collectType is passed through as the type parameter. CartoonPageLoader calls the same
     * endpoint with type fixed at 4 and a page size of 15.
     */
    public void loadVideoPage(final int what, int page, int collectType, final ResultPairCallback callback){
        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getCollectListUrl())
                .addParam("uid", PrefsManager.getUserId())
                .addIntParam("type", collectType)
                .addIntParam("page", page)
                .addIntParam("version", 2)
                .addIntParam("page_size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response or an empty body reports "data is null".
                        if (null == response){
                            callback.onSecondResult(what, "data is null");
                            return;
                        }

                        String dataStr = (String) response.getBody();
                        if (TextUtils.isEmpty(dataStr)){
                            callback.onSecondResult(what, "data is null");
                            return;
                        }

                        try {

                            JSONObject objRoot = new JSONObject(dataStr);
                            // Success requires code 1. A missing code reads as 0 and fails with
                            // msg, or with an empty string when msg is absent.
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode){
                                callback.onSecondResult(what, objRoot.optString("msg"));
                                return;
                            }

                            // The list is created before the data check but is delivered only when
                            // the data key exists; otherwise "data is null" is reported. A
                            // non-array data gives an empty list.
                            final List<VideoBean> videoBeens = new ArrayList<>();
                            if (objRoot.has("data")){
                                JSONArray dataArray = objRoot.optJSONArray("data");
                                if (null != dataArray){
                                    for (int i = 0; i < dataArray.length(); i++){
                                        JSONObject videoItem = dataArray.optJSONObject(i);

                                        VideoBean videoBean = new VideoBean();
                                        // Each item fills the id, name, image, is_vip through
                                        // setIsBuy, duration, play count, cate2 as the category
                                        // title, and tags.
                                        videoBean.setId(videoItem.optString("video_id"));
                                        videoBean.setName(videoItem.optString("title"));
                                        videoBean.setVideoImage(videoItem.optString("img"));
                                        videoBean.setIsBuy(videoItem.optInt("is_vip"));
                                        videoBean.setTime(videoItem.optString("video_time"));
                                        videoBean.setWatchTimes(videoItem.optString("play_num"));
                                        videoBean.setCategoryTitle(videoItem.optString("cate2"));
                                        // tags is kept as a single string here, whereas
                                        // VideoDetailLoader parses tags into LabelBean objects.
                                        videoBean.setLabels(videoItem.optString("tags"));
                                        videoBeens.add(videoBean);
                                    }
                                }

                                // Delivery happens on the main thread through this Handler. The
                                // message value 1 is not read, and what comes from the method
                                // parameter.
                                Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what, videoBeens);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            } else {
                                // A body with code 1 but no data key is still a failure.
                                callback.onSecondResult(what, "data is null");
                            }

                        } catch (JSONException e) {
                            // Malformed JSON reports "data is error".
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }

}
