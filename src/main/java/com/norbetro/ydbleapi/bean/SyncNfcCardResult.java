/*
 * Serializable holder pairing a synchronize time with a list of NFC card entries, read and written
 * through plain get and set accessors.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SyncNfcCardResult implements Serializable{
    private static final long serialVersionUID = 1L;
    private long synchronize_time;
    private ArrayList<NfcCardInfo> cards;

    public long getSyncTime() {
        return synchronize_time;
    }

    public void setSyncTime(long synchronize_time) {
        this.synchronize_time = synchronize_time;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this object; it is null until
     * the setter runs.
     */
    public ArrayList<NfcCardInfo> getNfcCardList() {
        return cards;
    }

    public void setNfcCardList(ArrayList<NfcCardInfo> cards) {
        this.cards = cards;
    }

}
