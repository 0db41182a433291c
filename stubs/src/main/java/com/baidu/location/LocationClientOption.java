/*
 * Stand-in for the Baidu location SDK (location options), which is not rebuilt here: locations come from
 * Android's LocationManager (see LocationClient).
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;

    /** Every provider the device has is asked, so the mode changes nothing. */
    public void setLocationMode(LocationMode mode) {
    }

    /** Coordinates are handed on as the device reports them, so the type changes nothing. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
