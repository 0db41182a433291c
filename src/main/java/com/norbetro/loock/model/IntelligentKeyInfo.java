/*
 * Describes a smart key with several overlapping identifiers (id, uuid, sn, mac) and two name
 * fields, name and nickname. Power and both version fields are stored as strings, unlike the int
 * power in CatCameraInfo and DeviceStates, so any numeric use needs parsing. A nested HardwareInfo
 * can repeat sn, mac, model and versions, and nothing here keeps the two copies in step.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 智能钥匙（蓝牙按键）信息
 */
public class IntelligentKeyInfo implements Serializable {
    private String id;
    private String uuid;
    private String sn;
    private String mac;
    private String model;
    private String name;
    private String nickname;
    private String power;
    private String app_version;
    private String hardware_version;
    private HardwareInfo hardware_info;

    public String getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSn() {
        return sn;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPower() {
        return power;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public HardwareInfo getHardware_info() {
        return hardware_info;
    }
}
