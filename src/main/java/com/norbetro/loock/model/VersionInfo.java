/*
 * Serializable holder of version strings for separate device components, each exposed through a
 * plain getter and setter pair. No value is parsed, compared or checked for format, so each getter
 * returns exactly what was last set, or null if it was never set. Five of the field names (media,
 * app, hardware, zigbee and protocol) match those in Versions. The two classes are not related by
 * inheritance, so any copying between them has to be done field by field.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    /**
     * All thirteen fields are Strings. Two versions can only be compared as text, so for example
     * "1.10" sorts before "1.9".
     */
    private String hardware_version;
    private String app_version;
    private String ble_version;
    private String fp_version;
    private String media_version;
    private String kernel_version;
    private String cc3200_version;
    private String kernel_3518e_version;
    private String mcu_version;
    private String zigbee_version;
    private String show_version;
    private String lock_body_version;
    private String protocol_version;
    /**
     * The lock body and protocol accessors are listed before the others, but their order has no
     * effect on behaviour.
     */
    public String getLock_body_version() {
        return lock_body_version;
    }

    public void setLock_body_version(String lock_body_version) {
        this.lock_body_version = lock_body_version;
    }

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

    public String getBle_version() {
        return ble_version;
    }

    public void setBle_version(String ble_version) {
        this.ble_version = ble_version;
    }

    public String getFp_version() {
        return fp_version;
    }

    public void setFp_version(String fp_version) {
        this.fp_version = fp_version;
    }

    public String getMedia_version() {
        return media_version;
    }

    public void setMedia_version(String media_version) {
        this.media_version = media_version;
    }

    public String getKernel_version() {
        return kernel_version;
    }

    public void setKernel_version(String kernel_version) {
        this.kernel_version = kernel_version;
    }

    public String getShow_version() {
        return show_version;
    }

    public void setShow_version(String show_version) {
        this.show_version = show_version;
    }

    public String getCc3200_version() {
        return cc3200_version;
    }

    public void setCc3200_version(String cc3200_version) {
        this.cc3200_version = cc3200_version;
    }

    public String getKernel_3518e_version() {
        return kernel_3518e_version;
    }

    public void setKernel_3518e_version(String kernel_3518e_version) {
        this.kernel_3518e_version = kernel_3518e_version;
    }

    public String getMcu_version() {
        return mcu_version;
    }

    public void setMcu_version(String mcu_version) {
        this.mcu_version = mcu_version;
    }
}
