/*
 * Decodes a device-data reply that carries device identity strings, version strings, a command
 * byte and a challenge value. The map constructor checks each protocol key in turn and fills the
 * matching field only when the value is non-null and non-empty, so any subset of keys may arrive.
 * Missing keys leave the strings and challengeCode null, errorCode at -1 and ble_cmd at 0. The
 * shorter constructors set only cmdid to L2_CMD_POST_DEVICE_DATA and, when given, seqId, which
 * yields an empty reply object.
 */
package com.norbetro.ydbleapi.stack;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

public class BleCmdIntelligentKeyInfoRet extends BleCommand{
    private static final String TAG = "BleCmdIntelligentKeyInfoRet";

    /**
     * -1 means no error key was received, which keeps it distinct from a reported code of 0.
     */
    public int errorCode = -1;

    public String device_sn;
    public String device_model;
    public String device_mac;
    public String hardware_version;
    public String app_version;
    public String ble_version;

    /**
     * Holds the unsigned first byte of the BLE_CMD value, in the range 0..255. A missing key
     * leaves 0, which looks the same as a received 0.
     */
    public int ble_cmd;
    /**
     * Raw bytes of the challenge random value, kept exactly as received with no length check.
     */
    public byte[] challengeCode;

    public BleCmdIntelligentKeyInfoRet(){
        this.cmdid = BleProtocol.L2_CMD_POST_DEVICE_DATA;
    }

    public BleCmdIntelligentKeyInfoRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_DEVICE_DATA;
    }

    public BleCmdIntelligentKeyInfoRet(int seqId, HashMap<Integer,byte[]> data){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_DEVICE_DATA;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE)){
                byte[] error_code = data.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
                if(error_code != null && error_code.length > 0){
                    // The & 0xFF mask maps the signed byte to 0..255, so 0xFE becomes 254. Any
                    // bytes after the first are ignored.
                    errorCode = error_code[0] & 0xFF;
                    MyLogger.ddLog(TAG).d("errorCode:" + errorCode);
                }
            }

            if(data.containsKey(BleProtocol.BLE_CMD)){
                byte[] ble_cmd_raw = data.get(BleProtocol.BLE_CMD);
                if(ble_cmd_raw != null && ble_cmd_raw.length > 0){
                    // Read the same way as errorCode: the first byte only, unsigned.
                    ble_cmd = ble_cmd_raw[0] & 0xFF;
                    MyLogger.ddLog(TAG).d("ble_cmd:" + ble_cmd);
                }
            }

            // device info
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN)){
                byte[] device_sn_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN);
                if(device_sn_data != null && device_sn_data.length > 0){
                    MyLogger.ddLog(TAG).d("device sn: " + DingTextUtils.convertToHexString(device_sn_data));
                    // new String decodes with the platform default charset and keeps every byte,
                    // so a zero-padded value keeps its padding characters in device_sn. The other
                    // string fields below are built the same way.
                    device_sn = new String(device_sn_data);

                    MyLogger.ddLog(TAG).d("sn:" + device_sn);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MODEL)){
                byte[] device_model_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MODEL);
                if(device_model_data != null && device_model_data.length > 0){
                    MyLogger.ddLog(TAG).d("device model: " + DingTextUtils.convertToHexString(device_model_data));
                    // The model is kept exactly as decoded; no spaces or padding are stripped
                    // here.
                    device_model = new String(device_model_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MAC)){
                byte[] device_mac_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MAC);
                if(device_mac_data != null && device_mac_data.length > 0){
                    MyLogger.ddLog(TAG).d("device mac: " + DingTextUtils.convertToHexString(device_mac_data));
                    // The MAC is decoded as text like the other fields; nothing here formats raw
                    // bytes into colon-separated hex.
                    device_mac = new String(device_mac_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION)){
                byte[] hardware_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION);
                if(hardware_version_data != null && hardware_version_data.length > 0){
                    MyLogger.ddLog(TAG).d("hardware_version: " + DingTextUtils.convertToHexString(hardware_version_data));
                    hardware_version = new String(hardware_version_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION)){
                byte[] app_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION);
                if(app_version_data != null && app_version_data.length > 0){
                    MyLogger.ddLog(TAG).d("app_version: " + DingTextUtils.convertToHexString(app_version_data));
                    app_version = new String(app_version_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION)){
                byte[] ble_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION);
                if(ble_version_data != null && ble_version_data.length > 0){
                    MyLogger.ddLog(TAG).d("ble version: " + DingTextUtils.convertToHexString(ble_version_data));
                    ble_version = new String(ble_version_data);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_KEY_BLE_CHALLENGE_RANDOM)){
                byte[] challenge_code = data.get(BleProtocol.L2_CMD_KEY_BLE_CHALLENGE_RANDOM);
                if(challenge_code != null && challenge_code.length > 0){
                    MyLogger.ddLog(TAG).d("challenge code: " + DingTextUtils.convertToHexString(challenge_code));
                    // The map's array is stored by reference, so challengeCode and the map entry
                    // share the same bytes.
                    challengeCode = challenge_code;
                }
            }
        }
    }
}
