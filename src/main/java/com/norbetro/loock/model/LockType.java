/*
 * Holds one mutable type string, with no other state or checks.
 */
package com.norbetro.loock.model;

/**
 * 门锁型号类型
 */
public class LockType {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
