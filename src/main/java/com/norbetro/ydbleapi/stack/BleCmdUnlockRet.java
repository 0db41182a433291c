/*
 * Builds the lock's reply to the unlock command (id 4) from its TLV map. It reads the error byte,
 * the encrypted payload under key 8 and the AES-CCM signature under tag 0x0105. A field keeps its
 * default (errorCode -1, arrays null) when its entry is missing or empty. The parsed arrays are
 * stored as the same objects the map holds.
 */
package com.norbetro.ydbleapi.stack;

import com.norbetro.ydbleapi.util.DingTextUtils;
import com.norbetro.loock.utils.MyLogger;

import java.util.HashMap;

/**
 * 门锁返回的开门请求解析类
 * 
 *
 */
public class BleCmdUnlockRet extends BleCommand
{
	private final static String TAG = "BleCmdUnlockRet";
	public byte[] encryptData;
	public byte[] signData;//签名信息

	public BleCmdUnlockRet()
	{
		cmdid = BleProtocol.L2_CMD_ID_UNLOCK;
	}

	public BleCmdUnlockRet(int seqKey)
	{
		this.seqId = seqKey;
		cmdid = BleProtocol.L2_CMD_ID_UNLOCK;
	}

	/**
	 * 返回的错误码
	 */
	public int errorCode = -1;

	public BleCmdUnlockRet(int seqKey, HashMap<Integer, byte[]> cmdTlvMap)
	{
		super(seqKey);
		cmdid = BleProtocol.L2_CMD_ID_UNLOCK;

		if (cmdTlvMap != null)
		{
			if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE))
			{
				byte[] error_code = cmdTlvMap.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
				if (error_code != null && error_code.length > 0)
				{
					// The mask maps the byte to 0..255, for example 0xFE to 254, so -1 can only
					// mean the entry was absent or empty.
					errorCode = error_code[0] & 0xFF;
				}
			}

			if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_KEY_ENCRYPT_DATA))
			{
				byte[] data = cmdTlvMap.get(BleProtocol.L2_CMD_KEY_ENCRYPT_DATA);
				if (data != null && data.length > 0)
				{
					MyLogger.ddLog(TAG).d("encrypt_data: " + DingTextUtils.convertToHexString(data));
					encryptData = data;
				}
			}
			// The signature tag 0x0105 is a two-byte payload tag that shares the Integer-keyed map
			// with one-byte keys such as 1 and 8.
			if (cmdTlvMap.containsKey(BleProtocol.L2_PAYLOAD_AES_CCM_SIGN))
			{
				byte[] data = cmdTlvMap.get(BleProtocol.L2_PAYLOAD_AES_CCM_SIGN);
				if (data != null && data.length > 0)
				{
					MyLogger.ddLog(TAG).d("sign_data: " + DingTextUtils.convertToHexString(data));
					signData = data;
				}
			}
		}
	}

}
