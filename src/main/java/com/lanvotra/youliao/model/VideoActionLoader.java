/*
 * Makes two independent requests about videos: one sends a feedback action for a video, and the
 * other loads the list of feedback types as LabelBean objects. Both follow the same steps. They
 * reject a null response or an empty body, parse the JSON and require code 1. They then post the
 * result to the main looper, where callback.onSuccess runs. Every failure path calls onFail with a
 * message on the thread that invoked onResponse.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.LabelBean;
import com.lanvotra.youliao.gonggong.callback.SuccessCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import http.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import callback.ResponseCallback;
import response.HttpResponse;

public class VideoActionLoader {

    /**
     * actionType is sent as the type parameter together with uid and video_id. A success only
     * reports true and reads nothing else from the body.
     */
    public void sendVideoAction(String videoID, int actionType, final SuccessCallback callback){
        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getVideoFeedBackUrl())
                .addParam("uid", PrefsManager.getUserId())
                .addParam("video_id", videoID)
                .addIntParam("type", actionType)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        // A null response and an empty body both fail with "data is null".
                        if (null == response){
                            callback.onFail("data is null");
                            return;
                        }

                        String dataStr = (String) response.getBody();
                        if (TextUtils.isEmpty(dataStr)){
                            callback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject objRoot = new JSONObject(dataStr);
                            final int resultCode = objRoot.optInt("code");
                            // Any code other than 1, including a missing code read as 0, fails
                            // with the server's msg.
                            if (1 != resultCode){
                                callback.onFail(objRoot.optString("msg"));
                                return;
                            }

                            // A main-looper Handler moves the success call to the main thread, and
                            // the message value 1 is not read.
                            Handler handler = new Handler(Looper.getMainLooper()){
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

    /**
     * The request carries no parameters, and each data item becomes a LabelBean with a name and a
     * type.
     */
    public void loadVideoTags(final SuccessCallback callback){
        HttpClient.getInstance()
                .request(ApiUrls.getInstance().getFeedBackTypeUrl())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null == response){
                            callback.onFail("data is null");
                            return;
                        }

                        String dataStr = (String) response.getBody();
                        // An empty body fails before any parsing.
                        if (TextUtils.isEmpty(dataStr)) {
                            callback.onFail("data is null");
                            return;
                        }

                        try {
                            JSONObject objRoot = new JSONObject(dataStr);
                            int resultCode = objRoot.optInt("code");
                            if (1 != resultCode) {
                                callback.onFail(objRoot.optString("msg"));
                                return;
                            }

                            // Unlike the other loaders, data is not checked with has. A missing or
                            // non-array data gives an empty label list, which is still delivered
                            // as a success.
                            JSONArray dataArray = objRoot.optJSONArray("data");
                            final List<LabelBean> labels = new ArrayList<>();
                            if (null != dataArray){
                                for (int i = 0; i < dataArray.length(); i++){
                                    JSONObject itemObj = dataArray.optJSONObject(i);
                                    // Each item's name and type fill the LabelBean, and missing
                                    // keys become an empty string or 0.
                                    LabelBean labelBean = new LabelBean();
                                    labelBean.setLabelName(itemObj.optString("name"));
                                    labelBean.setLabelType(itemObj.optInt("type"));
                                    labels.add(labelBean);
                                }
                            }

                            // The labels are passed to onSuccess on the main thread.
                            Handler handler = new Handler(Looper.getMainLooper()){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onSuccess(labels);
                                }
                            };
                            handler.sendEmptyMessage(1);

                        } catch (JSONException e) {
                            // Parse errors, including a body that is not an object, fail with
                            // "data is error".
                            e.printStackTrace();
                            callback.onFail("data is error");
                        }

                    }
                });
    }

}
