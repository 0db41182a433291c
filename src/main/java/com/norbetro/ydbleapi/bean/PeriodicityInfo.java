/*
 * Serializable schedule for a periodic password. It is stored inside LockPasswordInfo and reaches
 * BleStack when addPeriodicityPwd2Lock builds its frame.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 周期密码: type 1 每天, 2 每周, 3 每月; begin/end 为 HHmm
 */
public class PeriodicityInfo implements Serializable {
    private int type;
    private String begin;
    private String end;
    /**
     * The array is stored and returned by reference. Changes a caller makes after setValid_days or
     * getValid_days show up in this object.
     */
    private int[] valid_days;
    private int interval;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int[] getValid_days() {
        return valid_days;
    }

    public void setValid_days(int[] valid_days) {
        this.valid_days = valid_days;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
