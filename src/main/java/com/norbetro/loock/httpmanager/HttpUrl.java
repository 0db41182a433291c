/*
 * Collects server base addresses and endpoint paths for the app's HTTP calls, kept apart so that a
 * full address is formed by joining a base to a path, as LOOCK_TRYOUT_SERVER_URL does when the
 * class is initialised. Fields declared final and set from literals are compile-time constants
 * copied into callers, while the non-final static ones can be reassigned while the app runs, and
 * readers then see the new value. Paths differ in whether they start with a slash, and bases
 * differ in whether they end with one, so whatever joins them has to supply or drop the separator.
 * Several fields hold identical strings.
 */
package com.norbetro.loock.httpmanager;

public class HttpUrl {

    public static String PASSPORT_SERVER_URL = "https://passport.vendor.example:443/";
    /**
     * SERVER_URL and PEEP_HOLE_SERVER_URL start with the same value but are separate mutable
     * fields, so assigning a new address to one leaves the other unchanged.
     */
    public static String SERVER_URL = "https://device-server.vendor.example";
    public static String  PEEP_HOLE_SERVER_URL = "https://device-server.vendor.example";
    /**
     * Plain http on port 7002, while most other bases use https.
     */
    public static String PMS_SERVER_URL = "http://pms-server.vendor.example:7002";
    public static String ADD_VALUE_SERVER_URL = "http://value-added.vendor.example";
    public static String MALL_SERVER_URL = "https://mall.example";
    public static String STATIC_SERVER_URL = "https://static.example";


    /**
     * METHOD_LOGIN, METHOD_GET_LOGIN_KEY and METHOD_LOGOUT are not final, so code can change them
     * at runtime, whereas the registration and password paths after them are constants fixed at
     * compile time.
     */
    public static String METHOD_LOGIN = "login2";
    public static String METHOD_GET_LOGIN_KEY = "login1";
    public static String METHOD_LOGOUT = "logout";
    public static final String METHOD_GET_VERIFYCODE = "reg1";
    public static final String METHOD_REGISTER = "reg2";
    public static final String METHOD_FIND_PWD1 = "passwd1";
    public static final String METHOD_FIND_PWD2 = "passwd2";
    public static final String METHOD_RESET_PWD1 = "change_pw1";
    public static final String METHOD_RESET_PWD2 = "change_pw2";
    public static final String METHOD_VERTIFY_PWD1 = "verify_pw1";
    public static final String METHOD_VERTIFY_PWD2 = "verify_pw2";

    /**
     * Holds a bare name with neither a leading slash nor a version prefix, like
     * METHOD_REGISTER_FINISH and METHOD_REGIST_CHECK, while METHOD_UNBIND_DEVICE next to it is a
     * full /api path.
     */
    public static final String METHOD_REGIST_SUB_DEVICE = "regist_subdevice";
    public static final String METHOD_UNBIND_DEVICE = "/api/lock/v1/operations/unbind_device";
    public static final String METHOD_REGISTER_FINISH = "register_finish";
    public static final String METHOD_REGIST_CHECK = "register_check";
    /**
     * "device/battery" and the "v1/..." paths after it have no leading slash, unlike the /api
     * paths, so the joining code must add the separator for them.
     */
    public static String METHOD_UPLOAD_BATTERY = "device/battery";
    public static String METHOD_SEARCH_HOME = "v1/search_home_quickly";
    public static String METHOD_USER_READ = "v1/role_read";
    /**
     * Ends with a slash, unlike METHOD_GET_MEMBERS, so text appended to it becomes a further path
     * segment, as in "/api/v1/member/" plus an id.
     */
    public static String METHOD_USER_Member_LIST = "/api/v1/member/";
    public static String METHOD_GET_LOCK_INFO = "v1/get_lock_info";

    public static String METHOD_GET_DEVICE_INFO  = "/api/lock/v1/info";
    /**
     * Same string as METHOD_USER_DEVICE_LIST further down.
     */
    public static String METHOD_GET_DEVICES  = "/api/v1/device";
    public static String METHOD_GET_EQUIPMENTS  = "/api/v1/device/count";
    public static String METHOD_GET_PERSONS  = "/api/v1/member/count";

