/*
 * Read-only pair of strings; CatCameraInfo holds one and can swap it through its setter.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备所连 Wi-Fi（SSID 与路由器 MAC）
 */
public class Inet implements Serializable {
    private String ssid;
    private String mac;

    public String getSsid() {
        return ssid;
    }

    public String getMac() {
        return mac;
    }
}
