/*
 * Builds the sign-error command from a parsed tag map, taking its error code from the error-code
 * tag.
 */
package com.norbetro.ydbleapi.stack;

import java.util.HashMap;

/**
 * 命令 161: 门锁上报签名错误, 错误码在 tag 1
 */
public class BleCmdSignErrorRet extends BleCommand {

    public int errorCode = -1;

    public BleCmdSignErrorRet(int seqId, HashMap<Integer, byte[]> data) {
        super(seqId);
        this.cmdid = BleProtocol.L2_CMD_POST_SIGN_ERROR_INFO;
        if (data != null && data.get(BleProtocol.L2_CMD_KEY_ERR_CODE) != null
                && data.get(BleProtocol.L2_CMD_KEY_ERR_CODE).length > 0) {
            // Only byte 0 is read, unsigned, so 0xFF gives 255; a null map or a missing or empty
            // value leaves -1.
            errorCode = data.get(BleProtocol.L2_CMD_KEY_ERR_CODE)[0] & 0xFF;
        }
    }
}
