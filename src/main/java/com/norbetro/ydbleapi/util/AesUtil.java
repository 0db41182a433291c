/*
 * Encrypts and decrypts strings with AES-CBC and PKCS5 padding, passing the ciphertext as standard
 * Base64; both directions return null on null input or on any failure, after logging the error.
 */
package com.norbetro.ydbleapi.util;

import com.norbetro.loock.utils.MyLogger;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 服务端约定的 AES-CBC 加解密: 密钥与 IV 取 key 的前 16 字节, 密文为 Base64
 */
public class AesUtil {

    private static Cipher cipher(int mode, String key) throws Exception {
        // Arrays.copyOf pads a short key with zero bytes and cuts a long one at 16 bytes, so any
        // key gives AES-128; the cut counts UTF-8 bytes, not characters.
        byte[] k = Arrays.copyOf(key.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    public static String cbcEncrypt(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            // A 5-byte plaintext pads to one 16-byte block, which is 24 Base64 characters; a
            // 16-byte plaintext takes two blocks, which is 44 characters.
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.getBytes("UTF-8")));
        } catch (Exception e) {
            MyLogger.ddLog("AesUtil").e("cbcEncrypt error: " + e);
            return null;
        }
    }

    public static String cbcDecrypt(String content, String key) {
        if (content == null || key == null) {
            return null;
        }
        try {
            // Bad Base64 or a failed padding check ends in the catch below and returns null.
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(content)), "UTF-8");
        } catch (Exception e) {
            MyLogger.ddLog("AesUtil").e("cbcDecrypt error: " + e);
            return null;
        }
    }
}
