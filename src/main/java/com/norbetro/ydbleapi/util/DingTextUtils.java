/*
 * Formats bytes as upper-case hex pairs separated by single spaces, so {0x0A, 0xFF} gives "0A FF";
 * null gives the text "null" and an empty array gives "".
 */
package com.norbetro.ydbleapi.util;

/**
 * 文本工具
 */
public class DingTextUtils {

    public static String convertToHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b & 0xFF));
        }
        return sb.toString().trim();
    }
}
