// Stand-in for the m3u8 downloader library's M3U8Downloader: fetches a playlist and its segments into the save dir
// and writes a local playlist that names the local segment files.
package com.support.m3u8downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import m3u8bean.M3u8;
import m3u8bean.M3u8DownloadTask;

/**
 * Unlike the m3u8 downloader library, which fetches segments in parallel on a pool sized by its
 * thread-count setting, this stub uses one thread per URL that fetches segments one after another
 * and never reads threadCount.
 */
public class M3u8Downloader {
    private static final M3u8Downloader INSTANCE = new M3u8Downloader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ConcurrentHashMap<String, M3u8DownloadTask> running = new ConcurrentHashMap<>();
    private OnM3u8DownloadListener listener;

    public static M3u8Downloader getInstance() {
        return INSTANCE;
    }

    /** Sets the listener for every task. */
    public void setOnM3u8DownloadListener(OnM3u8DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts or resumes the download of url; segments already on disk are kept. */
    public void download(String url) {
        M3u8DownloadTask task = new M3u8DownloadTask(url);
        if (running.putIfAbsent(url, task) != null) return;
        new Thread(() -> {
            try {
                download(task);
            } catch (Throwable e) {
                if (M3u8DownloadConfig.debugMode) Log.e("M3u8Downloader", "download failed " + url, e);
                post(l -> l.onDownloadError(task, e));
            } finally {
                running.remove(url);
            }
        }, "M3u8Downloader").start();
    }

    /** Pauses the download of url. */
    public void pause(String url) {
        M3u8DownloadTask task = running.get(url);
        if (task != null) task.paused = true;
    }

    /** Stops the download of url and deletes its files; onDeleted, if given, runs when done. */
    public void cancelAndDelete(String url, Runnable onDeleted) {
        pause(url);
        deleteDir(taskDir(url));
        if (onDeleted != null) main.post(onDeleted);
    }

    private static File taskDir(String url) {
        return new File(M3u8DownloadConfig.saveDir, Integer.toHexString(url.hashCode()));
    }

    private void download(M3u8DownloadTask task) throws IOException {
        File dir = taskDir(task.getUrl());
        dir.mkdirs();
        String playlistUrl = task.getUrl();
        String text = fetchText(playlistUrl);
        // A master playlist: follow its first variant.
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r?\n")) lines.add(line.trim());
        for (int j = 0; j < lines.size() - 1; j++) {
            if (lines.get(j).startsWith("#EXT-X-STREAM-INF")) {
                playlistUrl = new URL(new URL(playlistUrl), lines.get(j + 1)).toString();
                lines.clear();
                for (String line : fetchText(playlistUrl).split("\r?\n")) lines.add(line.trim());
                break;
            }
        }
        int total = 0;
        for (String line : lines) if (!line.isEmpty() && !line.startsWith("#")) total++;
        if (total == 0) throw new IOException("no segments in " + playlistUrl);
        StringBuilder local = new StringBuilder();
        int done = 0;
        for (String line : lines) {
            if (line.isEmpty() || line.startsWith("#")) {
                local.append(line).append('\n');
                continue;
            }
            File segment = new File(dir, done + ".ts");
            if (!segment.exists()) {
                File part = new File(dir, done + ".ts.temp");
                fetch(new URL(new URL(playlistUrl), line).toString(), part);
                if (!part.renameTo(segment)) throw new IOException("cannot move " + part);
            }
            local.append(segment.getName()).append('\n');
            done++;
            task.setProgress(done / (float) total);
            if (task.paused && done < total) {
                post(l -> l.onDownloadPause(task));
                return;
            }
            post(l -> l.onDownloadProgress(task));
        }
        File playlist = new File(dir, "local.m3u8");
        try (OutputStream out = new FileOutputStream(playlist)) {
            out.write(local.toString().getBytes(StandardCharsets.UTF_8));
        }
        task.setM3u8(new M3u8(playlist.getAbsolutePath()));
        post(l -> l.onDownloadSuccess(task));
    }

    private interface Call {
        void on(OnM3u8DownloadListener listener);
    }

    private void post(Call call) {
        main.post(() -> {
            if (listener != null) call.on(listener);
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(M3u8DownloadConfig.connectTimeout);
        connection.setReadTimeout(M3u8DownloadConfig.readTimeout);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection;
    }

    private static String fetchText(String url) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static void fetch(String url, File to) throws IOException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
            in.transferTo(out);
        } finally {
            connection.disconnect();
        }
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteDir(child);
        file.delete();
    }
}
