/*
 * An ack message that carries only the caller's sequence id, with msgType set to 1.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 蓝牙 ack 消息
 */
public class BleAck extends BleMessage {
    public BleAck(int seqKey) {
        super(seqKey);
        msgType = 1;
    }
}
