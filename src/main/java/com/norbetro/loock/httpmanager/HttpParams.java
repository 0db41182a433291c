/*
 * Holds the string keys used as request parameter names for the app's HTTP calls. Each field is a
 * public static final String initialised with a literal, so it is a compile-time constant that the
 * compiler copies into every class reading it, and changing a value needs those classes
 * recompiled. The class has no methods or state.
 */
package com.norbetro.loock.httpmanager;

public class HttpParams {

    public static final String REQUEST_PARAM_ACTION = "action";
    public static final String REQUEST_PARAM_USERID = "userid";
    public static final String REQUEST_PARAM_OSID = "osid";
    public static final String REQUEST_PARAM_OS = "os";
    public static final String REQUEST_PARAM_LAN = "lan";
    public static final String REQUEST_PARAM_TIME = "time";
    /**
     * Lower-case "sign", distinct from "Sign" in REQUEST_PARAM_ACEESS_SIGN, because Java string
     * equality is case-sensitive.
     */
    public static final String REQUEST_PARAM_SIGN = "sign";
    /**
     * "devid" and "DeviceID" in REQUEST_PARAM_DEVICE_ID are different keys, so a parameter written
     * under one is not found under the other.
     */
    public static final String REQUEST_PARAM_DEVID= "devid";
    public static final String REQUEST_PARAM_SSID = "ssid";
    public static final String REQUEST_PARAM_PUSHUSERID = "pushuserid";
    public static final String REQUEST_PARAM_PUSHCHANNELID = "pushchannelid";
    public static final String REQUEST_PARAM_BAIDU_APPID = "baidu_appid";
    public static final String REQUEST_PARAM_XIAOMI_APPID = "xiaomi_appid";
    public static final String REQUEST_PARAM_ALI_APPID = "ali_appid";
    public static final String REQUEST_PARAM_ALI_DEVICEID = "ali_deviceid";
    public static final String REQUEST_PARAM_AUTOUNLOCK = "auto_unlock";
    /**
     * "accessToken" differs from "AccessToken" in REQUEST_PARAM_ACEESS_TOKEN only by the case of
     * its first letter, so the two are separate keys.
     */
    public static final String REQUEST_PARAM_TOKEN= "accessToken";
    public static final String REQUEST_PARAM_SERVICE_ID = "serviceid";
    public static final String REQUEST_PARAM_DEVICE_MODEL = "model";
    public static final String REQUEST_PARAM_ALIAS = "alias";
    public static final String REQUEST_PARAM_NICKNAME = "nickname";
    public static final String REQUEST_PARAM_HEADIMAGE = "image";
    public static final String REQUEST_PARAM_MAC = "mac";
    public static final String REQUEST_PARAM_LAT = "lat";
    public static final String REQUEST_PARAM_DEVPOS = "pos";
    public static final String REQUEST_PARAM_LON = "lon";
    public static final String REQUEST_PARAM_BATTERY = "battery";
    public static final String REQUEST_PARAM_ADDRESS = "address";

    public static final String REQUEST_PARAM_DEVICE_ID= "DeviceID";
    public static final String REQUEST_PARAM_TYPE= "type";

    /**
     * "uuid" and "UUID" in REQUEST_PARAM_UUID_UP differ only in case and are separate keys.
     */
    public static final String REQUEST_PARAM_UUID = "uuid";
    /**注册UUID字段*/
    public static final String REQUEST_PARAM_UUID_UP = "UUID";
    public static final String REQUEST_PARAM_AT_HOME = "at_home";
    /**
     * "NewPassword" and "Password" in REQUEST_PARAM_PWD are separate keys, so both can appear in
     * one request.
     */
    public static final String REQUEST_PARAM_NEWPWD = "NewPassword";

    public static final String REQUEST_PARAM_OS_VERSION = "OsVersion";
    public static final String REQUEST_PARAM_FACTORYSTATE = "FactoryState";
    public static final String REQUEST_PARAM_REGIST_ID= "regist_id";

    public static final String REQUEST_PARAM_CENTER_UUID = "CenterUUID";

    public static final String REQUEST_PARAM_SN = "sn";

    public static final String REQUEST_PARAM_VIDEO_TIME = "video_time";
    public static final String REQUEST_PARAM_PWD = "Password";

    public static final String REQUEST_PARAM_REBIND_STATUS = "rebind_status";
    public static final String REQUEST_PARAM_ACEESS_TOKEN = "AccessToken";
    public static final String REQUEST_PARAM_ACEESS_SIGN = "Sign";

    public static final String REQUEST_PARAM_RADIUS = "radius";

    /**
     * A parameter key like the others despite lacking the PARAM part in its name.
     */
    public static final String REQUEST_PUSH_APP_VERSION = "app_version";
    public static final String REQUEST_PARAM_LIMIT = "limit";
    public static final String REQUEST_PARAM_OFFSET = "offset";
    public static final String REQUEST_PARAM_DETAIL = "detail";
    /**
     * Same value as REQUEST_PARAM_NICKNAME, so both constants write the same key, and a map filled
     * through both holds a single entry whose value is the one stored last.
     */
    public static final String REQUEST_PARAM_NICK_NAME = "nickname";
    public static final String REQUEST_PARAM_REMIND_TIME = "remind_time";
}
