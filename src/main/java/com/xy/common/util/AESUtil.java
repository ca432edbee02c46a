/*
 * Encrypt and Decrypt share one cipher setup, so decryption only works with the same key and t
 * that were used to encrypt.
 */
package com.xy.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报数据的加解密：AES/CBC/PKCS5Padding，密钥为 key 的 MD5，向量为时间戳 t 的 MD5，密文 Base64
 */
public class AESUtil {

    public static String Encrypt(String data, String key, String t) throws Exception {
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, t);
        // Text is UTF-8 encoded and PKCS5 padded to whole 16-byte blocks; NO_WRAP keeps the Base64
        // on one line.
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String Decrypt(String o, String key, String t) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, key, t);
        // A wrong key or t usually surfaces here as a padding exception rather than as garbled
        // text.
        byte[] decrypted = cipher.doFinal(Base64.decode(o, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String t) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // MD5 yields 16 bytes, giving an AES-128 key and an IV the size of one AES block.
        byte[] keyBytes = md5.digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] iv = md5.digest(t.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
