/*
 * Builds and parses link-layer frames that have an eight-byte header: a 0xab start byte, a flag
 * byte, a two-byte payload length, a two-byte CRC16 of the payload and a two-byte sequence number,
 * followed by the payload. The two request builders stamp frames from one static sequence counter.
 * The ack builder echoes a given sequence number with only the ack bit set. parseMsg turns a
 * received frame into either an acknowledgement or a command.
 */
package com.norbetro.ydbleapi.stack;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

public class StackL1 {

    private static final String TAG = "StackL1";

    public static final int L1_MAGIC_NUMBER = 0xab;
    public static final int L1_HEADER_LENGTH = 8;
    public static final int L1_HEADER_RET_CODE_ACK = 1;
    public static final int L1_HEADER_RET_CODE_REQ = 2;

    public static final int L1_HEADER_RET_CODE_ERROR = -1;
    private static final int PAYLOAD_OFFSET = 8;

    /**
     * Shared by both request builders: each call writes the current value into bytes 6–7 and then
     * increments it, so both kinds of request draw from one sequence.
     */
    private static int seqId = 0;

    public static byte[] constructRequest(byte[] payload) {
        byte[] data = new byte[payload.length + L1_HEADER_LENGTH];
        data[0] = (byte) L1_MAGIC_NUMBER;
        //bit3 表示 ack 标志
        data[1] = 0;

        byte[] len = BytesUtilsBE.shortBytes(payload.length);//表示数据report的长度
        System.arraycopy(len, 0, data, 2, 2);//设置长度

        // The checksum covers only the payload, not the header; parseMsg recomputes it the same
        // way to verify incoming commands.
        int crc16 = CRC16.getCrc(payload);
        byte[] crc16Bytes = BytesUtilsBE.shortBytes(crc16);
        System.arraycopy(crc16Bytes, 0, data, 4, 2);

        byte[] seqBytes = BytesUtilsBE.shortBytes(seqId);
        System.arraycopy(seqBytes, 0, data, 6, 2);
        seqId++;

        System.arraycopy(payload, 0, data, PAYLOAD_OFFSET, payload.length);
        return data;
    }

    /**
     * 解析接收的消息
     */
    public static BleMessage parseMsg(byte[] payload) {
        MyLogger.ddLog(TAG).d("StackL1 BleMessage data: " + DingTextUtils.convertToHexString(payload));
        // Anything shorter than the header cannot hold a length, CRC or sequence number, so it
        // yields null rather than a message.
        if (payload == null || payload.length < L1_HEADER_LENGTH) {
            return null;
        }
        //1.检查起始符
        int magic = payload[0] & 0xFF;
        if (magic != L1_MAGIC_NUMBER) {
            MyLogger.ddLog(TAG).w("StackL1 parseMsg magic error: " + magic);
            return null;
        }

        //2.检查ack
        int ack = (payload[1] & 0xFF) >> 3 & 0x01;
        MyLogger.ddLog(TAG).d("StackL1 data[6]: " + (payload[6] & 0xFF));
        MyLogger.ddLog(TAG).d("StackL1 data[7]: " + (payload[7] & 0xFF));
        int seqId = BytesUtilsBE.getShort(payload[6], payload[7]);
        MyLogger.ddLog(TAG).d("StackL1 BleMessage seqId: " + seqId);

        MyLogger.ddLog(TAG).d("StackL1 ackFlag: " + ack);
        // The shift binds tighter than the mask, so the ack flag is bit 3 of the flag byte: a flag
        // of 0x08 gives 1 and an ack that carries only the sequence number, while the 0x40 of a
        // red-card request gives 0 and is parsed as a command.
        if (ack == 1) {
            //返回ack事件
            return new BleAck(seqId);
        } else {
            //返回命令事件
            BleCommand cmd = new BleCommand();
            // Bytes beyond the declared length are ignored, but a frame shorter than header plus
            // length is rejected: for 10 bytes with a declared length of 5, 10 - 8 - 5 = -3, so
            // null is returned.
            int payloadLen = BytesUtilsBE.getShort(payload[2], payload[3]);
            //magic(1)+flag(1)+len(2)+CRC(2)+seqid(2)+payload
            if ((payload.length - L1_HEADER_LENGTH - payloadLen) < 0) {
                MyLogger.ddLog(TAG).w("StackL1 parseMsg len error, payloadLen len=" + payloadLen + ", data len=" + payload.length);

                return null;
            }
            byte[] data = new byte[payloadLen];
            System.arraycopy(payload, PAYLOAD_OFFSET, data, 0, payloadLen);

            int crcIn = BytesUtilsBE.getShort(payload[4], payload[5]);
            int crcCalculate = CRC16.getCrc(data);
            // On a mismatch the command is returned with errorCode 3 and with neither data nor
            // seqId set, so callers must check errorCode before using them.
            if (crcIn != crcCalculate) {
                MyLogger.ddLog(TAG).w("StackL1 parseMsg crc error, crcIn=" + crcIn + ", crcCalculate=" + crcCalculate);

                cmd.errorCode = 3;

                return cmd;
            }

            cmd.data = data;

            cmd.seqId = BytesUtilsBE.getShort(payload[6], payload[7]);

            MyLogger.ddLog(TAG).d("StackL1 cmd.seqId: " + cmd.seqId + ", cmd.msgtype: " + cmd.msgType);

            return cmd;
        }
    }

    /**
     * 构造ack通讯数据
     */
    public static byte[] constructAck(int seqId, boolean currentRes) {
        // An ack frame has no payload: the length and CRC bytes stay zero, and only the magic
        // byte, the ack flag and the echoed sequence number are written.
        byte[] data = new byte[L1_HEADER_LENGTH ];
        //必须放第一个字节
        data[0] = (byte) L1_MAGIC_NUMBER;
        //bit3 表示 ack 标志
        data[1] = 0x08;//ack
        byte[] seqBytes = BytesUtilsBE.shortBytes(seqId);
        System.arraycopy(seqBytes, 0, data, 6, 2);
        return data;
    }

    /**
     * 构造红卡请求数据
     */
    public static byte[] constructRequest_redcard(byte[] payload){
        byte[] data = new byte[payload.length + L1_HEADER_LENGTH];
        data[0] = (byte) L1_MAGIC_NUMBER;
        // Flag 0x40 marks this variant; otherwise the frame is laid out exactly like
        // constructRequest and uses the same sequence counter.
        data[1] = 0x40;

        byte[] len = BytesUtilsBE.shortBytes(payload.length);//表示数据report的长度
        System.arraycopy(len, 0, data, 2, 2);//设置长度

        int crc16 = CRC16.getCrc(payload);
        byte[] crc16Bytes = BytesUtilsBE.shortBytes(crc16);
        System.arraycopy(crc16Bytes, 0, data, 4, 2);

        byte[] seqBytes = BytesUtilsBE.shortBytes(seqId);
        System.arraycopy(seqBytes, 0, data, 6, 2);
        seqId++;

        System.arraycopy(payload, 0, data, PAYLOAD_OFFSET, payload.length);

        MyLogger.ddLog(TAG).d("constructL2RequestConfig_redcard-l1: " +
                DingTextUtils.convertToHexString(data));

        return data;
    }
}
