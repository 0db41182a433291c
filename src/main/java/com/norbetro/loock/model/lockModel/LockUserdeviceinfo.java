/*
 * A Serializable holder for a user id and an integer role, with no accessors.
 */
package com.norbetro.loock.model.lockModel;

import java.io.Serializable;

/**
 * 旧版门锁记录中当前用户在该锁上的信息
 */
public class LockUserdeviceinfo implements Serializable {
    private String userid;
    private int role;
}
