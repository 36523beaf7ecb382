// Stand-in for the m3u8 downloader library's M3U8DownloaderConfig: where and how playlists are downloaded.
package com.support.m3u8downloader;

import android.content.Context;

public class M3u8DownloadConfig {
    static String saveDir;
    static int connectTimeout = 10000;
    static int readTimeout = 10000;
    static int threadCount = 1;
    static boolean debugMode;

    public static M3u8DownloadConfig create(Context context) {
        if (saveDir == null) saveDir = context.getFilesDir() + "/m3u8";
        return new M3u8DownloadConfig();
    }

    public M3u8DownloadConfig setSaveDir(String dir) {
        saveDir = dir;
        return this;
    }

    public M3u8DownloadConfig setConnectTimeout(int timeout) {
        connectTimeout = timeout;
        return this;
    }

    public M3u8DownloadConfig setReadTimeout(int timeout) {
        readTimeout = timeout;
        return this;
    }

    public M3u8DownloadConfig setThreadCount(int count) {
        threadCount = Math.max(1, count);
        return this;
    }

    public M3u8DownloadConfig setDebugMode(boolean debug) {
        debugMode = debug;
        return this;
    }
}
