/*
 * Each show call drops a null context or an empty message and builds the toast from the
 * application context. Every show* name except showLong shows the short toast.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; the show* names are the ones the screens use, showLong is the long one.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // Using the application context keeps a toast that outlives its screen from holding on to
        // the activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String msg) { show(context, msg); }

    public static void showError(Context context, String msg) { show(context, msg); }

    public static void showMessage(Context context, String msg) { show(context, msg); }

    public static void showWarning(Context context, String msg) { show(context, msg); }

    public static void showTip(Context context, String msg) { show(context, msg); }

    public static void showHint(Context context, String msg) { show(context, msg); }
}
