/*
 * Handles novel favourites and the novel detail page through SuccessCallback, which receives
 * onSuccess with a result or onFail with a message. addCollect picks the add or remove endpoint
 * from the current state and reports the new state. loadNovelDetail builds a HomeDataBean of
 * banners, chapters, the novel record and recommendations. Both check for a null response, an
 * empty body and a code other than 1 before parsing, and post only the success callback to the
 * main looper.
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
import app.bean.CartoonChapterBean;
import app.bean.HomeDataBean;
import app.bean.NovelBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

public class NovelModel {

    /**
     * Adds a novel to the stored user's favourites, or removes it when isCollect says it is there.
     * Code 1 gives onSuccess with the new state. The server msg, or a fixed text, goes to onFail
     * otherwise.
     */
    public void addCollect(String novelId, boolean isCollect, final SuccessCallback callback) {
        HttpClient.init();
        // The choice of URL is the only difference between adding and removing, because id, type 3
        // and uid are sent the same way to either endpoint.
        HttpRequest httpRequest = HttpClient.get(isCollect ? ApiUrls.getInstance().getRemoveCollectUrl() : ApiUrls.getInstance().getAddCollectUrl());
        httpRequest.addParam("id", novelId)
                .addParam("type", 3)//收藏类型 3：小说
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // The failure texts in these early checks are fixed strings passed
                        // straight to onFail on the response thread.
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
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            if (1 != code) {
                                callback.onFail(jsonRoot.optString("msg"));
                                return;
                            }
                            // On success the state flips: isCollect true calls the remove URL and
                            // reports onSuccess(false), while false calls the add URL and reports
                            // onSuccess(true). isCollect is never reassigned, so the handler can
                            // capture it.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(!isCollect);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            // JSONException covers only a body that is not valid JSON, and the
                            // message sent is a fixed text rather than the server's.
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }
                    }
                });
    }

    /**
     * type is not sent to the server. It is copied into the novelType of the main novel and of
     * every recommended novel, so the caller decides how these beans are classified.
     */
    public void loadNovelDetail(String novelId, final int type, final SuccessCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getNovelInfoUrl());
        httpRequest.addParam("novel_id", novelId)
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null == response) {
                            callback.onFail("data is null");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onFail("data is  null");
                            return;
                        }
                        try {
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            if (1 != code) {
                                callback.onFail(jsonRoot.optString("msg"));
                                return;
                            }
                            if (jsonRoot.has("data")) {
                                HomeDataBean bean = new HomeDataBean();
                                // Unlike the opt calls elsewhere, getJSONObject throws when data
                                // is not an object, so that case is reported through the catch as
                                // "data is error".
                                JSONObject item = jsonRoot.getJSONObject("data");

                                ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                                // Each section below is optional and yields an empty list or an
                                // empty bean when its key is missing.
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

                                // Novel chapters reuse CartoonChapterBean and read the same
                                // chapter_id, title and chapter_nums fields as the comic detail.
                                ArrayList<CartoonChapterBean> chapterBeans = new ArrayList<>();
                                if (item.has("chapter_list")) {
                                    JSONArray array = item.optJSONArray("chapter_list");
                                    if (null != array) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            CartoonChapterBean chapterBean = new CartoonChapterBean();
                                            chapterBean.setCartoonChapterId(object.optString("chapter_id"));
                                            chapterBean.setChapterTitle(object.optString("title"));
                                            chapterBean.setChapterIndex(object.optInt("chapter_nums"));
                                            chapterBeans.add(chapterBean);
                                        }
                                    }
                                }
                                bean.setChapters(chapterBeans);

                                // The main NovelBean is always set on the result, even when
                                // novel_info is absent, in which case none of its fields are
                                // filled.
                                NovelBean novelBean = new NovelBean();
                                if (item.has("novel_info")) {
                                    JSONObject object = item.optJSONObject("novel_info");
                                    if (null != object) {
                                        novelBean.setName(object.optString("title"));
                                        novelBean.setId(object.optString("novel_id"));
                                        novelBean.setNovelType(type);
                                        novelBean.setClassifyId(object.optString("cate_id"));
                                        novelBean.setLabel(object.optString("cate_name"));
                                        // tags is stored in the content field and cate_id in the
                                        // classify id, so readers of the bean must look for them
                                        // there.
                                        novelBean.setContent(object.optString("tags"));
                                        // is_collect becomes true only when it equals 1; 0, a
                                        // missing key or any other number gives false.
                                        novelBean.setIsCollect(object.optInt("is_collect") == 1);
                                        novelBean.setImg(object.optString("img"));
                                    }
                                }
                                bean.setBean(novelBean);

                                ArrayList<NovelBean> novelBeans = new ArrayList<>();
                                // Recommended novels carry title, id, image and category name,
                                // with no collect flag or tags.
                                if (item.has("recommend_list")) {
                                    JSONArray array = item.optJSONArray("recommend_list");
                                    if (null != array) {
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject object = array.optJSONObject(i);
                                            NovelBean novelBean1 = new NovelBean();
                                            novelBean1.setName(object.optString("title"));
                                            novelBean1.setId(object.optString("novel_id"));
                                            novelBean1.setImg(object.optString("img"));
                                            novelBean1.setLabel(object.optString("cate_name"));
                                            novelBean1.setNovelType(type);
                                            novelBeans.add(novelBean1);
                                        }
                                    }
                                }
                                bean.setArrayList(novelBeans);
                                // bean is effectively final and is delivered on the main thread
                                // after all four sections are filled.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onSuccess(bean);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                // A code-1 reply without data is reported as a failure, not as an
                                // empty detail.
                                callback.onFail("data is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }

                    }
                });
    }
}
