/*
 * Builds the app's styled dialogs through static factories that create a dialog class with the
 * shared MyDialog style, wire in the caller's text and callbacks, set how it can be dismissed, and
 * return it without showing it. showStoragePermissionTip is the exception, since it shows its own
 * dialog. The identity-card builder is the largest path. It parses a comma-separated account
 * string, fills a text summary and a QR image, and attaches a save handler. That handler walks a
 * permission sequence, which can reach showStoragePermissionTip, before rendering the dialog's
 * content view to an image.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import app.bean.ApiUrls;
import qrcode.QrCodeEncoder;

import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.callback.StringCallback;
import com.lanvotra.youliao.zidingyi.dialog.GetVipDialog;
import com.lanvotra.youliao.zidingyi.dialog.LoadingDialog;
import com.lanvotra.youliao.zidingyi.dialog.MyChooseDialog;
import com.lanvotra.youliao.zidingyi.dialog.MyOneButtonDialog;
import com.lanvotra.youliao.zidingyi.dialog.NoticeDialog;
import com.lanvotra.youliao.zidingyi.dialog.OrderCheckDialog;
import com.lanvotra.youliao.zidingyi.dialog.UpdateDialog;

import java.io.IOException;

import com.lanvotra.youliao.R;

/**
 * 弹窗工厂（自定义弹窗静态工厂方法类）
 * DialogFactory
 */
public class DialogFactory {

    /**
     * 自定义选择对话框【通用型弹窗】
     */
    public static MyChooseDialog createChooseDialog (Context ctx, String title, String message, String ok, String clean, DialogOkCallback okCb, DialogCancelCallback cancelCb) {
        MyChooseDialog dialog = new MyChooseDialog (ctx, R.style.MyDialog);
        dialog.setMessage (message);
        dialog.setTitle (title);
        dialog.setOkOnclickListener (ok, okCb);
        dialog.setCancelOnclickListener (clean, cancelCb);
        // Back key may dismiss this dialog; outside-touch behaviour stays at the dialog's default.
        dialog.setCancelable (true);
        return dialog;
    }

    /**
     * 自定义选择对话框，可指定点击外部是否关闭
     */
    public static MyChooseDialog createTouchOutsideChooseDialog (Context ctx, String title, String message, String ok, String clean, DialogOkCallback okCb, DialogCancelCallback cancelCb, boolean canceledOnTouchOutside) {
        MyChooseDialog dialog = new MyChooseDialog (ctx, R.style.MyDialog);
        dialog.setMessage (message);
        dialog.setTitle (title);
        dialog.setOkOnclickListener (ok, okCb);
        dialog.setCancelOnclickListener (clean, cancelCb);
        // Unlike createChooseDialog, setCancelable is not called here, so only the outside-touch
        // rule comes from the caller.
        dialog.setCanceledOnTouchOutside (canceledOnTouchOutside);
        return dialog;
    }

    /**
     * 创建加载对话框
     *
     * @param context 上下文
     * @param message 消息
     * @return {@link LoadingDialog}
     */
    public static LoadingDialog createLoadingDialog (Context context, CharSequence message) {
        LoadingDialog dialog = new LoadingDialog (context, R.style.MyDialog);
        // The layout must contain a TextView with id message; otherwise findViewById returns null
        // and the next setText would throw.
        dialog.setContentView (R.layout.layout_dialog_laoding);
        TextView msgView = (TextView) dialog.findViewById (R.id.message);
        msgView.setText (message);
        // Back key cancels but outside touches do not, and the null listener means cancelling runs
        // no extra callback.
        dialog.setCancelable (true);
        dialog.setCanceledOnTouchOutside (false);
        dialog.setOnCancelListener (null);
        dialog.getWindow ().getAttributes ().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow ().getAttributes ();
        // A light 0.2 dim keeps the screen behind visible while loading.
        lp.dimAmount = 0.2f;
        dialog.getWindow ().setAttributes (lp);
        return dialog;
    }

    /**
     * 创建单按钮消息对话框
     *
     * @param ok  标题
     * @param msg 消息
     * @return {@link MyOneButtonDialog}
     */
    public static MyOneButtonDialog createOneButtonDialog (Context context, String ok, String msg, String okCon, DialogOkCallback okCb, boolean bcancelable) {
        MyOneButtonDialog dialog = new MyOneButtonDialog (context, R.style.MyDialog);
        dialog.setMessage (msg);
        // The parameter named ok becomes the title, while okCon is the button label passed along
        // with the callback.
        dialog.setTitle (ok);
        dialog.setOkOnclickListener (okCon, okCb);
        // Whether the back key can dismiss comes entirely from bcancelable.
        dialog.setCancelable (bcancelable);

        return dialog;
    }