    public static String METHOD_GET_DEVICE_MEMBER  = "/api/lock/v1/auth";
    /**
     * METHOD_GET_MEMBERS and METHOD_ADD_MEMBER hold the same path, so the string alone does not
     * tell the two calls apart.
     */
    public static String METHOD_GET_MEMBERS  = "/api/v1/member";
    public static String METHOD_ADD_MEMBER  = "/api/v1/member";
    public static final String METHOD_GET_DESTROY_VERIFY_CODE = "/api/v1/apply_verification_code";
    public static final String METHOD_CHECK_DESTROY_APPLY_STATUS = "/api/v1/check_destroy";
    public static String METHOD_MODIFY_DEVICE_NAME  = "/api/lock/v1/nickname";
    public static final String METHOD_USER_DEVICE = "/api/gateway/v1/user_device";

    /**
     * Same path as METHOD_USER_REGISTER_CHECK.
     */
    public static final String METHOD_BIND_USER_DEVICE = "/api/gateway/v1/operations/register_check";
    public static final String METHOD_CENTER_REGISTER_FINISH = "/api/gateway/v1/operations/register_finish";
    public static final String METHOD_POST_CENTER_UNBIND_DEVICE = "/api/gateway/v1/operations/unbind_device";
    /**
     * Full-path counterpart of the bare METHOD_REGISTER_FINISH name, under the lock prefix.
     */
    public static final String METHOD_LOCK_REGISTER_FINISH = "/api/lock/v1/operations/register_finish";

    /**
     * With its trailing slash this is METHOD_GET_DEVICE_MEMBER plus "/", so a caller can append an
     * identifier directly.
     */
    public static final String GET_FINGERPRINTS_PASSWORD_BLUETOOTH = "/api/lock/v1/auth/";
    public static final String  METHOD_USER_DEVICE_LIST = "/api/v1/device";

    public static final  String METHOD_UPDATE_CENTER_NICKNAME = "/api/gateway/v1/nickname";
    public static final  String METHOD_GET_CENTER_DEVICE_INFO =  "/api/gateway/v1/info";
    public static final  String METHOD_UPLOAD_ADDRESS = "/api/v1/device/address";
    public static final  String METHOD_JUDGE_USER_IS_REGISTER = "/api/v1/user";

    /**
     * Bare names without slash or prefix, in the style of the passport paths.
     */
    public static final String METHOD_ADD_BLE_TOKEN = "add_ble_token";
    public static final String METHOD_FETCH_BLE_TOKEN = "fetch_ble_tokens";

    /**
     * The trailing slash lets an identifier be appended as the next path segment.
     */
    public static final String METHOD_GET_PWD_LIST_FROM_SERVER = "/api/lock/v1/pwd/" ;
    public static final String METHOD_SEND_SMS  = "/api/lock/v1/pwd/operations/send_sms";
    public static final String METHOD_UPDATE_PWD  = "/api/lock/v1/pwd/operations/update";
    public static final String METHOD_UPDATE_TEMP_PWD_NAME  = "/api/lock/v1/pwd/nickname";
    public static final String METHOD_SAND_PERIODICITY_PWD  = "/api/lock/v1/pwd/operations/add";
    public static final String METHOD_REGISTER_OTHER_USER  = "/api/v1/operations/regist_user";

    public static final String METHOD_LOCK_UPLOAD_GEO_INFO  = "/api/lock/v1/geo_info";
    public static final  String METHOD_LOCK_GEO_AUTOUNLOCK = "/api/lock/v1/lock/geo_autounlock";
    public static String METHOD_GET_GUARANTEE_INFO  = "/api/v1/device/warranty";
    public static final String METHOD_GET_CAT_GUARANTEE_INFO  = "/api/ddm/v1/get_device_warranty";
    public static final String METHOD_DESTROY_APPLY  = "/api/v1/destroy_apply_new";
    public static final String METHOD_GET_CELLPHONE_IDENTIFIER  = "/api/v1/cellphone_identifier";
    public static final String METHOD_GET_CRYPT_SECRET  = "/api/v1/crypt_secret";
    /**
     * METHOD_MODIFY_CONFIRM_SAFE and METHOD_DEL_EVENT share one path.
     */
    public static final String METHOD_MODIFY_CONFIRM_SAFE = "/api/v1/safety/operations/deal";
    public static final String METHOD_DEL_EVENT = "/api/v1/safety/operations/deal";
    public static final String METHOD_GET_MEMBER_AVATAR = "/api/v1/member/avatar";
    public static final String METHOD_UPDATE_MEMBER_NICKNAME = "/api/v1/member/nickname";

