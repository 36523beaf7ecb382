package permission;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Tells the user a permission was refused and offers the app's system settings page to grant it.
 */
public class PermissionSettingDialog {
    private final Fragment fragment;

    private PermissionSettingDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    public static PermissionSettingDialog with(Fragment fragment) {
        return new PermissionSettingDialog(fragment);
    }

    /**
     * themeRes -1 keeps the default theme; the settings page returns to onActivityResult with requestCode.
     */
    public void showSettingDialog(String message, String okText, String cancelText, int themeRes, int requestCode, String[] permissions) {
        AlertDialog.Builder builder = themeRes == -1 ? new AlertDialog.Builder(fragment.requireContext())
                : new AlertDialog.Builder(fragment.requireContext(), themeRes);
        builder.setMessage(message)
                .setPositiveButton(okText, (d, w) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                    fragment.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
