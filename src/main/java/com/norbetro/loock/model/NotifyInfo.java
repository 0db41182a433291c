/*
 * One int on/off flag with a getter and setter; SettingsOld holds one of these.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备消息通知开关
 */
public class NotifyInfo implements Serializable {
    private int is_on;

    public int getIs_on() {
        return is_on;
    }

    public void setIs_on(int is_on) {
        this.is_on = is_on;
    }
}
