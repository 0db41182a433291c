/*
 * Request body that carries a single channel string, which can only be written through its setter.
 */
package com.norbetro.loock.model;

/**
 * 猫眼升级检查的请求体
 */
public class DDMneedOta {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
