/*
 * Holds endpoint path strings and base server addresses, grouped by area: account, lock, gateway,
 * door sensor, peephole camera, voice service and smart-home linkage. There are no methods; every
 * member is a public static String, so all callers read one shared copy of each value. The final
 * fields are compile-time constants, which Java copies into each calling class when it compiles.
 * The non-final ones, including most base addresses, are read at run time and can be reassigned,
 * and the new value is seen by every later reader. Path values come in three shapes: bare names,
 * names without a leading slash, and paths that start with a slash.
 */
package com.norbetro.loock.httpmanager;

/**
 * The class has no instance state and declares no constructor, so it is used only through its
 * static fields. After changing a final value, recompile the classes that read it, because they
 * hold their own inlined copy.
 */
public class HttpUrlUnline {


    //-----------------用户信息管理--------------------------------------------
    //注册
    public static final String METHOD_GET_VERIFYCODE = "reg1";
    /**
     * Forms a numbered pair with the "reg1" value above it. Like the other bare names in this
     * block, it has no leading slash and no version segment, so whatever it is joined to must
     * supply the separator.
     */
    public static final String METHOD_REGISTER = "reg2";
    //登录
    public static String METHOD_GET_LOGIN_KEY = "login1";
    /**
     * Not final, unlike the registration names, so it is read at run time. Any code that assigns a
     * new value changes the login path for every later request that reads this field.
     */
    public static String METHOD_LOGIN = "login2";
    /**
     * Also non-final. It is a single bare name, with no numbered companion.
     */
    public static String METHOD_LOGOUT = "logout";
    //重置密码
    public static final String METHOD_FIND_PWD1 = "passwd1";
    /**
     * Completes the "passwd" pair. Only the trailing digit tells the two steps apart, so keep both
     * values in step when one is renamed.
     */
    public static final String METHOD_FIND_PWD2 = "passwd2";
    /**
     * This value and the three below form two more numbered pairs, "change_pw" and "verify_pw".
     * Each pair is meant to be used in the order its digits show.
     */
    public static final String METHOD_RESET_PWD1 = "change_pw1";
    public static final String METHOD_RESET_PWD2 = "change_pw2";
    public static final String METHOD_VERTIFY_PWD1 = "verify_pw1";
    public static final String METHOD_VERTIFY_PWD2 = "verify_pw2";

    //修改头像/昵称
    public static final String METHOD_CHANGE_HEAD_PICTURE = "api/upload_avatar";
    /**
     * Starts with "api/" and has no leading slash, unlike the "/api/..." paths further down. If it
     * is joined by plain concatenation, the base it is joined to must end with a slash.
     */
    public static final String METHOD_CHANGE_NICK_NAME = "api/edit_nickname";

    //推荐广告图片URL
    public static String END_POINT = "https://oss-cn-hangzhou.aliyuncs.com";//上传到服务器地址
    /**
     * A complete address rather than a path, so it is used as is and not appended to any base URL.
     * Because it is final, its value is inlined wherever it is read.
     */
    public static final String LOOCK_START_AD_URL = "http://img.lockcdn.example/test0117.jpg";

