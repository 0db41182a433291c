/*
 * Read-only uuid and nickname of a device; MemberInfo keeps a list of these for each member.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 成员名下的一台设备
 */
public class MemberDeviceInfo implements Serializable {
    private String uuid;
    private String nickname;

    public String getUuid() {
        return uuid;
    }

    public String getNickname() {
        return nickname;
    }
}
