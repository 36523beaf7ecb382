/*
 * Fetches one page of comics in a category and reports them as a list of CartoonBean through a
 * ResultPairCallback. The request sends the page number, a fixed page size of 15 and the category
 * id. The response is checked for a response object, a non-empty body and code 1 before the
 * "data.list" array is walked. Success is posted to the main thread, while errors are reported
 * straight from the response callback.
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
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class ComicCategoryModel {

    /**
     * what is used inside the anonymous callback without being declared final. This compiles
     * because it is never reassigned, so it is effectively final.
     */
    public void loadComicList(int what, int page, String cateId, final ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getComicCateListUrl())
                .intParam("page",page)
                .intParam("page_size",15)
                .param("cate_id",cateId)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        if(o==null){
                            callback.onSecondResult(3,"data is null");
                            return;
                        }
                        String body=(String)o.getBody();
                        if(TextUtils.isEmpty(body)){
                            callback.onSecondResult(3,"data is null");
                            return;
                        }
                        try{

                            JSONObject container=new JSONObject(body);
                            // A reply whose code is missing reads as 0 and fails here, passing the
                            // server's msg, or an empty string, to onSecondResult.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }

                            if(container.has("data")){

                                JSONObject dataJson=container.optJSONObject("data");
                                final ArrayList<CartoonBean> classList=new ArrayList<>();
                                JSONArray listJson;
                                JSONObject object;
                                // Both "list" checks matter: has() rejects an absent key, and the
                                // null check rejects a value that is not an array. Either way an
                                // empty list is delivered as success.
                                if(dataJson.has("list")){
                                    listJson=dataJson.optJSONArray("list");
                                    if(listJson!=null){
                                        for(int i=0;i<listJson.length();i++){

                                            object=listJson.optJSONObject(i);
                                            CartoonBean bean=new CartoonBean();
                                            bean.setCartoonId(object.optString("comic_id"));
                                            bean.setCartoonPic(object.optString("img"));
                                            bean.setCartoonTitle(object.optString("title"));
                                            // "num" is stored as the chapter count; a missing or
                                            // non-numeric value becomes 0.
                                            bean.setCartoonChapterCount(object.optInt("num"));
                                            // "score" arrives as a string. A missing, empty or null
                                            // value falls back to 0.0, so "4.5" becomes 4.5f and an
                                            // absent score becomes 0.0f.
                                            bean.setCartoonRating((float)object.optDouble("score",0.0));
                                            classList.add(bean);
                                        }

                                    }
                                }
                                // Posting an empty message to a Handler on the main Looper moves
                                // onFirstResult onto the main thread. classList is final so the
                                // handler can read it.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,classList);
                                    }
                                }.sendEmptyMessage(1);
                            }



                        }catch (JSONException e){
                            // Reached when the body is not valid JSON, because the JSONObject
                            // constructor above throws JSONException.
                            e.printStackTrace();
                            callback.onSecondResult(3,"data is error");
                        }
                    }
                });
    }
}
