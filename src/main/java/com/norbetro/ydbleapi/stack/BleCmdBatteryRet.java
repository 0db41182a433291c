/*
 * Decodes a device-status reply into a battery level, an error code and a timestamp. The map
 * constructor checks each protocol key on its own and fills the matching field only when the value
 * is non-null and non-empty. The other constructors set cmdid to L2_CMD_SET_DEVICE_STATUS and,
 * when given, the sequence number.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

public class BleCmdBatteryRet extends BleCommand{
    private static final String TAG = "BleCmdBatteryRet";

    /**
     * Starts at -1 so that a missing error key can be told apart from a received code of 0. The
     * battery field below follows the same rule.
     */
    public int errorCode = -1;
    public int battery = -1;
    public long timeStamp;

    public BleCmdBatteryRet(){
        this.cmdid = BleProtocol.L2_CMD_SET_DEVICE_STATUS;
    }

    public BleCmdBatteryRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_SET_DEVICE_STATUS;
    }

    public BleCmdBatteryRet(int seqId, HashMap<Integer,byte[]> data){
        super(seqId);
        this.cmdid = BleProtocol.L2_CMD_SET_DEVICE_STATUS;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_CMD_KEY_TIMESTAMP)){
                byte[] time_stamp = data.get(BleProtocol.L2_CMD_KEY_TIMESTAMP);
                if(time_stamp != null && time_stamp.length > 0){
                    Log.d(TAG,"timeStamp: " + DingTextUtils.convertToHexString(time_stamp));
                    // The whole array goes to BytesUtilsBE.byteInt. When the key is absent or its
                    // value is empty, timeStamp keeps its default of 0.
                    timeStamp = BytesUtilsBE.byteInt(time_stamp);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE)){
                byte[] error_code = data.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
                if(error_code != null && error_code.length > 0){
                    Log.d(TAG,"errorCode: " + DingTextUtils.convertToHexString(error_code));
                    errorCode = error_code[0] & 0xFF;
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_KEY_BATTERY)){
                byte[] battery_ = data.get(BleProtocol.L2_CMD_KEY_BATTERY);
                if(battery_ != null && battery_.length > 0){
                    Log.d(TAG,"battery: " + DingTextUtils.convertToHexString(battery_));
                    // Only the first byte is read. The & 0xFF mask reads it unsigned, so 0x64
                    // gives 100 and 0xFF gives 255, not -1.
                    battery = battery_[0] & 0xFF;
                }
            }
        }
    }
}
