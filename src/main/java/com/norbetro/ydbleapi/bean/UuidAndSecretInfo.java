/*
 * Registration result used during a direct bind. getUuidBindLockWithoutGateway adopts uuid as the
 * lock's id and trans_secret as the session secret, with key id 0, until the Bluetooth key is
 * delivered.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 服务端分配的 uuid 与透传密钥
 */
public class UuidAndSecretInfo implements Serializable {
    private String uuid;
    private String trans_secret;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTrans_secret() {
        return trans_secret;
    }

    public void setTrans_secret(String trans_secret) {
        this.trans_secret = trans_secret;
    }
}
