/*
 * Callback that reports a new on/off value as a boolean.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 开关状态回调
 */
public interface BooleanCallback {
    void onChanged(boolean value);
}
