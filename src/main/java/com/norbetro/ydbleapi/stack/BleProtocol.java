/*
 * Holds the lock BLE protocol numbers as int constants with no behaviour: error codes, the L1
 * magic byte, L2 header values, command ids, TLV keys and sub-command values. Command ids, map
 * keys and sub-command values are separate number spaces, so one number often appears under
 * several names. Which meaning applies depends on what it is compared against.
 * BleCommand.parseCommand switches on the command ids, and the reply classes look the keys up in
 * an Integer-keyed TLV map. Keys above 0xFF, such as the payload tags, share that map with
 * one-byte keys.
 */
package com.norbetro.ydbleapi.stack;

/**
 * 底层通讯协议
 * 
 *
 */
public class BleProtocol
{
	// 普通错误码
	public static final int ERROR_CODE_SUCCESS = 0; // 成功
	/**
	 * Codes 0 through 6 each fit in the single byte that the reply classes read from key 1. Where
	 * that byte is masked to 0..255, a byte 0x06 gives 6, the value of ERROR_CODE_RESET_LOCK.
	 */
	public static final int ERROR_CODE_GENERAL_ERROR = 1; // 一般错误
	public static final int ERROR_CODE_SYSTEM_TIME_ERROR = 2;// 时间错误
	public static final int ERROR_CODE_TIMESTAMP_ERROR = 3; // 时间戳误差太大
	public static final int ERROR_CODE_TOKEN_INVALID = 4; // 时间token 不对
	public static final int ERROR_CODE_UUID_INVALID = 5;
	public static final int ERROR_CODE_RESET_LOCK = 6; // 该门锁失败次数太多，已经被重置，需要手动初始化
	//
	public static final int BLE_CMD = 0x0A;

	// ==========================l1格式层=================
	public static final int L1_MAGIC = 0xAB;

	// ==========================l2格式层=================

	public static final int L2_CMD_ID_GET_UUID = 5;

	/**
	 * parseCommand maps id 4 to BleCmdUnlockRet and id 5 (L2_CMD_ID_GET_UUID) to BleCmdUuidRet.
	 */
	public static final int L2_CMD_ID_UNLOCK = 4;

	/**
	 * 透传通道 unlock value版本协议解析 1xxxyyyy xxxx高四位表示：0：ZigBee透传消息 1：蓝牙密钥加密消息透传到服务器端 i：同时也表示是透传通道消息 0--zigbee透传消息
	 * 1--wifi蓝牙透传消息
	 * 
	 * yyyy低四位表示： 0：ZigBee透传消息 1：新服务器蓝牙透传 3：app到msg服务器看门狗等服务器
	 */
	public static final int L2_CMD_UNLOCK_VALUE_VERSION = 0x01;

	/**
	 * Has value 1, like L2_CMD_UNLOCK_VALUE_VERSION. parseCommand uses this one as a command id in
	 * its switch and the other as a key inside a lock-info map, so they are never compared with
	 * each other.
	 */
	public static final int L2_CMD_PASS_THROUGH_SERVER = 0x01; //当app与msg服务器连接时需要透传到的服务器类型。
	/**
	 * Key 2 in a get-UUID reply map; BleCmdUuidRet decodes its bytes into a string.
	 */
	public static final int L2_CMD_GET_UUID_KEY_UUID = 2; // 获取UUID key串

