/*
 * Decodes the lock-info reply into identity strings, version strings and single-byte status
 * values. The map constructor checks each protocol key in a fixed sequence and fills the matching
 * field only when the value is non-null and non-empty. String fields come from new String with the
 * platform default charset; the model also has its spaces stripped. Status fields take the
 * unsigned first byte. Keys that are absent leave strings null and status ints 0. The two
 * lock-body fields also have a getter and a setter, while every other field is read directly.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

public class BleCmdRequestConfigRet extends  BleCommand{
    private static final String TAG = "BleCmdRequestConfigRet";

    public int errorCode = -1;

    public String device_sn;
    public String device_model;
    public String device_mac;

    public String hardware_version;
    public String app_version;
    public String zigbee_version;
    public String protocol_version;
    public String ble_version;
    public String fp_version;

    /**
     * Both values are the unsigned first byte of their key, in the range 0..255. They stay 0 when
     * the key is absent, which matches a received 0.
     */
    public int factory_state;
    public int has_super;

    /**
     * Read the same way, as the first byte only and unsigned, defaulting to 0.
     */
    public int thimble_status;

    /**
     * Text from the LOCKBODY_VERSION_STATUS key. Like lockbody_sn, it is also reachable through
     * the getter and setter at the end of the class.
     */
    public String lockbody_version;
    public String lockbody_sn;


    public BleCmdRequestConfigRet(){
        this.cmdid = BleProtocol.L2_CMD_LOCK_INFO;
    }

    public BleCmdRequestConfigRet(int seqId){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_LOCK_INFO;
    }

    public BleCmdRequestConfigRet(int seqId, HashMap<Integer,byte[]> data){
        this.seqId = seqId;
        this.cmdid = BleProtocol.L2_CMD_LOCK_INFO;

        if(data != null){
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN)){
                byte[] device_sn_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN);
                if(device_sn_data != null && device_sn_data.length > 0){
                    Log.d(TAG,"device sn: " + DingTextUtils.convertToHexString(device_sn_data));
                    // new String keeps every byte, so trailing zero bytes in the serial would
                    // remain as characters.
                    device_sn = new String(device_sn_data);

                    Log.d(TAG,"sn:" + device_sn);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MODEL)){
                byte[] device_model_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MODEL);
                if(device_model_data != null && device_model_data.length > 0){
                    Log.d(TAG,"device model: " + DingTextUtils.convertToHexString(device_model_data));
                    // replace removes every space character, so "AB 12 " becomes "AB12". Tabs and
                    // zero bytes are not removed.
                    device_model = new String(device_model_data).replace(" ","");
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MAC)){
                byte[] device_mac_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MAC);
                if(device_mac_data != null && device_mac_data.length > 0){
                    Log.d(TAG,"device mac: " + DingTextUtils.convertToHexString(device_mac_data));
                    // Decoded as text, not formatted from binary bytes. Six raw address bytes
                    // would therefore come out as six characters, not a colon-separated form.
                    device_mac = new String(device_mac_data);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION)){
                byte[] hardware_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION);
                if(hardware_version_data != null && hardware_version_data.length > 0){
                    Log.d(TAG,"hardware_version: " + DingTextUtils.convertToHexString(hardware_version_data));
                    hardware_version = new String(hardware_version_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION)){
                byte[] app_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION);
                if(app_version_data != null && app_version_data.length > 0){
                    Log.d(TAG,"app_version: " + DingTextUtils.convertToHexString(app_version_data));
                    app_version = new String(app_version_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_PROTOCOL_VERSION)){
                byte[] protocol_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_PROTOCOL_VERSION);
                if(protocol_version_data != null && protocol_version_data.length > 0){
                    Log.d(TAG,"protocol_version: " + DingTextUtils.convertToHexString(protocol_version_data));
                    // Kept as text. No parsing into a number happens here, so any comparison of
                    // protocol versions must work on the string.
                    protocol_version = new String(protocol_version_data);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HAS_SUPER)){
                byte[] has_super_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_HAS_SUPER);
                if(has_super_raw != null && has_super_raw.length > 0){
                    Log.d(TAG,"has_super: " + DingTextUtils.convertToHexString(has_super_raw));
                    // The & 0xFF mask reads the byte unsigned, so 0x01 gives 1 and 0xFF gives 255.
                    has_super = has_super_raw[0] & 0xFF;
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FACTORY_STATE)){
                byte[] factory_state_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FACTORY_STATE);
                if(factory_state_raw != null && factory_state_raw.length > 0){
                    Log.d(TAG,"factory_state: " + DingTextUtils.convertToHexString(factory_state_raw));
                    // The same unsigned read as has_super. Only the first byte of the value
                    // counts.
                    factory_state = factory_state_raw[0] & 0xFF;
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_VERSION)){
                byte[] zigbee_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_VERSION);
                if(zigbee_version_data != null && zigbee_version_data.length > 0){
                    Log.d(TAG,"zigbee version: " + DingTextUtils.convertToHexString(zigbee_version_data));
                    zigbee_version = new String(zigbee_version_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION)){
                byte[] ble_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION);
                if(ble_version_data != null && ble_version_data.length > 0){
                    Log.d(TAG,"ble version: " + DingTextUtils.convertToHexString(ble_version_data));
                    ble_version = new String(ble_version_data);
                }
            }
            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION)){
                byte[] fp_version_data = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION);
                if(fp_version_data != null && fp_version_data.length > 0){
                    Log.d(TAG,"fp version: " + DingTextUtils.convertToHexString(fp_version_data));
                    // Decoded like the other version strings, keeping any padding bytes.
                    fp_version = new String(fp_version_data);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_THIMBLE_STATUS)){
                byte[] thimble_status_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_THIMBLE_STATUS);
                if(thimble_status_raw != null && thimble_status_raw.length > 0){
                    Log.d(TAG,"thimble_status: " + DingTextUtils.convertToHexString(thimble_status_raw));
                    // The first byte only, read unsigned, so 0x02 gives 2. A missing key leaves 0.
                    thimble_status = thimble_status_raw[0] & 0xFF;
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_VERSION_STATUS)){
                byte[] lockbody_version_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_VERSION_STATUS);
                if(lockbody_version_raw != null && lockbody_version_raw.length > 0){
                    MyLogger.ddLog(TAG).d("lockbody_version_status:" + DingTextUtils.convertToHexString(lockbody_version_raw));
                    // Stored as text, even though the key name ends in VERSION_STATUS.
                    lockbody_version = new String(lockbody_version_raw);
                }
            }

            if(data.containsKey(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_SN)){
                byte[] lockbody_sn_raw = data.get(BleProtocol.L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_SN);
                if(lockbody_sn_raw != null && lockbody_sn_raw.length > 0){
                    MyLogger.ddLog(TAG).d("lockbody_sn:" + DingTextUtils.convertToHexString(lockbody_sn_raw));
                    // Decoded with the default charset like device_sn, and readable through
                    // getLockbody_sn.
                    lockbody_sn = new String(lockbody_sn_raw);
                }
            }
        }
    }


    /**
     * Returns the parsed value, or null when the reply had no lock-body serial key.
     */
    public String getLockbody_sn() {
        return lockbody_sn;
    }

    /**
     * Overwrites the parsed value with no check, and null is accepted.
     */
    public void setLockbody_sn(String lockbody_sn) {
        this.lockbody_sn = lockbody_sn;
    }

    public String getLockbody_version() {
        return lockbody_version;
    }

    /**
     * Replaces the value decoded in the constructor; nothing is re-read from the map.
     */
    public void setLockbody_version(String lockbody_version) {
        this.lockbody_version = lockbody_version;
    }

}
