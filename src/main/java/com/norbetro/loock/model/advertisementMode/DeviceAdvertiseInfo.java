/*
 * Groups the ads for one device, keyed by serial number and device type, as a Serializable object
 * whose ads list holds AdvertisementInfo entries.
 */
package com.norbetro.loock.model.advertisementMode;

import java.io.Serializable;
import java.util.List;

/**
 * 某设备型号对应的广告列表
 */
public class DeviceAdvertiseInfo implements Serializable {
    private String sn;
    private String deviceType;
    /**
     * Null until set or deserialized, so check it before iterating.
     */
    private List<AdvertisementInfo> ads;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public List<AdvertisementInfo> getAds() {
        return ads;
    }

    public void setAds(List<AdvertisementInfo> ads) {
        this.ads = ads;
    }
}
