/*
 * Holds one authorised member of a device: account id, display name, two image fields, role and
 * acceptance codes, an unlock method string and a Settings object. Only the user id and the unlock
 * method can be changed after creation. No other field has a setter, so this class itself never
 * assigns them.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备的授权成员：角色、接受状态、开锁方式和设备设置
 */
public class AuthMemberInfo implements Serializable {
    private String userid;
    private String username;
    private String avatar;
    private String portrait_url;
    private int role;
    private int accepted;
    private String openlocktype;
    private Settings settings;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPortraitUrl() {
        return portrait_url;
    }

    public int getRole() {
        return role;
    }

    public int getAccepted() {
        return accepted;
    }

    public String getOpenlocktype() {
        return openlocktype;
    }

    public void setOpenlocktype(String openlocktype) {
        this.openlocktype = openlocktype;
    }

    public Settings getSettings() {
        return settings;
    }
}
