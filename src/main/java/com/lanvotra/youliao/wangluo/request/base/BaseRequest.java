/*
 * Holds what a request is built from: the address, the HttpParams and the headers. Subclasses turn
 * these into an OkHttp RequestBody.
 */
package com.lanvotra.youliao.wangluo.request.base;

import java.io.Serializable;
import java.util.LinkedHashMap;

import model.HttpParams;
import okhttp3.RequestBody;

/**
 * 请求基类：地址、参数和请求头
 */
public abstract class BaseRequest implements Serializable {

    private static final long serialVersionUID = -7174118653689916252L;
    protected String url;
    protected String baseUrl;
    protected HttpParams params = new HttpParams();
    /**
     * A LinkedHashMap keeps headers in insertion order, and adding a key again replaces its value
     * in place.
     */
    protected LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
        this.baseUrl = url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public abstract RequestBody createRequestBody();
}
