/*
 * Gathers the integer codes and string keys that other SDK code compares against, as static
 * members of one class with no methods. Result codes fill 5000 to 5020 and progress codes fill
 * 6000 to 6052, each number used exactly once, so a new code would take 5021 or 6053. Mode numbers
 * 0 to 33 are likewise each taken once, though they are declared out of numeric order. The string
 * members hold UUID text for BLE services, key names, file names and storage keys, where the exact
 * spelling is what matters.
 */
package com.norbetro.ydbleapi.bean;

/**
 * Holds the SDK's shared numeric codes and string keys. Results use the 5000 band and progress
 * events the 6000 band. Operation modes run from 0 to 33 and OTA command ids sit in the 1300s.
 * These are compared by value, so changing a number changes what any stored or received value
 * means.
 */
public class Constants {
    /**
     * Like every code from 5001 to 5018 except 5012, this is a plain static field, not a final
     * constant. Its value is read at run time, it cannot be used as a switch case label, and an
     * assignment anywhere would change it for every reader. It is declared first, though 5016
     * falls numerically between 5015 and 5017.
     */
    public static int  YD_BLE_ERROR_ANOTHER_LOGIN=5016;



    /**
     * 5001 to 5005 run in order here, 5017 and 5018 follow them out of order, and 5006 onward
     * resumes below.
     */
    public static int  YD_BLE_ERROR_CODE_COMMON_ERROR=5001;
    public static int  YD_BLE_ERROR_CODE_TIME_ERROR=5002;
    public static int  YD_BLE_ERROR_CODE_TIMESTAMP_ERROR=5003;
    public static int  YD_BLE_ERROR_CODE_TOKEN_ERROR=5004;
    public static int  YD_BLE_ERROR_CODE_BLE_DEVICE_NOT_FOUND=5005;
    public static int  YD_BLE_ERROR_USER_NOT_EXIST=5017;
    public static int  YD_BLE_ERROR_TIME_FAILD=5018;


    public static int YD_BLE_ERROR_CODE_TOKEN_NOT_EXIST=5006;
    public static int YD_BLE_ERROR_CODE_BLE_UUID_MATCH_SUCCESS=5007;
    public static int YD_BLE_ERROR_CODE_BLE_UUID_MATCH_FAILED=5008;
    public static int YD_BLE_ERROR_CODE_OPEN_LOCK_SUCCESS=5009;
    public static int YD_BLE_ERROR_CODE_ALREADY_CONNECTED=5010;
    public static int YD_BLE_ERROR_CODE_DEVICE_OCCUPIED=5011;
    public static int YD_BLE_ERROR_CODE_SYN_HISTORY_FAILED=5013;
    /**
     * This is the only final member among 5001 to 5018, and it is declared after 5013 although it
     * is numerically lower.
     */
    public final static int YD_BLE_ERROR_CODE_SYN_PWD_LIST_FAILED=5012;
    public static int YD_BLE_ERROR_CODE_ACCESS_TOKEN_INVALID=5014;
    public static int YD_BLE_ERROR_CODE_UNSUPPORTED_BLE=5015;
    /**配置门锁失败**/
    public final static int YD_BLE_ERROR_CONFIG_FAILED=5019;
    /**配置门锁成功**/
    public final static int YD_BLE_ERROR_CONFIG_SUCCESS=5020;

    /**
     * 成功返回码
     */
    public final static int YD_BLE_ERROR_CODE_SUCCESS=5000;


