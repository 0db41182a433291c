/*
 * Decodes a reply tagged with L2_CMD_LOCK_INFO, but reads only the error code from the map. Its
 * unsigned first byte replaces the -1 default when the value is present and non-empty.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import java.util.HashMap;

public class BleCmdSendUuidRet extends BleCommand{
    private static final String TAG = "BleCmdSendUuidRet";

    public int errorCode = -1;
    public long timeStamp;
    public byte[] encryptData;

    public BleCmdSendUuidRet(){
        this.cmdid = BleProtocol.L2_CMD_LOCK_INFO;
    }

    public BleCmdSendUuidRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_LOCK_INFO;
    }

    public BleCmdSendUuidRet(int seqId, HashMap<Integer,byte[]> data){
        super(seqId);
        this.cmdid = BleProtocol.L2_CMD_LOCK_INFO;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE)){
                byte[] error_code = data.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
                if(error_code != null && error_code.length > 0){
                    // 0x05 gives 5, and a received 0 stays distinct from the -1 that means no
                    // error key arrived.
                    errorCode = error_code[0] & 0xFF;
                    Log.d(TAG,"errorCode:" + errorCode);
                }
            }
        }
    }
}
