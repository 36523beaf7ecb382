// Stand-in for liulishuo FileDownloader's FileDownloadListener (callbacks arrive on the main thread).
package com.liulishuo.filedownloader;

public abstract class FileDownloadListener {
    /** Completed: the file is at task.getTargetFilePath(). */
    public abstract void completed(BaseDownloadTask task);

    /** Paused. */
    public abstract void paused(BaseDownloadTask task, long soFarBytes, long totalBytes);

    /** Progress. */
    public abstract void progress(BaseDownloadTask task, long soFarBytes, long totalBytes);

    /** Pending: queued, not yet connected. */
    public abstract void pending(BaseDownloadTask task, long soFarBytes, long totalBytes);

    /** Warn: the same task is already running. */
    public abstract void warn(BaseDownloadTask task);

    public abstract void error(BaseDownloadTask task, Throwable e);
}
