/*
 * Holds five version strings, with one getter and setter pair for each. Unlike VersionInfo, it
 * does not implement Serializable, and it has no fields beyond these five. No value is validated,
 * so unset fields read as null.
 */
package com.norbetro.loock.model;

public class Versions {
    private String media_version;//媒体数据版本
    private String app_version;//app版本
    private String hardware_version;//硬件版本
    private String zigbee_version;//zigbee 版本
    private String protocol_version;//协议版本

    public String getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public String getZigbee_version() {
        return zigbee_version;
    }

    public void setZigbee_version(String zigbee_version) {
        this.zigbee_version = zigbee_version;
    }

    public String getMedia_version() {
        return media_version;
    }

    public void setMedia_version(String media_version) {
        this.media_version = media_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