    // 获取家庭记录
    public static String METHOD_GET_FAMILY_RECORD = "/api/v1/safety/family_record";
    // 获取家庭安全状态
    public static final String METHOD_GET_SAFEINFO = "/api/v1/safety/family_status";
    // 处理安全事件
    public static final String METHOD_MODIFY_CONFIRM_SAFE = "/api/v1/safety/operations/deal";
    //获取进行中事件
    public static final String METHOD_GET_MOB_EVENT = "/api/v1/mob_event";
    //删除事件
    public static final String METHOD_DEL_EVENT = "/api/v1/safety/operations/deal";
    //获取设备信息
    public static String METHOD_GET_LOCK_INFO = "v1/get_lock_info";
    //上传电量
    public static String METHOD_UPLOAD_BATTERY = "device/battery";
    //获取成员信息
    public static String METHOD_USER_Member_LIST = "/api/v1/member/";
    /**
     * Ends with a slash, so text appended to it becomes a further path segment. It shares its
     * prefix with METHOD_GET_DEVICE_MEMBER, which has no trailing slash. The two are not
     * interchangeable when an identifier is appended.
     */
    public static final String GET_FINGERPRINTS_PASSWORD_BLUETOOTH = "/api/lock/v1/auth/";
    //快速查找家庭
    public static String METHOD_SEARCH_HOME = "v1/search_home_quickly";
    //标记已读
    public static String METHOD_USER_READ = "v1/role_read";
    //获取设备列表
    public static final String METHOD_USER_DEVICE_LIST = "/api/v1/device";
    //  儿童卡：激活儿童卡
    public static final String METHOD_POST_ACTIVATE_REDCARD = "/api/lock/v1/activate";
    //  儿童卡：儿童卡是否已经激活
    public static final String METHOD_GET_ACTIVATED_STATUS_REDCARD = "/api/lock/v1/activated_status";
    //    获取引导页广告图片
    public static final String METHOD_POST_ADVERTISES_ADS_LIST="/api/v1/advertises/ads/list";
    //    广告手机号
    public static final String METHOD_PUT_ADVERTISES_ADS_PHONE = "/api/v1/advertises/ads/phone";
    //  离线语音：微信绑定
    public static final String METHOD_POST_WX_BIND = "/api/v1/wx_bind";
    //  离线语音：获取语音激活状态（是否开通离线语音）
    public static final String METHOD_GET_SUBSCRIBED_STATUS = "/api/v1/subscribed_status";
    //  离线语音：判断用户是否注册
    public static final String METHOD_JUDGE_USER_IS_REGISTER = "/api/v1/user";
    //离线语音：获取是否有未读内容
    public static final String METHOD_GET_PUT_WX_NOTIFY = "/api/v1/wx_notify";
    //    离线语音：获取设备信息
    public static String METHOD_GET_DEVICE_INFO = "/api/lock/v1/info";
    //离线语音：获取儿童卡信息
    public static final String METHOD_GET_GETNFCCARDLIST = "/api/lock/v1/card";
    //离线语音：手机验证码
    public static final String METHOD_GET_CELLPHONE_IDENTIFIER = "/api/v1/cellphone_identifier";
    //离线语音：获取加密信息
    public static final String METHOD_GET_CRYPT_SECRET = "/api/v1/crypt_secret";
    //离线语音：关闭微信服务推送
    public static final String METHOD_DELETE_PUSH_INFO = "/api/v1/delete_push_info";
    //离线语音：是否支持离线语音服务
    public static final String METHOD_GET_IS_SUPPORT_VOICE_SERVICE = "/api/lock/v1/voice/is_support";
    //离线语音：获取语音列表
    public static final String METHOD_GET_VOICE_LIST = "/api/lock/v1/voice/";
    //离线语音：语音文件上传服务器
    public static final String METHOD_GET_VOICE_UPLOAD = "/api/lock/v1/voice/operations/upload";
    //离线语音：获取语音余额
    public static final String METHOD_GET_VOICE_VOICE_LEFT = "/api/lock/v1/voice/voice_left";
    //离线语音：语音文件删除
    public static final String METHOD_GET_VOICE_VOICE_DELETE = "/api/lock/v1/voice/operations/delete";
    //语音命令数量
    public static final String METHOD_GET_VOICE_COUNT = "/api/lock/v1/voice/count";
    //推送
    public static final String METHOD_PUSH_INFO = "/api/v1/push_info";
    /**
     * Companion to METHOD_PUSH_INFO: the same "/api/v1/" prefix with a different last segment.
     */
    public static final String METHOD_PUSH_ACK = "/api/v1/push_ack";
    /**
     * Uses an "/app/v1/" prefix instead of "/api/". It pairs naturally with the version-check base
     * address declared below, but nothing here links the two.
     */
    public static final String METHOD_GET_VERSION_CHECK = "/app/v1/version_check";
    /**
     * The first of several "/api/gateway/v1/" paths. The gateway family continues with the
     * nickname, register and unbind entries below.
     */
    public static final String METHOD_GET_CENTER_DEVICE_INFO = "/api/gateway/v1/info";
    public static final String METHOD_GET_FP_LIST = "/api/lock/v1/fp";
    public static final String METHOD_UPDATE_CENTER_NICKNAME = "/api/gateway/v1/nickname";
    public static final String METHOD_UPDATE_MEMBER_NICKNAME = "/api/v1/member/nickname";
    /**
     * Each nickname path sits under its own resource: password, gateway, member, fingerprint, lock
     * and sensor. Pick the one whose prefix matches the object being renamed.
     */
    public static final String METHOD_UPDATE_TEMP_PWD_NAME = "/api/lock/v1/pwd/nickname";
    public static final String METHOD_LOCK_GEO_AUTOUNLOCK = "/api/lock/v1/lock/geo_autounlock";
    public static final String METHOD_PUT_UPDATE_FP_NAME = "/api/lock/v1/fp/nickname";
    /**
     * Non-final, so the warranty path can be replaced at run time, while the peephole warranty
     * path further down is final.
     */
    public static String METHOD_GET_GUARANTEE_INFO = "/api/v1/device/warranty";
    /**
     * This line and the four after it form the "/api/blekey/v1/" family. The OTA file and status
     * entries further down belong to the same family.
     */
    public static final String METHOD_POST_UNBIND_INTELLIGENT_KEY = "/api/blekey/v1/unbind_device";
    public static final String METHOD_GET_INTELLIGENT_KEY_OTA_INFO = "/api/blekey/v1/ota_info";
    public static final String METHOD_PUT_INTELLIGENT_KEY_VERSIONS_TO_SERVER = "/api/blekey/v1/versions";
    public static final String METHOD_GET_INTELLIGENT_KEY_INFO = "/api/blekey/v1/info";
    public static final String METHOD_PUT_INTELLIGENT_KEY_NAME_MODIFY = "/api/blekey/v1/nickname";
    /**
     * Ends with a slash so that an appended value forms the next segment. METHOD_UPDATE_PWD and
     * METHOD_SAND_PERIODICITY_PWD reuse the same "pwd" root under "operations/".
     */
    public static final String METHOD_GET_PWD_LIST_FROM_SERVER = "/api/lock/v1/pwd/";
    public static final String METHOD_UPDATE_PWD = "/api/lock/v1/pwd/operations/update";
    //下发周期密码
    public static final String METHOD_SAND_PERIODICITY_PWD = "/api/lock/v1/pwd/operations/add";
    public static final String METHOD_GET_INTELLIGENT_KEY_OTA_FILE = "/api/blekey/v1/ota_file";
    public static final String METHOD_GET_INTELLIGENT_OTA_STATUS = "/api/blekey/v1/ota_status";
    /**
     * The lock's OTA info, file and version paths mirror the blekey ones, with "/api/lock/v1/" in
     * place of "/api/blekey/v1/".
     */
    public static final String METHOD_GET_LOCK_OTA_INFO = "/api/lock/v1/ota_info";
    public static final String METHOD_GET_OTA_FILE_PATH = "/api/lock/v1/ota_file";
    public static final String METHOD_SYNC_VERSIONS = "/api/lock/v1/versions";
    public static final String METHOD_SEND_SMS = "/api/lock/v1/pwd/operations/send_sms";
    /**
     * Same text as the non-final METHOD_MODIFY_DEVICE_NAME. Assigning a new value to that field at
     * run time does not change this one.
     */
    public static final String METHOD_NICKNAME = "/api/lock/v1/nickname";
    /**
     * Carries exactly the same path as METHOD_USER_REGISTER_CHECK on the next line. Changing one
     * name's value does not change the other.
     */
    public static final String METHOD_BIND_USER_DEVICE = "/api/gateway/v1/operations/register_check";
    public static final String METHOD_USER_REGISTER_CHECK = "/api/gateway/v1/operations/register_check";
    public static final String METHOD_CENTER_REGISTER_FINISH = "/api/gateway/v1/operations/register_finish";
    public static final String METHOD_USER_DEVICE = "/api/gateway/v1/user_device";
    public static final String METHOD_POST_CENTER_UNBIND_DEVICE = "/api/gateway/v1/operations/unbind_device";
    /**
     * This line, the next two and the two token names below are bare names with no slash or
     * version. They follow a different convention from the "/api/..." paths around them.
     */
    public static final String METHOD_REGIST_CHECK = "register_check";
    public static final String METHOD_REGISTER_FINISH = "register_finish";
    public static final String METHOD_REGIST_SUB_DEVICE = "regist_subdevice";
    public static final String METHOD_LOCK_REGISTER_FINISH = "/api/lock/v1/operations/register_finish";
    public static final String METHOD_UNBIND_DEVICE = "/api/lock/v1/operations/unbind_device";
    public static final String METHOD_LOCK_UPLOAD_GEO_INFO = "/api/lock/v1/geo_info";
    public static final String METHOD_ADD_BLE_TOKEN = "add_ble_token";
    public static final String METHOD_FETCH_BLE_TOKEN = "fetch_ble_tokens";
    /**
     * The only path here under "/api/lock/v1/ble/". It resets tokens, while the bare
     * "add_ble_token" and "fetch_ble_tokens" names above add and fetch them.
     */
    public static final String METHOD_POST_BLE_OPERATIONS_RESET_TOKENS = "/api/lock/v1/ble/operations/reset_tokens";
    public static final String METHOD_POST_SET_BACK_LOCK = "/api/lock/v1/enable_ele_rsvlock";
    public static final String METHOD_POST_SAVE_BACK_LOCK_STATUS = "/api/lock/v1/status_sync";
    /**
     * General lock notification setting. METHOD_PUT_UNCLOSE_NOTIFY covers the door-not-closed case
     * separately.
     */
    public static final String METHOD_PUT_LOCK_NOTIFY = "/api/lock/v1/notify";
    //门未关通知
    public static final String METHOD_PUT_UNCLOSE_NOTIFY = "/api/lock/v1/unclosed_notify";
    //胁迫指纹
    public static final String METHOD_STRESS_FP = "/api/lock/v1/fp/in_danger";
    /**
     * Identical to METHOD_STRESS_FP. Both names resolve to one path.
     */
    public static final String METHOD_UPDATE_STRESS_FP = "/api/lock/v1/fp/in_danger";
    public static final String METHOD_POST_SYNCHRONIZE_NFCCARD = "/api/lock/v1/card/operations/synchronize";
    public static final String METHOD_PUT_UPDATE_NFC_NICKNAME = "/api/lock/v1/card/nickname";
    /**
     * Non-final, like the three door-sensor names after it. Each can be reassigned at run time,
     * unlike the final paths that surround them.
     */
    public static String METHOD_MODIFY_DEVICE_NAME = "/api/lock/v1/nickname";
    public static String METHOD_MODIFY_SENSOR_NAME = "/api/dds/v1/nickname";
    public static String METHOD_MODIFY_SENSOR_UPLOAD_GEO_AND_WIFI = "/api/dds/v1/geo";
    public static String METHOD_MODIFY_SENSOR_AT_HOME= "/api/dds/v1/at_home";
    /**
     * Begins the "/api/ddm/v1/" video group: an unread count, bulk and single deletion, and
     * listing.
     */
    public static final String METHOD_GET_UNREAD_VIDEO_COUNT = "/api/ddm/v1/unread_video_count";
    public static final String METHOD_DDM_DELETE_VIDEOS = "/api/ddm/v1/del_videos";
    public static final String METHOD_DEL_ONE_VIDEO = "/api/ddm/v1/del_one_video";
    public static final String METHOD_DDM_GET_VIDEOS = "/api/ddm/v1/get_device_videos";
    // 猫眼视频已读
    public static final String METHOD_VIDEO_READ = "/api/ddm/v1/video_read";
    /**
     * Sorted listing and day listing of videos. Both take the same "/api/ddm/v1/" prefix as the
     * unsorted list above.
     */
    public static final String METHOD_DDM_GET_VIDEOS_Sort = "/api/ddm/v1/get_device_videos_sort";
    public static final String METHOD_DDM_GET_HAVE_VIDEO_DAY = "/api/ddm/v1/get_have_video_day";
    /**
     * Same path text as the next line. Both names reach one path.
     */
    public static final String METHOD_POST_CHECK_VIDEO_IS_UPDATE = "/api/ddm/v1/check_vidoe_is_update";
    public static final String METHOD_PEEP_HOLE_CHECK_VIDEO_IS_UPDATE = "/api/ddm/v1/check_vidoe_is_update";


