/*
 * Read-only user id and int role; lighter than AuthMemberInfo, with no settings or unlock method.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 门磁的授权成员
 */
public class SensorAuthMemberInfo implements Serializable {
    private String userid;
    private int role;

    public String getUserid() {
        return userid;
    }

    public int getRole() {
        return role;
    }
}
