package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanvotra.youliao.jiemian.YLSPBFActivity;

/**
 * Opens what a banner or button points at: a link with a scheme goes to the browser, a bare id opens
 * the video player with that id.
 */
public class JumpUtils {

    public static void openLink(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) return;
        Intent intent;
        if (Uri.parse(link).getScheme() != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            intent = new Intent(context, YLSPBFActivity.class);
            intent.putExtra("videoId", link);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "无法打开链接");
        }
    }

    public static void openUrl(Context context, String link) { openLink(context, link); }

    public static void jumpToLink(Context context, String link) { openLink(context, link); }

    /**
     * The member's VIP state text: gold and bold.
     */
    public static void applyVipStateStyle(TextView textView, Object unused) {
        textView.setTextColor(Color.parseColor("#E6B422"));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * A price: red and bold.
     */
    public static void styleTextView(TextView textView) {
        textView.setTextColor(Color.RED);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
