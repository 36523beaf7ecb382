/*
 * Loads the comic home page and the per-category comic shelves, turning the JSON replies into
 * CartoonHome objects for a ResultPairCallback. loadHomeData fills a banner list and a flat comic
 * list from one object. loadCategoryVideos fills a list of categories, each holding its own
 * comics. Both methods check the response, the body and code 1 in the same order, report failures
 * through onSecondResult with the caller's what, and post success to the main thread through a
 * Handler. Both use parseScore to turn the score text into a float.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import app.bean.CartoonBean;
import app.bean.CartoonClassBean;
import app.bean.CartoonHome;
import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

public class HomeDataModel2 {

    /**
     * Sends page, a fixed page size of 15 and type. On success the result is one CartoonHome
     * holding both the banner list and the comic list.
     */
    public void loadHomeData(final int what, int page, int type, final ResultPairCallback callback) {
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getComicIndexUrl())
                .intParam("page",page)
                .intParam("page_size",15)
                .intParam("type",type)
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
                            // A missing or non-numeric "code" reads as 0, so only an explicit 1
                            // passes; msg falls back to an empty string.
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }
                            if(container.has("data")){
                                JSONObject dataJson=container.optJSONObject("data");
                                // A "data" value that is not an object is replaced by an empty
                                // one. The has() checks below then fail, and an empty banner list
                                // and an empty comic list are still delivered as success.
                                if(dataJson==null){
                                    dataJson=new JSONObject();
                                }
                                final CartoonHome totalBean=new CartoonHome();
                                JSONArray listJson;
                                JSONObject object;

                                final ArrayList<BannerBean> banners=new ArrayList<>();
                                // Each ad_list entry becomes a BannerBean with its link, image and
                                // type; a missing "type" gives 0.
                                if(dataJson.has("ad_list")){
                                    listJson=dataJson.optJSONArray("ad_list");
                                    if(listJson!=null){
                                        for(int i=0;i<listJson.length();i++){
                                            object=listJson.optJSONObject(i);
                                            BannerBean bean=new BannerBean();
                                            bean.setLinks(object.optString("url"));
                                            bean.setImgPath(object.optString("img"));
                                            bean.setBannerType(object.optInt("type"));
                                            banners.add(bean);
                                        }

                                    }
                                }
                                // The banner list is set before delivery even when it is empty, so
                                // on success it is always present.
                                totalBean.setBannerBeans(banners);

                                final ArrayList<CartoonBean> cartoonBeans=new ArrayList<>();
                                if(dataJson.has("list")){
                                    listJson=dataJson.optJSONArray("list");
                                    if(listJson!=null){
                                        for(int i=0;i<listJson.length();i++){
                                            object=listJson.optJSONObject(i);
                                            CartoonBean bean=new CartoonBean();
                                            bean.setCartoonId(object.optString("comic_id"));
                                            bean.setCartoonPic(object.optString("img"));
                                            bean.setCartoonTitle(object.optString("title"));
                                            bean.setCartoonChapterCount(object.optInt("num"));
                                            // The score is read as text with "0.0" as the fallback
                                            // and then parsed by parseScore, so "4.5" gives 4.5f
                                            // and a missing score gives 0.0f.
                                            bean.setCartoonRating(parseScore(object.optString("score","0.0")));
                                            cartoonBeans.add(bean);
                                        }

                                    }
                                }
                                totalBean.setCartoonBeans(cartoonBeans);

                                // The Handler is bound to the main Looper, so handleMessage, and
                                // with it onFirstResult, runs on the main thread; message id 1 is
                                // never read.
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,totalBean);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        }catch (JSONException e){
                            // Reached only when the body is not valid JSON, since every other read
                            // in this method uses the opt methods.
                            e.printStackTrace();
                            callback.onSecondResult(what,"data is error");
                        }
                    }
                });
    }
    /**
     * Sends page with a fixed page_size of 5 and list_size of 6. On success the CartoonHome's
     * index list holds one CartoonClassBean for each entry of the "data" array.
     */
    public void loadCategoryVideos(final int what, int page, int type, final ResultPairCallback callback){
        HttpClient.getInstance();
        HttpClient.newRequest(ApiUrls.getInstance().getComicListUrl())
                .intParam("page",page)
                .intParam("page_size",5)
                .intParam("list_size",6)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse o) {
                        if(o==null){

                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        String body=(String)o.getBody();
                        Log.w("dwaawd","body is "+body);
                        if(TextUtils.isEmpty(body)){
                            callback.onSecondResult(what,"data is null");
                            return;
                        }
                        try{
                            JSONObject container=new JSONObject(body);
                            if(1!=container.optInt("code")){
                                callback.onSecondResult(what,container.optString("msg"));
                                return;
                            }
                            final CartoonHome totalBean=new CartoonHome();
                            final ArrayList<CartoonClassBean> indexCartoonBeans=new ArrayList<>();
                            CartoonClassBean cartoonClassBean;
                            if(container.has("data")){
                                JSONArray dataJson=container.optJSONArray("data");
                                JSONObject object;
                                JSONObject videoJson;
                                JSONArray listJson;
                                // A "data" value that is not an array gives null, which leaves the
                                // category list empty while success is still reported.
                                if(dataJson!=null){
                                    for(int i=0;i<dataJson.length();i++){
                                        // getJSONObject throws JSONException for an entry that is
                                        // not an object, so one malformed category fails the whole
                                        // reply with "data is error" instead of being skipped.
                                        object=dataJson.getJSONObject(i);
                                        cartoonClassBean=new CartoonClassBean();
                                        cartoonClassBean.setClassId(object.optString("cate_id"));
                                        cartoonClassBean.setClassName(object.optString("cate_name"));
                                        // A fresh list for each category keeps each category's
                                        // comics separate. A category without a usable "list"
                                        // array gets an empty list.
                                        final ArrayList<CartoonBean> indexCartoonBeans2=new ArrayList<>();
                                        if(object.has("list")){
                                            listJson=object.optJSONArray("list");
                                            if(listJson!=null){
                                                for(int j=0;j<listJson.length();j++){
                                                    // As with the categories, a comic entry that is not
                                                    // an object throws here, and the whole reply becomes
                                                    // "data is error".
                                                    videoJson=listJson.getJSONObject(j);
                                                    CartoonBean videoBean=new CartoonBean();
                                                    videoBean.setCartoonId(videoJson.optString("comic_id"));
                                                    videoBean.setCartoonPic(videoJson.optString("img"));
                                                    videoBean.setCartoonTitle(videoJson.optString("title"));
                                                    videoBean.setCartoonChapterCount(videoJson.optInt("num"));
                                                    videoBean.setCartoonRating(parseScore(videoJson.optString("score","0.0")));
                                                    indexCartoonBeans2.add(videoBean);
                                                }

                                            }
                                        }
                                        cartoonClassBean.setCartoonBeans(indexCartoonBeans2);
                                        indexCartoonBeans.add(cartoonClassBean);
                                    }
                                }
                                // The category list is attached after the loop, so the delivered
                                // CartoonHome holds every parsed category in the order of the data
                                // array.
                                totalBean.setIndexCartoonBeans(indexCartoonBeans);
                                new Handler(Looper.getMainLooper()){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        callback.onFirstResult(what,totalBean);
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

    /**
     * Float.parseFloat accepts text such as "4.5" or "1e1". Text that is not a number, such as ""
     * or "abc", throws NumberFormatException, which maps to 0f.
     */
    private static float parseScore(String score){
        try{
            return Float.parseFloat(score);
        }catch (NumberFormatException e){
            return 0f;
        }
    }
}
