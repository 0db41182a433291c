/*
 * Pairs a CenterDeviceInfo with a CenterUserdeviceinfo in one holder; the setters store the given
 * references as they are and the getters hand them back, null until set.
 */
package com.norbetro.loock.model.centerModel;

public class CenterInfoOld {

    private static final long serialVersionUID = 1L;
    private CenterDeviceInfo deviceinfo;
    private CenterUserdeviceinfo userdeviceinfo;

    public CenterDeviceInfo getDeviceinfo() {
        return deviceinfo;
    }

    public void setDeviceinfo(CenterDeviceInfo deviceinfo) {
        this.deviceinfo = deviceinfo;
    }

    public CenterUserdeviceinfo getUserdeviceinfo() {
        return userdeviceinfo;
    }

    public void setUserdeviceinfo(CenterUserdeviceinfo userdeviceinfo) {
        this.userdeviceinfo = userdeviceinfo;
    }

}
