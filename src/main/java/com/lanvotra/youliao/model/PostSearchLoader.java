/*
 * Searches forum posts by keyword and returns, in one TagGroup, the hot tag labels and a page of
 * matching posts. searchPosts sends keyword, page and a page size of 10. On code 1 with a "data"
 * object, the callback builds a LabelBean for each hot tag and a ForumPost for each list entry,
 * then posts the TagGroup to onFirstResult on the main thread. Other codes pass the server's msg,
 * and a missing body or data object passes "data is null", to onSecondResult with the caller's
 * what value.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.ForumPost;
import app.bean.LabelBean;
import app.bean.TagGroup;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import callback.ResponseCallback;

public class PostSearchLoader {

    public void searchPosts(final int what, final String keyword, final int page,
                            final ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getPostSearchUrl();
        HttpRequest request = HttpClient.request(url)
                        .param("keyword", keyword)
                        .param("page", page)
                        .param("page_size", 10);

        request.execute(new ResponseCallback() {

            @Override
            public void onResult(HttpResponse response) {
                if (response == null) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                String responseBody = (String) response.body();
                if (TextUtils.isEmpty(responseBody)){
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optInt gives 0 for a missing or non-numeric code, so only 1 takes the
                    // success branch.
                    final int code = jsonObject.optInt("code");
                    if (1 == code){
                        // Without a "data" object, the failure callback is called.
                        if (jsonObject.optJSONObject("data") != null) {

                            JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                            final TagGroup bean1 = new TagGroup();
                            final ArrayList<LabelBean> arrayList1 = new ArrayList<>();

                            // A missing or non-array "hot_tags" leaves the tag list empty, and
                            // that empty list is still set on the group.
                            if (jsonObject2.has("hot_tags")) {
                                JSONArray jsonArray1 = jsonObject2.optJSONArray("hot_tags");

                                if (jsonArray1 != null){
                                    for (int i = 0; i < jsonArray1.length(); i ++){
                                        // Each hot tag must be a JSON string for this cast; its
                                        // text becomes the label name.
                                        String item = (String) jsonArray1.get(i);

                                        LabelBean bean = new LabelBean();
                                        bean.setLabelName(item);

                                        arrayList1.add(bean);
                                    }
                                }
                            }

                            bean1.setTags(arrayList1);

                            final ArrayList<ForumPost> arrayList2 = new ArrayList<>();

                            // Posts are read the same way as the hot tags: a missing or non-array
                            // "list" gives an empty post list, and the group is still delivered.
                            if (jsonObject2.has("list")){
                                JSONArray jsonArray2 = jsonObject2.optJSONArray("list");

                                if (jsonArray2 != null){
                                    for (int i = 0; i < jsonArray2.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray2.optJSONObject(i);
                                        ForumPost bean2 = new ForumPost();

                                        bean2.setForumId(jsonObject1.optString("post_id"));

                                        bean2.setForumTitle(jsonObject1.optString("title"));

                                        bean2.setCreateTime(jsonObject1.optString("create_time"));

                                        bean2.setAuthorImg(jsonObject1.optString("img"));

                                        // optInt gives 0 when "views" is missing.
                                        bean2.setPlayCount(jsonObject1.optInt("views"));

                                        arrayList2.add(bean2);
                                    }
                                }
                            }

                            bean1.setBeans(arrayList2);

                            // The main-looper Handler moves onFirstResult to the UI thread; the
                            // message code 1 is never read.
                            new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);

                                    callback.onFirstResult(what, bean1);
                                }
                            }.sendEmptyMessage(1);
                        } else {
                            // code 1 with no "data" object is reported as a failure rather than as
                            // an empty result.
                            callback.onSecondResult(what, "data is null");
                        }

                    }else {
                        // Any code other than 1 passes the server's msg, or an empty string when
                        // it has none.
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // Invalid JSON or a JSON read error while parsing reports the fixed text "data
                    // is error".
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }
}