    /**
     * 创建VIP弹屏
     *
     * @param context 上下文
     * @param cb      cb
     * @return {@link GetVipDialog}
     */
    public static GetVipDialog createGetVipDialog (Context context, StringCallback cb) {
        GetVipDialog dialog = new GetVipDialog (context, R.style.MyDialog);
        dialog.setOnGetVipClickListener (cb);
        dialog.setCancelable (true);
        return dialog;
    }

    /**
     * 创建请注意对话框
     *
     * @param context 上下文
     * @param content 内容
     * @return {@link NoticeDialog}
     */
    public static NoticeDialog createNoticeDialog (Context context, String content) {
        // The content is passed both to the constructor and to setMessage.
        NoticeDialog dialog = new NoticeDialog (context, R.style.MyDialog, content);
        dialog.setMessage (content);
        // The cancel button only dismisses; no callback reaches the caller.
        dialog.setCancelOnclickListener (view -> {
            dialog.dismiss ();
        });
        dialog.setCancelable (true);
        return dialog;
    }

    /**
     * 获取OrderCheckDialog对话框
     */
    public static OrderCheckDialog createOrderCheckDialog (Context context, DialogOkCallback okCb) {
        OrderCheckDialog dialog = new OrderCheckDialog (context, R.style.MyDialog);

        dialog.setOkOnclickListener (okCb);

        dialog.setCancelable (true);
        return dialog;
    }

    /**
     * 获取更新版本对话框
     */
    public static UpdateDialog createUpdateDialog (Context context, String msg, DialogOkCallback ok) {
        UpdateDialog dialog = new UpdateDialog (context, R.style.MyDialog);
        dialog.setMessage (msg);
        dialog.setOkOnclickListener (ok);
        dialog.setCancelOnclickListener (view -> {
            dialog.dismiss ();
        });
        // Back key and outside touch cannot dismiss, so the user must press update or the cancel
        // button, which only dismisses.
        dialog.setCancelable (false);
        return dialog;
    }

    /**
     * 显示用户身份信息对话框
     * @param context 上下文
     * @param userId 身份信息（账号,密码,密码状态）
     * @return Dialog对象
     */
    public static Dialog createIdCardDialog(Context context, String userId) {
        // Passes true, which the builder negates, so this card cannot be closed by back or outside
        // touch; the save handler dismisses it after a successful save.
        return buildIdCardDialog(context, userId, true);
    }

    /**
     * userId is not a bare ID but the string account,password,passwordState, while the displayed
     * user ID comes from PrefsManager. The cancelable flag is applied negated, so true yields a
     * dialog that back and outside touch cannot close.
     */
    public static Dialog buildIdCardDialog(Context context, String userId, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_message, null);
        dialog.setContentView(contentView);

        TextView idTv = dialog.findViewById(R.id.id_dialog_user_message_id);
        ImageView codeImg = dialog.findViewById(R.id.id_dialog_user_message_code);
        TextView saveTv = dialog.findViewById(R.id.id_dialog_user_message_save);
        TextView networkTv = dialog.findViewById(R.id.id_dialog_user_message_network);
        networkTv.setText("官网: " + ApiUrls.getInstance().getOfficialSite());

        //格式:账号,密码,密码状态
        String[] params = userId.split(",");
        // Missing fields get defaults, so a short string never throws. For example, "abc,123,0"
        // gives account abc, password 123 and state 0. "abc" gives an empty password and state
        // "0". An empty string splits into one empty field, so the guest-mode label is shown.
        String account = params.length > 0 ? params[0] : "";
        String userIdNum = PrefsManager.getUserId();
        String password = params.length > 1 ? params[1] : "";
        String pwdState = params.length > 2 ? params[2] : "0";

        String accountInfo = TextUtils.isEmpty(account) ? "游客模式" : account;

        //如果 pwdState 字符串等于字符 "0" 且 password 字符串不是 null 或空字符串，那么 needShowPwd 变量将被设置为 true。
        boolean needShowPwd = TextUtils.equals(pwdState, "0") && !TextUtils.isEmpty(password);

        // Example: state "0" with password 123 yields three lines (account, password, user ID);
        // state "1" or an empty password drops the password line.
        StringBuilder builder = new StringBuilder();
        builder.append("登录账号:").append(accountInfo);
        if (needShowPwd) {
            builder.append("\n登录密码:").append(password);
        }
        builder.append("\n用户ID:").append(userIdNum);
        idTv.setText(builder.toString());

