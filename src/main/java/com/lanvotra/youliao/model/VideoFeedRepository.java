/*
 * Loads one page of the video feed, with type 1 and limit 20 sent as parameters, and turns the
 * JSON list into VideoBeans. Failures are reported through onSecondResult with the caller's what,
 * and success posts onFirstResult(what, list) to the main looper. Only code == 1 together with a
 * data object counts as success. A missing or non-array list yields an empty list rather than an
 * error.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.VideoBean;
import http.HttpClient;
import listener.ResponseCallback;
import request.HttpRequest;
import response.HttpResponse;

public class VideoFeedRepository {
    /**
     * pageIndex is sent unchanged as page; how pages are numbered is up to the server.
     */
    public void loadVideoFeed(final int what, int pageIndex, final ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getVideoListUrl();
        HttpRequest request = HttpClient.request(url)
                .addIntParam("type", 1)
                .addIntParam("page", pageIndex)
                .addIntParam("limit", 20);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws JSONException {
                if (null == response) {
                    callback.onSecondResult(what, "response is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(what, "body is null");
                    return;
                }
                // A malformed body is reported through onSecondResult.
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                } catch (JSONException e) {
                    callback.onSecondResult(what, "body is not json");
                    return;
                }
                int code = jsonObject.optInt("code");
                if (code != 1) {
                    String msg = jsonObject.optString("msg");
                    callback.onSecondResult(what, msg);
                    return;
                }
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (null == dataObject) {
                    callback.onSecondResult(what, "data json is error");
                    return;
                }
                JSONArray dataArray = dataObject.optJSONArray("list");
                final ArrayList<VideoBean> videoBeans = new ArrayList<>();
                if (null != dataArray) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jb = dataArray.optJSONObject(i);
                        VideoBean videoBean = new VideoBean();
                        videoBean.setId(jb.optString("id"));
                        // video_len is read as a string and parsed, with 0 passed to NumberUtils
                        // as the fallback value.
                        int videoLen = NumberUtils.parseIntOrDefault(jb.optString("video_len"), 0);
                        // Seconds become mm:ss and minutes are not capped at 59: 125 gives 02:05,
                        // 3725 gives 62:05 and 0 gives 00:00.
                        String time = String.format("%02d:%02d", videoLen/60, videoLen % 60);
                        videoBean.setTime(time);
                        videoBean.setVideoImage(jb.optString("pic"));
                        videoBean.setVideoPath(jb.optString("path"));
                        videoBean.setWorkCount(NumberUtils.parseIntOrDefault(jb.optString("count"), 0));
                        // count and type are parsed the same way as video_len, with 0 as the
                        // fallback.
                        videoBean.setType(NumberUtils.parseIntOrDefault(jb.optString("type"), 0));
                        videoBeans.add(videoBean);
                    }
                }
                // The Handler is bound to the main looper, so onFirstResult runs on the UI thread.
                // handleMessage ignores the message code -1.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        callback.onFirstResult(what, videoBeans);
                    }
                };
                handler.sendEmptyMessage(-1);
            }
        });
    }
}
