/*
 * Server result for a lock's passwords: a sync timestamp plus the list. getPwdListFromServer4C
 * writes getPasswords() to local storage when it is non-null. The list is handed out by reference,
 * not copied.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务端密码列表
 */
public class SyncPwdsResult implements Serializable {
    private long synchronize_time;
    private ArrayList<LockPasswordInfo> passwords;

    public long getSyncTime() {
        return synchronize_time;
    }

    public void setSyncTime(long synchronize_time) {
        this.synchronize_time = synchronize_time;
    }

    public ArrayList<LockPasswordInfo> getPasswords() {
        return passwords;
    }

    public void setPasswords(ArrayList<LockPasswordInfo> passwords) {
        this.passwords = passwords;
    }
}
