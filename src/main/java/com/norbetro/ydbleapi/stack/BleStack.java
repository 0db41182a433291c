/*
 * Builds the byte frames sent to a Bluetooth lock and decodes the frames it sends back. Each
 * outgoing command goes through the same steps. Values are packed into tag-length-value attributes
 * in a HashMap and serialized. The legacy and NewProtocol forms use 1-byte tags with a CRC
 * attribute; the IDSquare forms use 2-byte tags and no CRC. The result is then encrypted with a
 * key derived from the lock secret, the uuid and a seconds timestamp, wrapped by StackL2 and
 * finally by StackL1. Incoming bytes go through parse, which keeps partial frames in the static
 * mBuffer between calls until StackL1 can decode a whole message.
 */
package com.norbetro.ydbleapi.stack;

import android.text.TextUtils;
import android.util.Log;

import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Apart from mBuffer, nothing is kept between calls. Every builder returns a complete L1 frame,
 * and most read the clock themselves, so two identical calls a second apart produce different
 * ciphertext.
 */
public class BleStack {

    private static final String TAG = "BleStack";

    /**
     * Besides the token length, 32 is the repeat period of the legacy XOR key stream in
     * encryptBleData and the padded size for short payloads there; the NewProtocol paths use half
     * of it, 16.
     */
    private static final int BLE_KEY_LENGTH = 32;    //蓝牙钥匙token长度

    /**
     * Shared by every caller of parse. Bytes left from an unfinished frame are prefixed to the
     * next data passed in, and the buffer is reset to null only after an ack or a decoded command.
     */
    public static byte[] mBuffer = null;

    /**
     * Sets nothing up; every member is static.
     */
    public BleStack() {
    }

    /**
     * Legacy unlock frame; returns null when keyInfo, its token or its uuid is missing. The token
     * bytes are XORed with AES-ECB output keyed by the AES secret over the uuid tail plus the
     * current seconds, and those same seconds go into the L2 frame beside the key id and type.
     */
    public static byte[] constructUnlock(BleKeyInfo keyInfo, int cmdData, int type) {
        if (keyInfo == null || TextUtils.isEmpty(keyInfo.getToken()) || TextUtils.isEmpty(keyInfo.getUuid()))
            return null;
        MyLogger.ddLog("111").e("open lock key.getUuid():" + keyInfo.getUuid());
        MyLogger.ddLog("111").e("open lock key.getId():" + keyInfo.getId());
        Calendar curTime = Calendar.getInstance();
        // Seconds since the epoch, computed once so the key seed and the L2 timestamp carry the
        // same value.
        long timestamp = curTime.getTimeInMillis() / 1000;
        // The uuid needs at least 10 characters, or substring throws. If the token's
        // default-charset bytes are not exactly 32 long, encryptBlekey returns null, and that null
        // is what StackL2 receives.
        byte[] dataEnc = encryptBlekey(keyInfo.getToken().getBytes(), keyInfo.getAesSecret(),
                keyInfo.getUuid().substring(10), timestamp);
        // The command code is offset by 0xff before packing, so cmdData 0 becomes 255 and cmdData
        // 1 becomes 256.
        byte[] cmdL2 = StackL2.constructL2Unlock(keyInfo.getId(), dataEnc, cmdData + 0xff, type, timestamp);
        return StackL1.constructRequest(cmdL2);
    }

    /**
     * NewProtocol unlock. The second half of the token, from character 16, is the AES key applied
     * to the challenge r2, and the result is XORed with a fixed pattern. The uuid from character
     * 24 and the seconds without their first two digits are passed in as well. extralData1 goes
     * only to StackL2.
     */
    public static byte[] constructUnlockNewProtocol(BleKeyInfo keyInfo, int cmdData, int type, byte[] r2, long extralData1) {
        if (keyInfo == null || TextUtils.isEmpty(keyInfo.getToken()) || TextUtils.isEmpty(keyInfo.getUuid()))
            return null;
        MyLogger.ddLog("BleStack").e("open lock key.getId():" + keyInfo.getId());
        // One Calendar snapshot is read twice, here for the key call and again for StackL2, so
        // both reads give the same seconds.
        Calendar curTime = Calendar.getInstance();
        // Needs a token of at least 16 characters and a uuid of at least 24, or substring throws
        // before any frame is built.
        byte[] dataEnc = encryptBlekeyNewProtocol(keyInfo.getToken().substring(16), keyInfo.getAesSecret(),
                keyInfo.getUuid().substring(24), String.valueOf(curTime.getTimeInMillis() / 1000).substring(2), r2);
        byte[] cmdL2 = StackL2.constructL2UnlockNewProtocol(keyInfo.getId(), dataEnc, cmdData + 0xff, type, curTime.getTimeInMillis() / 1000, extralData1);
        return StackL1.constructRequest(cmdL2);
    }

    /**
     * ID2 unlock; returns null only for a missing key, token or uuid. Five attributes are
     * serialized with 2-byte tags: unlock marker, offset command, type, version value 1 and UTC
     * time. They are encrypted by encryptBlekeyIDSquare with the folded 8-byte challenge as extra
     * input. The folded challenge, str, the key id and the ciphertext then go to StackL2.
     */
    public static byte[] constructUnlockIDSquare(BleKeyInfo keyInfo, int cmdData, int type, byte[] r2, String str, long extralData1) {
        if (keyInfo == null || TextUtils.isEmpty(keyInfo.getToken()) || TextUtils.isEmpty(keyInfo.getUuid()))
            return null;
        MyLogger.ddLog("BleStack").e("open lock key.getId():" + keyInfo.getId());
        // extralData1 is in milliseconds and is divided down to seconds before the calendar split;
        // 1234567890123 becomes 1234567890.
        long timestamp = extralData1 / 1000;

        byte y = (byte) DingUtils.getYear(timestamp);
        byte month = (byte) DingUtils.getMonth(timestamp);
        byte d = (byte) DingUtils.getDay(timestamp);
        byte h = (byte) DingUtils.getHour(timestamp);
        byte min = (byte) DingUtils.getMinute(timestamp);
        byte s = (byte) DingUtils.getSecond(timestamp);


        // Year, month, day, hour, minute and second, one byte each. Each cast keeps only the low
        // eight bits of the DingUtils value.
        byte[] buffer2 = new byte[6];
        buffer2[0] = y;
        buffer2[1] = month;
        buffer2[2] = d;
        buffer2[3] = h;
        buffer2[4] = min;
        buffer2[5] = s;



        // The wire order of these five attributes is the HashMap's iteration order, not the order
        // of the put calls below.
        HashMap<Integer, byte[]> dataMap2 = new HashMap<Integer, byte[]>();
        // A fixed 16-byte value under the open-lock tag: a leading 1, ten zero bytes and the five
        // ASCII letters shown.
        byte[] unlockNum = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'l', 'o', 'o', 'c', 'k'};
        dataMap2.put(BleProtocol.L2_PAYLOAD_OPEN_LOCK, unlockNum);
        // The same 0xff offset as the other unlock builders, passed through shortBytes1 under tag
        // 173.
        byte[] cmdDataByte = BytesUtilsBE.shortBytes1(cmdData + 0xff);
        dataMap2.put(173, cmdDataByte);
        byte[] bytesType = BytesUtilsBE.shortBytes1(type);
        dataMap2.put(BleProtocol.L2_CMD_KEY_OPEN_LOCK_TYPE, bytesType);
        // Tag 247 carries the value 1 through shortBytes1.
        byte[] bytesVersion = BytesUtilsBE.shortBytes1(1);
        dataMap2.put(247, bytesVersion);
        dataMap2.put(BleProtocol.L2_CMD_KEY_UTCTIME, buffer2);
        // Plain 2-byte-tag serialization with no CRC attribute; this is the plaintext that
        // encryptBlekeyIDSquare encrypts.
        byte[] extra2 = constructOriginalData2IDSquare(dataMap2);

        MyLogger.ddLog("BleStack").d("constructUnlockIDSquare unlock challenge_random:" + DingTextUtils.convertToHexString(r2));

        byte[] xor_challenge_random = new byte[8];
        byte[] xor_challenge_random_footer = new byte[8];

        // r2 must hold at least 16 bytes or arraycopy throws; only bytes 0 to 15 are used, and the
        // first eight are overwritten in the copy, not in r2.
        System.arraycopy(r2, 0, xor_challenge_random, 0, 8);
        System.arraycopy(r2, 8, xor_challenge_random_footer, 0, 8);

        MyLogger.ddLog("BleStack").d("constructUnlockIDSquare unlock xor_challenge_random:" + DingTextUtils.convertToHexString(xor_challenge_random));
        MyLogger.ddLog("BleStack").d("constructUnlockIDSquare unlock xor_challenge_random_footer:" + DingTextUtils.convertToHexString(xor_challenge_random_footer));
        // fold the 16-byte challenge into 8 bytes
        for (int i = 0; i < 8; i++) {
            // Example: r2[0] = 0x12 and r2[8] = 0x34 give a folded byte of 0x26.
            xor_challenge_random[i] ^= xor_challenge_random_footer[i];
        }

        // The folded challenge is the extra input to the AES call here and is also handed to
        // StackL2 on the next line.
        byte[] dataEnc2 = encryptBlekeyIDSquare(keyInfo.getToken(), extra2, xor_challenge_random);

