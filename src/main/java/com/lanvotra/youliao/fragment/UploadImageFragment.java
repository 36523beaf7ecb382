/*
 * Lets the user pick one image from the system document picker and choose one of four processing
 * types. The image is then sent through DownloadPresenter after a coin balance check against the
 * price from the "coin" argument. The picked Uri in imageUri is the shared state: onActivityResult
 * sets it and shows a preview, resetUpload clears it, and confirm stops while it is null. If the
 * stored balance is below the price, a dialog offers the payment screen. Otherwise a loading
 * dialog stays up until setFlagAt reports success or updateLabel reports a message.
 */
package com.lanvotra.youliao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotra.youliao.gonggong.utils.DialogFactory;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;
import com.lanvotra.youliao.gonggong.utils.NumberUtils;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ToastUtils;
import com.lanvotra.youliao.jiemian.YLZFActivity;
import com.lanvotra.youliao.jilei.BaseFragment;
import com.lanvotra.youliao.jilei.GlideHelper;
import com.lanvotra.youliao.presenter.DownloadPresenter;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;

import app.contract.FlagIndexListener;

import com.lanvotra.youliao.R;

public class UploadImageFragment extends BaseFragment<DownloadPresenter> implements FlagIndexListener, View.OnClickListener {

    private RelativeLayout uploadImageLayout;
    private LinearLayout uploadLayout;
    private ImageView uploadIv;
    private ImageView deleteIv;
    private ImageView demoIv;
    private RadioGroup radioGroup;
    private TextView priceTv;
    private TextView confirmTv;
    private ImageView videoView;
    private String coin;// 商品金额
    /**
     * Processing type sent with the upload: 0 to 3 for the four radio buttons, and 0 until one is
     * checked.
     */
    private int aiType = 0;
    private Uri imageUri;
    /**
     * Created on first use by showCoinDialog and reused after that.
     */
    private MyChooseDialog chooseDialog;

    @Override
    public void setFlagAt(int flag, Boolean show) {
        ToastUtils.showToast(getActivity(), "图片上传成功~");
        resetUpload();
        dismissLoading();
    }

    @Override
    public void updateLabel(int message, String caption) {
        // Posting through a Handler on the main Looper runs the dismissal and the toast on the UI
        // thread, whatever thread calls this method. The -1 message code is never read.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideProgress(UploadImageFragment.this);
                ToastUtils.showToast(UploadImageFragment.this.getActivity(), caption);
            }
        }.sendEmptyMessage(-1);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_tuoyi, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            coin = arguments.getString("coin");
        }
        uploadImageLayout = v.findViewById(R.id.id_tuo_uploadImageLayout);
        uploadLayout = v.findViewById(R.id.id_tuo_upload);
        uploadIv = v.findViewById(R.id.id_tuo_uploadIv);
        deleteIv = v.findViewById(R.id.id_tuo_uploadClose);
        demoIv = v.findViewById(R.id.id_tuo_demoIv);
        videoView = v.findViewById(R.id.id_tuo_demoVideo);
        radioGroup = v.findViewById(R.id.id_tuo_radioGroup);
        priceTv = v.findViewById(R.id.id_tuo_price);
        confirmTv = v.findViewById(R.id.id_tuo_confirm);

        ViewGroup.LayoutParams layoutParams = demoIv.getLayoutParams();
        // Two equal columns fill the screen width less 50dp. The height keeps a 3:4
        // width-to-height ratio. For example, a 1080 px screen with dp2px returning 150 gives
        // width 465 and height 620.
        layoutParams.width = (DisplayShareUtils.getScreenWidth(getActivity()) - DisplayShareUtils.dp2px(getActivity(), 50)) / 2;
        layoutParams.height = layoutParams.width * 4 / 3;
        demoIv.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams videoParams = videoView.getLayoutParams();
        videoParams.width = layoutParams.width;
        // The video preview takes the same size, so both samples render at the same dimensions.
        videoParams.height = layoutParams.height;
        videoView.setLayoutParams(videoParams);
        priceTv.setText(coin + "金币");

        uploadLayout.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        deleteIv.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.id_tuo_radio1:
                    aiType = 0;
                    break;
                case R.id.id_tuo_radio2:
                    aiType = 1;
                    break;
                case R.id.id_tuo_radio3:
                    aiType = 2;
                    break;
                case R.id.id_tuo_radio4:
                    aiType = 3;
                    // A checked id outside these four cases leaves aiType unchanged.
                    break;
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that openImagePicker uses. A cancelled pick or missing data
        // leaves the previous image and Uri in place.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            //此uri即为照片的Uri
            imageUri = data.getData();
            if (imageUri != null) {// 选择了图片
                uploadLayout.setVisibility(View.INVISIBLE);
                uploadImageLayout.setVisibility(View.VISIBLE);
                GlideHelper.getGlideForActivity(getActivity()).load(imageUri).into(uploadIv);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tuo_confirm:// 确认
                if (imageUri == null) {
                    ToastUtils.showToast(getActivity(), "请选择要处理的图片~");
                    return;
                }
                // A balance strictly below the price opens the coin dialog. Integer.MAX_VALUE is
                // passed as the fallback, so if that is returned, any lower balance counts as too
                // low. For example, with price "30", a balance of 20 shows the dialog and a
                // balance of 30 starts the upload.
                if (PrefsManager.getCoin() < NumberUtils.parseIntOrDefault(coin, Integer.MAX_VALUE)) {
                    showCoinDialog();
                } else {
                    showLoading("正在上传中，请勿退出！");
                    mPresenter.downloadFile(imageUri, aiType);
                }
                break;
            case R.id.id_tuo_upload: // 上传图片
                openImagePicker();
                break;
            case R.id.id_tuo_uploadClose: // 清除上传图片
                resetUpload();
                break;
        }
    }

    public static void hideProgress(UploadImageFragment fragment) {
        fragment.dismissLoading();
    }

    /**
     * Clears the Uri and the Glide image in the preview, then shows the upload prompt again. Both
     * the close icon and a successful upload call it.
     */
    private void resetUpload() {
        imageUri = null;
        GlideHelper.getGlideForActivity(getActivity()).clear(uploadIv);
        uploadLayout.setVisibility(View.VISIBLE);
        uploadImageLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * 金币不足
     */
    private void showCoinDialog() {
        if (chooseDialog == null) {
            chooseDialog = DialogFactory
                    .createChooseDialog(getActivity(), "温馨提示", "您当前的金币余额不足,请您充值金币后再使用.或者充值会员赠送金币~"
                            , "充值金币", "开通会员", v -> { // 充值金币
                                // Type 2 goes with the coin recharge button and type 1 with the
                                // membership button; the value is sent to YLZFActivity as the
                                // "type" extra.
                                openPayPage(2);
                            }, v1 -> { // 开通会员
                                openPayPage(1);
                            });
        }
        chooseDialog.show();
    }

    /**
     * 打开充值页面
     */
    private void openPayPage(int type) {
        Intent intent = new Intent(getActivity(), YLZFActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        // Closes the dialog after launching the payment screen, so it is no longer showing when
        // the user returns.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    @Override
    public DownloadPresenter createPresenter() {
        return new DownloadPresenter();
    }

    /**
     * 打开图库选择图片
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, 1000);
    }

}
