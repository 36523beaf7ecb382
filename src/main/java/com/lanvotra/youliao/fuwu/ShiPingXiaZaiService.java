/*
 * Downloads one video per start request: URLs containing .mp4 go to FileDownloader and every other
 * URL goes to the M3U8 downloader. onStartCommand reads a VideoBean and a URL from the Intent, and
 * the chosen start method saves the record to MediaDatabase and starts the download. Download
 * callbacks update progress and state on that record, write it back with updateVideo and broadcast
 * it with action video_download. M3U8 records reach the callbacks through the static M3U8_TASKS
 * map keyed by URL, while each MP4 listener keeps its own record and URL.
 */
package com.lanvotra.youliao.fuwu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanvotra.youliao.gonggong.utils.CacheDirUtils;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.support.m3u8downloader.M3u8Downloader;
import com.support.m3u8downloader.OnM3u8DownloadListener;

import app.db.MediaDatabase;

import java.util.concurrent.ConcurrentHashMap;

import app.bean.VideoBean;
import m3u8bean.M3u8DownloadTask;
import m3u8utils.M3u8Utils;

import com.lanvotra.youliao.R;

/**
 * 视频下载后台服务。
 * <p>
 * 该服务负责：
 * - 启动 M3U8/MP4 的下载任务
 * - 在 Android 8.0+ 上显示前台通知
 * - 更新下载进度，写入数据库并通过广播通知 UI
 * <p>
 * 关于名词：
 * - M3U8_TASKS：保存当前正在下载的视频任务，key 为源 URL。
 */
