/*
 * Mutable settings holder with a nickname, a Permission object and a NotifyInfo. The setters store
 * the given objects by reference, so editing a NotifyInfo after setNotify also changes what this
 * object returns.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 旧版设备设置：昵称、权限与通知
 */
public class SettingsOld implements Serializable {
    private String nickname;
    private Permission permission;
    private NotifyInfo notify;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public NotifyInfo getNotify() {
        return notify;
    }

    public void setNotify(NotifyInfo notify) {
        this.notify = notify;
    }
}
