/*
 * Carries an OTA failure message, passed through unchanged and read-only.
 */
package com.norbetro.ydbleapi.ota;

/**
 * OTA 失败事件
 */
public class OtaErrorEvent {
    private String errMsg;

    public OtaErrorEvent(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
