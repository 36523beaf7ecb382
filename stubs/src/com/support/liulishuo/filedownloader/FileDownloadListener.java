// Stand-in for liulishuo FileDownloader's FileDownloadListener (callbacks arrive on the main thread).
package com.support.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    /** Completed: the file is at task.z(). */
    public abstract void b(BaseDownloadTask task);

    /** Paused. */
    public abstract void m(BaseDownloadTask task, long soFarBytes, long totalBytes);

    /** Progress. */
    public abstract void o(BaseDownloadTask task, long soFarBytes, long totalBytes);

    /** Pending: queued, not yet connected. */
    public abstract void n(BaseDownloadTask task, long soFarBytes, long totalBytes);

    /** Warn: the same task is already running. */
    public abstract void k(BaseDownloadTask task);

    public abstract void d(BaseDownloadTask task, Throwable e);
}
