/*
 * Loads novel listings for two screens: a category index in which each category carries a few
 * novels, and a paged list of the user's collected novels. Both send GET requests, check the reply
 * in the same order (null response, empty body, code other than 1), parse the JSON on the response
 * thread and post the success callback to the main looper. Every callback in this class is tagged
 * with the caller's what value.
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
import app.bean.CategoryBean;
import app.bean.NovelBean;
import callback.ResponseCallback;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;

/**
 * 小说分类列表
 */
public class NovelListModel {

    /**
     * Requests one page of the novel index, with list_size and page_size both fixed at 6. For
     * example, a reply with two categories holding 3 and 2 novels gives a list of two CategoryBean
     * objects, each holding its own NovelBean list.
     */
    public void loadCategories(final int what, int page, final ResultPairCallback callback) {
        HttpClient.init();
        HttpRequest httpRequest = HttpClient.get(ApiUrls.getInstance().getNovelIndexUrl());
        httpRequest.addParam("list_size", 6)
                .addParam("page", page)
                .addParam("page_size", 6)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse response) {
                        if (null == response) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        String body = (String) response.getBody();
                        if (TextUtils.isEmpty(body)) {
                            callback.onSecondResult(what, "data is null");
                            return;
                        }
                        try {
                            JSONObject jsonRoot = new JSONObject(body);
                            int code = jsonRoot.optInt("code");
                            if (1 != code) {
                                callback.onSecondResult(what, jsonRoot.optString("msg"));
                                return;
                            }
                            // The result list is created before the data check, so a code-1 reply
                            // without data, or with data that is not an array, is delivered as an
                            // empty list on the success path.
                            final ArrayList<CategoryBean> categoryBeans = new ArrayList<>();
                            if (jsonRoot.has("data")) {
                                JSONArray list = jsonRoot.optJSONArray("data");
                                if (null != list) {
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject item = list.optJSONObject(i);
                                        CategoryBean categoryBean = new CategoryBean();
                                        categoryBean.setClassId(item.optString("cate_id"));
                                        categoryBean.setClassName(item.optString("cate_name"));

                                        // A fresh list for each category keeps the novels of one
                                        // category out of the next.
                                        final ArrayList<NovelBean> novelBeans = new ArrayList<>();
                                        if (item.has("list")) {
                                            JSONArray itemArray = item.optJSONArray("list");
                                            if (null != itemArray) {
                                                for (int j = 0; j < itemArray.length(); j++) {
                                                    JSONObject itemObject = itemArray.optJSONObject(j);
                                                    NovelBean novelBean = new NovelBean();
                                                    novelBean.setId(itemObject.optString("novel_id"));
                                                    novelBean.setName(itemObject.optString("title"));
                                                    novelBean.setImg(itemObject.optString("img"));
                                                    novelBean.setLabel(itemObject.optString("cate_name"));
                                                    // Index novels are all marked type 1, unlike the
                                                    // collected list below, which takes the type from
                                                    // each item.
                                                    novelBean.setNovelType(1);
                                                    novelBeans.add(novelBean);
                                                }
                                            }
                                        }
                                        categoryBean.setNovelBeans(novelBeans);
                                        categoryBeans.add(categoryBean);
                                    }
                                }
                            }
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    callback.onFirstResult(what, categoryBeans);
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onSecondResult(what, "data is error");
                        }
                    }
                });
    }


    /**
     * Fetches one page of the stored user's collection for type 3, 15 per page, with version 2.
     * This method builds its request through getInstance and newRequest with param and intParam
     * rather than init and get.
     */
    public void loadNovelList(final int what, int page, final ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getCollectListUrl())
                .param("uid", PrefsManager.getUserId())
                .intParam("type", 3)
                .intParam("page",page)
                .intParam("version",2)
                .intParam("page_size",15)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        if(o==null){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String body=(String)o.getBody();
                        if(TextUtils.isEmpty(body)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        try{
                            JSONObject container=new JSONObject(body);
                            // Any code but 1 sends the server's msg to onSecondResult with the
                            // caller's what.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }
                            if(container.has("data")){
                                JSONArray listJson=container.optJSONArray("data");
                                JSONObject object;
                                final ArrayList<NovelBean> favoritesList=new ArrayList<>();
                                if(listJson!=null){
                                    for(int i=0;i<listJson.length();i++){
                                        object=listJson.optJSONObject(i);
                                        NovelBean bean=new NovelBean();
                                        bean.setId(object.optString("novel_id"));
                                        bean.setName(object.optString("title"));
                                        bean.setImg(object.optString("img"));
                                        bean.setLabel(object.optString("cate_name"));
                                        // Each item's own type field sets the novel type, and
                                        // reads as 0 when the key is missing.
                                        bean.setNovelType(object.optInt("type"));
                                        favoritesList.add(bean);
                                    }
                                }
                                // favoritesList is final so the anonymous handler can capture it,
                                // and onFirstResult receives it on the main thread.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,favoritesList);
                                    }
                                }.sendEmptyMessage(1);
                            }

                        }catch (JSONException e){
                            // Only an unparseable body reaches here, because every field read
                            // above uses opt methods that do not throw.
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
}
