/*
 * One fingerprint of a member, with an id, a name and four int codes for the danger flag, the
 * pending operation, its stage and the fingerprint state. Every field is read-only here, so
 * nothing in this class can change one.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

/**
 * 成员的一枚指纹及其同步状态
 */
public class FpKeyInfo implements Serializable {
    private int id;
    private String name;
    private int is_danger;
    private int operation;
    private int operation_stage;
    private int fp_state;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_danger() {
        return is_danger;
    }

    public int getOperation() {
        return operation;
    }

    public int getOperation_stage() {
        return operation_stage;
    }

    public int getFp_state() {
        return fp_state;
    }
}
