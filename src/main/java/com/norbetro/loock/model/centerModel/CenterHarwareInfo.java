/*
 * A Serializable holder for a serial number and a MAC address, with no accessors.
 */
package com.norbetro.loock.model.centerModel;

import java.io.Serializable;

/**
 * 旧版网关记录中的硬件信息
 */
public class CenterHarwareInfo implements Serializable {
    private String sn;
    private String mac;
}
