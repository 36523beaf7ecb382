/*
 * Peeks at the first 12 bytes without consuming them and returns either the buffered original
 * stream or a stream that decrypts through AesUtils' cipher.
 */
package com.lanvotra.youliao.gonggong.utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * 图片流解密：开头是图片格式标记（JPEG、PNG、GIF、WebP）的流原样返回，其余按 AesUtils 的密钥解密
 */
public class StreamDecryptor {

    public static InputStream decryptStream(InputStream in) throws IOException {
        BufferedInputStream stream = new BufferedInputStream(in);
        byte[] head = new byte[12];
        // The mark covers exactly the peeked bytes so reset() can rewind. The loop repeats because
        // one read may return fewer bytes than asked for.
        stream.mark(head.length);
        int n = 0;
        for (int r; n < head.length && (r = stream.read(head, n, head.length - n)) != -1; ) {
            n += r;
        }
        stream.reset();
        // A stream shorter than a signature, even an empty one, is treated as ciphertext.
        if (isImage(head, n)) {
            return stream;
        }
        try {
            return new CipherInputStream(stream, AesUtils.cipher(Cipher.DECRYPT_MODE));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static boolean isImage(byte[] b, int n) {
        // Java bytes are signed, so & 0xff is needed to compare with values above 0x7F. WebP's
        // marker sits at offset 8, after the RIFF size field.
        return n >= 3 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 && (b[2] & 0xff) == 0xFF
                || n >= 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || n >= 4 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8'
                || n >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P';
    }
}
