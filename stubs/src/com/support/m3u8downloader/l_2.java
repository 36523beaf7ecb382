// Stand-in for the m3u8 downloader library's download listener (callbacks arrive on the main thread).
package com.support.m3u8downloader;

import m3u8bean.M3u8DownloadTask;

public abstract class l_2 {
    /** Progress. */
    public void f(M3u8DownloadTask task) {
    }

    /** Success: the local playlist is at task.getM3u8().getFilePath(). */
    public void g(M3u8DownloadTask task) {
    }

    public void a(M3u8DownloadTask task, Throwable e) {
    }

    /** Paused. */
    public void c(M3u8DownloadTask task) {
    }
}
