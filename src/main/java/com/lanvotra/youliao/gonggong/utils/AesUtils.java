package com.lanvotra.youliao.gonggong.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Body encryption shared by the app and the API server: every /api/* response body, the novel
 * chapter text files and the live-platform lists are AES/CBC/PKCS5Padding ciphertext of the
 * UTF-8 text, written as one line of Base64; the catalogue cover images are the same cipher's raw
 * bytes (StreamDecryptor). The stub server (stubs/server) calls the same class.
 */
public class AesUtils {
    private static final String MODE = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "k7Qm2Lp9Xw4Rt8Zs".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "v3Nc6Hb1Jd5Gf0Ya".getBytes(StandardCharsets.UTF_8);

    /** Base64 ciphertext of text, or "" on failure. */
    public static String encrypt(String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE)
                    .doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Plain text of a Base64 ciphertext. Text that already starts with { or [ is plain JSON and
     * comes back unchanged. Anything that does not decrypt gives "".
     */
    public static String decrypt(String text) {
        if (text == null) {
            return "";
        }
        String t = text.trim();
        if (t.startsWith("{") || t.startsWith("[")) {
            return text;
        }
        try {
            byte[] raw = Base64.getMimeDecoder().decode(t);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(MODE);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
