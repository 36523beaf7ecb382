/*
 * Loads one page of the stored user's videos that have status 2 on the server. loadStatusVideos
 * sends the uid, that status, the page number and a page size of 20. The handler checks the reply,
 * maps each element of the data array to a VideoBean with id, cover, title, submit time, length
 * and tags, and posts the list to onFirstResult on the main looper. Failures reach onSecondResult
 * directly from onResponse, tagged with the caller's what.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import app.bean.ApiUrls;
import app.bean.VideoBean;
import callback.ResponseCallback;
import http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import response.HttpResponse;

/**
 * Function : 审核视频
 **/

public class VideoStatusListModel {

    /**
     * page is forwarded unchanged. The page size here is 20, while the home feed and salon lists
     * use 10.
     */
    public void loadStatusVideos(final int what, int page, final ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getRequestListUrl();

        HttpClient.getInstance().request(url)
                .putString("uid", PrefsManager.getUserId())
                .putInt("status", 2)
                .putInt("page", page)
                .putInt("page_size", 20)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (httpResponse == null) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        String jsonResult = (String) httpResponse.getBody();
                        if (TextUtils.isEmpty(jsonResult)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.optInt("code");
                            // Code 1 is the only success value; a missing code reads as 0 and
                            // fails, reporting msg or empty text.
                            if (1 != code) {
                                //请求失败
                                callback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }

                            if (!jsonObject.has("data")) {
                                callback.onSecondResult(what, "data is null");
                                return;
                            }

                            // data is read as an array. A value that is present but not an array
                            // yields a successful empty list.
                            JSONArray result = jsonObject.optJSONArray("data");
                            final List<VideoBean> statusBeans = new ArrayList<>();
                            if (null != result) {
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject jsonObject1 = result.optJSONObject(i);
                                    //视频id
                                    VideoBean video = new VideoBean();
                                    video.setId(jsonObject1.optString("video_id"));
                                    //视频封面
                                    video.setVideoImage(jsonObject1.optString("img"));
                                    //视频标题
                                    video.setName(jsonObject1.optString("title"));
                                    //审核提交时间
                                    video.setUpdateTime(jsonObject1.optString("create_time"));
                                    //视频时长
                                    video.setTime(jsonObject1.optString("video_time"));
                                    //视频标签
                                    video.setLabels(jsonObject1.optString("tags_extend"));
                                    statusBeans.add(video);
                                }
                            }

                            // The list is handed over on the main thread, after the current
                            // onResponse call has finished.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, statusBeans);

                                }
                            }.sendEmptyMessage(1);

                        } catch (JSONException e) {
                            // The opt methods do not throw, so only a body that is not valid JSON
                            // ends up here, and nothing has been delivered yet.
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });

    }
}
