/*
 * Fetches the follow list for the stored user id and cancels a follow through the shared
 * HttpClient, then parses each JSON reply and reports the outcome through callbacks. Both methods
 * call HttpClient.init() before building a request, read the body as a String, and treat only code
 * == 1 as success. loadHomeData turns data.ad_list and data.list into a PersonHome and delivers it
 * with onFirstResult(2, ...), while its errors go to onSecondResult(1, message). Successful
 * results are posted to the main looper through a one-off Handler, and error callbacks run
 * directly on the thread that invokes onResponse.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.PersonBean;
import app.bean.PersonHome;
import http.HttpClient;
import listener.ResponseCallback;
import request.HttpRequest;
import response.HttpResponse;

public class AuthorRepository {
    /**
     * Requests the author list for the user id from PrefsManager. On success it delivers a
     * PersonHome whose banner and person lists may be empty but are always set. A reply without a
     * data key is reported as 'data is null'.
     */
    public void loadHomeData(final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest followRequest = HttpClient.request(ApiUrls.getInstance().getFollowListUrl())
                .addParam("uid", PrefsManager.getUserId());
        followRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null response and an empty body produce the same message, so the caller can't
                // tell them apart.
                if (null == response) {
                    callback.onSecondResult(1, "data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(1, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    // A missing code reads as 0 through optInt and fails here. The server's msg is
                    // passed on, or an empty string if msg is absent.
                    if (1 != code) {
                        callback.onSecondResult(1, jsonObject.optString("msg"));
                        return;
                    }
                    if (jsonObject.has("data")) {
                        // getJSONObject throws if data is present but not an object, and the catch
                        // below reports that as 'data is error'.
                        JSONObject data = jsonObject.getJSONObject("data");
                        final PersonHome personHome = new PersonHome();
                        ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        if (data.has("ad_list")) {
                            JSONArray adList = data.optJSONArray("ad_list");
                            if (null != adList) {
                                // Each ad entry becomes one BannerBean in reply order. Missing
                                // fields become empty strings or 0 through the opt getters.
                                for (int i = 0; i < adList.length(); i++) {
                                    JSONObject adOb = adList.optJSONObject(i);
                                    BannerBean bannerBean = new BannerBean();
                                    bannerBean.setImgPath(adOb.optString("img"));
                                    bannerBean.setLinks(adOb.optString("url"));
                                    bannerBean.setBannerType(adOb.optInt("type"));
                                    bannerBeans.add(bannerBean);
                                }
                            }
                        }
                        personHome.setBannerBeans(bannerBeans);
                        ArrayList<PersonBean> personBeans = new ArrayList<>();
                        if (data.has("list")) {
                            JSONArray listAuthor = data.optJSONArray("list");
                            if (null != listAuthor) {
                                for (int i = 0; i < listAuthor.length(); i++) {
                                    JSONObject authorItem = listAuthor.optJSONObject(i);
                                    PersonBean personBean = new PersonBean();
                                    personBean.setPersonID(authorItem.optString("author_id"));
                                    personBean.setPersonName(authorItem.optString("name"));
                                    personBean.setPersonHeader(authorItem.optString("img"));
                                    personBean.setPersonWorkCount(authorItem.optInt("video_count"));
                                    // The sort field carries the fans_count value, so anything
                                    // that orders by sort is ordering by follower count.
                                    personBean.setSort(authorItem.optInt("fans_count"));
                                    personBeans.add(personBean);
                                }
                            }
                        }
                        personHome.setPersonBeans(personBeans);
                        // The Handler is bound to the main looper, so onFirstResult runs on the UI
                        // thread whichever thread delivered the response. handleMessage ignores
                        // the message code 1.
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(2, personHome);
                            }
                        };
                        handler.sendEmptyMessage(1);
                    } else {
                        callback.onSecondResult(1, "data is null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onSecondResult(1, "data is error");
                }
            }
        });
    }

    /**
     * Posts author_id and the stored uid to the URL returned by getCancelShortFollowUrl. On code 1
     * it reports onSuccess(true) on the main thread. Every other outcome calls onFail with the
     * server msg or a fixed text, and no data field is read.
     */
    public void followAuthor(String authorId, final SuccessCallback callback) {
        HttpClient.init();
        HttpRequest cancelFollowRequest = HttpClient.request(ApiUrls.getInstance().getCancelShortFollowUrl())
                .addParam("author_id", authorId)
                .addParam("uid", PrefsManager.getUserId());
        cancelFollowRequest.execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onFail("data is null");
                    return;
                }
                String body = (String) response.getBody();
                if (TextUtils.isEmpty(body)) {
                    callback.onFail("data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.optInt("code");
                    if (1 != code) {
                        callback.onFail(jsonObject.optString("msg"));
                        return;
                    }
                    // Only code and msg are inspected before this hand-off; the rest of the reply
                    // body is not used.
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            callback.onSuccess(true);
                        }
                    };
                    handler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFail("data is error");
                }
            }
        });
    }
}
