/*
 * Fetches one page of home-screen data for a category and turns the JSON reply into a HomePageBean
 * holding banners, category labels and novel entries. Failures (no response, empty body, a code
 * other than 1, missing data or bad JSON) go to onSecondResult directly on whatever thread runs
 * the response callback. A parsed bean goes to onFirstResult through a main-looper Handler. The
 * caller's flag is echoed back in both paths, so one callback can serve several requests.
 */
package com.lanvotra.youliao.model;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import app.bean.ApiUrls;
import app.bean.HomePageBean;
import app.bean.BannerBean;
import app.bean.LabelBean;
import app.bean.NovelBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDataModel {
    public void loadHomeData(int flag, int categoryId, int page, ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getNovelListUrl();
        // Page size is fixed at 15 items; categoryId is sent as the "type" parameter and page is
        // passed as given.
        HttpRequest request = (HttpRequest) ((HttpRequest) ((HttpRequest) HttpClient.get(url).addParamInt("type", categoryId)).addParamInt("page", page)).addParamInt("page_size", 15);
        request.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(flag, "data is null");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(body);
                    // optInt yields 0 when "code" is absent or not numeric, so a reply without a
                    // code is treated as a failure and its "msg", or an empty string, is reported.
                    if (1 != object.optInt("code")) {
                        callback.onSecondResult(flag, object.optString("msg"));
                        return;
                    }
                    if (object.has("data")) {
                        // getJSONObject throws if "data" is not an object, and the catch below
                        // turns that into the same "data is null" failure.
                        object = object.getJSONObject("data");
                        final HomePageBean bean = new HomePageBean();
                        // Each list starts empty and is set on the bean even when its key is
                        // absent or not an array, so consumers get empty lists rather than null;
                        // for example
                        // {"code":1,"data":{"ad_list":[{"url":"u","img":"i","type":2}]}} yields
                        // one banner, no labels and no novels.
                        ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        if (object.has("ad_list")) {
                            JSONArray adArray = object.optJSONArray("ad_list");
                            if (null != adArray) {
                                JSONObject jsonObject = null;
                                for (int i = 0; i < adArray.length(); i++) {
                                    jsonObject = adArray.optJSONObject(i);
                                    BannerBean bannerBean = new BannerBean();
                                    // Missing fields inside an entry come back as an empty string
                                    // from optString or 0 from optInt rather than failing the
                                    // parse.
                                    bannerBean.setLinks(jsonObject.optString("url"));
                                    bannerBean.setImgPath(jsonObject.optString("img"));
                                    bannerBean.setBannerType(jsonObject.optInt("type"));
                                    bannerBeans.add(bannerBean);
                                }
                            }
                        }
                        bean.setBannerBeans(bannerBeans);
                        ArrayList<LabelBean> labelBeans = new ArrayList<>();
                        if (object.has("cate_list")) {
                            JSONArray labelArray = object.optJSONArray("cate_list");
                            if (null != labelArray) {
                                JSONObject jsonObject = null;
                                for (int i = 0; i < labelArray.length(); i++) {
                                    jsonObject = labelArray.optJSONObject(i);
                                    LabelBean labelBean = new LabelBean();
                                    labelBean.setLabelId(jsonObject.optString("cate_id"));
                                    labelBean.setLabelName(jsonObject.optString("name"));
                                    labelBeans.add(labelBean);
                                }
                            }
                        }
                        bean.setLabelBeans(labelBeans);
                        ArrayList<NovelBean> novelBeans = new ArrayList<>();
                        if (object.has("list")) {
                            JSONArray listArray = object.optJSONArray("list");
                            if (null != listArray) {
                                JSONObject jsonObject = null;
                                for (int i = 0; i < listArray.length(); i++) {
                                    jsonObject = listArray.optJSONObject(i);
                                    NovelBean novelBean = new NovelBean();
                                    novelBean.setId(jsonObject.optString("novel_id"));
                                    novelBean.setName(jsonObject.optString("title"));
                                    novelBean.setImg(jsonObject.optString("img"));
                                    novelBean.setLabel(jsonObject.optString("cate_name"));
                                    // Every novel from this endpoint is tagged with type 2,
                                    // whatever the reply contains.
                                    novelBean.setNovelType(2);
                                    novelBeans.add(novelBean);
                                }
                            }
                        }
                        bean.setNovelBeans(novelBeans);

                        // The bean is final and fully built before posting, so the Handler
                        // delivers it on the main thread with no further changes.
                        @SuppressLint("HandlerLeak")
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(flag, bean);
                            }
                        };
                        handler.sendEmptyMessage(1);
                    } else {
                        callback.onSecondResult(flag, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSecondResult(flag, "data is null");
                }
            }
        });
    }
}