    /**
     * Base addresses are mostly non-final, so they can be switched at run time. This one and
     * PEEP_HOLE_SERVER_URL currently hold the same text but are separate fields, and reassigning
     * one leaves the other unchanged.
     */
    public static String SERVER_URL = "http://dev-gate.lockvendor.example:4085";
    /**
     * The only base that ends with a slash. If it is joined to a path that starts with "/", simple
     * concatenation produces two slashes.
     */
    public static String PASSPORT_SERVER_URL = "https://passport.lockvendor.example:443/";
    public static String PEEP_HOLE_SERVER_URL = "http://dev-gate.lockvendor.example:4085";//猫眼网络地址
    public static String PMS_SERVER_URL = "http://lkpms-server.lockvendor.example:7002";
    /**
     * Has no explicit port, unlike the other base addresses in this block.
     */
    public static String ADD_VALUE_SERVER_URL = "http://zengzhi.lockvendor.example";//增值服务地址
    /**
     * The final base addresses below are inlined at compile time. Three of them hold the same host
     * and port.
     */
    public static final String CAT_CAMERA_CLOUD_STORE_SERVER_URL = "https://saas-toc-fe.lockvendor.example";//智能猫眼云存服务网络
    /**
     * Ends with a path segment and a slash, so paths appended to it should not start with "/".
     */
    public static final String LOOCK_TRYOUT_SERVER_URL = "http://dev-gate.lockvendor.example:4067/activity/";//用户试用服务器
    public static final String APP_VERSION_CHECK_SERVER_URL = "http://dev-gate.lockvendor.example:4067";   //平台及App检测对比升级接口
    public static final String LOOCK_PRIVACY_SERVER_URL = "http://dev-gate.lockvendor.example:4067";     //隐私服务器

