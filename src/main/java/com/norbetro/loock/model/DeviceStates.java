/*
 * One entry of a device state list, keyed by uuid, with online state and power as ints, a
 * LockStatus object and a parent string. All fields are read-only here.
 */
package com.norbetro.loock.model;

/**
 * 设备状态列表中的一项：在线、电量、门锁状态、所属网关
 */
public class DeviceStates {
    private String uuid;
    private int onoff_line;
    private int power;
    private LockStatus locker_status;
    private String parent;

    public String getUuid() {
        return uuid;
    }

    public int getOnoff_line() {
        return onoff_line;
    }

    public int getPower() {
        return power;
    }

    public LockStatus getLocker_status() {
        return locker_status;
    }

    public String getParent() {
        return parent;
    }
}
