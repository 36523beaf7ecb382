/*
 * Loading dialog that starts its spinner animation when the window focus changes and lets the
 * message text be set. Both methods look up their view by id and do nothing if it is absent.
 */
package com.lanvotra.youliao.zidingyi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.youliao.R;

public class LoadingDialog extends Dialog {
    /**
     * 构造器方法
     *
     * @param context
     * @param theme
     */
    public LoadingDialog(Context context, int theme) {

        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        if (imageView != null) {

            // 开始播放加载动画
            AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
            // This runs on every focus change, gaining or losing, so start may be called
            // repeatedly.
            spinner.start();
        }
    }

    public void setMessage(CharSequence message) {

        TextView messageView = (TextView) findViewById(R.id.message);
        if (messageView != null) {
            // A null message clears the text to an empty string instead of passing null to the
            // view.
            messageView.setText(message == null ? "" : message);
        }
    }
}