    //-----------------远程授权管理---------------
    public static final String METHOD_ACCEPT = "/api/lock/v1/auth/operations/accept";
    /**
     * Accept and refuse for lock authorization share the "auth/operations/" root, alongside add
     * and delete below.
     */
    public static final String METHOD_REFUSE = "/api/lock/v1/auth/operations/refuse";
    public static final String METHOD_SET_NOTIFY_STATUS = "/api/lock/v1/auth/notify";//设置成员通知
    /**
     * This line and the following non-final member and device fields can be reassigned at run
     * time.
     */
    public static   String METHOD_ADD_MEMBER_4_DEVICE = "/api/lock/v1/auth/operations/add";//添加成员
    public static   String METHOD_DELETE_MEMBER = "/api/lock/v1/auth/operations/delete";//删除成员
    /**
     * Same path as METHOD_GET_MEMBERS on the next line, so adding and listing members reach one
     * path.
     */
    public static   String METHOD_ADD_MEMBER = "/api/v1/member";//添加成员
    public static   String METHOD_GET_MEMBERS = "/api/v1/member";//获取所有成员
    public static   String METHOD_GET_PERSONS = "/api/v1/member/count";//获取成员数量
    public static final String METHOD_GET_MEMBER_AVATAR = "/api/v1/member/avatar";//获取成员头像
    /**
     * No trailing slash, unlike GET_FINGERPRINTS_PASSWORD_BLUETOOTH, which has the same prefix.
     */
    public static   String METHOD_GET_DEVICE_MEMBER = "/api/lock/v1/auth";//获取设备成员
    public static final String METHOD_REGISTER_OTHER_USER = "/api/v1/operations/regist_user";//注册其他用户

