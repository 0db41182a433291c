/*
 * Carries a camera device's identity, ownership, live state and nested hardware, location and
 * network details. It extends DeviceInfo so it can sit in the same list as other device kinds.
 * Identity fields such as uuid, sn, model and nickname are read-only here. Online state, power,
 * parent, the at-home flag, hardware info, location and network info all have setters, so a caller
 * can update an existing object in place rather than rebuild it.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 猫眼设备信息（设备列表 104 类）
 */
public class CatCameraInfo extends DeviceInfo implements Serializable {
    private String uuid;
    private String sn;
    private String model;
    private String nickname;
    private String master;
    private int role;
    private int accepted;
    /**
     * Online state is a long here, unlike the int used by CenterInfo, so a value copied between
     * the two types needs a cast.
     */
    private long onoff_line;
    private int power;
    private long time;
    private String parent;
    private int at_home;
    private CatCameraSetting settings;
    private HardwareInfo hardware_info;
    private Geo geo;
    private Inet inet;

    public String getUuid() {
        return uuid;
    }

    public String getSn() {
        return sn;
    }

    public String getModel() {
        return model;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMaster() {
        return master;
    }

    public int getRole() {
        return role;
    }

    public int getAccepted() {
        return accepted;
    }

    public long getOnoff_line() {
        return onoff_line;
    }

    public void setOnoff_line(long onoff_line) {
        this.onoff_line = onoff_line;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public long getTime() {
        return time;
    }

    /**
     * parent can be written but has no getter in this class.
     */
    public void setParent(String parent) {
        this.parent = parent;
    }

    public int getAt_home() {
        return at_home;
    }

    public void setAt_home(int at_home) {
        this.at_home = at_home;
    }

    public CatCameraSetting getSettings() {
        return settings;
    }

    public HardwareInfo getHardware_info() {
        return hardware_info;
    }

    public void setHardware_info(HardwareInfo hardware_info) {
        this.hardware_info = hardware_info;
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
