/*
 * Holds one mutable name string with a plain getter and setter.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 选项列表的一项
 */
public class KeyInfo implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
