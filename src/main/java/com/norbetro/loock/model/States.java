/*
 * Groups one device's state readings: position, low-power flag, open state and network and
 * location objects. Each flag field is paired with a long time field. The field names match those
 * in SensorInfo, but this class does not implement Serializable and has no init step, so a 0 here
 * stays 0 rather than becoming -1.
 */
package com.norbetro.loock.model;

public class States {
    private int dev_pos;
    private Geo geo;
    private int low_power;
    private long low_power_time;
    private int open_state;
    private long open_state_time;
    private Inet inet;

    public int getDev_pos() {
        return dev_pos;
    }

    public void setDev_pos(int dev_pos) {
        this.dev_pos = dev_pos;
    }

    public int getLow_power() {
        return low_power;
    }

    public void setLow_power(int low_power) {
        this.low_power = low_power;
    }

    public long getLow_power_time() {
        return low_power_time;
    }

    public void setLow_power_time(long low_power_time) {
        this.low_power_time = low_power_time;
    }

    public int getOpen_state() {
        return open_state;
    }

    public void setOpen_state(int open_state) {
        this.open_state = open_state;
    }

    public long getOpen_state_time() {
        return open_state_time;
    }

    public void setOpen_state_time(long open_state_time) {
        this.open_state_time = open_state_time;
    }

    public Geo getGeo() {
        return geo;
    }

    public void setGeo(Geo geo) {
        this.geo = geo;
    }

    public Inet getInet() {
        return inet;
    }

    public void setInet(Inet inet) {
        this.inet = inet;
    }
}
