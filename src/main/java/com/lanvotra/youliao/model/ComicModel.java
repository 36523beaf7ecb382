/*
 * Wraps the comic endpoints: adding and removing a comic favourite, loading a comic's detail page,
 * and loading a page of comics for a category. Each method sends a GET request and parses the JSON
 * reply inside an anonymous ResponseCallback with the same checks, where a null response or empty
 * body, a code other than 1, a missing data key or a JSONException leads to onSecondResult.
 * Success results are built completely on the response thread and then posted to the main looper
 * for onFirstResult. The detail and list parsers share parseRating, so a bad score never aborts a
 * parse.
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
import app.bean.CartoonBean;
import app.bean.CartoonChapterBean;
import app.bean.CartoonDetailBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

/**
 * 漫画详情
 */
public class ComicModel {

    /**
     * Favourites are keyed by the comic id, type 4 and the stored user id. Both outcomes are
     * reported with what fixed at 1, and success carries only Boolean true, because nothing in the
     * reply body beyond code and msg is read.
     */
    public void addCollect(String id, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getAddCollectUrl());
        httpRequest.addParam("id", id)
                .addParam("type", 4)//收藏类型 4：漫画
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // Without a response there is nothing to parse, so the call ends at once
                        // with a failure text.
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
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            // A code other than 1 passes the server's msg through unchanged, so
                            // the text the user sees comes from the server.
                            if (1 != code) {
                                callback.onSecondResult(1, jsonRoot.optString("msg"));
                                return;
                            }
                            // The handler is bound to the main looper, so onFirstResult runs on
                            // the UI thread whichever thread delivered the response; the empty
                            // message only triggers handleMessage, and its content is not used.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(1, true);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(1, "data is error");
                        }
                    }
                });
    }

    /**
     * Loads one comic and builds a CartoonDetailBean from four parts of data: ad_list banners, the
     * comic_info record, chapter_list and recommed_list. The stored user id is sent along with the
     * comic id. All callbacks use what 1.
     */
    public void loadComicDetail(String comicId, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getComicInfoUrl());
        httpRequest.addParam("comic_id", comicId).addParam("uid", PrefsManager.getUserId()).execute(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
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
                    JSONObject jsonRoot = new JSONObject(body);
                    int code = jsonRoot.optInt("code");
                    if (1 != code) {
                        callback.onSecondResult(1, jsonRoot.optString("msg"));
                        return;
                    }
                    if (jsonRoot.has("data")) {
                        JSONObject item = jsonRoot.optJSONObject("data");
                        final CartoonDetailBean bean = new CartoonDetailBean();

                        //bannerBeans
                        ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                        // Each section is optional: a missing key or a non-array value leaves an
                        // empty list in the bean rather than null, so readers of the bean always
                        // get a list.
                        if (item.has("ad_list")) {
                            JSONArray array = item.optJSONArray("ad_list");
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.optJSONObject(i);
                                    BannerBean bannerBean = new BannerBean();
                                    bannerBean.setBannerType(object.optInt("type"));
                                    bannerBean.setImgPath(object.optString("img"));
                                    bannerBean.setLinks(object.optString("url"));
                                    bannerBeans.add(bannerBean);
                                }
                            }
                        }
                        bean.setBannerBeans(bannerBeans);

                        //cartoonBean
                        CartoonBean cartoonBean = new CartoonBean();
                        // When comic_info is absent, the bean still gets a CartoonBean, but with
                        // none of its fields set.
                        if (item.has("comic_info")) {
                            JSONObject object = item.optJSONObject("comic_info");
                            if (null != object) {
                                cartoonBean.setCartoonId(object.optString("comic_id"));
                                cartoonBean.setCartoonTitle(object.optString("title"));
                                cartoonBean.setCartoonDescription(object.optString("desc"));
                                cartoonBean.setCartoonAuthor(object.optString("author"));
                                // The score arrives as text. A missing key reads as "0.0", and
                                // text that is not a number becomes 0.0f through parseRating; for
                                // example, "8.6" gives 8.6f.
                                cartoonBean.setCartoonRating(parseRating(object.optString("score", "0.0")));
                                // is_collect and end are stored as raw ints, 0 when the key is
                                // missing, with no mapping to booleans here.
                                cartoonBean.setCartoonFavorites(object.optInt("is_collect"));
                                cartoonBean.setCartoonHits(object.optInt("views"));
                                cartoonBean.setCartoonTag(object.optString("tags"));
                                cartoonBean.setCartoonIsLook(object.optInt("end"));
                            }
                        }
                        bean.setCartoonBean(cartoonBean);

                        //cartoonChapterBeans
                        ArrayList<CartoonChapterBean> cartoonChapterBeans = new ArrayList<>();
                        if (item.has("chapter_list")) {
                            JSONArray array = item.optJSONArray("chapter_list");
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.optJSONObject(i);
                                    CartoonChapterBean cartoonChapterBean = new CartoonChapterBean();
                                    cartoonChapterBean.setCartoonChapterId(object.optString("chapter_id"));
                                    cartoonChapterBean.setChapterTitle(object.optString("title"));
                                    // Chapters keep the order the server sends, and chapter_nums
                                    // is stored separately as the index.
                                    cartoonChapterBean.setChapterIndex(object.optInt("chapter_nums"));
                                    cartoonChapterBeans.add(cartoonChapterBean);
                                }
                            }
                        }
                        bean.setCartoonChapterBeans(cartoonChapterBeans);

                        //likeBeans
                        /*recommed_list*/
                        ArrayList<CartoonBean> likeBeans = new ArrayList<>();
                        // The key recommed_list must match the server's field name exactly;
                        // otherwise the like list stays empty without any error.
                        if (item.has("recommed_list")) {
                            JSONArray array = item.optJSONArray("recommed_list");
                            if (null != array) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.optJSONObject(i);
                                    // Recommended comics carry only id, title, cover, chapter
                                    // count and rating, fewer fields than the main comic_info
                                    // record.
                                    CartoonBean cartoonBean1 = new CartoonBean();
                                    cartoonBean1.setCartoonId(object.optString("comic_id"));
                                    cartoonBean1.setCartoonTitle(object.optString("title"));
                                    cartoonBean1.setCartoonPic(object.optString("img"));
                                    cartoonBean1.setCartoonChapterCount(object.optInt("num"));
                                    cartoonBean1.setCartoonRating(parseRating(object.optString("score", "0.0")));
                                    likeBeans.add(cartoonBean1);
                                }
                            }
                        }
                        bean.setLikeBeans(likeBeans);

                        // The finished bean is handed over only after all four sections are
                        // parsed, so the callback never sees a half-filled bean.
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(1, bean);
                            }
                        }.sendEmptyMessage(1);
                    } else {
                        // A reply with code 1 but no data key is still reported as a failure.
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
     * Mirrors addCollect against the remove URL, with the same parameters and the same what value
     * 1. Success again reports true, which here means the removal went through, not that the comic
     * is collected.
     */
    public void removeCollect(String id, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getRemoveCollectUrl());
        httpRequest.addParam("id", id)
                .addParam("type", 4)//收藏类型 4：漫画
                .addParam("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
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
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            if (1 != code) {
                                callback.onSecondResult(1, jsonRoot.optString("msg"));
                                return;
                            }
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(1, true);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(1, "data is error");
                        }
                    }
                });
    }

    /**
     * Loads one page of comics for cate_id, 15 per page. Success carries the caller's what, and a
     * data object without a list is delivered as an empty list.
     */
    public void getComicList(final int what, int page, String cateId, final ResultPairCallback resultCallback) {
        HttpClient.init();
        HttpClient.get(ApiUrls.getInstance().getComicCateListUrl())
                .param("page", page)
                .param("page_size", 15)
                .param("cate_id", cateId)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response == null) {
                            resultCallback.onSecondResult(3, "data is null");
                            return;
                        }
                        String str = (String) response.getBody();
                        if (TextUtils.isEmpty(str)) {
                            resultCallback.onSecondResult(3, "data is null");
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
                            if (jsonObject.has("data")) {
                                JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                                ArrayList<CartoonBean> cartoonBeans = new ArrayList<>();
                                // Only the list field of the data object is read; any other fields
                                // in data are ignored.
                                if (dataJsonObj.has("list")) {
                                    JSONArray listArray = dataJsonObj.optJSONArray("list");
                                    if (listArray != null) {
                                        for (int i = 0; i < listArray.length(); i++) {
                                            JSONObject itemJsonObj = listArray.optJSONObject(i);
                                            CartoonBean cartoonBean = new CartoonBean();
                                            cartoonBean.setCartoonId(itemJsonObj.optString("comic_id"));
                                            cartoonBean.setCartoonPic(itemJsonObj.optString("img"));
                                            cartoonBean.setCartoonTitle(itemJsonObj.optString("title"));
                                            cartoonBean.setCartoonChapterCount(itemJsonObj.optInt("num"));
                                            cartoonBean.setCartoonRating(parseRating(itemJsonObj.optString("score", "0.0")));
                                            cartoonBeans.add(cartoonBean);
                                        }
                                    }
                                }

                                // cartoonBeans is effectively final, which lets the anonymous
                                // handler capture it without the final keyword.
                                new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        resultCallback.onFirstResult(what, cartoonBeans);
                                    }
                                }.sendEmptyMessage(1);
                            } else {
                                resultCallback.onSecondResult(3, "data is null");
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON ends up here and is reported with a
                            // generic text.
                            e.printStackTrace();
                            resultCallback.onSecondResult(3, "data is error");
                        }
                    }
                });
    }

    /**
     * Turns a score string into a Float and falls back to 0.0f when Float.valueOf throws
     * NumberFormatException, as with "" or "n/a"; "7" gives 7.0f. Every caller passes a value from
     * optString with a "0.0" default.
     */
    private static Float parseRating(String value) {
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }
}
