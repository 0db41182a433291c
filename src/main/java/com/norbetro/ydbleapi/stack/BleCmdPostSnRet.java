/*
 * Decodes a serial-number report. The map constructor fills device_sn, factoryState, install_code
 * and zigbee_addr, each only when its key is present with a non-empty value. The serial number is
 * decoded as text, while the install code and Zigbee address are kept as the string that
 * DingTextUtils.convertToHexString returns for their raw bytes. The shorter constructors only set
 * cmdid to L2_CMD_POST_SN and, when given, seqId.
 */
package com.norbetro.ydbleapi.stack;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

public class BleCmdPostSnRet extends BleCommand{
    private static final String TAG = "BleCmdPostSnRet";

    public int errorCode = -1;
    /**
     * The unsigned first byte of the factory-state value. It is 0 when the key is missing.
     */
    public int factoryState;

    public String device_sn;

    public String zigbee_addr;
    public String install_code;

    public BleCmdPostSnRet(){
        this.cmdid = BleProtocol.L2_CMD_POST_SN;
    }

    public BleCmdPostSnRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_SN;
    }

    public BleCmdPostSnRet(int seqId, HashMap<Integer,byte[]> data){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_POST_SN;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN)){
                byte[] device_sn_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN);
                if(device_sn_data != null && device_sn_data.length > 0){
                    MyLogger.ddLog(TAG).d("device sn: " + DingTextUtils.convertToHexString(device_sn_data));
                    // Decoded with the platform default charset, keeping every byte, including any
                    // zero padding.
                    device_sn = new String(device_sn_data);

                    MyLogger.ddLog(TAG).d("sn:" + device_sn);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FACTORY_STATE)){
                byte[] factory_state = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FACTORY_STATE);
                if(factory_state != null && factory_state.length > 0){
                    factoryState = factory_state[0] & 0xFF;
                    MyLogger.ddLog(TAG).d("factoryState:" + factoryState);
                }
            }

            // 0x90
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_INSTALL_CODE)){
                byte[] install_code_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_INSTALL_CODE);
                if(install_code_raw != null && install_code_raw.length > 0){
                    // Unlike device_sn, this value is not decoded as text. The stored string is
                    // exactly what the debug log below prints.
                    install_code = DingTextUtils.convertToHexString(install_code_raw);
                    MyLogger.ddLog(TAG).d("install_code:" + install_code);
                }
            }

            // 0x9c
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_ADDRESS)){
                byte[] zigbee_addr_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_ADDRESS);
                if(zigbee_addr_raw != null && zigbee_addr_raw.length > 0){
                    // Treated like install_code: the field holds the convertToHexString result,
                    // not a charset decode.
                    zigbee_addr = DingTextUtils.convertToHexString(zigbee_addr_raw);
                    MyLogger.ddLog(TAG).d("zigbee_addr:" + zigbee_addr);
                }
            }
        }
    }
}