public class ShiPingXiaZaiService extends Service {
    // 存储当前 M3U8 下载任务
    private static final ConcurrentHashMap<String, VideoBean> M3U8_TASKS = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification();
        }
        
        // A restart with no Intent has nothing to download, so the service stops itself.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(null, flags, startId);
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // The record must arrive as a Parcelable under the key data, or nothing is started.
        VideoBean data = bundle.getParcelable("data");
        if (null == data) {
            return super.onStartCommand(intent, flags, startId);
        }

        // An explicit "url" extra takes precedence over the record's data.getDownload().
        String url = bundle.getString("url");
        if (TextUtils.isEmpty(url)) {
            url = data.getDownload();
        }
        if (TextUtils.isEmpty(url)) {
            return super.onStartCommand(intent, flags, startId);
        }

        // 判断是以 MP4 下载还是 M3U8 分片下载为准
        if (isMp4Url(url)) {
            startMp4Download(data, url);
        } else {
            startM3u8Download(data, url);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 计算下载百分比
     * @param sofar 已下载字节数
     * @param total 总字节数
     * @return 下载完成百分比（0-100）
     */
    public final int computePercent(long sofar, long total) {
        // A total of 0 or less (size unknown) gives 0 instead of dividing by zero.
        if (total <= 0) return 0;
        // The product is a long, so large byte counts don't overflow. For example, 512 of 2048
        // bytes gives 51200 / 2048 = 25, and sofar above total is capped at 100.
        return Math.max(0, Math.min(100, (int) (sofar * 100L / total)));
    }

    /**
     * startM3u8Download installs this single listener on the M3u8Downloader singleton on every
     * call. Because it looks records up in the static map, it also handles URLs queued by an
     * earlier start.
     */
    private final OnM3u8DownloadListener m3u8DownloadListener = new OnM3u8DownloadListener() {
        @Override
        public void onDownloadProgress(M3u8DownloadTask task) {
            super.onDownloadProgress(task);
            VideoBean vd = findTask(task);
            // Callbacks for URLs missing from the map, such as ones already finished, are ignored.
            if (vd == null) return;
            // Progress is read as a fraction; the cast truncates, so 0.456 becomes 45, and the
            // result is clamped to 0..100.
            int percent = Math.max(0, Math.min(100, (int) (task.getProgress() * 100.0F)));
            vd.setProgress(percent);
            vd.setProgressState(1);
            MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
            broadcastTask(vd);
        }


        @Override
        public void onDownloadSuccess(M3u8DownloadTask task) {
            super.onDownloadSuccess(task);
            VideoBean vd = findTask(task);
            if (vd == null) return;
            vd.setProgress(100);
            // State 2 marks completion; the other callbacks use 1 for downloading and 0 for paused
            // or failed.
            vd.setProgressState(2);
            if (task.getM3u8() != null) {
                vd.setLocalPath(task.getM3u8().getFilePath());
            }
            MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
            broadcastTask(vd);
            // The entry is removed only after the final update and broadcast. On error or pause it
            // stays, so a later callback for the same URL still finds its record.
            M3U8_TASKS.remove(task.getUrl());
        }

        @Override
        public void onDownloadError(M3u8DownloadTask task, Throwable e) {
            super.onDownloadError(task, e);
            VideoBean vd = findTask(task);
            if (vd == null) return;
            // Progress keeps its last value and only the state drops to 0.
            vd.setProgressState(0);
            MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
            broadcastTask(vd);
        }

        @Override
        public void onDownloadPause(M3u8DownloadTask task) {
            super.onDownloadPause(task);
            VideoBean vd = findTask(task);
            if (vd == null) return;
            vd.setProgressState(0);
            MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
            broadcastTask(vd);
        }
    };

    // 前台服务通知
    public final void showForegroundNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel("有料视频", "有料视频", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("影片正在后台下载，可关闭通知");
        channel.enableLights(false);
        channel.setShowBadge(false);
        channel.enableVibration(false);
        manager.createNotificationChannel(channel);
        
        Notification notification = new Notification.Builder(this)
                .setContentTitle("温馨提示")
                .setContentText("视频正在后台下载，请勿退出APP")
                .setSmallIcon(R.drawable.icon_logo)
                .setAutoCancel(true)
                .setBadgeIconType(Notification.BADGE_ICON_NONE)
                .setChannelId("有料视频")
                .build();
        // Id 4 differs from the id 3 used by the order-check service.
        startForeground(4, notification);
    }

    /**
     * Returns null for a null task, an empty URL, or a URL never registered or already removed.
     */
    public final VideoBean findTask(M3u8DownloadTask task) {
        if (task == null || TextUtils.isEmpty(task.getUrl())) return null;
        return M3U8_TASKS.get(task.getUrl());
    }

    public final boolean isMp4Url(String url) {
        if (TextUtils.isEmpty(url)) return false;
        boolean result = url.toLowerCase().contains(".mp4");
        return result;
    }

    /**
     * Sends the whole record under data, the same key onStartCommand reads.
     */
    public final void broadcastTask(VideoBean vd) {
        if (vd == null) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", vd);
        intent.putExtras(bundle);
        intent.setAction("video_download");
        ReceiverUtils.sendBroadcast(this, intent);
    }

    /**
     * Stores the chosen URL as videoPath and download, so the saved record points at what is
     * actually fetched, even when that URL came from the url extra.
     */
    public final void startM3u8Download(VideoBean vd, String url) {
        vd.setVideoPath(url);
        vd.setDownload(url);
        vd.setProgressState(1);
        // The record is placed in M3U8_TASKS before any M3u8Downloader call, so findTask can resolve the very
        // first callback.
        M3U8_TASKS.put(url, vd);
        M3u8Downloader.getInstance().setOnM3u8DownloadListener(m3u8DownloadListener);
        MediaDatabase.getInstance(getApplicationContext()).saveVideo(vd);
        M3u8Utils.prepareUrl(url);
        M3u8Downloader.getInstance().download(url);
    }

    public final void startMp4Download(VideoBean vd, String url) {
        // The file name comes from the record id; for example, id 42 saves to the download dir as
        // 42.mp4. localPath is saved before the download starts.
        String saved = CacheDirUtils.getDownloadDir(this).getAbsolutePath() + "/" + vd.getId() + ".mp4";
        vd.setVideoPath(url);
        vd.setDownload(url);
        vd.setLocalPath(saved);
        vd.setProgressState(1);
        MediaDatabase.getInstance(getApplicationContext()).saveVideo(vd);
        // Each start creates its own task and listener around vd and url. Every handled callback
        // first compares the task URL with url, so events for other URLs leave this record
        // untouched.
        FileDownloader.getImpl().create(url).addHeader("referer", "www.video-site.example").addHeader("user_agent", "Mozilla/5.0 (Linux;Android 8.0.0;SM-G955U Build/R16NW)AppleWebKit/537.36(KHTML,likeGecko)Chrome/139.0.0.0MobileSafari/537.36").setPath(saved).setListener(new FileDownloadListener() {
            @Override
            public void completed(BaseDownloadTask task) {
                if (!TextUtils.equals(task.getUrl(), url)) return;
                vd.setProgress(100);
                vd.setProgressState(2);
                // The target path reported by the task replaces the path set before the start.
                vd.setLocalPath(task.getTargetFilePath());
                MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
                broadcastTask(vd);
            }

            @Override
            public void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (!TextUtils.equals(task.getUrl(), url)) return;
                vd.setProgress(computePercent(soFarBytes, totalBytes));
                vd.setProgressState(0);
                vd.setLocalPath(task.getTargetFilePath());
                MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
                broadcastTask(vd);
            }

            @Override
            public void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if (!TextUtils.equals(task.getUrl(), url)) return;
                vd.setProgress(computePercent(soFarBytes, totalBytes));
                vd.setProgressState(1);
                vd.setLocalPath(task.getTargetFilePath());
                MediaDatabase.getInstance(getApplicationContext()).updateVideo(vd);
                broadcastTask(vd);
            }

            // Pending and warn events leave the record unchanged.
            @Override
            public void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                if (!TextUtils.equals(task.getUrl(), url)) return;
                vd.setProgressState(0);
                // An empty target path keeps the path stored earlier instead of clearing it.
                if (!TextUtils.isEmpty(task.getTargetFilePath())) {
                    vd.setLocalPath(task.getTargetFilePath());
                }
                MediaDatabase.getInstance(ShiPingXiaZaiService.this).updateVideo(vd);
                broadcastTask(vd);
            }
        }).start();
    }


}