    public static final String METHOD_GET_SUBSCRIBED_STATUS = "/api/v1/subscribed_status";
    /**
     * The trailing slash lets an identifier be appended as the next path segment.
     */
    public static final String METHOD_GET_MASTER_DEVICE_MEMBER = "/api/v1/device/member/";
    public static final String METHOD_POST_BLE_OPERATIONS_RESET_TOKENS = "/api/lock/v1/ble/operations/reset_tokens";
    public static final String METHOD_GET_MOB_EVENT = "/api/v1/mob_event";
    public static final String METHOD_GET_SAFEINFO = "/api/v1/safety/family_status";
    public static final String METHOD_GET_PUT_WX_NOTIFY = "/api/v1/wx_notify";
    public static final String METHOD_POST_WX_BIND = "/api/v1/wx_bind";
    public static final String METHOD_GET_DDM_DEVICE_MEMBER = "/api/ddm/v1/device_user_list";
    public static final String METHOD_GET_LOCK_OTA_INFO = "/api/lock/v1/ota_info";
    public static final String METHOD_GET_LOCK_TRYOUT_STATUS = "/api/lock/v1/tryout_status";
    public static final String METHOD_GET_DEVICE_UNEVALUATED = "/api/v1/device/unevaluated";
    public static final String METHOD_POST_DDM_UPDATE_DEVICE_CONFIG = "/api/ddm/v1/update_device_config";
    /**
     * Same path as METHOD_PEEP_HOLE_CHECK_VIDEO_IS_UPDATE.
     */
    public static final String METHOD_POST_CHECK_VIDEO_IS_UPDATE = "/api/ddm/v1/check_vidoe_is_update";
    public static final String METHOD_STOP_UPLOAD_VIDEO = "/api/ddm/v1/disconnect_device";
    public static final String METHOD_PUT_LOCK_NOTIFY = "/api/lock/v1/notify";
    public static String METHOD_GET_FAMILY_RECORD = "/api/v1/safety/family_record";

    //device equipment

    public static final String METHOD_POST_USER_DEVICE = "/api/ddm/v1/user_device";
    public static final String METHOD_GET_GETNFCCARDLIST = "/api/lock/v1/card";
    public static final String METHOD_GET_FP_LIST = "/api/lock/v1/fp";

    /**
     * Reads METHOD_UPDATE_STRESS_FP, which is declared at the end of the class; the qualified name
     * HttpUrl.METHOD_UPDATE_STRESS_FP makes the forward reference legal, and because both fields
     * are compile-time constants this one equals "/api/lock/v1/fp/in_danger" from the start.
     */
    public static final String METHOD_STRESS_FP = HttpUrl.METHOD_UPDATE_STRESS_FP;
    public static final String METHOD_GET_YUN_TOKEN = "/api/ddm/v1/get_yun_token";
    public static final String METHOD_VIDEO_READ = "/api/ddm/v1/video_read";
    public static final String METHOD_USER_REGISTER_CHECK = "/api/gateway/v1/operations/register_check";

    /**
     * Uses a "/ddm_pay_api" prefix rather than the "/api/ddm/v1" prefix of the other camera paths.
     */
    public static final String METHOD_CHECK_HAVE_PAY_CLOUD = "/ddm_pay_api/checker_is_have_unuse_pay_cloud";
    /**
     * Starts with "api/" without a leading slash, unlike the "/api" paths.
     */
    public static final String METHOD_CHANGE_HEAD_PICTURE = "api/upload_avatar";
    public static final String METHOD_CHANGE_NICK_NAME = "api/edit_nickname";
    public static final String METHOD_POST_CAT_CAMERA_CHECK_DEVICE_NETWORK = "/api/ddm/v1/check_device_network";
    public static final String METHOD_CAT_CAMERA_CHECK_SET_WIFI = "/api/ddm/v1/check_set_wifi";

