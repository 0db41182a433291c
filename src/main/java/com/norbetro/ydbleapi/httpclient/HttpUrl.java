/*
 * Holds the base server addresses and the relative endpoint paths for the HTTP client. The three
 * base URLs are non-final statics, so any code can reassign them at runtime and every later read
 * sees the new host, while the final path constants are inlined into callers when compiled. Paths
 * fall into families with different prefixes, such as /api/lock/v1, appapi/v1, v1 and
 * gatewaylessbleapi, and some start with a slash while others do not. The base a path is paired
 * with, and the way the two are joined, decide whether the result has a missing or a doubled
 * slash.
 */
package com.norbetro.ydbleapi.httpclient;

public class HttpUrl {
    /**
     * Has no trailing slash. Joined by plain concatenation with a path such as
     * v1/user_device_info, the host and path would run together, while a slash-led path such as
     * /api/v1/server_time gives a well-formed URL.
     */
    public static String SERVER_URL = "https://device-server-2c.example";
    /**
     * Names port 443, the HTTPS default, and ends with a slash, so a slash-led path concatenated
     * onto it would produce a double slash.
     */
    public static String SERVER_URL_PASSPORT = "https://passport.example:443/";
    /**
     * Uses plain http rather than https, on a non-default port, and also ends with a slash.
     */
    public static String SERVER_URL_SAAS = "http://saastest.example:9188/";

    /******** 获取ticket *************/
    public static final String METHOD_CHECK_ACCESS_TOKEN = "check_accesstoken";

    /************ duduo pwd***************/
    public final static String METHOD_GET_PASSWORDS_FROM_SERVER = "v1/fetch_passwords";
    /**
     * Named almost like METHOD_UPLOAD_PWD_LIST_TO_SERVER, yet its path differs both in prefix and
     * in password versus pwd, so the two reach different endpoints.
     */
    public final static String METHOD_UPLOAD_PWD_LIST_2_SERVER = "appapi/v1/password/operations/synchronize";

    /************ blekey***************/
    public final static String METHOD_REGISTER_FINISH = "v1/register_finish";
    public static final String METHOD_AUTHEN_BLE_ROLE = "appapi/v1/ble/user";
    public static final String METHOD_GET_BLE_LIST_FROM_SERVER = "appapi/v1/relation/list";
    public static final String METHOD_SEND_NEW_PASSWORD = "v1/add_password_without_center";
    /**
     * Starts with a slash, unlike most of the bare appapi and v1 paths around it.
     */
    public static final String METHOD_SYNC_TO_SERVER_LOCK_VERSION = "/api/lock/v1/lock/versions";
    public static final String METHOD_UPLOAD_PWD_LIST_TO_SERVER = "/api/lock/v1/pwd/operations/synchronize";
    public static final String METHOD_CHECK_USER_EXIST = "v1/check_target_user_exist";
    public static final String METHOD_UNBIND_SLAVE = "appapi/v1/relation/operations/unbind_slave";
    public static final String METHOD_FORCE_DELETE_PWD = "v1/delete_password";
    public static final String METHOD_GET_LOCK_PWD_HISTORY_INFO ="v1/get_lock_envents";
    public static final String METHOD_LOCK_BLE_USER_LOCK = "/api/lock/v1/gatewayless_lock/user_lock";
    public static final String METHOD_GET_VERIFY_TOKEN = "appapi/v1/ble/dark_bind_state";
    /**
     * Has the same operations/reset_token suffix as METHOD_LOCK_RESET_BLE_TOKEN, but under appapi
     * instead of /api/lock.
     */
    public static final String METHOD_RESET_BLE_TOKEN = "appapi/v1/ble/operations/reset_token";

    /************power  ***************/
    public final static String METHOD_UPLOAD_BATTERY = "appapi/v1/device/battery";

