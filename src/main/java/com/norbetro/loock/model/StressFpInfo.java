/*
 * Describes one such fingerprint with an id, a name, the owning user id, an operation code and its
 * stage. Unlike FpKeyInfo, every field has a setter, so a caller can build or edit the object
 * directly. operation_stage can be written but has no getter, so this class never reads it back.
 */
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
    private int operation_stage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setOperation_stage(int operation_stage) {
        this.operation_stage = operation_stage;
    }
}
