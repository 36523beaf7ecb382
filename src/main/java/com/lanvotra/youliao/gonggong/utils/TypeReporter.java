package com.lanvotra.youliao.gonggong.utils;

import app.bean.ApiUrls;
import callback.ResponseCallback;
import http.HttpClient;
import response.HttpResponse;

/**
 * Reports a user action of the given type to the stat endpoint; the answer is not used.
 */
public class TypeReporter {

    public static void report(int type) {
        HttpClient.getInstance().request(ApiUrls.getInstance().getActUrl())
                .putString("uid", PrefsManager.getUserId())
                .putInt("type", type)
                .execute(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse httpResponse) {
                    }
                });
    }
}