	/**
	 * The key request and ack (1, 2), unlock ok and fail (1, 2) and key error (1) reuse the same
	 * small numbers, so each is told apart only by the field it is read from.
	 */
	public static final int L2_CMD_UNLOCK_KEY_REQ = 1; // 开锁key请求
	public static final int L2_CMD_UNLOCK_KEY_ACK = 2; // 门锁回应key
	public static final int L2_CMD_FIRMWARE_UPDATE = 155;
	/**
	 * Has the same value, 5, as L2_CMD_ID_GET_UUID, so one switch on command id can hold only one
	 * of them as a case.
	 */
	public static final int L2_CMD_SEND_UUID = 0x05; // 发送uuid
	public static final int L2_CMD_UNLOCK_ACK_OK = 1; // 开锁成功
	public static final int L2_CMD_UNLOCK_ACK_FAIL = 2; // 开锁失败
	public static final int L2_CMD_ACK_KEY_ERROR = 1; // 秘钥错误
	public static final int L2_CMD_DISCONNECT = 0x03;
	public static final int L2_CMD_KEY_DISCONNECT_TOKEN = 6;
	//
	public static final int L2_CMD_LOCK_INFO = 129;
	/**
	 * Of the ids here from 128 up, parseCommand has cases for 129, 134, 139, 144, 145, 160 and
	 * 161. Ids such as 131, 133, 150 or 154 reach its default branch and give null.
	 */
	public static final int L2_CMD_ENROLL_STATUS_ERRORCODE=131;
	public static final int L2_CMD_SYNC_TIME=133;
	public static final int L2_CMD_POST_SN=144;//门锁序列号信息
	// 门锁服务相关
	public static final int L2_CMD_POST_REMOTE_SERVICE_RSP = 139; // 门锁远程服务返回
	public static final int L2_CMD_REQUEST_REMOTE_SERVICE = 150;
	public static final int L2_CMD_FIN_REMOTE_SERVICE_RSP = 154;
	/**
	 * parseCommand builds BleCmdEncryptRet for 145, and BleCmdUtcTimeRet also uses 145 as its
	 * cmdid.
	 */
	public static final int L2_CMD_SET_DEVICE_STATUS=145;
	/**
	 * The one command id that parseCommand splits by the first byte of the BLE_CMD (0x0A) entry.
	 */
	public static final int L2_CMD_POST_DEVICE_DATA=134;
	public static final int L2_CMD_POST_BIND_STEP = 160;
	public static final int L2_CMD_POST_SIGN_ERROR_INFO = 161;
	public static final int L2_CMD_KEY_UTCTIME = 128;
	//上锁
	public static final int L2_CMD_KEY_BACKLOCK = 115;
	//
	public static final int L2_KEY_LIST_KEY = 70;
	public static final int L2_KEY_SET_RESULT = 69;

	// 密码服务
	public static final int L2_KEY_PWD_ADD_SERVICE_RESULT = 87;
	public static final int L2_KEY_PWD_DELETE_SERVICE_RESULT = 88;
	//
	public static final int L2_CMD_KEY_BATTERY = 0x10;
	/**
	 * Same key, 0x10, as L2_CMD_KEY_BATTERY, under a second name.
	 */
	public static final int L2_CMD_KEY_STATUS_BATTERY_CAPACITY = 0x10;
	//
	public static final int L2_CMD_KEY_TIMESTAMP = 3; // 时间戳
	public static final int L2_CMD_KEY_TOKEN = 4; // 签名token，用于密码加密验证
	/**
	 * Key 1 holds the error byte read by BleCmdUnlockRet, BleCmdUtcTimeRet and BleCmdUuidRet. Only
	 * byte 0 is used, so a longer value counts as its first byte.
	 */
	public static final int L2_CMD_KEY_ERR_CODE = 1;
	public static final int L2_CMD_KEY_ID = 5;
	public static final int L2_KEY_PWD_ENABLE_STATE=106;
	public static final int L2_KEY_PWD_VALUE=105;
	/**
	 * 获取当前时间戳
	 */
	public static final int L2_CMD_KEY_TIME = 0x14;

	/************/
	public static final int L2_HEADER_VERSION = 0x00;
	public static final int L2_HEADER_RESERVE = 0x00;
	public static final int L2_HEADER_ID2_VERSION = 0x07;

	/******************************************/
	/**
	 * nonce,表示不加密。num tag：0x0100 nonce内容：2 bytes, 0x0000
	 */
	public static final int L2_PAYLOAD_NONCE_NO_ENCRYPT = 0x0100;

	/**
	 * nonce,表示相对时间戳。num tag：0x0101 nonce内容:8+8 bytes，前8个字节为门锁启动时间戳，后8个字节为相对时间。相对时间指的是从启动算起的毫秒数。初始化为秒数*1000
	 */
	public static final int L2_PAYLOAD_NONCE_UTC_TIME = 0x0101;

	/**
	 * nonce ble key id，表示ble key id num tag:0x102 nonce 内容:2 bytes: 0x0002
	 */
	public static final int L2_PAYLOAD_NONCE_BLEKEY_ID = 0x0102;

	/**
	 * nonce id，表示用户id num tag:0x103 nonce 内容:2 bytes: 0x0003
	 */
	public static final int L2_PAYLOAD_NONCE_ID = 0x0103;

	/**
	 * AES-CCM sign tag
	 */
	public static final int L2_PAYLOAD_AES_CCM_SIGN = 0x0105;

