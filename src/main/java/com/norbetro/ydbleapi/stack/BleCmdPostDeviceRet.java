/*
 * Decodes the device-data reply into many typed fields. It also keeps the whole key-to-bytes map
 * in map, so callers can reach keys that have no field here. The map constructor checks each known
 * key on its own and sets a field only when its value is non-null and non-empty; single-byte
 * fields take the unsigned first byte. The byte-array fields and map share the objects passed in,
 * with no copies, so later changes to that map or its arrays show through this reply. Absent keys
 * leave errorCode at -1, the other ints and timeStamp at 0, and the arrays null.
 */
package com.norbetro.ydbleapi.stack;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;
import java.util.Map;

public class BleCmdPostDeviceRet extends BleCommand{
    private static final String TAG = "BleCmdUtcTimeRet";

    /**
     * -1 marks that no error key arrived, which is distinct from a received code of 0.
     */
    public int errorCode = -1;
    /**
     * Holds the RSSI byte read unsigned, in the range 0..255. For example, 0xC4 is stored as 196,
     * and casting it back with (byte) gives -60.
     */
    public int bleRssi;
    public long timeStamp;
    public byte[] encryptData;
    /**
     * The first byte of the HAS_SUPER value, in the range 0..255. It is 0 when the key is missing.
     */
    public int has_super;
    public int openDoorDirection;
    /**
     * Comes from a single byte, so it ranges from 0 to 255. A count of 0 and a missing key look
     * alike.
     */
    public int paswordLocalInputCnt;
    public byte[] signData;
    public byte[] fingerPrintIdListData;
    public byte[] settingsData;
    public byte[] challengeRandom;
    /**
     * The same object as the constructor's data argument, or null when null was passed. It holds
     * every received key, including the ones copied into fields below.
     */
    public Map<Integer,byte[]> map;

    public BleCmdPostDeviceRet(){
        this.cmdid = BleProtocol.L2_CMD_POST_DEVICE_DATA;
    }

    public BleCmdPostDeviceRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_DEVICE_DATA;
    }

    public BleCmdPostDeviceRet(int seqId, HashMap<Integer,byte[]> data){
        super(seqId);
        this.cmdid = BleProtocol.L2_CMD_POST_DEVICE_DATA;

        // keep the raw data
        this.map = data;

        if(data != null){

            if(data.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE)){
                byte[] error_code = data.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
                if(error_code != null && error_code.length > 0){
                    errorCode = error_code[0] & 0xFF;
                    MyLogger.ddLog(TAG).d("errorCode:" + errorCode);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_KEY_TIMESTAMP)){
                byte[] time_stamp = data.get(BleProtocol.L2_CMD_KEY_TIMESTAMP);
                if(time_stamp != null && time_stamp.length > 0){
                    MyLogger.ddLog(TAG).d("timeStamp: " + DingTextUtils.convertToHexString(time_stamp));
                    // The hex form is logged first, then the whole array goes to
                    // BytesUtilsBE.byteInt.
                    timeStamp = BytesUtilsBE.byteInt(time_stamp);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_KEY_ENCRYPT_DATA)){
                byte[] encrypt_data = data.get(BleProtocol.L2_CMD_KEY_ENCRYPT_DATA);
                if(encrypt_data != null && encrypt_data.length > 0){
                    MyLogger.ddLog(TAG).d("encrypt_data: " + DingTextUtils.convertToHexString(encrypt_data));
                    encryptData = encrypt_data;
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_KEY_LOCK_BLE_RSSI)){
                byte[] lock_rssi = data.get(BleProtocol.L2_CMD_KEY_LOCK_BLE_RSSI);
                if(lock_rssi != null && lock_rssi.length > 0){
                    // Only the first byte is used; any extra bytes in the RSSI value are ignored.
                    bleRssi = lock_rssi[0] & 0xFF;
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HAS_SUPER)){
                byte[] has_super_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HAS_SUPER);
                if(has_super_raw != null && has_super_raw.length > 0){
                    MyLogger.ddLog(TAG).d("has_super: " + DingTextUtils.convertToHexString(has_super_raw));
                    has_super = has_super_raw[0] & 0xFF;
                }
            }

            if(data.containsKey(BleProtocol.L2_KEY_PASSWORD_LOCAL_INPUT_CNT)){
                byte[] passwordLocalInputCntRaw = data.get(BleProtocol.L2_KEY_PASSWORD_LOCAL_INPUT_CNT);
                if(passwordLocalInputCntRaw != null && passwordLocalInputCntRaw.length > 0){
                    MyLogger.ddLog(TAG).d("paswordLocalInputCnt: " + DingTextUtils.convertToHexString(passwordLocalInputCntRaw));
                    paswordLocalInputCnt = passwordLocalInputCntRaw[0] & 0xFF;
                }
            }

            if(data.containsKey(BleProtocol.L2_KEY_FINGER_PRINT_ID_LIST_RESULT)){
                byte[] fingerPrintListRaw = data.get(BleProtocol.L2_KEY_FINGER_PRINT_ID_LIST_RESULT);
                if(fingerPrintListRaw != null && fingerPrintListRaw.length > 0){
                    MyLogger.ddLog(TAG).d("fingerPrintIdListData: " + DingTextUtils.convertToHexString(fingerPrintListRaw));
                    // Kept as raw bytes. This class does not split the list into individual ids,
                    // so that is left to the caller.
                    fingerPrintIdListData = fingerPrintListRaw;
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_KEY_SYS_SETTING_INFO)){
                byte[] setting_data = data.get(BleProtocol.L2_CMD_KEY_SYS_SETTING_INFO);
                if(setting_data != null && setting_data.length > 0){
                    MyLogger.ddLog(TAG).d("lock info data: " + DingTextUtils.convertToHexString(setting_data));
                    settingsData = setting_data;
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_KEY_BLE_CHALLENGE_RANDOM)){
                byte[] challenge_random = data.get(BleProtocol.L2_CMD_KEY_BLE_CHALLENGE_RANDOM);
                if(challenge_random != null && challenge_random.length > 0){
                    MyLogger.ddLog(TAG).d("challenge random: " + DingTextUtils.convertToHexString(challenge_random));
                    // Stored by reference, like encryptData and signData, with no length check.
                    challengeRandom = challenge_random;
                }
            }

            if(data.containsKey(BleProtocol.L2_PAYLOAD_AES_CCM_SIGN)){
                byte[] sign_data = data.get(BleProtocol.L2_PAYLOAD_AES_CCM_SIGN);
                if(sign_data != null && sign_data.length > 0){
                    MyLogger.ddLog(TAG).d("sign_data: " + DingTextUtils.convertToHexString(sign_data));
                    signData = sign_data;
                }
            }

            // 开门方向
            if(data.containsKey(BleProtocol.L2_PAYLOAD_OPEN_DOOR_DIRCTION)){
                byte[] door_direction_raw = data.get(BleProtocol.L2_PAYLOAD_OPEN_DOOR_DIRCTION);
                if(door_direction_raw != null && door_direction_raw.length > 0){
                    MyLogger.ddLog(TAG).d("open_door_dirction:" + DingTextUtils.convertToHexString(door_direction_raw));
                    // The unsigned first byte is the whole value. A missing key leaves 0, the same
                    // as a reported 0.
                    openDoorDirection = door_direction_raw[0] & 0xFF;
                }
            }
        }
    }
}
