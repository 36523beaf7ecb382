/*
 * Fetches one page of short-video items and converts the JSON list into MediaItemBean objects.
 * loadVideoList sends a GET with type, page and a fixed limit. Its response callback checks for a
 * response, a non-empty body, valid JSON, code 1 and a data object, and reports each failure to
 * onSecondResult with the caller's what. On success the list is delivered through onFirstResult
 * via a main-looper Handler.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bean.ApiUrls;
import app.bean.MediaItemBean;

import callback.ResponseCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频拉取
 */
public class VideoListModel {

    /**
     * @param what     唯一,多个请求的识别码
     * @param page     第几页
     * @param type     类型
     * @param callback 结果回调
     */
    public void loadVideoList(final int what, final int page, final int type, final ResultPairCallback callback) {

        String url = ApiUrls.getInstance().getI2vListUrl();

        // The limit is fixed at 20 per request, while page and type come straight from the caller.
        HttpClient.get(url)
                .addParam("type", type)
                .addParam("page", page)
                .addParam("limit", 20)
                .send(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) throws JSONException {
                        if (null == response) {
                            callback.onSecondResult(what, "response is null");
                            return;
                        }

                        String toString = response.getBody();
                        if (TextUtils.isEmpty(toString)) {
                            callback.onSecondResult(what, "body is null");
                            return;
                        }

                        // A malformed body is reported through onSecondResult.
                        JSONObject root;
                        try {
                            root = new JSONObject(toString);
                        } catch (JSONException e) {
                            callback.onSecondResult(what, "body is not json");
                            return;
                        }
                        int code = root.optInt("code");
                        // Only code 1 is success; a missing code reads as 0 and reports the msg
                        // field, or an empty string if msg is absent.
                        if (code != 1) {
                            callback.onSecondResult(what, root.optString("msg"));
                            return;
                        }

                        JSONObject jsonObject = root.optJSONObject("data");
                        if (null == jsonObject) {
                            callback.onSecondResult(what, "data json is error");
                            return;
                        }

                        final ArrayList<MediaItemBean> imageBeans = new ArrayList<>();
                        // When list is absent, the empty array is still delivered as a successful
                        // result, not as an error.
                        JSONArray list = jsonObject.optJSONArray("list");
                        if (null != list) {
                            for (int i = 0; i < list.length(); ++i) {
                                JSONObject object = list.optJSONObject(i);
                                MediaItemBean imageBean = new MediaItemBean();
                                // The fields id, path, title, price and video_len are read with
                                // getString, which throws JSONException when the key is missing,
                                // and that exception leaves onResponse through its throws clause;
                                // pic and type use optString and fall back to the empty string.
                                imageBean.setImageId(object.getString("id"));
                                imageBean.setVideoPath(object.getString("path"));
                                imageBean.setImagePath(object.optString("pic"));
                                imageBean.setImageType(object.optString("type"));

                                imageBean.setTitle(object.getString("title"));
                                imageBean.setPrice(object.getString("price"));
                                imageBean.setTime(object.getString("video_len"));

                                imageBeans.add(imageBean);
                            }
                        }

                        // The Handler runs on the main Looper, so onFirstResult reaches the caller
                        // on the main thread, whereas the failures above are reported directly
                        // from the response callback.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(what, imageBeans);
                            }
                        };
                        handler.sendEmptyMessage(-1);

                    }
                });

    }

}
