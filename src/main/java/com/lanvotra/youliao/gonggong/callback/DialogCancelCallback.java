/*
 * Callback for a dialog's cancel button, passing the clicked view.
 */
package com.lanvotra.youliao.gonggong.callback;

import android.view.View;

/**
 * 对话框取消按钮回调
 */
public interface DialogCancelCallback {
    void onCancelClick(View view);
}
