/*
 * Stores a gesture secret as a salted SHA-256 digest in the private gesture_pref preferences and
 * checks later input against it. saveGesturePassword first ensures a random salt exists, then
 * hashes the text "salt:secret". verifyGesture rebuilds the same text from the stored salt and
 * compares digests. The salt is created once and reused, so saved and verified digests share it
 * until the preferences are cleared.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * 手势密码的本地摘要存储工具类。
 *
 * 只保存盐值与 SHA-256 摘要，不保存原始手势。
 */
public class GesturePasswordStore {

    private static final String PREF = "gesture_pref";
    private static final String KEY_SALT = "gesture_salt";
    private static final String KEY_HASH = "gesture_hash";

    /**
     * 若尚无盐值，则生成 16 字节随机盐并保存。
     */
    public static void ensureSalt(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Only the first call creates a salt; later calls keep it, so an existing hash stays
        // verifiable.
        if (!prefs.contains(KEY_SALT)) {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // 16 random bytes encode to 24 Base64 characters with no line breaks.
            prefs.edit().putString(KEY_SALT, Base64.encodeToString(salt, Base64.NO_WRAP)).apply();
        }
    }

    /**
     * 保存当前手势密钥（仅保存盐值与摘要，不保存原始手势）。
     *
     * @param ctx    上下文
     * @param secret 手势密钥字符串
     */
    public static void saveGesturePassword(Context ctx, String secret) {
        ensureSalt(ctx);
        SharedPreferences prefs = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once, so the salt written by ensureSalt is
        // readable here before it reaches disk.
        String salt = prefs.getString(KEY_SALT, null);
        // The salt is used in its Base64 text form, joined to the secret with a colon.
        String toHash = salt + ":" + secret;
        String hash = hashGesture(toHash);
        prefs.edit().putString(KEY_HASH, hash).apply();
    }

    /**
     * 计算手势摘要：SHA-256 后转为 Base64 字符串。
     */
    public static String hashGesture(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The 32-byte digest becomes a 44-character Base64 string; any checked exception is
            // rethrown unchecked.
            byte[] digest = md.digest(s.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 校验手势摘要是否匹配。
     *
     * @param ctx    上下文
     * @param secret 待验证的手势密钥字符串
     * @return {@code true} 表示匹配，手势正确
     */
    public static boolean verifyGesture(Context ctx, String secret) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String salt = prefs.getString(KEY_SALT, null);
        String stored = prefs.getString(KEY_HASH, null);
        // Without a saved salt or hash nothing can match, so verification fails without hashing.
        if (salt == null || stored == null) return false;
        String toHash = salt + ":" + secret;
        String candidate = hashGesture(toHash);
        return stored.equals(candidate);
    }

    /**
     * 是否已设置过手势密码。
     */
    public static boolean hasGesturePassword(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        // Only the hash marks a set gesture; a salt alone from ensureSalt does not.
        return prefs.contains(KEY_HASH);
    }
}
