/*
 * An int on/off flag and a list of strings, both read-only; the list stays null if it is never
 * filled.
 */
package com.norbetro.loock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 机械钥匙开门告警设置：开关与告警电话
 */
public class MachineKey implements Serializable {
    private int is_on;
    private List<String> list;

    public int getIs_on() {
        return is_on;
    }

    public List<String> getList() {
        return list;
    }
}
