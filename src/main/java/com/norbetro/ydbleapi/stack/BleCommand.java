/*
 * BleCommand is the base of L2 command messages. Its parseCommand turns a command id plus its TLV
 * map into a typed reply object. Before it picks a class, it copies the transport address and the
 * AES-CCM nonce into static fields, so every instance shares the values from the latest message
 * that carried them. A switch then picks one subclass per id, and two ids branch further on what
 * the map holds. An id with no case gives null.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

/**
 * 蓝牙类命令消息
 * 
 *
 */
public class BleCommand extends BleMessage
{
	private static final String TAG = "BleCommand";
	public byte[] data;
	public byte[] through_data;//保存透传的秘钥的数据
	public int cmdid;
	/**
	 * L2头部版本
	 */
	public int  l2_header_version;
	/**
	 * Static and shared: each parsed message that carries tag 0x0104 overwrites it, and otherwise
	 * it keeps the previous message's value.
	 */
	public static int target_address;
	/**
	 * Static and shared: it holds the raw 0x0110 value and is replaced only when a later message
	 * carries that tag.
	 */
	public static byte[] nonce;
	public int lockInfoType;//获取门锁信息时所需的信息，用来区分透传通道 0-无需区分 1-UUID 2-bindkey

	public BleCommand()
	{
		// Subclass constructors that call super() implicitly also land here, so every command
		// object gets msgType 2.
		msgType = 2;
	}

	public BleCommand(int seqKey)
	{
		super(seqKey);
		msgType = 2;
	}

	public static BleCommand parseCommand(int cmd, HashMap<Integer, byte[]> cmdTlvMap, int seqKey)
	{
		BleCommand bleCommand = null;

		MyLogger.ddLog(TAG).d("parseCommand: " + "cmdid=" + cmd + ", seqId=" + seqKey + ", ");

		if (cmdTlvMap != null)
		{
			if (cmdTlvMap.containsKey(BleProtocol.L2_PAYLOAD_TRANSPORT_ADDRESS_DEVICE_TYPE))
			{
				byte[] target_addresses = cmdTlvMap.get(BleProtocol.L2_PAYLOAD_TRANSPORT_ADDRESS_DEVICE_TYPE);
				if (target_addresses != null && target_addresses.length > 0)
				{
					// The cast happens before the mask, which still yields 0..255: byte 0xFF
					// becomes 255, not -1.
					target_address = (int) target_addresses[0]&0xff;
					MyLogger.ddLog(TAG).d("target_address:" + target_address);
				}
			}

			if (cmdTlvMap.containsKey(BleProtocol.L2_PAYLOAD_NONCE_CCM_BLEKEY_UTC_TIME))
			{
				// Unlike target_address, this is assigned without a length check, so an empty
				// array is stored as it is.
				nonce = cmdTlvMap.get(BleProtocol.L2_PAYLOAD_NONCE_CCM_BLEKEY_UTC_TIME);
				MyLogger.ddLog(TAG).d("nonce:"+ BytesUtilsBE.bytes2HexString(nonce));
			}
		}

		switch (cmd)
		{
			case BleProtocol.L2_CMD_LOCK_INFO: // 门锁信息
			{
				// A lock-info map that carries key 1 becomes BleCmdSendUuidRet with lockInfoType
				// 1. Every other lock-info map becomes BleCmdRequestConfigRet with lockInfoType 2.
				if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_UNLOCK_VALUE_VERSION))

				{
					bleCommand = new BleCmdSendUuidRet(seqKey, cmdTlvMap);
					bleCommand.lockInfoType=1;//matrix获取信息时所需的信息，用来区分透传通道
					Log.d(TAG,  "发送uuid返回");
				}
				else
 				{
					BleCmdRequestConfigRet requestConfigCmd=new BleCmdRequestConfigRet(seqKey,cmdTlvMap);
					bleCommand=requestConfigCmd;
					bleCommand.lockInfoType=2;//matrix获取信息时所需的信息，用来区分透传通道
					Log.d(TAG,  "requestConfigCmd device_sn:"+ requestConfigCmd.device_sn);
				}
			}
			break;
			case BleProtocol.L2_CMD_POST_SN:
			{
				bleCommand = new BleCmdPostSnRet(seqKey, cmdTlvMap);
			}
			break;

