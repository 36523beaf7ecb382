// Stands in for the request helpers of a renamed copy of the OkGo HTTP wrapper.
package utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import model.HttpParams;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestUtils {
    public static String buildUrl(String baseUrl, Map<String, String> urlParamsMap) {
        HttpUrl.Builder builder = HttpUrl.get(baseUrl).newBuilder();
        for (Map.Entry<String, String> e : urlParamsMap.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return builder.build().toString();
    }

    /**
     * The multipart body here holds only the string parameters, whereas OkGo's HttpUtils also adds
     * the file parameters as parts.
     */
    public static RequestBody buildRequestBody(HttpParams params, boolean isMultipart) {
        if (isMultipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) builder.addFormDataPart(e.getKey(), e.getValue());
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) builder.add(e.getKey(), e.getValue());
        return builder.build();
    }

    public static Request.Builder setHeaders(Request.Builder builder, Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) builder.header(e.getKey(), e.getValue());
        return builder;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
