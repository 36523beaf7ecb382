// Stand-in for liulishuo FileDownloader's BaseDownloadTask: one HTTP download to a path, resumable through its temp file.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import download.DownloadFileUtils;
import logging.DownloadLog;

public class BaseDownloadTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final FileDownloader downloader;
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String path;
    private FileDownloadListener listener;
    volatile boolean paused;

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    public BaseDownloadTask addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /** The target file path. */
    public String getTargetFilePath() {
        return path;
    }

    public int getId() {
        return DownloadFileUtils.generateId(url, path);
    }

    public int start() {
        final int id = getId();
        if (downloader.running.putIfAbsent(id, this) != null) {
            MAIN.post(() -> listener.warn(this));
            return id;
        }
        MAIN.post(() -> listener.pending(this, 0, 0));
        // Each start runs on a new thread of its own, unlike FileDownloader, which queues tasks in
        // a shared pool of a few download threads.
        new Thread(() -> {
            try {
                run();
            } catch (Throwable e) {
                if (DownloadLog.NEED_LOG) Log.e("DownloadLog", "download failed " + url, e);
                MAIN.post(() -> listener.error(this, e));
            } finally {
                downloader.running.remove(id);
            }
        }, "FileDownloader-" + id).start();
        return id;
    }

    private void run() throws Exception {
        File target = new File(path);
        File temp = new File(DownloadFileUtils.getTempPath(path));
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        long soFar = temp.length();
        HttpURLConnection connection = downloader.creator.create(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Resuming relies only on the temp file's length; FileDownloader also keeps the ETag and
        // checks it, so a changed file is not appended to.
        if (soFar > 0) connection.setRequestProperty("Range", "bytes=" + soFar + "-");
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            connection.disconnect();
            throw new java.io.IOException("HTTP " + code + " for " + url);
        }
        if (code == HttpURLConnection.HTTP_OK) soFar = 0;
        long length = connection.getContentLengthLong();
        final long total = length < 0 ? -1 : soFar + length;
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(temp, soFar > 0)) {
            byte[] buffer = new byte[8192];
            long lastPost = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                soFar += n;
                final long done = soFar;
                if (paused) {
                    MAIN.post(() -> listener.paused(this, done, total));
                    return;
                }
                long now = System.currentTimeMillis();
                // Progress goes out at most every 300 ms, a fixed interval, whereas FileDownloader
                // follows setCallbackProgressTimes and setCallbackProgressMinInterval.
                if (now - lastPost >= 300) {
                    lastPost = now;
                    MAIN.post(() -> listener.progress(this, done, total));
                }
            }
        } finally {
            connection.disconnect();
        }
        target.delete();
        if (!temp.renameTo(target)) throw new java.io.IOException("cannot move " + temp + " to " + target);
        MAIN.post(() -> listener.completed(this));
    }
}