        // When a scan-code base URL is configured, the image is loaded from it with the whole
        // comma-separated string appended. Otherwise a 400x400 QR code of the same string is
        // generated locally with the app logo.
        String codeUrl = ApiUrls.getInstance().getScanCode();
        if (!TextUtils.isEmpty(codeUrl)) {
            ImageLoader.loadDefaultImage(codeImg, codeUrl + userId);
        } else {
            try {
                Bitmap bip = QrCodeEncoder.encode(userId, 400, 400,
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_logo));
                if (bip != null) {
                    codeImg.setImageBitmap(bip);
                }
            } catch (WriterException e) {
                // On an encoding failure the trace is logged and the image view stays as the
                // layout sets it.
                e.printStackTrace();
            }
        }

        //使用数组包装布尔值，以便在点击回调内修改
        final boolean[] isFirstSaveCallerArray = {false};
        // Both flags belong to this dialog instance, so building a new card restarts the
        // permission sequence.
        final boolean[] hasShownStorageTipArray = {false};

        // 点击"保存图片"按钮
        saveTv.setOnClickListener(v -> {
            // 1. 检查是否需要存储权限
            if (StoragePermissionUtils.requiresStoragePermission()) {

                // 2. 检查是否已有权限
                if (!StoragePermissionUtils.hasStoragePermission(context) && context instanceof Activity) {

                    // 3. 首次点击：请求权限（系统弹窗）
                    if (!isFirstSaveCallerArray[0]) {
                        isFirstSaveCallerArray[0] = true;
                        // The permission result is not awaited; after granting, the user must tap
                        // save again.
                        StoragePermissionUtils.requestStoragePermission((Activity) context);
                        ToastUtils.show(context, "请允许存储权限，以便把身份卡保存到相册");
                        return; // 等待权限结果，不继续执行保存
                    }

                    // 4. 再次点击仍无权限：显示自定义提示弹窗（引导去设置）
                    if (!hasShownStorageTipArray[0]) {
                        hasShownStorageTipArray[0] = true;
                        showStoragePermissionTip(context);
                        return; // 已显示提示弹窗，不继续执行保存
                    }
                }
            }

            // 5. 已有权限或不需要存储权限：执行保存
            try {
                // Reached in four cases: when permission is held or not needed, when the context
                // is not an Activity, or on the third and later clicks still without permission.
                // The dialog's whole content view is handed to DisplayShareUtils.
                boolean success1 = DisplayShareUtils.shareViewAsImage(context, contentView);
                if (success1) {
                    // Success clears the save reminder, marks the card saved and closes the
                    // dialog.
                    ToastUtils.show(context, "身份卡保存成功!");
                    PrefsManager.setNeedShowSaveCard(false); // 只有在保存成功后才设置为false
                    PrefsManager.setCardSaved(true); // 设置已保存标志
                    //关闭身份信息对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // A false result and an IOException both show the same retry toast and leave
                    // the dialog open.
                    ToastUtils.show(context, "身份卡保存失败，请重试");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show(context, "身份卡保存失败，请重试");
            }
        });

        // 设置对话框是否可取消
        dialog.setCancelable(!cancelable);
        // Outside touches follow the same negated flag.
        dialog.setCanceledOnTouchOutside(!cancelable);

        // 设置对话框属性
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams params1 = dialog.getWindow().getAttributes();
        // A stronger 0.5 dim than the loading dialog.
        params1.dimAmount = 0.5f;

        // 自适应宽度：基于屏幕宽度，两侧留边距，设置最大宽度限制
        int screenWidth = DisplayShareUtils.getScreenWidth(context);
        int margin = DisplayShareUtils.dp2px(context, 60f); // 两侧各 30dp 边距
        int maxWidth = DisplayShareUtils.dp2px(context, 400f); // 最大宽度 400dp
        // Width is screen width minus both margins, capped at the maximum. Example: a 1080 px
        // screen where the margin converts to 180 px and the cap to 1200 px gives min(900, 1200) =
        // 900 px.
        int dialogWidth = Math.min(screenWidth - margin, maxWidth);
        params1.width = dialogWidth;

        dialog.getWindow().setAttributes(params1);

        return dialog;
    }

    /**
     * 显示存储权限提示弹窗
     * @param context 上下文
     */
    public static void showStoragePermissionTip(Context context) {
        // A non-Activity context or a finishing Activity returns without showing anything, since
        // the dialog needs a live Activity window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        // A one-slot array lets both button lambdas reach the dialog that this same call creates.
        MyChooseDialog[] dialogArray = new MyChooseDialog[1];
        dialogArray[0] = createChooseDialog(
                context,
                "重要提示",
                "未授予存储权限，身份卡无法保存到相册。身份卡是找回会员的唯一凭证，若不保存，更换或卸载设备后会员将永久丢失！如不授权，再次点击保存将仅存到应用目录。",
                "去授权",
                "知道了",
                view -> {
                    if (dialogArray[0] != null) {
                        dialogArray[0].dismiss();
                    }
                    try {
                        // Opens this app's system details page so storage can be granted there;
                        // any failure to start it is only logged.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                },
                view -> {
                    if (dialogArray[0] != null) {
                        dialogArray[0].dismiss();
                    }
                }
        );
        // Shown immediately, unlike the dialogs the other factories return.
        dialogArray[0].show();
    }
}
