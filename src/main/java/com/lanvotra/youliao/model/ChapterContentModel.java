/*
 * Loads one novel chapter for the current user and reports it as a ResourceBean through a
 * ResultPairCallback. The request carries the chapter id and the user id read from PrefsManager. A
 * missing response, an empty body, a code other than 1 and JSON errors go to onSecondResult. A
 * parsed bean is posted to the main thread for onFirstResult. The what argument is echoed back
 * with each result.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.ResourceBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class ChapterContentModel {

    public void loadChapterContent(final int what, String chapterId, final ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getNovelChapterInfoUrl())
                .param("chapter_id",chapterId)
                .param("uid", PrefsManager.getUserId())
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {

                        if(o==null){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String body=(String)o.getBody();
                        if(TextUtils.isEmpty(body)){
                            // Unlike the null-response case, an empty body reports "body is null",
                            // so callers can tell the two failures apart by their message.
                            callback.onSecondResult(what,"body is null");
                            return;
                        }
                        try{

                            JSONObject container=new JSONObject(body);
                            // A missing or non-numeric "code" reads as 0 and is treated as an
                            // error; a missing "msg" gives an empty string.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }

                            if(container.has("data")){
                                JSONObject dataJson=container.optJSONObject("data");
                                final ResourceBean bean=new ResourceBean();
                                bean.setResourceUrl(dataJson.optString("url"));

                                // The "player" block is optional; without it the bean carries only
                                // its url, and the player fields keep the values a new
                                // ResourceBean starts with.
                                if(dataJson.has("player")){
                                    JSONObject playerJson=dataJson.optJSONObject("player");
                                    if(playerJson!=null){
                                        bean.setSk(playerJson.optInt("sk"));
                                        bean.setNovelEnabled(playerJson.optInt("novel_sk_enabled"));
                                        // Only a novel_end equal to 1 marks the chapter readable.
                                        // 0, any other number or a missing key (read as 0) gives
                                        // false.
                                        bean.setCanRead(playerJson.optInt("novel_end")==1);
                                    }
                                }
                                // The Handler runs handleMessage on the main Looper, so
                                // onFirstResult is called on the main thread; the message id is
                                // not used, and bean is final so the handler can capture it.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,bean);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
