/*
 * Callback with no arguments, called when something is triggered.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 触发回调
 */
public interface TriggerCallback {
    void onTrigger();
}
