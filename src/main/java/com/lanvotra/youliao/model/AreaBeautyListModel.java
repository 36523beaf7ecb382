/*
 * Fetches one page of beauty salons for a province and city, and turns the JSON reply into a
 * banner list and a salon list. loadAreaBeauties sends the request through the shared HttpClient.
 * The anonymous ResponseCallback then checks the reply: a body must be present, code must equal 1,
 * and data must be an object. It builds BannerBean items from ad_list and ProjectBean items from
 * list, and posts both lists to the main looper. Failures go only to beautyCallback's
 * second-result method, carrying either the server msg or a fixed text. They are called directly
 * inside onResponse, not through the Handler.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.ProjectBean;
import callback.ResponseCallback;
import http.HttpClient;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import response.HttpResponse;

/**
 * Function : 查询区域下 的美容院列表
 **/

public class AreaBeautyListModel {

    /**
     * The what value is passed back unchanged in every callback, so a caller can match a result to
     * the request that produced it, for example a refresh versus a next-page load. Banners and
     * salons come back through separate callbacks, but both are taken from the same response.
     */
    public void loadAreaBeauties(final int what, int page, String province, String cityName, final ResultPairCallback beautyCallback,
                                             final ResultPairCallback bannerCallback) {
        HttpClient.getInstance().request(ApiUrls.getInstance().getBeautyListUrl())
                .putInt("page", page)
                .putInt("page_size", 10)
                .putString("area", TextUtils.equals(province, "全国") ? "" : province)
                .putString("city", TextUtils.equals(cityName, "全国")?"":cityName)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                        if (httpResponse == null) {
                            beautyCallback.onSecondResult(what, "data is null");
                            return;
                        }

                        String jsonResult = (String) httpResponse.getBody();
                        if (TextUtils.isEmpty(jsonResult)) {
                            beautyCallback.onSecondResult(what, "data is null");
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            int code = jsonObject.optInt("code");
                            // Code 1 is the only success value. A reply with no code reads as 0
                            // through optInt and so also fails, and it reports msg, which
                            // optString returns as empty text when the key is absent.
                            if (1 != code) {
                                //请求失败
                                beautyCallback.onSecondResult(what, jsonObject.optString("msg"));
                                return;
                            }
                            // A missing data key and a data value that is not an object are
                            // reported with different texts.
                            if (!jsonObject.has("data")) {
                                beautyCallback.onSecondResult(what, "data is null");
                                return;
                            }
                            JSONObject result = jsonObject.optJSONObject("data");
                            if (null == result) {
                                beautyCallback.onSecondResult(what, "data is error");
                                return;
                            }

                            // Both lists start empty, so a data object without ad_list or list
                            // still succeeds and delivers empty lists.
                            final List<BannerBean> bannerBeans = new ArrayList<>();

                            if (result.has("ad_list")) {
                                {
                                    JSONArray ads = result.optJSONArray("ad_list");
                                    if (null != ads) {
                                        for (int i = 0; i < ads.length(); i++) {
                                            JSONObject jsonBanners = ads.optJSONObject(i);
                                            BannerBean banner = new BannerBean();
                                            // Fields missing from an ad entry become empty strings
                                            // or 0 through optString and optInt.
                                            banner.setLinks(jsonBanners.optString("url"));
                                            banner.setImgPath(jsonBanners.optString("img"));
                                            banner.setBannerType(jsonBanners.optInt("type"));
                                            bannerBeans.add(banner);
                                        }
                                    }
                                }
                            }

                            final List<ProjectBean> beautyList = new ArrayList<>();
                            if (result.has("list")) {
                                JSONArray array = result.optJSONArray("list");
                                if (null != array) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject jsonBeauty = array.optJSONObject(i);
                                        ProjectBean bean = new ProjectBean();
                                        // beauty_id becomes the id, while the beauty field goes to
                                        // the merchant id; serve_list is stored as one raw string.
                                        bean.setId(jsonBeauty.optString("beauty_id"));
                                        bean.setName(jsonBeauty.optString("title"));
                                        bean.setCover(jsonBeauty.optString("img"));
                                        bean.setAge(jsonBeauty.optString("age"));
                                        bean.setMchId(jsonBeauty.optString("beauty"));
                                        bean.setPrice(jsonBeauty.optString("price"));
                                        bean.setProvinceName(jsonBeauty.optString("area"));
                                        bean.setCityName(jsonBeauty.optString("city"));
                                        bean.setProject(jsonBeauty.optString("serve_list"));
                                        beautyList.add(bean);
                                    }
                                }
                            }

                            // The results are posted to the main looper so callers can update
                            // views. Within that one message, banners are delivered before salons.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //广告

                                    bannerCallback.onFirstResult(what, bannerBeans);

                                    //美容院信息
                                    beautyCallback.onFirstResult(what, beautyList);

                                }
                            }.sendEmptyMessage(1);

                        } catch (JSONException e) {
                            // Only the JSONObject constructor throws JSONException in this block,
                            // because the opt methods return defaults. Reaching here means the
                            // body was not a JSON object, and no success callback has been posted.
                            e.printStackTrace();
                            beautyCallback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }
}
