/*
 * Carries only the status code, with a getter and no setter, so deserialization fills it.
 */
package com.norbetro.loock.model.lockModel;

import java.io.Serializable;

/**
 * 蓝牙钥匙的权限: status 1 为永久, 2 为时间段
 */
public class BleKeyPermission implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
