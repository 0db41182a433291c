/*
 * Stand-in for the camera P2P link (PPCSManager, the vendor's CS2 P2P add-on to cyberplayer; the camera
 * and its P2P network are not reachable from here). The link connects at once and the camera answers:
 * it is online, the login and the sync succeed, and its software is already the newest.
 */
package com.baidu.cyberplayer.core;

public class PPCSManager {
    /** otaUpgrade's answer for "the current version is already the newest". */
    private static final int OTA_IS_NEWEST = 1;
    private static boolean connected;

    /** Returns 0 when connected, a negative value on failure. */
    public static int connect(String did, String initString, int timeoutMs) {
        connected = did != null;
        return connected ? 0 : -1;
    }

    public static int login(String user, String password, String uuid) {
        return connected ? 0 : -1;
    }

    public static int devSync() {
        return connected ? 0 : -1;
    }

    public static int otaUpgrade() {
        return connected ? OTA_IS_NEWEST : -1;
    }

    public static void disconnect() {
        connected = false;
    }

    public static boolean isDevOnline(String did, String initString) {
        return did != null;
    }
}
