/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 hex characters, in upper or
 * lower case, or an empty string if hashing throws.
 */
package com.norbetro.ydbleapi.security;

import java.security.MessageDigest;

/**
 * MD5 工具
 */
public class MD5Util {

    public static String toMd5(byte[] bytes, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps a negative byte from printing sign-extended digits, so 0xAB gives
                // "ab", not a longer string.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
