/*
 * Loads the recommendation page, which holds hot search tags and a list of recommended comics, by
 * POST with list_size fixed at 12. The response is parsed inside the ResponseCallback into a
 * NovelSectionBean, with LabelBeans as its tag array and CartoonBeans as its novel list. The
 * result reaches onFirstResult through a Handler on the main looper, while each failure calls
 * onSecondResult directly from onResponse with a short message. The request tag what is passed
 * back in every callback.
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
import app.bean.CartoonBean;
import app.bean.LabelBean;
import app.bean.NovelSectionBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class RecommendModel {

    // 推荐页数据
    public void loadRecommend(final int what , final ResultPairCallback callback) {
        String api_url = ApiUrls.getInstance().getComicHotSearchUrl();
        HttpClient.init();
        HttpClient.post(api_url)
                .addIntParam("list_size" , 12)
                .send(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (response != null) {
                            String resultStr = (String) response.getBody();
                            // An empty or null body is reported as data is null before any parsing
                            // is tried.
                            if (TextUtils.isEmpty(resultStr)) {
                                callback.onSecondResult(what , "data is null");
                            } else {
                                try {
                                    JSONObject dataJA = new JSONObject(resultStr);
                                    final int code = dataJA.optInt("code");
                                    if (1 == code) {
                                        // The section bean is created before the data check, so
                                        // when data is missing it is built but never delivered.
                                        final NovelSectionBean novelSectionBean = new NovelSectionBean();
                                        // has only checks that the key exists. If data holds
                                        // something other than an object, getJSONObject below
                                        // throws, and the catch reports data is error instead of
                                        // data is null.
                                        if (dataJA.has("data")) {
                                            JSONObject dataJO = dataJA.getJSONObject("data");
                                            ArrayList<LabelBean> labelBeans = new ArrayList<>();
                                            if (dataJO.has("hot_tags")) {
                                                JSONArray jsonArray = dataJO.optJSONArray("hot_tags");
                                                if (jsonArray != null) {
                                                    for (int _idx = 0 ; _idx < jsonArray.length() ; _idx++) {
                                                        // Tags may be strings or any other JSON value, and
                                                        // toString turns each one into the label text. The
                                                        // number 7 becomes "7", and a JSON null becomes the
                                                        // text null.
                                                        Object object = jsonArray.get(_idx);
                                                        String result = object.toString();
                                                        LabelBean labelBean = new LabelBean();
                                                        labelBean.setLabelName(result);
                                                        labelBeans.add(labelBean);
                                                    }
                                                }
                                            }
                                            // The tag list is set even when hot_tags is missing,
                                            // so the bean receives an empty list rather than null.
                                            novelSectionBean.setTagArray(labelBeans);
                                            ArrayList<CartoonBean> cartoonBeans = new ArrayList<>();
                                            if (dataJO.has("hot_recommend")) {
                                                JSONArray jsonArray = dataJO.optJSONArray("hot_recommend");
                                                if (jsonArray != null) {
                                                    for (int _idx = 0 ; _idx < jsonArray.length() ; _idx++) {
                                                        JSONObject jsonObject = jsonArray.optJSONObject(_idx);
                                                        CartoonBean novelBean = new CartoonBean();
                                                        // comic_id is read as a string, so a numeric 301 is
                                                        // stored as "301". A missing num gives a chapter
                                                        // count of 0.
                                                        novelBean.setCartoonId(jsonObject.optString("comic_id"));
                                                        novelBean.setCartoonTitle(jsonObject.optString("title"));
                                                        novelBean.setCartoonChapterCount(jsonObject.optInt("num"));
                                                        // score is read as a number, so both 8.5 and "8.5" give
                                                        // 8.5f. A missing, null or unreadable score gives 0.0f
                                                        // through the 0.0 fallback.
                                                        novelBean.setCartoonRating((float) jsonObject.optDouble("score" , 0.0));
                                                        novelBean.setCartoonPic(jsonObject.optString("img"));
                                                        cartoonBeans.add(novelBean);
                                                    }
                                                }
                                            }
                                            novelSectionBean.setNovelBeans(cartoonBeans);
                                            // The Handler bound to the main looper makes
                                            // onFirstResult run on the main thread. The empty
                                            // message with code 1 only serves to trigger
                                            // handleMessage.
                                            new Handler(Looper.getMainLooper()) {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    callback.onFirstResult(what , novelSectionBean);
                                                }
                                            }.sendEmptyMessage(1);
                                        } else {
                                            callback.onSecondResult(what , "data is null");
                                        }
                                    } else {
                                        // An error code from the server forwards its msg text, or
                                        // an empty string when msg is absent.
                                        final String msg = dataJA.optString("msg");
                                        callback.onSecondResult(what , msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Any JSONException ends here as data is error, whether it
                                    // comes from parsing the body, from getJSONObject or from
                                    // reading a tag.
                                    callback.onSecondResult(what , "data is error");
                                }
                            }
                        } else {
                            callback.onSecondResult(what , "data is null");
                        }
                    }
                });
    }
}
