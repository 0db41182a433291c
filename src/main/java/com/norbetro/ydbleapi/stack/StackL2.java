/*
 * Builds and parses the second protocol layer of a Bluetooth lock link. Every outgoing frame
 * starts with a two-byte header: the command id, then a flags byte whose upper four bits parseCmd
 * reads as the header version. Tag-length-value fields follow, written at a running pointer. Two
 * field encodings coexist: the plain and NewProtocol builders use a one-byte tag and a two-byte
 * length, while the IDSquare builders, marked by 0x70 in the header, use a two-byte tag and a
 * two-byte length. Incoming bytes go through parseCmd or parseMap/parseMapIDSquare into
 * key-to-bytes maps, which the list and status parsers then walk at fixed offsets to fill bean
 * objects, and the decrypt methods turn an encrypted payload into such a map first. All methods
 * are static and share no mutable state, and each builder's buffer size must equal exactly the
 * bytes it writes.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.google.gson.Gson;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.LockThemeInfo;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.PeriodicityInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless set of static builders and parsers; callers pick the plain, NewProtocol or IDSquare
 * variant to match the header version the lock uses.
 */
public class StackL2 {
    private static final String TAG = "StackL2";
    /**
     * Size of every header this class writes: byte 0 is the command id and byte 1 the flags byte,
     * and each builder copies the header first and starts its pointer after it.
     */
    private static final int L2_HEADER_LENGTH = 2;
    /**
     * parseCmd begins reading fields here, right after the two header bytes; parseMap and
     * parseMapIDSquare instead start at 0 because they receive bodies without a header.
     */
    private static final int PARAMS_OFFSET = 2;

    //构建L2header，常用
    public static byte[] constructL2Header(int cmdid)
    {
        byte[] data = new byte[L2_HEADER_LENGTH];
        // The cast keeps only the low eight bits of cmdid, so an id of 0x145 is sent as 0x45.
        data[0] = (byte)cmdid;
        // A zero flags byte gives header version 0 when parseCmd shifts it right by four, which
        // selects the one-byte-tag decoding.
        data[1] = 0x0;
        return data;
    }


    /**
     * Same as constructL2Header except for the flags byte; constructL2RequestConfig_redcard uses
     * it.
     */
    public static byte[] constructL2Header_redcard(int cmdid)
    {
        byte[] data = new byte[L2_HEADER_LENGTH];
        data[0] = (byte)cmdid;
        // 0x40 shifted right by four gives 4, the version parseCmd reports for frames carrying
        // this header.
        data[1] = 0x40;
        return data;
    }

    /**
     * Header for the IDSquare builders; the two-byte-tag fields after it must be read with
     * parseMapIDSquare or the ID2 branch of parseCmd.
     */
    public static byte[] constructL2HeaderIDSquare(int cmdid)
    {
        byte[] data = new byte[L2_HEADER_LENGTH];
        data[0] = (byte)cmdid;
        // 0x70 shifted right by four gives 7; parseCmd compares that upper nibble with
        // BleProtocol.L2_HEADER_ID2_VERSION to choose two-byte tags.
        data[1] = 0x70;
        return data;
    }

