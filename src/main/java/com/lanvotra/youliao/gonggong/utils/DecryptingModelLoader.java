/*
 * Plugs an OkHttp-based fetch into Glide so that every GlideUrl is downloaded and passed through
 * StreamDecryptor.decryptStream before Glide decodes it. The loader builds one
 * DecryptingDataFetcher per request. That fetcher runs the HTTP call synchronously in loadData and
 * keeps the Call, response body and wrapped stream in fields. It releases them in cleanup, or
 * aborts the call in cancel. A non-success status, a missing body or any exception is reported
 * through onLoadFailed rather than thrown.
 */
package com.lanvotra.youliao.gonggong.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptingModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private static final String TAG = "DecryptingModelLoader";
    private final OkHttpClient client;

    public DecryptingModelLoader(OkHttpClient client) {
        this.client = client;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself serves as the cache key, so width, height and options play no part
        // in which cached result is reused.
        return new LoadData<>(model, new DecryptingDataFetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // 所有 GlideUrl 都交给本加载器处理
        return true;
    }

    public static class DecryptingDataFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        private Call call;
        private ResponseBody body;
        private InputStream decryptedStream;

        public DecryptingDataFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            try {
                Request request = new Request.Builder()
                        .url(url.toStringUrl())
                        .build();

                call = client.newCall(request);
                // execute() blocks until the response arrives. Glide calls loadData off the main
                // thread, so the request runs inline and the result goes back through the
                // callback.
                Response response = call.execute();
                // The body is stored before the status checks so that cleanup() can still close it
                // when the load fails.
                body = response.body();

                if (!response.isSuccessful()) {
                    callback.onLoadFailed(new IOException("Unexpected response code " + response.code()));
                    return;
                }

                if (body == null) {
                    callback.onLoadFailed(new IOException("Response body is null"));
                    return;
                }

                decryptedStream = StreamDecryptor.decryptStream(body.byteStream());
                callback.onDataReady(decryptedStream);
            } catch (Exception e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                // The wrapped stream is closed before the body. Each close has its own try, so a
                // failure on the first still lets the second run.
                if (decryptedStream != null) {
                    decryptedStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                if (body != null) {
                    body.close();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void cancel() {
            // call stays null until loadData has created it, so a cancel that arrives earlier does
            // nothing.
            if (call != null) {
                call.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
