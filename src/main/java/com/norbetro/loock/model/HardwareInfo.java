/*
 * Bundles a device's identifiers and module versions: serial, MAC, model, uid, IP, Wi-Fi name,
 * lock body serial and a VersionInfo. Camera, gateway and smart key objects each hold one. Only
 * the versions can be replaced, through setVersionInfo, whose name differs from getVersions.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备硬件信息：序列号、MAC、各模块版本
 */
public class HardwareInfo implements Serializable {
    private String sn;
    private String mac;
    private String model;
    private String uid;
    private String device_ip;
    private String wifi_name;
    private String lock_body_sn;
    private VersionInfo versions;

    public String getSn() {
        return sn;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getUid() {
        return uid;
    }

    public String getDevice_ip() {
        return device_ip;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public String getLock_body_sn() {
        return lock_body_sn;
    }

    public VersionInfo getVersions() {
        return versions;
    }

    public void setVersionInfo(VersionInfo versions) {
        this.versions = versions;
    }
}
