/*
 * Decodes a bind-step report into lock_bind_step_num, the unsigned first byte of the
 * L2_KEY_LOCK_BIND_STEP_NUM value. The shorter constructors only set cmdid to
 * L2_CMD_POST_BIND_STEP and, when given, seqId.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

public class BleCmdPostBindStepRet extends BleCommand{
    private static final String TAG = "BleCmdPostBindStepRet";

    public int errorCode = -1;
    /**
     * Stays 0 when the key is absent or empty, which is indistinguishable from a reported step 0.
     */
    public int lock_bind_step_num;

    public BleCmdPostBindStepRet(){
        this.cmdid = BleProtocol.L2_CMD_POST_BIND_STEP;
    }

    public BleCmdPostBindStepRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_BIND_STEP;
    }

    public BleCmdPostBindStepRet(int seqId, HashMap<Integer,byte[]> data){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_BIND_STEP;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_KEY_LOCK_BIND_STEP_NUM)){
                byte[] lock_bind_step_num_raw = data.get(BleProtocol.L2_KEY_LOCK_BIND_STEP_NUM);
                if(lock_bind_step_num_raw != null && lock_bind_step_num_raw.length > 0){
                    Log.d(TAG,"device sn: " + DingTextUtils.convertToHexString(lock_bind_step_num_raw));
                    // The & 0xFF mask gives 0..255, so 0x03 gives 3 and 0x80 gives 128. Bytes
                    // after the first are ignored.
                    lock_bind_step_num = lock_bind_step_num_raw[0] & 0xFF;
                    Log.d(TAG,"lock_bind_step_num:" + lock_bind_step_num);
                }
            }
        }
    }
}
