/*
 * Fetches one page of project listings together with banner ads from a single endpoint, and hands
 * the two parsed lists to two separate callbacks. The request goes out through HttpClient with a
 * fixed page size of 12. The anonymous ResponseCallback checks the body and the code field, then
 * builds a BannerBean list and a ProjectBean list. On success both lists are posted to the main
 * looper, where the project list reaches beautyCallback and then the banner list reaches
 * bannerCallback, both tagged with what. Every failure is reported only to beautyCallback, through
 * onSecondResult.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.ProjectBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class BeautyListLoader {

    /**
     * what is echoed back unchanged in every callback call, and page and type are sent exactly as
     * given.
     */
    public void loadBeautyListWithBanners(final int what, int page, int type, String area, String city,
                                          final ResultPairCallback beautyCallback,
                                          final ResultPairCallback bannerCallback){

        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getHighBeautyListUrl())
                .addIntParam("page", page)
                .addIntParam("page_size", 12)
                .addParam("area", TextUtils.equals(area, "全国") ? "" : area)
                .addParam("city", TextUtils.equals(city, "全国") ? "" : city)
                .addIntParam("type", type)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body both end in the same "data is null"
                        // failure before any parsing.
                        if (null == response){
                            beautyCallback.onSecondResult(what, "data is null");
                            return;
                        }

                        String dataStr = (String) response.getBody();
                        if (TextUtils.isEmpty(dataStr)){
                            beautyCallback.onSecondResult(what, "data is null");
                            return;
                        }

                        try {
                            JSONObject objRoot = new JSONObject(dataStr);
                            // optInt yields 0 when code is missing or not numeric, so such a body
                            // fails here with msg, or with an empty string when msg is absent. For
                            // example, {"code":0,"msg":"expired"} reports "expired".
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode){
                                beautyCallback.onSecondResult(what, objRoot.optString("msg"));
                                return;
                            }

                            if (objRoot.has("data")){
                                // getJSONObject throws JSONException when data is not an object,
                                // including data:null, and the catch turns that into "data is
                                // error".
                                JSONObject dataItem = objRoot.getJSONObject("data");

                                // Both lists start empty, so a missing or non-array ad_list or
                                // list still delivers an empty list rather than failing.
                                final List<BannerBean> bannerBeans = new ArrayList<>();
                                if (dataItem.has("ad_list")){
                                    JSONArray adArray = dataItem.optJSONArray("ad_list");
                                    if (null != adArray){
                                        for (int i = 0; i < adArray.length(); i++){
                                            JSONObject adItem = adArray.optJSONObject(i);
                                            BannerBean bannerBean = new BannerBean();
                                            // Fields are read with opt getters, so missing keys
                                            // become 0 or empty strings instead of exceptions.
                                            bannerBean.setBannerType(adItem.optInt("type"));
                                            bannerBean.setImgPath(adItem.optString("img"));
                                            bannerBean.setLinks(adItem.optString("url"));
                                            bannerBeans.add(bannerBean);
                                        }
                                    }
                                }

                                final List<ProjectBean> projectBeens = new ArrayList<>();
                                if (dataItem.has("list")){
                                    JSONArray dataArray = dataItem.optJSONArray("list");
                                    if (null != dataArray){
                                        for (int i = 0; i < dataArray.length(); i++){
                                            JSONObject projectItem = dataArray.optJSONObject(i);

                                            ProjectBean projectBean = new ProjectBean();
                                            // beauty_id becomes the id, title the name and img the
                                            // cover, and un_locks is read as an int.
                                            projectBean.setId(projectItem.optString("beauty_id"));
                                            projectBean.setName(projectItem.optString("title"));
                                            projectBean.setCover(projectItem.optString("img"));
                                            projectBean.setPrice(projectItem.optString("price"));
                                            projectBean.setProvinceName(projectItem.optString("area"));
                                            projectBean.setCityName(projectItem.optString("city"));
                                            projectBean.setUnlock(projectItem.optInt("un_locks"));

                                            projectBeens.add(projectBean);
                                        }
                                    }
                                }

                                // A Handler bound to the main looper makes handleMessage run on
                                // the main thread. The message value 1 is not read there, because
                                // what is captured from the enclosing method.
                                Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // The project list is delivered before the banner list,
                                        // and both lists are final so the handler can capture
                                        // them.
                                        beautyCallback.onFirstResult(what, projectBeens);
                                        bannerCallback.onFirstResult(what, bannerBeans);
                                    }
                                };
                                handler.sendEmptyMessage(1);
                            } else {
                                beautyCallback.onSecondResult(what, "data is null");
                            }

                        } catch (JSONException e) {
                            // Any JSON parse failure, including a body that is not a JSON object,
                            // is reported to beautyCallback only.
                            e.printStackTrace();
                            beautyCallback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }

}
