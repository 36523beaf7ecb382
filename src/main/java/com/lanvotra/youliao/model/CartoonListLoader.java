/*
 * Loads a list of comic entries from the history endpoint for the stored user id, with type fixed
 * at 4, and parses them into CartoonBean objects. The response callback checks the body and the
 * code field and builds the list from the data array. It then posts the list to the main looper,
 * where callback.onFirstResult receives it with the caller's what. Failures go to
 * callback.onSecondResult on the thread that runs onResponse.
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

public class CartoonListLoader {

    /**
     * The request carries only uid and type, and what and callback are captured by the anonymous
     * callbacks.
     */
    public void loadCartoonList(int what, int page, ResultPairCallback callback){

        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getHistoryUrl())
                .addParam("uid", PrefsManager.getUserId())
                .addIntParam("type", 4)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response or an empty body both report "data is null".
                        if (null == response){
                            callback.onSecondResult(what, "data is null");
                            return;
                        }

                        String contentStr = (String) response.getBody();
                        if (TextUtils.isEmpty(contentStr)){
                            callback.onSecondResult(what, "data is null");
                            return;
                        }

                        try {

                            JSONObject objRoot = new JSONObject(contentStr);
                            // A code other than 1, including a missing code that optInt reads as
                            // 0, fails with the server's msg.
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode){
                                callback.onSecondResult(what, objRoot.optString("msg"));
                                return;
                            }

                            if (objRoot.has("data")){
                                final List<CartoonBean> cartoonBeens = new ArrayList<>();
                                // data must be an array here. Any other type makes optJSONArray
                                // return null, and an empty list is then delivered as a success.
                                JSONArray dataArray = objRoot.optJSONArray("data");
                                if (null != dataArray){
                                    for (int i = 0; i < dataArray.length(); i++){
                                        JSONObject dataItem = dataArray.optJSONObject(i);

                                        CartoonBean cartoonBean = new CartoonBean();
                                        cartoonBean.setCartoonId(dataItem.optString("comic_id"));
                                        cartoonBean.setCartoonTitle(dataItem.optString("title"));
                                        // num is stored as the chapter count and becomes 0 when
                                        // missing.
                                        cartoonBean.setCartoonChapterCount(dataItem.optInt("num"));
                                        // score arrives as a string. 0.0 is used when the key is
                                        // absent or its value is not numeric.
                                        cartoonBean.setCartoonRating((float) dataItem.optDouble("score", 0.0));
                                        cartoonBean.setCartoonPic(dataItem.optString("img"));
                                        cartoonBeens.add(cartoonBean);
                                    }
                                }

                                // Posting through a main-looper Handler moves only the success
                                // delivery to the main thread. The message value 1 is not used.
                                Handler handler = new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what, cartoonBeens);
                                    }
                                };
                                handler.sendEmptyMessage(1);

                            } else {
                                callback.onSecondResult(what, "data is null");
                            }

                        } catch (JSONException e) {
                            // Malformed JSON, such as a body that is not an object, ends here with
                            // "data is error".
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }

                    }
                });

    }


}
