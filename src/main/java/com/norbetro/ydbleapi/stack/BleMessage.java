/*
 * Base of BLE acks and commands, carrying type, sequence id and error code as public fields.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 蓝牙消息: msgType 1 为 ack, 2 为命令
 */
public class BleMessage {
    public int msgType;
    public int seqId;
    public int errorCode;

    public BleMessage() {
    }

    public BleMessage(int seqKey) {
        this.seqId = seqKey;
    }
}
