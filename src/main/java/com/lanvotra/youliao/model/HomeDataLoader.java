/*
 * Loads one page of home-screen media for a given type and builds a ClassifyBean holding both the
 * category list and the media items. loadHomeData sends the request through HttpClient, and the
 * ResponseCallback checks the body, requires code 1 and a "data" object, then fills TypeItem and
 * MediaItemBean lists and posts the bean to onFirstResult on the main thread. Each earlier stop
 * sends its own short message to onSecondResult with the caller's what value, so the caller can
 * tell where parsing stopped.
 */
package com.lanvotra.youliao.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.callback.ResultPairCallback;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.bean.ApiUrls;
import app.bean.ClassifyBean;
import app.bean.MediaItemBean;
import app.bean.TypeItem;
import http.HttpClient;
import request.HttpRequest;
import response.HttpResponse;
import callback.ResponseCallback;

public class HomeDataLoader {

    /**
     * Each request asks for 20 items of the given type on the given page; what comes back
     * unchanged in every callback.
     */
    public void loadHomeData(final int what, final int page, final int type, final ResultPairCallback callback) {
        String url = ApiUrls.getInstance().getPicListUrl();

        HttpRequest request = HttpClient.request(url)
                .param("type", type)
                .param("page", page)
                .param("limit", 20);

        request.execute(new ResponseCallback() {
            @Override
            public void onResult(HttpResponse response) throws JSONException {
                if (response == null) {
                    callback.onSecondResult(what, "response is null");
                    return;
                }

                String body = (String) response.body();
                if (TextUtils.isEmpty(body)) {
                    callback.onSecondResult(what, "body is null");
                    return;
                }

                // A malformed body is reported through onSecondResult.
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(body);
                } catch (JSONException e) {
                    callback.onSecondResult(what, "body is not json");
                    return;
                }
                // optInt gives 0 for a missing or non-numeric code, so only 1 passes; other codes
                // hand the server's msg to the caller.
                int code = jsonObject.optInt("code");
                if (1 != code) {
                    callback.onSecondResult(what, jsonObject.optString("msg"));
                    return;
                }

                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject == null) {
                    callback.onSecondResult(what, "data json is error");
                    return;
                }

                final ClassifyBean baseBean = new ClassifyBean();

                // Removing one trailing slash lets the base join each item's pic: "img/" becomes
                // "img", so a pic of "/1.jpg" gives "img/1.jpg"; a missing pic_url is an empty
                // string, leaving just the pic value.
                String picUrl = dataObject.optString("pic_url");
                if (!TextUtils.isEmpty(picUrl) && picUrl.endsWith("/")) {
                    picUrl = picUrl.substring(0, picUrl.length() - 1);
                }

                // 解析分类类型
                JSONObject allTypeObj = dataObject.optJSONObject("alltype");
                // Each key of "alltype" becomes a type id and its value the type name, in the
                // order the key iterator returns them; a missing "alltype" leaves the list empty.
                ArrayList<TypeItem> allTypeList = new ArrayList<>();
                if (allTypeObj != null) {
                    Iterator<String> keys = allTypeObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        TypeItem item = new TypeItem();
                        item.setTypeId(key);
                        item.setTypeName(allTypeObj.getString(key));
                        allTypeList.add(item);
                    }
                }
                baseBean.setTypeBeans(allTypeList);

                // 解析媒体列表
                ArrayList<MediaItemBean> itemList = new ArrayList<>();
                JSONArray listArray = dataObject.optJSONArray("list");
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject itemObj = listArray.optJSONObject(i);
                        MediaItemBean bean = new MediaItemBean();

                        bean.setImageId(itemObj.getString("id"));
                        bean.setImagePath(picUrl + itemObj.optString("pic"));
                        bean.setImageType(itemObj.optString("type"));

                        itemList.add(bean);
                    }
                }
                baseBean.setImageBeans(itemList);

                // The main-looper Handler moves onFirstResult to the UI thread; the message code
                // -1 is never read.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        callback.onFirstResult(what, baseBean);
                    }
                }.sendEmptyMessage(-1);
            }
        });
    }
}
