/*
 * Maps each cloud call to an HTTP verb, a URL made of an HttpUrl base plus a path, and a Parser
 * that turns the reply JSON into the positional result array. Every JSON call goes through send,
 * which logs the request, delivers on the main looper, runs the reply through Envelope, and then
 * picks onSuccess, onError or onWrong from the parse result and the mode. Small factories (list,
 * obj, ints, strs, errStr) build the Parsers, own seeds parameters with the token and a uuid, and
 * yd adapts SDK callbacks for the calls handed to HttpMethod4C.
 */
package com.norbetro.loock.httpmanager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.constants.DingError;
import com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback;
import com.norbetro.loock.jsonparser.BaseParser;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.CameraMemberInfo;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.CatQualityInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.DeviceMemberInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.FamilyRecordInfo;
import com.norbetro.loock.model.IntelligentKeyInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.OTAInfo;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.model.RelationInfo;
import com.norbetro.loock.model.SafeInfo;
import com.norbetro.loock.model.SecureReportInfo;
import com.norbetro.loock.model.SensorAuthMemberInfo;
import com.norbetro.loock.model.SensorEvent;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.model.VerifyCodeInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.model.VoiceMessageInfo;
import com.norbetro.loock.model.WorkOrderInfo;
import com.norbetro.loock.utils.FileUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.ota.FileOtaInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App 的云端接口。每个方法自己决定 URL（调用者传给 getGeneralParam 的 path 常常不对），
 * 在调用时读取 HttpUrl 的服务器地址，应答为 {"ErrNo":0,"ErrMsg":"",...}，结果在主线程按位置交给回调：
 * ErrNo != 0 给 onWrong(ErrNo, ErrMsg)，网络或解析错误给 onError。线上格式见 tools/WIRE.md。
 */
public class HttpMethods {

    private static final String TAG = "HttpMethods";
    /**
     * send only tests for GET and POST; any other value, PUT included, goes out as a put request.
     */
    private static final int GET = 0, POST = 1, PUT = 2;
    /** ErrNo != 0 时：WRONG 走 onWrong，ERROR 走 onError，ALL 仍交给解析（结果里带 ErrNo） */
    private static final int WRONG = 0, ERROR = 1, ALL = 2;
    /**
     * One Gson instance serves every parser; toList and toObj use it to map JSON onto model
     * classes by field name.
     */
    private static Gson mGson = new Gson();

    /**
     * A Parser may throw, and send then reports ERROR_JSON through onError. A null return means no
     * result, which send routes to onError or onWrong by the envelope state instead of onSuccess.
     */
    private interface Parser {
        Object[] parse(JSONObject json) throws Exception;
    }

    /** 应答外壳：ErrNo/ErrMsg 由 BaseParser 检查 */
    private static class Envelope extends BaseParser<JSONObject> {
        /**
         * Set by parserJson from checkResponse; send reads it after parsing to choose between
         * success and the error callbacks.
         */
        boolean ok;

        @Override
        public JSONObject parserJson(String json) {
            // checkResponse runs before the JSON object is built, so ok is set even when the body
            // is not a JSON object and null is returned.
            ok = checkResponse(json);
            try {
                return new JSONObject(json);
            } catch (Exception e) {
                return null;
            }
        }
    }

    private static void send(int method, String url, RequestParams params, Parser parser, GeneralCallback cb) {
        send(WRONG, method, url, params, parser, cb);
    }

