package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.HomeBannerBean;
import app.bean.LabelBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import response.HttpResponse;

/**
 * Network model for the categories and banners shown from getShortCateUrl.
 */
public class HomeModel {
    /**
     * Requests the category list with no parameters. It delivers a HomeBannerBean holding banners
     * and labels to onFirstResult, passing the caller's what through.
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
                            // Only code 1 is success. A missing code reads as 0 and is reported
                            // through onSecondResult with the server's msg, or "" if msg is
                            // missing.
                            int code = jsonObject.optInt("code");
                            if (1 != code) {
                                resultCallback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }
                            if (jsonObject.has("data")) {
                                JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                                HomeBannerBean homeBannerBean = new HomeBannerBean();
                                // ad_list is read without a has() check. optJSONArray returns null
                                // for a missing or non-array value, and the null check below turns
                                // that into an empty banner list.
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
                                // The banner list is always set, possibly empty, before the labels
                                // are parsed.
                                homeBannerBean.setBannerBeans(bannerBeans);
                                // cate_id, img and name each become "" when absent. A missing
                                // "list" leaves the label list empty.
                                ArrayList<LabelBean> labelBeans = new ArrayList<>();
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

                                // homeBannerBean is captured by the Handler and must stay
                                // effectively final. onFirstResult runs on the main looper.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        resultCallback.onFirstResult(what, homeBannerBean);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCallback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
