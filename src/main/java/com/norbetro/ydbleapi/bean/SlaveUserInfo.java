/*
 * Serializable holder of one member's YDPermission; the field is null until set.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁成员
 */
public class SlaveUserInfo implements Serializable {
    private YDPermission permission;

    public YDPermission getPermission() {
        return permission;
    }

    public void setPermission(YDPermission permission) {
        this.permission = permission;
    }
}
