/*
 * Serializable record of one device, holding identifiers, names, type strings, a time value,
 * yun_buy_type and two nested hardware objects. Serializing it also serializes hardware_config and
 * hardware_info, so both of their classes must be Serializable. No serialVersionUID is declared,
 * so the default one is derived from the class shape. Adding or removing fields therefore stops
 * earlier serialized copies from being read back.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class DDMDevice implements Serializable {

    /**
     * device_info and sn have package access, so code in this package can set them without going
     * through the setters.
     */
    String device_info;
    String sn;
    private String uuid;
    private String store_type;
    private long time;
    private HardwareConfigInfo hardware_config;
    private HardwareInfo hardware_info;
    private String device_type;
    private String name;
    private String nickname;
    private int yun_buy_type;

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public HardwareConfigInfo getHardware_config() {
        return hardware_config;
    }

    public void setHardware_config(HardwareConfigInfo hardware_config) {
        this.hardware_config = hardware_config;
    }

    public HardwareInfo getHardware_info() {
        return hardware_info;
    }

    public void setHardware_info(HardwareInfo hardware_info) {
        this.hardware_info = hardware_info;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getYun_buy_type() {
        return yun_buy_type;
    }

    public void setYun_buy_type(int yun_buy_type) {
        this.yun_buy_type = yun_buy_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
