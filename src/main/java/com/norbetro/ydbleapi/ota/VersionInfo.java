/*
 * Read-only version triple; no constructor or setter assigns the fields, so they stay null unless
 * filled field by field.
 */
package com.norbetro.ydbleapi.ota;

/**
 * 固件包版本对照(assets/version_map.txt)
 */
public class VersionInfo {
    private String app_version;
    private String ble_version;
    private String version;

    public String getApp_version() {
        return app_version;
    }

    public String getBle_version() {
        return ble_version;
    }

    public String getVersion() {
        return version;
    }
}
