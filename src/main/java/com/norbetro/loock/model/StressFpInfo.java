package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 胁迫指纹
 */
public class StressFpInfo implements Serializable {
    private int id;
    private String name;
    private String userId;
    private int operation;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public int getOperation() {
        return operation;
    }
}
