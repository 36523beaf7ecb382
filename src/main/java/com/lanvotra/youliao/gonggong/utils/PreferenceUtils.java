/*
 * Each call looks the private file up by name again. The setters use apply, so readers see the new
 * value at once while the disk write happens in the background.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file; absent values read as "", 0 and false.
 */
public class PreferenceUtils {
    private static final String NAME = "youliao_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString2(Context context, String key) {
        // If a key was stored with another type, the typed getter throws ClassCastException
        // instead of returning the default.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt2(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean2(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
