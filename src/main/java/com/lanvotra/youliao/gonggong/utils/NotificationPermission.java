/*
 * Checks and requests the notification-posting runtime permission, which exists only from Android
 * 13 (TIRAMISU). On older versions it reports the permission as held and requests nothing.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class NotificationPermission {

    /**
     * Request code the Activity must match in its permission result callback.
     */
    public static final int REQ_POST_NOTIFICATIONS = 2003;

    public static boolean hasNotificationPermission(Context context) {
        if (!requiresNotificationPermission()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requiresNotificationPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    public static void requestNotificationPermission(Activity activity) {
        // Skips the system prompt when it is unnecessary or already granted; any exception from
        // the request is only logged.
        if (!requiresNotificationPermission() || hasNotificationPermission(activity)) {
            return;
        }

        try {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[] { Manifest.permission.POST_NOTIFICATIONS },
                    REQ_POST_NOTIFICATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
