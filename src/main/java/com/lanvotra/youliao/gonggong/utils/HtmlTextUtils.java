/*
 * Parses HTML into a Spanned. A null string becomes empty; API 24 and later use the legacy-mode
 * flag, and older versions use the one-argument call.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlTextUtils {

    public static Spanned fromHtmlCompat(String html) {
        if (html == null) html = "";
        if (Build.VERSION.SDK_INT >= 24) return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }
}
