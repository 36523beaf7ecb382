/*
 * Callback for a dialog's confirm button, passing the clicked view.
 */
package com.lanvotra.youliao.gonggong.callback;

import android.view.View;

/**
 * 对话框确定按钮回调
 */
public interface DialogOkCallback {
    void onOkClick(View view);
}
