package com.lanvotra.youliao.gonggong.callback;

/**
 * 无方法的回调标记
 */
public interface EmptyCallback {
}