    //构建L2开锁
    public static byte[] constructL2Unlock(int operId,byte[] token,int rand1,int rand2, long timestamp)
    {
        // Builds the unlock frame with one-byte tags: a 4-byte timestamp under tag 3, the operator
        // id under tag 5, a 32-byte token under tag 4, then one-byte values under tags 0xAD, 0xF4
        // and 0xF7. The size of 61 is the exact sum 2 header + 7 + 5 + 35 + 4 + 4 + 4.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_ID_UNLOCK);
        int ptr = 0;
        // Every field has a fixed size, so the buffer is allocated once; changing any field's size
        // means changing this total too, or the copies overrun or leave gaps.
        byte[] data = new byte[61];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 3; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, data, ptr, 2); ptr += 2;
        // The long timestamp is cast to int, so only its low 32 bits are sent.
        System.arraycopy(BytesUtilsBE.intBytes((int) timestamp), 0, data, ptr, 4); ptr += 4;
        data[ptr] = 5; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(2), 0, data, ptr, 2); ptr += 2;
        // ptr advances by exactly 2, matching the declared length of 2 for tag 5.
        byte[] bs = BytesUtilsBE.shortBytes(operId);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 2;
        data[ptr] = 4; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(32), 0, data, ptr, 2); ptr += 2;
        // The token is copied at its own length while ptr advances by 32, so the layout holds only
        // for a 32-byte token. A longer token makes arraycopy throw. A null token skips the slot,
        // so every later field lands 32 bytes earlier and the last 32 bytes of the buffer stay
        // zero.
        if(token != null) {
            System.arraycopy(token, 0, data, ptr, token.length);
            ptr += 32;
        }
        data[ptr] = (byte) 0xAD; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        // rand1 goes through shortBytes1 and ptr moves by one, matching the declared length of 1
        // for tag 0xAD.
        bs = BytesUtilsBE.shortBytes1(rand1);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;
        data[ptr] = (byte) 0xF4; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        bs = BytesUtilsBE.shortBytes1(rand2);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;

        // Tag 0xF7 always carries the constant 1 rather than a caller value.
        data[ptr] = (byte) 0xF7; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        bs = BytesUtilsBE.shortBytes1(1);
        // This last field ends at index 60, the final byte of the 61-byte buffer, so ptr is not
        // advanced further.
        System.arraycopy(bs, 0, data, ptr, bs.length);
        Log.d(TAG, "constructL2Unlock: " + DingTextUtils.convertToHexString(data));
        return data;
    }
    /**
     * Variant without the timestamp field and with a 16-byte token, ending in a time field built
     * from randomNum. The size 16 + 13 + 4 + 14 = 47 splits into 2 header bytes, 5 for tag 5, 19
     * for tag 4 and three 4-byte one-byte fields, which makes 38 and leaves 9 bytes for the time
     * field.
     */
    public static byte[] constructL2UnlockNewProtocol(int operId,byte[] token,int rand1,int rand2, long timestamp, long randomNum)
    {
        byte[] header = constructL2Header(BleProtocol.L2_CMD_ID_UNLOCK);
        int ptr = 0;
        byte[] data = new byte[16 + 13 + 4 + 14];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 5; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(2), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(operId), 0, data, ptr, 2); ptr += 2;
        data[ptr] = 4; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(16), 0, data, ptr, 2); ptr += 2;
        // As in constructL2Unlock, the token must be exactly 16 bytes for the later fields to sit
        // where the size assumes; null skips the slot and shifts them 16 bytes earlier.
        if(token != null) {
            System.arraycopy(token, 0, data, ptr, token.length);
            ptr += 16;
        }
        data[ptr] = (byte) 0xAD; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        byte[] bs = BytesUtilsBE.shortBytes1(rand1);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;
        data[ptr] = (byte) 0xF4; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        bs = BytesUtilsBE.shortBytes1(rand2);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;

        data[ptr] = (byte) 0xF7; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        bs = BytesUtilsBE.shortBytes1(1);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;

        //随机数
        byte[] timeData = BleStack.constructData(BleProtocol.L2_CMD_KEY_UTCTIME, new byte[] {(byte)DingUtils.getYear(randomNum), (byte)DingUtils.getMonth(randomNum), (byte)DingUtils.getDay(randomNum), (byte)DingUtils.getHour(randomNum), (byte)DingUtils.getMinute(randomNum), (byte)DingUtils.getSecond(randomNum)});
        // randomNum is split by DingUtils into six one-byte values (year, month, day, hour,
        // minute, second) and wrapped by BleStack.constructData under L2_CMD_KEY_UTCTIME; this
        // copy throws if the wrapped field is longer than the 9 bytes left.
        System.arraycopy(timeData, 0, data, ptr, timeData.length);
        MyLogger.ddLog(TAG).d("constructL2Unlock: " + DingTextUtils.convertToHexString(data));
        return data;
    }

    /**
     * Builds the IDSquare unlock frame with two-byte tags: the challenge under 0x102, the fixed
     * pair 3, 2 under 0x104, the device id under 0x23 and the operator id under 5. timestamp_data
     * is split in two: all but its last four bytes go under tag 8 and those four under 0x105.
     */
    public static byte[] constructL2UnlockIDSquare(byte[] random,String deviceID,int operId,byte[] timestamp_data)
    {
        MyLogger.ddLog(TAG).d("constructL2UnlockIDSquare: challenge_random:"+random+", sn: "+deviceID+", cryptData: "+timestamp_data);
        byte[] header = constructL2HeaderIDSquare(BleProtocol.L2_CMD_ID_UNLOCK);
        int ptr = 0;
        // The 30 fixed bytes are 2 header + 4 + 6 + 4 + 6 + 4 + 4 bytes of tags, lengths and fixed
        // values. With an 8-byte random, an 8-character id and 20 bytes of timestamp_data, the
        // frame is 8 + 30 + 8 + 20 = 66 bytes.
        byte[] data = new byte[random.length+30+deviceID.length()+timestamp_data.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        //random_arg
        System.arraycopy(BytesUtilsBE.shortBytes(0x102), 0, data, ptr, 2);ptr+=2;
        // The length is written as 8 whatever random.length is, so the challenge must be 8 bytes
        // for the declared length to match the bytes copied.
        System.arraycopy(BytesUtilsBE.shortBytes(0x8), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(random, 0, data, ptr, random.length); ptr += random.length;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        // The value under tag 0x104 is the two bytes 3 then 2; parseCmd reads the first byte of
        // key 260 (0x104) as a layer-3 version, so on such a frame it would see 3.
        data[ptr] = 0x3;ptr+=1;
        data[ptr] = 0x2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x23), 0, data, ptr, 2); ptr += 2;
        // Buffer size and length field use deviceID.length() but the copy uses getBytes(), so the
        // id must encode to one byte per character; a multi-byte character would make the copy run
        // past the space reserved.
        System.arraycopy(BytesUtilsBE.shortBytes(deviceID.length()), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(deviceID.getBytes(), 0, data, ptr, deviceID.getBytes().length); ptr += deviceID.getBytes().length;

        System.arraycopy(BytesUtilsBE.shortBytes(0x5), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2);ptr+=2;
        MyLogger.ddLog(TAG).d("blekey_id: "+operId);
        byte[] bs = BytesUtilsBE.shortBytes(operId);
        MyLogger.ddLog(TAG).d("bleKeyBytes: "+BytesUtilsBE.bytes2HexString(bs));
        System.arraycopy(bs, 0, data, ptr, bs.length);ptr+=2;

        System.arraycopy(BytesUtilsBE.shortBytes(0x8), 0, data, ptr, 2);ptr+=2;
        // timestamp_data must hold at least four bytes: with 20 bytes, tag 8 gets length 16 and
        // the first 16 bytes, and tag 0x105 gets the last 4.
        System.arraycopy(BytesUtilsBE.shortBytes(timestamp_data.length-4), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(timestamp_data, 0, data, ptr, timestamp_data.length-4); ptr += timestamp_data.length-4;

        System.arraycopy(BytesUtilsBE.shortBytes(0x105), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x4), 0, data, ptr, 2);ptr+=2;
        // This copy fills the buffer's final four bytes, so ptr is not advanced afterwards.
        System.arraycopy(timestamp_data, timestamp_data.length-4, data, ptr, 4);

        MyLogger.ddLog(TAG).d("constructL2UnlockIDSquare: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    //获取UUID
    public static byte[] constructL2GetUuid()
    {
        // A bare header with no fields; the 2-byte buffer equals L2_HEADER_LENGTH.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_ID_GET_UUID);
        int ptr = 0;
        byte[] data = new byte[2];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);
        return data;
    }
    //请求状态
    public static byte[] constructL2RequestConfig(int rand2)
    {
        // Sends only a tag-10 field of declared length 1 holding rand2, under the same command id
        // as constructL2SetDeviceStatus(int). The 7-byte buffer is 2 header + 1 tag + 2 length + 2
        // bytes reserved for the value.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_SET_DEVICE_STATUS);
        int ptr = 0;
        byte[] data = new byte[2+1+2+2];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 10; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2);ptr+=2;
        // Only as many bytes as shortBytes1 returns are copied; any byte of the buffer not written
        // keeps Java's default of zero.
        byte[] bs = BytesUtilsBE.shortBytes1(rand2);
        System.arraycopy(bs, 0, data, ptr, bs.length);
        return data;
    }
    //请求设置状态
    public static byte[] constructL2SetDeviceStatus(int rand2)
    {
        // Produces the same bytes as constructL2RequestConfig for the same rand2.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_SET_DEVICE_STATUS);
        int ptr = 0;
        byte[] data = new byte[2+1+2+2];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 10; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2);ptr+=2;
        byte[] bs = BytesUtilsBE.shortBytes1(rand2);
        System.arraycopy(bs, 0, data, ptr, bs.length);
        return data;
    }
    //请求设置状态
    public static byte[] constructL2SetDeviceStatus(int rand2,HashMap<Integer, byte[]> map)
    {
        // Writes the same tag-10 rand2 field, followed by every map entry encoded by
        // BleStack.constructData. The map is encoded twice, once to size the buffer and once to
        // write it. Both passes iterate the same unchanged HashMap, so they see the same order,
        // which is hash order rather than insertion order.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_SET_DEVICE_STATUS);
        int ptr = 0;
        int total_length = 0;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            byte[] data = BleStack.constructData(entry.getKey(), entry.getValue());
            total_length +=data.length;
        }
        // Header, tag, 2-byte length and one value byte make 6 fixed bytes; two entries encoding
        // to 5 and 9 bytes give a buffer of 6 + 14 = 20. An empty map yields only the rand2 field.
        byte[] data = new byte[L2_HEADER_LENGTH+1+2+1+total_length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 10; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2);ptr+=2;
        byte[] bs = BytesUtilsBE.shortBytes1(rand2);
        // ptr advances by one, so the map fields start right after a single rand2 byte, matching
        // the 1 counted in the size.
        System.arraycopy(bs, 0, data, ptr, bs.length);ptr+= 1;
        for (Map.Entry<Integer, byte[]> entry : map.entrySet()) {
            byte[] value_config =  BleStack.constructData(entry.getKey(),entry.getValue());
            System.arraycopy(value_config, 0, data, ptr, value_config.length);ptr+=value_config.length;
        }
        Log.d(TAG, "constructL2SetDeviceStatus: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    //请求序列号，各种状态
    public static byte[] constructL2RequestSn(int rand2)
    {
        // Same layout as constructL2RequestConfig but under L2_CMD_POST_SN: one tag-10 field of
        // declared length 1 carrying rand2.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_POST_SN);
        int ptr = 0;
        byte[] data = new byte[2+1+2+2];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 10; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2);ptr+=2;
        byte[] bs = BytesUtilsBE.shortBytes1(rand2);
        System.arraycopy(bs, 0, data, ptr, bs.length);
        return data;
    }

    /**
     * Wraps caller-supplied payload bytes for any command id: tag 3 carries the low 32 bits of
     * timestamp and tag 8 carries the payload with its length. A 16-byte payload gives 2 + 7 + 3 +
     * 16 = 28 bytes.
     */
    public static byte[] constructL2EncryptData(int cmdid, byte[] changerData, long timestamp)
    {
        byte[] header = constructL2Header(cmdid);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH + 1 + 2 + 4 + 1 + 2 + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 3; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, data, ptr, 2); ptr += 2;
        //timestamp
        System.arraycopy(BytesUtilsBE.intBytes((int)timestamp), 0, data, ptr, 4); ptr += 4;
        //changerData
        data[ptr] = 8; ptr++;
        // The payload length goes into a two-byte field, so it must stay within what shortBytes
        // can represent.
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length);
        Log.d(TAG, "constructL2EncryptData: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    /**
     * Like constructL2EncryptData with a tag-5 field placed between the timestamp and the payload.
     * The size adds 1 + 2 + 2 for it, so a 16-byte payload gives 33 bytes.
     */
    public static byte[] constructL2EncryptDataNewProtocol(int cmdid, byte[] changerData, long timestamp, int pwdid)
    {
        byte[] header = constructL2Header(cmdid);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH + 1 + 2 + 4 + 1 + 2 + 2 + 1 + 2 + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 3; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, data, ptr, 2); ptr += 2;
        //timestamp
        System.arraycopy(BytesUtilsBE.intBytes((int)timestamp), 0, data, ptr, 4); ptr += 4;
        data[ptr] = 5; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(2), 0, data, ptr, 2); ptr += 2;
        // low two bytes of the id
        byte[] bs = BytesUtilsBE.intBytes(pwdid);
        // Copies bytes 2 and 3 of the four from intBytes, so only two bytes of pwdid are sent and
        // any higher bits are dropped; ptr moves by 2 to match the declared length.
        System.arraycopy(bs, 2, data, ptr, bs.length - 2); ptr += 2;
        //changerData
        data[ptr] = 8; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length);
        Log.d(TAG, "constructL2EncryptData: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    /**
     * IDSquare counterpart of constructL2EncryptData with two-byte tags: a date under 0x110, the
     * 3, 2 pair under 0x104, the serial under 0x23 and the operator id under 5. changerData is
     * split in two: all but its last four bytes go under tag 8 and those four under 0x105.
     */
    public static byte[] constructL2EncryptDataIDSquare(int cmdid, long timestamp_int, String deviceSn, int operId, byte[] changerData)
    {
        byte[] header = constructL2HeaderIDSquare(cmdid);
        int ptr = 0;
        byte[] timeData;

        // The 35 fixed bytes are 11 for the date field, 6 for 0x104, 4 for the serial's tag and
        // length, 6 for the key id, 4 for tag 8's header and 4 for tag 0x105's header. The two
        // parts of changerData together add changerData.length.
        byte[] data = new byte[L2_HEADER_LENGTH + 35 + deviceSn.getBytes().length + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        //timestamp
        System.arraycopy(BytesUtilsBE.shortBytes(0x110), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x7), 0, data, ptr, 2); ptr += 2;
        // Six date bytes from DingUtils follow the declared length of 7; the seventh byte is added
        // just below.
        timeData = new byte[]{(byte) DingUtils.getYear(timestamp_int), (byte) DingUtils.getMonth(timestamp_int), (byte) DingUtils.getDay(timestamp_int), (byte) DingUtils.getHour(timestamp_int), (byte) DingUtils.getMinute(timestamp_int), (byte) DingUtils.getSecond(timestamp_int)};
        System.arraycopy(timeData, 0, data, ptr, timeData.length);ptr += timeData.length;
        // Copies one byte of shortBytes(0), which is zero in either byte order, completing the
        // 7-byte value.
        System.arraycopy(BytesUtilsBE.shortBytes(0), 0, data, ptr, 1);ptr += 1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2);ptr+=2;
        data[ptr] = 0x3;ptr+=1;
        data[ptr] = 0x2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x23), 0, data, ptr, 2); ptr += 2;
        // The length field counts characters while the copy counts encoded bytes, so the serial
        // must use single-byte characters for the two to agree.
        System.arraycopy(BytesUtilsBE.shortBytes(deviceSn.length()), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(deviceSn.getBytes(), 0, data, ptr, deviceSn.getBytes().length); ptr += deviceSn.getBytes().length;

        //key_id
        System.arraycopy(BytesUtilsBE.shortBytes(0x5), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        byte[] bs = BytesUtilsBE.shortBytes(operId);
        System.arraycopy(bs, 0, data, ptr, bs.length);ptr += 2;

        //changerData
        System.arraycopy(BytesUtilsBE.shortBytes(0x8), 0, data, ptr, 2);ptr+=2;
        // changerData must be at least four bytes: with 24 bytes, tag 8 gets 20 and tag 0x105 the
        // final 4, which fill the end of the buffer.
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length-4), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length-4); ptr += changerData.length-4;

        System.arraycopy(BytesUtilsBE.shortBytes(0x105), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x4), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(changerData, changerData.length-4, data, ptr, 4);

        MyLogger.ddLog(TAG).d("constructL2EncryptDataIDSquare: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    /**
     * Plain-text IDSquare frame: an empty 0x100 field, the 3, 2 pair under 0x104 and the serial
     * under 0x23. changerData is then copied as it is, and an empty 0x105 field closes the frame.
     * changerData gets no tag or length here, so the caller must pass fields already encoded with
     * two-byte tags.
     */
    public static byte[] constructL2UnencryptDataIDSquare(int cmdid, String deviceSn, byte[] changerData)
    {
        byte[] header = constructL2HeaderIDSquare(cmdid);
        int ptr = 0;

        // The 18 fixed bytes are 4 for the empty 0x100, 6 for 0x104, 4 for the serial's tag and
        // length, and 4 for the empty 0x105. An 8-byte serial and 12 bytes of changerData give 2 +
        // 18 + 8 + 12 = 40.
        byte[] data = new byte[L2_HEADER_LENGTH + 18 + deviceSn.getBytes().length + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        System.arraycopy(BytesUtilsBE.shortBytes(0x100), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x0), 0, data, ptr, 2);ptr+=2;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2);ptr+=2;
        data[ptr] = 0x3;ptr+=1;
        data[ptr] = 0x2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x23), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(deviceSn.length()), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(deviceSn.getBytes(), 0, data, ptr, deviceSn.getBytes().length); ptr += deviceSn.getBytes().length;

        //changerData
        System.arraycopy(changerData, 0, data, ptr, changerData.length); ptr += changerData.length;

        System.arraycopy(BytesUtilsBE.shortBytes(0x105), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x0), 0, data, ptr, 2);

        MyLogger.ddLog(TAG).d("constructL2UnencryptDataIDSquare: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    //添加家庭服务
    public static byte[] constructL2BLEAddService(byte[] changerData, long timestamp)
    {
        // Same layout as constructL2EncryptData with the command id fixed to
        // L2_CMD_REQUEST_REMOTE_SERVICE; the value under tag 8 is the caller's payload.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_REQUEST_REMOTE_SERVICE);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH + 1 + 2 + 4 + 1 + 2 + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 3; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, data, ptr, 2); ptr += 2;
        //timestamp
        System.arraycopy(BytesUtilsBE.intBytes((int)timestamp), 0, data, ptr, 4); ptr += 4;
        //changerData
        data[ptr] = 8; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length);
        Log.d(TAG, "constructL2BLEAddService: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    public static byte[] constructL2BLEAddServiceNewProtocol(byte[] changerData, long timestamp, int operId)
    {
        // Adds a two-byte tag-5 field from operId between timestamp and payload, taken as bytes 2
        // and 3 of intBytes like the pwdid in constructL2EncryptDataNewProtocol.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_REQUEST_REMOTE_SERVICE);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH + 1 + 2 + 4 + 1 + 2 + 2 + 1 + 2 + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 3; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, data, ptr, 2); ptr += 2;
        //timestamp
        System.arraycopy(BytesUtilsBE.intBytes((int)timestamp), 0, data, ptr, 4); ptr += 4;
        // The declared length 2 below matches the two bytes of operId that follow.
        data[ptr] = 5; ptr++;//folder_aid
        System.arraycopy(BytesUtilsBE.shortBytes(2), 0, data, ptr, 2); ptr += 2;
        byte[] bs = BytesUtilsBE.intBytes(operId);//folder_aid
        System.arraycopy(bs, 2, data, ptr, bs.length - 2); ptr += 2;

        //changerData
        data[ptr] = 8; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length);
        Log.d(TAG, "constructL2BLEAddServiceNewProtocol: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    //添加家庭服务
    public static byte[] constructL2BLEAddServiceIDSquare(long timestamp_int, String deviceSn, int operId, byte[] changerData)
    {
        // Same field sequence as constructL2EncryptDataIDSquare with the command fixed to
        // L2_CMD_REQUEST_REMOTE_SERVICE.
        byte[] header = constructL2HeaderIDSquare(BleProtocol.L2_CMD_REQUEST_REMOTE_SERVICE);
        int ptr = 0;
        byte[] timeData;

        // Sized with deviceSn.length() while the copy below uses getBytes(); the two agree only
        // when every character encodes to one byte, otherwise the copy runs past the space
        // reserved.
        byte[] data = new byte[L2_HEADER_LENGTH + 35 + deviceSn.length() + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        //timestamp
        System.arraycopy(BytesUtilsBE.shortBytes(0x110), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x7), 0, data, ptr, 2); ptr += 2;
        timeData = new byte[]{(byte) DingUtils.getYear(timestamp_int), (byte) DingUtils.getMonth(timestamp_int), (byte) DingUtils.getDay(timestamp_int), (byte) DingUtils.getHour(timestamp_int), (byte) DingUtils.getMinute(timestamp_int), (byte) DingUtils.getSecond(timestamp_int)};
        System.arraycopy(timeData, 0, data, ptr, timeData.length);ptr += timeData.length;
        System.arraycopy(BytesUtilsBE.shortBytes(0), 0, data, ptr, 1);ptr += 1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2);ptr+=2;
        data[ptr] = 3;ptr+=1;
        data[ptr] = 2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x23), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(deviceSn.length()), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(deviceSn.getBytes(), 0, data, ptr, deviceSn.getBytes().length); ptr += deviceSn.getBytes().length;

        //key_id
        System.arraycopy(BytesUtilsBE.shortBytes(0x5), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        byte[] bs = BytesUtilsBE.shortBytes(operId);
        System.arraycopy(bs, 0, data, ptr, bs.length);ptr += 2;

        //changerData
        System.arraycopy(BytesUtilsBE.shortBytes(0x8), 0, data, ptr, 2);ptr+=2;
        // changerData needs at least four bytes; its last four go under tag 0x105 and end the
        // buffer.
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length-4), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length-4); ptr += changerData.length-4;

        System.arraycopy(BytesUtilsBE.shortBytes(0x105), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x4), 0, data, ptr, 2);ptr+=2;
        System.arraycopy(changerData, changerData.length-4, data, ptr, 4);

        MyLogger.ddLog(TAG).d("constructL2BLEAddServiceIDSquare: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    //请求家庭服务设备
    public static byte[] constructL2RequestRemoteService(byte[] changerData, long timestamp)
    {
        // Builds the same bytes as constructL2BLEAddService for the same arguments: same command
        // id, timestamp under tag 3, payload under tag 8.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_REQUEST_REMOTE_SERVICE);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH + 1 + 2 + 4 + 1 + 2 + changerData.length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 3; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, data, ptr, 2); ptr += 2;
        //timestamp
        System.arraycopy(BytesUtilsBE.intBytes((int)timestamp), 0, data, ptr, 4); ptr += 4;
        //changerData
        data[ptr] = 8; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(changerData.length), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(changerData, 0, data, ptr, changerData.length);
        Log.d(TAG, "constructL2RequestRemoteService: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    //断开远程控制
    public static byte[] constructL2Disconnect()
    {
        // Fixed 7-byte frame: header, tag 6, length 2, and the two-byte value shortBytes(1).
        byte[] header = constructL2Header(BleProtocol.L2_CMD_DISCONNECT);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH+1+2+2];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr+= L2_HEADER_LENGTH;
        data[ptr] = 6;ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(2), 0, data, ptr, 2);ptr+=2;
        byte[] bs = BytesUtilsBE.shortBytes(1);
        System.arraycopy(bs, 0, data, ptr, bs.length);
        Log.d(TAG, "constructL2Disconnect: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    //发送sn,UUID
    public static byte[] constructL2SendUuid(String sn, String uuid)
    {
        // Sends the serial and the UUID under one-byte tags 2 and 7 with fixed lengths 32 and 16,
        // giving 2 + 35 + 19 = 56 bytes.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_LOCK_INFO);
        int ptr = 0;
        byte[] data = new byte[L2_HEADER_LENGTH+1+2+32+1+2+16];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        //sn
        data[ptr] = 2; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(32), 0, data, ptr, 2); ptr += 2;
        // Exactly 32 bytes of sn.getBytes() are copied: a longer serial is cut to its first 32
        // bytes, and a shorter one makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(sn.getBytes(), 0, data, ptr, 32); ptr += 32;
        //uuid
        data[ptr] = 7; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(16), 0, data, ptr, 2); ptr += 2;
        // Likewise exactly 16 bytes of uuid.getBytes() are copied, so the uuid must encode to at
        // least 16 bytes.
        System.arraycopy(uuid.getBytes(), 0, data, ptr, 16);
        Log.d(TAG, "constructL2SendUuid: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    //发送sn,UUID
    public static byte[] constructL2SendUuidNewProtocol(String uuid, long timestamp)
    {
        // Sends only the uuid, now in a 32-byte tag-2 field, followed by a time field built from
        // timestamp; the 46-byte size leaves 9 bytes after the 37 used by the header and tag 2.
        byte[] header = constructL2Header(BleProtocol.L2_CMD_LOCK_INFO);
        int ptr = 0;
        byte[] data = new byte[2+1+2+32+9];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        data[ptr] = 2; ptr++;
        System.arraycopy(BytesUtilsBE.shortBytes(32), 0, data, ptr, 2); ptr += 2;
        // uuid must encode to at least 32 bytes; only the first 32 are sent.
        System.arraycopy(uuid.getBytes(), 0, data, ptr, 32); ptr += 32;
        //timestamp
        byte[] timeData = BleStack.constructData(BleProtocol.L2_CMD_KEY_UTCTIME, new byte[] {(byte)DingUtils.getYear(timestamp), (byte)DingUtils.getMonth(timestamp), (byte)DingUtils.getDay(timestamp), (byte)DingUtils.getHour(timestamp), (byte)DingUtils.getMinute(timestamp), (byte)DingUtils.getSecond(timestamp)});
        // The time field from BleStack.constructData must fit in the remaining 9 bytes, or this
        // copy throws.
        System.arraycopy(timeData, 0, data, ptr, timeData.length);
        Log.d(TAG, "constructL2SendUuidNewProtocol: "+DingTextUtils.convertToHexString(data));
        return data;
    }
    public static byte[] constructL2SendUuidIDSquare(String latchIdentity,long timestamp,String deviceSn)
    {
        // IDSquare form: an empty 0x100 field, the 3, 2 pair under 0x104, the serial under 0x23,
        // latchIdentity in a 32-byte field under tag 2, then a time field from
        // BleStack.constructDataIDSquare.
        byte[] header = constructL2HeaderIDSquare(BleProtocol.L2_CMD_LOCK_INFO);
        int ptr = 0;
        byte[] timeData;

        // The 62 fixed bytes are 2 header + 4 + 6 + 4 + 36 for the identity field, leaving 10 for
        // the time field; the serial's bytes come on top.
        byte[] data = new byte[62+deviceSn.getBytes().length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        System.arraycopy(BytesUtilsBE.shortBytes(0x100), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x0), 0, data, ptr, 2); ptr += 2;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        data[ptr] = 0x3;ptr+=1;
        data[ptr] = 0x2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x23), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(deviceSn.length()), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(deviceSn.getBytes(), 0, data, ptr, deviceSn.getBytes().length); ptr += deviceSn.getBytes().length;


        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x20), 0, data, ptr, 2); ptr += 2;
        // latchIdentity must encode to at least 32 bytes; only the first 32 are copied.
        System.arraycopy(latchIdentity.getBytes(), 0, data, ptr, 32); ptr += 32;

        timeData = BleStack.constructDataIDSquare(BleProtocol.L2_CMD_KEY_UTCTIME, new byte[] {(byte)DingUtils.getYear(timestamp), (byte)DingUtils.getMonth(timestamp), (byte)DingUtils.getDay(timestamp), (byte)DingUtils.getHour(timestamp), (byte)DingUtils.getMinute(timestamp), (byte)DingUtils.getSecond(timestamp)});
        System.arraycopy(timeData, 0, data, ptr, timeData.length);

        MyLogger.ddLog(TAG).d("constructL2SendUuidIDSquare: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    public static byte[] constructL2SendIDSquareServiceStart(String sn, int rand2)
    {
        // IDSquare frame with an empty 0x100 field, the 3, 2 pair and the serial, then rand2 under
        // two-byte tag 10, ending with an empty 0x10F field.
        byte[] header = constructL2HeaderIDSquare(BleProtocol.L2_CMD_SET_DEVICE_STATUS);
        int ptr = 0;

        // The 25 fixed bytes are 2 header, 4 for 0x100, 6 for 0x104, 4 for the serial's tag and
        // length, 4 for tag 10's header, 1 rand2 byte and 4 for 0x10F; a 10-character serial gives
        // 35 bytes.
        byte[] data = new byte[25+sn.length()];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        System.arraycopy(BytesUtilsBE.shortBytes(0x100), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x0), 0, data, ptr, 2); ptr += 2;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        data[ptr] = 0x3;ptr+=1;
        data[ptr] = 0x2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x23), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(sn.length()), 0, data, ptr, 2); ptr += 2;
        // Copies sn.length() bytes of the encoded serial, so the whole serial is sent only when
        // every character is a single byte.
        System.arraycopy(sn.getBytes(), 0, data, ptr, sn.length()); ptr += sn.length();

        System.arraycopy(BytesUtilsBE.shortBytes(10), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        byte[] bs = BytesUtilsBE.shortBytes1(rand2);
        // ptr moves by one, so exactly one rand2 byte is assumed from shortBytes1, matching the
        // declared length of 1.
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;

        System.arraycopy(BytesUtilsBE.shortBytes(0x10F), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x0), 0, data, ptr, 2);

        MyLogger.ddLog(TAG).d("constructL2SendIDSquareServiceStart: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    public static byte[] constructL2SendIDSquareServiceStartWithHashMap(int rand2,HashMap<Integer, byte[]> map)
    {
        // Like constructL2SendIDSquareServiceStart without the serial and the closing 0x10F field;
        // after rand2 it appends the map encoded by BleStack.constructOriginalData2IDSquare.
        byte[] header = constructL2HeaderIDSquare(BleProtocol.L2_CMD_SET_DEVICE_STATUS);
        int ptr = 0;

        // The 17 fixed bytes are 2 header + 4 + 6 + 4 + 1. The map is encoded here for the size
        // and again below for the copy, so both encodings must be the same length.
        byte[] data = new byte[17 + BleStack.constructOriginalData2IDSquare(map).length];
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);ptr += L2_HEADER_LENGTH;
        System.arraycopy(BytesUtilsBE.shortBytes(0x100), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x0), 0, data, ptr, 2); ptr += 2;

        System.arraycopy(BytesUtilsBE.shortBytes(0x104), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(0x2), 0, data, ptr, 2); ptr += 2;
        data[ptr] = 0x3;ptr+=1;
        data[ptr] = 0x2;ptr+=1;

        System.arraycopy(BytesUtilsBE.shortBytes(10), 0, data, ptr, 2); ptr += 2;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, data, ptr, 2); ptr += 2;
        byte[] bs = BytesUtilsBE.shortBytes1(rand2);
        System.arraycopy(bs, 0, data, ptr, bs.length); ptr += 1;

        byte[] value_config_map = BleStack.constructOriginalData2IDSquare(map);
        System.arraycopy(value_config_map, 0, data, ptr, value_config_map.length);

        // The log text puts "F4" before the hex dump; that prefix is not part of the returned
        // bytes.
        MyLogger.ddLog(TAG).d("constructL2SendIDSquareServiceStart: "+"F4" +DingTextUtils.convertToHexString(data));
        return data;
    }

    /**
     * Turns a received frame into a BleCommand. It reads the command id and header version from
     * the two header bytes and splits the rest into a key-to-bytes map. BleCommand.parseCommand
     * then builds the typed command with the original seqId.
     */
    public static BleCommand parseCmd(BleCommand comObj) {
        MyLogger.ddLog(TAG).d("StackL2 parseCmd");
        byte[] data = comObj.data;
        // Fewer than two bytes means there is no header to read, so null is returned and no
        // BleCommand is built.
        if (data == null || data.length < L2_HEADER_LENGTH) {
            return null;
        }
        int cmdid = data[0] & 0xFF;
        MyLogger.ddLog(TAG).d("StackL2 cmdid: "+cmdid);
        // data[1] is a signed byte, so the shift is arithmetic: 0x70 gives 7 and 0x40 gives 4,
        // while a flags byte of 0x80 gives 0xF8 after the mask.
        int l2_header_version = (data[1] >> 4) & 0xFF;
        MyLogger.ddLog(TAG).d("StackL2 data[1] >> 4: "+l2_header_version);

        HashMap<Integer, byte[]> params = new HashMap<>();
        try {
            // Only the ID2 version switches to two-byte tags; every other version, including 0
            // from constructL2Header and 4 from the red-card header, uses one-byte tags.
            if (l2_header_version == BleProtocol.L2_HEADER_ID2_VERSION)//IDSQUARE
            {
                int offset = PARAMS_OFFSET;
                while (data.length - offset > 0) {
                    // Each field is tag (2 bytes), length (2 bytes), then value. A frame cut short
                    // inside a field throws, the catch below logs it, and the fields read before
                    // that point are kept.
                    int t = BytesUtilsBE.getShort(data[offset], data[offset + 1]);offset += 2;
                    int len = BytesUtilsBE.getShort(data[offset], data[offset + 1]);offset += 2;
                    byte[] v = new byte[len];
                    System.arraycopy(data, offset, v, 0, len); offset += len;
                    MyLogger.ddLog(TAG).d("StackL2 ID2 parseCmd: key=" + t + ", len=" + len + ", value=" + DingTextUtils.convertToHexString(v));
                    // A repeated tag replaces the earlier value, so only the last occurrence
                    // survives.
                    params.put(t, v);
                }
            }
            else
            {
                int offset = PARAMS_OFFSET;
                while (data.length - offset > 0) {
                    // With one-byte tags, keys range from 0 to 255, so the lookup of key 260 below
                    // can only match on ID2 frames.
                    int t = data[offset] & 0xFF; offset += 1;
                    int len = BytesUtilsBE.getShort(data[offset], data[offset + 1]); offset += 2;
                    byte[] v = new byte[len];
                    System.arraycopy(data, offset, v, 0, len); offset += len;
                    MyLogger.ddLog(TAG).d("StackL2 parseCmd: key=" + t + ", len=" + len + ", value=" + DingTextUtils.convertToHexString(v));
                    params.put(t, v);
                }
            }
        } catch (Exception e) {
            MyLogger.ddLog(TAG).w("StackL2 parse params error: " + e);
        }
        // The map is passed even when parsing stopped early, so parseCommand may see fewer fields
        // than the frame held.
        BleCommand l2_comObj = BleCommand.parseCommand(cmdid, params, comObj.seqId);
        MyLogger.ddLog(TAG).d("StackL2 comObj.type: "+l2_comObj.msgType);
        l2_comObj.setL2_header_version(l2_header_version);
        // Key 260 is 0x104; the builders in this class put the pair 3, 2 under it, and its first
        // byte is read here as the layer-3 version.
        byte[] through_byte = params.get(260);
        int l3_header_version = 0;
        if (through_byte != null && through_byte.length > 0)
        {
            l3_header_version = through_byte[0] & 0xFF;
        }

        // Only an ID2 frame whose 0x104 field starts with 1 gets the whole raw frame, header
        // included, attached as through data.
        if(l2_header_version == BleProtocol.L2_HEADER_ID2_VERSION && l3_header_version == 0x1)
        {
            l2_comObj.setThrough_data(data);
        }
        return l2_comObj;
    }

    /**
     * Extracts two-byte ids from a one-byte-tag reply whose first byte is 0x45. Any other first
     * byte gives an empty list, and null or fewer than two bytes gives null.
     */
    public static List<Integer> parsePwdIdList(byte[] pwdBytes)
    {
        MyLogger.ddLog(TAG).d("StackL2 parsePwdIdList");
        if (pwdBytes == null || pwdBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        int cmdid = pwdBytes[0] & 0xFF;
        if (cmdid == 0x45)
        {
            int offset = 1;
            // Bytes 1 and 2 are read and discarded, byte 3 is a type and bytes 4 and 5 a length,
            // so ids start at index 6.
            BytesUtilsBE.getShort(pwdBytes[offset],pwdBytes[offset + 1]); offset += 2;
            byte type = pwdBytes[offset];
            offset += 1;
            int len = BytesUtilsBE.getShort(pwdBytes[offset], pwdBytes[offset + 1]); offset += 2;
            byte[] v = new byte[len];
            System.arraycopy(pwdBytes, offset, v, 0, len);

            // Ids are read two bytes at a time from index 6 to the end of the array, whatever the
            // length field says. For 45 00 06 00 00 04 00 01 00 02 the loop reads 00 01 and 00 02
            // and adds two ids. An odd number of bytes after index 6 makes the last read go past
            // the end and throw, and nothing here catches it.
            while (pwdBytes.length - offset > 0) {

                int id = BytesUtilsBE.getShort(pwdBytes[offset],pwdBytes[offset + 1]); offset += 2;
                MyLogger.ddLog(TAG).d("Id:"+id);
                list.add(id);
            }
        }
        return list;
    }

    /**
     * ID2 form of parsePwdIdList: the 0x45 command id is read as a two-byte value from bytes 0 and
     * 1. Three two-byte values follow (two skipped, then the length), so ids start at index 8.
     */
    public static List<Integer> parsePwdIdListIDSquare(byte[] pwdBytes)
    {
        MyLogger.ddLog(TAG).d("ID2 StackL2 parsePwdIdList");
        if (pwdBytes == null || pwdBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        int cmdid = BytesUtilsBE.getShort(pwdBytes[0],pwdBytes[1]);
        if (cmdid == 0x45)
        {
            int offset = L2_HEADER_LENGTH;
            BytesUtilsBE.getShort(pwdBytes[offset],pwdBytes[offset + 1]); offset += 2;
            BytesUtilsBE.getShort(pwdBytes[offset],pwdBytes[offset + 1]); offset += 2;
            int len = BytesUtilsBE.getShort(pwdBytes[offset], pwdBytes[offset + 1]); offset += 2;
            byte[] v = new byte[len];
            System.arraycopy(pwdBytes, offset, v, 0, len);

            // As in parsePwdIdList, ids run to the end of the array two bytes at a time, and an
            // odd remainder throws out of the method.
            while (pwdBytes.length - offset > 0) {

                int id = BytesUtilsBE.getShort(pwdBytes[offset],pwdBytes[offset + 1]); offset += 2;
                MyLogger.ddLog(TAG).d("ID2 Id:"+id);
                list.add(id);
            }
        }
        return list;
    }

    /**
     * Splits a body without a header into a map of one-byte tags to values, starting at offset 0.
     * Null or fewer than two bytes returns null. A truncated field stops the loop with an
     * exception that is logged, and the fields already parsed are returned; a repeated tag keeps
     * its last value.
     */
    public static HashMap<Integer, byte[]> parseMap(byte[] pwdBytes)
    {
        Log.d(TAG, "StackL2 parseCmd");
        if (pwdBytes == null || pwdBytes.length < L2_HEADER_LENGTH) {
            return null;
        }

        byte cmdid = pwdBytes[0];
        HashMap<Integer, byte[]> params = new HashMap<>();
        try {
            int offset = 0;
            while (pwdBytes.length - offset > 0) {
                // For the bytes 4C 00 01 02 the loop stores key 76 with the one-byte value 02 and
                // ends after four bytes.
                int t = pwdBytes[offset] & 0xFF; offset += 1;
                int len = BytesUtilsBE.getShort(pwdBytes[offset], pwdBytes[offset + 1]); offset += 2;
                byte[] v = new byte[len];
                System.arraycopy(pwdBytes, offset, v, 0, len); offset += len;
                params.put(t, v);
            }
        } catch (Exception e) {
            Log.w(TAG, "parse params error: " + e);
        }
        return params;
    }

    /**
     * Two-byte-tag version of parseMap with the same null, truncation and duplicate rules; 01 04
     * 00 02 03 02 parses to key 260 with the value 03 02.
     */
    public static HashMap<Integer, byte[]> parseMapIDSquare(byte[] pwdBytes)
    {
        MyLogger.ddLog(TAG).d("ID2 StackL2 parseCmd");
        if (pwdBytes == null || pwdBytes.length < L2_HEADER_LENGTH) {
            return null;
        }

        byte cmdid = pwdBytes[0];
        HashMap<Integer, byte[]> params = new HashMap<>();
        try {
            int offset = 0;
            while (pwdBytes.length - offset > 0) {
                int t = BytesUtilsBE.getShort(pwdBytes[offset], pwdBytes[offset + 1]); offset += 2;
                int len = BytesUtilsBE.getShort(pwdBytes[offset], pwdBytes[offset + 1]); offset += 2;
                byte[] v = new byte[len];
                System.arraycopy(pwdBytes, offset, v, 0, len); offset += len;
                MyLogger.ddLog(TAG).d("parseCmd: key=" + t + " len=" + len + " value="+ DingTextUtils.convertToHexString(v));
                params.put(t, v);
            }
        } catch (Exception e) {
            MyLogger.ddLog(TAG).w("ID2 parse params error: " + e);
        }
        return params;
    }
    /**
     * Decodes the password list from one-byte-tag data in three levels: the outer field with tag
     * 69 (0x45), inside it the L2_KEY_PASSWORDS_RESULT field, and inside that a run of records
     * read at fixed offsets. Each record holds four fixed-size fields (id, 6-byte value, state,
     * default flag), then a permission field of variable length, then an optional periodicity
     * field.
     */
    public static ArrayList<LockPasswordInfo> parsePwdList(byte[] pwdBytes)
    {
        MyLogger.ddLog(TAG).d("stack2 pwdBytes byte:" + BytesUtilsBE.byte2HexStr(pwdBytes));
        if (pwdBytes == null || pwdBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        ArrayList<LockPasswordInfo> list = new ArrayList<>();
        // Parsed from offset 0, so pwdBytes must begin with the tag-69 field rather than a header.
        // A missing tag 69 or L2_KEY_PASSWORDS_RESULT makes a later lookup return null and ends in
        // a NullPointerException.
        HashMap<Integer, byte[]> map = parseMap(pwdBytes);
        //数组depth1
        HashMap<Integer, byte[]> map1 = parseMap(map.get(69));
        //数组depth2
        byte[] pwdbyte = map1.get(BleProtocol.L2_KEY_PASSWORDS_RESULT);
        int offset = 0;

        // Each pass consumes one record. The offsets below follow the one-byte-tag layout tag (1)
        // + length (2) + value, so the id sits at +3, the password at +8, the state at +17 and the
        // default flag at +21.
        while (pwdbyte.length - offset > 0) {

            LockPasswordInfo pwdInfo = new LockPasswordInfo();

            byte[] dataId = new byte[2];
            System.arraycopy(pwdbyte, offset+3, dataId, 0, 2);
            pwdInfo.setId(BytesUtilsBE.getShort(dataId[0], dataId[1]));

            byte[] dataPwdValue = new byte[6];
            System.arraycopy(pwdbyte, offset + 8, dataPwdValue, 0, 6);

            String pwdString = "";
            String[] temp = BytesUtilsBE.byte2HexStr(dataPwdValue).split(" ");
            MyLogger.ddLog(TAG).d("pwdString:" + BytesUtilsBE.byte2HexStr(dataPwdValue));
            for (String pwd : temp) {
                // Each space-separated piece from byte2HexStr is parsed as a decimal number and
                // 0x1e (30) is subtracted, so the piece "31" becomes digit 1 and "39" becomes 9. A
                // piece containing a letter makes Integer.valueOf throw.
                pwdString += (Integer.valueOf(pwd) - 0x1e);
            }
            pwdInfo.setPwdValue(String.valueOf(pwdString));

            byte[] dataPwdState = new byte[1];
            System.arraycopy(pwdbyte, offset +17, dataPwdState, 0, 1);
            pwdInfo.setPwd_state(dataPwdState[0] & 0xFF);

            byte[] isdefault = new byte[1];
            System.arraycopy(pwdbyte, offset+21, isdefault, 0, 1);
            pwdInfo.setIs_default(isdefault[0] & 0xFF);

            // Bytes +22 to +24 are the permission field's tag and length; its value starts at +25,
            // and offset moves past it to whatever follows.
            int type = pwdbyte[offset + 22];
            int len = BytesUtilsBE.getShort(pwdbyte[offset + 23], pwdbyte[offset + 24]);
            byte[] v = new byte[len];
            offset += 25;//下一组数组开始
            System.arraycopy(pwdbyte, offset, v, 0, len); offset += len;

            HashMap<Integer, byte[]> map2 = parseMap(v);
            YDPermission permission = new YDPermission();
            // Tag 76 must be present in the permission map, or this line throws; its first byte is
            // the permission status.
            permission.setStatus(map2.get(76)[0] & 0xFF);
            MyLogger.ddLog(TAG).i("date_beforeIf: " + pwdInfo.getId() + "|" + permission.getStatus() );
            // Only status 2 carries begin and end times; other statuses leave them unset and leave
            // permission_state untouched.
            if (permission.getStatus() == 2)
            {
                byte[] ds = map2.get(BleProtocol.L2_KEY_PWD_BEGIN);
                int y = ds[0] & 0xFF;int mm = ds[1] & 0xFF;int d = ds[2] & 0xFF;int h = ds[3] & 0xFF;int m = ds[4] & 0xFF;int s = ds[5] & 0xFF;
                // The six time bytes become a yyyyMMddHHmmss string: "20" is put before the year,
                // and month, day, hour, minute and second below 10 get a leading zero, so a minute
                // of 7 adds "07" and 0 adds "00".
                String date_y;if(mm < 10){date_y = "20"+y + "0" + mm;}else{date_y = "20"+y+mm;}
                String date_d;if(d < 10){date_d = date_y + "0" + d;}else{date_d = date_y+d;}
                String date_h;if(h < 10){date_h = date_d + "0" + h;}else{date_h = date_d+h;}
                String date_m;if(m == 0){date_m = date_h + "00";}else if(m<10){date_m = date_h + "0" + m;}else{date_m = date_h + m;}
                String date_s;if(s == 0){date_s = date_m + "00";}else if(s<10){date_s = date_m + "0" + s;}else{date_s = date_m + s;}
                permission.setBegin(Long.valueOf(DingUtils.dateToTime(date_s)));
                MyLogger.ddLog(TAG).d("date_beginTime: " + DingUtils.dateToTime(date_s) + "|" + pwdInfo.getId());

                ds = map2.get(BleProtocol.L2_KEY_PWD_END);
                y = ds[0] & 0xFF;mm = ds[1] & 0xFF;d = ds[2] & 0xFF;h = ds[3] & 0xFF;m = ds[4] & 0xFF;s = ds[5] & 0xFF;
                String date_y_1;if(mm < 10){date_y_1 = "20"+y + "0" + mm;}else{date_y_1 = "20"+y+mm;}
                String date_d_1;if(d < 10){date_d_1 = date_y_1 + "0" + d;}else{date_d_1 = date_y_1+d;}
                String date_h_1;if(h < 10){date_h_1 = date_d_1 + "0" + h;}else{date_h_1 = date_d_1+h;}
                String date_m_1;if(m == 0){date_m_1 = date_h_1 + "00";}else if(m<10){date_m_1 = date_h_1 + "0" + m;}else{date_m_1 = date_h_1 + m;}
                String date_s_1;if(s == 0){date_s_1 = date_m_1 + "00";}else if(s<10){date_s_1 = date_m_1 + "0" + s;}else{date_s_1 = date_m_1 + s;}
                permission.setEnd(Long.valueOf(DingUtils.dateToTime(date_s_1)));
                // An end time earlier than now, both in seconds, gives the entry permission_state
                // 1; otherwise it gets 2.
                if(DingUtils.date2TimeStamp(date_s_1, "yyyyMMddHHmmss") < System.currentTimeMillis() / 1000)
                {
                    pwdInfo.setPermission_state(1);
                }else
                {
                    pwdInfo.setPermission_state(2);
                }
            }

            pwdInfo.setPermission(permission);
            Log.i("CEN", new Gson().toJson(permission));
            // These run after the record fields were read, so every returned entry has status 3,
            // operation 1 and pwd_state 2, replacing the state byte read from +17.
            pwdInfo.setStatus(3);
            pwdInfo.setPwd_state(2);
            pwdInfo.setOperation(1);
            // Bytes left after the permission field are checked for a periodicity field; if their
            // tag differs from PERIOD_INFO, offset does not move and those bytes are read as the
            // next record.
            if (offset < pwdbyte.length){
                // periodicity
                int key = pwdbyte[offset] & 0xFF;
                MyLogger.ddLog(TAG).e("pwd id: " + pwdInfo.getId());
                MyLogger.ddLog(TAG).e("periodicity key: " + key);
                if (key == BleProtocol.PERIOD_INFO) {
                    PeriodicityInfo periodicityInfo = new PeriodicityInfo();
                    int periodicity_length = BytesUtilsBE.getShort(pwdbyte[offset + 1], pwdbyte[offset + 2]);
                    MyLogger.ddLog(TAG).e("periodicity length is: "+periodicity_length);
                    byte[] periodicity_v = new byte[periodicity_length];
                    // offset skips the 3-byte header of the periodicity field before its value is
                    // copied.
                    offset += 3;
                    System.arraycopy(pwdbyte, offset, periodicity_v, 0, periodicity_length);
                    offset += periodicity_length;
                    MyLogger.ddLog(TAG).e("periodicity data is:"+BytesUtilsBE.byte2HexStr(periodicity_v));

                    HashMap<Integer, byte[]> map3 = parseMap(periodicity_v);

                    // 解析type
                    byte[] typeByte = map3.get(BleProtocol.REPEAT_TYPE);
                    periodicityInfo.setType(typeByte[0] & 0xFF);

                    //解析开始时间
                    byte[] starttime = map3.get(BleProtocol.START_HOUR);
                    MyLogger.ddLog(TAG).e("starttime is: "+BytesUtilsBE.byte2HexStr(starttime));
                    // The two hour bytes are joined as decimal numbers without padding and "00" is
                    // appended: bytes 10 and 30 give "103000", bytes 8 and 0 give "8000".
                    String bt = ""+(starttime[0]&0xFF) + (starttime[1]&0xFF) + "00";

                    periodicityInfo.setBegin(bt);

                    // 解析结束时间
                    byte[] stoptime = map3.get(BleProtocol.STOP_HOUR);
                    MyLogger.ddLog(TAG).e("stopTime is: "+BytesUtilsBE.byte2HexStr(stoptime));
                    String et = ""+(stoptime[0]&0xFF) + (stoptime[1]&0xFF) + "00";
                    periodicityInfo.setEnd(et);

                    byte[] validaydays = map3.get(BleProtocol.REPEAT_PERIOD);
                    // REPEAT_PERIOD is read as an int bitmask in which a set bit i means day i +
                    // 1, so a mask of 5 (binary 101) yields days 1 and 3.
                    int valid_day_int = BytesUtilsBE.byteInt(validaydays);
                    int valid_day_size = 0;
                    // The first pass counts the set bits to size the array; the second fills it in
                    // ascending order.
                    for (int i = 0; i < 32; i ++)
                    {
                        if (((valid_day_int >> i) & 0x01) == 1)
                        {
                            valid_day_size ++;
                        }
                    }
                    int [] valid_days = new int[valid_day_size];
                    int p = 0;
                    for(int i = 0; i < 32; i ++)
                    {
                        if (((valid_day_int>>i) & 0x01) == 1)
                        {
                            valid_days[p] = i + 1;
                            p ++;
                        }
                    }
                    periodicityInfo.setValid_days(valid_days);

                    // The interval is the first byte of REPEAT_INTERVAL, read as 0 to 255; like
                    // the other periodicity keys it must be present or this throws.
                    byte[] intervalByte = map3.get(BleProtocol.REPEAT_INTERVAL);
                    periodicityInfo.setInterval(intervalByte[0] & 0xFF);
                    pwdInfo.setPeriodicityInfo(periodicityInfo);
                }
            }
            list.add(pwdInfo);
        }
        return list;
    }

    /**
     * ID2 form of parsePwdList, with the same three levels and record order, but every tag and the
     * permission type are two bytes, so all offsets shift.
     */
    public static ArrayList<LockPasswordInfo> parsePwdListIDSquare(byte[] pwdBytes)
    {
        MyLogger.ddLog(TAG).d("ID2 stack2 pwdBytes byte:" + BytesUtilsBE.byte2HexStr(pwdBytes));
        if (pwdBytes == null || pwdBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        ArrayList<LockPasswordInfo> list = new ArrayList<>();
        HashMap<Integer, byte[]> map = parseMapIDSquare(pwdBytes);
        //数组depth1
        HashMap<Integer, byte[]> map1 = parseMapIDSquare(map.get(69));
        //数组depth2
        byte[] pwdbyte = map1.get(BleProtocol.L2_KEY_PASSWORDS_RESULT);
        int offset = 0;

        // With tag (2) + length (2) + value, the id is at +4, the password at +10, the state at
        // +20 and the default flag at +25; the permission field's tag and length are at +26 and
        // +28, with its value from +30.
        while (pwdbyte.length - offset > 0) {

            LockPasswordInfo pwdInfo = new LockPasswordInfo();

            byte[] dataId = new byte[2];
            System.arraycopy(pwdbyte, offset+4, dataId, 0, 2);
            pwdInfo.setId(BytesUtilsBE.getShort(dataId[0], dataId[1]));

            byte[] dataPwdValue = new byte[6];
            System.arraycopy(pwdbyte, offset + 10, dataPwdValue, 0, 6);

            String pwdString = "";
            String[] temp = BytesUtilsBE.byte2HexStr(dataPwdValue).split(" ");
            MyLogger.ddLog(TAG).d("ID2 pwdString:" + BytesUtilsBE.byte2HexStr(dataPwdValue));
            for (String pwd : temp) {
                // Same digit decoding as parsePwdList: the decimal value of each hex piece minus
                // 30.
                pwdString += (Integer.valueOf(pwd) - 0x1e);
            }
            pwdInfo.setPwdValue(String.valueOf(pwdString));

            byte[] dataPwdState = new byte[1];
            System.arraycopy(pwdbyte, offset +20, dataPwdState, 0, 1);
            pwdInfo.setPwd_state(dataPwdState[0] & 0xFF);

            byte[] isdefault = new byte[1];
            System.arraycopy(pwdbyte, offset+25, isdefault, 0, 1);
            pwdInfo.setIs_default(isdefault[0] & 0xFF);

            int type = BytesUtilsBE.getShort(pwdbyte[offset + 26], pwdbyte[offset + 27]);
            int len = BytesUtilsBE.getShort(pwdbyte[offset + 28], pwdbyte[offset + 29]);
            byte[] v = new byte[len];
            offset += 30;//下一组数组开始
            System.arraycopy(pwdbyte, offset, v, 0, len); offset += len;

            HashMap<Integer, byte[]> map2 = parseMapIDSquare(v);
            YDPermission permission = new YDPermission();
            permission.setStatus(map2.get(76)[0] & 0xFF);
            MyLogger.ddLog(TAG).i("ID2 date_beforeIf: " + pwdInfo.getId() + "|" + permission.getStatus() );
            if (permission.getStatus() == 2)
            {
                byte[] ds = map2.get(BleProtocol.L2_KEY_PWD_BEGIN);
                int y = ds[0] & 0xFF;int mm = ds[1] & 0xFF;int d = ds[2] & 0xFF;int h = ds[3] & 0xFF;int m = ds[4] & 0xFF;int s = ds[5] & 0xFF;
                String date_y;if(mm < 10){date_y = "20"+y + "0" + mm;}else{date_y = "20"+y+mm;}
                String date_d;if(d < 10){date_d = date_y + "0" + d;}else{date_d = date_y+d;}
                String date_h;if(h < 10){date_h = date_d + "0" + h;}else{date_h = date_d+h;}
                String date_m;if(m == 0){date_m = date_h + "00";}else if(m<10){date_m = date_h + "0" + m;}else{date_m = date_h + m;}
                String date_s;if(s == 0){date_s = date_m + "00";}else if(s<10){date_s = date_m + "0" + s;}else{date_s = date_m + s;}
                permission.setBegin(Long.valueOf(DingUtils.dateToTime(date_s)));
                MyLogger.ddLog(TAG).d("ID2 date_beginTime: " + DingUtils.dateToTime(date_s) + "|" + pwdInfo.getId());

                ds = map2.get(BleProtocol.L2_KEY_PWD_END);
                y = ds[0] & 0xFF;mm = ds[1] & 0xFF;d = ds[2] & 0xFF;h = ds[3] & 0xFF;m = ds[4] & 0xFF;s = ds[5] & 0xFF;
                String date_y_1;if(mm < 10){date_y_1 = "20"+y + "0" + mm;}else{date_y_1 = "20"+y+mm;}
                String date_d_1;if(d < 10){date_d_1 = date_y_1 + "0" + d;}else{date_d_1 = date_y_1+d;}
                String date_h_1;if(h < 10){date_h_1 = date_d_1 + "0" + h;}else{date_h_1 = date_d_1+h;}
                String date_m_1;if(m == 0){date_m_1 = date_h_1 + "00";}else if(m<10){date_m_1 = date_h_1 + "0" + m;}else{date_m_1 = date_h_1 + m;}
                String date_s_1;if(s == 0){date_s_1 = date_m_1 + "00";}else if(s<10){date_s_1 = date_m_1 + "0" + s;}else{date_s_1 = date_m_1 + s;}
                permission.setEnd(Long.valueOf(DingUtils.dateToTime(date_s_1)));
                if(DingUtils.date2TimeStamp(date_s_1, "yyyyMMddHHmmss") < System.currentTimeMillis() / 1000)
                {
                    pwdInfo.setPermission_state(1);
                }else
                {
                    pwdInfo.setPermission_state(2);
                }
            }

            pwdInfo.setPermission(permission);
            MyLogger.ddLog(TAG).i("CEN" + new Gson().toJson(permission));
            // As in parsePwdList, these overwrite the pwd_state read from +20 and fix status and
            // operation for every entry.
            pwdInfo.setStatus(3);
            pwdInfo.setPwd_state(2);
            pwdInfo.setOperation(1);
            if (offset < pwdbyte.length){
                // periodicity
                int key = BytesUtilsBE.getShort(pwdbyte[offset], pwdbyte[offset + 1]);
                MyLogger.ddLog(TAG).e("pwd id: " + pwdInfo.getId());
                MyLogger.ddLog(TAG).e("periodicity key: " + key);
                if (key == BleProtocol.PERIOD_INFO) {
                    PeriodicityInfo periodicityInfo = new PeriodicityInfo();
                    int periodicity_length = BytesUtilsBE.getShort(pwdbyte[offset + 2], pwdbyte[offset + 3]);
                    MyLogger.ddLog(TAG).e("periodicity length is: "+periodicity_length);
                    byte[] periodicity_v = new byte[periodicity_length];
                    offset += 4;
                    System.arraycopy(pwdbyte, offset, periodicity_v, 0, periodicity_length);
                    offset += periodicity_length;
                    MyLogger.ddLog(TAG).e("periodicity data is:"+BytesUtilsBE.byte2HexStr(periodicity_v));

                    HashMap<Integer, byte[]> map3 = parseMapIDSquare(periodicity_v);

                    // 解析type
                    byte[] typeByte = map3.get(BleProtocol.REPEAT_TYPE);
                    periodicityInfo.setType(typeByte[0] & 0xFF);

                    //解析开始时间
                    byte[] starttime = map3.get(BleProtocol.START_HOUR);
                    MyLogger.ddLog(TAG).e("starttime is: "+BytesUtilsBE.byte2HexStr(starttime));
                    // Same unpadded joining of the two hour bytes as in parsePwdList.
                    String bt = ""+(starttime[0]&0xFF) + (starttime[1]&0xFF) + "00";

                    periodicityInfo.setBegin(bt);

                    // 解析结束时间
                    byte[] stoptime = map3.get(BleProtocol.STOP_HOUR);
                    MyLogger.ddLog(TAG).e("stopTime is: "+BytesUtilsBE.byte2HexStr(stoptime));
                    String et = ""+(stoptime[0]&0xFF) + (stoptime[1]&0xFF) + "00";
                    periodicityInfo.setEnd(et);

                    byte[] validaydays = map3.get(BleProtocol.REPEAT_PERIOD);
                    int valid_day_int = BytesUtilsBE.byteInt(validaydays);
                    int valid_day_size = 0;
                    for (int i = 0; i < 32; i ++)
                    {
                        if (((valid_day_int >> i) & 0x01) == 1)
                        {
                            valid_day_size ++;
                        }
                    }
                    int [] valid_days = new int[valid_day_size];
                    int p = 0;
                    for(int i = 0; i < 32; i ++)
                    {
                        if (((valid_day_int>>i) & 0x01) == 1)
                        {
                            valid_days[p] = i + 1;
                            p ++;
                        }
                    }
                    periodicityInfo.setValid_days(valid_days);

                    byte[] intervalByte = map3.get(BleProtocol.REPEAT_INTERVAL);
                    periodicityInfo.setInterval(intervalByte[0] & 0xFF);
                    pwdInfo.setPeriodicityInfo(periodicityInfo);
                }
            }
            list.add(pwdInfo);
        }
        return list;
    }
    /**
     * Splits the L2_KEY_HISTROY value into fixed 22-byte events and parses each with parseMap into
     * an OpenDoorHistoryInfo.
     */
    public static ArrayList<OpenDoorHistoryInfo> parseHistoryList(byte[] historyBytes){
        MyLogger.ddLog(TAG).d("stack2 PwdHistoryBytes byte:" + BytesUtilsBE.byte2HexStr(historyBytes));
        if (historyBytes == null || historyBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        HashMap<Integer, byte[]> map = parseMap(historyBytes);
        byte[] HistoryData = map.get(BleProtocol.L2_KEY_HISTROY);
        ArrayList<OpenDoorHistoryInfo> list = new ArrayList<>();
        int offset = 0;
        // A value whose length is not a multiple of 22 makes the last arraycopy throw, and nothing
        // here catches it; a missing L2_KEY_HISTROY field throws on the length check.
        while (HistoryData.length - offset > 0)
        {
            byte[] data = new byte[22];
            System.arraycopy(HistoryData, offset, data, 0, 22);offset += 22;
            OpenDoorHistoryInfo info = new OpenDoorHistoryInfo();
            // Each 22-byte chunk is a run of one-byte-tag fields; only the four keys checked below
            // are used, and absent ones leave the info's defaults.
            HashMap<Integer, byte[]> comp_data = parseMap(data);
            if(comp_data != null)
            {
                if (comp_data.containsKey(BleProtocol.L2_KEY_EVENTID))
                {
                    byte[] event = comp_data.get(BleProtocol.L2_KEY_EVENTID);
                    if (event != null && event.length > 0)
                    {
                        info.setEventid(event[0] & 0xFF);
                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_KEY_SOURCE))
                {
                    byte[] source = comp_data.get(BleProtocol.L2_KEY_SOURCE);
                    if (source != null && source.length > 0)
                    {
                        info.setSource(source[0] & 0xFF);
                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_KEY_SOURCEID))
                {
                    byte[] sourceID = comp_data.get(BleProtocol.L2_KEY_SOURCEID);
                    if (sourceID != null && sourceID.length > 0)
                    {
                        info.setSourceid(BytesUtilsBE.getShort(sourceID[0],sourceID[1]));
                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_CMD_KEY_UTCTIME))
                {
                    byte[] ds = comp_data.get(BleProtocol.L2_CMD_KEY_UTCTIME);
                    if (ds != null && ds.length > 0)
                    {
                        int y = ds[0] & 0xFF;int mm = ds[1] & 0xFF;int d = ds[2] & 0xFF;int h = ds[3] & 0xFF;int m = ds[4] & 0xFF;int s = ds[5] & 0xFF;
                        // Same yyyyMMddHHmmss build as parsePwdList, with minute and second padded
                        // the same way for every value below 10; DingUtils.date2TimeStamp then
                        // turns the string into a timestamp.
                        String date_y;if(mm < 10){date_y = "20"+y + "0" + mm;}else{date_y = "20"+y+mm;}
                        String date_d;if(d < 10){date_d = date_y + "0" + d;}else{date_d = date_y+d;}
                        String date_h;if(h < 10){date_h = date_d + "0" + h;}else{date_h = date_d+h;}
                        String date_m;if(m < 10){date_m = date_h + "0" + m;}else{date_m = date_h+m;}
                        String date_s;if(s < 10){date_s = date_m + "0" + s;}else{date_s = date_m+s;}
                        info.setTime(DingUtils.date2TimeStamp(date_s,"yyyyMMddHHmmss"));
                    }
                }
            }
            list.add(info);
        }
        return list;
    }

    /**
     * ID2 form of parseHistoryList: events are 26 bytes each instead of 22 and are parsed with
     * parseMapIDSquare.
     */
    public static ArrayList<OpenDoorHistoryInfo> parseHistoryListIDSquare(byte[] historyBytes){
        MyLogger.ddLog(TAG).d("ID2 stack2 PwdHistoryBytes byte:" + BytesUtilsBE.byte2HexStr(historyBytes));
        if (historyBytes == null || historyBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        HashMap<Integer, byte[]> map = parseMapIDSquare(historyBytes);
        byte[] HistoryData = map.get(BleProtocol.L2_KEY_HISTROY);
        ArrayList<OpenDoorHistoryInfo> list = new ArrayList<>();
        int offset = 0;
        // A value length that is not a multiple of 26 makes the last copy throw.
        while (HistoryData.length - offset > 0)
        {
            byte[] data = new byte[26];
            System.arraycopy(HistoryData, offset, data, 0, 26);offset += 26;
            OpenDoorHistoryInfo info = new OpenDoorHistoryInfo();
            HashMap<Integer, byte[]> comp_data = parseMapIDSquare(data);
            if(comp_data != null)
            {
                if (comp_data.containsKey(BleProtocol.L2_KEY_EVENTID))
                {
                    byte[] event = comp_data.get(BleProtocol.L2_KEY_EVENTID);
                    if (event != null && event.length > 0)
                    {
                        info.setEventid(event[0] & 0xFF);
                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_KEY_SOURCE))
                {
                    byte[] source = comp_data.get(BleProtocol.L2_KEY_SOURCE);
                    if (source != null && source.length > 0)
                    {
                        info.setSource(source[0] & 0xFF);
                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_KEY_SOURCEID))
                {
                    byte[] sourceID = comp_data.get(BleProtocol.L2_KEY_SOURCEID);
                    if (sourceID != null && sourceID.length > 0)
                    {
                        info.setSourceid(BytesUtilsBE.getShort(sourceID[0],sourceID[1]));
                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_CMD_KEY_UTCTIME))
                {
                    byte[] ds = comp_data.get(BleProtocol.L2_CMD_KEY_UTCTIME);
                    if (ds != null && ds.length > 0)
                    {
                        int y = ds[0] & 0xFF;int mm = ds[1] & 0xFF;int d = ds[2] & 0xFF;int h = ds[3] & 0xFF;int m = ds[4] & 0xFF;int s = ds[5] & 0xFF;
                        String date_y;if(mm < 10){date_y = "20"+y + "0" + mm;}else{date_y = "20"+y+mm;}
                        String date_d;if(d < 10){date_d = date_y + "0" + d;}else{date_d = date_y+d;}
                        String date_h;if(h < 10){date_h = date_d + "0" + h;}else{date_h = date_d+h;}
                        String date_m;if(m < 10){date_m = date_h + "0" + m;}else{date_m = date_h+m;}
                        String date_s;if(s < 10){date_s = date_m + "0" + s;}else{date_s = date_m+s;}
                        info.setTime(DingUtils.date2TimeStamp(date_s,"yyyyMMddHHmmss"));
                    }
                }
            }
            list.add(info);
        }
        return list;
    }
    /**
     * Decodes a payload by XOR with a block from AESUtil.encryptEbc, keyed by bletoken over the
     * bytes of username + sn, then parses the result with BleStack.originalDataToMap. The same
     * 32-byte block is applied to every 32-byte slice of the payload.
     */
    public static HashMap<Integer, byte[]> decryptData(byte[] data,String username,long sn,String bletoken){
        MyLogger.ddLog(TAG).d("StackL2 decryptData");
        if (data == null || data.length < L2_HEADER_LENGTH) {
            return null;
        }
        // Rounds the length up to whole 32-byte blocks: 40 bytes gives (39 / 32) + 1 = 2 blocks, a
        // 64-byte work buffer whose last 24 bytes are zero padding.
        int LoopCount = (data.length - 1) / 32 + 1;
        byte[] senData = new byte[LoopCount * 32];
        for (int i = 0; i < senData.length;i++)
        {
            senData[i] = 0x00;
        }
        // The payload goes at the start of the work buffer; the tail up to the block boundary
        // stays zero.
        System.arraycopy(data,0,senData,0,data.length);

        //解密
        HashMap<Integer, byte[]> params = new HashMap<>();

        byte[] bytesDecrypt = new byte[0];
        // sn is appended as its decimal digits, so username "ab" and sn 12 give the input "ab12".
        String counter = username+sn;
        try {
            // If encryptEbc throws, bytesDecrypt stays the empty array and the method returns null
            // below.
            bytesDecrypt = AESUtil.encryptEbc(bletoken,counter.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bytesDecrypt != null && bytesDecrypt.length > 0)
        {
            int p = 0;
            // Each slice is XORed with bytes 0 to 31 of the same block, so bytesDecrypt must hold
            // at least 32 bytes.
            for (int j = 0;j < LoopCount;j++)
            {
                for (int i = 0; i < 32; i++) {
                    senData[i + p] ^= bytesDecrypt[i];
                }

                if (bytesDecrypt != null) {
                    p += 32;
                }
            }

            // Only the first data.length bytes are kept, which drops the padding before parsing.
            byte[] decryptData = new byte[data.length];
            System.arraycopy(senData,0,decryptData,0,decryptData.length);
            params.putAll(BleStack.originalDataToMap(decryptData));
            return params;
        }
        return null;
    }

    /**
     * 16-byte form of decryptData. The block comes from encryptEbc keyed with the part of bletoken
     * after its first 16 characters. Its input is the part of username from index 24 joined to
     * sn's decimal digits from index 2.
     */
    public static HashMap<Integer, byte[]> decryptDataNewProtocol(byte[] data,String username,long sn,String bletoken){
        MyLogger.ddLog(TAG).d("StackL2 decryptDataNewProtocol");
        if (data == null || data.length < L2_HEADER_LENGTH) {
            return null;
        }
        // 40 bytes gives (39 / 16) + 1 = 3 blocks of 16, a 48-byte buffer.
        int LoopCount = (data.length - 1) / 16 + 1;
        byte[] senData = new byte[LoopCount * 16];
        for (int i = 0; i < senData.length;i++)
        {
            senData[i] = 0x00;
        }
        System.arraycopy(data,0,senData,0,data.length);

        //解密
        HashMap<Integer, byte[]> params = new HashMap<>();

        byte[] bytesDecrypt = new byte[0];
        // This line is outside the try, so a username shorter than 24 characters or an sn with
        // fewer than two digits throws to the caller. A bletoken shorter than 16 characters fails
        // inside the try and leads to null.
        String counter = username.substring(24)+String.valueOf(sn).substring(2);
        try {
            MyLogger.ddLog(TAG).e("StackL2 decryptData counter:"+counter);
            bytesDecrypt = AESUtil.encryptEbc(bletoken.substring(16),counter.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bytesDecrypt != null && bytesDecrypt.length > 0)
        {
            int p = 0;
            for (int j = 0;j < LoopCount;j++)
            {
                // Every 16-byte slice is XORed with the same first 16 bytes of bytesDecrypt.
                for (int i = 0; i < 16; i++) {
                    senData[i + p] ^= bytesDecrypt[i];
                }

                if (bytesDecrypt != null) {
                    p += 16;
                }
            }

            byte[] decryptData = new byte[data.length];
            System.arraycopy(senData,0,decryptData,0,decryptData.length);
            MyLogger.ddLog(TAG).d("StackL2 decryptDataNewProtocol  decryptData:"+ decryptData+", decryptDataString:"+ BytesUtilsBE.bytes2HexString(decryptData));
            params.putAll(BleStack.originalDataToMap(decryptData));
            return params;
        }
        return null;
    }

    /**
     * Appends NONCE to data1 and passes the joined bytes to AESUtil.decryptAESCCM, with the bytes
     * of AESKey after its first 16 characters as key and sessionVerificationFriendsData1 as the
     * third argument. BleStack.originalDataToMapIDSquare splits the plaintext.
     */
    public static HashMap<Integer, byte[]> decryptDataIDSquare(String AESKey,byte[] data1,byte[] NONCE,byte[] sessionVerificationFriendsData1){
        MyLogger.ddLog(TAG).d("StackL2 decryptDataIDSquare");
        if (data1 == null || data1.length < L2_HEADER_LENGTH) {
            return null;
        }


        //解密
        byte[] decrypted = new byte[0];

        try {
            // data1 comes first and NONCE after it, so with 20 data bytes and a 12-byte nonce the
            // nonce occupies indexes 20 to 31.
            byte [] data = new byte[data1.length+NONCE.length];
            System.arraycopy(data1,0,data,0,data1.length);
            System.arraycopy(NONCE,0,data,data1.length,NONCE.length);
            decrypted = AESUtil.decryptAESCCM(AESKey.substring(16).getBytes(), data, sessionVerificationFriendsData1);
        } catch (Exception e) {
            // Any failure here, including a short AESKey or a null NONCE, is printed and leaves
            // decrypted as the empty array, which is still handed to originalDataToMapIDSquare.
            // Once past the length check, the method therefore returns a map rather than null.
            e.printStackTrace();
        }

        HashMap<Integer, byte[]> params = new HashMap<>();
        MyLogger.ddLog(TAG).d("StackL2 decryptDataIDSquare  decryptData:"+ decrypted+", decryptDataString:"+ BytesUtilsBE.bytes2HexString(decrypted));
        params.putAll(BleStack.originalDataToMapIDSquare(decrypted));

        return params;
    }
    /**
     * Generic builder: a zero-flag header followed by every entry as a one-byte-tag field from
     * BleStack.constructData. Entries are encoded twice, once for the size and once for the copy,
     * in HashMap order; an empty map gives a 2-byte frame holding only the header.
     */
    public static byte[] constructL2Data(int cmdid, HashMap<Integer, byte[]> params) {
        int len = 0;
        for (Map.Entry<Integer, byte[]> entry : params.entrySet()) {
            byte[] data = BleStack.constructData(entry.getKey(), entry.getValue());
            len +=data.length;
        }

        // The header plus the summed field sizes; the second encoding pass must produce the same
        // lengths, or the copies shift or overflow.
        byte[] data = new byte[L2_HEADER_LENGTH + len];
        byte[] header = constructL2Header(cmdid);
        int ptr = 0;
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);
        ptr += L2_HEADER_LENGTH;
        for (Map.Entry<Integer, byte[]> entry : params.entrySet()) {
            byte[] value_config =  BleStack.constructData(entry.getKey(),entry.getValue());
            System.arraycopy(value_config, 0, data, ptr, value_config.length);
            ptr+=value_config.length;
        }
        Log.d(TAG, "constructL2RequestRemoteServiceD: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    /**
     * Same as constructL2Data with the command fixed to L2_CMD_SET_DEVICE_STATUS. Unlike the rand2
     * overloads it adds no tag-10 field, so the caller includes any such field in params.
     */
    public static byte[] constructL2SetDeviceStatus(HashMap<Integer, byte[]> params)
    {
        int len = 0;
        for (Map.Entry<Integer, byte[]> entry : params.entrySet()) {
            byte[] data = BleStack.constructData(entry.getKey(), entry.getValue());
            len +=data.length;
        }

        byte[] data = new byte[L2_HEADER_LENGTH + len];
        byte[] header = constructL2Header(BleProtocol.L2_CMD_SET_DEVICE_STATUS);
        int ptr = 0;
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);
        ptr += L2_HEADER_LENGTH;

        for (Map.Entry<Integer, byte[]> entry : params.entrySet()) {
            byte[] value_config =  BleStack.constructData(entry.getKey(),entry.getValue());
            System.arraycopy(value_config, 0, data, ptr, value_config.length);
            ptr+=value_config.length;
        }
        Log.d(TAG, "constructL2SetDeviceStatus: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    /**
     * Reads version strings and a few flags from the nested field under key 47, choosing
     * parseMapIDSquare or parseMap by header version. A missing or empty key 47 returns a
     * LockStatusInfo with nothing set, and keys absent inside it leave their fields at defaults.
     */
    public static LockStatusInfo getLockStatusInfo(HashMap<Integer, byte[]> data,int l2_header_version)
    {
        byte[] stateBytes = data.get(47);
        LockStatusInfo lockstatusinfo = new LockStatusInfo();
        if (stateBytes != null && stateBytes.length > 0)
        {
            HashMap<Integer, byte[]> states=null;
            // ID2 frames use two-byte tags inside key 47 as well, so the nested body is split the
            // same way as the outer one.
            if(l2_header_version == BleProtocol.L2_HEADER_ID2_VERSION)//IDSquare
            {
                states = parseMapIDSquare(stateBytes);
            }
            else
            {
                states = parseMap(stateBytes);
            }

            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION).length > 0)
            {
                // Version bytes become a String with the platform default charset.
                lockstatusinfo.setHardware_version(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION)));
            }
            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION).length > 0)
            {
                lockstatusinfo.setApp_version(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION)));
            }
            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_VERSION) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_VERSION).length > 0)
            {
                lockstatusinfo.setZigbee_version(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_VERSION)));
            }
            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION).length > 0)
            {
                lockstatusinfo.setBle_version(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION)));
            }
            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION).length > 0)
            {
                lockstatusinfo.setFp_version(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION)));
            }
            if(states.get(BleProtocol.L2_CMD_KEY_MEDIA_VERSION) != null && states.get(BleProtocol.L2_CMD_KEY_MEDIA_VERSION).length > 0)
            {
                lockstatusinfo.setMedia_version(new String(states.get(BleProtocol.L2_CMD_KEY_MEDIA_VERSION)));
            }
            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_PROTOCOL_VERSION) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_PROTOCOL_VERSION).length > 0)
            {
                lockstatusinfo.setProtocol_versiohn(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_PROTOCOL_VERSION)));
            }

            if(states.get(BleProtocol.L2_CMD_KEY_BACKLOCK) != null && states.get(BleProtocol.L2_CMD_KEY_BACKLOCK).length > 0)
            {
                // Flags use the first byte only, masked to the range 0 to 255.
                lockstatusinfo.setBacklock((states.get(BleProtocol.L2_CMD_KEY_BACKLOCK)[0] & 0xFF));
            }

            if(states.get(BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE) != null && states.get(BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE).length > 0)
            {
                lockstatusinfo.setMetal_touch_enable(states.get(BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE)[0] & 0xFF);
            }
            if (states.get(BleProtocol.L2_FINGER_ERROE_RETRY_TIME) != null && states.get(BleProtocol.L2_FINGER_ERROE_RETRY_TIME).length > 0)
            {
                lockstatusinfo.setLocke_error_fp_warn(states.get(BleProtocol.L2_FINGER_ERROE_RETRY_TIME)[0] & 0xFF);
            }
            if(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_VERSION_STATUS) != null && states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_VERSION_STATUS).length > 0)
            {
                lockstatusinfo.setLockbody_version(new String(states.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_VERSION_STATUS)));
            }
        }
        return lockstatusinfo;
    }

    /**
     * Reads status flags from a flat field list rather than from key 47, splitting it with the ID2
     * or plain map builder by header version. Null input returns null, and each flag is set only
     * when its key is present with at least one byte.
     */
    public static LockStatusInfo getLockStatusInfo(byte[] cmd,int l2_header_version) {

        if (cmd != null) {
            HashMap<Integer, byte[]> data=null;
            if(l2_header_version == BleProtocol.L2_HEADER_ID2_VERSION)//IDSquare
            {
                data = BleStack.originalDataToMapIDSquare(cmd);
            }
            else
            {
                data = BleStack.originalDataToMap(cmd);
            }
            LockStatusInfo lockstatusinfo = new LockStatusInfo();
            if(data.get(BleProtocol.L2_CMD_KEY_INFRARD_STATUS) != null && data.get(BleProtocol.L2_CMD_KEY_INFRARD_STATUS).length > 0)
            {
                // These first flags go through BytesUtilsBE.byteToInt, while the later ones mask
                // with 0xFF.
                lockstatusinfo.setInfrared_status(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_INFRARD_STATUS)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_AUDIO_STATUS) != null && data.get(BleProtocol.L2_CMD_KEY_AUDIO_STATUS).length > 0)
            {
                lockstatusinfo.setVoice_status(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_AUDIO_STATUS)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_AUDIO_VOLUME) != null && data.get(BleProtocol.L2_CMD_KEY_AUDIO_VOLUME).length > 0)
            {
                lockstatusinfo.setVoice_size(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_AUDIO_VOLUME)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_LOCKED_STATUS) != null && data.get(BleProtocol.L2_CMD_KEY_LOCKED_STATUS).length > 0)
            {
                lockstatusinfo.setLocked_status(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_LOCKED_STATUS)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_LOCAL_WARN_STATUS) != null && data.get(BleProtocol.L2_CMD_KEY_LOCAL_WARN_STATUS).length > 0)
            {
                lockstatusinfo.setLocal_warn(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_LOCAL_WARN_STATUS)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_LOCAL_WARN_CHECK) != null && data.get(BleProtocol.L2_CMD_KEY_LOCAL_WARN_CHECK).length > 0)
            {
                lockstatusinfo.setLocal_warn_check(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_LOCAL_WARN_CHECK)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_BACK_LIGHT_ADJUST) != null && data.get(BleProtocol.L2_CMD_KEY_BACK_LIGHT_ADJUST).length > 0)
            {
                lockstatusinfo.setBack_light(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_BACK_LIGHT_ADJUST)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_CHAOTIC_PASSWORD) != null && data.get(BleProtocol.L2_CMD_KEY_CHAOTIC_PASSWORD).length > 0)
            {
                lockstatusinfo.setChaotic_password(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_CHAOTIC_PASSWORD)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_BACK_IR_ENABLE) != null && data.get(BleProtocol.L2_CMD_KEY_BACK_IR_ENABLE).length > 0)
            {
                lockstatusinfo.setBack_ir_enable(BytesUtilsBE.byteToInt(data.get(BleProtocol.L2_CMD_KEY_BACK_IR_ENABLE)[0]));
            }
            if(data.get(BleProtocol.L2_CMD_KEY_BACKLOCK) != null && data.get(BleProtocol.L2_CMD_KEY_BACKLOCK).length > 0)
            {
                lockstatusinfo.setBacklock(data.get(BleProtocol.L2_CMD_KEY_BACKLOCK)[0] & 0xFF);
            }

            if(data.get(BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE) != null && data.get(BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE).length > 0)
            {
                lockstatusinfo.setMetal_touch_enable(data.get(BleProtocol.L2_CMD_KEY_METAL_TOUCH_ENABLE)[0] & 0xFF);
            }
            if (data.get(BleProtocol.L2_FINGER_ERROE_RETRY_TIME) != null && data.get(BleProtocol.L2_FINGER_ERROE_RETRY_TIME).length > 0)
            {
                lockstatusinfo.setLocke_error_fp_warn(data.get(BleProtocol.L2_FINGER_ERROE_RETRY_TIME)[0] & 0xFF);
            }

            if(data.get(BleProtocol.L2_CMD_KEY_UNCLOSE_TIMEOUT) != null && data.get(BleProtocol.L2_CMD_KEY_UNCLOSE_TIMEOUT).length > 0)
            {
                lockstatusinfo.setUnclosewarntime(data.get(BleProtocol.L2_CMD_KEY_UNCLOSE_TIMEOUT)[0] & 0xFF);
            }
            if(data.get(BleProtocol.L2_CMD_KEY_UNLATCH_TIMEOUT) != null && data.get(BleProtocol.L2_CMD_KEY_UNLATCH_TIMEOUT).length > 0)
            {
                lockstatusinfo.setUnlatchwarntime(data.get(BleProtocol.L2_CMD_KEY_UNLATCH_TIMEOUT)[0] & 0xFF);
            }
            if(data.get(BleProtocol.L2_CMD_KEY_WAKEUP_MODEL) != null && data.get(BleProtocol.L2_CMD_KEY_WAKEUP_MODEL).length > 0)
            {
                lockstatusinfo.setWakeupmodel(data.get(BleProtocol.L2_CMD_KEY_WAKEUP_MODEL)[0] & 0xFF);
            }
            return lockstatusinfo;
        }
        return null;
    }

    /**
     * Handles both header versions despite the name. Each theme record is two fields, id then
     * state, read at fixed offsets inside the L2_KEY_THEME_SYNCHRONIZE_ITEM field nested in the
     * tag-69 field.
     */
    public static ArrayList<LockThemeInfo> parseThemeListIDSquare(byte[] themeBytes,int l2_header_version) {
        MyLogger.ddLog(TAG).d("ID2 stack2 themeBytes byte:" + BytesUtilsBE.byte2HexStr(themeBytes)+", l2_header_version: "+l2_header_version);
        if (themeBytes == null || themeBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        byte[] data = null;
        ArrayList<LockThemeInfo> list = new ArrayList<>();
        int offset = 0;

        try {

            if(l2_header_version == BleProtocol.L2_HEADER_ID2_VERSION)//IDSquare
            {
                HashMap<Integer, byte[]> map = parseMapIDSquare(themeBytes);
                data = map.get(69);
                // Any missing level makes the next access throw; the catch below logs it and the
                // list built so far is returned.
                map = parseMapIDSquare(data);
                data = map.get(BleProtocol.L2_KEY_THEME_SYNCHRONIZE_ITEM);
                while (data.length - offset > 0) {
                    LockThemeInfo themeInfo = new LockThemeInfo();
                    byte[] id = new byte[2];
                    // ID2 record of 11 bytes: a 4-byte tag and length plus a 2-byte id (bytes 0 to
                    // 5), then a 4-byte tag and length plus a 1-byte state at +10.
                    System.arraycopy(data, offset + 4, id, 0, id.length);
                    themeInfo.setId(BytesUtilsBE.getShort(id[0], id[1]));
                    byte[] state = new byte[1];
                    System.arraycopy(data, offset + 10, state, 0, 1);
                    themeInfo.setState(state[0] & 0xFF);
                    list.add(themeInfo);
                    offset += 11;//下一组数组开始
                }
            }
            else
            {
                HashMap<Integer, byte[]> map = parseMap(themeBytes);
                data = map.get(69);
                map = parseMap(data);
                data = map.get(BleProtocol.L2_KEY_THEME_SYNCHRONIZE_ITEM);

                while (data.length - offset > 0) {
                    LockThemeInfo themeInfo = new LockThemeInfo();
                    byte[] id = new byte[2];
                    // One-byte-tag record of 9 bytes: the id at +3 after a 1-byte tag and a 2-byte
                    // length, and the state at +8 after the second field's 3-byte header.
                    System.arraycopy(data, offset + 3, id, 0, id.length);
                    themeInfo.setId(BytesUtilsBE.getShort(id[0], id[1]));
                    byte[] state = new byte[1];
                    System.arraycopy(data, offset + 8, state, 0, 1);
                    themeInfo.setState(state[0] & 0xFF);
                    list.add(themeInfo);
                    offset += 9;//下一组数组开始
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            MyLogger.ddLog(TAG).e("parseThemeListIDSquare e: "+e);
        }


        return list;
    }
    /**
     * Splits the tag-69 value into 26-byte cards, each parsed with parseMapIDSquare; key 73 gives
     * the id and L2_CMD_KEY_NFC_CARD_CID the CID as a string.
     */
    public static ArrayList<NfcCardInfo> parseNfcListIDSquare(byte[] nfcBytes) {
        MyLogger.ddLog(TAG).d("ID2 stack2 parseNfcListIDSquare byte:" + BytesUtilsBE.byte2HexStr(nfcBytes));
        if (nfcBytes == null || nfcBytes.length < L2_HEADER_LENGTH) {
            return null;
        }
        byte[] data = null;
        ArrayList<NfcCardInfo> list = new ArrayList<>();

        HashMap<Integer, byte[]> map = parseMapIDSquare(nfcBytes);
        data = map.get(69);
        MyLogger.ddLog(TAG).d("ID2 stack2 parseNfcListIDSquare setData:" + BytesUtilsBE.byte2HexStr(data));
        int offset = 0;
        // A missing tag 69, or a value whose length is not a multiple of 26, throws out of the
        // method, as there is no catch here.
        while (data.length - offset > 0) {
            byte[] d = new byte[26];
            System.arraycopy(data, offset, d, 0, 26);offset += 26;
            NfcCardInfo nfcCardInfo = new NfcCardInfo();
            HashMap<Integer, byte[]> comp_data = parseMapIDSquare(d);
            if(comp_data != null)
            {
                if (comp_data.containsKey(73))
                {
                    byte[] id = comp_data.get(73);
                    if (id != null && id.length > 0)
                    {
                        // The id is read from the first two bytes of key 73 with getShort.
                        nfcCardInfo.setId(BytesUtilsBE.getShort(id[0],id[1]));
                        MyLogger.ddLog(TAG).d("ID2 stack2 parseNfcListIDSquare card id=:"+BytesUtilsBE.getShort(id[0],id[1]));

                    }
                }
                if (comp_data.containsKey(BleProtocol.L2_CMD_KEY_NFC_CARD_CID))
                {
                    byte[] cid = comp_data.get(BleProtocol.L2_CMD_KEY_NFC_CARD_CID);
                    if (cid != null && cid.length > 0)
                    {
                        // CID bytes become a String with the platform default charset.
                        nfcCardInfo.setCid(new String(cid));
                        MyLogger.ddLog(TAG).d("ID2 stack2 parseNfcListIDSquare card cid=:"+new String(cid));
                    }
                }
            }
            list.add(nfcCardInfo);
        }
        return list;
    }

    /**
     * Same as constructL2Data but with the 0x40 flags byte, so parseCmd on such a frame sees
     * version 4 and decodes one-byte tags.
     */
    public static byte[] constructL2RequestConfig_redcard(int cmdid, HashMap<Integer, byte[]> params) {

        byte[] header = constructL2Header_redcard(cmdid);

        int len = 0;
        for (Map.Entry<Integer, byte[]> entry : params.entrySet()) {
            byte[] data = BleStack.constructData(entry.getKey(), entry.getValue());
            len +=data.length;
        }

        byte[] data = new byte[len + L2_HEADER_LENGTH];

        int ptr = 0;
        System.arraycopy(header, 0, data, ptr, L2_HEADER_LENGTH);
        ptr += L2_HEADER_LENGTH;
        for (Map.Entry<Integer, byte[]> entry : params.entrySet()) {
            byte[] value_config =  BleStack.constructData(entry.getKey(),entry.getValue());
            System.arraycopy(value_config, 0, data, ptr, value_config.length);
            ptr+=value_config.length;
        }

        MyLogger.ddLog(TAG).d("constructL2RequestConfig_redcard: "+DingTextUtils.convertToHexString(data));
        return data;
    }

    private byte[] constructL2ID2Common()
    {
        return null;
    }
}
