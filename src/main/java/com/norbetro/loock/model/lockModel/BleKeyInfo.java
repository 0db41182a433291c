/*
 * Holds one record of strings, numbers and a nested BleKeyPermission. Every field is private, and
 * each one except permission has a getter and a setter that return or assign it without checks.
 * Because the class is Serializable, default Java serialization writes all of these fields, so a
 * non-null permission object must itself be serializable or writing fails.
 */
package com.norbetro.loock.model.lockModel;

import java.io.Serializable;

public class BleKeyInfo implements Serializable {
    private String uuid;

    private int id;
    private String token;
    private String secret;
    private String aesCounterPrefix;
    private String address;
    /**
     * This field has no getter or setter of its own and is read only through getPermission_status.
     */
    private BleKeyPermission permission;
    private int operation;
    private int operation_stage;
    private int ble_state;
    /**
     * Both bounds are longs that read 0 until set, and their setters store any value, with no
     * check that begin comes before end.
     */
    private long permission_begin;
    private long permission_end;
    private int threshold;
    private int permission_state;
    private long mtime;
    private int is_default;
    private int used;
    private String transKey;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * getAesSecret and setAesSecret read and write the field secret, so bean-style introspection
     * sees the property as aesSecret, not secret.
     */
    public String getAesSecret() {
        return secret;
    }

    public void setAesSecret(String secret) {
        this.secret = secret;
    }

    public String getAesCounterPrefix() {
        return aesCounterPrefix;
    }

    public void setAesCounterPrefix(String aesCounterPrefix) {
        this.aesCounterPrefix = aesCounterPrefix;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Delegates to the nested permission object's getStatus instead of reading a field here, so
     * with permission null the call throws NullPointerException. It is separate from
     * permission_state, which has its own getter and setter.
     */
    public int getPermission_status() {
        return permission.getStatus();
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

    public int getBle_state() {
        return ble_state;
    }

    public void setBle_state(int ble_state) {
        this.ble_state = ble_state;
    }

    public long getPermission_end() {
        return permission_end;
    }

    public void setPermission_end(long permission_end) {
        this.permission_end = permission_end;
    }

    public long getPermission_begin() {
        return permission_begin;
    }

    public void setPermission_begin(long permission_begin) {
        this.permission_begin = permission_begin;
    }

    public int getPermission_state() {
        return permission_state;
    }

    public void setPermission_state(int permission_state) {
        this.permission_state = permission_state;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public String getTransKey() {
        return transKey;
    }

    public void setTransKey(String transKey) {
        this.transKey = transKey;
    }
}
