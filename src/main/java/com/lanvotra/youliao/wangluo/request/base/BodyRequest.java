/*
 * Builds the OkHttp body for requests that carry one. createRequestBody picks a ready-made
 * requestBody first, then content, bs or file paired with mediaType, and falls back to a body
 * built from params. When isSpliceUrl is set, it also rebuilds url from baseUrl and the URL
 * parameters. contentLengthHeaders records the body length as a header and copies all headers into
 * a fresh Request.Builder.
 */
package com.lanvotra.youliao.wangluo.request.base;

import utils.LogUtils2;
import utils.RequestUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 带有请求体的请求
 */
public abstract class BodyRequest extends BaseRequest {

    private static final long serialVersionUID = -6459175248476927501L;
    protected transient MediaType mediaType;
    protected transient File file;
    protected byte[] bs;
    protected String content;
    protected RequestBody requestBody;
    protected boolean isMultipart = false;
    protected boolean isSpliceUrl = false;

    public BodyRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody createRequestBody() {
        // This runs before any body is chosen, so url is replaced even when an explicit body is
        // returned.
        if (isSpliceUrl) {
            url = RequestUtils.buildUrl(baseUrl, params.urlParamsMap);
        }
        if (requestBody != null) {
            return requestBody;
        } else if (content != null && mediaType != null) {
            return RequestBody.create(mediaType, content);
        } else if (bs != null && mediaType != null) {
            return RequestBody.create(mediaType, bs);
        } else if (file != null && mediaType != null) {
            return RequestBody.create(mediaType, file);
        }
        // Reached when nothing explicit is set, with isMultipart deciding the kind of body built
        // from params.
        return RequestUtils.buildRequestBody(params, isMultipart);
    }

    public Request.Builder contentLengthHeaders(RequestBody requestBody) {
        // If contentLength throws, the header is skipped and only logged, and the builder still
        // gets every other header.
        try {
            addHeader("Content-Length", String.valueOf(requestBody.contentLength()));
        } catch (IOException e) {
            LogUtils2.logError(e);
        }
        return RequestUtils.setHeaders(new Request.Builder(), headers);
    }

}