    /**
     * 是否隐私协议
     */
    public static final String METHOD_PRIVACY_STATUS = "/privacy/v1/status";//是否隐私协议

    //--------------设备-------------
    public static   String METHOD_GET_DEVICES = "/api/v1/device";//获取所有设备列表
    /**
     * Count path under the device list path. It mirrors METHOD_GET_PERSONS, which sits under the
     * member path.
     */
    public static   String METHOD_GET_EQUIPMENTS = "/api/v1/device/count";//获取设备数量
    /**
     * Ends with a slash, so an appended identifier forms the next segment.
     */
    public static final String METHOD_GET_MASTER_DEVICE_MEMBER = "/api/v1/device/member/";//获取设备成员
    public static final String METHOD_GET_DEVICE_UNEVALUATED = "/api/v1/device/unevaluated";//获取设备待评价信息
    public static final String METHOD_PUT_DEVICE_RANK = "/api/v1/device/rank";//设备评分
    public static final String METHOD_UPLOAD_ADDRESS = "/api/v1/device/address";//地理位置信息上传服务器

    //--------------门磁-------------
    public static final String METHOD_DOORSENSOR_API_INFO = "/api/dds/v1/info";//门磁信息
    /**
     * The door-sensor family sits under "/api/dds/v1/". Registration runs through the check,
     * register and finish paths declared here.
     */
    public static final String METHOD_DOORSENSOR_API_BIND_USER_DEVICE = "/api/dds/v1/user_device";//门磁绑定用户
    public static final String METHOD_DOORSENSOR_API_REGISTER_CHECK = "/api/dds/v1/operations/register_check";//门磁注册检查
    public static final String METHOD_DOORSENSOR_API_REGISTER_FINISH = "/api/dds/v1/operations/register_finish";//门磁注册完成
    public static final String METHOD_DOORSENSOR_REGISTER_SUBDEVICE = "/api/dds/v1/operations/register";//门磁注册
    public static final String METHOD_DOORSENSOR_API_ADD_REMIND_TIME = "/api/dds/v1/remind_time";//添加提醒时间
    /**
     * The only door-sensor path without a leading slash or the "/api/dds/v1/" prefix.
     */
    public static final String METHOD_DOORSENSOR_API_UPDATE_REMIDTIME = "doorsensorapi/update_remidtime";//修改提醒时间
    /**
     * Ends with a slash, unlike the "auth/operations/" paths after it.
     */
    public static final String METHOD_DOORSENSOR_API_GET_AUTH = "/api/dds/v1/auth/";//获取门磁授权
    public static final String METHOPD_DOORSENSOR_API_ADD_AUTH = "/api/dds/v1/auth/operations/add";//添加门磁授权
    public static final String METHOPD_DOORSENSOR_API_DELETE_AUTH = "/api/dds/v1/auth/operations/delete";//删除门磁授权
    public static final String METHOPD_DOORSENSOR_API_HISTORY = "/api/dds/v1/history";//门磁历史记录
    public static final String METHOPD_DOORSENSOR_API_UNBIND = "/api/dds/v1/operations/unbind_device";//门磁解绑
    /**
     * Sensor accept and refuse mirror the lock versions, with "dds" in place of "lock".
     */
    public static final String METHOD_ACCEPT_SENSOR = "/api/dds/v1/auth/operations/accept";//门磁接受授权
    public static final String METHOD_REFUSE_SENSOR = "/api/dds/v1/auth/operations/refuse";//门磁拒绝授权


