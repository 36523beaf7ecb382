/*
 * Loads the hot-search page in a single request and reports it through a SuccessCallback. It
 * rejects a null response, an empty body or a code other than 1 with onFail. Otherwise it fills a
 * TagVideoList with label names from hot_tags and videos from hot_recommend. The filled bean is
 * handed to onSuccess on the main looper, while onFail is called on the thread that delivered the
 * response.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.SuccessCallback;

import app.bean.ApiUrls;
import app.bean.LabelBean;
import app.bean.VideoBean;
import app.bean.TagVideoList;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 热搜数据层 */
public class HotSearchRepository {

    /** 获取热搜榜视频列表 */
    public void loadHotSearch(SuccessCallback callback){
        HttpClient.init();
        // The request asks for 15 tags and 10 videos, through the tag_size and list_size
        // parameters.
        HttpClient.request(ApiUrls.getInstance().getHotSearchUrl())
                .param("tag_size", 15)
                .param("list_size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {

                        if (null == response) {
                            callback.onFail("data is null");
                            return;
                        }
                        String respData = (String) response.body();
                        if(TextUtils.isEmpty(respData)){
                            callback.onFail("data is null");
                            return;
                        }
                        try {
                            JSONObject respObj = new JSONObject(respData);
                            // A missing or non-numeric code reads as 0 and fails with the server's
                            // msg, or "" if there is none.
                            if (1 != respObj.optInt("code")){
                                String responseMsg = respObj.optString("msg");
                                callback.onFail(responseMsg);
                                return;
                            }
                            TagVideoList bean = new TagVideoList();
                            // When "data" is absent, onFail reports "data is null".
                            if (respObj.has("data")) {
                                JSONObject dataJson = respObj.optJSONObject("data");
                                // hot_tags is read without a has check. optJSONArray returns null
                                // when the key is absent, which leaves an empty label list.
                                JSONArray array = dataJson.optJSONArray("hot_tags");
                                ArrayList<LabelBean> labelBeans = new ArrayList<>();
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject json = array.optJSONObject(i);
                                        LabelBean labelBean = new LabelBean();
                                        // Only the tag's name is kept. Each entry becomes a
                                        // LabelBean.
                                        labelBean.setLabelName(json.optString("name"));
                                        labelBeans.add(labelBean);
                                    }
                                }
                                bean.setTagArray(labelBeans);

                                ArrayList<VideoBean> videoBeans = new ArrayList<>();
                                if (dataJson.has("hot_recommend")) {
                                    JSONArray array1 = dataJson.optJSONArray("hot_recommend");
                                    if (array1 != null) {
                                        for (int i = 0; i < array1.length(); i++) {
                                            JSONObject json = array1.optJSONObject(i);
                                            VideoBean videoBean = new VideoBean();
                                            videoBean.setId(json.optString("video_id"));
                                            videoBean.setName(json.optString("title"));
                                            videoBean.setVideoImage(json.optString("img"));
                                            videoBean.setWatchTimes(json.optString("play_num"));
                                            videoBean.setTime(json.optString("video_time"));
                                            // tags is kept as one raw string, and cate2 becomes
                                            // the category title. Neither is split or looked up
                                            // here.
                                            videoBean.setLabels(json.optString("tags"));
                                            videoBean.setIsBuy(json.optInt("is_vip"));
                                            videoBean.setCategoryTitle(json.optString("cate2"));
                                            videoBeans.add(videoBean);
                                        }
                                    }
                                }
                                bean.setVideoBeans(videoBeans);

                                // onSuccess is posted to the main thread, so UI code in the
                                // callback can touch views directly.
                                final Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg1) {
                                        super.handleMessage(msg1);
                                        callback.onSuccess(bean);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            } else {
                                callback.onFail("data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }
}