	/**
	 * nonce L1_target_addr2b，表示密钥数据透传设备接收位置 num tag=0x0104 nonce内容:1bytes:服务端/锁端
	 */
	//0x0104
	public static final int L2_PAYLOAD_TRANSPORT_ADDRESS_DEVICE_TYPE = 0x0104;
	/**
	 * parseCommand stores the first byte of tag 0x0104, masked to 0..255, in
	 * BleCommand.target_address; the three device types are 1, 2 and 3.
	 */
	public static final int L2_PAYLOAD_TRANSPORT_ADDRESS_DEVICE_TYPE_LOCK = 0x03;
	public static final int L2_PAYLOAD_TRANSPORT_ADDRESS_DEVICE_TYPE_APP = 0x02;
	public static final int L2_PAYLOAD_TRANSPORT_ADDRESS_DEVICE_TYPE_SERVICE = 0x01;


	/**
	 * AES-CCM功能 num tag:0x0110
	 * tlv value: [16 bytes unlock value][4 bytes nonce UTC time][8 bytes payload][16 bytes AES sign]
	 * unlock value: 每个设备的双向解锁值，AES-128 加密密钥。
	 * nonce UTC time：发送设备端的时间戳(1970年开始的UTC时间, 4 bytes)。  也用来当做nonce，每个nonce时刻只能使用一次(防止重复)。
	 * AES sign：只有 nonce UTC time 为有效值的情况下才进行AES验证。 包括 unlock value、nonce UTC time、payload、AES sign的长度 做AES签名。
	 */
	public static final int L2_PAYLOAD_NONCE_CCM_BLEKEY_UTC_TIME = 0x0110;


	/**
	 * The 0x0110 layout described above totals 16 + 4 + 8 + 16 = 44 bytes, and parseCommand stores
	 * the whole value as BleCommand.nonce whatever its length. Tags 0x010F and 0x0111 sit in the
	 * same two-byte range as the nonce tags.
	 */
	public static final int L2_PAYLOAD_ID2_SERVICE_START=0x010F;
	public static final int L2_PAYLOAD_OPEN_LOCK = 0x0111;

	// configrequest
	public static final int L2_CMD_KEY_CMD_ID_KEY = 0xdf; // 扩展协议用的cmd id key
	/**
	 * Values 0x2c, 0x2d, 0x2e and 0x36 (54) are matched against the first byte of the 0x0A entry.
	 * A match sends a command-134 reply to BleCmdIntelligentKeyInfoRet instead of
	 * BleCmdPostDeviceRet.
	 */
	public static final int BLE_CMD_INTELLIGENT_KEY_OTA = 0x36; // 透传智能密钥的OTA升级的cmd_id
	public static final int BLE_CMD_ADD_INTELLIGENT_KEY_GET_CHALLENGECODE = 0x2c; // 蓝牙密钥添加
	// 第一步获取挑战码
	public static final int BLE_CMD_ADD_INTELLIGENT_KEY_GET_DEVICE_INFO = 0x2d; // 蓝牙密钥添加第二步获取信息
	public static final int BLE_CMD_ADD_INTELLIGENT_KEY_SEND_BUF_KEY = 0x2e; // 蓝牙密钥添加第三步发送buf

	public static final int L2_CMD_KEY_LOCKED_STATUS = 0xcf; // 锁的眼用状态

	/**
	 * 0xfe is also L2_KEY_BLE_IR_DETECT_ONOFF further down, the same key under two names.
	 */
	public static final int L2_CMD_KEY_INFRARD_STATUS = 0xfe; // 红外状态、功能开关

	public static final int L2_CMD_KEY_CHAOTIC_PASSWORD = 0xf0; // 乱序密码[64bits+0~9]

	public static final int L2_CMD_KEY_OPEN_LOCK_TYPE = 244;

	public static final int L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MODEL = 0x20; 
	public static final int L2_CMD_REGISTER_DEVICE_KEY_DEVICE_MAC = 0x24; //  设备mac
	public static final int L2_CMD_REGISTER_DEVICE_KEY_DEVICE_SN = 0x23; //  设备sn
	/**
	 * 设备ZigBee地址，用于透传命令下去，转发的一些配置等
	 */
	public static final int L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_ADDRESS = 0x9c;
	/**
	 * 0x28 (40) and 0x29 recur below as L2_CMD_KEY_BlE_VERSION and L2_CMD_KEY_FINGERPRINT_VERSION.
	 */
	public static final int L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION = 0x28; // 门锁BleKey版本
	public static final int L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION = 0x29; // 门锁指纹版本
	public static final int L2_CMD_REGISTER_DEVICE_KEY_ZIGBEE_VERSION = 0x35; // Zigbee版本

