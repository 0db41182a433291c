/*
 * One password entry of a member, all read-only: an id, a name, an operation code and its stage,
 * and a time as a long. It mirrors FpKeyInfo, but carries a time instead of the danger and state
 * fields.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 成员的一条开锁密码及其同步状态
 */
public class PwdKeyInfo implements Serializable {
    private int id;
    private String name;
    private int operation;
    private int operation_stage;
    private long time;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOperation() {
        return operation;
    }

    public int getOperation_stage() {
        return operation_stage;
    }

    public long getTime() {
        return time;
    }
}
