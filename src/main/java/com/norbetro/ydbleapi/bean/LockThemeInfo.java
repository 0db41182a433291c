/*
 * Serializable pair of an integer id and state; both default to 0, and the accessors apply no
 * checks.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 门锁主题
 */
public class LockThemeInfo implements Serializable {
    private int id;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
