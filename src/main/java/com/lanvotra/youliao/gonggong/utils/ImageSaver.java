/*
 * Downloads one image on a new background thread and writes it into the shared Pictures folder
 * under config.dirName. On Android 10 and later it goes through a MediaStore insert; before that
 * it is written as a plain file and then media-scanned. The config is copied into
 * VideoDownloadUtil options, so that class opens the connection, names the file and copies the
 * bytes, with its progress forwarded to the listener. The listener gets onStart first, then
 * progress, then onSuccess or onError, all on the worker thread.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * 保存网络图片到相册: the image counterpart of {@link VideoDownloadUtil}, whose connection, naming and
 * copy helpers it uses. Runs on a new thread; the listener is called on that thread.
 */
public class ImageSaver {

    public static void save(Activity activity, String imageUrl, ImageSaveConfig config, ImageSaveListener listener) {
        final Context appContext = activity.getApplicationContext();
        // The config is read only here, so later changes to it do not affect a save already
        // running.
        final VideoDownloadUtil.DownloadOptions opt = new VideoDownloadUtil.DownloadOptions();
        opt.dirName = config.dirName;
        opt.fileNamePrefix = config.fileNamePrefix;
        new Thread(() -> {
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            Uri mediaUri = null;
            File outFile = null;
            listener.onStart();
            try {
                conn = VideoDownloadUtil.openConnectionFollowRedirects(imageUrl.trim(), opt);
                // Any status other than 200 is thrown and reaches the listener through onError.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new RuntimeException("HTTP error code = " + conn.getResponseCode());
                }
                String mimeType = conn.getContentType();
                // A missing type, or the generic octet-stream type, falls back to a guess from the
                // URL's file name; for example, a path ending in .png gives image/png.
                if (mimeType == null || mimeType.contains("octet-stream")) mimeType = URLConnection.guessContentTypeFromName(imageUrl);
                if (mimeType == null || !mimeType.startsWith("image/")) {
                    throw new RuntimeException("URL is not an image, mimeType = " + mimeType);
                }
                // Parameters after ';' are dropped, and the text after 'image/' becomes the
                // extension: 'image/jpeg; charset=binary' gives '.jpg', and 'image/png' gives
                // '.png'.
                mimeType = mimeType.split(";")[0].trim();
                String ext = "." + mimeType.substring(6).replace("jpeg", "jpg");
                String fileName = VideoDownloadUtil.buildFileName(opt.fileNamePrefix, ext);
                long length = VideoDownloadUtil.getContentLength(conn);
                in = conn.getInputStream();
                // Only percentages are passed on; this method reports start, success and error to
                // the listener itself.
                VideoDownloadUtil.DownloadCallback progress = new VideoDownloadUtil.DownloadCallback() {
                    public void onStart() { }
                    public void onProgress(int percent) { listener.onProgress(percent); }
                    public void onSuccess(VideoDownloadUtil.DownloadResult result) { }
                    public void onError(Throwable t) { }
                };
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = appContext.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + opt.dirName);
                    mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // A null Uri from insert or a null stream from the resolver are both treated
                    // as failure, so the catch can roll back.
                    if (mediaUri == null || (out = resolver.openOutputStream(mediaUri)) == null) {
                        throw new RuntimeException("MediaStore insert failed");
                    }
                    VideoDownloadUtil.copyStream(in, out, length, progress);
                    // The stream is flushed before onSuccess so buffered bytes are pushed out
                    // before the caller hears of success; finally closes it afterwards.
                    out.flush();
                    listener.onSuccess(new ImageSaveResult(fileName, mimeType, mediaUri, null));
                } else {
                    // Before Android 10 the file goes straight into the public Pictures directory,
                    // the case StoragePermissionUtils asks the write permission for.
                    File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), opt.dirName);
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new RuntimeException("Create directory failed: " + dir.getAbsolutePath());
                    }
                    outFile = new File(dir, fileName);
                    out = new FileOutputStream(outFile);
                    VideoDownloadUtil.copyStream(in, out, length, progress);
                    out.flush();
                    // Without the scan, the new file would not show in the gallery until the
                    // system indexes it on its own.
                    MediaScannerConnection.scanFile(appContext, new String[]{outFile.getAbsolutePath()}, new String[]{mimeType}, null);
                    listener.onSuccess(new ImageSaveResult(fileName, mimeType, Uri.fromFile(outFile), outFile.getAbsolutePath()));
                }
            } catch (Throwable t) {
                // A failed save removes the MediaStore row, so no empty or partial entry stays in
                // the gallery.
                if (mediaUri != null) {
                    try {
                        appContext.getContentResolver().delete(mediaUri, null, null);
                    } catch (Throwable ignored) {
                    }
                }
                // The stream is closed before the delete so the partial file is released; finally
                // closes it again.
                if (outFile != null) {
                    VideoDownloadUtil.closeQuietly(out);
                    outFile.delete();
                }
                listener.onError(t);
            } finally {
                VideoDownloadUtil.closeQuietly(in);
                VideoDownloadUtil.closeQuietly(out);
                if (conn != null) conn.disconnect();
            }
        }).start();
    }

    public static class ImageSaveConfig {
        public String dirName = "Youliao";
        public String fileNamePrefix = "IMG_";
    }

    public interface ImageSaveListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(ImageSaveResult result);

        void onError(Throwable throwable);
    }

    /**
     * uri is the MediaStore item on Android 10 and later, and a file Uri before that. absolutePath
     * is set only in the file case and is null otherwise.
     */
    public static class ImageSaveResult {
        public final String fileName;
        public final String mimeType;
        public final Uri uri;
        public final String absolutePath;

        public ImageSaveResult(String fileName, String mimeType, Uri uri, String absolutePath) {
            this.fileName = fileName;
            this.mimeType = mimeType;
            this.uri = uri;
            this.absolutePath = absolutePath;
        }
    }
}
