/*
 * Reply object tagged with L2_CMD_PASS_THROUGH_SERVER: each constructor sets that command id and,
 * when given, passes the sequence number on, while errorCode keeps its -1 default.
 */
package com.norbetro.ydbleapi.stack;

import java.util.HashMap;

public class BleCmdPostServerRet extends BleCommand{

    public int errorCode = -1;

    public BleCmdPostServerRet(){
        this.cmdid = BleProtocol.L2_CMD_PASS_THROUGH_SERVER;
    }

    public BleCmdPostServerRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_PASS_THROUGH_SERVER;
    }

    public BleCmdPostServerRet(int seqId, HashMap<Integer,byte[]> data){
        super(seqId);
        this.cmdid = BleProtocol.L2_CMD_PASS_THROUGH_SERVER;
    }
}
