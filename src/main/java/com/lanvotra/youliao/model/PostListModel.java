/*
 * Fetches one page of forum posts along with the banner ads returned with them, by POST to the
 * post-list URL with a page size fixed at 15. The JSON body is parsed inside the ResponseCallback
 * into a CommunityHome that holds a banner list and a post list. The request tag what is passed
 * back in every callback. Success reaches onFirstResult through a Handler bound to the main
 * looper, while each failure path calls onSecondResult directly from inside onResponse.
 */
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
import app.bean.CommunityHome;
import app.bean.ForumPost;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class PostListModel {

    // 加载帖子列表
    public void loadPosts(final int what , String keyword , int page , int type , final ResultPairCallback callback) {
        HttpClient.init();
        String api_url = ApiUrls.getInstance().getPostListUrl();
        HttpClient.post(api_url)
                .addIntParam("page", page)
                .addIntParam("page_size", 15)
                .addIntParam("type" , type)
                .addParam("keyword", keyword)
                .send(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response != null) {
                            // The body is cast to String, and an empty or null string is reported
                            // as data is null rather than as a parse error.
                            String resultStr = (String) response.getBody();
                            if (TextUtils.isEmpty(resultStr)) {
                                callback.onSecondResult(what, "data is null");
                            } else {
                                try {
                                    // Parsing the whole body here throws JSONException for any
                                    // text that is not a JSON object, which lands in the catch
                                    // below as data is error.
                                    JSONObject dataJA = new JSONObject(resultStr);
                                    final int code = dataJA.optInt("code");
                                    if (1 == code) {
                                        // optJSONObject returns null both when data is absent and
                                        // when it is not an object, so both cases take the data is
                                        // null branch.
                                        if (dataJA.optJSONObject("data") != null) {
                                            JSONObject dataJO = dataJA.optJSONObject("data");
                                            final CommunityHome result = new CommunityHome();
                                            ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                                            // Banners and posts are read independently. A missing
                                            // or non-array ad_list or list leaves that list empty,
                                            // and the empty list is still passed to the setter
                                            // rather than null.
                                            if (dataJO.has("ad_list")) {
                                                JSONArray jsonArray = dataJO.optJSONArray("ad_list");
                                                if (jsonArray != null) {
                                                    for (int _idx = 0 ; _idx < jsonArray.length() ; _idx++) {
                                                        JSONObject bannerJO = jsonArray.optJSONObject(_idx);
                                                        BannerBean bannerBean = new BannerBean();
                                                        // Missing fields fall back to the org.json defaults:
                                                        // optString gives an empty string and optInt gives
                                                        // 0, so a banner without a type gets type 0.
                                                        bannerBean.setLinks(bannerJO.optString("url"));
                                                        bannerBean.setImgPath(bannerJO.optString("img"));
                                                        bannerBean.setBannerType(bannerJO.optInt("type"));
                                                        bannerBeans.add(bannerBean);
                                                    }
                                                }
                                            }
                                            result.setBannerBeans(bannerBeans);
                                            ArrayList<ForumPost> communityBeanArrayList = new ArrayList<>();
                                            if (dataJO.has("list")) {
                                                JSONArray jsonArray = dataJO.optJSONArray("list");
                                                if (jsonArray != null) {
                                                    for (int _idx = 0 ; _idx < jsonArray.length() ; _idx++) {
                                                        JSONObject jsonObject = jsonArray.optJSONObject(_idx);
                                                        ForumPost communityBean = new ForumPost();
                                                        // optString converts a numeric post_id to text, so
                                                        // 42 is stored as "42". A missing views count
                                                        // becomes 0.
                                                        communityBean.setForumId(jsonObject.optString("post_id"));
                                                        communityBean.setForumTitle(jsonObject.optString("title"));
                                                        communityBean.setCreateTime(jsonObject.optString("create_time"));
                                                        communityBean.setAuthorImg(jsonObject.optString("img"));
                                                        communityBean.setPlayCount(jsonObject.optInt("views"));
                                                        communityBeanArrayList.add(communityBean);
                                                    }
                                                }
                                            }
                                            result.setCommunityBeans(communityBeanArrayList);
                                            // Only the success path is moved to the main thread.
                                            // The anonymous Handler on the main looper runs
                                            // handleMessage there, and the message code 1 is never
                                            // read. result is final so the inner class can capture
                                            // it.
                                            new Handler(Looper.getMainLooper()) {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    callback.onFirstResult(what , result);
                                                }
                                            }.sendEmptyMessage(1);
                                        } else {
                                            callback.onSecondResult(what, "data is null");
                                        }
                                    } else {
                                        // A code other than 1 passes the server's msg through, and
                                        // optString yields an empty string when msg is absent.
                                        final String msg = dataJA.optString("msg");
                                        callback.onSecondResult(what , msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onSecondResult(what, "data is error");
                                }
                            }
                        } else {
                            // A null response object is reported with the same text as an empty
                            // body.
                            callback.onSecondResult(what, "data is null");
                        }
                    }
                });
    }
}
