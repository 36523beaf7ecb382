package com.lanvotra.youliao.quanxian;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanvotra.youliao.gonggong.utils.ToastUtils;

/**
 * Runtime permissions: the answer comes back to the fragment's onRequestPermissionsResult.
 */
public class PermissionUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the rationale when the user has turned the request down before, then asks.
     */
    public static void requestPermissions(Fragment fragment, String rationale, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                ToastUtils.show(fragment.getContext(), rationale);
                break;
            }
        }
        fragment.requestPermissions(permissions, requestCode);
    }
}
