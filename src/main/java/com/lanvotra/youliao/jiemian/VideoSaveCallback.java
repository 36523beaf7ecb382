/*
 * Mirrors ImageSaveCallback for VideoDownloadUtil, driving the same download panel in
 * AiResultActivity through its static getters and runOnUiThread. Success sets the bar to 100 and
 * names only the saved file in its toast. Errors print the stack trace, reset the bar to 0 and
 * show the message. Both outcomes hide the panel.
 */
package com.lanvotra.youliao.jiemian;

import android.view.View;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.gonggong.utils.VideoDownloadUtil;

/**
 * 视频保存回调
 */
public class VideoSaveCallback implements VideoDownloadUtil.DownloadCallback {
    final AiResultActivity activity;

    public VideoSaveCallback(AiResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VideoDownloadUtil.DownloadResult result) {
        activity.runOnUiThread(() -> {
            ToastUtils.show(activity, "视频保存成功\n" + result.fileName);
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
            // A negative value shows "下载中" with the bar fixed at 50; any value from 0 up is shown
            // as that percentage.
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