	public static final int L2_CMD_REGISTER_DEVICE_KEY_APP_VERSION = 0x34; // APP版本

	public static final int L2_CMD_REGISTER_DEVICE_KEY_HARDWARE_VERSION = 0x33; // 门锁硬件版本

	/**
	 * 0x2e is also BLE_CMD_ADD_INTELLIGENT_KEY_SEND_BUF_KEY, but that one is a value of the
	 * BLE_CMD byte, not a map key.
	 */
	public static final int L2_CMD_REGISTER_DEVICE_KEY_PROTOCOL_VERSION = 0x2e; // 协议版本

	public static final int L2_CMD_REGISTER_DEVICE_KEY_HAS_SUPER = 67;
	public static final int L2_CMD_REGISTER_DEVICE_KEY_FACTORY_STATE = 126;
	public static final int L2_CMD_REGISTER_DEVICE_KEY_THIMBLE_STATUS = 205;

	//判断透传过来的蓝牙密钥是不是无效的
	public static final int L2_CMD_KEY_BLE_SIGN = 9;

	public static final int L2_CMD_KEY_CMD_ID = 0x82;
	
	/**
	 * 门锁信息类型
	 */
	public static final int L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_VERSION_STATUS = 0x0124; // 锁体固件版本、状态
	/**
	 * 0x0124 and 0x0125 are above 0xFF, so unlike most keys here they can't be held in a single
	 * byte.
	 */
	public static final int L2_CMD_REGISTER_DEVICE_KEY_LOCKBODY_SN = 0x0125; // 锁体SN

	public static final int L2_CMD_REGISTER_DEVICE_KEY_INSTALL_CODE = 0x90; 

	//

	// PAYLOAD
	public final static int L2_KEY_FINGERPRINT_ID = 0x49; // ID
	//
	public final static int L2_CMD_KEY_DIGEST = 0xbc; // D,16,用于透传载体与透传目标验证密钥正确性的数据
	/**
	 * Key 0xbd follows 0xbc, and each is described as a 16-byte check value.
	 */
	public final static int L2_CMD_KEY_SIGNATURE = 0xbd; // S,16,用于透传载体与透传目标验证密钥正确性的数据
	//
	public final static int L2_CMD_KEY_ENCRYPT_DATA = 8;// B[ ],加密数据、密钥
	//
	public final static int L2_CMD_KEY_TRANSKEY = 0x07; // 透传秘钥

	public final static int L2_CMD_KEY_BLE_CONN_TYPE = 247; // 蓝牙连接类型

	public final static int L2_CMD_KEY_OFFSET = 56;
	public final static int L2_CMD_KEY_LENGTH = 57;
	public final static int L2_CMD_KEY_BLE_ADD_SERVICE = 93;
	//
	public final static int L2_KEY_PASSWORD_ID_LIST_RESULT = 68;
	public final static int L2_KEY_FINGER_PRINT_ID_LIST_RESULT = 83; // 指纹ID列表
	public final static int L2_KEY_BLEKEY_ID_LIST_RESULT = 164;

	//
	public final static int L2_KEY_HISTROY = 114; // 历史记录

	public final static int L2_CMD_KEY_BACK_LIGHT_ADJUST = 0xE0;//背光灯调光
	public final static int L2_CMD_KEY_AUDIO_STATUS = 0xc0; // 音频状态
	public final static int L2_CMD_KEY_AUDIO_VOLUME = 0xc2; // 设备音量
	/**
	 * 0x11c, 0x11d and 0x121 to 0x123 are above 0xFF, like the lock-body keys.
	 */
	public final static int L2_CMD_KEY_BACK_IR_ENABLE = 0x11c; // 背板IR启动
	public final static int L2_CMD_KEY_METAL_TOUCH_ENABLE = 0x11d; // 机械触发指纹开关
	public final static int L2_CMD_KEY_SYS_SETTING_INFO = 0xc1; // 系统设定信息包
	public final static int L2_CMD_KEY_UNCLOSE_TIMEOUT = 0x121; // 开门未关超时时间
	public final static int L2_CMD_KEY_UNLATCH_TIMEOUT = 0x122; // 开门时间，开锁超时时间
	public final static int L2_CMD_KEY_WAKEUP_MODEL = 0x123; // 唤醒方式

