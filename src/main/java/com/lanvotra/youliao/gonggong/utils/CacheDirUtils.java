/*
 * Picks a cache or download directory, preferring the app's external storage and falling back to
 * internal storage when the external call returns null. The named cache subfolder and the download
 * folder are created if they are missing.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache and download directories (external app storage when mounted, else internal).
 */
public class CacheDirUtils {

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static File getCacheDir(Context context, String name) {
        return mkdirs(new File(getCacheDir(context), name));
    }

    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir("download");
        return mkdirs(dir != null ? dir : new File(context.getFilesDir(), "download"));
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
