/*
 * Fetches the novel hot-search data over HTTP and turns the JSON reply into a NovelBookBean
 * holding hot tag labels and recommended novels. loadHotData sends one GET request. Its response
 * callback checks the body, the code field and the data object in turn, and each failure goes to
 * onSecondResult with the caller's what value and a message. On success the bean is fully built
 * before a main-looper Handler delivers it through onFirstResult, while failures are reported
 * directly from the response callback.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bean.ApiUrls;
import app.bean.LabelBean;
import app.bean.NovelBean;
import app.bean.NovelBookBean;

import callback.ResponseCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小说模块
 * 小说原生页面的Model
 */
public class HotTagModel {

    /**
     * The what value is passed back unchanged in every callback, so a caller running several loads
     * can tell the replies apart.
     */
    public void loadHotData(final int what, ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getNovelHotSearchUrl();

        HttpClient.init();
        // Asks the server for 12 items through the list_size query parameter.
        HttpRequest request = HttpClient.get(url)
                .addParam("list_size", 12);

        request.send(new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                if (null == response) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                String toString = response.getBody();
                if (TextUtils.isEmpty(toString)) {
                    callback.onSecondResult(what, "data is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(toString);
                    int code = jsonObject.optInt("code");
                    // Only code 1 counts as success; any other value, including 0 when the field
                    // is missing, reports the server's msg text.
                    if (1 != code) {
                        callback.onSecondResult(what, jsonObject.optString("msg"));
                        return;
                    }

                    final NovelBookBean novelBookBean = new NovelBookBean();
                    // If the response has no data key, it is reported the same way as a null response.
                    if (jsonObject.has("data")) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        ArrayList<LabelBean> labelBeans = new ArrayList<>();
                        if (dataObj.has("hot_tags")) {
                            JSONArray labelArray = dataObj.optJSONArray("hot_tags");
                            if (labelArray != null) {
                                for (int i = 0; i < labelArray.length(); ++i) {
                                    Object item = labelArray.get(i);
                                    // Each tag entry is turned into text with toString, so a
                                    // numeric tag such as 5 becomes the label "5".
                                    String str = item.toString();
                                    LabelBean labelBean = new LabelBean();
                                    labelBean.setLabelName(str);
                                    labelBeans.add(labelBean);
                                }
                            }
                        }
                        // The tag list is set even when hot_tags is absent, leaving an empty list
                        // rather than null.
                        novelBookBean.setTagArray(labelBeans);

                        ArrayList<NovelBean> novelBeans = new ArrayList<>();
                        if (dataObj.has("hot_recommend")) {
                            JSONArray array = dataObj.optJSONArray("hot_recommend");
                            if (array != null) {
                                for (int i = 0; i < array.length(); ++i) {
                                    JSONObject object = array.optJSONObject(i);
                                    NovelBean bookModel = new NovelBean();
                                    // Missing fields fall back to the empty string, and a missing
                                    // type falls back to 0.
                                    bookModel.setImg(object.optString("img"));
                                    bookModel.setId(object.optString("novel_id"));
                                    bookModel.setName(object.optString("title"));
                                    bookModel.setLabel(object.optString("cate_name"));
                                    bookModel.setNovelType(object.optInt("type"));
                                    novelBeans.add(bookModel);
                                }
                            }
                        }
                        novelBookBean.setNovelBeans(novelBeans);
                        Handler handler = new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // novelBookBean is final and fully filled before the message is
                                // sent, so the main thread receives the completed tag and novel
                                // lists.
                                callback.onFirstResult(what, novelBookBean);
                            }
                        };

                        // 切回主线程回调结果
                        handler.sendEmptyMessage(1);
                    } else {
                        callback.onSecondResult(what, "data is null");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure of the body or of an item reports "data is error", which is
                    // distinct from the "data is null" cases above.
                    callback.onSecondResult(what, "data is error");
                }
            }
        });

    }
}
