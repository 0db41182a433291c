/*
 * Computes a 16-bit CRC bit by bit, most significant bit first, over every byte; an empty array
 * returns the initial 0xFFFF.
 */
package com.norbetro.ydbleapi.stack;

/**
 * CRC16 (CCITT, 多项式 0x1021, 初值 0xFFFF)
 */
public class CRC16 {

    public static int getCrc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