    /**
     * The begin, synchronize and end history paths here repeat under /api/lock/v1 further down;
     * the two sets differ only in prefix.
     */
    public final static String METHOD_GET_HISTORY_LATEST_TIME_STAMP = "appapi/v1/history/operations/synchronization_begin";
    public final static String METHOD_UPLOAD_HISTORY = "appapi/v1/history/operations/synchronize";
    public final static String METHOD_INFORM_UPLOAD_HISTORY_COMPLETE = "appapi/v1/history/operations/synchronization_end";
    public final static String METHOD_POST_SYNCHRONIZE_NFCCARD = "/api/lock/v1/card/operations/synchronize";


    public final static String METHOD_USER_DEVICE_INFO = "v1/user_device_info";
    public final static String METHOD_USER_DEVICE_LIST = "v1/user_device_list";

    /**
     * Battery upload under /api/lock, separate from METHOD_UPLOAD_BATTERY, which uses
     * appapi/v1/device/battery.
     */
    public static final String METHOD_2C_UPLOAD_BATTERY = "/api/lock/v1/battery";        //上报设备电量  2C

    //>>  有关蓝牙重构的网络
    public final static String METHOD_GET_SERVER_TIME = "/api/v1/server_time";
    public final static String METHOD_LOCK_GET_BLE_TOKEN = "/api/lock/v1/ble/token";
    public final static String METHOD_LOCK_GET_TRANSKEY = "/api/lock/v1/ble/trans_secret";
    public final static String METHOD_LOCK_UPDATE_USED_STATE = "/api/lock/v1/ble/used_state";
    public final static String METHOD_LOCK_RESET_BLE_TOKEN = "/api/lock/v1/ble/operations/reset_token";

    public final static String METHOD_GET_DEVICE_INFO = "/api/lock/v1/info";   //获取设备信息  蓝牙和网络使用同一个uri

    public final static String METHOD_GET_GETNFCCARDLIST = "/api/lock/v1/card";   //获取nfc卡列表 蓝牙和网络使用同一个uri
    public static final String METHOD_PUT_UPDATE_NFC_NICKNAME = "/api/card/v1/nickname";//修改卡昵称

    /**
     * Ends with a slash, unlike most paths, so any text appended to it becomes a further path
     * segment.
     */
    public final static String METHOD_GET_PWD_LIST_FROM_SERVER = "/api/lock/v1/pwd/";  //在线获取密码列表
    public final static String METHOD_GET_FP_LIST_FROM_SERVER = "/api/lock/v1/fp/";  //在线获取指纹列表
    public final static String METHOD_LOCK_ADD_PWD = "/api/lock/v1/pwd/operations/add";  //添加密码在线
    public final static String METHOD_LOCK_DELETE_PWD = "/api/lock/v1/pwd/operations/delete";  //删除密码在线
    public final static String METHOD_LOCK_ADD_PWD_CHECK = "/api/lock/v1/pwd/operations/check";  //是否能继续添加
    public final static String METHOD_LOCK_SYNC_FP = "/api/lock/v1/fp/operations/synchronize";  //同步指纹
    public final static String METHOD_DELETE_FP= "/api/lock/v1/fp/operations/delete";  //删除指纹

    public final static String METHOD_LOCK_GATEWAYLESS_LOCK = "/api/lock/v1/gatewayless_lock";  //添加/删除

    public final static String METHOD_PUT_LOCK_RESET = "/api/lock/v1/reset";  //恢复出厂设置
    public final static String METHOD_LOCK_UPLOAD_HISTORY = "/api/lock/v1/history/operations/synchronize";  //上传历史记录
    public final static String METHOD_GET_LOCK_HISTORY_LATEST_TIME_STAMP = "/api/lock/v1/history/operations/synchronization_begin";  //获取历史记录latest time stamp
    public final static String METHOD_LOCK_INFORM_UPLOAD_HISTORY_COMPLETE = "/api/lock/v1/history/operations/synchronization_end";  //上传历史记录结束

