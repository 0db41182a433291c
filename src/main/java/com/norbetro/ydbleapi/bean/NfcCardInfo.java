/*
 * Serializable record of one NFC card: int id, name, owning user and card id string. addNfc2Lock
 * fills id from the lock's reply (0 when absent), userid from its caller, and cid as a hex string
 * or empty, leaving name null. syncNfc matches cards by id when removing them.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁 NFC 卡
 */
public class NfcCardInfo implements Serializable {
    private int id;
    private String name;
    private String userid;
    private String cid;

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
