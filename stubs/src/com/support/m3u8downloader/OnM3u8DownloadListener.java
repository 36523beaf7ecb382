// Stand-in for the m3u8 downloader library's download listener (callbacks arrive on the main thread).
package com.support.m3u8downloader;

import m3u8bean.M3u8DownloadTask;

public abstract class OnM3u8DownloadListener {
    /** Progress. */
    public void onDownloadProgress(M3u8DownloadTask task) {
    }

    /** Success: the local playlist is at task.getM3u8().getFilePath(). */
    public void onDownloadSuccess(M3u8DownloadTask task) {
    }

    public void onDownloadError(M3u8DownloadTask task, Throwable e) {
    }

    /** Paused. */
    public void onDownloadPause(M3u8DownloadTask task) {
    }
}
