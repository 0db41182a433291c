/*
 * Pairs an on/off flag, kept as an int rather than a boolean, with the list of phone Bluetooth
 * keys; neither has a setter here.
 */
package com.norbetro.loock.model;

import com.norbetro.loock.model.lockModel.BleKeyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 成员的手机蓝牙开锁权限
 */
public class Ble implements Serializable {

    private int is_on;
    private List<BleKeyInfo> list;

    public int getIs_on() {
        return is_on;
    }

    public List<BleKeyInfo> getList() {
        return list;
    }
}
