/*
 * Carries a BLE connection change as a connected flag plus an int status, both fixed at
 * construction and read-only.
 */
package com.norbetro.ydbleapi.ota;

/**
 * 蓝牙连接状态事件
 */
public class BleConnectionEvent {
    private boolean connected;
    private int status;

    public BleConnectionEvent(boolean connected, int status) {
        this.connected = connected;
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isConnected() {
        return connected;
    }
}
