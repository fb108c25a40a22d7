/*
 * Encrypts and decrypts UTF-8 text with a key derived from a string. Both directions go through
 * keyOf, so the same key string must be used on each side. Any error, such as a wrong key or bad
 * Base64, is logged and turned into null rather than thrown.
 */
package com.ixneria.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：密钥取 key 的 MD5（任意长度的 key 都得到 128 位密钥），AES/ECB/PKCS5Padding，密文为 Base64
 */
public class AesUtils {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(md5, "AES");
    }

    /** 加密，失败返回 null */
    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            byte[] bytes = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line with no trailing newline, and decrypt decodes
            // with the same flag.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            L.e("AesUtils encrypt: " + e);
            return null;
        }
    }

    /** 解密，失败返回 null */
    public static String decrypt(String content, String key) {
        // A null content or key throws inside the try block, so it also ends in null.
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            byte[] bytes = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            L.e("AesUtils decrypt: " + e);
            return null;
        }
    }
}
