/*
 * Read-only view of one device member: user id, nickname, avatar and that member's Settings, none
 * of which this class can change after creation.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 设备成员（留言的收听人）
 */
public class DeviceMemberInfo implements Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private Settings settings;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public Settings getSettings() {
        return settings;
    }
}
