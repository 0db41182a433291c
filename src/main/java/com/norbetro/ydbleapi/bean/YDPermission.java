/*
 * Serializable validity setting for a password or member. addPwdByServer turns it into JSON with
 * Gson, so the field names here become the sent keys; a null permission serializes as null.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 权限: status 1 永久, 2 时间段; begin/end 为秒
 */
public class YDPermission implements Serializable {
    private int status;
    private long begin;
    private long end;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