    /**
     * Same path as METHOD_MODIFY_DEVICE_NAME.
     */
    public static final String METHOD_NICKNAME = "/api/lock/v1/nickname";
    public static final String METHOD_GET_VERSION_CHECK = "/app/v1/version_check";
    public static final String METHOD_REGISTER_PERSON = "/api/ddm/v1/face/person_regist";
    public static final String METHOD_GET_UNREAD_VIDEO_COUNT = "/api/ddm/v1/unread_video_count";
    public static final String METHOD_POST_CAT_CAMERA_CLOUE_SERVER_VALIDITY = "/api/ddm/v1/cloud/cloud_expire_time";
    /**
     * Same path as MEHTOD_DDM_HARDWARE_INFO.
     */
    public static final String METHOD_GET_CAT_CAMERA_DEVICE_INFO = "/api/ddm/v1/get_device_info";
    /**
     * LOOCK_PRIVACY_SERVER_URL, LOOCK_THIRD_SERVER_URL and APP_VERSION_CHECK_SERVER_URL begin with
     * the same address but are independent fields that can be reassigned separately.
     */
    public static String LOOCK_PRIVACY_SERVER_URL = "https://subsidiary.vendor.example";
    public static String LOOCK_THIRD_SERVER_URL = "https://subsidiary.vendor.example";
    public static String CAT_CAMERA_CLOUD_STORE_SERVER_URL = "https://cloud-store.vendor.example";
    public static String LOOCK_TRYOUT_SERVER_URL = LOOCK_THIRD_SERVER_URL + "/activity/";
    public static String APP_VERSION_CHECK_SERVER_URL = "https://subsidiary.vendor.example";
    public static final String METHOD_SET_NOTIFY_STATUS ="/api/lock/v1/auth/notify";
    public static final String METHOD_SET_CAT_CAMERA_NOTIFY_STATUS = "/api/ddm/v1/set_user_notify";
    /**
     * Version 1 status path, kept next to METHOD_PRIVACY_STATUS_NEW, which is the v2 path; the two
     * fields hold different strings.
     */
    public static final String METHOD_PRIVACY_STATUS = "/privacy/v1/status";
    public static final String METHOD_PARSE_HTML_UTL = "/privacy/v2/html";
    public static final String METHOD_PRIVACY_STATUS_NEW = "/privacy/v2/status";
    public static final String METHOD_POST_ADVERTISES_ADS_LIST = "/api/v1/advertises/ads/list";
    public static final String METHOD_PUT_ADVERTISES_ADS_PHONE = "/api/v1/advertises/ads/phone";
    public static final String METHOD_GET_THIRD_AD_SWITCH = "/oper/v1/get_third_party_ad_switch";
    /**
     * Non-final like METHOD_DELETE_MEMBER, so both can be changed at runtime, while the
     * neighbouring paths cannot.
     */
    public static String METHOD_ADD_MEMBER_4_DEVICE = "/api/lock/v1/auth/operations/add";
    public static final String METHOD_POST_ADD_MULTI_MEMBERS_TO_DEVICE = "/api/ddm/v1/multi_authorize_users";
    public static final String METHOD_PUT_DEVICE_RANK = "/api/v1/device/rank";
    public static String METHOD_DELETE_MEMBER = "/api/lock/v1/auth/operations/delete";
    public static final String METHOD_POST_UNBIND_INTELLIGENT_KEY = "/api/blekey/v1/unbind_device";
    public static final String METHOD_PUT_UNCLOSE_NOTIFY = "/api/lock/v1/unclosed_notify";
    public static final String METHOD_DELETE_PUSH_INFO = "/api/v1/delete_push_info";
    public static final String METHOD_GET_OTA_FILE_PATH = "/api/lock/v1/ota_file";
    public static final String METHOD_GET_INTELLIGENT_KEY_INFO = "/api/blekey/v1/info";
    public static final String METHOD_GET_INTELLIGENT_KEY_OTA_INFO = "/api/blekey/v1/ota_info";
    public static final String METHOD_GET_INTELLIGENT_KEY_OTA_FILE = "/api/blekey/v1/ota_file";
    public static final String METHOD_GET_INTELLIGENT_OTA_STATUS = "/api/blekey/v1/ota_status";
    public static final String METHOD_PUT_INTELLIGENT_KEY_VERSIONS_TO_SERVER = "/api/blekey/v1/versions";
    public static final String METHOD_PUT_INTELLIGENT_KEY_NAME_MODIFY = "/api/blekey/v1/nickname";
    public static final String METHOD_PUT_SHARE_RECORD = "/api/lock/v1/his_open";
    public static final String METHOD_PUSH_ACK = "/api/v1/push_ack";
    public static final String METHOD_REFUSE = "/api/lock/v1/auth/operations/refuse";
    public static final String METHOD_ACCEPT = "/api/lock/v1/auth/operations/accept";
    public static final String METHOD_REFUSE_CATCAMERA = "/api/ddm/v1/auth/operations/refuse";
    public static final String METHOD_ACCEPT_CATCAMERA = "/api/ddm/v1/accepted_user";
    public static final String METHOD_PUSH_INFO = "/api/v1/push_info";

