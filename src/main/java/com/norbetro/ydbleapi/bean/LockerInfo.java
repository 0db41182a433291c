/*
 * Serializable snapshot of one lock: identity fields, firmware versions, setup flags, account-side
 * values and the BleKeyInfo issued for it. During binding, YDBleManager.requestConfig creates one
 * from the lock's plaintext config reply. getUuidBindLockWithoutGateway or
 * registerDeviceBindLockWithGateway then sets its uuid, and bindUserAndSendKey caches its MAC.
 * YDBleManager.getMac falls back to the copy DeviceInfoManager keeps. Accessor names do not always
 * match the fields: getModelName/setModelName read and write model.
 */
package com.norbetro.ydbleapi.bean;

import com.norbetro.loock.model.lockModel.BleKeyInfo;
import java.io.Serializable;

/**
 * 门锁设备信息: 蓝牙读到的型号、版本, 服务端给的 uuid、角色、电量等
 */
public class LockerInfo implements Serializable {
    /**
     * Stays null until the server registration step of binding assigns it; registFinish4C and
     * addPwdGateway read it back from mBindLocker.
     */
    private String uuid;
    private String name;
    private String sn;
    /**
     * requestConfig stores the MAC the lock reports, falling back to the address it connected
     * through when the reported one is empty.
     */
    private String mac;
    private String model;
    private String app_version;
    private String ble_version;
    private String fp_version;
    private String hardware_version;
    private String zigbee_version;
    private String protocol_version;
    private String lockbody_version;
    private String lockbody_sn;
    private int factory_state;
    /**
     * requestConfig copies the lock's value here and also treats exactly 1 as true. That decides
     * whether bindUserAndSendKey and registerDeviceBindLockWithGateway pass "false" or "true" with
     * the SET_OWNER_PWD stage.
     */
    private int has_super;
    private int thimble_status;
    private int power;
    private int online;
    private int role;
    private int accepted;
    private String parent;
    private long createTime;
    /**
     * Java serialization of a LockerInfo also serializes this field, so whenever it is non-null
     * its runtime type must be serializable.
     */
    private BleKeyInfo bleKey;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModelName() {
        return model;
    }

    public void setModelName(String model) {
        this.model = model;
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

    public String getProtocol_version() {
        return protocol_version;
    }

    public void setProtocol_version(String protocol_version) {
        this.protocol_version = protocol_version;
    }

    public String getLockbody_version() {
        return lockbody_version;
    }

    public void setLockbody_version(String lockbody_version) {
        this.lockbody_version = lockbody_version;
    }

    public String getLockbody_sn() {
        return lockbody_sn;
    }

    public void setLockbody_sn(String lockbody_sn) {
        this.lockbody_sn = lockbody_sn;
    }

    public int getFactory_state() {
        return factory_state;
    }

    public void setFactory_state(int factory_state) {
        this.factory_state = factory_state;
    }

    public int getHas_super() {
        return has_super;
    }

    public void setHas_super(int has_super) {
        this.has_super = has_super;
    }

    public int getThimble_status() {
        return thimble_status;
    }

    public void setThimble_status(int thimble_status) {
        this.thimble_status = thimble_status;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAccepted() {
        return accepted;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public BleKeyInfo getBleKey() {
        return bleKey;
    }

    public void setBleKey(BleKeyInfo bleKey) {
        this.bleKey = bleKey;
    }
}
