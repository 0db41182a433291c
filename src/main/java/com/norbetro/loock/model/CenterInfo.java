/*
 * Describes a gateway device for the shared device list: identity, role and acceptance codes,
 * online state, a time value, how many devices are linked to it, settings and hardware info. Only
 * the online state and the linked-device count have setters, so those are the values that can
 * change after loading.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 网关设备信息（设备列表 101 类）
 */
public class CenterInfo extends DeviceInfo implements Serializable {
    private String uuid;
    private String sn;
    private String model;
    private int role;
    private int accepted;
    /**
     * An int here, while CatCameraInfo stores the same field as a long.
     */
    private int onoff_line;
    private long time;
    private int related_device_count;
    private Settings settings;
    private HardwareInfo hardware_info;

    public String getUuid() {
        return uuid;
    }

    public String getSn() {
        return sn;
    }

    public String getModel() {
        return model;
    }

    public int getRole() {
        return role;
    }

    public int getAccepted() {
        return accepted;
    }

    public int getOnoff_line() {
        return onoff_line;
    }

    public void setOnoff_line(int onoff_line) {
        this.onoff_line = onoff_line;
    }

    public long getTime() {
        return time;
    }

    public int getRelated_device_count() {
        return related_device_count;
    }

    public void setRelated_device_count(int related_device_count) {
        this.related_device_count = related_device_count;
    }

    public Settings getSettings() {
        return settings;
    }

    public HardwareInfo getHardwareInfo() {
        return hardware_info;
    }
}