    public final static int L2_CMD_KEY_BLE_CHALLENGE_RANDOM = 0xd2; // 蓝牙挑战随机数
	public final static int L2_CMD_KEY_NFC_ID_NUM = 0x11f; // NFC id

	public final static int L2_PAYLOAD_OPEN_DOOR_DIRCTION = 0x115;


	public final static int L2_KEY_SOURCE = 116; // 操作源，对应到flow_type
	public final static int L2_KEY_HISTORY_SYNCHRONIZE_RESULT = 113; // 历史记录同步结果
	public final static int L2_KEY_EVENTID = 117; // 操作数据定义
	public final static int L2_KEY_SOURCEID = 118; // 不同操作对应不同sourceid值

	public final static int L2_CMD_KEY_MEDIA_VERSION = 42;
	/**
	 * 40 equals 0x28, the value of L2_CMD_REGISTER_DEVICE_KEY_BLE_VERSION.
	 */
	public final static int L2_CMD_KEY_BlE_VERSION=40;

	/**
	 * ble升级模块
	 */
	public static final int  L2_CMD_KEY_BLE_OTA_TYPE=58;
	/**
	 * The BLE upgrade keys 58, 59, 62 and 63 are identical to the fingerprint upgrade keys below,
	 * so the key numbers alone don't tell the two upgrade kinds apart.
	 */
	public static final int  L2_CMD_KEY_BLE_OTA_VERSION=59;
	public static final int  L2_CMD_KEY_BLE_OTA_DATA_CRC=62;
	public static final int  L2_CMD_KEY_BLE_OTA_DATA_LENGTH=63;


	/**
	 * fp升级模块
	 */
	public static final int  L2_CMD_KEY_OTA_TYPE=58;
	public static final int  L2_CMD_KEY_OTA_VERSION=59;
	public static final int  L2_CMD_KEY_OTA_DATA_CRC=62;
	public static final int  L2_CMD_KEY_OTA_DATA_LENGTH=63;
	/**
	 * Raw data, 65, appears only in the fingerprint set.
	 */
	public static final int L2_CMD_KEY_OTA_RAW_DATA=65;

	public static final int L2_CMD_KEY_OTA_STATUS=91;

	public static final int L2_CMD_KEY_OTA_COUNT=0xd8;
	/////////////////////////////
	public final static int L2_KEY_PASSWORD_SYNCHRONIZE_RESULT = 71; // 密码同步结果


	/**
	 * 智能密钥
	 */
	public final static int L2_KEY_BLE_ID = 73;
	/**
	 * Results follow their service key by one: BLE key add 93 gives 94, and delete 95 gives 96.
	 */
	public final static int L2_KEY_BLE_ADD_SERVICE_RESULT = 94;
	public final static int L2_KEY_BLEKEY_ID_LIST_SYNC_SSERVICE=162;
	public static final int L2_KEY_BLEKEY_ID_LIST_SYNC_SSERVICE_RESULT = 163;
	public final static int L2_CMD_KEY_INTELLIGENT_KEY_DELETE_SERVICE = 95; // 智能密钥删除服务
	public static final int L2_KEY_BLE_DELETE_INTELLIGENT_KEY_SERVICE_RESULT = 96;


	/**
	 * 密码ID信息(列表)
	 */
	public final static int L2_KEY_PASSWORDS_RESULT = 72;
	/**
	 * Repeats 73, the value of L2_KEY_BLE_ID.
	 */
	public final static int L2_KEY_PWD_ID = 73;
	/**
	 * 是临时密码(列表)
	 */
	public final static int L2_KEY_PWD_IS_DEFAULT = 74;
	/**
	 * 密码状态
	 */
	public final static int L2_KEY_PWD_STATUS = 76;
	/**
	 * 添加权限列表
	 */
	public final static int L2_KEY_PERMISSION_RESULT = 75;

	/**
	 * 密码区域,由KEY10和Key11来界定begin,在begin和end区域里面各种密码
	 */
	public final static int L2_KEY_PWD_BEGIN = 77;
	/**
	 * Ends the password region one after L2_KEY_PWD_BEGIN, 77.
	 */
	public final static int L2_KEY_PWD_END = 78;
	/**
	 * 紧凑型密码：下发密码值（Key3-服务-密码添加）
	 */
	public final static int L2_CMD_KEY_PASSWORD_ADD_SERVICE = 85;
	/**
	 * 紧凑型密码：下发密码值（Key3-服务-密码删除）
	 */
	public final static int L2_CMD_KEY_PASSWORD_DELETE_SERVICE = 86; // 紧凑型密码：下发密码值（Key3-服务-密码删除）
	/**
	 * 指纹管理列表
	 */
	public final static int L2_CMD_KEY_FINGER_PRINT_ENROLL_STATUS = 84; // 指纹注册状态
	public final static int L2_CMD_KEY_FINGER_PRINT_DELETE_SERVICE = 81; // 指纹删除服务

