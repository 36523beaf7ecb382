/*
 * Decides whether gallery writes need WRITE_EXTERNAL_STORAGE, checks it, requests it with a fixed
 * request code and reads the grant array the activity gets back. From API 29 on, the check passes
 * without asking.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Saving to the gallery needs the storage permission only before Android 10.
 */
public class StoragePermissionUtils {
    /**
     * The request code to match in onRequestPermissionsResult before passing the results to
     * isPermissionGranted.
     */
    public static final int REQUEST_CODE = 2001;

    public static boolean requiresStoragePermission() {
        return Build.VERSION.SDK_INT < 29;
    }

    public static boolean hasStoragePermission(Context context) {
        return !requiresStoragePermission() || ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
    }

    public static boolean isPermissionGranted(int[] grantResults) {
        // An empty array, as when the request is interrupted, counts as refused; otherwise every
        // entry must be granted.
        if (grantResults == null || grantResults.length == 0) return false;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
