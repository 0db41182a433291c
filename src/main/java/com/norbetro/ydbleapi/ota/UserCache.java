/*
 * Holds three process-wide static version strings that start empty and that any code may
 * overwrite.
 */
package com.norbetro.ydbleapi.ota;

/**
 * OTA 过程中缓存的门锁版本: 固件包版本、APP 版本、蓝牙版本
 */
public class UserCache {
    public static String mVersion = "";
    public static String mAppVersion = "";
    public static String mBleVersion = "";
}
