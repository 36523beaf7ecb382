/*
 * Notice dialog that shows an HTML message with one button wired to a DialogCancelCallback. A
 * message passed to the constructor is rendered once in onCreate with Html.fromHtml. setMessage
 * instead renders through HtmlTextUtils with web-URL autolinking, but only once the view exists,
 * and does not store its text. The button forwards to the callback without dismissing.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanvotra.youliao.gonggong.callback.DialogCancelCallback;
import com.lanvotra.youliao.gonggong.utils.HtmlTextUtils;
import com.lanvotra.youliao.gonggong.utils.DisplayShareUtils;

import com.lanvotra.youliao.R;

public class NoticeDialog extends Dialog{

    private DialogCancelCallback cancelOnclickListener;

    private String message;

    private TextView cancelTv;

    private TextView messageTv;


    public NoticeDialog(@NonNull Context context) {
        super(context);
    }

    public NoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public NoticeDialog(@NonNull Context context, int themeResId, String message) {
        this(context,themeResId);
        // Kept only for onCreate to render.
        this.message = message;
    }

    private void initEvent(){
        // Clicks only forward to the callback; without one the button does nothing.
        cancelTv.setOnClickListener((View v) -> {
            if (cancelOnclickListener != null) {
                cancelOnclickListener.onCancelClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_notice);
        cancelTv = findViewById(R.id.id_dialog_notice_bt);
        messageTv = findViewById(R.id.id_dialog_notice_message);
        // A null or empty message leaves the layout's own text in place.
        if(!TextUtils.isEmpty(message)){
            // Parsed with no image getter and no tag handler.
            messageTv.setText(Html.fromHtml(message,null,null));
        }
        initEvent();
        Window window = getWindow();
        if(window!=null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.width = DisplayShareUtils.getScreenWidth(getContext()) - DisplayShareUtils.dp2px(getContext(), 50);
            // The height is the smaller of screen height minus 80dp and 560dp. In dp terms, a
            // 700dp screen gives min(620, 560) = 560, while a 600dp screen gives 520.
            layoutParams.height = Math.min(DisplayShareUtils.getScreenHeight(getContext())-DisplayShareUtils.dp2px(getContext(),80),
                    DisplayShareUtils.dp2px(getContext(),560));
            layoutParams.dimAmount = 0.5f;
            window.setAttributes(layoutParams);
        }
    }

    public void setCancelOnclickListener(DialogCancelCallback cancelDialogOnclickListener) {
        cancelOnclickListener = cancelDialogOnclickListener;
    }

    public void setMessage(String messageStr){
        // Before onCreate, messageTv is null and the call has no effect. The constructor argument
        // is the way to supply text before the dialog is shown.
        if(messageTv != null){
            Spanned sp = HtmlTextUtils.fromHtmlCompat(messageStr);
            // Links use the purple_700 colour, and autolinking is set to web URLs only. The mask is
            // set before the text, since setText is what applies it.
            messageTv.setLinkTextColor(getContext().getResources().getColor(R.color.purple_700));
            messageTv.setAutoLinkMask(Linkify.WEB_URLS);
            messageTv.setText(sp);
        }
    }
}
