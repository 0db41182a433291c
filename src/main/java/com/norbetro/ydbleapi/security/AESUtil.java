/*
 * Builds the lock's ciphers on JDK AES-ECB through ecb: padded ECB for keystream and account
 * encryption, and a hand-built AES-CCM in which ctr produces the keystream and ccmTag a CBC-MAC
 * masked with counter block 0.
 */
package com.norbetro.ydbleapi.security;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙与账户加密: AES-ECB 密钥流、AES-CCM(4 字节签名, 无附加数据)
 */
public class AESUtil {

    private static final int CCM_TAG_LENGTH = 4;

    private static byte[] keyBytes(byte[] key) {
        // Truncates to the largest AES key size that fits, or zero-pads short keys: a 20-byte key
        // keeps 16 bytes, and a 10-byte key gains six zero bytes.
        int len = key.length >= 32 ? 32 : key.length >= 24 ? 24 : 16;
        return Arrays.copyOf(key, len);
    }

    private static byte[] ecb(byte[] key, byte[] data, String padding) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/" + padding);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"));
        return cipher.doFinal(data);
    }

    /**
     * 以 key 对 data 做 AES-ECB 加密(PKCS5 填充), 结果用作异或密钥流
     */
    public static byte[] encryptEbc(String key, byte[] data) throws Exception {
        // key.getBytes() uses the platform default charset; PKCS5 padding always adds bytes, so 16
        // bytes of data give 32 bytes out.
        return ecb(key.getBytes(), data, "PKCS5Padding");
    }

    /**
     * 以 publicKey 与 secret 的 MD5 为密钥, AES-ECB 加密 content
     */
    public static byte[] encrypt(String publicKey, String secret, byte[] content) throws Exception {
        // MD5 yields 16 bytes, so keyBytes keeps AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest((publicKey + secret).getBytes());
        return ecb(key, content, "PKCS5Padding");
    }

    /**
     * AES-CCM 加密, 返回 密文 + 4 字节签名
     */
    public static byte[] encryptAESCCM(byte[] key, byte[] data, byte[] nonce) throws Exception {
        byte[] out = ctr(key, data, nonce);
        byte[] tag = ccmTag(key, data, nonce);
        byte[] result = Arrays.copyOf(out, out.length + CCM_TAG_LENGTH);
        System.arraycopy(tag, 0, result, out.length, CCM_TAG_LENGTH);
        return result;
    }

    /**
     * AES-CCM 解密 密文 + 4 字节签名, 签名不符时抛出异常
     */
    public static byte[] decryptAESCCM(byte[] key, byte[] data, byte[] nonce) throws Exception {
        // Input shorter than the 4-byte tag makes the length negative, and copyOf throws.
        byte[] cipher = Arrays.copyOf(data, data.length - CCM_TAG_LENGTH);
        byte[] plain = ctr(key, cipher, nonce);
        byte[] tag = ccmTag(key, plain, nonce);
        for (int i = 0; i < CCM_TAG_LENGTH; i++) {
            if (tag[i] != data[cipher.length + i]) {
                throw new SecurityException("AES-CCM sign error");
            }
        }
        return plain;
    }

    private static byte[] block(byte flags, byte[] nonce, int counter) {
        byte[] b = new byte[16];
        b[0] = flags;
        System.arraycopy(nonce, 0, b, 1, nonce.length);
        int q = 15 - nonce.length;
        for (int i = 0; i < q && i < 4; i++) {
            // Writes the counter big-endian into the bytes after the nonce, at most four of them;
            // a 13-byte nonce leaves two.
            b[15 - i] = (byte) (counter >> (8 * i));
        }
        return b;
    }

    private static byte[] ctr(byte[] key, byte[] data, byte[] nonce) throws Exception {
        // Counters start at 1 because block 0 masks the tag; a 20-byte message uses counters 1 and
        // 2, the second for only 4 bytes.
        byte flags = (byte) (14 - nonce.length);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i += 16) {
            byte[] s = ecb(key, block(flags, nonce, i / 16 + 1), "NoPadding");
            for (int j = 0; j < 16 && i + j < data.length; j++) {
                out[i + j] = (byte) (data[i + j] ^ s[j]);
            }
        }
        return out;
    }

    private static byte[] ccmTag(byte[] key, byte[] data, byte[] nonce) throws Exception {
        // The flags byte holds (4-2)/2 = 1 in bits 3 to 5 and 14 minus the nonce length in the low
        // bits, giving 0x09 for a 13-byte nonce; the associated-data bit stays clear.
        byte flags = (byte) ((((CCM_TAG_LENGTH - 2) / 2) << 3) | (14 - nonce.length));
        byte[] x = ecb(key, block(flags, nonce, data.length), "NoPadding");
        for (int i = 0; i < data.length; i += 16) {
            for (int j = 0; j < 16 && i + j < data.length; j++) {
                // A short last block leaves the rest of x unchanged, which is the same as zero
                // padding.
                x[j] ^= data[i + j];
            }
            x = ecb(key, x, "NoPadding");
        }
        // S0 uses the plain length flags with counter 0; callers use only the first four of the 16
        // returned bytes.
        byte[] s0 = ecb(key, block((byte) (14 - nonce.length), nonce, 0), "NoPadding");
        for (int i = 0; i < 16; i++) {
            x[i] ^= s0[i];
        }
        return x;
    }
}
