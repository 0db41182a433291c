/*
 * Signals that OTA preparation finished, tagged with the given int OTA type.
 */
package com.norbetro.ydbleapi.ota;

/**
 * OTA 准备完成事件
 */
public class OtaPrepareEvent {
    private int otaType;

    public OtaPrepareEvent(int otaType) {
        this.otaType = otaType;
    }

    public int getOtaType() {
        return otaType;
    }
}
