/*
 * Reads device identifiers: the Settings ANDROID_ID, turned into an empty string when null, plus
 * the model name and the Android release string.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with the login.
 */
public class ChannelUtils {

    public static String getMachineCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
