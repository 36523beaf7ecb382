/*
 * Lets the user pick an image through the system document picker, previews it beside a demo image,
 * and uploads it with the demo path once the coin balance covers the price. The price and demo
 * path come from the launching Intent's "coin" and "path" extras. imageUri holds the pick between
 * onActivityResult and the confirm tap; resetUpload clears it and restores the empty upload slot,
 * both from the close button and after setFlag reports success. When the balance is short, a
 * reused dialog offers two recharge routes into YLZFActivity.
 */
package com.lanvotra.youliao.jiemian;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contract.FlagLabelListener;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.ImageLoader;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.StatusBarUtils;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jilei.BaseActivity;
import com.lanvotra.youliao.jilei.GlideHelper;
import com.lanvotra.youliao.presenter.UriPresenter;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

/**
 * 图片换脸页面
 */
public class AiImageActivity extends BaseActivity<UriPresenter> implements FlagLabelListener, View.OnClickListener {

    private TextView titleTv;
    private String demoPath;
    /**
     * Price kept as the raw extra string; it is shown as text and parsed only for the balance
     * check.
     */
    private String coin;
    private ImageView demoIv;
    private ImageView uploadIv;
    private ImageView deleteIv;
    private RelativeLayout uploadImageLayout;
    private TextView priceTv;
    private TextView confirmTv;
    private LinearLayout uploadLayout;
    private MyChooseDialog chooseDialog;

    @Override
    public UriPresenter createPresenter() {
        return new UriPresenter();
    }

    @Override
    public void updateLabel(int tag, String status) {
        ToastUtils.show(this,status);
    }

    /**
     * Request code 1000 is matched in onActivityResult; CATEGORY_OPENABLE limits the picker to
     * image content that can be opened as a stream.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 1000);
    }


    @Override
    public void init() {
        coin = getIntent().getStringExtra("coin");
        demoPath = getIntent().getStringExtra("path");
        setContentView(R.layout.activitiy_ai_image);
        StatusBarUtils.setTransparentStatusBarWithColor(this, findViewById(R.id.id_tabBar), R.color.otg_bg);
        findViewById(R.id.id_layout_activity_bar_back).setOnClickListener(v -> this.finish());
        titleTv =  findViewById(R.id.id_layout_activity_bar_title1);
        titleTv.setText("图片换脸");
        demoIv = findViewById(R.id.id_ai_img_iv);
        uploadIv = findViewById(R.id.id_ai_img_uploadIv);
        deleteIv = findViewById(R.id.id_ai_img_uploadClose);
        uploadImageLayout = findViewById(R.id.id_ai_img_uploadImageLayout);
        uploadLayout = findViewById(R.id.id_ai_img_upload);
        priceTv = findViewById(R.id.id_ai_img_price);
        confirmTv = findViewById(R.id.id_ai_img_confirm);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) demoIv.getLayoutParams();
        // Half the screen width at a 16:9 portrait ratio, e.g. a 1080 px screen gives width 540
        // and height 540 * 16 / 9 = 960; multiplying before dividing keeps integer precision.
        layoutParams.width = DisplayShareUtils.getScreenWidth(this) / 2;
        layoutParams.height = layoutParams.width * 16 / 9;
        demoIv.setLayoutParams(layoutParams);
        ImageLoader.loadRoundedImage(demoIv, demoPath, 5);
        priceTv.setText(coin + "金币");
        uploadLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
    }

    /**
     * Null means no image is selected, which blocks the confirm action.
     */
    private Uri imageUri;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no data or Uri leaves the
        // current selection unchanged.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                imageUri = data.getData();
                if (imageUri != null) {
                    // INVISIBLE rather than GONE keeps the slot's space in the layout while the
                    // preview takes its place.
                    uploadLayout.setVisibility(View.INVISIBLE);
                    uploadImageLayout.setVisibility(View.VISIBLE);
                    GlideHelper.getGlideForActivity(this).load(imageUri).into(uploadIv);
                }
            }
        }
    }

    private void resetUpload() {
        imageUri = null;
        // Clearing the Glide target removes the preview and stops a pending load from filling it
        // later.
        GlideHelper.getGlideForActivity(AiImageActivity.this).clear(uploadIv);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadImageLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ai_img_upload:
                openImagePicker();
                break;
            case R.id.id_ai_img_confirm:
                // Checks run in order: an image must be picked, then the balance must reach the
                // price, and only then does the upload start.
                if (imageUri == null) {
                    ToastUtils.show(this,"请选择要处理的图片!");
                } else {
                    // If the parsed price falls back to the Integer.MAX_VALUE default, every
                    // balance below that value opens the coin dialog instead of uploading.
                    if (PrefsManager.getCoin() < NumberUtils.parseIntOrDefault(coin,Integer.MAX_VALUE)) {
                        showCoinDialog();
                    } else {
                        // The loading dialog is closed in setFlag after a successful upload.
                        showLoading("正在上传中，请勿退出！");
                        mPresenter.upload(demoPath,imageUri);
                    }

                }
                break;
            case R.id.id_ai_img_uploadClose:
                resetUpload();
                break;
        }
    }

    @Override
    public void setFlag(int position, Boolean resultObject) {
        ToastUtils.show(this,"图片上传成功~");
        // A successful upload clears the selection so the next task starts from an empty slot.
        resetUpload();
        dismissLoading();
    }


    private void showCoinDialog() {
        // The dialog is built once and reused; its first button opens recharge type 2 and its
        // second type 1.
        if (chooseDialog == null) {
            chooseDialog = DialogFactory.createChooseDialog(this, "温馨提示", "您当前的金币余额不足,请您充值金币后再使用.或者充值会员赠送金币~", "充值金币", "开通会员", v -> openRecharge(2), v -> openRecharge(1));
        }
        chooseDialog.show();
    }

    private void openRecharge(int type) {
        Intent intent = new Intent(this, YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        // The dialog is dismissed after starting recharge so it is not still open when the user
        // returns.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips the resize when a configuration change arrives before init has found the view.
        if (demoIv == null) return;
        // 重新计算布局尺寸
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) demoIv.getLayoutParams();
        layoutParams.width = DisplayShareUtils.getScreenWidth(this) / 2;
        layoutParams.height = layoutParams.width * 16 / 9;
        demoIv.setLayoutParams(layoutParams);
    }

}