    /**
     * Despite the ERROR_CODE prefix, these two sit in the progress band. 6010 fills the gap
     * between the bind codes 6009 and 6011, and 6029 fills the gap between 6028 and 6030, so the
     * 6000 series has no holes.
     */
    public final static int YD_BLE_ERROR_CODE_SYN_HISTORY_SUCCESS=6010;
    public final static int YD_BLE_ERROR_CODE_UPLOAD_HISTORY_FAILED=6029;
    /**
     * 连接开始
     */
    public final static int YD_BLE_PROGRESS_CODE_CONNETCT=6000;
    /**
     * 连接失败
     */
    public final static int YD_BLE_PROGRESS_CODE_CONNETCT_FAILED=6001;
    /**
     * 连接成功
     */
    public final static int YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS=6002;
    /**
     * 断开连接
     */
    public final static int YD_BLE_PROGRESS_CODE_DISCONNETCT=6003;
    /**
     * 匹配识别码成功
     */
    public final static int YD_BLE_PROGRESS_CODE_REGIST_SUCCESS=6004;
    /**
     * 匹配识别码失败
     */
    public final static int YD_BLE_PROGRESS_CODE_REGIST_FAILED=6005;
    /**
     * 配置门锁成功
     */
    public final static int YD_BLE_PROGRESS_CODE_CONFIG_SUCCESS=6006;
    /**
     * 配置门锁失败
     */
    public final static int YD_BLE_PROGRESS_CODE_CONFIG_FAILED=6007;
    /**
     * 绑定成功
     */
    public final static int YD_BLE_PROGRESS_CODE_BIND_SUCCESS=6008;
    /**
     * 绑定失败
     */
    public final static int YD_BLE_PROGRESS_CODE_BIND_FAILED=6009;

    /**
     * 查询超级用户成功.
     */
    public final static int YD_BLE_PROGRESS_CODE_CHECK_HAS_SUPER=6011;
    /**
     * 输入密码前添加时间
     */
    public final static int YD_BLE_PROGRESS_CODE_INPUT_PWD_TIME=6012;
    /**
     * 输入密码成功
     */
    public final static int YD_BLE_PROGRESS_CODE_INPUT_PWD_PASS=6013;

    /**
     * 设置密码步骤
     */
    public final static int YD_BLE_PROGRESS_CODE_SET_OWNER_PWD=6014;
    /**
     * 有网关绑定步骤
     */
    public final static int YD_BLE_PROGRESS_CODE_WITH_GATEWAY_BIND_STEP=6015;
    /**
     * 无网关绑定步骤
     */
    public final static int YD_BLE_PROGRESS_CODE_WITHOUT_GATEWAY_BIND_STEP=6016;

    /**
     * 添加指纹步骤
     */
    public final static int YD_BLE_PROGRESS_CODE_ADD_FP_STEP=6017;
    /**
     * Consecutive numbers pair success with failure here. The same pattern is used for passwords
     * (6021/6022), for deletions (6024 to 6027) and for NFC cards (6044 to 6051).
     */
    public final static int YD_BLE_PROGRESS_CODE_ADD_FP_SUCCESS=6018;
    public final static int YD_BLE_PROGRESS_CODE_ADD_FP_FAIL=6019;
    /**
     * 同步指纹列表
     */
    public final static int YD_BLE_PROGRESS_CODE_SYNC_FP_LIST=6020;

    /**
     * 添加密码
     */
    public final static int YD_BLE_PROGRESS_CODE_ADD_PWD_SUCCESS=6021;
    public final static int YD_BLE_PROGRESS_CODE_ADD_PWD_FAIL=6022;

    /**
     * 6023 breaks the run of success/fail pairs, so the delete pairs that follow start on even
     * numbers (6024, 6026).
     */
    public final static int YD_BLE_PROGRESS_CODE_TRANSKEY_ERROR=6023;
    public final static int YD_BLE_PROGRESS_CODE_DELETE_PWD_SUCCESS=6024;
    public final static int YD_BLE_PROGRESS_CODE_DELETE_PWD_FAIL=6025;
    public final static int YD_BLE_PROGRESS_CODE_DELETE_FP_SUCCESS=6026;
    public final static int YD_BLE_PROGRESS_CODE_DELETE_FP_FAIL=6027;
    public final static int YD_BLE_PROGRESS_CODE_SEND_BLEKEY_SUCESS=6028;
    public final static int YD_BLE_PROGRESS_CODE_CAN_SEND_COMMAND=6030;
    /**
     * 蓝牙钥匙已经被绑定了
     */
    public final static int YD_BLE_PROGRESS_CODE_INTELLIGENT_KEY_HAS_BIND=6031;
    /**
     * 同步蓝牙钥匙的密码完成了
     */
    public final static int YD_BLE_PROGRESS_CODE_SEND_KEY_BUF_SUCCESS=6032;
    /**
     * 同步完成LockBuf的密码.
     */
    public final static int YD_BLE_PROGRESS_CODE_SEND_LOCK_BUF_SUCCESS=6033;
    /**
     * 删除蓝牙钥匙从门锁所有信息
     */
    public final static int YD_BLE_PROGRESS_CODE_DELETE_INTELLIGENT_KEY_SUCCESS=6034;
    /**
     * 连接门锁超时.
     */
    public final static int YD_BLE_PROGRESS_CODE_SEND_LOCK_BUF_CONNECT_TIMEOUT=6035;
    /**
     * 核对通道信息步骤
     */
    public final static int YD_BLE_PROGRESS_BIND_CHECK_CHANNEL=6036;

