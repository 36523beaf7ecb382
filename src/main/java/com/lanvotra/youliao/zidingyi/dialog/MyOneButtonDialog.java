/*
 * Single-button message dialog with a close icon. Title, message and button text are only stored
 * by their setters and applied by initData in onCreate, so they must be set before the first show.
 * Later calls change the fields but not the views. The OK callback is read at click time, so it
 * can be replaced at any point.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvotra.youliao.gonggong.callback.DialogOkCallback;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;

import com.lanvotra.youliao.R;

public class MyOneButtonDialog extends Dialog {

    private DialogOkCallback okOnclickListener;

    private TextView okTv;

    private TextView titleTV;

    private ImageView closeIv;

    private TextView messageTv;

    private String messageStr;

    private String titleStr;

    private String yesStr;

    public MyOneButtonDialog(@NonNull Context context) {
        super(context);
    }

    public MyOneButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initEvent() {
        // The close icon always dismisses the dialog. OK only forwards to its callback and does
        // not dismiss.
        closeIv.setOnClickListener((View v) -> dismiss());
        okTv.setOnClickListener((View v) -> {
            if (okOnclickListener != null) {
                okOnclickListener.onOkClick(v);
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }
        // Shown as HTML, falling back to the raw string if parsing throws.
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button);
        okTv =  findViewById(R.id.id_dialog_leftBt);
        titleTV = findViewById(R.id.id_dialog_title);
        messageTv = findViewById(R.id.id_dialog_message);
        closeIv = findViewById(R.id.id_dialog_closeIv);
        // initData and initEvent dereference these views without null checks, so the layout must
        // provide every id looked up above.
        initData();
        initEvent();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Centered, with a 40dp total horizontal margin and a half-dimmed background.
        layoutParams.width = DisplayShareUtils.getScreenWidth(getContext()) - DisplayShareUtils.dp2px(getContext(), 40);
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
    }

    /**
     * A null okStr keeps the previously stored label while still replacing the callback.
     */
    public void setOkOnclickListener(String okStr, DialogOkCallback okDialogOnclickListener) {
        if (okStr != null) {
            this.yesStr = okStr;
        }
        this.okOnclickListener = okDialogOnclickListener;
    }

    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setMessage(String messageStr) {
        this.messageStr = messageStr;
    }

}
