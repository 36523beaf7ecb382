/*
 * Loads the two home-screen payloads and converts their JSON into beans for a ResultPairCallback.
 * loadHome asks the comic category list endpoint for page 1 with 10 items and builds a
 * HomeDataBean2 of banners and category tabs, creating a ClassVideoFragment for each tab.
 * getHomeData asks the short category endpoint and builds a HomeBannerBean of banners and labels.
 * Both reject a null response, an empty body, a code other than 1 or a missing data object, parse
 * on the response thread, and post only the success callback to the main looper.
 */
package com.lanvotra.youliao.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.ClassTab;
import app.bean.HomeDataBean2;
import callback.ResponseCallback;
import com.lanvotra.youliao.fragment.ClassVideoFragment;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import app.bean.HomeBannerBean;
import app.bean.LabelBean;

public class HomeModel {

    /**
     * type is not sent to the server; once parsing starts, it only comes back as the first
     * argument of the callbacks.
     */
    public void loadHome(int type, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getComicCateListUrl());
        // The first page of 10 items is always requested, because this method does not expose
        // paging.
        httpRequest
                .addParam("page", 1)
                .addParam("page_size", 10)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null == response) {
                            callback.onSecondResult(3, "data is null");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onSecondResult(3, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            // A failure code passes the server's msg to onSecondResult unchanged.
                            if (1 != code) {
                                callback.onSecondResult(type, jsonRoot.optString("msg"));
                                return;
                            }
                            // optJSONObject returns null when data is missing or is not an object,
                            // and that case stops here before any field is read.
                            JSONObject item = jsonRoot.optJSONObject("data");
                            if (null == item) {
                                callback.onSecondResult(type, "data is null");
                                return;
                            }
                            if (jsonRoot.has("data")) {
                                HomeDataBean2 bean = new HomeDataBean2();
                                //bannerBeans
                                ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                                // Banners are optional, and a missing or non-array ad_list leaves
                                // an empty list.
                                if (item.has("ad_list")) {
                                    JSONArray array = item.optJSONArray("ad_list");
                                    if (null != array) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            bannerBean.setLinks(object.optString("url"));
                                            bannerBean.setImgPath(object.optString("img"));
                                            bannerBean.setBannerType(object.optInt("type"));
                                            bannerBeans.add(bannerBean);
                                        }
                                    }
                                }
                                bean.setBannerBeans(bannerBeans);

                                // The list of tabs is built even when cate_list is absent, so
                                // setClassBeans always receives a list.
                                ArrayList<ClassTab> classBeans = new ArrayList<>();
                                // Each category becomes a tab that owns a new ClassVideoFragment.
                                // The category id is put in the fragment's argument bundle under
                                // the key classId, so the key used here and the key the fragment
                                // reads must match.
                                if (item.has("cate_list")) {  //cate_list
                                    JSONArray array = item.optJSONArray("cate_list");
                                    if (null != array) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            ClassTab classBean = new ClassTab();
                                            String customCateId = object.optString("cate_id");
                                            classBean.setClassId(customCateId);
                                            classBean.setClassName(object.optString("name"));
                                            // Fragments are created here, on the thread that
                                            // delivers the response, before the result is posted
                                            // to the main thread. They are only constructed and
                                            // given arguments, not attached.
                                            Fragment fragment = new ClassVideoFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("classId", customCateId);
                                            fragment.setArguments(bundle);
                                            classBean.setFragment(fragment);
                                            classBeans.add(classBean);
                                        }
                                    }
                                }
                                bean.setClassBeans(classBeans);

                                // Only success is posted through the main-looper handler; the
                                // failures above are reported directly on the response thread.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(type, bean);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(type, "data is error");
                        }
                    }
                });
    }

    /**
     * what is returned unchanged in every callback. The request carries no parameters.
     */
    public void getHomeData(final int what, final ResultPairCallback resultCallback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getShortCateUrl())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            resultCallback.onSecondResult(what, "data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            resultCallback.onSecondResult(what, "data is null");
                            return;
                        }
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                resultCallback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }
                            // A data value that is missing or not an object is treated as an empty
                            // reply.
                            JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                            if (dataJsonObj == null) {
                                resultCallback.onSecondResult(what, "data is null");
                                return;
                            }
                            if (jsonObject.has("data")) {
                                HomeBannerBean homeBannerBean = new HomeBannerBean();
                                // ad_list is read without a has check, because optJSONArray gives
                                // null for a missing key and the null test below turns that into
                                // an empty banner list.
                                JSONArray adsArray = dataJsonObj.optJSONArray("ad_list");
                                ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                                if (adsArray != null) {
                                    for (int i = 0; i < adsArray.length(); i++) {
                                        JSONObject jsonObj = adsArray.optJSONObject(i);
                                        BannerBean bannerBean = new BannerBean();
                                        bannerBean.setBannerType(jsonObj.optInt("type"));
                                        bannerBean.setLinks(jsonObj.optString("url"));
                                        bannerBean.setImgPath(jsonObj.optString("img"));
                                        bannerBeans.add(bannerBean);
                                    }
                                }
                                homeBannerBean.setBannerBeans(bannerBeans);
                                ArrayList<LabelBean> labelBeans = new ArrayList<>();
                                // Each list entry becomes a LabelBean of category id, image and
                                // name, and entries keep the server's order.
                                if (dataJsonObj.has("list")) {
                                    JSONArray listArray = dataJsonObj.optJSONArray("list");
                                    if (listArray != null) {
                                        for (int i = 0; i < listArray.length(); i++) {
                                            JSONObject jsonObj = listArray.optJSONObject(i);
                                            LabelBean labelBean = new LabelBean();
                                            labelBean.setLabelId(jsonObj.optString("cate_id"));
                                            labelBean.setLabelImg(jsonObj.optString("img"));
                                            labelBean.setLabelName(jsonObj.optString("name"));
                                            labelBeans.add(labelBean);
                                        }
                                    }
                                }
                                homeBannerBean.setLabelBeans(labelBeans);

                                // homeBannerBean is effectively final and captured by the handler,
                                // which delivers it on the main thread once both lists are filled.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        resultCallback.onFirstResult(what, homeBannerBean);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON lands here and yields the single text
                            // "data is error".
                            e.printStackTrace();
                            resultCallback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
