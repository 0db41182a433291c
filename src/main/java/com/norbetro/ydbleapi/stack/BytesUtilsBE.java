/*
 * Converts ints to and from big-endian byte arrays (one read can be little-endian), converts bytes
 * to and from hex strings, and joins arrays.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 大端字节工具
 */
public class BytesUtilsBE {

    public static byte[] shortBytes(int value) {
        // Keeps only the low 16 bits: 0x1234 gives {0x12, 0x34}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] shortBytes1(int value) {
        // A single byte holding the low 8 bits: 0x1234 gives {0x34}.
        return new byte[]{(byte) value};
    }

    public static int getShort(byte high, byte low) {
        // Both bytes are masked so a negative byte adds no sign bits: (0x12, 0x34) gives 0x1234,
        // and (0xFF, 0xFF) gives 65535.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static byte[] intBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] long2Bytes(long value) {
        // Only the low 32 bits of the long are written, as four big-endian bytes.
        return intBytes((int) value);
    }

    public static int byteInt(byte[] bytes) {
        int value = 0;
        // Reads at most the first 4 bytes, most significant first: {0x01, 0x02} gives 0x0102, and
        // an empty array gives 0.
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    public static int bytesToInt(byte[] bytes, int offset) {
        byte[] b = new byte[4];
        System.arraycopy(bytes, offset, b, 0, 4);
        return byteInt(b);
    }

    public static int getInt(byte[] bytes, boolean littleEndian) {
        if (!littleEndian) {
            return byteInt(bytes);
        }
        int value = 0;
        // Starts at the last of the first 4 bytes so that byte 0 lands lowest: {0x01, 0x02} gives
        // 0x0201.
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static String byte2HexStr(byte[] bytes) {
        return bytes2HexString(bytes);
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Two characters make one byte; a pair that is not hex throws NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] mergeArray(byte[]... arrays) {
        int len = 0;
        for (byte[] a : arrays) {
            // Null arrays count as empty and are skipped when copying, so mergeArray(a, null, b)
            // gives a followed by b.
            len += a == null ? 0 : a.length;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] a : arrays) {
            if (a != null) {
                System.arraycopy(a, 0, out, pos, a.length);
                pos += a.length;
            }
        }
        return out;
    }
}
