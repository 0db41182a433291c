/*
 * Serializable record of one lock fingerprint: an int id plus name, user and alarm fields, all
 * behind plain getters and setters. YDBleManager keeps a list of these per lock uuid.
 * saveFpAndSync2Server appends an entry without checking for an existing id, and deleteFp removes
 * every entry whose getId() matches, so a duplicated id disappears entirely on delete.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁指纹
 */
public class FingerPrint implements Serializable {
    /**
     * The number deleteFp matches on when pruning the local list; a new instance holds 0.
     */
    private int id;
    private String name;
    private String userid;
    private String username;
    private String alarm_call;
    private int is_danger;
    private int notify;
    private int revised;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAlarm_call() {
        return alarm_call;
    }

    public void setAlarm_call(String alarm_call) {
        this.alarm_call = alarm_call;
    }

    public int getIs_danger() {
        return is_danger;
    }

    public void setIs_danger(int is_danger) {
        this.is_danger = is_danger;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public int getRevised() {
        return revised;
    }

    public void setRevised(int revised) {
        this.revised = revised;
    }
}
