/*
 * Holds just a serial number, exposed through a getter and no setter.
 */
package com.norbetro.loock.model;

/**
 * 售后工单
 */
public class WorkOrderInfo {
    private String sn;

    public String getSn() {
        return sn;
    }
}
