// Stands in for the entry class of a renamed copy of the OkGo HTTP wrapper (served under no such name); runs on OkHttp 4.
package http;

import android.app.Application;

import cache.CachePolicy;
import okhttp3.OkHttpClient;
import request.HttpRequest;

public class HttpClient {
    private static volatile HttpClient instance;
    private OkHttpClient client;
    private int retryCount;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) instance = new HttpClient();
            }
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    public HttpClient init(Application app) {
        return this;
    }

    public synchronized HttpClient setClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    /** DEFAULT, the only mode used, leaves caching to HTTP itself. */
    public HttpClient setCacheMode(CachePolicy cacheMode) {
        return this;
    }

    /** Times a request is sent again after a network failure. */
    public HttpClient setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public int getRetryCount() {
        return retryCount;
    }

    // Every entry point builds the same request: params go out as a POST form.
    public static HttpRequest get(String url) {
        return new HttpRequest(url);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url);
    }

    public static HttpRequest request(String url) {
        return new HttpRequest(url);
    }

    public static HttpRequest newRequest(String url) {
        return new HttpRequest(url);
    }

    public static HttpRequest createRequest(String url) {
        return new HttpRequest(url);
    }
}