    //--------------猫眼-------------
    public static final String METHOD_POST_CAT_CAMERA_CHECK_DEVICE_NETWORK = "/api/ddm/v1/check_device_network";//查询猫眼设备网络
    /**
     * The peephole family uses "/api/ddm/v1/". Accept and refuse below take different shapes:
     * "accepted_user" versus "auth/operations/refuse".
     */
    public static final String METHOD_CAT_CAMERA_CHECK_SET_WIFI = "/api/ddm/v1/check_set_wifi";//查询猫眼是否支持wifi设置
    public static final String METHOD_POST_CAT_CAMERA_CLOUE_SERVER_VALIDITY = "/api/ddm/v1/cloud/cloud_expire_time";//查询云存服务有效期
    public static final String METHOD_PEEP_HOLE_CHECK_OTA = "/api/ddm/v1/check_ota";//查询猫眼OTA
    public static final String METHOD_PEEP_HOLE_CHECK_REGISTER = "/api/ddm/v1/check_register";// 查询猫眼是否注册
    public static final String METHOD_PEEP_HOLE_REGISTER = "/api/ddm/v1/register";  //猫眼绑定
    public static final String METHOD_GET_DDM_DEVICE_MEMBER = "/api/ddm/v1/device_user_list";//获取猫眼用户列表
    public static final String METHOD_POST_USER_DEVICE = "/api/ddm/v1/user_device";//猫眼绑定设备到用户
    public static final String METHOD_POST_ADD_MULTI_MEMBERS_TO_DEVICE = "/api/ddm/v1/multi_authorize_users";//猫眼批量授权用户
    /**
     * Same path as METHOD_DDM_UNBIND further down.
     */
    public static final String METHOD_PEEP_HOLE_UNBIND = "/api/ddm/v1/unbind_user_device";//猫眼解除用户绑定设备
    public static final String METHOD_PEEP_HOLE_GET_DEVICE_PD = "/api/ddm/v1/get_device_pd";//获取猫眼设备pd
    public static final String METHOD_ACCEPT_CATCAMERA = "/api/ddm/v1/accepted_user";//猫眼接受用户请求
    public static final String METHOD_REFUSE_CATCAMERA = "/api/ddm/v1/auth/operations/refuse";//猫眼拒绝用户请求
    public static final String METHOD_STOP_UPLOAD_VIDEO = "/api/ddm/v1/disconnect_device";//猫眼停止视频上传
    //---------------试用-----------------
    public static final String METHOD_GET_LOCK_TRYOUT_STATUS = "/api/lock/v1/tryout_status"; //获取设备试用状态
    //--------------猫眼门铃逻辑---------------
    public static final String METHOD_PEEP_HOLE_GET_REGIST_ID = "/api/ddm/v1/get_regist_id";//猫眼门铃逻辑注册
    public static final String METHOD_DDM_UNBIND = "/api/ddm/v1/unbind_user_device";//解除猫眼和用户关系
    public static final String METHOD_DDM_MODIFY_NAME = "/api/ddm/v1/set_device_name";//修改猫眼名称
    public static final String METHOD_GET_CAT_MEMBERS = "/api/ddm/v1/face/get_person_list";//获取猫眼成员
    public static final String METHOD_GET_YUN_TOKEN = "/api/ddm/v1/get_yun_token";//获取猫眼云存token
    /**
     * Identical to MEHTOD_DDM_HARDWARE_INFO on the next line.
     */
    public static final String METHOD_GET_CAT_CAMERA_DEVICE_INFO = "/api/ddm/v1/get_device_info";//获取猫眼门铃设备信息
    public static final String MEHTOD_DDM_HARDWARE_INFO = "/api/ddm/v1/get_device_info";//获取猫眼硬件信息

