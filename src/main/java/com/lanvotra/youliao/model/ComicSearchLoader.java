/*
 * Searches comics by keyword and page on the server and turns the reply into a list of CartoonBean
 * items for a ResultPairCallback. The request goes out through HttpClient, and its
 * ResponseCallback checks the reply, parses the JSON and hands the list to onFirstResult on the
 * main thread. An empty, non-success or unparseable reply goes to onSecondResult instead, with the
 * caller's what value. parseScore turns each item's score text into a Float.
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
import app.bean.CartoonBean;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import callback.ResponseCallback;

public class ComicSearchLoader {

    /**
     * what is passed back unchanged in every callback so the caller can match a result to its
     * request; keyword and page go into the query, and each page asks for 12 items.
     */
    public void searchComics(final int what, final int page, final String keyword,
                             final ResultPairCallback callback) {
        HttpClient.init();
        String url = ApiUrls.getInstance().getComicSearchUrl();

        HttpRequest request = HttpClient.request(url)
                .param("keyword", keyword)
                .param("page", page)
                .param("page_size", 12);

        request.execute(new ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) {
                if (response == null) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                String responseBody = (String) response.body();
                if (TextUtils.isEmpty(responseBody)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optInt gives 0 when "code" is missing or not a number, so only an explicit 1
                    // counts as success; any other code passes the server's msg, or an empty
                    // string if it has none, to onSecondResult.
                    int code = jsonObject.optInt("code");
                    if (1 != code) {
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                        return;
                    }

                    // The list is final so the anonymous Handler below can read it; it stays empty
                    // when "list" is missing or not an array, and that empty list is still
                    // delivered as a success.
                    final ArrayList<CartoonBean> arrayList = new ArrayList<>();

                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");

                        if (dataObject.has("list")) {
                            JSONArray jsonArray = dataObject.optJSONArray("list");

                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                    CartoonBean bean = new CartoonBean();

                                    bean.setCartoonPic(jsonObject1.optString("img"));
                                    // The score is read as text and parsed. A numeric 8.5 becomes
                                    // "8.5", and a missing or non-numeric score becomes 0.0.
                                    bean.setCartoonRating(parseScore(jsonObject1.optString("score", "0.0")));
                                    bean.setCartoonTitle(jsonObject1.optString("title"));
                                    bean.setCartoonId(jsonObject1.optString("comic_id"));
                                    // optInt gives 0 when "num" is missing, so such a comic shows
                                    // no chapters.
                                    bean.setCartoonChapterCount(jsonObject1.optInt("num"));

                                    arrayList.add(bean);
                                }
                            }
                        }

                        // Binding the Handler to the main looper makes handleMessage, and so
                        // onFirstResult, run on the UI thread; the message code 1 is never read.
                        new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                callback.onFirstResult(what, arrayList);
                            }
                        }.sendEmptyMessage(1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any JSONException from parsing the body reports the fixed text "data is
                    // error" rather than the exception message.
                    callback.onSecondResult(what, "data is error");
                }
            }
        });
    }

    /**
     * Returns the parsed number, e.g. "8.5" gives 8.5, or 0.0 when the text is not a number, e.g.
     * "abc".
     */
    private static Float parseScore(String score) {
        try {
            return Float.valueOf(score);
        } catch (NumberFormatException e) {
            return Float.valueOf(0.0f);
        }
    }
}
