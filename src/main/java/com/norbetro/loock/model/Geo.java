/*
 * Read-only location: latitude and longitude as doubles plus an address string. A value never
 * filled reads as 0.0 or null.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备所在位置（经纬度与地址）
 */
public class Geo implements Serializable {
    private double lat;
    private double lon;
    private String address;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getAddress() {
        return address;
    }
}