			case BleProtocol.L2_CMD_PASS_THROUGH_SERVER:
			{
				bleCommand = new BleCmdPostServerRet(seqKey, cmdTlvMap);
			}
			break;

			case BleProtocol.L2_CMD_SET_DEVICE_STATUS:
			{
				// Ids 145 and 139 both build BleCmdEncryptRet, passing their own id so the two
				// kinds stay apart.
				bleCommand = new BleCmdEncryptRet(BleProtocol.L2_CMD_SET_DEVICE_STATUS, seqKey, cmdTlvMap);
			}
			break;
			case BleProtocol.L2_CMD_POST_DEVICE_DATA:
			{
				// Id 134 is split by the first byte of the BLE_CMD entry, as
				// isGetIntelligentKeyInfo decides.
				if(isGetIntelligentKeyInfo(cmdTlvMap)){
					bleCommand = new BleCmdIntelligentKeyInfoRet(seqKey, cmdTlvMap);
				}else{
					bleCommand = new BleCmdPostDeviceRet(seqKey, cmdTlvMap);

				}
			}
			break;
			case BleProtocol.L2_CMD_ID_GET_UUID:
			{
				bleCommand = new BleCmdUuidRet(seqKey, cmdTlvMap);
			}
			break;
			case BleProtocol.L2_CMD_ID_UNLOCK:
			{
				bleCommand = new BleCmdUnlockRet(seqKey, cmdTlvMap);
			}
			break;
			case BleProtocol.L2_CMD_POST_REMOTE_SERVICE_RSP: // 门锁远程服务返回
			{
				bleCommand = new BleCmdEncryptRet(BleProtocol.L2_CMD_POST_REMOTE_SERVICE_RSP, seqKey, cmdTlvMap);
			}
			break;
			case BleProtocol.L2_CMD_POST_BIND_STEP:
			{
				bleCommand = new BleCmdPostBindStepRet(seqKey, cmdTlvMap);
			}
			break;
			case BleProtocol.L2_CMD_POST_SIGN_ERROR_INFO:
			{
				bleCommand = new BleCmdSignErrorRet(seqKey, cmdTlvMap);
			}
			break;

			// Ids without a case, such as 131 or 133, return the initial null.
			default:
				break;
		}

		return bleCommand;
	}


	/**
	 * Returns true only when the 0x0A entry exists, is non-empty and its first byte, masked to
	 * 0..255, is 0x2c, 0x2d, 0x2e or 0x36. For example, first byte 0x2d gives true, while 0x10 or
	 * a missing entry gives false.
	 */
	private static boolean isGetIntelligentKeyInfo(HashMap<Integer, byte[]> cmdTlvMap) {
		boolean isGetIntelligentKeyInfo=false;
		if (cmdTlvMap.containsKey(BleProtocol.BLE_CMD)) {
			byte[] ble_cmd_bytes = cmdTlvMap.get(BleProtocol.BLE_CMD);
			if (ble_cmd_bytes != null && ble_cmd_bytes.length > 0) {
				int ble_cmd = (int) ble_cmd_bytes[0] & 0xFF;
				MyLogger.ddLog(TAG).d("ble_cmd:"+ble_cmd);
				if(ble_cmd==BleProtocol.BLE_CMD_ADD_INTELLIGENT_KEY_GET_DEVICE_INFO||
						ble_cmd==BleProtocol.BLE_CMD_ADD_INTELLIGENT_KEY_GET_CHALLENGECODE||
						ble_cmd==BleProtocol.BLE_CMD_ADD_INTELLIGENT_KEY_SEND_BUF_KEY||
						ble_cmd==BleProtocol.BLE_CMD_INTELLIGENT_KEY_OTA){
					isGetIntelligentKeyInfo = true;
				}
			}
		}

		MyLogger.ddLog(TAG).d("isGetIntelligentKeyInfo is:"+isGetIntelligentKeyInfo);
		return isGetIntelligentKeyInfo;
	}

	public int getL2_header_version() {
		return l2_header_version;
	}

	public void setL2_header_version(int l2_header_version) {
		this.l2_header_version = l2_header_version;
	}
    public byte[] getThrough_data() {
		MyLogger.ddLog(TAG).i("through_data: "+through_data);
        return through_data;
    }

    public void setThrough_data(byte[] through_data) {
        this.through_data = through_data;
    }
}
