/*
 * Loads one page of collected comics, up to 15 per page, for the stored user and parses the data
 * array into CartoonBean objects. The type 4 and version 2 parameters are fixed, and only page
 * comes from the caller. After the body and code checks, the list is posted to the main looper.
 * The request code what travels as the Message's what value back into onFirstResult. Failures
 * reach onSecondResult directly from the response thread.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.CartoonBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class CartoonPageLoader {

    /**
     * what identifies the request in every callback call and is also used as the message code sent
     * to the handler.
     */
    public void loadCartoonPage(final int what, int page, final ResultPairCallback callback){

        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getCollectListUrl())
                .addParam("uid", PrefsManager.getUserId())
                .addIntParam("type", 4)
                .addIntParam("page", page)
                .addIntParam("version", 2)
                .addIntParam("page_size", 15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body share the "data is null" failure.
                        if (null == response) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }

                        String dataStr = (String) response.getBody();
                        if (TextUtils.isEmpty(dataStr)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }

                        try {
                            JSONObject objRoot = new JSONObject(dataStr);
                            // Only code 1 counts as success. optInt returns 0 for a missing code,
                            // so such a body reports msg, or an empty string when msg is absent.
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode) {
                                callback.onSecondResult(what, objRoot.optString("msg"));
                                return;
                            }

                            if (objRoot.has("data")) {
                                // A data value that is not an array gives null here, and an empty
                                // list is then delivered as a success.
                                JSONArray dataArray = objRoot.optJSONArray("data");
                                final List<CartoonBean> cartoonBeens = new ArrayList<>();
                                if (null != dataArray) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject cartoonItem = dataArray.optJSONObject(i);
                                        CartoonBean cartoonBean = new CartoonBean();
                                        // Each item maps comic_id, img, title and num into the
                                        // bean, and missing keys become empty strings or 0.
                                        cartoonBean.setCartoonId(cartoonItem.optString("comic_id"));
                                        cartoonBean.setCartoonPic(cartoonItem.optString("img"));
                                        cartoonBean.setCartoonTitle(cartoonItem.optString("title"));
                                        cartoonBean.setCartoonChapterCount(cartoonItem.optInt("num"));
                                        // score is sent as a string. "0.0" is used when the
                                        // key is absent or its value is not numeric.
                                        cartoonBean.setCartoonRating((float) cartoonItem.optDouble("score", 0.0));
                                        cartoonBeens.add(cartoonBean);
                                    }
                                }

                                Handler handler = new Handler(Looper.getMainLooper()) {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // msg.what is the what passed to sendEmptyMessage below,
                                        // so the callback gets the caller's request code. For
                                        // example, when what=3 is sent, 3 is read back.
                                        callback.onFirstResult(msg.what, cartoonBeens);
                                    }
                                };
                                // The other loaders send 1 and capture what, but this one passes
                                // what itself as the message code.
                                handler.sendEmptyMessage(what);

                            } else {
                                callback.onSecondResult(what, "data is null");
                            }

                        } catch (JSONException e) {
                            // Parse errors are reported as "data is error".
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });

    }

}
