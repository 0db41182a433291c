/*
 * Serializable record of a key device's serial, MAC, model and versions.
 * YDBleManager.addIntelligentKey fills sn, mac, model and app_version from the lock's reply bytes.
 * Each missing tag becomes an empty string, except sn, which must be present; hardware_version is
 * left null in that flow. addIntelligentKeySendLockBufToLock later sends the sn bytes back to the
 * lock.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 纽扣蓝牙钥匙(智能钥匙)信息
 */
public class IntelligentKeyInfo implements Serializable {
    private String sn;
    private String mac;
    private String model;
    private String app_version;
    private String hardware_version;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }
}
