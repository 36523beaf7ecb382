/*
 * Two-way result callback; both methods carry the request code what and an untyped result.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 两路结果回调：onFirstResult 为成功数据，onSecondResult 为失败信息
 */
public interface ResultPairCallback {
    void onFirstResult(int what, Object result);

    void onSecondResult(int what, Object result);
}
