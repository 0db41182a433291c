/*
 * Serializable holder for a nickname, a Permission and a NotifyInfo. Serialization works only if
 * any non-null nested object is Serializable as well.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class Settings implements Serializable {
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
