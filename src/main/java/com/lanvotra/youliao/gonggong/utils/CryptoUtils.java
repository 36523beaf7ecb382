/*
 * Passes response decryption straight to AesUtils.decrypt without changing anything.
 */
package com.lanvotra.youliao.gonggong.utils;

/**
 * 响应文本解密，与 AesUtils 同一约定
 */
public class CryptoUtils {

    public static String decrypt(String text) {
        return AesUtils.decrypt(text);
    }
}
