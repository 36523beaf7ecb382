/*
 * Prepares a face-swap request for one video. It previews the video from the "video" extra and
 * lets the user pick an image and one of two modes, each with its own coin price. Picking goes
 * through the system document picker and returns in onActivityResult. Confirming checks the image
 * and the coin balance, then asks UploadPresenter to upload; setFlag reports the finished upload
 * and resets the form. A short balance opens a reusable dialog leading to YLZFActivity.
 */
package com.lanvotra.youliao.jiemian;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotra.youliao.bofangqi.RenderViewFactory;
import com.lanvotra.youliao.bofangqi.PreviewControlView;
import com.lanvotra.youliao.bofangqi.java.player.VideoView;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.GlideHelper;
import com.lanvotra.youliao.presenter.UploadPresenter;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import app.contract.FlagListener;

import app.bean.VideoBean;

import com.lanvotra.youliao.R;

public class AiVideoActivity extends BaseActivity
        implements FlagListener, View.OnClickListener {
    private RadioGroup radioGroup;
    private RelativeLayout uploadImageLayout;
    private LinearLayout uploadLayout;
    private ImageView deleteIv, uploadIv;
    private VideoView videoView;
    private TextView titleTv, priceTv, confirmTv;
    private VideoBean videoBean;
    /**
     * Prices as passed in the intent, shown with "金币" and parsed only when confirming; coin1
     * belongs to type 0 and coin2 to type 2.
     */
    private String coin1, coin2;
    /**
     * Mode sent as the first argument of uploadFile: 0 for the first radio button, 2 for the
     * second.
     */
    private int type = 0;
    private Uri imageUri;
    private MyChooseDialog chooseDialog;

    /**
     * Returns the form to its starting state after an upload or when the picked image is removed:
     * no URI, first mode and its price, empty preview and the upload prompt visible.
     */
    private void resetUpload() {
        imageUri = null;
        type = 0;
        radioGroup.check(R.id.id_ai_video_radio1);
        priceTv.setText(coin1 + "金币");
        GlideHelper.getGlideForActivity(this).clear(uploadIv);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadImageLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public UploadPresenter createPresenter() {
        return new UploadPresenter();
    }

    @Override
    public void updateLabel(int index, String text) {
        ToastUtils.showLong(AiVideoActivity.this, text);
    }

    /**
     * Ignores flag and result: any call is treated as a finished upload, so it shows a toast,
     * clears the form and closes the loading shown in onClick.
     */
    @Override
    public void setFlag(int flag, Boolean result) {
        ToastUtils.showLong(this, "图片上传成功~");
        resetUpload();
        dismissLoading();
    }

    @Override
    public void init() {
        coin1 = getIntent().getStringExtra("coin1");
        coin2 = getIntent().getStringExtra("coin2");
        videoBean = getIntent().getParcelableExtra("video");
        setContentView(R.layout.activitiy_ai_video);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> finish());
        titleTv = findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("视频换脸");
        videoView = findViewById(R.id.id_ai_video_video);
        uploadIv = findViewById(R.id.id_ai_video_uploadIv);
        deleteIv = findViewById(R.id.id_ai_video_uploadClose);
        uploadImageLayout = findViewById(R.id.id_ai_video_uploadImageLayout);
        uploadLayout = findViewById(R.id.id_ai_video_upload);
        priceTv = findViewById(R.id.id_ai_video_price);
        confirmTv = findViewById(R.id.id_ai_video_confirm);

        radioGroup = findViewById(R.id.id_ai_video_radioGroup);
        // An id matching neither button leaves type unchanged, but the price text is still
        // refreshed from the current type.
        radioGroup.setOnCheckedChangeListener((group, checkId) -> {
            switch (checkId) {
                case R.id.id_ai_video_radio1:
                    type = 0;
                    break;
                case R.id.id_ai_video_radio2:
                    type = 2;
                    break;
            }
            priceTv.setText((type == 0 ? coin1 : coin2) + "金币");
        });

        // The player is half the screen width at 9:16 portrait, in integer math: a 1080 px screen
        // gives w = 540 and h = 540 * 16 / 9 = 960. The cast needs the VideoView's parent to be a
        // RelativeLayout.
        int w = DisplayShareUtils.getScreenWidth(this) / 2;
        int h = w * 16 / 9;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = w;
        params.height = h;
        videoView.setLayoutParams(params);

        priceTv.setText(coin1 + "金币");
        initPlayer();
        // 上传图片
        uploadLayout.setOnClickListener(this);
        // 确认换脸
        confirmTv.setOnClickListener(this);
        // 重新上传
        deleteIv.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker request 1000 with RESULT_OK and data is handled; a null URI is stored but
        // keeps the upload prompt showing, so confirm still says no image is chosen.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // 获取选中图片的URI
            imageUri = data.getData();
            if (imageUri != null) {
                uploadLayout.setVisibility(View.INVISIBLE);
                uploadImageLayout.setVisibility(View.VISIBLE);
                GlideHelper.getGlideForActivity(this).load(imageUri).into(uploadIv);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ai_video_upload:
                // 打开相册选择图片
                pickImage();
                break;
            case R.id.id_ai_video_confirm:
                if (imageUri == null) {
                    ToastUtils.showLong(this, "请选择要处理的图片!");
                    return;
                }

                // Example: coin1 "30" with a balance of 20 gives 20 < 30, so the recharge dialog
                // opens and nothing is uploaded. A price that falls back to Integer.MAX_VALUE
                // blocks any balance below that value.
                if (PrefsManager.getCoin() < NumberUtils.parseIntOrDefault(type == 0 ? coin1 : coin2, Integer.MAX_VALUE)) {
                    showCoinDialog();
                    return;
                }

                showLoading("正在上传中，请勿退出！");
                ((UploadPresenter) mPresenter).uploadFile(type, videoBean.getId(), videoBean.getVideoPath(), imageUri);
                break;
            case R.id.id_ai_video_uploadClose:
                resetUpload();
                break;
        }
    }

    /**
     * Double tap toggles play, looping is off, the controller shows the video's cover image, and
     * playback of videoPath starts at once.
     */
    private void initPlayer() {
        PreviewControlView controller = new PreviewControlView(this);
        controller.setVip(true);
        controller.initViews(videoBean.getVideoImage(), "");
        controller.setDoubleTapTogglePlayEnabled(true);
        videoView.setRenderViewFactory(RenderViewFactory.create());
        videoView.setVideoController(controller);
        videoView.setLooping(false);
        videoView.setUrl(videoBean.getVideoPath());
        videoView.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the same half-width 9:16 size from the new screen width, since the activity
        // is not recreated for changes it handles here.
        if (videoView == null) return;
        int w = DisplayShareUtils.getScreenWidth(this) / 2;
        int h = w * 16 / 9;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = w;
        params.height = h;
        videoView.setLayoutParams(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.release();
    }

    @Override
    public void onPause() {
        if (videoView != null) videoView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (videoView != null) videoView.resume();
        super.onResume();
    }

    private void showCoinDialog() {
        // Built on first need and reused; "充值金币" opens recharge with 2 and "开通会员" with 1.
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(
                    this,
                    "温馨提示",
                    "您当前的金币余额不足,请您充值金币后再使用.或者充值会员赠送金币~",
                    "充值金币",
                    "开通会员",
                    view -> openRecharge(2),
                    view -> openRecharge(1));
        }
        chooseDialog.show();
    }

    /**
     * This type parameter shadows the mode field; it only goes into the intent for YLZFActivity,
     * and the dialog is closed after the launch.
     */
    private void openRecharge(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        if (chooseDialog != null && chooseDialog.isShowing()) chooseDialog.dismiss();
    }

    /**
     * description：选择图片
     */
    private void pickImage() {
        // CATEGORY_OPENABLE restricts the picker to documents that can be opened as streams; the
        // result returns to onActivityResult under request code 1000.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置为只选择图片类型
        intent.setType("image/*");
        startActivityForResult(intent, 1000);
    }

}
