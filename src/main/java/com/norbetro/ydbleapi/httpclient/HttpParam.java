/*
 * Holds, as public string constants, the keys for HTTP request parameters and for fields read from
 * server replies. Every constant is static final with a literal value, so the Java compiler
 * inlines it into each class that uses it, and changing a value means recompiling those classes
 * too. Several names share one string, so editing one constant's value can split keys that are now
 * equal while the others keep the old text. Keys are case-sensitive; most are lower snake case and
 * a few are capitalized.
 */
package com.norbetro.ydbleapi.httpclient;

public class HttpParam {
    public static final String REQUEST_PARAM_SIGN = "sign";
    /**
     * Holds the same string as REQUEST_PARAM_TIME and SERVER_RET_UTC_TIME, so all three resolve to
     * the key time.
     */
    public final static String REQUEST_PARAM_LASTTIME = "time";
    public final static String REQUEST_PARAM_TOKEN = "access_token";
    /**
     * Capitalized, like Ticket, Role, BLEIDs and AccessToken; a lower-case spelling would be a
     * different key.
     */
    public final static String REQUEST_PARAM_RANDSTR = "Randstr";
    public final static String REQUEST_PARAM_CHANNEL = "channel";
    public final static String REQUEST_PARAM_TICKET = "Ticket";
    public final static String REQUEST_PARAM_COUNTRY_CODE = "country_code";
    public static final String REQUEST_PARAM_PHONE = "phone";
    public final static String REQUEST_PARAM_PASSWORD = "password";
    public final static String REQUEST_PARAM_BLE_VERSION = "ble_version";
    public final static String REQUEST_PARAM_INSTALL_CODE = "install_code";
    public final static String REQUEST_PARAM_PROTOCOL_VERSION = "protocol_version";
    /**
     * Holds the same notify key as REQUEST_PARAM_NOTIFY, so either constant sends the identical
     * string.
     */
    public static final String QEQUEST_PARAM_NOTIFY = "notify";
    public final static String REQUEST_PARAM_HISTORY_EVENT = "events";
    public final static String REQUEST_PARAM_HISTORY_PAGE_COUNT = "count";
    public final static String REQUEST_PARAM_TIME = "time";
    public final static String REQUEST_PARAM_USERID = "userid";
    public final static String REQUEST_PARAM_PASSWORDS = "passwords";
    public final static String REQUEST_PARAM_PASSWORDID = "passwordid";
    public final static String REQUEST_PARAM_BLEIDS = "BLEIDs";
    public final static String REQUEST_PARAM_ACCCESS_TOKEN = "AccessToken";
    public final static String REQUEST_PARAM_NICKNAME = "nickname";
    /**
     * Spelled timestamp, which keeps it distinct from the several constants whose value is time.
     */
    public final static String SERVER_PARAM_TIMESTAMP = "timestamp";
    public static final String REQUEST_PARAM_NAME = "name";
    public static final String REQUEST_PARAM_ROLE = "Role";
    public static final String REQUEST_PARAM_HAS_SUPER = "has_super";
    public static final String REQUEST_PARAM_APP_VERSION = "app_version";
    public static final String REQUEST_PARAM_ZIGBEE_ADDRESS = "zigbee_addr";
    public static final String REQUEST_PARAM_ZIGBEE_VERSION = "zigbee_version";
    public static final String REQUEST_PARAM_DEVICE_SN = "sn";
    public static final String REQUEST_PARAM_DEVICE_MAC = "mac";
    public static final String REQUEST_PARAM_DEVICE_MODEL = "model";
    public static final String REQUEST_PARAM_IS_DEFAULT = "is_default";
    public static final String REQUEST_PARAM_PERMISSION = "permission";
    public static final String REQUEST_PARAM_FACTORY_STATE = "factory_state";
    public static final String REQUEST_PARAM_FPS = "fps";
    public static final String REQUEST_PARAM_FP_ID = "fp_id";
    public static final String REQUEST_PARAM_KEY = "key";
    public static final String REQUEST_PARAM_NOTIFY = "notify";
    /**
     * Uses the short key id, while REQUEST_PARAM_PASSWORDID and SERVER_RET_PASSWORDID both use
     * passwordid.
     */
    public static final String REQUEST_PARAM_PWD_ID = "id";


    public static final String REQUEST_PARAM_UUID = "uuid";
    /**
     * SERVER_PARAM_SERVICEID and SERVER_RET_SERVICE_ID both hold serviceid.
     */
    public final static String SERVER_PARAM_SERVICEID = "serviceid";
    public final static String SERVER_PARAM_HAS_DEVICE = "has_device";
    public static final String SERVER_RET_AES_SECRET = "secret";
    public static final String SERVER_RET_USERNAME = "username";
    public final static String SERVER_RET_SERVICE_ID = "serviceid";
    /**
     * Holds the same has_super string as REQUEST_PARAM_HAS_SUPER.
     */
    public static final String SERVER_RET_HAS_SUPER = "has_super";
    public static final String SERVER_RET_NONE_CENTER_DEVICE_PARENT = "GOD";
    public final static String REQUEST_PARAM_SLAVE_NAME = "slave_name";
    public final static String REQUEST_PARAM_SLAVE_NICK_NAME = "slave_nickname";
    /**
     * Despite its name, the key is userid, the same string as REQUEST_PARAM_USERID.
     */
    public final static String REQUEST_PARAM_UNBIND_SLAVE = "userid";
    public final static String REQUEST_PARAM_ACCEPTED = "is_accepted";
    public final static String SERVER_RET_PASSWORDID = "passwordid";
    public static final String REQUEST_PARAM_LOCK_EVENT_BEGIN = "begin";
    public static final String REQUEST_PARAM_LOCK_EVENT_END = "end";
    public static final String REQUEST_PARAM_LOCK_EVENT_LIMIT = "limit";
    public static final String REQUEST_PARAM_LOCK_EVENT_OFFSET = "offset";
    public static final String SERVER_RET_PASSWORDID_SYNC_TIME = "pwd_synchronize_time";
    public final static String SERVER_RET_UTC_TIME = "time";
    public static final String REQUEST_PARAM_NFC_CARD = "cards";
    /**
     * Holds the same uuid string as REQUEST_PARAM_UUID.
     */
    public static final String SERVER_RET_UUID = "uuid";
    /**
     * HttpUrl declares a constant with the same name and a different value, so the class that
     * qualifies the reference decides which string is used.
     */
    public static final String METHOD_ADD_BLE_TOKEN = "add_ble_token";
    public static final String REQUEST_PARAM_HARDWARE_VERSION = "hardware_version";
    public static final String REQUEST_PARAM_LOCKBODY_VERSION = "lock_body_version";
    public static final String REQUEST_PARAM_LOCKBODY_SN = "lock_body_sn";
    public static final String REQUEST_PARAM_FP_VERSION = "fp_version";
    public static final String REQUEST_PARAM_BATTERY = "battery";


    public static final String REQUEST_PARAM_BIND_STATE= "state";
    public static final String REQUEST_REBIND = "rebind";
    public static final String REQUEST_PARAM_THIMBLE_STATUS= "thimble_status";
}
