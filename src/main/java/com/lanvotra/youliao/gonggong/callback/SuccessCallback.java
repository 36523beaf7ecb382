/*
 * Generic callback: a typed result on success, an untyped message on failure.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 成功/失败回调，失败时传出错误信息
 */
public interface SuccessCallback<T> {
    void onSuccess(T result);

    void onFail(Object msg);
}
