/*
 * Builds the reply to the get-UUID command (id 5) from its TLV map, taking an error byte from key
 * 1. It also decodes the bytes under key 2 into the uuid string. uuid stays null when that entry
 * is missing or empty.
 */
package com.norbetro.ydbleapi.stack;

import android.util.Log;

import com.norbetro.ydbleapi.util.DingTextUtils;

import java.util.HashMap;

/**
 * 门锁返回的UUID解析类
 *
 */
public class BleCmdUuidRet extends BleCommand
{
	private final static String TAG = "BleCmdUuidRet";
	public String uuid;

    public BleCmdUuidRet()
	{
		cmdid = BleProtocol.L2_CMD_ID_GET_UUID;
	}

	public BleCmdUuidRet(int seqKey)
	{
		this.seqId = seqKey;
		cmdid = BleProtocol.L2_CMD_ID_GET_UUID;
	}

	/**
	 * Has no initializer, so it is 0 when the map has no error entry, whereas the other reply
	 * classes start at -1.
	 */
	public int errorCode ;

	public BleCmdUuidRet(int seqKey, HashMap<Integer, byte[]> cmdTlvMap)
	{
		super(seqKey);
		cmdid = BleProtocol.L2_CMD_ID_GET_UUID;

		if (cmdTlvMap != null)
		{
			if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_KEY_ERR_CODE))
			{
				byte[] error_code = cmdTlvMap.get(BleProtocol.L2_CMD_KEY_ERR_CODE);
				if (error_code != null && error_code.length > 0)
				{
					// The byte is stored without a mask, so it keeps its sign: 0x05 gives 5, while
					// 0x80..0xFF give -128..-1.
					errorCode = error_code[0];
				}
			}

			if (cmdTlvMap.containsKey(BleProtocol.L2_CMD_GET_UUID_KEY_UUID))
			{
				byte[] uuid_data = cmdTlvMap.get(BleProtocol.L2_CMD_GET_UUID_KEY_UUID);
				if (uuid_data != null && uuid_data.length > 0)
				{
					Log.d(TAG, "uuid: " + DingTextUtils.convertToHexString(uuid_data));
					// Uses the platform default charset; the hex log just above shows the raw
					// bytes before decoding.
					uuid = new String(uuid_data);
				}
			}
		}
	}

}