    public static final String METHOD_POST_ACTIVATE_REDCARD = "/api/lock/v1/activate";
    public static final String METHOD_GET_ACTIVATED_STATUS_REDCARD = "/api/lock/v1/activated_status";
    public static final String METHOD_POST_SYNCHRONIZE_NFCCARD = "/api/lock/v1/card/operations/synchronize";
    public static final String METHOD_POST_SET_BACK_LOCK = "/api/lock/v1/enable_ele_rsvlock";
    public static final String METHOD_POST_SAVE_BACK_LOCK_STATUS = "/api/lock/v1/status_sync";
    public static final String METHOD_POST_PUT_LOCK_THEME = "/api/v1/appapi/theme";

    /**
     * 锁IOT接入
     */
    //IOT重新创建Group传的版本
    public static final String METHOD_SYNC_VERSIONS = "/api/lock/v1/versions";

    public static final String METHOD_PUT_UPDATE_FP_NAME = "/api/lock/v1/fp/nickname";
    public static final String METHOD_PUT_UPDATE_NFC_NICKNAME = "/api/lock/v1/card/nickname";
    public static final String METHOD_GET_CAT_MEMBERS = "/api/ddm/v1/face/get_person_list";
    public static final String METHOD_GET_RELATION_LIST = "/api/ddm/v1/face/relation_list";
    public static final String METHOD_EDIT_PERSON = "/api/ddm/v1/face/edit_person";
    public static final String METHOD_DEL_PERSON = "/api/ddm/v1/face/del_person";
    public static final String METHOD_ADD_PERSON_FACE = "/api/ddm/v1/face/add_person_face";
    public static final String METHOD_GET_PERSON_NUM = "/api/ddm/v1/face/person_count";

    /**
     * 猫眼监控
     */
    //注册
    public static final String METHOD_PEEP_HOLE_REGISTER = "/api/ddm/v1/register";
    //解除绑定
    public static final String METHOD_PEEP_HOLE_UNBIND = "/api/ddm/v1/unbind_user_device";
    /**
     * Same path as METHOD_PEEP_HOLE_UNBIND above it.
     */
    public static final String METHOD_DDM_UNBIND = "/api/ddm/v1/unbind_user_device";
    public static final String METHOD_PEEP_HOLE_GET_REGIST_ID = "/api/ddm/v1/get_regist_id";
    public static final String METHOD_PEEP_HOLE_GET_DEVICE_PD = "/api/ddm/v1/get_device_pd";
    //获取猫眼OTA
    public static final String METHOD_PEEP_HOLE_CHECK_OTA = "/api/ddm/v1/check_ota";
    public static final String METHOD_PEEP_HOLE_CHECK_REGISTER = "/api/ddm/v1/check_register";
    public static final String METHOD_PEEP_HOLE_CHECK_VIDEO_IS_UPDATE = "/api/ddm/v1/check_vidoe_is_update";
    public static final String METHOD_DDM_MODIFY_NAME = "/api/ddm/v1/set_device_name";
    public static final String METHOD_DDM_GET_VIDEOS = "/api/ddm/v1/get_device_videos";
    public static final String METHOD_DDM_GET_VIDEOS_Sort = "/api/ddm/v1/get_device_videos_sort";
    public static final String METHOD_DDM_GET_HAVE_VIDEO_DAY = "/api/ddm/v1/get_have_video_day";
    public static final String METHOD_DDM_DELETE_VIDEOS = "/api/ddm/v1/del_videos";
    public static final String METHOD_DEL_ONE_VIDEO = "/api/ddm/v1/del_one_video";