	/**
	 * Fingerprint delete 81 pairs with result 82 in the same way that password add and delete, 85
	 * and 86, pair with results 87 and 88.
	 */
	public final static int L2_CMD_KEY_FINGER_PRINT_DELETE_SERVICE_RESULT = 82; // 指纹删除服务结果
	/**
	 * 指纹添加请求（指纹模式、持续时间、接收指纹录入完成）
	 */
	public final static int L2_CMD_KEY_FINGER_PRINT_ENROLL_STEP_NUM = 0x8e; // 接收指纹录入完成

	/**
	 * 0x8f (143) comes right after the enroll-step key 0x8e (142).
	 */
	public final static int L2_CMD_KEY_FINGER_PRINT_ENROLL_COUNT = 0x8f;  // 还需要按多少次

	//
	public final static int L2_KEY_LOCK_BIND_STEP_NUM = 0xac; // 锁绑定请求

	public static final int L2_KEY_VERSIONS_UPDATE = 47; // 升级盒子版本号
	/**
	 * The theme keys run 179 to 182 in a row.
	 */
	public static final int L2_KEY_THEMES_ID_LIST_RESULT = 179; // 主题id list
	public static final int L2_KEY_THEMES_SYNCHRONIZE_RESULT = 180; // 主题列表信息
	public static final int L2_KEY_THEME_SYNCHRONIZE_ITEM = 181; // 主题列表操作详细
	public static final int L2_KEY_THEME_ITEM_STATUS = 182; // 操作VersionStatus

	// 门锁告警回应

	public static final int L2_CMD_KEY_LOCAL_WARN_STATUS = 0xbf;
	public static final int L2_CMD_KEY_LOCAL_WARN_CHECK = 185;
	public static final int L2_FINGER_ERROE_RETRY_TIME = 0x116;

	/*****************************************************
	 * matrix
	 *******************************************************************/
	// NFC
	public static final int L2_NFC_CARD_ADD_SERVICE = 279; // nfc卡添加
	/**
	 * The NFC keys 279 to 282 and 286 are above 0xFF. Add and delete, 279 and 280, come two below
	 * their results, 281 and 282.
	 */
	public static final int L2_NFC_CARD_DELETE_SERVICE = 280; // nfc卡删除

	public static final int L2_NFC_CARD_ADD_RESULT = 281; // nfc卡添加结果
	public static final int L2_NFC_CARD_DELETE_RESULT = 282; // nfc卡删除结果
	public static final int L2_CMD_KEY_NFC_CARD_LIST = 286; // nfc卡id列表
	public static final int L2_CMD_KEY_NFC_CARD_CID = 0x11b; // nfc卡CID
	/*****************************************************
	 * matrix
	 *******************************************************************/


	public static final int L2_CMD_KEY_CHECK_BLE_BIND_TOKEN=110;



	public static final int L2_KEY_HISTORY_LOG_NUM_RESULT=241;
	/**
	 * matrix门锁信息类型
	 */
	public static final int L2_KEY_PASSWORD_LOCAL_INPUT_CNT=0xFD;

	/**
	 * 0x29 is also L2_CMD_REGISTER_DEVICE_KEY_FP_VERSION.
	 */
	public static final  int L2_CMD_KEY_FINGERPRINT_VERSION=0x29;
	/**
	 * 红外检测开关
	 */
	public static final int L2_KEY_BLE_IR_DETECT_ONOFF = 0xFE;

	/**
	 * 周期密码相关
	 */
	public static final int PERIOD_INFO = 217;
	/**
	 * The periodic-password keys run 217 to 222 in a row, with the context key at 214.
	 */
	public static final int REPEAT_TYPE = 218;
	public static final int START_HOUR = 219;
	public static final int STOP_HOUR = 220;
	public static final int REPEAT_PERIOD = 221;
	public static final int REPEAT_INTERVAL = 222;
	public static final int L2_CMD_KEY_PERIODICITY_PWD_CONTEXT = 214;


	//省电方案
	public static final int L2_CMD_KEY_LOCK_BLE_RSSI = 0xad;
}
