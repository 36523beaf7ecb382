/*
 * Generic callback that hands back a single value of type T.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 取值回调
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