    /**
     * 6037 has no matching failure code, because the next number, 6038, belongs to the back-lock
     * setting.
     */
    public final static int YD_BLE_PROGRESS_CODE_ADD_INTELLIGENT_ALL_SUCCESS=6037;
    /**
     * 设置后台锁错误
     */
    public final static int YD_BLE_PROGRESS_CODE_SET_BACK_LOCK_FAIL=6038;

    /**
     * 检查门锁信息.
     */
    public final static int YD_BLE_PROGRESS_CODE_BIND_CHECK_LOCK_INFO=6039;
    /**
     * 6039 is the check step itself and 6040/6041 are its outcomes. The names are spelled BIN and
     * SUCESS, so references must use that spelling.
     */
    public final static int YD_BLE_PROGRESS_CODE_BIN_CHECK_LOCK_INFO_SUCESS=6040;
    public final static int YD_BLE_PROGRESS_CODE_BIN_CHECK_LOCK_INFO_FAIL=6041;
    /**
     * 6042, 6043 and 6052 are failure-only codes with no paired success number.
     */
    public final static int YD_BLE_PROGRESS_CODE_SET_BACK_IR_CAT_ENABLE_FAIL=6042;
    public final static int YD_BLE_PROGRESS_CODE_SET_METAL_TOUCH_ENABLE_FAIL=6043;
    /**
     * 同步NFC卡成功
     */
    public final static int YD_BLE_PROGRESS_CODE_SYNC_NFCCARD_SUCESS=6044;
    /**
     * 同步NFC卡失败
     */
    public final static int YD_BLE_PROGRESS_CODE_SYNC_NFCCARD_FAIL=6045;
    /**
     * 添加NFC卡到锁里面成功.
     */
    public final static int YD_BLE_PROGRESS_CODE_ADD_NFCCARD_TOLOOCK_SUCESS=6046;
    /**
     * 添加NFC卡到锁里面失败.
     */
    public final static int YD_BLE_PROGRESS_CODE_ADD_NFCCARD_TOLOOCK_FAIL=6047;
    /**
     * 获取NFC卡列表成功
     */
    public final static int YD_BLE_PROGRESS_CODE_GET_NFCCARD_LIST_SUCESS=6048;
    /**
     * 获取NFC卡列表失败
     */
    public final static int YD_BLE_PROGRESS_CODE_GET_NFCCARD_LIST_FAIL=6049;
    /**
     * The delete pair reuses the TOLOOCK spelling of the add pair above, and 6050 and 6051 close
     * the NFC run that starts at 6044.
     */
    public final static int YD_BLE_PROGRESS_CODE_DEL_NFCCARD_TOLOOCK_SUCESS=6050;
    public final static int YD_BLE_PROGRESS_CODE_DEL_NFCCARD_TOLOOCK_FAIL=6051;
    public final static int YD_BLE_PROGRESS_CODE_SET_WAKEUP_MODEL_FAIL=6052;