    public static final String METHOD_GET_CAT_GUARANTEE_INFO = "/api/ddm/v1/get_device_warranty";//获取猫眼门铃保修信息
    //--------------猫眼人脸识别---------------
    public static final String METHOD_REGISTER_PERSON = "/api/ddm/v1/face/person_regist";//人脸注册
    public static final String METHOD_EDIT_PERSON = "/api/ddm/v1/face/edit_person";//编辑人员信息
    /**
     * Sits under "/api/v1/appapi/" rather than the "/api/ddm/v1/face/" paths around it.
     */
    public static final String METHOD_POST_PUT_LOCK_THEME = "/api/v1/appapi/theme";//锁主题
    public static final String METHOD_DEL_PERSON = "/api/ddm/v1/face/del_person";//删除人脸
    public static final String METHOD_SET_CAT_CAMERA_NOTIFY_STATUS = "/api/ddm/v1/set_user_notify";//设置通知提醒
    public static final String METHOD_ADD_PERSON_FACE = "/api/ddm/v1/face/add_person_face";//添加子脸
    public static final String METHOD_GET_RELATION_LIST = "/api/ddm/v1/face/relation_list";//获取子脸列表
    /**
     * The remaining face-recognition quota is read from "person_count", separately from the person
     * list path.
     */
    public static final String METHOD_GET_PERSON_NUM = "/api/ddm/v1/face/person_count";//获取人脸识别剩余量
    public static final String METHOD_POST_DDM_UPDATE_DEVICE_CONFIG = "/api/ddm/v1/update_device_config";//修改猫眼配置信息


    /**
     * Share-record path under the lock prefix; its last segment is "his_open".
     */
    public static final String METHOD_PUT_SHARE_RECORD = "/api/lock/v1/his_open";//分享记录

    //智能家居
    public static final String LINKAGE_LOOCK_YEELIGHT = "http://203.0.113.10:5050";
    //-----------------智能家居-智家服务--------------------------------------------
    public static final String LINKAGE_ABILITIES_GENERAL = "/v1/abilities/general";
    // 登录小米连接服务
    public static final String LINKAGE_LOGIN_XIAOMI = "/v1/oauth";
    // 授权返回
    public static final String LINKAGE_GOBACK_COAD = "/v1/oauth/callback";
    // 设备列表
    public static final String LINKAGE_EQUIPMENT = "/v1/abilities";
    // 场景
    public static final String LINKAGE_SCENARIOS = "/v1/scenarios";
    // 保存新建
    public static final String LINKAGE_SAVE_NEW_BUILD = "/v1/scenarios";
    // 获取场景
    public static final String LINKAGE_GET_SCENE = "/v1/scenarios/";
    // 授权列表
    public static final String LINKAGE_GET_OAUTH_LIST = "/v1/oauth/list";
    // 解除授权
    public static final String LINKAGE_POST_UNBIND = "/v1/oauth/unbind";

}
