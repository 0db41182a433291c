package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

/**
 * Reply for command 129 carrying device config: identity strings, versions, state flags and lock
 * body data.
 */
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

    public int factory_state;
    public int has_super;

    public int thimble_status;

    public String lockbody_version;
    public String lockbody_sn;


    public BleCmdRequestConfigRet(){
        this.cmdid = 129;
    }

    public BleCmdRequestConfigRet(int seqId){
        this.seqId = seqId;
        this.cmdid = 129;
    }

    /**
     * seqId is assigned directly rather than through super(seqId).
     */
    public BleCmdRequestConfigRet(int seqId, HashMap<Integer,byte[]> data){
        this.seqId = seqId;
        this.cmdid = 129;

        if(data != null){
            if(data.containsKey(35)){
                byte[] device_sn_data = data.get(35);
                if(device_sn_data != null && device_sn_data.length > 0){
                    Log.d(TAG,"device sn: " + DingTextUtils.convertToHexString(device_sn_data));
                    device_sn = new String(device_sn_data);

                    Log.d(TAG,"sn:" + device_sn);
                }
            }
            if(data.containsKey(32)){
                byte[] device_model_data = data.get(32);
                if(device_model_data != null && device_model_data.length > 0){
                    Log.d(TAG,"device model: " + DingTextUtils.convertToHexString(device_model_data));
                    // All spaces are removed from the model, including inner ones, so "AB 12"
                    // becomes "AB12".
                    device_model = new String(device_model_data).replace(" ","");
                }
            }
            if(data.containsKey(36)){
                byte[] device_mac_data = data.get(36);
                if(device_mac_data != null && device_mac_data.length > 0){
                    Log.d(TAG,"device mac: " + DingTextUtils.convertToHexString(device_mac_data));
                    device_mac = new String(device_mac_data);
                }
            }

            if(data.containsKey(51)){
                byte[] hardware_version_data = data.get(51);
                if(hardware_version_data != null && hardware_version_data.length > 0){
                    Log.d(TAG,"hardware_version: " + DingTextUtils.convertToHexString(hardware_version_data));
                    hardware_version = new String(hardware_version_data);
                }
            }
            if(data.containsKey(52)){
                byte[] app_version_data = data.get(52);
                if(app_version_data != null && app_version_data.length > 0){
                    Log.d(TAG,"app_version: " + DingTextUtils.convertToHexString(app_version_data));
                    app_version = new String(app_version_data);
                }
            }
            if(data.containsKey(46)){
                byte[] protocol_version_data = data.get(46);
                if(protocol_version_data != null && protocol_version_data.length > 0){
                    Log.d(TAG,"protocol_version: " + DingTextUtils.convertToHexString(protocol_version_data));
                    protocol_version = new String(protocol_version_data);
                }
            }

            if(data.containsKey(67)){
                byte[] has_super_raw = data.get(67);
                if(has_super_raw != null && has_super_raw.length > 0){
                    Log.d(TAG,"has_super: " + DingTextUtils.convertToHexString(has_super_raw));
                    // has_super and factory_state below use the first byte, unsigned 0..255, and
                    // default to 0 when absent.
                    has_super = has_super_raw[0] & 0xFF;
                }
            }

            if(data.containsKey(126)){
                byte[] factory_state_raw = data.get(126);
                if(factory_state_raw != null && factory_state_raw.length > 0){
                    Log.d(TAG,"factory_state: " + DingTextUtils.convertToHexString(factory_state_raw));
                    factory_state = factory_state_raw[0] & 0xFF;
                }
            }
            if(data.containsKey(53)){
                byte[] zigbee_version_data = data.get(53);
                if(zigbee_version_data != null && zigbee_version_data.length > 0){
                    Log.d(TAG,"zigbee version: " + DingTextUtils.convertToHexString(zigbee_version_data));
                    // Versions are decoded as default-charset text with no trimming, so padding
                    // bytes stay in the string.
                    zigbee_version = new String(zigbee_version_data);
                }
            }
            if(data.containsKey(40)){
                byte[] ble_version_data = data.get(40);
                if(ble_version_data != null && ble_version_data.length > 0){
                    Log.d(TAG,"ble version: " + DingTextUtils.convertToHexString(ble_version_data));
                    ble_version = new String(ble_version_data);
                }
            }
            if(data.containsKey(41)){
                byte[] fp_version_data = data.get(41);
                if(fp_version_data != null && fp_version_data.length > 0){
                    Log.d(TAG,"fp version: " + DingTextUtils.convertToHexString(fp_version_data));
                    fp_version = new String(fp_version_data);
                }
            }

            if(data.containsKey(205)){
                byte[] thimble_status_raw = data.get(205);
                if(thimble_status_raw != null && thimble_status_raw.length > 0){
                    Log.d(TAG,"thimble_status: " + DingTextUtils.convertToHexString(thimble_status_raw));
                    // Thimble status is one unsigned byte from tag 205.
                    thimble_status = thimble_status_raw[0] & 0xFF;
                }
            }

            if(data.containsKey(292)){
                byte[] lockbody_version_raw = data.get(292);
                if(lockbody_version_raw != null && lockbody_version_raw.length > 0){
                    MyLogger.ddLog(TAG).d("lockbody_version_status:" + DingTextUtils.convertToHexString(lockbody_version_raw));
                    // Tags 292 and 293 are above 255, so tag numbers here are not limited to one
                    // byte.
                    lockbody_version = new String(lockbody_version_raw);
                }
            }

            if(data.containsKey(293)){
                byte[] lockbody_sn_raw = data.get(293);
                if(lockbody_sn_raw != null && lockbody_sn_raw.length > 0){
                    MyLogger.ddLog(TAG).d("lockbody_sn:" + DingTextUtils.convertToHexString(lockbody_sn_raw));
                    lockbody_sn = new String(lockbody_sn_raw);
                }
            }
        }
    }


    public String getLockbody_sn() {
        return lockbody_sn;
    }

    public void setLockbody_sn(String lockbody_sn) {
        this.lockbody_sn = lockbody_sn;
    }

    public String getLockbody_version() {
        return lockbody_version;
    }

    public void setLockbody_version(String lockbody_version) {
        this.lockbody_version = lockbody_version;
    }

}