    //门磁接口
    public static final String METHOD_DOORSENSOR_API_REGISTER_CHECK = "/api/dds/v1/operations/register_check";//1、查询校验注册
    public static final String METHOD_DOORSENSOR_REGISTER_SUBDEVICE = "/api/dds/v1/operations/register";//2、注册子设备
    public static final String METHOD_DOORSENSOR_API_REGISTER_FINISH = "/api/dds/v1/operations/register_finish";//5、注册完成
    public static final String METHOD_DOORSENSOR_API_BIND_USER_DEVICE = "/api/dds/v1/user_device";//6、角色绑定
    public static final String METHOD_DOORSENSOR_API_INFO = "/api/dds/v1/info";//查询设备信息
    /**
     * These three door-sensor paths are non-final, unlike the rest of the group, so only they can
     * be reassigned at runtime.
     */
    public static String METHOD_MODIFY_SENSOR_NAME = "/api/dds/v1/nickname";//设置昵称
    public static String METHOD_MODIFY_SENSOR_AT_HOME = "/api/dds/v1/at_home";//设置是否回家
    public static String METHOD_MODIFY_SENSOR_UPLOAD_GEO_AND_WIFI = "/api/dds/v1/geo";//上传位置
    public static final String METHOPD_DOORSENSOR_API_UNBIND = "/api/dds/v1/operations/unbind_device";//解除绑定
    public static final String METHOD_DOORSENSOR_API_ADD_REMIND_TIME = "/api/dds/v1/remind_time";//提醒时长认证计时
    /**
     * Lacks the leading slash and the "/api/dds/v1" prefix that the other door-sensor paths share.
     */
    public static final String METHOD_DOORSENSOR_API_UPDATE_REMIDTIME = "doorsensorapi/update_remidtime";//提醒时长
    /**
     * The trailing slash lets an identifier be appended as the next path segment.
     */
    public static final String METHOD_DOORSENSOR_API_GET_AUTH = "/api/dds/v1/auth/";//找到群里的成员
    public static final String METHOD_ACCEPT_SENSOR = "/api/dds/v1/auth/operations/accept";//接受群组里的人
    public static final String METHOD_REFUSE_SENSOR = "/api/dds/v1/auth/operations/refuse";//拒绝群组里的人
    public static final String METHOPD_DOORSENSOR_API_ADD_AUTH = "/api/dds/v1/auth/operations/add";//添加校验
    public static final String METHOPD_DOORSENSOR_API_DELETE_AUTH = "/api/dds/v1/auth/operations/delete";//删除验证
    public static final String METHOPD_DOORSENSOR_API_HISTORY = "/api/dds/v1/history";//得到开关门的历史数据

    //门磁联动接口
    public static final String LINKAGE_SCENARIOS = "/v1/scenarios";
    public static final String LINKAGE_EQUIPMENT = "/v1/abilities";
    public static final String LINKAGE_LOGIN_XIAOMI = "/v1/oauth";
    /**
     * A full base address in the middle of the linkage paths; the LINKAGE_ paths begin with "/v1"
     * and have no "/api" part.
     */
    public static String LINKAGE_LOOCK_YEELIGHT = "https://joint.vendor.example";
    public static final String LINKAGE_GET_OAUTH_LIST = "/v1/oauth/list";
    public static final String LINKAGE_POST_UNBIND = "/v1/oauth/unbind";
    /**
     * LINKAGE_SCENARIOS with a trailing slash, so an appended identifier forms the next segment;
     * LINKAGE_SAVE_NEW_BUILD holds the same string as LINKAGE_SCENARIOS.
     */
    public static final String LINKAGE_GET_SCENE = "/v1/scenarios/";
    public static final String LINKAGE_ABILITIES_GENERAL = "/v1/abilities/general";
    public static final String LINKAGE_GOBACK_COAD= "/v1/oauth/callback";
    public static final String LINKAGE_SAVE_NEW_BUILD = "/v1/scenarios";

    //封面广告url
    public static final String LOOCK_START_AD_URL = "http://img.brand.example/sun.jpg";
    public static final String METHOD_GET_VOICE_COUNT = "/api/lock/v1/voice/count";
    /**
     * Ends with a slash, unlike the voice count and upload paths, so text can be appended as a
     * path segment.
     */
    public static final String METHOD_GET_VOICE_LIST = "/api/lock/v1/voice/";

    public static final String METHOD_GET_VOICE_UPLOAD = "/api/lock/v1/voice/operations/upload";
    public static final String METHOD_GET_VOICE_VOICE_LEFT = "/api/lock/v1/voice/voice_left";
    public static final String METHOD_GET_VOICE_VOICE_DELETE = "/api/lock/v1/voice/operations/delete";
    //获取是否支持语音上传的标识
    public static final String METHOD_GET_IS_SUPPORT_VOICE_SERVICE = "/api/lock/v1/voice/is_support";
    public static final String MEHTOD_DDM_HARDWARE_INFO = "/api/ddm/v1/get_device_info";
    /**
     * A full https address rather than a path, and non-final, so it can be replaced at runtime.
     */
    public static String END_POINT = "https://oss-cn-hangzhou.aliyuncs.com";

    /**
     * Source of METHOD_STRESS_FP, which reads this constant by qualified name.
     */
    public static final String METHOD_UPDATE_STRESS_FP = "/api/lock/v1/fp/in_danger";
}
