/*
 * Single callback with no arguments, called when an operation has finished.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 操作完成回调
 */
public interface ActionCallback {
    void onDone();
}
