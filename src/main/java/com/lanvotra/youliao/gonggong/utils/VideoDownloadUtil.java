package com.lanvotra.youliao.gonggong.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

/**
 * 下载视频工具类（支持重定向、Android10+、Content-Type 判断）
 */
public class VideoDownloadUtil {

    /**
     * Returns at once; all work and every callback run on the spawned thread, not the caller's.
     * Only the application context is captured, and a null options argument falls back to the
     * defaults in DownloadOptions.
     */
    public static void download(final Context context, final String videoUrl, DownloadOptions options, final DownloadCallback callback) {
        final Context appContext = context.getApplicationContext();
        final DownloadOptions opt = (options == null) ? new DownloadOptions() : options;

        new Thread(() -> {
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            Uri mediaUri = null;
            File outFile = null;

            if (callback != null) callback.onStart();

            try {
                // A null videoUrl throws on trim() here, inside the try, so it reaches onError
                // just like an empty one.
                String url = videoUrl.trim();
                if (TextUtils.isEmpty(url)) {
                    throw new IllegalArgumentException("videoUrl is empty");
                }

                // 跟随重定向连接
                conn = openConnectionFollowRedirects(url, opt);

                int code = conn.getResponseCode();
                // Any status but 200 fails here. That includes a 3xx left when no Location header
                // was sent or redirects are disabled, and a partial 206 response.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new RuntimeException("HTTP error code = " + code);
                }

                String contentType = conn.getContentType();
                // For example, a header of "text/html; charset=utf-8" resolves to "text/html",
                // which the check below rejects before any storage is touched.
                String mimeType = resolveMimeType(contentType, url);
                if (!isVideoMimeType(mimeType)) {
                    throw new RuntimeException("URL is not a video, mimeType = " + mimeType);
                }

                String ext = resolveFileExtension(mimeType, url);
                String fileName = buildFileName(opt.fileNamePrefix, ext);

                // This may be -1 when the server sends no length; copyStream then reports a single
                // -1 instead of percentages.
                long contentLength = getContentLength(conn);
                in = conn.getInputStream();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = appContext.getContentResolver();

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Video.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_MOVIES + File.separator + opt.dirName);
                    // IS_PENDING=1 keeps the new entry hidden from other apps until the update
                    // below clears it after the copy.
                    values.put(MediaStore.Video.Media.IS_PENDING, 1);

                    Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    // mediaUri is set before writing so the catch block can delete the incomplete
                    // row if any later step throws.
                    mediaUri = resolver.insert(collection, values);
                    if (mediaUri == null) {
                        throw new RuntimeException("MediaStore insert failed");
                    }

                    out = resolver.openOutputStream(mediaUri);
                    if (out == null) {
                        throw new RuntimeException("openOutputStream failed");
                    }

                    long total = copyStream(in, out, contentLength, callback);
                    out.flush();

                    // Only IS_PENDING=0 is sent in this update, which publishes the finished
                    // entry.
                    values.clear();
                    values.put(MediaStore.Video.Media.IS_PENDING, 0);
                    resolver.update(mediaUri, values, null, null);

                    if (callback != null) {
                        // absolutePath is null on this branch; callers get the MediaStore content
                        // URI instead.
                        callback.onSuccess(new DownloadResult(fileName, null, mediaUri, mimeType, total));
                    }
                } else {
                    File moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    File targetDir = new File(moviesDir, opt.dirName);
                    // If a missing directory cannot be created, the download stops before any file
                    // exists.
                    if (!targetDir.exists() && !targetDir.mkdirs()) {
                        throw new RuntimeException("Create directory failed: " + targetDir.getAbsolutePath());
                    }

                    // outFile is assigned before the stream opens, so the catch block's cleanup
                    // covers any failure from FileOutputStream onward.
                    outFile = new File(targetDir, fileName);
                    out = new FileOutputStream(outFile);
                    long total = copyStream(in, out, contentLength, callback);
                    out.flush();

                    // The scan is started without a completion listener, so onSuccess may run
                    // before the file is indexed.
                    if (opt.scanMediaAfterSave) {
                        MediaScannerConnection.scanFile(
                                appContext,
                                new String[]{outFile.getAbsolutePath()},
                                new String[]{mimeType},
                                null
                        );
                    }

                    Uri fileUri = Uri.fromFile(outFile);
                    if (callback != null) {
                        callback.onSuccess(new DownloadResult(fileName, outFile.getAbsolutePath(), fileUri, mimeType, total));
                    }
                }

            } catch (Throwable t) {
                // Deleting the pending row discards the partly written video on Q and later.
                // Errors here are swallowed so that onError is still delivered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mediaUri != null) {
                    try {
                        ContentResolver resolver = appContext.getContentResolver();
                        resolver.delete(mediaUri, null, null);
                    } catch (Throwable ignored) {
                    }
                }
                // Below Q, removes the partially written file.
                if (outFile != null) {
                    // The stream is closed before the delete so the file is no longer held open.
                    // The repeat close in finally goes through closeQuietly, which absorbs any
                    // error.
                    closeQuietly(out);
                    outFile.delete();
                }
                if (callback != null) callback.onError(t);
            } finally {
                closeQuietly(in);
                closeQuietly(out);
                if (conn != null) conn.disconnect();
            }

        }).start();
    }

    /**
     * Returns a connection whose response code has already been read, so callers can check status,
     * headers and body without another request. Each hop reapplies the timeouts, method and
     * headers from opt.
     */
    public static HttpURLConnection openConnectionFollowRedirects(String url, DownloadOptions opt) throws IOException {
        String currentUrl = url;
        int redirectCount = 0;

        while (true) {
            HttpURLConnection c = (HttpURLConnection) new URL(currentUrl).openConnection();
            c.setConnectTimeout(opt.connectTimeout);
            c.setReadTimeout(opt.readTimeout);
            c.setUseCaches(false);
            c.setDoInput(true);
            c.setRequestMethod("GET");

            // 让系统自动跟随同协议重定向，跨协议的由下面手动处理（需要二次请求）
            c.setInstanceFollowRedirects(opt.allowRedirect);

            c.setRequestProperty("Accept", "*/*");
            c.setRequestProperty("Connection", "Keep-Alive");
            c.setRequestProperty("User-Agent", opt.userAgent);

            int code = c.getResponseCode();

            // 处理系统未跟随的重定向
            if (opt.allowRedirect && (code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER
                    || code == 307
                    || code == 308)) {

                String newUrl = c.getHeaderField("Location");
                // A redirect status without a Location header is returned as is, and download then
                // fails on the non-200 code.
                if (TextUtils.isEmpty(newUrl)) return c;

                c.disconnect();
                redirectCount++;
                // The count rises before the check, so five manual hops are followed and a sixth
                // redirect throws.
                if (redirectCount > 5) throw new RuntimeException("Too many redirects");

                // 处理相对路径
                URL base = new URL(currentUrl);
                // Resolving against the current URL turns a relative Location such as "/v/a.mp4"
                // into an absolute URL on the same scheme and host.
                URL next = new URL(base, newUrl);
                currentUrl = next.toString();
                continue;
            }

            return c;
        }
    }

    public static boolean isVideoMimeType(String mimeType) {
        // The prefix check ignores case, and a null or empty type is rejected.
        return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase(Locale.US).startsWith("video/");
    }

    /**
     * Returns a lowercase type. Header parameters are dropped, so "video/MP4; codecs=x" becomes
     * "video/mp4". Any other header but an octet-stream one is returned as it is, so a page is not
     * taken for a video. A missing or octet-stream header falls back to the name guess, then to URL
     * substrings, and finally to video/mp4.
     */
    public static String resolveMimeType(String contentType, String url) {
        if (!TextUtils.isEmpty(contentType)) {
            String ct = contentType.toLowerCase(Locale.US).trim();
            int idx = ct.indexOf(";");
            if (idx > 0) ct = ct.substring(0, idx).trim();
            if (ct.startsWith("video/") || !ct.endsWith("octet-stream")) return ct;
        }
        String guessFromName = URLConnection.guessContentTypeFromName(url);
        if (!TextUtils.isEmpty(guessFromName) && guessFromName.startsWith("video/")) {
            return guessFromName.toLowerCase(Locale.US);
        }
        // These substring tests match anywhere in the URL and run in order, so a URL containing
        // both ".mp4" and ".webm" resolves to video/mp4.
        String u = url.toLowerCase(Locale.US);
        if (u.contains(".mp4")) return "video/mp4";
        if (u.contains(".m4v")) return "video/x-m4v";
        if (u.contains(".3gp")) return "video/3gpp";
        if (u.contains(".webm")) return "video/webm";
        return "video/mp4";
    }

    /**
     * Only these four types map exactly. Any other type, such as "video/quicktime", falls back to
     * the URL and finally to ".mp4".
     */
    public static String resolveFileExtension(String mimeType, String url) {
        if (!TextUtils.isEmpty(mimeType)) {
            if ("video/mp4".equals(mimeType)) return ".mp4";
            if ("video/x-m4v".equals(mimeType)) return ".m4v";
            if ("video/3gpp".equals(mimeType)) return ".3gp";
            if ("video/webm".equals(mimeType)) return ".webm";
        }
        // ".mp4" needs no URL test because it is the final default.
        String u = url.toLowerCase(Locale.US);
        if (u.contains(".m4v")) return ".m4v";
        if (u.contains(".3gp")) return ".3gp";
        if (u.contains(".webm")) return ".webm";
        return ".mp4";
    }

    public static String buildFileName(String prefix, String ext) {
        String p = TextUtils.isEmpty(prefix) ? "VID_" : prefix;
        String e = TextUtils.isEmpty(ext) ? ".mp4" : ext;
        // The name is unique only by the millisecond clock: prefix "VID_" and ".webm" give
        // "VID_<millis>.webm". Two calls in the same millisecond produce the same name.
        return p + System.currentTimeMillis() + e;
    }

    public static long getContentLength(HttpURLConnection conn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return conn.getContentLengthLong();
        }
        // Before API 24 only the int form exists. It returns -1 both for an unknown length and for
        // lengths above Integer.MAX_VALUE, and copyStream treats both as unknown.
        return conn.getContentLength();
    }

    /**
     * Copies in 8 KiB chunks and returns the bytes actually written, which can differ from total.
     * Progress fires only when the integer percent changes. With total 20000 and reads of 8192,
     * 8192 and 3616 bytes, it reports 40, 81 and 100.
     */
    public static long copyStream(InputStream in, OutputStream out, long total, DownloadCallback callback) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        long progress = 0;
        int len;
        int lastPercent = -1;

        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            progress += len;

            if (callback != null && total > 0) {
                // The long multiply keeps progress*100 from overflowing on large files. A body
                // longer than total can push the value past 100.
                int percent = (int) (progress * 100L / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onProgress(percent);
                }
            }
        }
        // With no known length, a single -1 is sent once the stream ends.
        if (callback != null && total <= 0) callback.onProgress(-1);
        return progress;
    }

    /**
     * Accepts null and swallows any Throwable from close(), so the cleanup paths can call it on
     * the same stream more than once.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Mutable settings read during each download. Timeouts are in milliseconds, and dirName
     * becomes the subfolder under Movies on every API level.
     */
    public static class DownloadOptions {
        public String dirName = "Youliao";
        public String fileNamePrefix = "VID_";
        public int connectTimeout = 15000;
        public int readTimeout = 60000;
        public boolean scanMediaAfterSave = true;

        // 是否允许跟随重定向（包含跨协议）
        public boolean allowRedirect = true;
        // User-Agent
        public String userAgent = "Mozilla/5.0";
    }

    /**
     * On Q and later, uri is a MediaStore content URI and absolutePath is null; below Q, uri is a
     * file URI and absolutePath is set. totalBytes counts the bytes copied, not the
     * Content-Length.
     */
    public static class DownloadResult {
        public final String fileName;
        public final String absolutePath;
        public final Uri uri;
        public final String mimeType;
        public final long totalBytes;

        public DownloadResult(String fileName, String absolutePath, Uri uri, String mimeType, long totalBytes) {
            this.fileName = fileName;
            this.absolutePath = absolutePath;
            this.uri = uri;
            this.mimeType = mimeType;
            this.totalBytes = totalBytes;
        }
    }

    /**
     * Every method runs on the download thread. onStart comes first, then onProgress with
     * percentages or a single -1. Last comes onSuccess, or onError when anything in the try
     * throws, including a callback.
     */
    public interface DownloadCallback {
        void onStart();
        void onProgress(int percent);
        void onSuccess(DownloadResult result);
        void onError(Throwable t);
    }
}
