/*
 * Serializable holder for one HardwareInfo, which in turn holds a VersionInfo; the field stays
 * null until set.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 服务端设备信息
 */
public class DeviceInfo implements Serializable {
    private HardwareInfo hardware_info;

    public HardwareInfo getHardwareInfo() {
        return hardware_info;
    }

    public void setHardwareInfo(HardwareInfo hardware_info) {
        this.hardware_info = hardware_info;
    }
}
