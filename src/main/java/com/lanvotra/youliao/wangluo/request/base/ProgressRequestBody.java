/*
 * Wraps another RequestBody so that upload progress reaches a callback on the main thread. Length
 * and content type come straight from the wrapped body. writeTo sends the wrapped body's bytes
 * through a buffered ProgressSink, and each chunk written is added to a TransferProgress. Updates
 * pass through updateProgress and notifyProgress to dispatchProgress, which posts them to the main
 * thread.
 */
package com.lanvotra.youliao.wangluo.request.base;

import java.io.IOException;

import utils.LogUtils2;
import utils.RequestUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import callback.ProgressCallback;
import model.TransferProgress;

/**
 * 进度回调的RequestBody, 支持主线程更新进度回调
 */
public class ProgressRequestBody extends RequestBody {
    private ProgressRequestBody.Interceptor interceptor;
    private RequestBody requestBody;
    private ProgressCallback callback;

    public ProgressRequestBody(RequestBody requestBody, ProgressCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public long contentLength() {
        // An IOException is logged and reported as -1, which OkHttp treats as an unknown length.
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            LogUtils2.logError(e);
        }
        return -1;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Buffering means the inner body writes into a buffer whose chunks arrive at
        // ProgressSink.write, and the flush pushes out the rest so the final progress is counted
        // before writeTo returns.
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    public final void dispatchProgress(final TransferProgress progress) {
        // The callback is checked when the posted task runs, so a null callback silently drops the
        // update.
        RequestUtils.runOnMainThread(() -> {
            if (callback != null) {
                callback.onProgress(progress);
            }
        });
    }

    public void setInterceptor(ProgressRequestBody.Interceptor interceptor) {
    }

    public final class ProgressSink extends ForwardingSink {
        private TransferProgress progress = new TransferProgress();

        public ProgressSink(Sink delegate) {
            super(delegate);
            // The total is read once when the sink is created, so it stays -1 if the wrapped
            // length is unknown or fails.
            progress.totalSize = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are forwarded first, so a write that throws is never counted as progress.
            super.write(source, byteCount);
            TransferProgress.updateProgress(progress, byteCount, trans -> {
                getInterceptor(getOuter());
                notifyProgress(getOuter(), trans);
            });
        }

        private ProgressRequestBody getOuter() {
            return ProgressRequestBody.this;
        }
    }

    public interface Interceptor {
    }

    /**
     * Static accessors let the inner sink's lambda reach the outer instance's fields and methods.
     */
    public static ProgressRequestBody.Interceptor getInterceptor(ProgressRequestBody transferUtil) {
        return transferUtil.interceptor;
    }

    public static void notifyProgress(ProgressRequestBody transferUtil, TransferProgress transProgress) {
        transferUtil.dispatchProgress(transProgress);
    }
}
