/*
 * Read-only event code and long time for one entry; no device id is carried.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 门磁开关记录
 */
public class SensorEvent implements Serializable {
    private int eventid;
    private long time;

    public int getEventid() {
        return eventid;
    }

    public long getTime() {
        return time;
    }
}
