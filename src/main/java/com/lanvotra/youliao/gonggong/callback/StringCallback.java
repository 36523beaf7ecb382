/*
 * Callback that hands a single string result back to the caller.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 字符串结果回调
 */
public interface StringCallback {
    void onResult(String result);
}