        byte[] cmdL2 = StackL2.constructL2UnlockIDSquare(xor_challenge_random, str, keyInfo.getId(), dataEnc2);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("constructUnlockIDSquare unlock blekeydata:" + DingTextUtils.convertToHexString(cmdL1));
        return cmdL1;
    }

    /**
     * Takes no key, uuid or secret; the L2 body comes entirely from StackL2.
     */
    public static byte[] constructGetUuid() {
        return StackL1.constructRequest(StackL2.constructL2GetUuid());
    }

    /**
     * Wraps type and mData in the set-device-status L2 builder with no serialization or encryption
     * done here.
     */
    public static byte[] constructCheckToken(int type, HashMap<Integer, byte[]> mData) {
        return StackL1.constructRequest(StackL2.constructL2SetDeviceStatus(type, mData));
    }

    public static byte[] constructRequestConfig(int type) {
        return StackL1.constructRequest(StackL2.constructL2RequestConfig(type));
    }

    /**
     * Produces the same frame as constructRequestConfig(type).
     */
    public static byte[] constructRequestSn(int type) {
        return StackL1.constructRequest(StackL2.constructL2RequestConfig(type));
    }

    /**
     * No arguments and no encryption; StackL2 supplies the whole body.
     */
    public static byte[] constructDisconnect() {
        return StackL1.constructRequest(StackL2.constructL2Disconnect());
    }

    public static byte[] constructSetDeviceStatus(int type) {
        return StackL1.constructRequest(StackL2.constructL2SetDeviceStatus(type));
    }

    /**
     * uuid and lockSecret are handed to StackL2 unchanged; nothing is derived from them here.
     */
    public static byte[] constructSendUuid(String uuid, String lockSecret) {
        return StackL1.constructRequest(StackL2.constructL2SendUuid(uuid, lockSecret));
    }

    /**
     * sysTime is passed as given; its unit is whatever StackL2 expects.
     */
    public static byte[] constructSendUuidNewProtocol(String uuid, long sysTime) {
        return StackL1.constructRequest(StackL2.constructL2SendUuidNewProtocol(uuid, sysTime));
    }

    /**
     * m_A, m_TS and lockNumber are forwarded to StackL2 unchanged.
     */
    public static byte[] constructSendUuidIDSquare(String m_A, long m_TS, String lockNumber) {
        return StackL1.constructRequest(StackL2.constructL2SendUuidIDSquare(m_A, m_TS, lockNumber));
    }

    public static byte[] constructSendIDSquareServiceStart(String lockNumber, int protocolVersion) {
        return StackL1.constructRequest(StackL2.constructL2SendIDSquareServiceStart(lockNumber, protocolVersion));
    }

    /**
     * iCmdTag and mData go to the HashMap variant of the ID2 service-start builder.
     */
    public static byte[] constructOpenDoorStatusSquareServiceStart(int iCmdTag, HashMap<Integer, byte[]> mData) {
        return StackL1.constructRequest(StackL2.constructL2SendIDSquareServiceStartWithHashMap(iCmdTag, mData));
    }

    /**
     * time is in milliseconds and only sets the UTC attribute. The encryption seed and L2
     * timestamp use the clock at call time instead, so the two values can differ.
     */
    public static byte[] constructGetUtcTime(String uuid, String lockSecret, long time) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        long timestamp = time / 1000;
        byte[] utcTime = new byte[6];
        utcTime[0] = (byte) DingUtils.getYear(timestamp);
        utcTime[1] = (byte) DingUtils.getMonth(timestamp);
        utcTime[2] = (byte) DingUtils.getDay(timestamp);
        utcTime[3] = (byte) DingUtils.getHour(timestamp);
        utcTime[4] = (byte) DingUtils.getMinute(timestamp);
        utcTime[5] = (byte) DingUtils.getSecond(timestamp);
        mData.put(BleProtocol.L2_CMD_KEY_UTCTIME, utcTime);
        // With a secret, the attribute is followed by command byte 20 and the two CRCs, then
        // XOR-encrypted with the uuid from character 10 as the seed prefix.
        if (lockSecret != null) {
            byte[] mDataEnc = constructOriginalData(mData, lockSecret, 20);
            long curTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
            return StackL1.constructRequest(StackL2.constructL2EncryptData(BleProtocol.L2_CMD_SET_DEVICE_STATUS, encryptBleData(mDataEnc, lockSecret,
                    uuid.substring(10), curTimestamp), curTimestamp));
        }
        // With a null lockSecret, the unsigned attributes go to StackL1 with no L2 header, and
        // uuid is never read, so it may be null on this path.
        return StackL1.constructRequest(constructUnsignOriginalData(mData, 20));
    }

    /**
     * Same steps as constructGetUtcTime. The CRC and key use lockSecret from character 16, and the
     * whole uuid is passed because encryptBleDataNewProtocol takes its own tail from character 24.
     * protocolVersion goes to StackL2.
     */
    public static byte[] constructGetUtcTimeNewProtocol(String uuid, String lockSecret, long time, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        long timestamp = time / 1000;
        byte[] utcTime = new byte[6];
        utcTime[0] = (byte) DingUtils.getYear(timestamp);
        utcTime[1] = (byte) DingUtils.getMonth(timestamp);
        utcTime[2] = (byte) DingUtils.getDay(timestamp);
        utcTime[3] = (byte) DingUtils.getHour(timestamp);
        utcTime[4] = (byte) DingUtils.getMinute(timestamp);
        utcTime[5] = (byte) DingUtils.getSecond(timestamp);
        mData.put(BleProtocol.L2_CMD_KEY_UTCTIME, utcTime);
        if (lockSecret != null) {
            byte[] mDataEnc = constructOriginalDataNewProtocol(mData, lockSecret, 20);
            long curTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
            return StackL1.constructRequest(StackL2.constructL2EncryptDataNewProtocol(BleProtocol.L2_CMD_SET_DEVICE_STATUS,
                    encryptBleDataNewProtocol(mDataEnc, lockSecret, uuid, curTimestamp), curTimestamp, protocolVersion));
        }
        return StackL1.constructRequest(constructUnsignOriginalData(mData, 20));
    }

    /**
     * strWisKey is only null-checked on the plain path; otherwise its tail from character 16 is
     * the AES key. The attributes get 2-byte tags and no CRC, and m_A goes to StackL2 next to the
     * ciphertext.
     */
    public static byte[] constructGetUtcTimeIDSquare(String m_A, String strWisKey, long sysTime, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        long timestamp = sysTime / 1000;
        byte[] utcTime = new byte[6];
        utcTime[0] = (byte) DingUtils.getYear(timestamp);
        utcTime[1] = (byte) DingUtils.getMonth(timestamp);
        utcTime[2] = (byte) DingUtils.getDay(timestamp);
        utcTime[3] = (byte) DingUtils.getHour(timestamp);
        utcTime[4] = (byte) DingUtils.getMinute(timestamp);
        utcTime[5] = (byte) DingUtils.getSecond(timestamp);
        mData.put(BleProtocol.L2_CMD_KEY_UTCTIME, utcTime);
        if (strWisKey != null) {
            byte[] reqData = constructOriginalDataIDSquare(mData, 20);
            long curTimestamp = Calendar.getInstance().getTimeInMillis() / 1000;
            return StackL1.constructRequest(StackL2.constructL2EncryptDataIDSquare(BleProtocol.L2_CMD_SET_DEVICE_STATUS, curTimestamp,
                    m_A, protocolVersion, encryptBleDataIDSquare(strWisKey, reqData, curTimestamp)));
        }
        return StackL1.constructRequest(constructUnsignOriginalData(mData, 20));
    }

    /**
     * Encrypted legacy set-device-status: mData's attributes plus cmdData and two CRCs, XORed by
     * encryptBleData. There is no plain fallback, so uuid (at least 10 characters) and lockSecret
     * must be present.
     */
    public static byte[] constructSetDeviceStatus(String uuid, String lockSecret, int cmdData, HashMap<Integer, byte[]> mData) {
        byte[] mDataEnc = constructOriginalData(mData, lockSecret, cmdData);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        return StackL1.constructRequest(StackL2.constructL2EncryptData(BleProtocol.L2_CMD_SET_DEVICE_STATUS,
                encryptBleData(mDataEnc, lockSecret, uuid.substring(10), timestamp), timestamp));
    }

    /**
     * NewProtocol counterpart; lockSecret needs at least 16 characters and uuid at least 24.
     */
    public static byte[] constructSetDeviceStatusNewProtocol(String uuid, String lockSecret, int cmdData, HashMap<Integer, byte[]> mData, int protocolVersion) {
        byte[] mDataEnc = constructOriginalDataNewProtocol(mData, lockSecret, cmdData);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        return StackL1.constructRequest(StackL2.constructL2EncryptDataNewProtocol(BleProtocol.L2_CMD_SET_DEVICE_STATUS,
                encryptBleDataNewProtocol(mDataEnc, lockSecret, uuid, timestamp), timestamp, protocolVersion));
    }

    /**
     * ID2 counterpart: 2-byte-tag attributes plus the cmdData attribute, encrypted under strWisKey
     * with the current seconds.
     */
    public static byte[] constructSetDeviceStatusIDSqure(String m_A, String strWisKey, int cmdData, HashMap<Integer, byte[]> dataArray, int protocolVersion) {
        byte[] reqData = constructOriginalDataIDSquare(dataArray, cmdData);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        return StackL1.constructRequest(StackL2.constructL2EncryptDataIDSquare(BleProtocol.L2_CMD_SET_DEVICE_STATUS, timestamp,
                m_A, protocolVersion, encryptBleDataIDSquare(strWisKey, reqData, timestamp)));
    }

    /**
     * Sent under the request-remote-service L2 command and serialized without a cmdData attribute,
     * unlike constructSetDeviceStatusIDSqure.
     */
    public static byte[] constructAddNfcCommand(String m_A, String strWisKey, HashMap<Integer, byte[]> dataArray, int protocolVersion) {
        byte[] reqData = constructOriginalData2IDSquare(dataArray);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        return StackL1.constructRequest(StackL2.constructL2EncryptDataIDSquare(BleProtocol.L2_CMD_REQUEST_REMOTE_SERVICE, timestamp,
                m_A, protocolVersion, encryptBleDataIDSquare(strWisKey, reqData, timestamp)));
    }

    /**
     * Record layout, 64 bytes: key id 0-1, token 2-33, AES secret 34-49, permission status 50,
     * default flag 51, begin 52-57, end 58-63. A token with fewer than 32 bytes or a secret with
     * fewer than 16 makes arraycopy throw; extra bytes are dropped.
     */
    public static byte[] constructBLEAddService(BleKeyInfo bleKeyInfo, String uuid, String lockSecret) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] array = new byte[64];
        System.arraycopy(BytesUtilsBE.shortBytes(bleKeyInfo.getId()), 0, array, 0, 2);
        System.arraycopy(bleKeyInfo.getToken().getBytes(), 0, array, 2, BLE_KEY_LENGTH);
        System.arraycopy(bleKeyInfo.getAesSecret().getBytes(), 0, array, 34, 16);
        System.arraycopy(BytesUtilsBE.shortBytes1(bleKeyInfo.getPermission_status()), 0, array, 50, 1);
        System.arraycopy(BytesUtilsBE.shortBytes1(bleKeyInfo.getIs_default()), 0, array, 51, 1);
        // The permission begin and end go to DingUtils as they are, without the /1000 the UTC
        // builders apply.
        long beginTime = bleKeyInfo.getPermission_begin();

        byte[] begin = new byte[6];
        // Status 1 sends all-zero begin and end times; any other status sends the six calendar
        // fields.
        if (bleKeyInfo.getPermission_status() == 1) {
            begin[0] = 0;
            begin[1] = 0;
            begin[2] = 0;
            begin[3] = 0;
            begin[4] = 0;
            begin[5] = 0;
        } else {
            begin[0] = (byte) DingUtils.getYear(beginTime);
            begin[1] = (byte) DingUtils.getMonth(beginTime);
            begin[2] = (byte) DingUtils.getDay(beginTime);
            begin[3] = (byte) DingUtils.getHour(beginTime);
            begin[4] = (byte) DingUtils.getMinute(beginTime);
            begin[5] = (byte) DingUtils.getSecond(beginTime);
        }
        System.arraycopy(begin, 0, array, 52, 6);


        long endTime = bleKeyInfo.getPermission_end();

        byte[] end = new byte[6];
        if (bleKeyInfo.getPermission_status() == 1) {
            end[0] = 0;
            end[1] = 0;
            end[2] = 0;
            end[3] = 0;
            end[4] = 0;
            end[5] = 0;
        } else {
            end[0] = (byte) DingUtils.getYear(endTime);
            end[1] = (byte) DingUtils.getMonth(endTime);
            end[2] = (byte) DingUtils.getDay(endTime);
            end[3] = (byte) DingUtils.getHour(endTime);
            end[4] = (byte) DingUtils.getMinute(endTime);
            end[5] = (byte) DingUtils.getSecond(endTime);
        }

        System.arraycopy(end, 0, array, 58, 6);
        mData.put(BleProtocol.L2_CMD_KEY_BLE_ADD_SERVICE, array);
        // One 64-byte attribute is 67 bytes, plus 7 for the CRC attribute, giving 74.
        // encryptBleData pads that to 96 internally and trims the output back to 74.
        byte[] mDataEnc = constructOriginalData2(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddService(lockpwdEnc, timestamp);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建蓝牙钥匙命令成功");
        return cmdL1;
    }

    /**
     * Sends the lock a list of BLE key ids as a nested structure under one attribute. It uses the
     * legacy signing and encryption and the request-remote-service L2 command.
     */
    public static byte[] constructSyncBleKeyIdListService(ArrayList<Integer> list, String uuid, String lockSecret) {
        HashMap<Integer, byte[]> mData = new HashMap<>();
        // Two bytes per id. An empty list gives an empty array and a 6-byte buff.
        byte[] array = new byte[list.size() * 2];
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            // arraycopy reads position before its post-increment, and the second increment below
            // adds one more, so ids land at offsets 0, 2, 4 and so on.
            System.arraycopy(BytesUtilsBE.shortBytes(list.get(i)), 0, array, position++, 2);
            position++;
        }
        // Example for ids 5 and 7: array is 4 bytes and buff is 10. It holds 69, outer length 7,
        // 70, inner length 4, then the two ids. The outer length counts the inner 3-byte header
        // plus the ids.
        byte[] buff = new byte[array.length + 6];
        buff[0] = 69;
        System.arraycopy(BytesUtilsBE.shortBytes(array.length + 3), 0, buff, 1, 2);
        buff[3] = 70;
        System.arraycopy(BytesUtilsBE.shortBytes(array.length), 0, buff, 4, 2);
        System.arraycopy(array, 0, buff, 6, array.length);
        mData.put(BleProtocol.L2_KEY_BLEKEY_ID_LIST_SYNC_SSERVICE, buff);
        byte[] mDataEnc = constructOriginalData2(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2RequestRemoteService(lockpwdEnc, timestamp);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建同步蓝牙钥匙ID列表命令成功");
        return cmdL1;
    }

    /**
     * 22-byte record: id 0-1, six password bytes 2-7, status 8, default flag 9, begin 10-15, end
     * 16-21. getPwdValue must yield at least 6 bytes or arraycopy throws; any beyond six are
     * dropped.
     */
    public static byte[] constructOwnerPwdAddService(LockPasswordInfo lockPassword, String uuid, String lockSecret) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();

        byte[] array = new byte[22];
        System.arraycopy(BytesUtilsBE.shortBytes(lockPassword.getId()), 0, array, 0, 2);
        System.arraycopy(lockPassword.getPwdValue().getBytes(), 0, array, 2, 6);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPermission().getStatus()), 0, array, 8, 1);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getIs_default()), 0, array, 9, 1);
        byte[] beginTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            beginTime[0] = 0;
            beginTime[1] = 0;
            beginTime[2] = 0;
            beginTime[3] = 0;
            beginTime[4] = 0;
            beginTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getBegin();
            Log.d(TAG, "beginTime:" + timestamp);
            beginTime[0] = (byte) DingUtils.getYear(timestamp);
            beginTime[1] = (byte) DingUtils.getMonth(timestamp);
            Log.d(TAG, "---month:" + DingUtils.getMonth(timestamp));
            beginTime[2] = (byte) DingUtils.getDay(timestamp);
            beginTime[3] = (byte) DingUtils.getHour(timestamp);
            beginTime[4] = (byte) DingUtils.getMinute(timestamp);
            beginTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(beginTime, 0, array, 10, 6);

        byte[] endTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            endTime[0] = 0;
            endTime[1] = 0;
            endTime[2] = 0;
            endTime[3] = 0;
            endTime[4] = 0;
            endTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getEnd();
            Log.d(TAG, "---endTime:" + DingUtils.getYear(timestamp) + DingUtils.getMonth(timestamp));
            endTime[0] = (byte) DingUtils.getYear(timestamp);
            endTime[1] = (byte) DingUtils.getMonth(timestamp);
            endTime[2] = (byte) DingUtils.getDay(timestamp);
            endTime[3] = (byte) DingUtils.getHour(timestamp);
            endTime[4] = (byte) DingUtils.getMinute(timestamp);
            endTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(endTime, 0, array, 16, 6);
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_ADD_SERVICE, array);
        // One 22-byte attribute is 25 bytes, and the CRC attribute brings it to 32, an exact
        // multiple of BLE_KEY_LENGTH, so encryptBleData XORs it without padding.
        byte[] mDataEnc = constructOriginalData2(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddService(lockpwdEnc, timestamp);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建下发密码命令成功");
        return cmdL1;
    }

    /**
     * Same record as constructOwnerPwdAddService, signed with lockSecret from character 16 and
     * encrypted with a 16-byte period. The 32-byte payload is a multiple of 16, so no padding is
     * needed.
     */
    public static byte[] constructOwnerPwdAddServiceNewProtocol(LockPasswordInfo lockPassword, String uuid, String lockSecret, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();

        byte[] array = new byte[22];
        System.arraycopy(BytesUtilsBE.shortBytes(lockPassword.getId()), 0, array, 0, 2);
        System.arraycopy(lockPassword.getPwdValue().getBytes(), 0, array, 2, 6);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPermission().getStatus()), 0, array, 8, 1);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getIs_default()), 0, array, 9, 1);
        byte[] beginTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            beginTime[0] = 0;
            beginTime[1] = 0;
            beginTime[2] = 0;
            beginTime[3] = 0;
            beginTime[4] = 0;
            beginTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getBegin();
            Log.d(TAG, "beginTime:" + timestamp);
            beginTime[0] = (byte) DingUtils.getYear(timestamp);
            beginTime[1] = (byte) DingUtils.getMonth(timestamp);
            Log.d(TAG, "---month:" + DingUtils.getMonth(timestamp));
            beginTime[2] = (byte) DingUtils.getDay(timestamp);
            beginTime[3] = (byte) DingUtils.getHour(timestamp);
            beginTime[4] = (byte) DingUtils.getMinute(timestamp);
            beginTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(beginTime, 0, array, 10, 6);

        byte[] endTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            endTime[0] = 0;
            endTime[1] = 0;
            endTime[2] = 0;
            endTime[3] = 0;
            endTime[4] = 0;
            endTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getEnd();
            Log.d(TAG, "---endTime:" + DingUtils.getYear(timestamp) + DingUtils.getMonth(timestamp));
            endTime[0] = (byte) DingUtils.getYear(timestamp);
            endTime[1] = (byte) DingUtils.getMonth(timestamp);
            endTime[2] = (byte) DingUtils.getDay(timestamp);
            endTime[3] = (byte) DingUtils.getHour(timestamp);
            endTime[4] = (byte) DingUtils.getMinute(timestamp);
            endTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(endTime, 0, array, 16, 6);
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_ADD_SERVICE, array);
        // The CRC key is lockSecret from character 16, so lockSecret needs at least that many
        // characters.
        byte[] mDataEnc = constructOriginalData2NewProtocol(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataNewProtocol(mDataEnc, lockSecret,
                uuid, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceNewProtocol(lockpwdEnc, timestamp, protocolVersion);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建下发密码命令成功");
        return cmdL1;
    }

    /**
     * Same record again, serialized with a 2-byte tag into 26 bytes and encrypted with
     * encryptAESCCM; there is no CRC attribute.
     */
    public static byte[] constructOwnerPwdAddServiceIDSquare(LockPasswordInfo lockPassword, String m_A, String strWisKey, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();

        byte[] array = new byte[22];
        System.arraycopy(BytesUtilsBE.shortBytes(lockPassword.getId()), 0, array, 0, 2);
        System.arraycopy(lockPassword.getPwdValue().getBytes(), 0, array, 2, 6);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPermission().getStatus()), 0, array, 8, 1);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getIs_default()), 0, array, 9, 1);
        byte[] beginTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            beginTime[0] = 0;
            beginTime[1] = 0;
            beginTime[2] = 0;
            beginTime[3] = 0;
            beginTime[4] = 0;
            beginTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getBegin();
            MyLogger.ddLog("BleStack").d("beginTime:" + timestamp);
            beginTime[0] = (byte) DingUtils.getYear(timestamp);
            beginTime[1] = (byte) DingUtils.getMonth(timestamp);
            MyLogger.ddLog("BleStack").d("---month:" + DingUtils.getMonth(timestamp));
            beginTime[2] = (byte) DingUtils.getDay(timestamp);
            beginTime[3] = (byte) DingUtils.getHour(timestamp);
            beginTime[4] = (byte) DingUtils.getMinute(timestamp);
            beginTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(beginTime, 0, array, 10, 6);

        byte[] endTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            endTime[0] = 0;
            endTime[1] = 0;
            endTime[2] = 0;
            endTime[3] = 0;
            endTime[4] = 0;
            endTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getEnd();
            MyLogger.ddLog("BleStack").d("---endTime:" + DingUtils.getYear(timestamp) + DingUtils.getMonth(timestamp));
            endTime[0] = (byte) DingUtils.getYear(timestamp);
            endTime[1] = (byte) DingUtils.getMonth(timestamp);
            endTime[2] = (byte) DingUtils.getDay(timestamp);
            endTime[3] = (byte) DingUtils.getHour(timestamp);
            endTime[4] = (byte) DingUtils.getMinute(timestamp);
            endTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(endTime, 0, array, 16, 6);
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_ADD_SERVICE, array);
        byte[] mDataEnc = constructOriginalData2IDSquare(mData);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataIDSquare(strWisKey, mDataEnc, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceIDSquare(timestamp, m_A, protocolVersion, lockpwdEnc);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("ID2加密方式构建下发密码命令成功");
        return cmdL1;
    }

    /**
     * The id attribute is 5 bytes and the signed payload 12. encryptBleData therefore takes its
     * short-input path and returns a 32-byte array whose last 20 bytes are untouched key stream.
     */
    public static byte[] constructPwdDeleteService(int lockpwdId, String uuid, String lockSecret) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] lockpwdIdOrignal = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(lockpwdId), 0, lockpwdIdOrignal, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_DELETE_SERVICE, lockpwdIdOrignal);
        byte[] mDataEnc = BleStack.constructOriginalData2(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddService(lockpwdEnc, timestamp);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建删除密码命令成功");
        return cmdL1;
    }

    /**
     * The same 12-byte payload is under 16 bytes here, so the encrypted body is the NewProtocol
     * key stream with only its first 12 bytes changed.
     */
    public static byte[] constructPwdDeleteServiceNewProtocol(int lockpwdId, String uuid, String lockSecret, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] lockpwdIdOrignal = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(lockpwdId), 0, lockpwdIdOrignal, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_DELETE_SERVICE, lockpwdIdOrignal);
        byte[] mDataEnc = BleStack.constructOriginalData2NewProtocol(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataNewProtocol(mDataEnc, lockSecret,
                uuid, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceNewProtocol(lockpwdEnc, timestamp, protocolVersion);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("构建删除密码命令成功");
        return cmdL1;
    }

    /**
     * ID2 delete: a 6-byte serialized id goes through encryptAESCCM under strWisKey with the
     * current seconds.
     */
    public static byte[] constructPwdDeleteServiceIDSquare(int lockpwdId, String m_A, String strWisKey, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] lockpwdIdOrignal = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(lockpwdId), 0, lockpwdIdOrignal, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_DELETE_SERVICE, lockpwdIdOrignal);
        byte[] mDataEnc = BleStack.constructOriginalData2IDSquare(mData);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;

        byte[] lockpwdEnc = encryptBleDataIDSquare(strWisKey, mDataEnc, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceIDSquare(timestamp, m_A, protocolVersion, lockpwdEnc);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("ID2构建删除密码命令成功");
        return cmdL1;
    }

    /**
     * Same shape as the NewProtocol password delete, under the intelligent-key delete tag.
     */
    public static byte[] constructIntelligentKeyDeleteServiceNewProtocol(int keyId, String uuid, String lockSecret, int deviceProtocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] keyIdData = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(keyId), 0, keyIdData, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_INTELLIGENT_KEY_DELETE_SERVICE, keyIdData);
        byte[] baseData = BleStack.constructOriginalData2NewProtocol(mData, lockSecret);
        Calendar mCalendar = Calendar.getInstance();
        long timeStamp = mCalendar.getTimeInMillis() / 1000;
        byte[] encrptedData = encryptBleDataNewProtocol(baseData, lockSecret,
                uuid, timeStamp);
        byte[] protocolData = StackL2.constructL2BLEAddServiceNewProtocol(encrptedData, timeStamp, deviceProtocolVersion);
        byte[] data = StackL1.constructRequest(protocolData);
        MyLogger.ddLog("BleStack").d("构建删除除智能钥匙命令成功");
        return data;
    }

    /**
     * ID2 form of the intelligent-key delete; the 6-byte payload and the seconds go to
     * encryptBleDataIDSquare.
     */
    public static byte[] constructIntelligentKeyDeleteServiceIDSquare(int keyId, String m_A, String strWisKey, int deviceProtocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] keyIdData = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(keyId), 0, keyIdData, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_INTELLIGENT_KEY_DELETE_SERVICE, keyIdData);
        byte[] baseData = BleStack.constructOriginalData2IDSquare(mData);
        Calendar mCalendar = Calendar.getInstance();
        long timeStamp = mCalendar.getTimeInMillis() / 1000;
        byte[] encrptedData = encryptBleDataIDSquare(strWisKey, baseData, timeStamp);
        byte[] protocolData = StackL2.constructL2BLEAddServiceIDSquare(timeStamp, m_A, deviceProtocolVersion, encrptedData);
        byte[] data = StackL1.constructRequest(protocolData);
        MyLogger.ddLog("BleStack").d("构建删除除智能钥匙命令成功");
        return data;
    }

    /**
     * Reply to a remote-service request. Tag 130 carries requestId through intBytes and tag 1 the
     * result byte, signed and encrypted in legacy form.
     */
    public static byte[] constructRemoteRsp(String uuid, String lockSecret, int requestId, int requestResult) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        mData.put(130, BytesUtilsBE.intBytes(requestId));
        mData.put(1, BytesUtilsBE.shortBytes1(requestResult));
        byte[] mDataEnc = constructOriginalData2(mData, lockSecret);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] cmdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2EncryptData(BleProtocol.L2_CMD_FIN_REMOTE_SERVICE_RSP, cmdEnc, timestamp);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("构建FinRemoteServiceRsp命令成功");
        return cmdL1;
    }

    /**
     * NewProtocol form of the remote-service reply; protocolVersion goes to the L2 builder.
     */
    public static byte[] constructRemoteRspNewProtocol(String uuid, String lockSecret, int requestId, int requestResult, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        mData.put(130, BytesUtilsBE.intBytes(requestId));
        mData.put(1, BytesUtilsBE.shortBytes1(requestResult));
        byte[] mDataEnc = constructOriginalData2NewProtocol(mData, lockSecret);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] cmdEnc = encryptBleDataNewProtocol(mDataEnc, lockSecret,
                uuid, timestamp);
        byte[] cmdL2 = StackL2.constructL2EncryptDataNewProtocol(BleProtocol.L2_CMD_FIN_REMOTE_SERVICE_RSP, cmdEnc, timestamp, protocolVersion);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("构建FinRemoteServiceRsp NewProtocol命令成功");
        return cmdL1;
    }

    /**
     * ID2 form: the two attributes get 2-byte tags and no CRC before encryptAESCCM.
     */
    public static byte[] constructRemoteRspIDSquare(String m_A, String strWisKey, int requestId, int requestResult, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        mData.put(130, BytesUtilsBE.intBytes(requestId));
        mData.put(1, BytesUtilsBE.shortBytes1(requestResult));
        byte[] mDataEnc = constructOriginalData2IDSquare(mData);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] cmdEnc = encryptBleDataIDSquare(strWisKey, mDataEnc, timestamp);


        byte[] cmdL2 = StackL2.constructL2EncryptDataIDSquare(BleProtocol.L2_CMD_FIN_REMOTE_SERVICE_RSP, timestamp, m_A, protocolVersion, cmdEnc);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("constructRemoteRspIDSquare ID2 命令成功");
        return cmdL1;
    }

    /**
     * Feeds one chunk of received bytes into mBuffer and tries to decode a frame. It returns null
     * while the frame is incomplete and keeps the bytes for the next call. When L1 reports message
     * type 1 it returns a BleAck; otherwise it returns the L2 command. mBuffer is cleared in both
     * non-null cases.
     */
    public static BleMessage parse(byte[] data) {
        // byteMerger appends data to whatever earlier calls left behind; on the first call, or
        // after a reset, mBuffer is null.
        mBuffer = DingUtils.byteMerger(mBuffer, data);
        MyLogger.ddLog("BleStack").d("BleStack parse data: " + DingTextUtils.convertToHexString(mBuffer));
        BleMessage cmdL1 = StackL1.parseMsg(mBuffer);
        MyLogger.ddLog("BleStack").d("BleStack parse StackL1 ok");
        if (cmdL1 == null) {
            MyLogger.ddLog("BleStack").d("BleStack parse L1 return null");
            return null;
        }
        // An ack carries no L2 body, so the buffer is dropped and only the sequence id is kept.
        if (cmdL1.msgType == 1) {
            MyLogger.ddLog("BleStack").d("BleStack commond BleMessage.MSG_TYPE_ACK");
            mBuffer = null;
            return new BleAck(cmdL1.seqId);
        }


        // on CRC error, drop the leading 0xAB and any other non-0xAB bytes, then retry
        while (cmdL1 != null && cmdL1.errorCode == 3) {
            MyLogger.ddLog("BleStack").d("BleStack ERROR_CODE_CRC_ERROR");
            byte[] ABTemp = new byte[]{(byte) StackL1.L1_MAGIC_NUMBER};
            mBuffer = DingUtils.byteSub(mBuffer, ABTemp);

            // The for-each walks the array captured before the body starts reassigning mBuffer.
            // Each non-magic byte found there is passed to byteSub against the current buffer.
            for (byte b : mBuffer
            ) {
                int cur = (int) b & 0xFF;
                if (cur != StackL1.L1_MAGIC_NUMBER) {
                    ABTemp[0] = b;
                    mBuffer = DingUtils.byteSub(mBuffer, ABTemp);
                }
            }

            // The loop repeats while the retry still reports error code 3, and stops once parseMsg
            // returns null or a different code.
            cmdL1 = StackL1.parseMsg(mBuffer);
        }

        if (cmdL1 == null) {
            MyLogger.ddLog("BleStack").d("BleStack parse L1 return null");
            return null;
        }
        // parseCmd runs twice, once for this log line and once for the return value. The cast
        // assumes every non-ack L1 message is a BleCommand.
        MyLogger.ddLog("BleStack").d("BleStack start parse StackL2: " + StackL2.parseCmd((BleCommand) cmdL1).cmdid);
        mBuffer = null;
        return StackL2.parseCmd((BleCommand) cmdL1);
    }

    /**
     * Legacy token encryption. AES-ECB of the uuid-plus-seconds string, keyed by prevLockSecret,
     * gives a key stream whose first 32 bytes are XORed with the token. Returns null for a null
     * token, a token that is not exactly 32 bytes, or any AESUtil exception.
     */
    public static byte[] encryptBlekey(byte[] prevBlekey, String prevLockSecret,
                                       String prevUuid, long prevTimestamp) {
        if (prevBlekey == null) {
            MyLogger.ddLog(TAG).e("blekey is null");
            return null;
        }
        if (prevBlekey.length != BLE_KEY_LENGTH) {
            MyLogger.ddLog(TAG).e("blekey is invalide, length=" + prevBlekey.length);
            return null;
        }
        byte[] result;
        try {
            // The seed is plain string concatenation; uuid tail "ABC" and seconds 1234567890 give
            // "ABC1234567890".
            String seedInitKeyString = prevUuid + prevTimestamp;
            result = AESUtil.encryptEbc(prevLockSecret, seedInitKeyString.getBytes());
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("encryptEbc error: " + e);
            return null;
        }
        for (int i = 0; i < prevBlekey.length; i++) {
            result[i] ^= prevBlekey[i];
        }
        return result;
    }

    /**
     * prevBlekey must be exactly 16 characters, half of BLE_KEY_LENGTH; it is the AES-ECB key and
     * r2 is the plaintext. Returns null for a null or wrong-length key, or when AESUtil throws.
     */
    public static byte[] encryptBlekeyNewProtocol(String prevBlekey, String prevLockSecret,
                                                  String prevUuid, String prevTimestamp, byte[] r2) {
        if (prevBlekey == null) {
            MyLogger.ddLog(TAG).e("blekey is null");
            return null;
        }
        if (prevBlekey.length() != BLE_KEY_LENGTH / 2) {
            MyLogger.ddLog(TAG).e("blekey is invalide, length=" + prevBlekey.length());
            return null;
        }
        String seedInitKeyString = prevUuid + prevTimestamp;
        byte[] result;
        try {
            result = AESUtil.encryptEbc(prevBlekey, r2);
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("encryptEbc error: " + e);
            return null;
        }
        // The first 16 bytes of the AES output are XORed with this fixed 16-byte pattern, parsed
        // from hex by hexStringToBytes.
        byte[] bt = BytesUtilsBE.hexStringToBytes("01000000000000000000006C6F6F636B");
        for (int i = 0; i < prevBlekey.length(); i++) {
            result[i] ^= bt[i];
        }
        return result;
    }

    /**
     * prevBlekey must be exactly 32 characters, and the bytes of its last 16 characters are the
     * AES key. constructUnlockIDSquare passes the serialized attributes as r2 and the folded
     * challenge as extralData. Returns null on a bad key or when encryptAESCCM throws.
     */
    public static byte[] encryptBlekeyIDSquare(String prevBlekey, byte[] r2, byte[] extralData) {
        if (prevBlekey == null) {
            MyLogger.ddLog(TAG).e("blekey is null");
            return null;
        }
        if (prevBlekey.length() != BLE_KEY_LENGTH) {
            MyLogger.ddLog(TAG).e("blekey is invalide, length=" + prevBlekey.length());
            return null;
        }
        byte[] result = null;
        try {
            result = AESUtil.encryptAESCCM(prevBlekey.substring(16).getBytes(), r2, extralData);
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("encryptBlekeyIDSquare error: " + e);
        }
        return result;
    }

    /**
     * One legacy attribute: a 1-byte tag, a 2-byte length from shortBytes, then the value, so a
     * 6-byte value gives 9 bytes. The tag is cast to byte, so only its low eight bits survive; 256
     * would be written as 0.
     */
    public static byte[] constructData(int it, byte[] data) {
        byte[] rawData = new byte[3 + data.length];
        rawData[0] = (byte) it;
        System.arraycopy(BytesUtilsBE.shortBytes(data.length), 0, rawData, 1, 2);
        System.arraycopy(data, 0, rawData, 3, data.length);
        return rawData;
    }

    /**
     * ID2 attribute: 2-byte tag and 2-byte length, both from shortBytes, then the value, so a
     * 6-byte value takes 10 bytes and tags such as 173 or 247 fit whole.
     */
    public static byte[] constructDataIDSquare(int it, byte[] data) {
        byte[] rawData = new byte[4 + data.length];
        System.arraycopy(BytesUtilsBE.shortBytes(it), 0, rawData, 0, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(data.length), 0, rawData, 2, 2);
        System.arraycopy(data, 0, rawData, 4, data.length);
        return rawData;
    }

    /**
     * Concatenates every entry as a legacy attribute in HashMap iteration order, after a first
     * pass that sizes the output at value length plus 3 per entry. An empty map gives an empty
     * array, and a null value throws.
     */
    public static byte[] constructDataFromMap(HashMap<Integer, byte[]> mData) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] data = entrydata.getValue();
            length += data.length + 3;
        }
        byte[] rawData = new byte[length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructData(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }
        return rawData;
    }

    /**
     * Signed legacy serialization: all attributes, then tag 10 with length 1 and the cmdData byte,
     * then tag 9 with length 4 holding two CRC16 values. The first CRC covers the attributes and
     * command attribute followed by the lockSecret bytes; the second covers the same bytes without
     * the secret. The output is 11 bytes longer than the attributes.
     */
    public static byte[] constructOriginalData(HashMap<Integer, byte[]> mData, String lockSecret, int cmdData) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructData(entrydata.getKey(), entrydata.getValue()).length;
        }
        byte[] rawData = new byte[8 + 3 + length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructData(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }
        // Worked layout for one 9-byte attribute: tag 10 at 9, length at 10-11, cmdData at 12, tag
        // 9 at 13, length 4 at 14-15, keyed CRC at 16-17, plain CRC at 18-19, 20 bytes in all.
        rawData[pos] = 10;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, rawData, pos + 1, 2);
        System.arraycopy(BytesUtilsBE.shortBytes1(cmdData), 0, rawData, pos + 3, 1);
        // data is the span both CRCs cover, every attribute plus the 4-byte command attribute,
        // copied before the CRC attribute is written.
        byte[] data = new byte[length + 3 + 1];
        System.arraycopy(rawData, 0, data, 0, data.length);
        rawData[pos + 4] = 9;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, rawData, pos + 5, 2);
        // lockSecret.getBytes uses the platform default charset, and the secret only feeds the
        // first CRC; its bytes are not placed in rawData.
        byte[] crcData = new byte[data.length + lockSecret.getBytes().length];
        System.arraycopy(data, 0, crcData, 0, data.length);
        System.arraycopy(lockSecret.getBytes(), 0, crcData, data.length, lockSecret.getBytes().length);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(crcData)), 0, rawData, pos + 7, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(data)), 0, rawData, pos + 9, 2);
        return rawData;
    }

    /**
     * Same layout as constructOriginalData, except that only lockSecret from character 16 enters
     * the keyed CRC, so the secret needs at least 16 characters.
     */
    public static byte[] constructOriginalDataNewProtocol(HashMap<Integer, byte[]> mData, String lockSecret, int cmdData) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructData(entrydata.getKey(), entrydata.getValue()).length;
        }
        byte[] rawData = new byte[8 + 3 + length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructData(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }
        rawData[pos] = 10;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, rawData, pos + 1, 2);
        System.arraycopy(BytesUtilsBE.shortBytes1(cmdData), 0, rawData, pos + 3, 1);
        byte[] data = new byte[length + 3 + 1];
        System.arraycopy(rawData, 0, data, 0, data.length);
        rawData[pos + 4] = 9;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, rawData, pos + 5, 2);
        byte[] crcData = new byte[data.length + lockSecret.substring(16).getBytes().length];
        System.arraycopy(data, 0, crcData, 0, data.length);
        System.arraycopy(lockSecret.substring(16).getBytes(), 0, crcData, data.length, lockSecret.substring(16).getBytes().length);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(crcData)), 0, rawData, pos + 7, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(data)), 0, rawData, pos + 9, 2);
        return rawData;
    }

    /**
     * ID2 serialization with a command: 2-byte-tag attributes, then a 2-byte tag 10, a 2-byte
     * length 1 and the cmdData byte, 5 extra bytes and no CRC. One 6-byte attribute gives 10 + 5 =
     * 15 bytes.
     */
    public static byte[] constructOriginalDataIDSquare(HashMap<Integer, byte[]> mData, int cmdData) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructDataIDSquare(entrydata.getKey(), entrydata.getValue()).length;
        }
        length += 5;
        byte[] rawData = new byte[length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructDataIDSquare(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }
        System.arraycopy(BytesUtilsBE.shortBytes(10), 0, rawData, pos, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, rawData, pos + 2, 2);
        // pos now points at the single value byte of the tag-10 attribute.
        pos += 4;
        System.arraycopy(BytesUtilsBE.shortBytes1(cmdData), 0, rawData, pos, 1);
        MyLogger.ddLog("BleStack").d("constructOriginalDataIDSquare: " + DingTextUtils.convertToHexString(rawData) + length);
        return rawData;
    }

    /**
     * Unsigned legacy form: the attributes plus tag 10, length 1 and cmdData, 4 extra bytes and no
     * CRC. It is used on the paths that have no lock secret.
     */
    public static byte[] constructUnsignOriginalData(HashMap<Integer, byte[]> mData, int cmdData) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructData(entrydata.getKey(), entrydata.getValue()).length;
        }
        byte[] rawData = new byte[3 + 1 + length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructData(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }
        rawData[pos] = 10;
        System.arraycopy(BytesUtilsBE.shortBytes(1), 0, rawData, pos + 1, 2);
        System.arraycopy(BytesUtilsBE.shortBytes1(cmdData), 0, rawData, pos + 3, 1);
        return rawData;
    }

    /**
     * Signed legacy form without a command attribute. After the attributes come tag 9, length 4,
     * the CRC16 of the attributes plus the lockSecret bytes, and the CRC16 of the attributes
     * alone. One 5-byte id attribute gives 12 bytes.
     */
    public static byte[] constructOriginalData2(HashMap<Integer, byte[]> mData, String lockSecret) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructData(entrydata.getKey(), entrydata.getValue()).length;
        }
        byte[] rawData = new byte[1 + 6 + length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructData(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }

        // Here the CRC input is the attributes only, since no command attribute sits between them
        // and the CRC attribute.
        byte[] data = new byte[length];
        System.arraycopy(rawData, 0, data, 0, data.length);
        byte[] crcData = new byte[data.length + lockSecret.getBytes().length];
        System.arraycopy(data, 0, crcData, 0, data.length);
        System.arraycopy(lockSecret.getBytes(), 0, crcData, data.length, lockSecret.getBytes().length);
        rawData[pos] = 9;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, rawData, pos + 1, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(crcData)), 0, rawData, pos + 3, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(data)), 0, rawData, pos + 5, 2);
        return rawData;
    }

    /**
     * Same as constructOriginalData2, except that only lockSecret from character 16 enters the
     * keyed CRC.
     */
    public static byte[] constructOriginalData2NewProtocol(HashMap<Integer, byte[]> mData, String lockSecret) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructData(entrydata.getKey(), entrydata.getValue()).length;
        }
        byte[] rawData = new byte[1 + 6 + length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructData(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }

        byte[] data = new byte[length];
        System.arraycopy(rawData, 0, data, 0, data.length);
        byte[] crcData = new byte[data.length + lockSecret.substring(16).getBytes().length];
        System.arraycopy(data, 0, crcData, 0, data.length);
        System.arraycopy(lockSecret.substring(16).getBytes(), 0, crcData, data.length, lockSecret.substring(16).getBytes().length);
        rawData[pos] = 9;
        System.arraycopy(BytesUtilsBE.shortBytes(4), 0, rawData, pos + 1, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(crcData)), 0, rawData, pos + 3, 2);
        System.arraycopy(BytesUtilsBE.shortBytes(CRC16.getCrc(data)), 0, rawData, pos + 5, 2);
        Log.d(TAG, "constructOriginalData2NewProtocol: " + DingTextUtils.convertToHexString(rawData) + rawData.length);
        return rawData;
    }

    /**
     * ID2 serialization with neither a command attribute nor a CRC: 2-byte tag and length per
     * entry in HashMap iteration order. An empty map gives an empty array.
     */
    public static byte[] constructOriginalData2IDSquare(HashMap<Integer, byte[]> mData) {
        int length = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            length += constructDataIDSquare(entrydata.getKey(), entrydata.getValue()).length;
        }
        byte[] rawData = new byte[length];
        int pos = 0;
        for (Map.Entry<Integer, byte[]> entrydata : mData.entrySet()) {
            byte[] temp = constructDataIDSquare(entrydata.getKey(), entrydata.getValue());
            System.arraycopy(temp, 0, rawData, pos, temp.length);
            pos += temp.length;
        }
        MyLogger.ddLog("BleStack").d("constructOriginalData2IDSquare: " + DingTextUtils.convertToHexString(rawData) + rawData.length);
        return rawData;
    }

    /**
     * Reads legacy attributes back into a map: 1-byte tag, 2-byte length and value, until the data
     * ends or tag 9 appears; the CRC values are neither read nor checked. A later duplicate tag
     * replaces the earlier one. Bytes 14 00 02 AA BB 09 yield {20: [AA, BB]}.
     */
    public static HashMap<Integer, byte[]> originalDataToMap(byte[] data) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        int pos = 0;
        try {
            while ((data.length - pos) > 0) {
                byte[] tempType = new byte[1];
                byte[] tempLength = new byte[2];
                System.arraycopy(data, pos, tempType, 0, 1);
                Integer it = tempType[0] & 0xFF;
                pos++;
                // stop at the CRC attribute
                if (it == 9)
                    break;
                System.arraycopy(data, pos, tempLength, 0, 2);
                pos += 2;
                // A length that reaches past the end of data makes the next arraycopy throw. The
                // catch logs it and the entries parsed so far are returned.
                int length = BytesUtilsBE.getShort(tempLength[0], tempLength[1]);
                byte[] tempData = new byte[length];
                System.arraycopy(data, pos, tempData, 0, length);
                pos = pos + length;
                mData.put(it, tempData);
            }
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("originalDataToMap e :" + e);
            e.printStackTrace();
        }

        return mData;
    }

    /**
     * ID2 counterpart with 2-byte tags and lengths, read to the end with no stop tag. Duplicates
     * and truncated data are handled as in originalDataToMap.
     */
    public static HashMap<Integer, byte[]> originalDataToMapIDSquare(byte[] data) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        int pos = 0;
        try {
            while ((data.length - pos) > 0) {
                byte[] tempType = new byte[2];
                byte[] tempLength = new byte[2];
                System.arraycopy(data, pos, tempType, 0, 2);
                Integer it = BytesUtilsBE.getShort(tempType[0], tempType[1]);
                pos += 2;
                System.arraycopy(data, pos, tempLength, 0, 2);
                pos += 2;
                int length = BytesUtilsBE.getShort(tempLength[0], tempLength[1]);
                byte[] tempData = new byte[length];
                System.arraycopy(data, pos, tempData, 0, length);
                pos = pos + length;
                mData.put(it, tempData);
            }
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("ID2 originalDataToMap e :" + e);
            e.printStackTrace();
        }

        return mData;
    }

    /**
     * Legacy XOR cipher. The key stream is AES-ECB over the uuid followed by the seconds, keyed by
     * lockSecret, and the data is XORed with it repeating every 32 bytes. Returns null for null
     * data. If the key derivation throws, the empty array is returned instead.
     */
    public static byte[] encryptBleData(byte[] originalData, String lockSecret,
                                        String uuid, long timestamp) {
        if (originalData == null) {
            Log.d(TAG, "originalData is null");
            return null;
        }
        byte[] result = new byte[0];
        try {
            String seedInitKeyString = uuid + timestamp;
            byte[] secretKey = AESUtil.encryptEbc(lockSecret, seedInitKeyString.getBytes());
            // Short input is zero-padded to 32 and XORed into the key stream itself, which is
            // returned. A 12-byte payload therefore comes back with bytes 12-31 being raw key
            // stream. The key stream must be at least 32 bytes long.
            if (originalData.length < BLE_KEY_LENGTH) {
                result = new byte[BLE_KEY_LENGTH];
                byte[] orixinalDataFull = new byte[BLE_KEY_LENGTH];
                System.arraycopy(originalData, 0, orixinalDataFull, 0, originalData.length);
                for (int i = originalData.length; i < BLE_KEY_LENGTH; i++) {
                    orixinalDataFull[i] = 0;
                }
                for (int j = 0; j < BLE_KEY_LENGTH; j++) {
                    secretKey[j] ^= orixinalDataFull[j];
                }
                return secretKey;
            } else if ((originalData.length % BLE_KEY_LENGTH) != 0) {
                result = new byte[originalData.length];
                byte[] orixinalDataFull = new byte[(originalData.length / BLE_KEY_LENGTH + 1) * BLE_KEY_LENGTH];
                byte[] temp = new byte[(originalData.length / BLE_KEY_LENGTH + 1) * BLE_KEY_LENGTH];
                System.arraycopy(originalData, 0, orixinalDataFull, 0, originalData.length);
                for (int i = originalData.length; i < orixinalDataFull.length; i++) {
                    orixinalDataFull[i] = 0;
                }
                for (int j = 0; j < orixinalDataFull.length; j++) {
                    temp[j] = (byte) (orixinalDataFull[j] ^ secretKey[j % BLE_KEY_LENGTH]);
                }
                System.arraycopy(temp, 0, result, 0, originalData.length);
            } else {
                // Exact multiples of 32, such as the 32-byte password payload, are XORed directly
                // with no padding.
                result = new byte[originalData.length];
                byte[] orixinalDataFull = new byte[originalData.length];
                for (int i = 0; i < originalData.length; i++) {
                    orixinalDataFull[i] = (byte) (originalData[i] ^ secretKey[i % BLE_KEY_LENGTH]);
                }
                System.arraycopy(orixinalDataFull, 0, result, 0, originalData.length);
            }
        } catch (Exception e) {
            // result still holds the empty array if AESUtil threw, so callers receive a
            // zero-length body rather than null.
            Log.e(TAG, "encryptEbc error: " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Like encryptBleData with a 16-byte period. The seed is the uuid from character 24 plus the
     * seconds without their first two digits, so 1234567890 contributes "34567890". The AES key is
     * lockSecret from character 16. secretKey is what gets returned, and each branch points it at
     * the output.
     */
    public static byte[] encryptBleDataNewProtocol(byte[] originalData, String lockSecret,
                                                   String uuid, long timestamp) {
        if (originalData == null) {
            Log.d(TAG, "originalData is null");
            return null;
        }
        byte[] result = new byte[0];
        byte[] secretKey;
        try {
            String seedInitKeyString = uuid.substring(24) + String.valueOf(timestamp).substring(2);
            secretKey = AESUtil.encryptEbc(lockSecret.substring(16), seedInitKeyString.getBytes());

            MyLogger.ddLog(TAG).e("encryptBleDataNewProtocol out: " + secretKey.length);
            // Under 16 bytes, the output is the key stream with its first 16 bytes XORed with the
            // zero-padded data, so a 12-byte payload comes back at least 16 bytes long.
            if (originalData.length < BLE_KEY_LENGTH / 2) {
                result = new byte[BLE_KEY_LENGTH / 2];
                byte[] orixinalDataFull = new byte[BLE_KEY_LENGTH / 2];
                System.arraycopy(originalData, 0, orixinalDataFull, 0, originalData.length);
                for (int i = originalData.length; i < BLE_KEY_LENGTH / 2; i++) {
                    orixinalDataFull[i] = 0;
                }
                for (int j = 0; j < BLE_KEY_LENGTH / 2; j++) {
                    secretKey[j] ^= orixinalDataFull[j];
                }
            } else if ((originalData.length % (BLE_KEY_LENGTH / 2)) != 0) {
                // Non-multiples of 16 are zero-padded to the next multiple, XORed with key[j % 16]
                // and trimmed; a 20-byte payload pads to 32 and comes back as 20 bytes.
                result = new byte[originalData.length];
                byte[] orixinalDataFull = new byte[(originalData.length / (BLE_KEY_LENGTH / 2) + 1) * (BLE_KEY_LENGTH / 2)];
                byte[] temp = new byte[(originalData.length / (BLE_KEY_LENGTH / 2) + 1) * (BLE_KEY_LENGTH / 2)];
                System.arraycopy(originalData, 0, orixinalDataFull, 0, originalData.length);
                for (int i = originalData.length; i < orixinalDataFull.length; i++) {
                    orixinalDataFull[i] = 0;
                }
                for (int j = 0; j < orixinalDataFull.length; j++) {
                    temp[j] = (byte) (orixinalDataFull[j] ^ secretKey[j % (BLE_KEY_LENGTH / 2)]);
                }
                System.arraycopy(temp, 0, result, 0, originalData.length);
                secretKey = result;
            } else {
                // Multiples of 16, such as the 32-byte NewProtocol password payload, are XORed
                // directly.
                result = new byte[originalData.length];
                for (int i = 0; i < originalData.length; i++) {
                    result[i] = (byte) (originalData[i] ^ secretKey[i % (BLE_KEY_LENGTH / 2)]);
                }
                secretKey = result;
            }
        } catch (Exception e) {
            Log.e(TAG, "encryptEbc error: " + e);
            e.printStackTrace();
            // On an exception the method returns result, which is the empty array if the key
            // derivation failed.
            secretKey = result;
        }
        MyLogger.ddLog(TAG).e("encryptBleDataNewProtocol ret:" + DingTextUtils.convertToHexString(secretKey));
        return secretKey;
    }

    /**
     * ID2 encryption. The payload goes to AESUtil.encryptAESCCM with strWisKey from character 16
     * as the key and a 7-byte extra: the six calendar fields of timestamp followed by a zero.
     * Callers give StackL2 the same seconds. Returns null for null data, and the empty array when
     * the call or the substring throws.
     */
    public static byte[] encryptBleDataIDSquare(String strWisKey, byte[] originalData,
                                                long timestamp) {
        if (originalData == null) {
            MyLogger.ddLog(TAG).d("encryptBleDataIDSquare originalData is null");
            return null;
        }
        byte[] result = new byte[0];
        try {
            byte[] extra = new byte[]{(byte) DingUtils.getYear(timestamp), (byte) DingUtils.getMonth(timestamp), (byte) DingUtils.getDay(timestamp),
                    (byte) DingUtils.getHour(timestamp), (byte) DingUtils.getMinute(timestamp), (byte) DingUtils.getSecond(timestamp), 0x00};
            result = AESUtil.encryptAESCCM(strWisKey.substring(16).getBytes(), originalData, extra);
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("encryptBleDataIDSquare error: " + e);
            e.printStackTrace();
        }
        MyLogger.ddLog(TAG).e("encryptBleDataIDSquare ret:" + DingTextUtils.convertToHexString(result));
        return result;
    }

    /**
     * Goes straight to StackL1 with no L2 layer; isCrcError is passed through unchanged.
     */
    public static byte[] constructAck(int seqid, boolean isCrcError) {
        return StackL1.constructAck(seqid, isCrcError);
    }

    /**
     * Same shape as constructPwdDeleteService under the fingerprint delete tag: a 12-byte signed
     * payload, expanded to a 32-byte encrypted body.
     */
    public static byte[] constructFingerPrintDeleteService(int fingerPrintId, String uuid, String lockSecret) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] fingerPrintIdOrignal = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(fingerPrintId), 0, fingerPrintIdOrignal, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_FINGER_PRINT_DELETE_SERVICE, fingerPrintIdOrignal);
        byte[] mDataEnc = constructOriginalData2(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddService(lockpwdEnc, timestamp);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建删除指纹命令成功");
        return cmdL1;
    }

    /**
     * NewProtocol fingerprint delete; the 12-byte payload yields the 16-byte short-input form of
     * encryptBleDataNewProtocol.
     */
    public static byte[] constructFingerPrintDeleteServiceNewProtocol(int fingerPrintId, String uuid, String lockSecret, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] fingerPrintIdOrignal = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(fingerPrintId), 0, fingerPrintIdOrignal, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_FINGER_PRINT_DELETE_SERVICE, fingerPrintIdOrignal);
        byte[] mDataEnc = constructOriginalData2NewProtocol(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataNewProtocol(mDataEnc, lockSecret,
                uuid, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceNewProtocol(lockpwdEnc, timestamp, protocolVersion);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog(TAG).d("新加密构建删除指纹命令成功");
        return cmdL1;
    }

    /**
     * ID2 fingerprint delete: a 6-byte serialized id encrypted under strWisKey with the current
     * seconds.
     */
    public static byte[] constructFingerPrintDeleteServiceIDSquare(int fingerPrintId, String m_A, String strWisKey, int protocolVersion) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        byte[] fingerPrintIdOrignal = new byte[2];
        System.arraycopy(BytesUtilsBE.shortBytes(fingerPrintId), 0, fingerPrintIdOrignal, 0, 2);
        mData.put(BleProtocol.L2_CMD_KEY_FINGER_PRINT_DELETE_SERVICE, fingerPrintIdOrignal);
        byte[] mDataEnc = constructOriginalData2IDSquare(mData);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataIDSquare(strWisKey, mDataEnc, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceIDSquare(timestamp, m_A, protocolVersion, lockpwdEnc);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog(TAG).d("ID2构建删除指纹命令成功");
        return cmdL1;
    }

    /**
     * Plain data frame; cmdData and mData are passed to StackL2 unchanged.
     */
    public static byte[] constructBleData(int cmdData, HashMap<Integer, byte[]> mData) {
        return StackL1.constructRequest(StackL2.constructL2Data(cmdData, mData));
    }

    /**
     * Map-only overload that leaves serialization entirely to StackL2.
     */
    public static byte[] constructSetDeviceStatus(HashMap<Integer, byte[]> mData) {
        return StackL1.constructRequest(StackL2.constructL2SetDeviceStatus(mData));
    }

    /**
     * Encrypted legacy set-device-status without a command attribute, because it uses
     * constructOriginalData2 where the four-argument overload uses constructOriginalData.
     */
    public static byte[] constructSetDeviceVoiceStatus(String uuid, String lockSecret, HashMap<Integer, byte[]> mData) {
        byte[] mDataEnc = constructOriginalData2(mData, lockSecret);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] cmdEnc = encryptBleData(mDataEnc, lockSecret,
                uuid.substring(10), timestamp);
        byte[] cmdL2 = StackL2.constructL2EncryptData(BleProtocol.L2_CMD_SET_DEVICE_STATUS, cmdEnc, timestamp);
        return StackL1.constructRequest(cmdL2);
    }

    /**
     * Builds the L2 frame here: the set-device-status header followed by the unsigned attributes
     * with cmdData, merged and wrapped by L1.
     */
    public static byte[] constructGetDeviceVoiceStatus(HashMap<Integer, byte[]> mData, int cmdData) {
        byte[] cmdBytes = constructUnsignOriginalData(mData, cmdData);
        byte[][] btMap = new byte[][]{StackL2.constructL2Header(BleProtocol.L2_CMD_SET_DEVICE_STATUS), cmdBytes};
        byte[] cmdL2 = BytesUtilsBE.mergeArray(btMap);
        return StackL1.constructRequest(cmdL2);
    }

    /**
     * ID2 plain variant; strWisKey and the serialized attributes go to StackL2 unencrypted.
     */
    public static byte[] constructGetDeviceVoiceStatusIDSquare(String strWisKey, HashMap<Integer, byte[]> mData, int cmdData) {
        byte[] reqData = constructOriginalDataIDSquare(mData, cmdData);
        return StackL1.constructRequest(StackL2.constructL2UnencryptDataIDSquare(BleProtocol.L2_CMD_SET_DEVICE_STATUS, strWisKey, reqData));
    }

    /**
     * The password record from constructOwnerPwdAddService plus a 30-byte periodic context, signed
     * and encrypted in NewProtocol form. Context layout: type 0, start 1-3, end 4-6, day mask
     * 7-10, interval 11, create time 12-15, bytes 16-29 left zero.
     */
    public static byte[] constructAddPeriodicityPwdCmd(LockPasswordInfo lockPassword, String uuid, String lockSecret,int deviceProtocol) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();

        byte[] array = new byte[22];
        System.arraycopy(BytesUtilsBE.shortBytes(lockPassword.getId()), 0, array, 0, 2);
        System.arraycopy(lockPassword.getPwdValue().getBytes(), 0, array, 2, 6);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPermission().getStatus()), 0, array, 8, 1);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getIs_default()), 0, array, 9, 1);
        byte[] beginTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            beginTime[0] = 0;
            beginTime[1] = 0;
            beginTime[2] = 0;
            beginTime[3] = 0;
            beginTime[4] = 0;
            beginTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getBegin();
            Log.d(TAG, "beginTime:" + timestamp);
            beginTime[0] = (byte) DingUtils.getYear(timestamp);
            beginTime[1] = (byte) DingUtils.getMonth(timestamp);
            Log.d(TAG, "---month:" + DingUtils.getMonth(timestamp));
            beginTime[2] = (byte) DingUtils.getDay(timestamp);
            beginTime[3] = (byte) DingUtils.getHour(timestamp);
            beginTime[4] = (byte) DingUtils.getMinute(timestamp);
            beginTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(beginTime, 0, array, 10, 6);

        byte[] endTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            endTime[0] = 0;
            endTime[1] = 0;
            endTime[2] = 0;
            endTime[3] = 0;
            endTime[4] = 0;
            endTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getEnd();
            Log.d(TAG, "---endTime:" + DingUtils.getYear(timestamp) + DingUtils.getMonth(timestamp));
            endTime[0] = (byte) DingUtils.getYear(timestamp);
            endTime[1] = (byte) DingUtils.getMonth(timestamp);
            endTime[2] = (byte) DingUtils.getDay(timestamp);
            endTime[3] = (byte) DingUtils.getHour(timestamp);
            endTime[4] = (byte) DingUtils.getMinute(timestamp);
            endTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(endTime, 0, array, 16, 6);

        //同期性开始
        byte[] repeat_data = new byte[30];
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPeriodicityInfo().getType()), 0, repeat_data, 0, 1);
        String startTime = lockPassword.getPeriodicityInfo().getBegin();
        String endPoint = lockPassword.getPeriodicityInfo().getEnd();

        // Both strings need at least four digit characters. Digits 0-1 and 2-3 become two bytes,
        // followed by a zero, so "0830" gives 8, 30, 0. Non-digits raise NumberFormatException,
        // which is not caught here.
        byte[] start_byte = new byte[]{(byte) Integer.parseInt(startTime.substring(0, 2)), (byte) Integer.parseInt(startTime.substring(2, 4)), 0};
        byte[] end_byte = new byte[]{(byte) Integer.parseInt(endPoint.substring(0, 2)), (byte) Integer.parseInt(endPoint.substring(2, 4)), 0};
        System.arraycopy(start_byte, 0, repeat_data, 1, 3);
        System.arraycopy(end_byte, 0, repeat_data, 4, 3);
        // Type 1 sends a zero day mask; any other type builds one from getValid_days.
        if (lockPassword.getPeriodicityInfo().getType() == 1) {
            System.arraycopy(new byte[4], 0, repeat_data, 7, 4);
        } else {
            long valid_days = 0;
            for (int m=0;m<lockPassword.getPeriodicityInfo().getValid_days().length;m++) {
                int valid_day = lockPassword.getPeriodicityInfo().getValid_days()[m];
                // Each day value d sets bit d-1 and zeros are skipped, so days 1, 3 and 7 give 1 +
                // 4 + 64 = 69. The shift is on an int, so its distance is taken modulo 32.
                if (valid_day != 0)
                    valid_days = valid_days | (1<<(valid_day-1));

            }
            // Only the first four bytes of long2Bytes' result are copied; createTime at offset 12
            // is cut the same way.
            System.arraycopy(BytesUtilsBE.long2Bytes(valid_days), 0, repeat_data, 7, 4);
        }
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPeriodicityInfo().getInterval()), 0, repeat_data, 11, 1);
        System.arraycopy(BytesUtilsBE.long2Bytes(lockPassword.getCreateTime()), 0, repeat_data, 12, 4);
        MyLogger.ddLog("").e("repeat info is:"+ BytesUtilsBE.bytes2HexString(repeat_data));
        //同期性结束
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_ADD_SERVICE, array);
        mData.put(BleProtocol.L2_CMD_KEY_PERIODICITY_PWD_CONTEXT,repeat_data);
        // The two attributes take 25 + 33 = 58 bytes, and the CRC attribute brings them to 65.
        // encryptBleDataNewProtocol pads that to 80 and trims back to 65.
        byte[] mDataEnc = constructOriginalData2NewProtocol(mData, lockSecret);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataNewProtocol(mDataEnc, lockSecret,
                uuid, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceNewProtocol(lockpwdEnc, timestamp, deviceProtocol);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        Log.d(TAG, "构建下发密码命令成功");
        return cmdL1;
    }
    /**
     * Same record and context as constructAddPeriodicityPwdCmd, serialized with 2-byte tags into
     * 26 + 34 = 60 bytes and encrypted with encryptAESCCM, with no CRC.
     */
    public static byte[] constructAddPeriodicityPwdCmdIDSquare(LockPasswordInfo lockPassword, String m_A, String strWisKey, int deviceProtocolVersionId) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();

        byte[] array = new byte[22];
        System.arraycopy(BytesUtilsBE.shortBytes(lockPassword.getId()), 0, array, 0, 2);
        System.arraycopy(lockPassword.getPwdValue().getBytes(), 0, array, 2, 6);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPermission().getStatus()), 0, array, 8, 1);
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getIs_default()), 0, array, 9, 1);
        byte[] beginTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            beginTime[0] = 0;
            beginTime[1] = 0;
            beginTime[2] = 0;
            beginTime[3] = 0;
            beginTime[4] = 0;
            beginTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getBegin();
            MyLogger.ddLog("BleStack").d("beginTime:" + timestamp);
            beginTime[0] = (byte) DingUtils.getYear(timestamp);
            beginTime[1] = (byte) DingUtils.getMonth(timestamp);
            MyLogger.ddLog("BleStack").d("---month:" + DingUtils.getMonth(timestamp));
            beginTime[2] = (byte) DingUtils.getDay(timestamp);
            beginTime[3] = (byte) DingUtils.getHour(timestamp);
            beginTime[4] = (byte) DingUtils.getMinute(timestamp);
            beginTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(beginTime, 0, array, 10, 6);

        byte[] endTime = new byte[6];
        if (lockPassword.getPermission().getStatus() == 1) {
            endTime[0] = 0;
            endTime[1] = 0;
            endTime[2] = 0;
            endTime[3] = 0;
            endTime[4] = 0;
            endTime[5] = 0;
        } else {
            long timestamp = lockPassword.getPermission().getEnd();
            MyLogger.ddLog("BleStack").d("---endTime:" + DingUtils.getYear(timestamp) + DingUtils.getMonth(timestamp));
            endTime[0] = (byte) DingUtils.getYear(timestamp);
            endTime[1] = (byte) DingUtils.getMonth(timestamp);
            endTime[2] = (byte) DingUtils.getDay(timestamp);
            endTime[3] = (byte) DingUtils.getHour(timestamp);
            endTime[4] = (byte) DingUtils.getMinute(timestamp);
            endTime[5] = (byte) DingUtils.getSecond(timestamp);
        }
        System.arraycopy(endTime, 0, array, 16, 6);

        //同期性开始
        byte[] repeat_data = new byte[30];
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPeriodicityInfo().getType()), 0, repeat_data, 0, 1);
        String startTime = lockPassword.getPeriodicityInfo().getBegin();
        String endPoint = lockPassword.getPeriodicityInfo().getEnd();

        byte[] start_byte = new byte[]{(byte) Integer.parseInt(startTime.substring(0, 2)), (byte) Integer.parseInt(startTime.substring(2, 4)), 0};
        byte[] end_byte = new byte[]{(byte) Integer.parseInt(endPoint.substring(0, 2)), (byte) Integer.parseInt(endPoint.substring(2, 4)), 0};
        System.arraycopy(start_byte, 0, repeat_data, 1, 3);
        System.arraycopy(end_byte, 0, repeat_data, 4, 3);
        if (lockPassword.getPeriodicityInfo().getType() == 1) {
            System.arraycopy(new byte[4], 0, repeat_data, 7, 4);
        } else {
            long valid_days = 0;
            for (int m=0;m<lockPassword.getPeriodicityInfo().getValid_days().length;m++) {
                int valid_day = lockPassword.getPeriodicityInfo().getValid_days()[m];
                if (valid_day != 0)
                    valid_days = valid_days | (1<<(valid_day-1));

            }
            System.arraycopy(BytesUtilsBE.long2Bytes(valid_days), 0, repeat_data, 7, 4);
        }
        System.arraycopy(BytesUtilsBE.shortBytes1(lockPassword.getPeriodicityInfo().getInterval()), 0, repeat_data, 11, 1);
        System.arraycopy(BytesUtilsBE.long2Bytes(lockPassword.getCreateTime()), 0, repeat_data, 12, 4);
        MyLogger.ddLog("").e("repeat info is:"+ BytesUtilsBE.bytes2HexString(repeat_data));
        //同期性结束
        mData.put(BleProtocol.L2_CMD_KEY_PASSWORD_ADD_SERVICE, array);
        mData.put(BleProtocol.L2_CMD_KEY_PERIODICITY_PWD_CONTEXT,repeat_data);
        byte[] mDataEnc = constructOriginalData2IDSquare(mData);
        Calendar curTime = Calendar.getInstance();
        long timestamp = curTime.getTimeInMillis() / 1000;
        byte[] lockpwdEnc = encryptBleDataIDSquare(strWisKey, mDataEnc, timestamp);
        byte[] cmdL2 = StackL2.constructL2BLEAddServiceIDSquare(timestamp, m_A, deviceProtocolVersionId, lockpwdEnc);
        byte[] cmdL1 = StackL1.constructRequest(cmdL2);
        MyLogger.ddLog("BleStack").d("ID2构建下发同期性密码命令成功");
        return cmdL1;
    }
    /**
     * NewProtocol firmware update: signed attributes plus cmdData, encrypted with a 16-byte period
     * and sent under the firmware-update L2 command.
     */
    public static byte[] constructFirmwareUpdateNewProtocol(String uuid,
                                                            String lockSecret, int cmdData,
                                                            HashMap<Integer, byte[]> mData, int deviceProtocolVersionId) {
        byte[] mDataEnc = constructOriginalDataNewProtocol(mData, lockSecret, cmdData);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] cmdEnc = encryptBleDataNewProtocol(mDataEnc, lockSecret,
                uuid, timestamp);
        byte[] cmdL2 = StackL2.constructL2EncryptDataNewProtocol(BleProtocol.L2_CMD_FIRMWARE_UPDATE, cmdEnc, timestamp, deviceProtocolVersionId);
        return StackL1.constructRequest(cmdL2);
    }

    /**
     * ID2 firmware update: attributes plus the cmdData attribute, encrypted under strWisKey with
     * the current seconds.
     */
    public static byte[] constructFirmwareUpdateIDSquare(String m_A, String strWisKey, int cmdData,
                                                         HashMap<Integer, byte[]> mData, int deviceProtocolVersionId) {
        byte[] reqData = constructOriginalDataIDSquare(mData, cmdData);
        long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
        byte[] cmdEnc = encryptBleDataIDSquare(strWisKey, reqData, timestamp);
        return StackL1.constructRequest(StackL2.constructL2EncryptDataIDSquare(BleProtocol.L2_CMD_FIRMWARE_UPDATE, timestamp,
                m_A, deviceProtocolVersionId, cmdEnc));
    }

    /**
     * Plain firmware-update frame, built like constructGetDeviceVoiceStatus: the L2 header
     * followed by the unsigned attributes.
     */
    public static byte[] constructFirmwareUpdate(String m_A, String strWisKey, HashMap<Integer, byte[]> mData, int cmdData) {

        byte[] cmdBytes = constructUnsignOriginalData(mData, cmdData);
        byte[][] btMap = new byte[][]{StackL2.constructL2Header(BleProtocol.L2_CMD_FIRMWARE_UPDATE), cmdBytes};
        byte[] cmdL2 = BytesUtilsBE.mergeArray(btMap);
        return StackL1.constructRequest(cmdL2);
    }

    /**
     * ID2 plain variant; m_C and the serialized attributes go to StackL2 unencrypted.
     */
    public static byte[] constructFirmwareUpdateIDSquare(String m_C, HashMap<Integer, byte[]> mData, int cmdData) {
        byte[] reqData = constructOriginalDataIDSquare(mData, cmdData);

        return StackL1.constructRequest(StackL2.constructL2UnencryptDataIDSquare(BleProtocol.L2_CMD_FIRMWARE_UPDATE, m_C, reqData));
    }


    /**
     * time, in milliseconds, fills the UTC attribute. systemTime, also in milliseconds, replaces
     * the phone clock for the key seed and the L2 timestamp. A null lockSecret yields the raw
     * unsigned attributes with no L2 header, as in constructGetUtcTime.
     */
    public static byte[] constructGetUtcTimeNewProtocolSpecial(String uuid, String lockSecret, long time, long systemTime, int deviceProtocol) {
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        long timestamp = time / 1000;
        byte[] utcTime = new byte[6];
        utcTime[0] = (byte) DingUtils.getYear(timestamp);
        utcTime[1] = (byte) DingUtils.getMonth(timestamp);
        utcTime[2] = (byte) DingUtils.getDay(timestamp);
        utcTime[3] = (byte) DingUtils.getHour(timestamp);
        utcTime[4] = (byte) DingUtils.getMinute(timestamp);
        utcTime[5] = (byte) DingUtils.getSecond(timestamp);
        mData.put(BleProtocol.L2_CMD_KEY_UTCTIME, utcTime);
        return lockSecret != null ?
                StackL1.constructRequest(StackL2.constructL2EncryptDataNewProtocol(BleProtocol.L2_CMD_SET_DEVICE_STATUS, encryptBleDataNewProtocol(constructOriginalDataNewProtocol(mData, lockSecret, 20), lockSecret,
                        uuid, systemTime / 1000), systemTime / 1000, deviceProtocol)) :
                StackL1.constructRequest(constructUnsignOriginalData(mData, 20));

    }

    /**
     * data must already be a complete L2 frame; only the L1 wrapper is added and both forms are
     * logged as hex.
     */
    public static byte[] constructPassThroughIDSquare(byte[] data) {
        MyLogger.ddLog("BleStack").d("constructPassThroughIDSquare ID2 L2: " +BytesUtilsBE.bytes2HexString(data));
        byte[] reqData = StackL1.constructRequest(data);
        MyLogger.ddLog("BleStack").d("constructPassThroughIDSquare ID2 L1: " +BytesUtilsBE.bytes2HexString(reqData));
        return reqData;
    }

    public static byte[] constructdata_redcard(int type, HashMap<Integer, byte[]> mData) {
        // Uses the separate _redcard builders in both layers rather than the shared ones.
        return StackL1.constructRequest_redcard(StackL2.constructL2RequestConfig_redcard(type, mData));
    }
    /**
     * The same reader as originalDataToMap without the stop at tag 9, so a trailing CRC attribute
     * comes back as an ordinary 4-byte entry.
     */
    public static  HashMap<Integer, byte[]> payLoadDataToMap(byte[] data){
        HashMap<Integer, byte[]> mData = new HashMap<Integer, byte[]>();
        int pos = 0;
        try {
            while ((data.length - pos) > 0) {
                byte[] tempType = new byte[1];
                byte[] tempLength = new byte[2];
                System.arraycopy(data, pos, tempType, 0, 1);
                Integer it = tempType[0] & 0xFF;
                pos++;
                System.arraycopy(data, pos, tempLength, 0, 2);
                pos += 2;
                int length = BytesUtilsBE.getShort(tempLength[0], tempLength[1]);
                byte[] tempData = new byte[length];
                System.arraycopy(data, pos, tempData, 0, length);
                pos = pos + length;
                mData.put(it, tempData);
            }
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("originalDataToMap e :" + e);
            e.printStackTrace();
        }

        return mData;
    }
}
