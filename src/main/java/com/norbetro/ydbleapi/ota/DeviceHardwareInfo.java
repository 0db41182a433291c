/*
 * Holds the version strings of the lock's five modules as a serializable bean with plain getters
 * and setters; nothing is validated, so any field may be null.
 */
package com.norbetro.ydbleapi.ota;

import java.io.Serializable;

/**
 * 门锁各模块版本
 */
public class DeviceHardwareInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialized form is tied to these field names and
     * types, and renaming one changes the computed stream id.
     */
    private String app_version;
    private String ble_version;
    private String fp_version;
    private String hardware_version;
    private String media_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getBle_version() {
        return ble_version;
    }

    public void setBle_version(String ble_version) {
        this.ble_version = ble_version;
    }

    public String getFp_version() {
        return fp_version;
    }

    public void setFp_version(String fp_version) {
        this.fp_version = fp_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getMedia_version() {
        return media_version;
    }

    public void setMedia_version(String media_version) {
        this.media_version = media_version;
    }
}
