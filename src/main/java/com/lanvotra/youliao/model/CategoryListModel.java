/*
 * Fetches the people listed under one category and hands them to a ResultPairCallback as
 * PersonBean objects. loadCategoryList builds a request from the category id and the sort order.
 * Its response callback checks the reply in a fixed order: a missing response, an empty body, a
 * code other than 1 and an absent "data" key each end in onSecondResult with a message. A reply
 * that passes is turned into a list. The caller's what value is passed back unchanged with every
 * result, so one callback can tell several requests apart.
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
import app.bean.PersonBean;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class CategoryListModel {

    /**
     * sortBy is sent as the "type" parameter, and no page or page_size is sent. Errors are
     * reported on the response thread and the list on the main thread. A body without "data"
     * is reported as "data is null".
     */
    public void loadCategoryList(final int what, String categoryId, int sortBy, final ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getCateListUrl())
                .param("cate_id",categoryId)
                .intParam("type",sortBy)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        if(o==null){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }

                        // The body is cast to String, so the client has to deliver text here, or
                        // the cast throws ClassCastException.
                        String body=(String)o.getBody();
                        if(TextUtils.isEmpty(body)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        try{
                            JSONObject container=new JSONObject(body);
                            // optInt returns 0 when "code" is absent or not a number, so such a
                            // reply takes this error branch. optString returns an empty string
                            // when "msg" is absent.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }
                            if(container.has("data")){
                                JSONArray dataJson=container.optJSONArray("data");
                                JSONObject object;
                                final ArrayList<PersonBean> list=new ArrayList<>();
                                // A "data" value that is not an array gives null here, so the list
                                // stays empty and an empty list is still delivered as a success.
                                if(dataJson!=null){
                                    for(int i=0;i<dataJson.length();i++){
                                        object=dataJson.optJSONObject(i);
                                        PersonBean bean=new PersonBean();
                                        bean.setPersonID(object.optString("id"));
                                        bean.setPersonName(object.optString("name"));
                                        bean.setPersonHeader(object.optString("icon"));
                                        bean.setPersonWorkCount(object.optInt("video_count"));
                                        // play_num is stored through setSort, so the play count
                                        // becomes the bean's sort value; a missing value gives 0.
                                        bean.setSort(object.optInt("play_num"));
                                        list.add(bean);
                                    }
                                }
                                // Posting through a Handler bound to the main Looper moves
                                // onFirstResult onto the main thread. Message id 1 is never read,
                                // and list is final so the anonymous handler can capture it.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,list);
                                    }
                                }.sendEmptyMessage(1);
                            }else{
                                callback.onSecondResult(what,"data is null");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
