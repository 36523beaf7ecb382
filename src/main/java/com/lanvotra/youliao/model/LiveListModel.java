/*
 * Loads and parses data for the live section. loadLiveStreamAt picks a list URL from ApiUrls'
 * class beans by position and hands it to loadLiveStreams, which fetches that URL with its own
 * OkHttp client, decrypts the body with AesUtils and turns it into StreamBean entries via
 * parseLiveList. loadLiveCategory separately queries the live index endpoint and builds a
 * CategoryGroup from the first category in the reply. Successful results reach onFirstResult
 * through a main-looper Handler, while failures call onSecondResult directly on the network
 * thread.
 */
package com.lanvotra.youliao.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bean.ApiUrls;
import app.bean.CategoryGroup;
import app.bean.ClassBean;
import app.bean.StreamBean;
import app.bean.VideoAd;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.AesUtils;
import http.HttpClient;
import logging.LoggingInterceptor;
import request.HttpRequest;
import response.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveListModel {

    /**
     * Returns a raw ArrayList of StreamBean and never null: an empty or null body, a missing or
     * non-array "data", or malformed JSON all give an empty list.
     */
    public final ArrayList parseLiveList(String body) {
        List<StreamBean> liveBeans = new ArrayList<>();
        if (TextUtils.isEmpty(body)) {
            return (ArrayList) liveBeans;
        }
        try {
            JSONObject object = new JSONObject(body);
            if (object.has("data")) {
                JSONArray array = object.optJSONArray("data");
                if (null != array) {
                    JSONObject jsonObject = null;
                    StreamBean live = null;
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.optJSONObject(i);
                        live = new StreamBean();
                        // optBoolean is false when "isAd" is missing, so an entry is treated as a
                        // stream unless the flag is present and true.
                        boolean isAd = jsonObject.optBoolean("isAd");
                        live.setIsAd(isAd);
                        // for ads the hlsPlaylist field holds the ad link
                        String url = jsonObject.optString("hlsPlaylist");
                        // The same hlsPlaylist value lands in exactly one of two fields, adUrl for
                        // ads and hlsPlaylist for streams, so readers must check isAd before
                        // picking the URL.
                        if (isAd) {
                            live.setAdUrl(url);
                        } else {
                            live.setHlsPlaylist(jsonObject.optString("hlsPlaylist"));
                        }
                        live.setName(jsonObject.optString("username"));
                        live.setId(jsonObject.optString("id"));
                        live.setAvatarUrl(jsonObject.optString("avatar"));
                        live.setPreviewUrlThumbSmall(jsonObject.optString("preview"));
                        live.setIsMobile(jsonObject.optBoolean("isMobile"));
                        live.setIsLive(jsonObject.optBoolean("isLive"));
                        live.setIsOnline(jsonObject.optBoolean("isOnline"));
                        // The member count is kept as a string, stored as given or as an empty
                        // string when missing.
                        live.setViewersCount(jsonObject.optString("members"));
                        liveBeans.add(live);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (ArrayList) liveBeans;
    }

    /**
     * Builds a fresh OkHttpClient with its own connection pool for every call, so these settings
     * apply only to this request.
     */
    public final void loadLiveStreams(int flag, String listUrl, ResultPairCallback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor("OkGo", 3);    //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(LoggingInterceptor.PrintLevel.BODY);
        loggingInterceptor.setLogLevel(Level.INFO);
        // The pool keeps up to 5 idle connections for 5 minutes; connect, read and write are each
        // capped at 3 seconds, and the connection specs allow both TLS and plain-text connections.
        builder.connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                .writeTimeout(3, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        Request okRequest = new Request.Builder().url(listUrl).build();
        Call mCall = client.newCall(okRequest);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's background thread and is not posted to the main thread like the
                // success path.
                callback.onSecondResult(flag, "暂无主播在线!");
                return;
            }

            @Override
            public void onResponse(Call call, Response response) {
                @SuppressLint("HandlerLeak")
                Handler handler = new Handler(Looper.getMainLooper()){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        callback.onFirstResult(msg.what, (ArrayList) msg.obj);
                    }
                };
                boolean isDe = response.isSuccessful();

                if (isDe) {
                    ResponseBody body = response.body();

                    // A successful response whose body is null sends neither callback.
                    if (null != body) {
                        try {
                            // The raw body is decrypted before parsing; body.string() consumes the
                            // body, so it can be read only once here.
                            String json = AesUtils.decrypt(body.string());
                            ArrayList beans = LiveListModel.this.parseLiveList(json);

                            Message message = new Message();
                            message.what = flag;
                            message.obj = beans;
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            // An IOException while reading the body ends in the same fixed message
                            // as a network failure.
                            e.printStackTrace();
                            callback.onSecondResult(flag, "暂无主播在线!");
                        }

                    }
                } else {
                    callback.onSecondResult(flag, "暂无主播在线!");
                    return;
                }
            }
        });

    }

    /**
     * Resolves position to a list URL and delegates to loadLiveStreams; a null or empty class list
     * returns without any callback.
     */
    public void loadLiveStreamAt(int flag, int position, int cityId, ResultPairCallback callback) {
        try {
            List<ClassBean> classBeans = ApiUrls.getInstance().getBlogClassBeans();
            if (null == classBeans || classBeans.isEmpty()) {
                return;
            }
            String listUrl = null;
            // positions past the end fall back to the last entry
            if (position >= classBeans.size()) {
                position = classBeans.size() - 1;
            }
            ClassBean classBean = classBeans.get(position);
            listUrl = classBean.getClassUrl();
            loadLiveStreams(flag, listUrl, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 50 entries from the live index starting at startId, sending size as a string
     * and start_id as an int.
     */
    public void loadLiveCategory(int flag, int startId, ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getLiveIndexUrl();
        HttpClient.init();
        HttpRequest request = (HttpRequest) ((HttpRequest) HttpClient.get(url).addParam("size", "50")).addParamInt("start_id", startId);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                String body = (String)response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    if (1 != object.optInt("code")) {
                        callback.onSecondResult(flag, object.optString("msg"));
                        return;
                    }
                    if (object.has("data")) {
                        object = object.getJSONObject("data");
                        // If "data" lacks "cate", neither callback fires.
                        if (object.has("cate")) {
                            JSONArray array = object.optJSONArray("cate");
                            final CategoryGroup categoryGroup = new CategoryGroup();
                            // Only the first category in "cate" is read; with an empty or
                            // non-array value the CategoryGroup is still delivered with no fields
                            // set.
                            if (null != array && array.length() > 0) {
                                JSONObject jsonObject = array.getJSONObject(0);
                                if (jsonObject.has("list")) {
                                    JSONArray listArray = jsonObject.optJSONArray("list");
                                    ArrayList<VideoAd> videoAdList = new ArrayList<>();
                                    // An empty "list" still gets an empty VideoAd list set on the
                                    // group, whereas a missing "list" key leaves the beans unset.
                                    if (null != listArray && listArray.length() > 0) {
                                        JSONObject jsonObject1 = null;
                                        for (int i = 0; i < listArray.length(); i++) {
                                            jsonObject1 = listArray.optJSONObject(i);
                                            VideoAd videoAd = new VideoAd();
                                            // An entry counts as an ad only when is_ad equals 1,
                                            // and only then is its url stored; image, video id,
                                            // author and online count are read for every entry.
                                            boolean isAd = jsonObject1.optInt("is_ad") == 1;
                                            if (isAd) {
                                                videoAd.setAdUrl(jsonObject1.optString("url"));
                                            }
                                            videoAd.setIsAd(isAd);
                                            videoAd.setImageUrl(jsonObject1.optString("img"));
                                            videoAd.setVideoId(jsonObject1.optInt("video_id"));
                                            videoAd.setAuthor(jsonObject1.optString("author"));
                                            videoAd.setAuthorImg(jsonObject1.optString("author_img"));
                                            videoAd.setOnlineNumber(jsonObject1.optInt("online_number"));
                                            videoAdList.add(videoAd);
                                        }
                                    }
                                    categoryGroup.setBeans(videoAdList);
                                }
                                categoryGroup.setCateId(jsonObject.optInt("cate_id"));
                                categoryGroup.setCateName(jsonObject.optString("name"));
                                categoryGroup.setStartId(jsonObject.optInt("start_id"));
                            }
                            @SuppressLint("HandlerLeak")
                            Handler handler = new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(flag, categoryGroup);
                                }
                            };
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        callback.onSecondResult(flag, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSON errors here report "data is error", while HomeDataModel reports "data
                    // is null" for the same case.
                    callback.onSecondResult(flag, "data is error");
                }
            }
        });
    }
}
