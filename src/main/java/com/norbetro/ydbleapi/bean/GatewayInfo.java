/*
 * Serializable holder of a gateway's uuid, nickname and integer online value. The accessors store
 * whatever they are given, and unset fields stay null or 0.
 */
package com.norbetro.ydbleapi.bean;

import java.io.Serializable;

/**
 * 网关信息
 */
public class GatewayInfo implements Serializable {
    private String uuid;
    private String nickname;
    private int online;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
