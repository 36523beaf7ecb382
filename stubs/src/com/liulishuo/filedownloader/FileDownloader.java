// Stand-in for liulishuo FileDownloader: setup, task creation, pause and clear by task id.
package com.liulishuo.filedownloader;

import android.app.Application;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import download.DownloadFileUtils;

public class FileDownloader {
    private static final FileDownloader IMPL = new FileDownloader();
    FileDownloadUrlConnection.Creator creator = new FileDownloadUrlConnection.Creator(null);
    final ConcurrentHashMap<Integer, BaseDownloadTask> running = new ConcurrentHashMap<>();

    public static FileDownloader getImpl() {
        return IMPL;
    }

    public static Setup setupOnApplicationOnCreate(Application application) {
        return new Setup();
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    /** Pauses the task with this id, if running. */
    public void pause(int id) {
        BaseDownloadTask task = running.get(id);
        if (task != null) task.paused = true;
    }

    /** Stops the task and deletes its file and temp file. */
    public boolean clear(int id, String path) {
        pause(id);
        new File(DownloadFileUtils.getTempPath(path)).delete();
        return new File(path).delete();
    }

    public static class Setup {
        private FileDownloadUrlConnection.Creator creator;

        public Setup connectionCreator(FileDownloadUrlConnection.Creator creator) {
            this.creator = creator;
            return this;
        }

        public void commit() {
            if (creator != null) IMPL.creator = creator;
        }
    }
}
