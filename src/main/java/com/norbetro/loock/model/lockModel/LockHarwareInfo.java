/*
 * A Serializable holder for a serial number and a MAC address, with no accessors.
 */
package com.norbetro.loock.model.lockModel;

import java.io.Serializable;

/**
 * 旧版门锁记录中的硬件信息
 */
public class LockHarwareInfo implements Serializable {
    private String sn;
    private String mac;
}
