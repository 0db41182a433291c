/*
 * Server result for a lock's fingerprints: a sync timestamp plus the list. getFpListFromServer4C
 * writes getFingerPrints() to local storage when it is non-null. The list is handed out by
 * reference, not copied.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务端指纹列表
 */
public class SyncFingerprintsResult implements Serializable {
    private long synchronize_time;
    private ArrayList<FingerPrint> fingerprints;

    public long getSyncTime() {
        return synchronize_time;
    }

    public void setSyncTime(long synchronize_time) {
        this.synchronize_time = synchronize_time;
    }

    public ArrayList<FingerPrint> getFingerPrints() {
        return fingerprints;
    }

    public void setFingerPrints(ArrayList<FingerPrint> fingerprints) {
        this.fingerprints = fingerprints;
    }
}
