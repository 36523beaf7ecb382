// Stands in for the request builder of a renamed copy of the OkGo HTTP wrapper; a POST over the project's BodyRequest.
package request;

import com.lanvotra.youliao.gonggong.utils.AesUtils;
import com.lanvotra.youliao.wangluo.request.base.BodyRequest;

import org.json.JSONException;

import java.io.IOException;

import callback.ResponseCallback;
import http.HttpClient;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import response.HttpResponse;
import utils.LogUtils2;
import utils.RequestUtils;

public class HttpRequest extends BodyRequest {

    public HttpRequest(String url) {
        super(url);
    }

    /** A null value goes out empty. */
    public HttpRequest addParam(String key, String value) {
        params.urlParamsMap.put(key, value == null ? "" : value);
        return this;
    }

    public HttpRequest addParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public HttpRequest param(String key, String value) {
        return addParam(key, value);
    }

    public HttpRequest param(String key, int value) {
        return addParam(key, value);
    }

    public HttpRequest putString(String key, String value) {
        return addParam(key, value);
    }

    public HttpRequest putInt(String key, int value) {
        return addParam(key, value);
    }

    public HttpRequest intParam(String key, int value) {
        return addParam(key, value);
    }

    public HttpRequest paramInt(String key, int value) {
        return addParam(key, value);
    }

    public HttpRequest addIntParam(String key, int value) {
        return addParam(key, value);
    }

    public HttpRequest addParamInt(String key, int value) {
        return addParam(key, value);
    }

    /**
     * Sends the request. The body text is decrypted with AesUtils; on the main thread an HTTP 2xx
     * goes to onResponse, onSuccess and onResult, anything else to onFailure.
     */
    public void execute(ResponseCallback callback) {
        RequestBody body = createRequestBody();
        Request request = contentLengthHeaders(body).url(url).post(body).build();
        HttpClient client = HttpClient.getInstance();
        call(client.getOkHttpClient(), request, client.getRetryCount(), callback);
    }

    public void send(ResponseCallback callback) {
        execute(callback);
    }

    private static void call(OkHttpClient client, Request request, int retries, ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retries > 0) {
                    call(client, request, retries - 1, callback);
                    return;
                }
                LogUtils2.logError(e);
                RequestUtils.runOnMainThread(() -> callback.onFailure(new HttpResponse(null)));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? null : AesUtils.decrypt(body.string());
                }
                HttpResponse result = new HttpResponse(text);
                boolean ok = response.isSuccessful();
                RequestUtils.runOnMainThread(() -> {
                    if (!ok) {
                        callback.onFailure(result);
                        return;
                    }
                    try {
                        callback.onResponse(result);
                        callback.onSuccess(result);
                        callback.onResult(result);
                    } catch (JSONException e) {
                        LogUtils2.logError(e);
                    }
                });
            }
        });
    }
}
