/*
 * Pairs a LockUserdeviceinfo with a LockDeviceInfo. As a Serializable type it is written with both
 * references by default serialization, and each non-null one must itself be serializable or
 * writing fails.
 */
package com.norbetro.loock.model.lockModel;

import java.io.Serializable;

public class LockInfoOld implements Serializable {
    private LockUserdeviceinfo userdeviceinfo;
    private LockDeviceInfo deviceinfo;


    public LockUserdeviceinfo getUserdeviceinfo() {
        return userdeviceinfo;
    }

    public void setUserdeviceinfo(LockUserdeviceinfo userdeviceinfo) {
        this.userdeviceinfo = userdeviceinfo;
    }

    public LockDeviceInfo getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(LockDeviceInfo deviceinfo) {
        this.deviceinfo = deviceinfo;
    }
}