    private static void send(final int mode, int method, final String url, RequestParams params,
                             final Parser parser, final GeneralCallback cb) {
        // A null params becomes an empty set, so both the log line and the HTTP client always
        // receive an object.
        if (params == null) {
            params = new RequestParams();
        }
        MyLogger.ddLog(TAG).i("url=" + url + " params: " + params);
        // Passing the main looper makes onSuccess and onFailure, and with them every callback
        // below, run on the UI thread.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Envelope envelope = new Envelope();
                Object[] result = null;
                try {
                    // A null body is treated as the empty string and still goes through the
                    // envelope check.
                    String body = responseBody == null ? "" : new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).i(url + " response: " + body);
                    JSONObject json = envelope.parserJson(body);
                    // The parser runs only when the envelope is ok, or in ALL mode, where error
                    // replies are parsed as data. In ALL mode the parser can read ErrNo itself, so
                    // judgeIsRegister gets [4021] through onSuccess for an unregistered number.
                    if (json != null && (envelope.ok || mode == ALL)) {
                        // With no parser, a successful call yields an empty array, so onSuccess is
                        // called with no arguments.
                        result = parser == null ? new Object[0] : parser.parse(json);
                    }
                } catch (Exception e) {
                    MyLogger.ddLog(TAG).e(url + " parse error: " + e);
                    // Any exception in decoding or parsing overwrites the envelope's error with
                    // ERROR_JSON, which the branch below always sends to onError, even when the
                    // envelope was ok.
                    envelope.setErrorNo(DingError.ERROR_JSON);
                    envelope.setErrorMsg(DingError.getErrorMsg(DingError.ERROR_JSON));
                }
                // Parsing and logging happen even without a callback; only the delivery is
                // skipped.
                if (cb == null) {
                    return;
                }
                // The order of decisions: a parsed result always wins. Without one, onError is
                // used for an ok envelope whose parser returned null, for ERROR mode, for
                // ERROR_EMPTY_RESPONSE and for ERROR_JSON. Every other refusal goes to onWrong
                // with the server's code and message. For example, ErrNo 3028 in WRONG mode gives
                // onWrong(3028, msg), while the same reply in ERROR mode gives onError(3028, msg).
                if (result != null) {
                    cb.onSuccess(result);
                } else if (envelope.ok || mode == ERROR || envelope.getErrorNo() == DingError.ERROR_EMPTY_RESPONSE || envelope.getErrorNo() == DingError.ERROR_JSON) {
                    cb.onError(envelope.getErrorNo(), envelope.getErrorMsg());
                } else {
                    cb.onWrong(envelope.getErrorNo(), envelope.getErrorMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP or transport failures report the status code with a fixed message, never
                // the server's ErrMsg.
                MyLogger.ddLog(TAG).e(url + " 连接网络失败 " + statusCode + " " + error);
                if (cb != null) {
                    cb.onError(statusCode, "连接网络失败");
                }
            }
        };
        if (method == GET) {
            HttpManager.get(url, params, handler);
        } else if (method == POST) {
            HttpManager.post(url, params, handler);
        } else {
            HttpManager.put(url, params, handler);
        }
    }

    /**
     * Returns a Parser that yields one ArrayList of cls built from the array under key. A missing
     * key gives an empty list, never null.
     */
    private static Parser list(final String key, final Class<?> cls) {
        return j -> new Object[]{toList(j, key, cls)};
    }

    /**
     * Returns a Parser that yields one cls object, taken from the object under key or from the
     * whole reply when key is null. A missing key gives [null], which still goes to onSuccess.
     */
    private static Parser obj(final String key, final Class<?> cls) {
        return j -> new Object[]{toObj(j, key, cls)};
    }

    /**
     * optInt yields 0 for a missing or non-numeric field, so 0 cannot be told apart from an absent
     * one. For example, ints("voice_used", "voice_total") on {"voice_used":3} gives [3, 0].
     */
    private static Parser ints(final String... keys) {
        return j -> {
            Object[] r = new Object[keys.length];
            for (int i = 0; i < keys.length; i++) {
                r[i] = j.optInt(keys[i]);
            }
            return r;
        };
    }

    /**
     * optString yields "" for a missing field and the text form of any other value, so a number 12
     * arrives as "12".
     */
    private static Parser strs(final String... keys) {
        return j -> {
            Object[] r = new Object[keys.length];
            for (int i = 0; i < keys.length; i++) {
                r[i] = j.optString(keys[i]);
            }
            return r;
        };
    }

    /** 结果位置 0 为 ErrNo（SDK 的 onSuccess(err, x) 习惯），位置 1 为 key 的字符串 */
    private static Parser errStr(final String key) {
        return j -> new Object[]{j.optInt("ErrNo"), j.optString(key)};
    }

    /**
     * Gson needs the runtime element type, so TypeToken.getParameterized builds ArrayList<cls>,
     * and the array is turned back into text to feed Gson.
     */
    private static ArrayList<?> toList(JSONObject j, String key, Class<?> cls) {
        JSONArray array = j.optJSONArray(key);
        if (array == null) {
            return new ArrayList<Object>();
        }
        return mGson.fromJson(array.toString(), TypeToken.getParameterized(ArrayList.class, cls).getType());
    }

    private static Object toObj(JSONObject j, String key, Class<?> cls) {
        JSONObject o = key == null ? j : j.optJSONObject(key);
        return o == null ? null : mGson.fromJson(o.toString(), cls);
    }

    /**
     * Starts from the common parameters, so the token is included when logged in, then adds the
     * uuid; callers add their own fields afterwards.
     */
    private static RequestParams own(String uuid) {
        RequestParams params = HttpManager.getGeneralParam(null, "");
        params.put("uuid", uuid);
        return params;
    }

    /** SDK 回调转成 App 回调 */
    private static com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback yd(final GeneralCallback cb) {
        // The SDK's onWrong has no code, so -1 is passed on, and anything that tells refusals
        // apart by code sees -1 for these calls.
        return new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                cb.onSuccess(objects);
            }

            @Override
            public void onError(int code, String description) {
                cb.onError(code, description);
            }

            @Override
            public void onWrong(String description) {
                cb.onWrong(-1, description);
            }
        };
    }

    /**
     * passport serves the account calls, server the lock, gateway and sensor calls, and ddm the
     * door-mirror calls; the other bases appear inline below.
     */
    private static String passport(String method) {
        return HttpUrl.PASSPORT_SERVER_URL + method;
    }

    private static String server(String path) {
        return HttpUrl.SERVER_URL + path;
    }

    private static String ddm(String path) {
        return HttpUrl.PEEP_HOLE_SERVER_URL + path;
    }

    // ---------------- 账号 ----------------

    public static void getLoginKey(String phone, GeneralCallback cb) {
        // Built from empty params, so no access_token is sent even when one exists. The result is
        // [0] Key and [1] SecretPrefix, each "" when absent.
        RequestParams params = new RequestParams();
        params.put("UserName", phone);
        send(POST, passport(HttpUrl.METHOD_GET_LOGIN_KEY), params, strs("Key", "SecretPrefix"), cb);
    }

    /**
     * The whole reply object is mapped onto UserInfoBean, giving onSuccess(userInfo). As with
     * getLoginKey, no token is attached.
     */
    public static void Login(String phone, String password, String osId, GeneralCallback cb) {
        RequestParams params = new RequestParams();
        params.put("UserName", phone);
        params.put("Password", password);
        params.put("osid", osId);
        send(POST, passport(HttpUrl.METHOD_LOGIN), params, obj(null, UserInfoBean.class), cb);
    }

    public static void logout(RequestParams params, GeneralCallback cb) {
        // With no parser, success is onSuccess() with no arguments, and the caller supplies every
        // field, including any token.
        send(POST, passport(HttpUrl.METHOD_LOGOUT), params, null, cb);
    }

    public static void sendVerifyCode(RequestParams params, GeneralCallback cb) {
        // [0] SecretPrefix as a string.
        send(POST, passport(HttpUrl.METHOD_GET_VERIFYCODE), params, strs("SecretPrefix"), cb);
    }

    public static void register(RequestParams params, GeneralCallback cb) {
        send(POST, passport(HttpUrl.METHOD_REGISTER), params, null, cb);
    }

    /** 找回密码第一步：发验证码，结果 [0] 为加密新密码用的 SecretPrefix */
    public static void findPwd1(RequestParams params, GeneralCallback cb) {
        send(POST, passport(HttpUrl.METHOD_FIND_PWD1), params, strs("SecretPrefix"), cb);
    }

    public static void findPwd2(RequestParams params, GeneralCallback cb) {
        send(POST, passport(HttpUrl.METHOD_FIND_PWD2), params, null, cb);
    }

    public static void submitPwd1(RequestParams params, GeneralCallback cb) {
        // [0] VerifyCodeInfo mapped from the whole reply.
        send(POST, passport(HttpUrl.METHOD_RESET_PWD1), params, obj(null, VerifyCodeInfo.class), cb);
    }

    public static void submitPwd2(RequestParams params, GeneralCallback cb) {
        send(POST, passport(HttpUrl.METHOD_RESET_PWD2), params, null, cb);
    }

    public static void vertifyPwd1(RequestParams params, GeneralCallback cb) {
        // [0] SecretPrefix, as in findPwd1.
        send(POST, passport(HttpUrl.METHOD_VERTIFY_PWD1), params, strs("SecretPrefix"), cb);
    }

    public static void vertifyPwd2(RequestParams params, GeneralCallback cb) {
        send(POST, passport(HttpUrl.METHOD_VERTIFY_PWD2), params, null, cb);
    }

    /** image 为 File（multipart），结果 [0] 为新头像地址 */
    public static void submitHeadImage(RequestParams params, GeneralCallback cb) {
        // UserSettingActivity passes bare params: the upload carries the user's token as the other calls do
        params.put("access_token", com.norbetro.loock.common.GlobalParam.mUserInfo.getAccessToken());
        // A reply without original_avatar_url still succeeds, with [0] set to "".
        send(POST, passport(HttpUrl.METHOD_CHANGE_HEAD_PICTURE), params, strs("original_avatar_url"), cb);
    }

    public static void submitNikeName(RequestParams params, GeneralCallback cb) {
        send(POST, passport(HttpUrl.METHOD_CHANGE_NICK_NAME), params, null, cb);
    }

    public static void checkBindWeixinAndWatch(RequestParams params, GeneralCallback cb) {
        // [0] status, 0 when absent. The same path serves the PUT in setWeixinNotify.
        send(GET, server(HttpUrl.METHOD_GET_PUT_WX_NOTIFY), params, ints("status"), cb);
    }

    public static void setWeixinNotify(RequestParams params, GeneralCallback cb) {
        // Same path as checkBindWeixinAndWatch, sent as PUT; success carries no values.
        send(PUT, server(HttpUrl.METHOD_GET_PUT_WX_NOTIFY), params, null, cb);
    }

    public static void getCellphoneIdentifier(RequestParams params, GeneralCallback cb) {
        // [0] cell_identifier as a string.
        send(GET, server(HttpUrl.METHOD_GET_CELLPHONE_IDENTIFIER), params, strs("cell_identifier"), cb);
    }

    public static void resetBleTokens(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_POST_BLE_OPERATIONS_RESET_TOKENS), params, null, cb);
    }

    public static void getDestroyVerifyCode(RequestParams params, GeneralCallback cb) {
        // [0] apply_id as a string, "" when absent.
        send(GET, server(HttpUrl.METHOD_GET_DESTROY_VERIFY_CODE), params, strs("apply_id"), cb);
    }

    public static void getLogoutServerStatus(RequestParams params, GeneralCallback cb) {
        // [0] apply_status as a string, so a numeric status arrives in text form.
        send(GET, server(HttpUrl.METHOD_CHECK_DESTROY_APPLY_STATUS), params, strs("apply_status"), cb);
    }

    public static void logoutServer(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_DESTROY_APPLY), params, null, cb);
    }

    /** [0] 条款文字，[1] 用户协议地址，[2] 隐私政策地址，[3] 是否已同意 */
    public static void getPrivacyStatus(RequestParams params, GeneralCallback cb) {
        // The privacy calls use their own server base; a missing confirmed reads as false and the
        // missing texts as "".
        send(GET, HttpUrl.LOOCK_PRIVACY_SERVER_URL + HttpUrl.METHOD_PRIVACY_STATUS, params,
                j -> new Object[]{j.optString("clause"), j.optString("agreement_url"),
                        j.optString("policy_url"), j.optBoolean("confirmed")}, cb);
    }

    public static void getPrivacyStatusNew(RequestParams params, GeneralCallback cb) {
        // Same base as getPrivacyStatus; the whole reply maps onto PPInfo.
        send(GET, HttpUrl.LOOCK_PRIVACY_SERVER_URL + HttpUrl.METHOD_PRIVACY_STATUS_NEW, params, obj(null, PPInfo.class), cb);
    }

    public static void setPrivacyStatus(RequestParams params, GeneralCallback cb) {
        // Same path as getPrivacyStatus, sent as POST with no result values.
        send(POST, HttpUrl.LOOCK_PRIVACY_SERVER_URL + HttpUrl.METHOD_PRIVACY_STATUS, params, null, cb);
    }

    // ---------------- 设备列表 ----------------

    public static void getDeviceNum(RequestParams params, GeneralCallback cb) {
        // [0] count, 0 when absent.
        send(GET, server(HttpUrl.METHOD_GET_EQUIPMENTS), params, ints("count"), cb);
    }

    /** [0] 锁，[1] 网关，[2] 在线状态，[3] 门磁，[4] 猫眼 */
    public static void getUserDeviceList(Context context, RequestParams params, GeneralCallback cb) {
        // A missing array yields an empty list, so all five slots are always lists, in the order
        // fixed here.
        send(GET, server(HttpUrl.METHOD_USER_DEVICE_LIST), params, j -> new Object[]{
                toList(j, "locks", LockInfo.class), toList(j, "centers", CenterInfo.class),
                toList(j, "states", DeviceStates.class), toList(j, "sensors", SensorInfo.class),
                toList(j, "catcameras", CatCameraInfo.class)}, cb);
    }

    public static void uploadAddress(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_UPLOAD_ADDRESS), params, null, cb);
    }

    // ---------------- 锁 ----------------

    public static void Activate_Lock_RedCard(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_POST_ACTIVATE_REDCARD), params, null, cb);
    }

    public static void SearchActivated_Status(RequestParams params, GeneralCallback cb) {
        // [0] activation status, 0 when absent.
        send(GET, server(HttpUrl.METHOD_GET_ACTIVATED_STATUS_REDCARD), params, ints("status"), cb);
    }

    public static void detelExpiredVoice(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_GET_VOICE_VOICE_DELETE), params, null, cb);
    }

    /** 下载到 loock_ota_origin 目录（LockOtaInfoActivity.getOtaPackage 在那里找）：下载中 onSuccess(已下载, 总长)，完成后 onSuccess(File) */
    public static void downloadFile(Context context, String url, String fileName, final GeneralCallback cb) {
        // FileAsyncHttpResponseHandler writes into the file given to it, so the folder is created
        // before the request starts.
        FileUtil.createDir(FileUtil.getSDcardPath(context) + "/loock_ota_origin");
        File file = new File(FileUtil.getSDcardPath(context) + "/loock_ota_origin", fileName);
        // This call does not use send, so no envelope check applies. Progress and completion both
        // arrive through onSuccess and are told apart by argument count and type: two Integers
        // during download, one File at the end.
        HttpManager.get(url, null, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                cb.onSuccess((int) bytesWritten, (int) totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                cb.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                // A failure reports the HTTP status with a fixed message.
                cb.onError(statusCode, "下载失败");
            }
        });
    }

    public static void getDeviceInfo(Context context, RequestParams params, GeneralCallback cb) {
        // [0] LockInfo from device, or null when the reply has none.
        send(GET, server(HttpUrl.METHOD_GET_DEVICE_INFO), params, obj("device", LockInfo.class), cb);
    }

    public static void getIntelligentKeyInfo(RequestParams params, GeneralCallback cb) {
        // [0] IntelligentKeyInfo from device, or null when the reply has none.
        send(GET, server(HttpUrl.METHOD_GET_INTELLIGENT_KEY_INFO), params, obj("device", IntelligentKeyInfo.class), cb);
    }

    /** 固件文件原样给出：[0] byte[] */
    public static void getIntelligentKeyOTAFile(RequestParams params, final GeneralCallback cb) {
        // send and Envelope are not used here, so any 2xx body, including a JSON error reply, is
        // delivered as bytes; only a failed HTTP exchange reaches onError.
        HttpManager.get(server(HttpUrl.METHOD_GET_INTELLIGENT_KEY_OTA_FILE), params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                cb.onSuccess((Object) responseBody);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                cb.onError(statusCode, "连接网络失败");
            }
        });
    }

    /** [0] 是否需要升级；需要时 [1] 目标版本，[2] 文件路径 */
    public static void getIntelligentKeyOTAInfo(RequestParams params, GeneralCallback cb) {
        // Only need_ota == 1 gives three slots. Any other value, including a missing field read as
        // 0, gives the single slot [need_ota].
        send(GET, server(HttpUrl.METHOD_GET_INTELLIGENT_KEY_OTA_INFO), params, j -> j.optInt("need_ota") == 1
                ? new Object[]{1, j.optString("version"), j.optString("path")} : new Object[]{j.optInt("need_ota")}, cb);
    }

    public static void getIsSupportVoiceService(Context context, RequestParams params, GeneralCallback cb) {
        // [0] is_support, 0 when absent.
        send(GET, server(HttpUrl.METHOD_GET_IS_SUPPORT_VOICE_SERVICE), params, ints("is_support"), cb);
    }

    /** [0] 1 需要升级，[1] FileOtaInfo */
    public static void getLockOtaInfo(Context context, String uuid, GeneralCallback cb) {
        // own(uuid) stands in for caller params, so only the token and uuid are sent. [1] is null
        // when ota_info is missing.
        send(GET, server(HttpUrl.METHOD_GET_LOCK_OTA_INFO), own(uuid),
                j -> new Object[]{j.optInt("need_ota"), toObj(j, "ota_info", FileOtaInfo.class)}, cb);
    }

    public static void getLockTryoutStatus(Context context, RequestParams params, GeneralCallback cb) {
        // [0] status, 0 when absent.
        send(GET, server(HttpUrl.METHOD_GET_LOCK_TRYOUT_STATUS), params, ints("status"), cb);
    }

    public static void getVoiceList(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of VoiceMessageInfo from voices, empty when absent.
        send(GET, server(HttpUrl.METHOD_GET_VOICE_LIST), params, list("voices", VoiceMessageInfo.class), cb);
    }

    /** [0] 已用条数，[1] 总条数 */
    public static void getVoiceSurplus(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, server(HttpUrl.METHOD_GET_VOICE_VOICE_LEFT), params, ints("voice_used", "voice_total"), cb);
    }

    public static void modifyDeviceName(RequestParams params, GeneralCallback cb) {
        // Caller-built params are sent as they are; updateNickName, by contrast, builds its own
        // from uuid and name.
        send(PUT, server(HttpUrl.METHOD_MODIFY_DEVICE_NAME), params, null, cb);
    }

    public static void updateNickName(Context context, String uuid, String name, GeneralCallback cb) {
        // Parameters are built here from own(uuid) plus nickname, so the caller passes only the
        // values.
        RequestParams params = own(uuid);
        params.put("nickname", name);
        send(PUT, server(HttpUrl.METHOD_NICKNAME), params, null, cb);
    }

    public static void modifyFpName(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_PUT_UPDATE_FP_NAME), params, null, cb);
    }

    public static void modifyIntelligentKeyName(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_PUT_INTELLIGENT_KEY_NAME_MODIFY), params, null, cb);
    }

    public static void modifyNfcCardName(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_PUT_UPDATE_NFC_NICKNAME), params, null, cb);
    }

    public static void saveBackLockStatus(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_POST_SAVE_BACK_LOCK_STATUS), params, null, cb);
    }

    public static void setBackLock(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_POST_SET_BACK_LOCK), params, null, cb);
    }

    public static void setMachanicalKeyAlarm(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_PUT_LOCK_NOTIFY), params, null, cb);
    }

    public static void setShareRecord(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_PUT_SHARE_RECORD), params, null, cb);
    }

    public static void stressFp(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_STRESS_FP), params, null, cb);
    }

    public static void updateStressFp(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_UPDATE_STRESS_FP), params, null, cb);
    }

    public static void syncFingerPrintList(Context context, ArrayList<FingerPrint> fpList, String uuid, long timestamp,
                                           com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback cb) {
        // Handed whole to the SDK with the SDK's own callback type; send and its routing do not
        // take part.
        new HttpMethod4C().syncFingerPrintList(context, fpList, uuid, timestamp, cb);
    }

    public static void syncToServerLockVersionInfo(Context context, String uuid, LockStatusInfo info, GeneralCallback cb) {
        // Each version from the lock status goes under its own key; lock_body_version is read from
        // getLockbody_version, whose name differs from the key.
        RequestParams params = own(uuid);
        params.put("app_version", info.getApp_version());
        params.put("hardware_version", info.getHardware_version());
        params.put("zigbee_version", info.getZigbee_version());
        params.put("ble_version", info.getBle_version());
        params.put("fp_version", info.getFp_version());
        params.put("media_version", info.getMedia_version());
        params.put("kernel_version", info.getKernel_version());
        params.put("lock_body_version", info.getLockbody_version());
        send(PUT, server(HttpUrl.METHOD_SYNC_VERSIONS), params, null, cb);
    }

    public static void unBindIntelligentKey(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_POST_UNBIND_INTELLIGENT_KEY), params, null, cb);
    }

    public static void unBindLock(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_UNBIND_DEVICE), params, null, cb);
    }

    public static void uploadIntelligentKeyVersionToServer(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_PUT_INTELLIGENT_KEY_VERSIONS_TO_SERVER), params, null, cb);
    }

    public static void uploadLockGeoAutoUnlock(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_LOCK_GEO_AUTOUNLOCK), params, null, cb);
    }

    public static void uploadLockGeoInfo(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_LOCK_UPLOAD_GEO_INFO), params, null, cb);
    }

    public static void uploadVoice(File file, Context context, RequestParams params, GeneralCallback cb) {
        try {
            // RequestParams.put(File) throws when the file is missing, and that is reported as
            // onError(1002) before any request is made.
            params.put("file", file);
        } catch (FileNotFoundException e) {
            cb.onError(1002, "文件不存在");
            return;
        }
        send(POST, server(HttpUrl.METHOD_GET_VOICE_UPLOAD), params, null, cb);
    }

    // ---------------- 密码 ----------------

    /** [1] 为加密密钥（与 HttpMethod4C.fetchCryptSecret 相同） */
    public static void fetchCryptSecret(RequestParams params, GeneralCallback cb) {
        // The SDK call runs with the application context, and yd maps its callback, so a refusal
        // arrives as onWrong(-1, msg).
        new HttpMethod4C().fetchCryptSecret(LoockApplication.getContext(), yd(cb));
    }

    /** [0] SyncPwdsResult，passwords 为按组名的对象（与 HttpMethod4C.getPwdListFromServer 的应答相同） */
    public static void getPwdListFromServer(Context context, RequestParams params, GeneralCallback cb) {
        // passwords is an object keyed by group name. Each group's value becomes one
        // LockPasswordInfo, in key iteration order, and a missing passwords yields an empty list.
        send(GET, server(HttpUrl.METHOD_GET_PWD_LIST_FROM_SERVER), params, j -> {
            ArrayList<LockPasswordInfo> list = new ArrayList<LockPasswordInfo>();
            JSONObject groups = j.optJSONObject("passwords");
            if (groups != null) {
                Iterator<String> iterator = groups.keys();
                while (iterator.hasNext()) {
                    list.add(mGson.fromJson(groups.getJSONObject(iterator.next()).toString(), LockPasswordInfo.class));
                }
            }
            SyncPwdsResult result = new SyncPwdsResult();
            // Results built here always carry a sync time of 0.
            result.setSyncTime(0);
            result.setPasswords(list);
            return new Object[]{result};
        }, cb);
    }

    public static void sandPeriodicityPwd(RequestParams params, GeneralCallback cb) {
        // Delegated to the SDK's static addPwd with the application context; yd maps its callback.
        HttpMethod4C.addPwd(LoockApplication.getContext(), params, yd(cb));
    }

    public static void sendSms(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_SEND_SMS), params, null, cb);
    }

    public static void updatePwd(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_UPDATE_PWD), params, null, cb);
    }

    public static void updateTempPwdName(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_UPDATE_TEMP_PWD_NAME), params, null, cb);
    }

    // ---------------- 成员 ----------------

    private static void answer(String url, String uuid, String userName, GeneralCallback cb) {
        // Accept and refuse for locks, door mirrors and sensors all share this: the token, uuid
        // and username are posted. [0] is the reply's ErrNo, which in WRONG mode is only parsed
        // for a reply the envelope accepts.
        RequestParams params = own(uuid);
        params.put("username", userName);
        send(POST, url, params, ints("ErrNo"), cb);
    }

    public static void accept(Context context, String uuid, String userName, GeneralCallback cb) {
        answer(server(HttpUrl.METHOD_ACCEPT), uuid, userName, cb);
    }

    public static void refuse(Context context, String uuid, String userName, GeneralCallback cb) {
        answer(server(HttpUrl.METHOD_REFUSE), uuid, userName, cb);
    }

    public static void addMember(Context context, RequestParams params, GeneralCallback cb) {
        // [0] the new MemberInfo from member, or null when the reply lacks it.
        send(POST, server(HttpUrl.METHOD_ADD_MEMBER), params, obj("member", MemberInfo.class), cb);
    }

    public static void addMember4Device(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_ADD_MEMBER_4_DEVICE), params, null, cb);
    }

    public static void deleteMember(RequestParams params, GeneralCallback cb) {
        // [0] ErrNo of an accepted reply; a refusal goes to onWrong.
        send(POST, server(HttpUrl.METHOD_DELETE_MEMBER), params, ints("ErrNo"), cb);
    }

    public static void getDeviceMembers(Context context, RequestParams params, GeneralCallback cb) {
        // Device members map to AuthMemberInfo, while the master-device call below maps the same
        // members key to DeviceMemberInfo.
        send(GET, server(HttpUrl.METHOD_GET_DEVICE_MEMBER), params, list("members", AuthMemberInfo.class), cb);
    }

    public static void getMasterDeviceMembers(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, server(HttpUrl.METHOD_GET_MASTER_DEVICE_MEMBER), params, list("members", DeviceMemberInfo.class), cb);
    }

    /** [0] 1 可修改该成员头像 */
    public static void getMemberAvatar(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, server(HttpUrl.METHOD_GET_MEMBER_AVATAR), params, ints("is_edit"), cb);
    }

    public static void modifyMemberAvatar(File file, Context context, RequestParams params, GeneralCallback cb) {
        if (file != null) {
            try {
                // The file is sent with the content type image/jpeg whatever its real format.
                params.put("image", file, "image/jpeg");
            } catch (FileNotFoundException e) {
                cb.onError(1002, "文件不存在");
                return;
            }
        }
        // The same path serves the GET in getMemberAvatar and this POST; without a file only the
        // other params are posted.
        send(POST, server(HttpUrl.METHOD_GET_MEMBER_AVATAR), params, null, cb);
    }

    public static void getMembers(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of MemberInfo from members, empty when absent.
        send(GET, server(HttpUrl.METHOD_GET_MEMBERS), params, list("members", MemberInfo.class), cb);
    }

    public static void getPersonNum(RequestParams params, GeneralCallback cb) {
        send(GET, server(HttpUrl.METHOD_GET_PERSONS), params, ints("count"), cb);
    }

    /** [0] ErrNo：0 已注册，4021 未注册，3028 授权次数过多 */
    public static void judgeIsRegister(Context context, RequestParams params, GeneralCallback cb) {
        // ALL mode is what lets 4021 and 3028 reach onSuccess as [ErrNo] instead of onWrong.
        send(ALL, GET, server(HttpUrl.METHOD_JUDGE_USER_IS_REGISTER), params, ints("ErrNo"), cb);
    }

    public static void registerOtherUser(Context context, RequestParams params, GeneralCallback cb) {
        // [0] phone as the server returns it.
        send(POST, server(HttpUrl.METHOD_REGISTER_OTHER_USER), params, strs("phone"), cb);
    }

    public static void setNofifyStatus(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_SET_NOTIFY_STATUS), params, null, cb);
    }

    public static void updateMemberNickname(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_UPDATE_MEMBER_NICKNAME), params, null, cb);
    }

    // ---------------- 猫眼 ----------------

    public static void acceptCatCamera(Context context, String uuid, String userName, GeneralCallback cb) {
        // Same accept flow as for locks, but against the door-mirror base.
        answer(ddm(HttpUrl.METHOD_ACCEPT_CATCAMERA), uuid, userName, cb);
    }

    public static void refuseCatCamera(Context context, String uuid, String userName, GeneralCallback cb) {
        answer(ddm(HttpUrl.METHOD_REFUSE_CATCAMERA), uuid, userName, cb);
    }

    public static void addDoorMirrorMemberToDevice(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_POST_USER_DEVICE), params, null, cb);
    }

    public static void addMultiDoorMirrorMemberToDevice(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_POST_ADD_MULTI_MEMBERS_TO_DEVICE), params, null, cb);
    }

    public static void addPersonFace(RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_ADD_PERSON_FACE), params, null, cb);
    }

    public static void catCameraResetWifiCheck(Context context, RequestParams params, GeneralCallback cb) {
        // ERROR mode sends a refused check to onError with the server's code instead of onWrong.
        // On success the result is [0] ErrNo and [1] uuid.
        send(ERROR, POST, ddm(HttpUrl.METHOD_CAT_CAMERA_CHECK_SET_WIFI), params, errStr("uuid"), cb);
    }

    /** [0] 1 上传中/2 可能已有，[1] VideoInfo，[2] 1 表示 [1] 有效，[3] 错误码 */
    public static void checkVideoIsUpdate(Context context, RequestParams params, GeneralCallback cb) {
        // A missing video object gives [1] null, and missing numbers read as 0.
        send(POST, ddm(HttpUrl.METHOD_POST_CHECK_VIDEO_IS_UPDATE), params, j -> new Object[]{j.optInt("is_complete"),
                toObj(j, "video", VideoInfo.class), j.optInt("has_video"), j.optInt("code")}, cb);
    }

    public static void peepholeCheckVideoUpdate(Context context, RequestParams params, GeneralCallback cb) {
        // [0] is always 0 and [1] is is_update, which is 0 when absent.
        send(POST, ddm(HttpUrl.METHOD_PEEP_HOLE_CHECK_VIDEO_IS_UPDATE), params, j -> new Object[]{0, j.optInt("is_update")}, cb);
    }

    public static void deleteOneVideo(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_DEL_ONE_VIDEO), params, null, cb);
    }

    public static void deleteVideos(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_DDM_DELETE_VIDEOS), params, null, cb);
    }

    public static void delPerson(RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_DEL_PERSON), params, null, cb);
    }

    public static void getCameramembers(RequestParams params, GeneralCallback cb) {
        // The persons array, not members, is mapped here onto CameraMemberInfo.
        send(GET, ddm(HttpUrl.METHOD_GET_CAT_MEMBERS), params, list("persons", CameraMemberInfo.class), cb);
    }

    public static void getCameraPersonNum(RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_GET_PERSON_NUM), params, ints("count"), cb);
    }

    public static void getCatCameraDeviceInfo(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_GET_CAT_CAMERA_DEVICE_INFO), params, obj("device", DDMDevice.class), cb);
    }

    public static void getDoorMirrorHardwareInfo(Context context, String uuid, GeneralCallback cb) {
        // Only the token and uuid are sent; the reply's device maps onto DDMDevice, the same model
        // getCatCameraDeviceInfo uses.
        send(GET, ddm(HttpUrl.MEHTOD_DDM_HARDWARE_INFO), own(uuid), obj("device", DDMDevice.class), cb);
    }

    public static void getCatCameraDeviceMembers(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_GET_DDM_DEVICE_MEMBER), params, list("members", AuthMemberInfo.class), cb);
    }

    public static void getCatCameraGuaranteeInfo(Context context, RequestParams params, GeneralCallback cb) {
        // The warranty object, not device, maps onto CatQualityInfo.
        send(GET, ddm(HttpUrl.METHOD_GET_CAT_GUARANTEE_INFO), params, obj("warranty", CatQualityInfo.class), cb);
    }

    public static void getDeviceVideos(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_DDM_GET_VIDEOS), params, list("videos", VideoInfo.class), cb);
    }

    public static void getDeviceVideoSort(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_DDM_GET_VIDEOS_Sort), params, list("videos", VideoInfo.class), cb);
    }

    public static void getHaveVideoDay(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of day strings, empty when days is absent.
        send(GET, ddm(HttpUrl.METHOD_DDM_GET_HAVE_VIDEO_DAY), params, list("days", String.class), cb);
    }

    public static void getPeepholeRegistID(RequestParams params, GeneralCallback cb) {
        // [0] ErrNo and [1] regist_id as a string.
        send(GET, ddm(HttpUrl.METHOD_PEEP_HOLE_GET_REGIST_ID), params, errStr("regist_id"), cb);
    }

    public static void getRelationList(RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_GET_RELATION_LIST), params, list("relations", RelationInfo.class), cb);
    }

    /** [0] 是否有未使用的云存储订单 */
    public static void hasCloudServer(RequestParams params, GeneralCallback cb) {
        // Uses the cloud-store base; a missing has_cloud reads as false.
        send(GET, HttpUrl.CAT_CAMERA_CLOUD_STORE_SERVER_URL + HttpUrl.METHOD_CHECK_HAVE_PAY_CLOUD, params,
                j -> new Object[]{j.optBoolean("has_cloud")}, cb);
    }

    public static void modifyCatCameraNickName(Context context, String uuid, String name, GeneralCallback cb) {
        RequestParams params = own(uuid);
        params.put("nickname", name);
        // The lock and gateway renames use PUT, but this rename is a POST to the door-mirror base.
        send(POST, ddm(HttpUrl.METHOD_DDM_MODIFY_NAME), params, null, cb);
    }

    public static void modifyPerson(RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_EDIT_PERSON), params, null, cb);
    }

    /** [1] 升级状态（字符串），有新版本时 [2] OTAInfo */
    public static void peepholeCheckOTA(Context context, RequestParams params, GeneralCallback cb) {
        // Without ota_info the array has two slots, and with it three. status defaults to "0", so
        // a reader checks the length before reading [2].
        send(GET, ddm(HttpUrl.METHOD_PEEP_HOLE_CHECK_OTA), params, j -> j.optJSONObject("ota_info") == null
                ? new Object[]{0, j.optString("status", "0")}
                : new Object[]{0, j.optString("status", "0"), toObj(j, "ota_info", OTAInfo.class)}, cb);
    }

    /** [1] 设备登录密码 */
    public static void peepholeGetDevicePd(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, ddm(HttpUrl.METHOD_PEEP_HOLE_GET_DEVICE_PD), params, errStr("password"), cb);
    }

    public static void peepholeRegistCheck(Context context, RequestParams params, GeneralCallback cb) {
        // ERROR mode, as in catCameraResetWifiCheck: refusals reach onError with the server's
        // code.
        send(ERROR, POST, ddm(HttpUrl.METHOD_PEEP_HOLE_CHECK_REGISTER), params, errStr("uuid"), cb);
    }

    public static void registerFacePerson(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_REGISTER_PERSON), params, null, cb);
    }

    /** [0] 是否首次绑定 */
    public static void registerPeephole(Context context, RequestParams params, GeneralCallback cb) {
        // A missing is_first_bind reads as false.
        send(POST, ddm(HttpUrl.METHOD_PEEP_HOLE_REGISTER), params, j -> new Object[]{j.optBoolean("is_first_bind")}, cb);
    }

    public static void setCatCameraNofifyStatus(RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_SET_CAT_CAMERA_NOTIFY_STATUS), params, null, cb);
    }

    public static void setVideoRead(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_VIDEO_READ), params, null, cb);
    }

    public static void stopUploadVideo(RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_STOP_UPLOAD_VIDEO), params, null, cb);
    }

    /** 注意参数次序：先用户，后 uuid */
    public static void unBindDoorMirror(Context context, String userid, String uuid, GeneralCallback cb) {
        // The body is own(uuid) plus userid, and [0] is the reply's ErrNo.
        RequestParams params = own(uuid);
        params.put("userid", userid);
        send(POST, ddm(HttpUrl.METHOD_DDM_UNBIND), params, ints("ErrNo"), cb);
    }

    public static void updateDDMDeviceConfig(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, ddm(HttpUrl.METHOD_POST_DDM_UPDATE_DEVICE_CONFIG), params, null, cb);
    }

    // ---------------- 网关 / 门磁 ----------------

    public static void acceptSensor(Context context, String uuid, String userName, GeneralCallback cb) {
        answer(server(HttpUrl.METHOD_ACCEPT_SENSOR), uuid, userName, cb);
    }

    public static void refuseSensor(Context context, String uuid, String userName, GeneralCallback cb) {
        answer(server(HttpUrl.METHOD_REFUSE_SENSOR), uuid, userName, cb);
    }

    public static void addDoorSensorRemindTime(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_DOORSENSOR_API_ADD_REMIND_TIME), params, null, cb);
    }

    public static void addSensorMember(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOPD_DOORSENSOR_API_ADD_AUTH), params, null, cb);
    }

    /** [0] ErrNo：0 未绑定，[1] uuid；5041/15102 已被绑定，[1] uuid，[2] 绑定者 username */
    public static void bindCenterRegisterCheck(RequestParams params, GeneralCallback cb) {
        // ALL mode lets 5041 and 15102 reach the parser. Any other ErrNo makes it return null, so
        // a refused envelope falls to onWrong. getInt throws when ErrNo is absent, which send
        // reports as ERROR_JSON through onError.
        send(ALL, POST, server(HttpUrl.METHOD_USER_REGISTER_CHECK), params, j -> {
            int err = j.getInt("ErrNo");
            return err == 0 || err == 5041 || err == 15102
                    ? new Object[]{err, j.optString("uuid"), j.optString("username")} : null;
        }, cb);
    }

    public static void bindCenterUserDevice(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_USER_DEVICE), params, null, cb);
    }

    /** [0] ErrNo，[1] ErrMsg */
    public static void deleteSensorMember(RequestParams params, GeneralCallback cb) {
        // ALL mode delivers every reply that has an ErrNo, refusal or not, through onSuccess as
        // [ErrNo, ErrMsg]. A reply without ErrNo throws in getInt and ends in onError(ERROR_JSON).
        send(ALL, POST, server(HttpUrl.METHOPD_DOORSENSOR_API_DELETE_AUTH), params,
                j -> new Object[]{j.getInt("ErrNo"), j.optString("ErrMsg")}, cb);
    }

    public static void doorSensorBindUser(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_DOORSENSOR_API_BIND_USER_DEVICE), params, null, cb);
    }

    public static void doorSensoRegistFinish(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_DOORSENSOR_API_REGISTER_FINISH), params, null, cb);
    }

    public static void doorsensorRegisterCheck(Context context, RequestParams params, GeneralCallback cb) {
        // [0] ErrNo and [1] uuid; refusals go to onWrong.
        send(POST, server(HttpUrl.METHOD_DOORSENSOR_API_REGISTER_CHECK), params, errStr("uuid"), cb);
    }

    public static void doorSensorRegisterSubDevice(RequestParams params, GeneralCallback cb) {
        // [0] ErrNo and [1] serviceid as a string.
        send(POST, server(HttpUrl.METHOD_DOORSENSOR_REGISTER_SUBDEVICE), params, errStr("serviceid"), cb);
    }

    public static void getCenterDeviceInfo(Context context, RequestParams params, GeneralCallback cb) {
        // [0] CenterInfo from device, or null.
        send(GET, server(HttpUrl.METHOD_GET_CENTER_DEVICE_INFO), params, obj("device", CenterInfo.class), cb);
    }

    public static void getSensorGuaranteeInfo(Context context, RequestParams params, GeneralCallback cb) {
        // Guarantee data is read from device into SensorInfo, the same model getSensorInfo uses.
        send(GET, server(HttpUrl.METHOD_GET_GUARANTEE_INFO), params, obj("device", SensorInfo.class), cb);
    }

    public static void getSensorHistory(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of SensorEvent from events, empty when absent.
        send(GET, server(HttpUrl.METHOPD_DOORSENSOR_API_HISTORY), params, list("events", SensorEvent.class), cb);
    }

    public static void getSensorInfo(Context context, RequestParams params, GeneralCallback cb) {
        send(GET, server(HttpUrl.METHOD_DOORSENSOR_API_INFO), params, obj("device", SensorInfo.class), cb);
    }

    public static void getSensorMembers(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of SensorAuthMemberInfo from members.
        send(GET, server(HttpUrl.METHOD_DOORSENSOR_API_GET_AUTH), params, list("members", SensorAuthMemberInfo.class), cb);
    }

    public static void modifyCenterNickName(Context context, String uuid, String name, GeneralCallback cb) {
        RequestParams params = own(uuid);
        params.put("nickname", name);
        // The body is own(uuid) plus nickname, sent as PUT to the server base.
        send(PUT, server(HttpUrl.METHOD_UPDATE_CENTER_NICKNAME), params, null, cb);
    }

    public static void modifySensorName(RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_MODIFY_SENSOR_NAME), params, null, cb);
    }

    public static void registCenterFinish(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_CENTER_REGISTER_FINISH), params, null, cb);
    }

    public static void unBindSensor(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOPD_DOORSENSOR_API_UNBIND), params, null, cb);
    }

    public static void uploadSensorAtHome(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_MODIFY_SENSOR_AT_HOME), params, null, cb);
    }

    public static void uploadSensorGeoAndWifi(Context context, RequestParams params, GeneralCallback cb) {
        send(PUT, server(HttpUrl.METHOD_MODIFY_SENSOR_UPLOAD_GEO_AND_WIFI), params, null, cb);
    }

    // ---------------- 消息 / 安全 ----------------

    public static void confirmSafe(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_MODIFY_CONFIRM_SAFE), params, null, cb);
    }

    public static void delEvent(RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_DEL_EVENT), params, null, cb);
    }

    public static void getFamilyRecord(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of FamilyRecordInfo from records.
        send(GET, server(HttpUrl.METHOD_GET_FAMILY_RECORD), params, list("records", FamilyRecordInfo.class), cb);
    }

    public static void getMobEvent(Context context, RequestParams params, GeneralCallback cb) {
        // [0] event_name as a string.
        send(GET, server(HttpUrl.METHOD_GET_MOB_EVENT), params, strs("event_name"), cb);
    }

    public static void getSafeInfoList1(Context context, RequestParams params, GeneralCallback cb) {
        // [0] cnt, 0 when absent, and [1] list of SafeInfo from list.
        send(GET, server(HttpUrl.METHOD_GET_SAFEINFO), params, j -> new Object[]{j.optInt("cnt"), toList(j, "list", SafeInfo.class)}, cb);
    }

    public static void getSafeInfoList2(Context context, RequestParams params, GeneralCallback cb) {
        // Same as getSafeInfoList1: same path, parameters and result shape.
        getSafeInfoList1(context, params, cb);
    }

    /** [0] 安全事件，[1] 条数，[2] 状态告警 */
    public static void getSecureReport(Context context, RequestParams params, GeneralCallback cb) {
        // Same path as getSafeInfoList1, but mapped to SecureReportInfo, with the count in [1]
        // instead of [0].
        send(GET, server(HttpUrl.METHOD_GET_SAFEINFO), params, j -> new Object[]{toList(j, "list", SecureReportInfo.class),
                j.optInt("cnt"), toList(j, "state_warn_list", SecureReportInfo.class)}, cb);
    }

    public static void pushAck(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_PUSH_ACK), params, null, cb);
    }

    public static void uploadPushInfo(Context context, RequestParams params, GeneralCallback cb) {
        send(POST, server(HttpUrl.METHOD_PUSH_INFO), params, null, cb);
    }

    // ---------------- 其他 ----------------

    /** [0] 升级类型（2 不需要），[1] 安装包地址，[2] 标题，[3] 内容 */
    public static void checkAppVersion(Context context, RequestParams params, GeneralCallback cb) {
        // upgrade_type defaults to 2 when absent, so a reply without it reads as no upgrade
        // needed; the texts default to "".
        send(GET, HttpUrl.APP_VERSION_CHECK_SERVER_URL + HttpUrl.METHOD_GET_VERSION_CHECK, params, j -> new Object[]{
                j.optInt("upgrade_type", 2), j.optString("url"), j.optString("title"), j.optString("content")}, cb);
    }

    /** [0] 广告列表的 JSON 原文 */
    public static void getAdvertisementList(Context context, RequestParams params, GeneralCallback cb) {
        // has and get keep list as raw JSON text whatever its type, and an absent list gives "".
        send(POST, server(HttpUrl.METHOD_POST_ADVERTISES_ADS_LIST), params,
                j -> new Object[]{j.has("list") ? j.get("list").toString() : ""}, cb);
    }

    public static void getDeviceUnevaluatedList(Context context, RequestParams params, GeneralCallback cb) {
        // [0] list of WorkOrderInfo from orders.
        send(GET, server(HttpUrl.METHOD_GET_DEVICE_UNEVALUATED), params, list("orders", WorkOrderInfo.class), cb);
    }

    public static void getThirdPartyAdSwitch(RequestParams params, GeneralCallback cb) {
        // Uses the third-party base; [0] switch, 0 when absent.
        send(GET, HttpUrl.LOOCK_THIRD_SERVER_URL + HttpUrl.METHOD_GET_THIRD_AD_SWITCH, params, ints("switch"), cb);
    }

    /** [0] 是否弹出问卷调查，[1] 问卷地址 */
    public static void uploadDeviceRank(Context context, RequestParams params, GeneralCallback cb) {
        // Sent as PUT; show_dialog defaults to false and url to "" when absent.
        send(PUT, server(HttpUrl.METHOD_PUT_DEVICE_RANK), params,
                j -> new Object[]{j.optBoolean("show_dialog"), j.optString("url")}, cb);
    }
}
