/*
 * Serializable holder for the VersionInfo reached through DeviceInfo; getVersionInfo returns null
 * until it is set.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 设备硬件信息
 */
public class HardwareInfo implements Serializable {
    private VersionInfo versions;

    public VersionInfo getVersionInfo() {
        return versions;
    }

    public void setVersionInfo(VersionInfo versions) {
        this.versions = versions;
    }
}
