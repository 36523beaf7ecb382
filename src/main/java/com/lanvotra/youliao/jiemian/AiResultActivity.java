/*
 * Shows the result of an AI task passed in the "bean" extra and lets the user save it to the
 * device. Task types 3 and 4 play in the VideoView, and any other type is shown in the ImageView.
 * Tapping the "保存" title text checks storage permission, shows the download panel and passes the
 * URL to ImageSaver or VideoDownloadUtil. ImageSaveCallback and VideoSaveCallback then update that
 * panel through the static getters. If permission must be requested first,
 * onRequestPermissionsResult resumes the same save once it is granted.
 */
package com.lanvotra.youliao.jiemian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.bofangqi.ui.BasicControlView;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.ImageSaver;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.StoragePermissionUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.gonggong.utils.VideoDownloadUtil;
import com.lanvotra.youliao.jilei.ActivityNavigator;
import com.lanvotra.youliao.jilei.ContextWrapFragmentActivity;

import app.bean.TaskResultBean;

import com.lanvotra.youliao.R;

public class AiResultActivity extends ContextWrapFragmentActivity {
    private ImageView imageView;
    private VideoView videoView;
    private TextView titleTv, title2, downloadTv;
    private LinearLayout downloadLayout;
    private ProgressBar progressBar;
    private TaskResultBean bean;
    /**
     * Set once in onCreate and read by both save paths to pick the video or image URL and the
     * wording of the denial toast.
     */
    private boolean isVideo;

    /**
     * These getters let the save callbacks reach the private download views; they return null
     * before onCreate finds the views or after a redirect.
     */
    public static LinearLayout getDownloadLayout(AiResultActivity activity) {
        return activity.downloadLayout;
    }

    public static TextView getDownloadTv(AiResultActivity activity) {
        return activity.downloadTv;
    }

    public static ProgressBar getProgressBar(AiResultActivity activity) {
        return activity.progressBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a redirect the saved state is dropped and no view is looked up, which is why the
        // lifecycle methods below check videoView for null.
        if (ActivityNavigator.shouldRedirect(savedInstanceState)) {
            super.onCreate(null);
            ActivityNavigator.redirectToYLQDY2(this);
            return;
        }
        super.onCreate(savedInstanceState);
        // The intent must carry a parcelable "bean"; its task type is read below with no null
        // check.
        bean = getIntent().getParcelableExtra("bean");
        setContentView(R.layout.activitiy_ai_result);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);

        final AiResultActivity activity = this;
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> activity.finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("Ai报告");

        title2 = findViewById(R.id.id_layout_activity_bar_title2);
        title2.setText("保存");
        imageView = findViewById(R.id.id_ai_result_iv);
        videoView = findViewById(R.id.id_ai_result_video);
        downloadTv = findViewById(R.id.id_ai_result_downloadTv);
        downloadLayout = findViewById(R.id.id_ai_result_downloadLayout);
        progressBar = findViewById(R.id.id_ai_result_downloadBar);
        // Example: type 3 gives isVideo true, hides the ImageView and starts the player; type 1
        // hides the VideoView and loads resultImgUrl instead.
        isVideo = bean.getTaskType() == 3 || bean.getTaskType() == 4;
        videoView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        imageView.setVisibility(isVideo ? View.GONE : View.VISIBLE);

        if (!isVideo) {
            ImageLoader.loadDefaultImage(imageView, bean.getResultImgUrl());
        } else {
            initVideoPlayer();
        }

        title2.setOnClickListener(v -> activity.onDownloadClick());
    }

    /**
     * description 保存图片
     */
    public final void saveImage(String imageUrl) {
        // Images go under the "Youliao" directory name with a "YL_" prefix; ImageSaveCallback
        // reports progress back into this activity's download panel.
        ImageSaver.ImageSaveConfig config = new ImageSaver.ImageSaveConfig();
        config.dirName = "Youliao";
        config.fileNamePrefix = "YL_";
        ImageSaver.save(this, imageUrl, config, new ImageSaveCallback(this));
    }

    /**
     * description 保存视频
     */
    public final void saveVideo(String videoUrl) {
        // Same as saveImage but through VideoDownloadUtil, with a "YL_VIDEO_" prefix.
        VideoDownloadUtil.DownloadOptions config = new VideoDownloadUtil.DownloadOptions();
        config.dirName = "Youliao";
        config.fileNamePrefix = "YL_VIDEO_";
        VideoDownloadUtil.download(this, videoUrl, config, new VideoSaveCallback(this));
    }

    public final void initVideoPlayer() {
        BasicControlView controller = new BasicControlView(this);
        controller.setInfo("", "", false);
        videoView.setVideoController(controller);
        videoView.setUrl(bean.getResultVideoUrl());
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 2001 is handled. A grant repeats onDownloadClick's save branch behind
        // a bean null check; a denial only shows a toast naming video or image.
        if (requestCode == 2001) {
            if (StoragePermissionUtils.isPermissionGranted(grantResults)) {
                if (bean != null) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    if (isVideo) {
                        saveVideo(bean.getResultVideoUrl());
                    } else {
                        saveImage(bean.getResultImgUrl());
                    }
                }
            } else {
                ToastUtils.showLong(this, "没有存储权限，无法保存" + (isVideo ? "视频" : "图片"));
            }
        }
    }

    /**
     * Without permission it only asks for it and returns, and the save resumes in
     * onRequestPermissionsResult. With permission, the panel is shown before saving so the
     * callbacks' progress is visible.
     */
    public final void onDownloadClick() {
        if (!StoragePermissionUtils.hasStoragePermission(this)) {
            StoragePermissionUtils.requestStoragePermission(this);
            return;
        }
        downloadLayout.setVisibility(View.VISIBLE);
        if (isVideo) {
            saveVideo(bean.getResultVideoUrl());
        } else {
            saveImage(bean.getResultImgUrl());
        }
    }
}