    /**
     * The same register_state ending also appears under appapi in
     * METHOD_POST_GATEWAYLESSBLEAPI_DEVICE_REGISTER_OK.
     */
    public final static String METHOD_LOCK_REGISTER_STATE = "/api/lock/v1/gatewayless_lock/register_state";
    public final static String METHOD_LOCK_REGISTER_CHECK = "/api/lock/v1/operations/register_check";   //绑定前检查
    public final static String METHOD_LOCK_REGISTER = "/api/lock/v1/operations/register";  //绑定
    public final static String METHOD_LOCK_REGISTER_FINISH = "/api/lock/v1/operations/register_finish";  //绑定完成
    public final static String METHOD_LOCK_UNBIND_DEVICE = "/api/lock/v1/operations/unbind_device";  //解绑
    public final static String METHOD_LOCK_USER_DEVICE = "/api/lock/v1/user_device"; //获取绑定情况
    public final static String METHOD_GET_DEVICE_CHANNEL  = "/api/v1/device/channel"; //获取设备机型

    public final static String METHOD_POST_APP_PASSTHROUGH  = "/api/lock/v1/passThrough"; //app透传

    public final static String METHOD_GET_CRYPT_SECRET = "/api/v1/crypt_secret";
    /**
     * The gatewayless register check, which is distinct from METHOD_LOCK_REGISTER_CHECK at
     * /api/lock/v1/operations/register_check.
     */
    public final static String METHOD_GET_APP_GATEWAYLESS_LOCK_REGISTER_CHECK = "/api/lock/v1/gatewayless_lock/register_check";


    //<< 以上为蓝牙重构的网络

    /************ 智能钥匙 ***************/
    public final static String METHOD_PUT_INTELLIGENT_KEY_REGISTER = "/api/blekey/v1/register";
    public final static String METHOD_PUT_INTELLIGENT_KEY_REGISTER_FINISH = "/api/blekey/v1/register_finish";
    public final static String METHOD_PUT_INTELLIGENT_KEY_BIND_USER = "/api/blekey/v1/bind_user";



    /************ new fan ***************/
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_REGISTER_DEVICE4C = "gatewaylessbleapi/register_device";//绑定开始
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_REGISTER_FINISH = "gatewaylessbleapi/register_finish";//绑定结束
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_FETCH_TRANS_SECRET = "gatewaylessbleapi/fetch_trans_secret"; //获取秘钥
    /**
     * Begins with v1/, while the three gatewaylessbleapi paths above it have no version prefix.
     */
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_BIND_USER_DEVICE = "v1/gatewaylessbleapi/bind_user_device"; //绑定用户
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_SYNCHRONIZE_BLE_IDS = "v1/gatewaylessbleapi/synchronize_ble_ids"; //同步蓝牙ID

    /************ new dduo ***************/
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_REGISTER_DEVICE = "appapi/v1/device/gatewayless_lock";//绑定开始
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_DEVICE_REGISTER_OK = "appapi/v1/device/gatewayless_lock/register_state";//绑定结束
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_UPDATE_BLE_USED_STATE = "appapi/v1/ble/used_state";
    /**
     * Shares its name with HttpParam.METHOD_ADD_BLE_TOKEN but holds a path, not a key. With both
     * statically imported, the simple name is ambiguous and any reference to it fails to compile.
     */
    public final static String METHOD_ADD_BLE_TOKEN = "appapi/v1/ble/token";//重新生成token
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_FETCH_TRANSKEY = "appapi/v1/ble/trans_secret";//获取透传秘钥
    /**
     * Nests v1 twice and has no leading slash, so it differs from METHOD_GET_SERVER_TIME, which is
     * /api/v1/server_time.
     */
    public final static String METHOD_POST_GATEWAYLESSBLEAPI_FETCH_SERVER_TIME = "v1/appapi/v1/server_time";//获取服务器时间



}