    /**
     * Mode numbers lie below both code bands, so a mode never shares a value with a result or
     * progress code. 0 is also what an unassigned int field holds. Value 13 in this run is named
     * with a CONNECT_TYPE prefix but is part of the same sequence.
     */
    public static final int YD_BLE_MODE_DEFAULT = 0;
    public static final int YD_BLE_MODE_UNLOCK = 1;
    public static final int YD_BLE_MODE_CONFIG = 2;
    public static final int YD_BLE_MODE_MANAGER_PWD_UPLOAD = 3;
    public static final int YD_BLE_MODE_MANAGER_PWD_ADD = 4;
    public static final int YD_BLE_MODE_MANAGER_PWD_DELETE = 5;
    public static final int YD_BLE_MODE_SYNC_HISTORY = 6;
    public static final int YD_BLE_MODE_BIND_WITHOUT_GATEWAY = 7;
    public static final int YD_BLE_MODE_BIND_WITH_GATEWAY = 8;
    public static final int YD_BLE_MODE_ADJUST_RSSI = 9;
    /**
     * 更新蓝牙钥匙列表
     */
    public static final int YD_BLE_MODE_UPDATE_BLE_KEY_LIST_OF_LOCK = 10;
    /**
     * 获取电池电量.
     */
    public static final int YD_BLE_MODE_GET_BATTERY = 11;
    /**
     * 无感绑定蓝牙钥匙.
     */
    public static final int YD_BLE_MODE_SILENCE_BIND = 12;
    /**
     * 验证红外开关.
     */
    public static final int CONNECT_TYPE_IR_DETECT_ON_OFF= 13;
    /**
     * 同步指纹列表.
     */
    public static final int YD_BLE_MODE_MANAGER_FP_UPLOAD = 14;
    /**
     * 添加指纹.
     */
    public static final int YD_BLE_MODE_MANAGER_FP_ADD = 15;
    /**
     * 删除指纹.
     */
    public static final int YD_BLE_MODE_MANAGER_FP_DELETE = 16;
    /**
     * 连接门锁.
     */
    public static final int YD_BLE_MODE_CONNECT_LOCK = 17;
    /**
     * 设置音量.
     */
    public static final int YD_BLE_MODE_SET_VOICE_SIZE = 18;
    /**
     *获取门锁的信息.
     */
    public static final int YD_BLE_MODE_GET_LOCK_INFO = 19;
    /**
     * 添加蓝牙钥匙.
     */
    public static final int YD_BLE_MODE_ADD_INTELLIGENT_KEY = 20;

    /**
     * 发送蓝牙钥匙信息到门锁.
     */
    public static final int YD_BLE_MODE_ADD_INTELLIGENT_KEY_TO_LOCK = 21;
    /**
     * 删除蓝牙钥匙从门锁
     */
    public static final int YD_BLE_MODE_DELETE_INTELLIGENT_KEY_FROM_LOCK = 22;
    /**
     * 23 is followed in the source by 33, and 24 to 32 come after it. Every value from 0 to 33
     * appears once, so the next free mode is 34.
     */
    public static final int YD_BLE_MODE_GET_LOCK_VERSION_INFO = 23;
    public static final int YD_BLE_MODE_ADD_PERIODICITY_PWD = 33;

    /**
     * These modes share their names with the OTA command ids below, but the two sets are separate
     * integers with no arithmetic link (24 against 1310, 25 against 1301).
     */
    public static final int YD_BLE_MODE_PREPARE_OTA = 24;
    public static final int YD_BLE_MODE_START_OTA = 25;
    public static final int YD_BLE_MODE_TRANS_OTA_DATA = 26;
    public static final int YD_BLE_MODE_END_OTA = 27;

    public static final int YD_BLE_MODE_SYNC_LOCK_THEMES = 28;
    public static final int YD_BLE_MODE_SET_LOCK_WARNNUM = 29;
    /**
     * 添加NFC卡.
     */
    public static final int YD_BLE_MODE_ADD_NFC = 30;
    public static final int YD_BLE_MODE_DELETE_NFC = 31;
    /**
     * 设置锁报警时间
     */
    public static final int YD_BLE_MODE_SET_LOCK_WARNTIME = 32;

    /**
     * The ids are not numbered in the order their names suggest. Prepare is 1310, higher than
     * start 1301, transfer 1302, end 1303 and file finish 1306, and 1304, 1305 and 1307 to 1309
     * are not defined here.
     */
    public static final int BLE_CMD_ID_KEY_START_OTA = 1301;
    public static final int BLE_CMD_ID_KEY_TRANS_OTA_DATA = 1302;
    public static final int BLE_CMD_ID_KEY_END_OTA = 1303;
    public static final int BLE_CMD_ID_KEY_FILE_FINISH = 1306;
    public static final int BLE_CMD_ID_KEY_PREPARE_OTA = 1310;

