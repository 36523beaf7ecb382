/*
 * Hashes a string with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters. A null
 * input or a missing MD5 provider yields an empty string, and md5Hex is a plain alias.
 */
package com.lanvotra.youliao.gonggong.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public abstract class Md5Utils {

    public static String md5(String input) {
        if (input == null) return "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(input.getBytes(StandardCharsets.UTF_8));
            return toHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5Hex(String input) {
        return md5(input);
    }

    private static final char[] HEX = "0123456789abcdef".toCharArray();
    public static String toHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking turns a signed byte into 0–255. For example, 0xAB gives 171, whose high
            // nibble 10 maps to 'a' and low nibble 11 to 'b'.
            int v = data[i] & 0xFF;
            out[i * 2] = HEX[v >>> 4];
            out[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(out);
    }

}
