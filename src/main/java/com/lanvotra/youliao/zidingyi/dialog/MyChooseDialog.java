/*
 * Two-button confirm dialog with an optional close icon and an optional blurred backdrop. Text and
 * callbacks set before onCreate are held in fields and applied by initData. The button, message
 * and close setters also update the views directly once they exist, while setTitle only stores its
 * value. When the black-detail mode is on, onCreate uses the platform blur-behind if cross-window
 * blur is enabled. Otherwise show() attaches a BlurView over the owning activity's decor view, and
 * dismiss() removes it.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

import com.lanvotra.youliao.R;

public class MyChooseDialog extends Dialog {

    /**
     * Blur radius of the BlurView used when native blur is unavailable.
     */
    private static final float BLACK_DETAIL_FALLBACK_BLUR_RADIUS = 5.0F;

    /**
     * Radius passed to setBlurBehindRadius on the native blur path.
     */
    private static final int BLUR_BEHIND_RADIUS = 48;

    private boolean showClose = false;

    /**
     * Read in onCreate and on each show(), so it must be set before the first show to shape the
     * window.
     */
    private boolean useBlackDetailOverlay = false;

    private DialogOkCallback okOnclickListener;

    private DialogCancelCallback cancelOnclickListener;

    private TextView okTv;

    private TextView cancelTv;

    private TextView titleTV;

    private ImageView closeIv;

    private TextView messageTv;

    private String messageStr;

    private String titleStr;

    private String yesStr;

    private String noStr;

    private View.OnClickListener closeClickListener;

    /**
     * Both this field and the parent below are non-null only while the overlay is attached.
     * applyBlackDetailOverlay relies on that to avoid adding a second one.
     */
    private View fullscreenDarkOverlay;

    private ViewGroup fullscreenDarkOverlayParent;

    public MyChooseDialog(@NonNull Context context) {
        super(context);
    }

    public MyChooseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initEvent() {
        // The ok and cancel clicks only forward to their callbacks and do not dismiss, so a
        // callback must dismiss the dialog itself if it should close.
        okTv.setOnClickListener((View v) -> {
            if (okOnclickListener != null) {
                okOnclickListener.onOkClick(v);
            }
        });
        cancelTv.setOnClickListener((View v) -> {
            if (cancelOnclickListener != null) {
                cancelOnclickListener.onCancelClick(v);
            }
        });
        if(closeIv != null){
            // Dismissing first also removes the blur overlay, and only then is the optional close
            // listener notified.
            closeIv.setOnClickListener((View v) ->{
                dismiss();
                if(closeClickListener != null){
                    closeClickListener.onClick(v);
                }
            } );
        }
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        // The message is parsed as HTML; if parsing throws, the raw string is shown instead.
        if(messageStr != null){

            try {
                messageTv.setText(Html.fromHtml(messageStr));
            }catch (Exception e){
                messageTv.setText(messageStr);
            }
        }
        if (yesStr != null) {
            okTv.setText(yesStr);
        }
        if (noStr != null ) {

            cancelTv.setText(noStr);
        }
        // closeIv is null-checked here and in initEvent, unlike the other views.
        if (closeIv != null) {
            closeIv.setVisibility(showClose ? View.VISIBLE : View.GONE);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up. It returns null once the chain
        // reaches a non-wrapper context, for example an application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // 系统支持跨窗口模糊时使用原生的背景模糊
    private boolean isNativeBlurAvailable() {
        // The cross-window blur API exists only from Android 12. Any failure while querying it is
        // swallowed and treated as unavailable, which leads to the BlurView fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        try {
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null && windowManager.isCrossWindowBlurEnabled()) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    // 不支持原生模糊时，在所属 Activity 的 DecorView 上盖一层 BlurView 作为替代
    private void applyBlackDetailOverlay() {
        // Skips when the mode is off, when native blur will handle the backdrop, or when an
        // overlay is already attached, so repeated show() calls add at most one overlay.
        if (!useBlackDetailOverlay || isNativeBlurAvailable() || fullscreenDarkOverlay != null) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            View decorView = activity.getWindow().getDecorView();
            if (!(decorView instanceof ViewGroup)) {
                removeBlackDetailOverlay();
                return;
            }
            ViewGroup decorGroup = (ViewGroup) decorView;
            // The overlay appears only if the activity layout holds a BlurTarget with this id.
            // Otherwise nothing is added, while onCreate has still set dimAmount to 0.
            BlurTarget blurTarget = activity.findViewById(R.id.id_black_detail_blur_target);
            if (blurTarget != null) {
                BlurView blurView = new BlurView(activity);
                blurView.setupWith(blurTarget).setBlurRadius(BLACK_DETAIL_FALLBACK_BLUR_RADIUS);
                decorGroup.addView(blurView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fullscreenDarkOverlay = blurView;
                fullscreenDarkOverlayParent = decorGroup;
            }
        } catch (Throwable e) {
            // On failure, any overlay that was already recorded is detached and the references are
            // cleared.
            e.printStackTrace();
            removeBlackDetailOverlay();
        }
    }

    private void removeBlackDetailOverlay() {
        try {
            if (fullscreenDarkOverlay != null && fullscreenDarkOverlayParent != null) {
                if (fullscreenDarkOverlay instanceof BlurView) {
                    BlurView blurView = (BlurView) fullscreenDarkOverlay;
                    // Blur drawing and auto-update are turned off before the view is detached from
                    // the decor view.
                    blurView.setBlurEnabled(false);
                    blurView.setBlurAutoUpdate(false);
                }
                fullscreenDarkOverlayParent.removeView(fullscreenDarkOverlay);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The finally block clears both references even if removeView threw, so a later show()
            // can attach a fresh overlay.
            fullscreenDarkOverlay = null;
            fullscreenDarkOverlayParent = null;
        }
    }

    @Override
    public void show() {
        // The overlay is attached before the dialog window appears.
        applyBlackDetailOverlay();
        super.show();
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss path, including the close icon, so the overlay never outlives the
        // dialog.
        removeBlackDetailOverlay();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose);
        okTv =  findViewById(R.id.id_dialog_leftBt);
        cancelTv = findViewById(R.id.id_dialog_rightBt);
        titleTV = findViewById(R.id.id_dialog_title);
        messageTv = findViewById(R.id.id_dialog_message);
        closeIv = findViewById(R.id.id_dialog_close);
        // onCreate runs on the first show, so initData applies whatever the setters stored
        // earlier. Both initData and initEvent need the views found above.
        initData();
        initEvent();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DisplayShareUtils.getScreenWidth(getContext()) - DisplayShareUtils.dp2px(getContext(), 40);
        // There are three outcomes. Mode off gives dim 0.5 and no blur. Mode on with native blur
        // gives dim 0.5 plus blur-behind with radius 48. Mode on without native blur gives dim 0,
        // because the BlurView overlay replaces the dimming.
        boolean useNativeBlur = useBlackDetailOverlay && isNativeBlurAvailable();
        layoutParams.dimAmount = useBlackDetailOverlay && !useNativeBlur ? 0.0f : 0.5f;
        if (useNativeBlur) {
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            layoutParams.setBlurBehindRadius(BLUR_BEHIND_RADIUS);
        }
        window.setAttributes(layoutParams);
    }

    /**
     * A null okStr keeps the current label but still replaces the callback. Before onCreate the
     * text is only stored for initData; afterwards it goes straight to the view.
     */
    public void setOkOnclickListener(String okStr, DialogOkCallback okDialogOnclickListener) {
        if (okStr != null) {
            this.yesStr = okStr;
            if (okTv != null) {
                okTv.setText(okStr);
            }
        }
        this.okOnclickListener = okDialogOnclickListener;
    }

    public void setOnCloseClickListener(View.OnClickListener closeClickListener){
        this.closeClickListener = closeClickListener;
    }


    public void setCancelOnclickListener(String cancelStr, DialogCancelCallback cancelDialogOnclickListener) {
        if (cancelStr != null) {
            this.noStr = cancelStr;
            if (cancelTv != null) {
                cancelTv.setText(cancelStr);
            }
        }
        this.cancelOnclickListener = cancelDialogOnclickListener;
    }

    /**
     * This overload takes a String argument, so calls with a String resolve here rather than to
     * Dialog.setTitle. The title only reaches the view in initData during onCreate.
     */
    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * Stores the text and, once the view exists, renders it immediately with the same HTML
     * fallback as initData.
     */
    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
        if(messageTv != null && messageStr != null){
            try {
                messageTv.setText(Html.fromHtml(messageStr));
            }catch (Exception e){
                messageTv.setText(messageStr);
            }
        }
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        if(closeIv != null ){
            closeIv.setVisibility(this.showClose ? View.VISIBLE : View.GONE);
        }
    }

    public void setUseBlackDetailOverlay(boolean useBlackDetailOverlay) {
        this.useBlackDetailOverlay = useBlackDetailOverlay;
    }

}
