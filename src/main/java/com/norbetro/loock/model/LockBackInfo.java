/*
 * Serializable holder of a status int, an operation_stage int and a stage_time long. The accessors
 * store and return them unchanged, and unset fields read as 0.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class LockBackInfo implements Serializable {

    private int status;
    private int operation_stage;
    private long stage_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOperation_stage() {
        return operation_stage;
    }

    public void setOperation_stage(int operation_stage) {
        this.operation_stage = operation_stage;
    }

    public long getStage_time() {
        return stage_time;
    }

    public void setStage_time(long stage_time) {
        this.stage_time = stage_time;
    }
}
