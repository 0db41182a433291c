/*
 * Carries a lock's reported state as a serializable bean: sensor and sound flags, warning
 * settings, the versions of its components and a bit-packed wake-up mode. Each private field has a
 * getter and a setter, and toString prints the fields. The setters store whatever they get, with
 * no checks or conversion. Some fields start with values other than Java's defaults, so a new
 * instance is not all zeros and nulls.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * The class implements Serializable without a serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes that id and stops instances serialized
 * earlier from reading back.
 */
public class LockStatusInfo implements Serializable {
    private int infrared_status;
    private  int voice_status;
    private  int voice_size;
    private  int locked_status;
    /**
     * These start at 2 and 3 rather than 0. A bean built without calling their setters reports
     * those numbers, and toString shows them.
     */
    private  int local_warn=2;
    private  int local_warn_check=3;
    /**
     * The app, hardware, zigbee, ble and protocol versions start as null, while the fp, media,
     * kernel and lockbody versions start as the empty string. A check for a missing version must
     * therefore handle both null and "".
     */
    private String app_version;
    private String hardware_version;
    private String zigbee_version;
    private String ble_version;
    private String fp_version="";
    private String media_version="";
    private String protocol_versiohn;
    private String kernel_version="";

    /**
     * This getter and setter come before the field they use. Java resolves the field whatever the
     * declaration order.
     */
    public String getLockbody_version() {
        return lockbody_version;
    }

    public void setLockbody_version(String lockbody_version) {
        this.lockbody_version = lockbody_version;
    }

    private String lockbody_version="";


    /**散列密码*/
    private int chaotic_password;
    /**
     * These ints have no initializer, so each reads 0 until its setter is called.
     */
    private int back_light;
    private int back_ir_enable;
    private int metal_touch_enable;/**是否支持不开屏开门**/
    private int backlock;
    private int locke_error_fp_warn;
    private int unclosewarntime;
    private int unlatchwarntime;
    /**
     * bit0；  0/1; 1:表示唤醒模式，0表示安全模式
     bit3~4:  00:表示蓝牙自动广播可连接
     01：表示蓝牙唤醒模式

     10：表示蓝牙休眠模式
     11：表示蓝牙测试模式，非特殊需求不需要用
     */
    private int wakeupmodel;

    /**
     * The packed value is returned unchanged. For example, 9 (binary 01001) has bit0 = 1, which is
     * wake mode, and bits 3 to 4 = 01, which is BLE wake-up mode. value & 1 gives the low bit and
     * (value >> 3) & 3 gives the two-bit field.
     */
    public int getWakeupmodel() {
        return wakeupmodel;
    }

    public void setWakeupmodel(int wakeupmodel) {
        this.wakeupmodel = wakeupmodel;
    }

    public int getUnclosewarntime() {
        return unclosewarntime;
    }

    public void setUnclosewarntime(int unclosewarntime) {
        this.unclosewarntime = unclosewarntime;
    }

    public int getUnlatchwarntime() {
        return unlatchwarntime;
    }

    public void setUnlatchwarntime(int unlatchwarntime) {
        this.unlatchwarntime = unlatchwarntime;
    }

    public int getLocke_error_fp_warn() {
        return locke_error_fp_warn;
    }

    public void setLocke_error_fp_warn(int locke_error_fp_warn) {
        this.locke_error_fp_warn = locke_error_fp_warn;
    }

    public int getMetal_touch_enable() {
        return metal_touch_enable;
    }

    public void setMetal_touch_enable(int metal_touch_enable) {
        this.metal_touch_enable = metal_touch_enable;
    }

    public int getBacklock() {
        return backlock;
    }

    public void setBacklock(int backlock) {
        this.backlock = backlock;
    }

    public int getBack_ir_enable() {
        return back_ir_enable;
    }

    public void setBack_ir_enable(int back_ir_enable) {
        this.back_ir_enable = back_ir_enable;
    }

    public String getKernel_version() {
        return kernel_version;
    }

    public void setKernel_version(String kernel_version) {
        this.kernel_version = kernel_version;
    }

    public int getInfrared_status() {
        return infrared_status;
    }

    public void setInfrared_status(int infrared_status) {
        this.infrared_status = infrared_status;
    }

    public int getVoice_status() {
        return voice_status;
    }

    public void setVoice_status(int voice_status) {
        this.voice_status = voice_status;
    }

    public int getVoice_size() {
        return voice_size;
    }

    public void setVoice_size(int voice_size) {
        this.voice_size = voice_size;
    }

    public int getLocked_status() {
        return locked_status;
    }

    public void setLocked_status(int locked_status) {
        this.locked_status = locked_status;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getZigbee_version() {
        return zigbee_version;
    }

    public void setZigbee_version(String zigbee_version) {
        this.zigbee_version = zigbee_version;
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

    public String getProtocol_versiohn() {
        return protocol_versiohn;
    }

    public void setProtocol_versiohn(String protocol_versiohn) {
        this.protocol_versiohn = protocol_versiohn;
    }

    public int getLocal_warn() {
        return local_warn;
    }

    public void setLocal_warn(int local_warn) {
        this.local_warn = local_warn;
    }

    public int getLocal_warn_check() {
        return local_warn_check;
    }

    public void setLocal_warn_check(int local_warn_check) {
        this.local_warn_check = local_warn_check;
    }

    public int getBack_light() {
        return back_light;
    }

    /**
     * The parameter is named light, and its value is stored in back_light.
     */
    public void setBack_light(int light) {
        this.back_light = light;
    }

    /**
     * The value is returned as stored. Nothing here scrambles or checks it.
     */
    public int getChaotic_password() {

        return chaotic_password;
    }

    public void setChaotic_password(int chaotic_password) {
        this.chaotic_password = chaotic_password;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. String fields are wrapped in single quotes except
        // lockbody_version, which is printed bare at the end. Null fields print as the word null.
        // back_light is printed before chaotic_password, the reverse of their declaration order.
        return "LockStatusInfo{" +
                "infrared_status=" + infrared_status +
                ", voice_status=" + voice_status +
                ", voice_size=" + voice_size +
                ", locked_status=" + locked_status +
                ", local_warn=" + local_warn +
                ", local_warn_check=" + local_warn_check +
                ", app_version='" + app_version + '\'' +
                ", hardware_version='" + hardware_version + '\'' +
                ", zigbee_version='" + zigbee_version + '\'' +
                ", ble_version='" + ble_version + '\'' +
                ", fp_version='" + fp_version + '\'' +
                ", media_version='" + media_version + '\'' +
                ", protocol_versiohn='" + protocol_versiohn + '\'' +
                ", kernel_version='" + kernel_version + '\'' +
                ", back_light=" + back_light +
                ", chaotic_password=" + chaotic_password +
                ", back_ir_enable=" + back_ir_enable +
                ", metal_touch_enable=" + metal_touch_enable +
                ", backlock=" + backlock +
                ", locke_error_fp_warn=" + locke_error_fp_warn +
                ", unclosewarntime=" + unclosewarntime +
                ", unlatchwarntime=" + unlatchwarntime+
               ", lockbody_version=" + lockbody_version +
                '}';
    }
}