    /**
     * These are the text form of 128-bit UUIDs. The service, TX and RX values differ only in the
     * last digit of the first group (0001, 0002, 0003), so a slip there swaps which characteristic
     * is addressed.
     */
    public static final String UART_RX_UUID_STR = "6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String UART_TX_UUID_STR = "6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String UART_UUID_STR = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    /**
     * This is the standard 16-bit Device Information service 0x180A, written in full on the
     * Bluetooth base UUID. The client characteristic configuration descriptor below uses the same
     * base with 0x2902.
     */
    public static final String DEVICE_INFORMATION_UUID_STR="0000180a-0000-1000-8000-00805f9b34fb";
    /**
     * This second group has its own ids. The service ends in cb7, RX in cb8 and TX in cba, so here
     * RX numbers lower than TX, the reverse of the group above.
     */
    public static final String INTELLIGENT_KEY_UART_UUID_STR="0783b03e-8535-b5a0-7140-a304d2495cb7";
    public static final String INTELLIGENT_KEY_UART_TX_UUID_STR="0783b03e-8535-b5a0-7140-a304d2495cba";
    public static final String INTELLIGENT_KEY_UART_RX_UUID_STR="0783b03e-8535-b5a0-7140-a304d2495cb8";
    public final static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /***门锁加密协议类型**/
    public static final String LOOCK_LOCK_ENCRYPT_PROTOCOL="protocol_type";
    /**
     * These are key strings. Renaming the Java constant keeps behaviour, but changing the string
     * text changes which entry is written or read.
     */
    public static final String LOOCK_LOCK_SN="sn";
    public static final String LOOCK_LOCK_TRANSKEY="transkey";
    public static final String LOOCK_LOCK_MAC="mac";
    public static final String LOOCK_CRYPT_SECRET="loock_crypt_secret";


    /**
     * Model identifier strings: three begin with PFPL and one with TFPL. The Java names do not
     * carry these values, so look a model up by its string.
     */
    public static final String LOCK_TESLA_MODEL="PFPL905";
    public static final String LOCK_P3_MODEL="PFPL803";
    public static final String LOCK_F4_MODEL="PFPL802";

    public static final String LOCK_CHEVY_MODEL="TFPL801";


    /**
     * File names are kept exactly as spelled, including fingprint.data. A changed name would no
     * longer match files already written under the old one.
     */
    public static final String FILE_BLEKEY_DATA="blekey.data";
    public static final String FILE_NFC_CARD_DATA="nfccard.data";
    public static final String FILE_FINGER_PRINT_DATA="fingprint.data";
    public static final String FILE_BLUE_ADDRESS_NAME="blueAddress.data";
    /**
     * Unlike the FILE_ constants, this one lacks the prefix and has a mixed-case name, but it is
     * one more .data file name.
     */
    public static final String BlUETOOTH_DEVICE_DATA="otherbluetooth.data";

    /**********指纹密码本地最后时间*************/
    public static final String SP_PWD_LOCAL_LAST_TIME="pwd_local_last_time";
    /**
     * Passwords and fingerprints each keep a local and a server timestamp under separate keys. The
     * fingerprint local key begins with pfp_, while its server key begins with fp_.
     */
    public static final String SP_PWD_SERVER_LAST_TIME="pwd_server_last_time";
    public static final String SP_FP_LOCAL_LAST_TIME="pfp_local_last_time";
    public static final String SP_FP_SERVER_LAST_TIME="fp_server_last_time";
    public static final String SP_SYNC_UTC_TIME="sp_sync_utc_time";


    /**
     * The SP_FP_ prefix covers password keys too. Only the string value shows whether a key is for
     * adding passwords, deleting passwords or deleting fingerprints.
     */
    public static final String SP_FP_ADD_PWD_REFRESH_TIME="add_pwd_refresh_time";
    public static final String SP_FP_DELETE_PWD_REFRESH_TIME="delete_pwd_refresh_time";
    public static final String SP_FP_DELETE_FP_REFRESH_TIME="delete_fp_refresh_time";
}
