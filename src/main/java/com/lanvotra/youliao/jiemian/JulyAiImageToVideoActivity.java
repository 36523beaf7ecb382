/*
 * Lets the user pick an image, show it beside a looping demo video and its cover, and submit both
 * through ImageUploadPresenter once the coin balance covers the price. init reads the
 * MediaItemBean and the price string from the intent extras, sizes the three media views and
 * starts the demo. onClick drives picking, submitting and clearing. The chosen image lives only in
 * imageUri, which onActivityResult sets and resetUpload clears, and the confirm button checks it
 * first. The presenter answers through setFlag or updateLabel, and both dismiss the loading
 * dialog.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotra.youliao.bofangqi.PreviewControlView;
import com.lanvotra.youliao.bofangqi.RenderViewFactory;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.GlideHelper;
import com.lanvotra.youliao.presenter.ImageUploadPresenter;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import app.contract.FlagTextListener;

import app.bean.MediaItemBean;

import com.lanvotra.youliao.R;

public class JulyAiImageToVideoActivity extends BaseActivity<ImageUploadPresenter> implements FlagTextListener, View.OnClickListener {
    private MediaItemBean bean;
    /**
     * The price as text; it starts as "0" and is replaced by the "coin" extra whenever an extras
     * bundle exists.
     */
    String coin = "0";

    private TextView titleTv;
    private RelativeLayout uploadImageLayout;
    private LinearLayout uploadLayout;
    private ImageView uploadIv;
    private ImageView deleteIv;
    private ImageView demoIv;
    private VideoView videoView;
    private TextView priceTv;
    private TextView confirmTv;
    private TextView hintTv;

    private Uri imageUri;
    private MyChooseDialog chooseDialog;

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bean = bundle.getParcelable("bean");
            coin = bundle.getString("coin");
        }
        setContentView(R.layout.activitiy_ai_image_to_video);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.them_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("图生成视频");

        uploadImageLayout = findViewById(R.id.id_tuo_uploadImageLayout);
        uploadLayout = findViewById(R.id.id_tuo_upload);
        uploadIv = findViewById(R.id.id_tuo_uploadIv);
        deleteIv = findViewById(R.id.id_tuo_uploadClose);
        demoIv = findViewById(R.id.id_tuo_demoIv);
        videoView = findViewById(R.id.id_tuo_demoVideo);
        priceTv = findViewById(R.id.id_tuo_price);
        confirmTv = findViewById(R.id.id_tuo_confirm);
        hintTv = findViewById(R.id.id_tuo_titleTv);

        int screenWidth = DisplayShareUtils.getScreenWidth(this);
        // Two columns share the width left after 95dp of margins, at a 3:4 width-to-height ratio.
        // For example, on a 1080px screen where 95dp is 285px, the width is (1080-285)/2 = 397 and
        // the height is 397*4/3 = 529 after integer division.
        int imageWidth = (screenWidth - DisplayShareUtils.dp2px(this, 95.0F)) / 2;
        int imageHeight = imageWidth * 4 / 3;

        setViewSize(demoIv, imageWidth, imageHeight);
        setViewSize(videoView, imageWidth, imageHeight);
        setViewSize(uploadIv, imageWidth, imageHeight);
        priceTv.setText(coin + "金币");
        hintTv.setText(bean.getTitle());

        uploadLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);

        ImageLoader.loadRoundedImage(demoIv, bean.getImagePath(), 5);
        playDemoVideo();
    }

    /**
     * Returns the screen to its empty state: drops the URI, clears Glide's load into the preview
     * so no stale image remains, and swaps the two layouts back.
     */
    private void resetUpload() {
        imageUri = null;
        GlideHelper.getGlideForActivity(this).clear(uploadIv);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadImageLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * The controller is set to VIP with double-tap play toggling disabled. With looping on, the
     * demo replays until onPause pauses it or onDestroy releases it.
     */
    private void playDemoVideo() {
        PreviewControlView controlView = new PreviewControlView(this);
        controlView.setVip(true);
        controlView.initViews(bean.getImagePath(), "");
        controlView.setDoubleTapTogglePlayEnabled(false);

        videoView.setRenderViewFactory(RenderViewFactory.create());
        videoView.setVideoController(controlView);
        videoView.setLooping(true);
        videoView.setUrl(bean.getVideoPath());
        videoView.start();
    }

    private void showCoinDialog() {
        // Built once and reused on later taps; the first listener opens the pay page with type 2
        // and the second with type 1.
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(this, "温馨提示",
                    "您当前的金币余额不足,请您充值金币后再使用.或者充值会员赠送金币~", "充值金币", "开通会员",
                    v -> openPayPage(2),
                    v -> openPayPage(1));
        }
        chooseDialog.show();
    }

    private void openPayPage(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        // The dialog is dismissed after the pay activity starts, so it is no longer showing when
        // the user comes back to this screen.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    /**
     * Request code 1000 must match the check in onActivityResult; the picker is limited to
     * openable image content.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data or URI, leaves the current selection
        // untouched.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null) {
                imageUri = data.getData();
                if (imageUri != null) {
                    uploadLayout.setVisibility(View.INVISIBLE);
                    uploadImageLayout.setVisibility(View.VISIBLE);
                    GlideHelper.getGlideForActivity(this).load(imageUri).into(uploadIv);
                }
            }
        }
    }

    /**
     * Does nothing for a null view or one without layout params, so it relies on the params that
     * inflation already set.
     */
    public final void setViewSize(View view, int width, int height) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tuo_upload:
                pickImage();
                break;
            case R.id.id_tuo_confirm:
                if (imageUri == null) {
                    ToastUtils.showMessage(this, "请选择要处理的图片~");
                } else if (PrefsManager.getCoin() < NumberUtils.parseIntOrDefault(coin, Integer.MAX_VALUE)) {
                    showCoinDialog();
                } else {
                    showLoading("正在上传中，请勿退出！");
                    // Sends the image id, the demo video path and the picked URI; the loading
                    // dialog stays up until setFlag or updateLabel dismisses it.
                    mPresenter.uploadImage(bean.getImageId(), bean.getVideoPath(), imageUri);
                }
                break;
            case R.id.id_tuo_uploadClose:
                resetUpload();
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guards against a configuration change that arrives before init has found the views; the
        // sizes are then recomputed for the new screen width.
        if (demoIv == null) {
            return;
        }
        int screenWidth = DisplayShareUtils.getScreenWidth(this);
        int imageWidth = (screenWidth - DisplayShareUtils.dp2px(this, 95.0F)) / 2;
        int imageHeight = imageWidth * 4 / 3;

        setViewSize(demoIv, imageWidth, imageHeight);
        setViewSize(videoView, imageWidth, imageHeight);
        setViewSize(uploadIv, imageWidth, imageHeight);
    }

    @Override
    public void onPause() {
        // Pause and resume are applied to the video before the superclass calls, while release
        // waits until after super.onDestroy.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoView != null) {
            videoView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void updateLabel(int code, String message) {
        // Posted to the main looper so dismissing the dialog and showing the toast run on the UI
        // thread; the code argument is ignored and only the message is shown.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                ToastUtils.showMessage(JulyAiImageToVideoActivity.this, message);
            }
        }.sendEmptyMessage(-1);
    }

    @Override
    public ImageUploadPresenter createPresenter() {
        return new ImageUploadPresenter();
    }

    @Override
    public void setFlag(int code, Boolean b) {
        // The code and flag arguments are ignored; any call counts as success and clears the
        // selection for another upload.
        ToastUtils.showMessage(this, "图片上传成功~");
        resetUpload();
        dismissLoading();
    }

}
