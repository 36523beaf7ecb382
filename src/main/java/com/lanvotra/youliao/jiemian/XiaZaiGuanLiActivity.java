package com.lanvotra.youliao.jiemian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.bean.VideoBean;
import app.contract.ListReceiver;
import app.db.MediaDatabase;

import com.lanvotra.youliao.fuwu.ShiPingXiaZaiService;
import com.lanvotra.youliao.gonggong.utils.CacheDirUtils;
import com.lanvotra.youliao.gonggong.utils.NotificationPermission;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.presenter.ContextLoadPresenter;
import com.lanvotra.youliao.adapter.DownloadAdapter;

import com.liulishuo.filedownloader.FileDownloader;
import com.support.m3u8downloader.M3u8Downloader;

import download.DownloadFileUtils;

import java.io.File;
import java.util.ArrayList;

import com.lanvotra.youliao.R;

/**
 * Download manager screen. It lists stored videos, starts or pauses their downloads, and applies
 * the progress broadcasts from the download service to the list, the database and the rows.
 */
public class XiaZaiGuanLiActivity extends BaseActivity implements ListReceiver, DownloadAdapter.DownloadListener {
    private ArrayList<VideoBean> arrayList = new ArrayList<>();
    private DownloadAdapter adapter;
    private boolean receiverRegistered;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView titleTv;

    // 接收下载服务发出的进度广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            Bundle bundle = intent.getExtras();
            if (bundle == null) return;

            // Reads the "data" key, the same key startDownloadService uses for the bean. Updates
            // are matched by id, so one with no id is dropped.
            VideoBean update = bundle.getParcelable("data");
            if (update == null || TextUtils.isEmpty(update.getId())) return;

