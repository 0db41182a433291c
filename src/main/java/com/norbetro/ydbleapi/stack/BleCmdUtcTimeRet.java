/*
 * Builds a reply tagged with command id 145 from its TLV map, taking a timestamp from key 3 and an
 * error byte from key 1. When an entry is missing or empty, timeStamp stays 0 and errorCode stays
 * -1.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 门锁返回的时间信息解析类
 * 
 *
 */
public class BleCmdUtcTimeRet extends BleCommand
{
	private final static String TAG = "BleCmdUtcTimeRet";
	public byte[] encryptData;

	public BleCmdUtcTimeRet()
	{
		cmdid = BleProtocol.L2_CMD_SET_DEVICE_STATUS;
	}

	public BleCmdUtcTimeRet(int seqKey)
	{
		this.seqId = seqKey;
		cmdid = BleProtocol.L2_CMD_SET_DEVICE_STATUS;
	}

	/**
	 * 返回的错误码
	 */
	public int errorCode = -1;
	/**
	 * Stays 0 until a non-empty key-3 entry is read; its value is whatever BytesUtilsBE.byteInt
	 * makes of the raw bytes.
	 */
	public long timeStamp;

	public BleCmdUtcTimeRet(int seqKey, HashMap<Integer, byte[]> cmdTlvMap)
	{
		super(seqKey);
		cmdid = BleProtocol.L2_CMD_SET_DEVICE_STATUS;

		if (cmdTlvMap != null)
		{
			if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_KEY_TIMESTAMP))
			{
				byte[] time_stamp = cmdTlvMap.get(BleProtocol.L2_CMD_KEY_TIMESTAMP);
				if (time_stamp != null && time_stamp.length > 0)
				{
					Log.d(TAG, "timeStamp: " + DingTextUtils.convertToHexString(time_stamp));
					timeStamp = BytesUtilsBE.byteInt(time_stamp);
				}
			}

			if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE))
			{
				byte[] error_code = cmdTlvMap.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
				if (error_code != null && error_code.length > 0)
				{
					Log.d(TAG, "encrypt_data: " + DingTextUtils.convertToHexString(error_code));
					// Only byte 0 is used, masked to 0..255, so an entry 0x03 0x00 gives 3.
					errorCode = error_code[0] & 0xFF;
				}
			}
		}
	}

}
