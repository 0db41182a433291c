/*
 * Reports OTA progress as three ints fixed at construction: OTA type, progress value and a display
 * type; no range is checked, so the sender decides the scale.
 */
package com.norbetro.ydbleapi.ota;

/**
 * OTA 进度事件
 */
public class OtaProgressEvent {
    private int otaType;
    private int progress;
    private int showType;

    public OtaProgressEvent(int otaType, int progress, int showType) {
        this.otaType = otaType;
        this.progress = progress;
        this.showType = showType;
    }

    public int getOtaType() {
        return otaType;
    }

    public int getProgress() {
        return progress;
    }

    public int getShowType() {
        return showType;
    }
}
