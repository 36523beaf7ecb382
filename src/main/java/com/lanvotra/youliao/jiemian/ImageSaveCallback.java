/*
 * Turns ImageSaver's start, progress, success and error events into updates of AiResultActivity's
 * download panel, reaching the views through the activity's static getters. Each handler uses
 * runOnUiThread, which runs at once on the UI thread and posts otherwise, so the updates work
 * whichever thread ImageSaver reports from. Both success and error hide the panel again.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;

import com.lanvotra.youliao.gonggong.utils.ImageSaver;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;

/**
 * 图片保存回调
 */
public class ImageSaveCallback implements ImageSaver.ImageSaveListener {
    final AiResultActivity activity;

    public ImageSaveCallback(AiResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ImageSaver.ImageSaveResult result) {
        activity.runOnUiThread(() -> {
            // The success toast lists the saved file's name, MIME type, URI and absolute path on
            // separate lines.
            String info = "保存成功\n"
                    + "fileName=" + result.fileName + "\n"
                    + "mimeType=" + result.mimeType + "\n"
                    + "uri=" + result.uri + "\n"
                    + "path=" + result.absolutePath;
            ToastUtils.show(activity, info);
            AiResultActivity.getProgressBar(activity).setProgress(100);
            AiResultActivity.getDownloadTv(activity).setText("下载完成");
            AiResultActivity.getDownloadLayout(activity).setVisibility(View.GONE);
        });
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        activity.runOnUiThread(() -> {
            AiResultActivity.getProgressBar(activity).setProgress(0);
            AiResultActivity.getDownloadTv(activity).setText("下载出错");
            AiResultActivity.getDownloadLayout(activity).setVisibility(View.GONE);
            ToastUtils.show(activity, "保存失败: " + throwable.getMessage());
        });
    }

    @Override
    public void onProgress(int progress) {
        activity.runOnUiThread(() -> {
            // A negative value is shown as an unknown amount: "下载中" with the bar fixed at 50; 40
            // shows "已下载40%" with the bar at 40.
            if (progress >= 0) {
                AiResultActivity.getDownloadTv(activity).setText("已下载" + progress + "%");
                AiResultActivity.getProgressBar(activity).setProgress(progress);
            } else {
                AiResultActivity.getDownloadTv(activity).setText("下载中");
                AiResultActivity.getProgressBar(activity).setProgress(50);
            }
        });
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(() -> {
            AiResultActivity.getDownloadTv(activity).setText("开始下载");
            AiResultActivity.getProgressBar(activity).setProgress(0);
        });
    }
}
