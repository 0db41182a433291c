/*
 * Serializable description of one lock password: numeric id, display name, secret value,
 * YDPermission window, state flags, timestamps and an optional PeriodicityInfo schedule.
 * YDBleManager uses it in several ways: it builds lock frames from it, stores it per lock uuid
 * through DeviceInfoManager, uploads whole lists of it and sends selected fields in
 * addPwdByServer's form. In the shown flows only time is stamped, with the current milliseconds,
 * once the lock accepts a write; createTime keeps whatever the caller set.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁密码
 */
public class LockPasswordInfo implements Serializable {
    /**
     * writePassword2Lock4C assigns this from the incrementing PWD_ID counter. addPwd2Lock and
     * sendOwnerPwdCommand send whatever id the caller set. deletePwd later identifies the entry by
     * this value.
     */
    private int id;
    /**
     * addPwdByServer sends this as "" + name, so a null name reaches the server as the text null.
     */
    private String name;
    /**
     * Reached only through getPwdValue/setPwdValue; addPwdByServer sends it as the password form
     * field.
     */
    private String password;
    private YDPermission permission;
    private int pwd_state;
    private int is_default;
    private int operation;
    private int operation_stage;
    private String userid;
    private long time;
    private long createTime;
    private String description;
    private int notify;
    private int status;
    private int permission_state;
    private PeriodicityInfo period_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwdValue() {
        return password;
    }

    public void setPwdValue(String password) {
        this.password = password;
    }

    public YDPermission getPermission() {
        return permission;
    }

    public void setPermission(YDPermission permission) {
        this.permission = permission;
    }

    public int getPwd_state() {
        return pwd_state;
    }

    public void setPwd_state(int pwd_state) {
        this.pwd_state = pwd_state;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getOperation_stage() {
        return operation_stage;
    }

    public void setOperation_stage(int operation_stage) {
        this.operation_stage = operation_stage;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPermission_state() {
        return permission_state;
    }

    public void setPermission_state(int permission_state) {
        this.permission_state = permission_state;
    }

    public PeriodicityInfo getPeriodicityInfo() {
        return period_info;
    }

    public void setPeriodicityInfo(PeriodicityInfo period_info) {
        this.period_info = period_info;
    }
}
