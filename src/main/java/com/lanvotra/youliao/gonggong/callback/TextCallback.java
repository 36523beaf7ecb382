/*
 * Callback that hands one piece of text to the listener.
 */
package com.lanvotra.youliao.gonggong.callback;

/**
 * 文本回调
 */
public interface TextCallback {
    void onText(String text);
}
