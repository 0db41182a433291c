/*
 * Wraps any device as an untyped Object next to its type string. Callers must check deviceType
 * before casting deviceObj, because a mismatch fails only at the cast.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备列表中的一项：设备类型（101 网关、102 门锁、103 门磁、104 猫眼）和对应的设备对象
 */
public class DeviceBaseInfo implements Serializable {
    private String deviceType;
    private Object deviceObj;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Object getDeviceObj() {
        return deviceObj;
    }

    public void setDeviceObj(Object deviceObj) {
        this.deviceObj = deviceObj;
    }
}