            for (int i = 0; i < arrayList.size(); i++) {
                VideoBean old = arrayList.get(i);
                if (!TextUtils.equals(old.getId(), update.getId())) continue;

                // Copies the fields onto the list's own object rather than replacing it, so the
                // adapter keeps the same instance. The result is then persisted.
                old.setProgress(update.getProgress());
                old.setProgressState(update.getProgressState());
                old.setLocalPath(update.getLocalPath());
                old.setDownload(update.getDownload());

                MediaDatabase.getInstance(XiaZaiGuanLiActivity.this).updateVideo(old);
                if (adapter != null) {
                    // Sends a payload change. Change animations are off (see init), so frequent
                    // progress updates do not make the row flash.
                    adapter.notifyItemChanged(i, "payload_progress");
                }
                // Only the first item with a matching id is updated.
                break;
            }
            updateEmptyView();
        }
    };

    @Override
    public ContextLoadPresenter createPresenter() {
        return new ContextLoadPresenter();
    }

    @Override
    public void reportError(String errorMsg) {
        ToastUtils.show(this, errorMsg);
        updateEmptyView();
    }

    /**
     * Swallows every exception, so a failed delete leaves the file in place without notice.
     */
    public final void deleteFileQuietly(File file) {
        try {
            if (file != null && file.exists()) file.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the saved file and its temp companion. An empty path does nothing.
     */
    public final void deleteDownloadFiles(String savePath) {
        if (TextUtils.isEmpty(savePath)) return;
        deleteFileQuietly(new File(savePath));
        deleteFileQuietly(new File(DownloadFileUtils.getTempPath(savePath)));
    }

    @Override
    public void onCancelClick(VideoBean bean) {
        if (bean == null) return;
        if (isMp4(bean)) {
            if (!TextUtils.isEmpty(bean.getDownload())) {
                FileDownloader.getImpl().clear(getDownloadId(bean), getSavePath(bean));
            }
            deleteDownloadFiles(bean.getLocalPath());
        } else {
            if (!TextUtils.isEmpty(bean.getDownload())) {
                M3u8Downloader.getInstance().cancelAndDelete(bean.getDownload(), null);
            }
        }
        MediaDatabase.getInstance(this).deleteVideo(bean.getId());
        // Removes by equals(), while indexOfItem matches by id.
        arrayList.remove(bean);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Returns -1 for a null bean, an empty id, or no match.
     */
    public final int indexOfItem(VideoBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getId())) return -1;
        for (int i = 0; i < arrayList.size(); i++) {
            if (TextUtils.equals(bean.getId(), arrayList.get(i).getId())) return i;
        }
        return -1;
    }

    @Override
    public void setList(ArrayList data) {
        arrayList.clear();
        if (data != null) arrayList.addAll(data);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Derived from url and save path. A bean whose localPath changes therefore maps to a different
     * task id.
     */
    public final int getDownloadId(VideoBean bean) {
        return DownloadFileUtils.generateId(bean.getDownload(), getSavePath(bean));
    }

    /**
     * Prefers the stored local path. Otherwise the path is the video dir plus "/" + id + ".mp4",
     * e.g. id "42" gives ".../42.mp4". Without an id, the current millis are used, so repeated
     * calls give different paths.
     */
    public final String getSavePath(VideoBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getLocalPath())) return bean.getLocalPath();
        String name = bean == null || TextUtils.isEmpty(bean.getId())
                ? String.valueOf(System.currentTimeMillis())
                : bean.getId();
        File dir = CacheDirUtils.getDownloadDir(this);
        return dir.getAbsolutePath() + "/" + name + ".mp4";
    }

    /**
     * Case-insensitive substring test: "a.MP4?x=1" counts, as does any url containing ".mp4"
     * anywhere.
     */
    public final boolean isMp4(VideoBean bean) {
        return bean != null
                && !TextUtils.isEmpty(bean.getDownload())
                && bean.getDownload().toLowerCase().contains(".mp4");
    }

    public final void startDownloadService(VideoBean bean, String url) {
        Intent intent = new Intent(this, ShiPingXiaZaiService.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", bean);
        // The url is only added when non-empty. onDownloadClick passes null for non-mp4 items.
        if (!TextUtils.isEmpty(url)) bundle.putString("url", url);
        intent.putExtras(bundle);

        NotificationPermission.requestNotificationPermission(this);
        // From Android O on, a background start needs startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Does nothing until init has bound emptyView.
     */
    public final void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_download_manager);

        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        // 初始化视图
        recyclerView = findViewById(R.id.id_activity_download_recycler);
        emptyView = findViewById(R.id.id_empty);
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);

        // 设置标题
        titleTv.setText("离线管理");

        // 返回按钮
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());

        // 适配器
        adapter = new DownloadAdapter(this, arrayList);
        adapter.setOnDownloadManagerClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 禁用条目变更动画
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator())
                    .setSupportsChangeAnimations(false);
        }

        // Results from loadData arrive through setList.
        recyclerView.setAdapter(adapter);

        // 加载数据
        ((ContextLoadPresenter) mPresenter).loadData(this);

        // 注册广播，接收下载进度更新
        IntentFilter filter = new IntentFilter();
        filter.addAction("video_download");
        ReceiverUtils.registerReceiver(this, receiver, filter);
        // This flag limits onDestroy to one unregister attempt.
        receiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 按需取消注册
        if (receiver != null && receiverRegistered) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiverRegistered = false;
        }
    }

    @Override
    public void onPauseClick(VideoBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getDownload())) {
            ToastUtils.show(this, "下载地址异常");
            return;
        }

        // Status 1 is treated as downloading, so a click pauses and sets 0. Any other status
        // starts the download and sets 1. Later broadcasts overwrite this local value.
        if (bean.getProgressState() == 1) {
            // 停止下载
            if (isMp4(bean)) {
                FileDownloader.getImpl().pause(getDownloadId(bean));
            } else {
                M3u8Downloader.getInstance().pause(bean.getDownload());
            }
            bean.setProgressState(0);
        } else {
            // 开始下载
            if (isMp4(bean)) {
                startDownloadService(bean, bean.getDownload());
            } else {
                startDownloadService(bean, null);
            }
            bean.setProgressState(1);
        }

        MediaDatabase.getInstance(this).updateVideo(bean);

        int index = indexOfItem(bean);
        if (index >= 0) {
            adapter.notifyItemChanged(index, "payload_progress");
        }
    }
}
