/*
 * Decodes the reply of an encrypted exchange, and the caller picks its command id, so one class
 * can serve several commands. The map constructor reads the error code, timestamp, encrypted
 * payload, system settings and signature, each on its own. A field is set only when its value is
 * non-null and non-empty. Keys that are absent leave errorCode at -1, timeStamp at 0 and the three
 * arrays null, so callers must null-check encryptData, settingsData and signData.
 */
package com.norbetro.ydbleapi.stack;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

public class BleCmdEncryptRet extends BleCommand{
    private static final String TAG = "BleCmdEncryptRet";

    public int errorCode = -1;
    public long timeStamp;
    public byte[] encryptData;
    public byte[] signData;
    public byte[] settingsData;

    /**
     * cmd is stored as cmdid unchanged. Nothing checks it against the keys parsed by the map
     * constructor.
     */
    public BleCmdEncryptRet(int cmd, int seqId){
        this.seqId = seqId;
        this.cmdid = cmd;
    }

    public BleCmdEncryptRet(int cmd){
        this.cmdid = cmd;
    }

    public BleCmdEncryptRet(int cmd, int seqId, HashMap<Integer,byte[]> data){
        super(seqId);
        this.cmdid = cmd;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE)){
                byte[] error_code = data.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
                if(error_code != null && error_code.length > 0){
                    MyLogger.ddLog(TAG).d("errorCode: " + DingTextUtils.convertToHexString(error_code));
                    // Only the first byte is used, read unsigned: 0x81 gives 129 and 0x00 gives 0,
                    // which stays distinct from the -1 default.
                    errorCode = error_code[0] & 0xFF;
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_KEY_TIMESTAMP)){
                byte[] time_stamp = data.get(BleProtocol.L2_CMD_KEY_TIMESTAMP);
                if(time_stamp != null && time_stamp.length > 0){
                    timeStamp = BytesUtilsBE.byteInt(time_stamp);
                    MyLogger.ddLog(TAG).d("timeStamp: " + timeStamp);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_KEY_ENCRYPT_DATA)){
                byte[] encrypt_data = data.get(BleProtocol.L2_CMD_KEY_ENCRYPT_DATA);
                if(encrypt_data != null && encrypt_data.length > 0){
                    MyLogger.ddLog(TAG).d("encrypt_data: " + DingTextUtils.convertToHexString(encrypt_data));
                    // The array from the map is stored by reference, with no copy. A later change
                    // to that array shows through this field, and the same holds for settingsData
                    // and signData.
                    encryptData = encrypt_data;
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_KEY_SYS_SETTING_INFO)){
                byte[] setting_data = data.get(BleProtocol.L2_CMD_KEY_SYS_SETTING_INFO);
                if(setting_data != null && setting_data.length > 0){
                    MyLogger.ddLog(TAG).d("_data: " + DingTextUtils.convertToHexString(setting_data));
                    settingsData = setting_data;
                }
            }
            if(data.containsKey(BleProtocol.L2_PAYLOAD_AES_CCM_SIGN)){
                byte[] sign_data = data.get(BleProtocol.L2_PAYLOAD_AES_CCM_SIGN);
                if(sign_data != null && sign_data.length > 0){
                    MyLogger.ddLog(TAG).d("sign_data: " + DingTextUtils.convertToHexString(sign_data));
                    signData = sign_data;
                }
            }
        }
    }
}
