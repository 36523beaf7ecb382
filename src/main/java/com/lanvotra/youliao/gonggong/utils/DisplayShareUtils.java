/*
 * Static helpers that read the display metrics of the given context. dp values become pixels, and
 * the screen width gives a column count for grids. The same sizes act as a fallback when a view is
 * rendered to a PNG and inserted into the MediaStore images collection. The clipboard and
 * status-bar helpers work on their own.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Screen sizes, dp conversion, grid spans, the clipboard and saving a view as a picture.
 */
public class DisplayShareUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * How many columns of itemWidthDp fit across the screen, never fewer than minCount.
     */
    public static int getColumnWidth(Context context, int itemWidthDp, int minCount) {
        // Integer division rounds down: a 1080px screen with 120dp items at density 3 (360px)
        // gives 3. minCount can only raise the result.
        int count = getScreenWidth(context) / dp2px(context, itemWidthDp);
        return Math.max(count, minCount);
    }

    public static int getSpanCount(Context context, int itemWidthDp, int minCount) {
        return getColumnWidth(context, itemWidthDp, minCount);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Draws the view into a picture and adds it to the gallery; false when the gallery gave no place for it.
     */
    public static boolean shareViewAsImage(Context context, View view) throws IOException {
        // A view that has not been laid out reports a size of 0, so the screen size is used
        // instead to give createBitmap a non-zero size.
        int w = view.getWidth() > 0 ? view.getWidth() : getScreenWidth(context);
        int h = view.getHeight() > 0 ? view.getHeight() : getScreenHeight(context);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        // The current time in the name keeps repeated saves from sharing one display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "yl_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return false;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // PNG is lossless, so the quality of 100 has no effect. The method returns false when
            // no stream opened or when compress failed.
            return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
