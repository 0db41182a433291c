/*
 * Wraps each lock-related server endpoint in one method that builds request parameters, sends an
 * asynchronous GET, POST or PUT, and turns the JSON reply into calls on a listener. Every method
 * except checkAccessToken starts from YDAsyncHttpClient.getGeneralParam, passing the same path it
 * later appends to a base URL, then adds its own fields and wraps the map in RequestParams. Each
 * response handler decodes the body as UTF-8 and reads ErrNo and ErrMsg. ErrNo 0 goes to onSuccess
 * with any parsed payload; other values go to onError or onWrong. The key-fetching methods decrypt
 * server fields with AesUtil, using the first 16 characters of the access token held by
 * YDBleManager. The class keeps no per-instance state, and one static Gson instance is shared by
 * all handlers.
 */
package com.norbetro.ydbleapi.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.HardwareInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.SlaveUserInfo;
import com.norbetro.ydbleapi.bean.UserInfo;
import com.norbetro.ydbleapi.bean.UuidAndSecretInfo;
import com.norbetro.ydbleapi.bean.VersionInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach the caller only through the listener passed to each method, never through a return
 * value. When getGeneralParam returns null, a method returns before sending anything and the
 * listener is never called. A caller that waits for a callback to clear a busy state therefore
 * gets none in that case and must allow for it.
 */
public class HttpMethod {

    /**
     * Log tag set to the fully qualified class name. Only getBleKeyFromServer and
     * uploadHistory2Server log under it; the other methods that log use the literal tag "111".
     */
    private static final String TAG = HttpMethod.class.getName();
    /**
     * One Gson instance is shared by every handler and method, both to parse replies into beans
     * and to serialise lists into request fields. No method creates its own Gson.
     */
    private static Gson mGson = new Gson();

    /* 上传门锁信息，服务器返回uuid和交互秘钥 */
    public void getServerUuid(Context ctx, String serial, LockerInfo info, final HttpInterface.GeneralCallback actionListener) {

        // The path string given here also appears, unchanged, in the URL passed to
        // YDAsyncHttpClient.put below, so an endpoint change has to update both places. A null map
        // stops the method before any request and without any callback.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/device/gatewayless_lock");

        if (params == null) {
            return;
        }

        // Appending "" turns each getter result into a String, so a null value is sent as the text
        // "null" rather than being left out of the map.
        params.put("sn", info.getSn() + "");
        params.put("mac", info.getMac() + "");
        params.put("model", info.getModelName() + "");
        params.put("app_version", info.getApp_version() + "");
        params.put("hardware_version", info.getHardware_version() + "");
        // zigbee_version is the one field here put without + "", so it goes into the map exactly
        // as the getter returns it, null included.
        params.put("zigbee_version", info.getZigbee_version());
        params.put("protocol_version", info.getProtocol_version() + "");
        params.put("factory_state", info.getFactory_state() + "");
        params.put("has_super", info.getHas_super() + "");
        // The lock serial goes under the key uuid, the same key that every method here taking a
        // serial uses for it.
        params.put("uuid", serial);
        // The lock body version and serial are optional. They are added only when they are neither
        // null nor empty, so unlike the fields above, a missing value is left out rather than sent
        // as "null".
        if (!TextUtils.isEmpty(info.getLockbody_version())) {
            params.put("lock_body_version", info.getLockbody_version());
        }
        if (!TextUtils.isEmpty(info.getLockbody_sn())) {
            params.put("lock_body_sn", info.getLockbody_sn());
        }

        RequestParams requestParams = new RequestParams(params);

        // PUT to the SaaS base URL. The handler is bound to the main looper, so onSuccess and
        // onFailure are delivered on the main thread, and the listener may update UI state
        // directly.
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL_SAAS + "appapi/v1/device/gatewayless_lock", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // An UnsupportedEncodingException or JSONException here, from a body that
                        // is not JSON or lacks ErrNo or ErrMsg, is only printed. The listener then
                        // receives neither onSuccess nor onError for that response; the same holds
                        // in every handler below.
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            // There are three outcomes. ErrNo 0 parses the whole body into
                            // UuidAndSecretInfo and passes it with code 0. ErrNo 4002 is reported
                            // as onSuccess(4002) with no payload, so callers must check the code
                            // before expecting data. Any other value goes to onError with the
                            // server's message. If Gson yields null for the body, no callback
                            // fires.
                            if (errno == 0) {
                                UuidAndSecretInfo uuidAndSecretInfo = mGson.fromJson(responseString, UuidAndSecretInfo.class);
                                if (uuidAndSecretInfo != null) {
                                    String uuid = uuidAndSecretInfo.getUuid();
                                    String trans_secret = uuidAndSecretInfo.getTrans_secret();
                                    actionListener.onSuccess(0, uuidAndSecretInfo);
                                }
                            } else if (errno == 4002) {
                                actionListener.onSuccess(4002);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Transport failures pass the HTTP status from the library as the code,
                        // together with a fixed network-error message. These codes arrive through
                        // the same onError as server ErrNo values, so a caller cannot tell the two
                        // sources apart by method alone.
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /* 通知服务器门锁的注册状态 */
    public void deviceRegisterOk(Context ctx, String serial, String platformId, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/device/gatewayless_lock/register_state");

        if (params == null) {
            return;
        }

        // The serial is forced to a String with "" +, so a null serial is sent as the text "null"
        // rather than dropped.
        params.put("uuid", "" + serial);
        // The platformId argument is sent under the key state. The reply carries no payload, so
        // success is reported only as onSuccess(0).
        params.put("state", platformId);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.put(HttpUrl.SERVER_URL_SAAS + "appapi/v1/device/gatewayless_lock/register_state", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess(0);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /* 用户添加设备，绑定设备和用户 */
    public void bindUserDevice(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/gatewaylessbleapi/bind_user_device");

        if (params == null) {
            return;
        }

        params.put("uuid", "" + serial);

        RequestParams requestParams = new RequestParams(params);

        // POSTs to the SERVER_URL base rather than SERVER_URL_SAAS. The handler is built without a
        // looper argument, so the thread its callbacks run on is left to the library default for
        // the calling thread, unlike the main-looper handlers elsewhere.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "v1/gatewaylessbleapi/bind_user_device", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            // Binding returns nothing beyond ErrNo, so the only success signal is
                            // onSuccess(0).
                            if (errno == 0) {
                                actionListener.onSuccess(0);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /* 获取服务端时间 */
    public void fetchServerTime(Context ctx, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/appapi/v1/server_time");

        if (params == null) {
            return;
        }

        RequestParams requestParams = new RequestParams(params);

        // GET to SERVER_URL_SAAS on the main looper. getServerTime requests the same path from
        // SERVER_URL with a default-looper handler and passes the time as a String instead of a
        // long.
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "v1/appapi/v1/server_time", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // time is read with getLong, which also accepts a numeric string.
                                // If the field is missing or not numeric, a JSONException is
                                // thrown and no callback fires.
                                long serverTime = jsonObject.getLong("time");
                                actionListener.onSuccess(0, serverTime);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /* 上传蓝牙门锁的电量 */
    public void uploadBattery(Context ctx, LockerInfo lockerInfo, String serial, int battery, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/device/battery");

        if (params == null) {
            return;
        }

        // The serial and the battery level are both sent as strings; for example, a battery of 87
        // is sent as "87". The lockerInfo argument is not read by this method.
        params.put("uuid", "" + serial);
        params.put("battery", "" + battery);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.put(HttpUrl.SERVER_URL_SAAS + "appapi/v1/device/battery", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess(0);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Unlike the generic network message used elsewhere, failures here carry a
                        // battery-update-specific message, still paired with the HTTP status code.
                        actionListener.onError(statusCode, "更新电量失败");
                    }
                });
    }

    /* 重置门禁的密钥 */
    public void resetBleToken(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/ble/operations/reset_token");

        if (params == null) {
            return;
        }

        params.put("uuid", "" + serial);

        RequestParams requestParams = new RequestParams(params);

        // POST with a default-looper handler. The key material in the reply is processed below in
        // the same way as in getBleKey.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/operations/reset_token", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // Writes the raw reply to the log under the tag "111" before the
                                // token object is read.
                                MyLogger.ddLog("111").e("responseString:" + responseString);
                                jsonObject = new JSONObject(responseString);
                                // If ErrNo is 0 but the reply has no token object, neither
                                // onSuccess nor onError is called.
                                if (jsonObject.has("token")) {
                                    JSONObject token = jsonObject.getJSONObject("token");
                                    // Gson maps the token object into BleKeyInfo while its token
                                    // and aesSecret still hold ciphertext. The two fields are then
                                    // replaced in place with plaintext before the object is handed
                                    // on.
                                    BleKeyInfo bleKeyInfo = mGson.fromJson(token.toString(), BleKeyInfo.class);
                                    // 用accessToken的前16位解密
                                    String secret = YDBleManager.getInstance().getAccessToken().substring(0, 16);
                                    // The access token must have at least 16 characters, because
                                    // substring(0, 16) runs before this try block. Both token and
                                    // aesSecret are decrypted with that same key, and the first
                                    // failure skips the remaining step.
                                    try {
                                        String tokenDecrypt = AesUtil.cbcDecrypt(bleKeyInfo.getToken(), secret);
                                        bleKeyInfo.setToken(tokenDecrypt);
                                        String aesDecrypt = AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(), secret);
                                        bleKeyInfo.setAesSecret(aesDecrypt);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A decryption failure is reported with the HTTP status as
                                        // the code and an empty message; for example, an otherwise
                                        // normal reply gives onError(200, ""). The return that
                                        // follows stops onSuccess from also firing.
                                        actionListener.onError(statusCode, "");
                                        return;
                                    }
                                    // The listener receives code 0 and a BleKeyInfo whose token
                                    // and aesSecret are already decrypted.
                                    actionListener.onSuccess(0, bleKeyInfo);
                                }
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /* 获取服务端交互密钥 */
    public void fetchTransKey(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/ble/trans_secret");

        if (params == null) {
            return;
        }

        // The serial is put directly, without "" +, so a null serial goes into the map as null.
        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        // GET to SERVER_URL_SAAS on the main looper. The encrypted secret in the reply is
        // decrypted with the first 16 characters of the access token.
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/trans_secret", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // getString throws a JSONException when secret is absent, and that
                                // ends the call with no callback. A present but empty secret is
                                // handled by the branch below.
                                String secret = jsonObject.getString("secret");
                                // secret有可能为空
                                if (!TextUtils.isEmpty(secret)) {
                                    // Any exception from substring on a short access token, or
                                    // from AesUtil.cbcDecrypt, is caught by the final catch-all.
                                    // The plaintext reaches the listener as onSuccess(0,
                                    // transKey).
                                    String key = YDBleManager.getInstance().getAccessToken().substring(0, 16);// 用accessToken的前16位解密
                                    String transKey = AesUtil.cbcDecrypt(secret, key);
                                    actionListener.onSuccess(0, transKey);
                                } else {
                                    // An empty secret with ErrNo 0 is reported as onError(0,
                                    // errmsg). An onError code of 0 from this method therefore
                                    // means the server answered normally but had no secret to
                                    // return.
                                    actionListener.onError(errno, errmsg);
                                }
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // The catch-all also takes decryption failures and a short access
                            // token. Like the other catches it only prints, so the listener is not
                            // told.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络失败");
                    }
                });
    }

    /* 更新蓝牙使用过的状态 */
    public void updateBleUsedState(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/ble/used_state");

        if (params == null) {
            return;
        }

        params.put("uuid", "" + serial);

        RequestParams requestParams = new RequestParams(params);

        // PUT to SERVER_URL_SAAS on the main looper. The server reply carries no payload.
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/used_state", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // Success is reported through the no-argument onSuccess(), unlike
                                // the onSuccess(0) used by the other status updates above.
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike the other handlers, this failure path reports the fixed code 1002
                    // instead of the HTTP status. Callers therefore see the same code whatever the
                    // transport error was.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // 1002:连接网络错误
                        actionListener.onError(1002, "连接网络错误");
                    }
                });
    }

    // 通知服务器注册完成
    public void registFinish(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/register_finish");

        if (params == null) {
            return;
        }

        params.put("uuid", "" + serial);

        RequestParams requestParams = new RequestParams(params);

        // POST to SERVER_URL on the main looper. The raw reply is logged under "111" before ErrNo
        // is checked.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "v1/register_finish", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            MyLogger.ddLog("111").e("registFinish responseString:" + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    // 检查目标用户是否存在
    public void checkTargetUserExist(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/check_target_user_exist");

        if (params == null) {
            return;
        }

        params.put("uuid", "" + serial);

        RequestParams requestParams = new RequestParams(params);

        // GET to SERVER_URL with a default-looper handler. The result is only the ErrNo split:
        // onSuccess() with no data for 0, or onError carrying the server's code and message
        // otherwise.
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/check_target_user_exist", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /**
     * Sends a PUT to SERVER_URL_SAAS with the serial, the slave name and nickname, and the
     * permission string. notify is always set to "1". permission is passed through as it is given;
     * this method neither builds nor checks its format. The reply carries no payload, so success
     * is the no-argument onSuccess().
     */
    public void authorizeBleKey2User(Context ctx, String serial, String slave_name, String slave_nickname, String permission,
                                     final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/ble/user");

        if (params == null) {
            return;
        }

        params.put("uuid", "" + serial);
        params.put("slave_name", slave_name);
        params.put("slave_nickname", slave_nickname);
        params.put("notify", "1");
        params.put("permission", permission);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.put(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/user", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络错误");
                    }
                });
    }

    /**
     * Sends a GET to SERVER_URL with only the common parameters. ErrNo 0 calls onSuccess() with no
     * arguments, and nothing in the body past ErrNo and ErrMsg is read. A non-zero ErrNo calls
     * onWrong(errmsg), which drops the numeric code. A transport failure calls onError(status,
     * "").
     */
    public void getDeviceListFromServer(Context ctx, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/user_device_list");

        if (params == null) {
            return;
        }

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/user_device_list", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onWrong(errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /*
        功能描述：server端删除蓝牙用户key
        参数：
            ctx：Context
            serial：门锁uuid
            master_id：要解绑的用户ID
        返回值：
            actionListener：statusCode 状态码
            error：错误内容
    */
    public void delBleKeyOfServer(Context ctx, String serial, String master_id, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/relation/operations/unbind_slave");

        if (params == null) {
            return;
        }

        // The serial and master_id are put directly. master_id is sent under the key userid, which
        // is the name the endpoint reads.
        params.put("uuid", serial);
        params.put("userid", master_id);

        RequestParams requestParams = new RequestParams(params);

        // POST to SERVER_URL_SAAS with a default-looper handler. Every failure path reports an
        // empty message, except for server errors, which carry ErrMsg.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/relation/operations/unbind_slave", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });

    }

    /**
     * Takes a YDBleCallback.GeneralCallback instead of the HttpInterface listener used elsewhere.
     * It fetches the relation list for one lock and returns it as a List of SlaveUserInfo, each
     * with its permission object attached.
     */
    public void getBleKeyListFromServer(Context ctx, String serial, final YDBleCallback.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/relation/list");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/relation/list", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                List<SlaveUserInfo> list = new ArrayList<>();
                                // ble_synchronize_time must be present: getLong throws a
                                // JSONException when it is missing, and the whole reply is then
                                // dropped with no callback.
                                long ble_synchronize_time = jsonObject.getLong("ble_synchronize_time");
                                JSONArray users = jsonObject.getJSONArray("users");
                                for (int i = 0; i < users.length(); i++) {
                                    JSONObject user = users.getJSONObject(i);
                                    // Each user object is parsed twice: once whole into
                                    // SlaveUserInfo, and again for its nested permission object
                                    // below.
                                    SlaveUserInfo slaveUserInfo = mGson.fromJson(user.toString(), SlaveUserInfo.class);
                                    // Every user needs a permission object. A single user without
                                    // one makes getJSONObject throw, which discards the users
                                    // already parsed and sends no callback. The separately parsed
                                    // YDPermission replaces whatever Gson put in that field.
                                    JSONObject permissionObj = user.getJSONObject("permission");
                                    YDPermission permission = mGson.fromJson(permissionObj.toString(), YDPermission.class);
                                    slaveUserInfo.setPermission(permission);

                                    list.add(slaveUserInfo);

                                }
                                // An empty users array still succeeds, as onSuccess(0, emptyList).
                                actionListener.onSuccess(0, list);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    public void uploadBleKeyIdList2Server(Context ctx, String serial, List<Integer> bleIds, final YDBleCallback.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/gatewaylessbleapi/synchronize_ble_ids");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);
        // Gson encodes the id list as a JSON array string; for example, ids 3 and 7 become
        // "[3,7]". A null list becomes the text "null". The string is sent as the BLEIDs query
        // parameter of a GET request.
        String jsonUsers = mGson.toJson(bleIds);
        params.put("BLEIDs", jsonUsers);

        RequestParams requestParams = new RequestParams(params);

        // GET to SERVER_URL with a default-looper handler. Success carries no payload and failures
        // report an empty message.
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/gatewaylessbleapi/synchronize_ble_ids", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /*
        功能描述：
            从服务器端获取蓝牙Key
        参数：
            @ctx：上下文对象
            @serial：门锁uuid
        返回值：
            @actionListener：statusCode 状态码
            @error： 错误内容
    */
    public void getBleKey(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/ble/token");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        // GET to SERVER_URL_SAAS on the main looper. The token object in the reply is decrypted as
        // in resetBleToken, but the raw reply is not logged.
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/token", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {

                                // With ErrNo 0 but no token object in the reply, neither onSuccess
                                // nor onError fires.
                                if (jsonObject.has("token")) {
                                    JSONObject token = jsonObject.getJSONObject("token");
                                    BleKeyInfo bleKeyInfo = mGson.fromJson(token.toString(), BleKeyInfo.class);
                                    // 用accessToken的前16位解密
                                    String secret = YDBleManager.getInstance().getAccessToken().substring(0, 16);
                                    // As in resetBleToken, substring(0, 16) runs before this try
                                    // block, so the access token must have at least 16 characters.
                                    // Both fields are decrypted with the same key.
                                    try {
                                        String tokenDecrypt = AesUtil.cbcDecrypt(bleKeyInfo.getToken(), secret);
                                        bleKeyInfo.setToken(tokenDecrypt);
                                        String aesDecrypt = AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(), secret);
                                        bleKeyInfo.setAesSecret(aesDecrypt);
                                    } catch (Exception e) {
                                        // On a decryption failure the error path is taken and the
                                        // object is not passed to onSuccess below.
                                        e.printStackTrace();
                                        actionListener.onError(statusCode, "");
                                        return;
                                    }
                                    actionListener.onSuccess(0, bleKeyInfo);
                                }
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });

    }

    /**
     * Fetches one lock's device record and joins three levels of the reply into a single
     * DeviceInfo: deviceinfo, hardware_info, and the versions object inside hardware_info. Success
     * passes ErrNo (always 0 there) together with the DeviceInfo. A non-zero ErrNo goes to
     * onWrong(errmsg), without the code.
     */
    public void getBleKeyFromServer(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/user_device_info");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        // Logs the full request parameters under TAG before sending.
        MyLogger.ddLog(TAG).e("getBleKeyFromServer-------params:" + requestParams.toString());

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/user_device_info", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            MyLogger.ddLog(TAG).e("getBleKeyFromServer-------responseString:" + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // getString returns the JSON text even when deviceinfo is a nested
                                // object rather than a string, so Gson can parse it in either
                                // form. If the field is missing, a JSONException is thrown and no
                                // callback fires.
                                String deviceinfo = jsonObject.getString("deviceinfo");
                                DeviceInfo deviceInfo = mGson.fromJson(deviceinfo, DeviceInfo.class);

                                JSONObject hardware_info = jsonObject.getJSONObject("hardware_info");
                                HardwareInfo hardwareInfo = mGson.fromJson(hardware_info.toString(), HardwareInfo.class);

                                // versions is read from inside hardware_info, in the same way as
                                // deviceinfo, so it may be a string or a nested object.
                                String versions = hardware_info.getString("versions");
                                VersionInfo versionInfo = mGson.fromJson(versions, VersionInfo.class);

                                // The nested beans are attached explicitly: versionInfo into
                                // hardwareInfo, then hardwareInfo into deviceInfo. These calls
                                // override anything Gson mapped into those fields.
                                hardwareInfo.setVersionInfo(versionInfo);
                                deviceInfo.setHardwareInfo(hardwareInfo);

                                actionListener.onSuccess(errno, deviceInfo);
                            } else {
                                actionListener.onWrong(errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });

    }

    /**
     * The only method that does not use getGeneralParam or a Context. It builds RequestParams
     * itself from the access token and a fixed from value of 2, and sends a GET to
     * SERVER_URL_PASSPORT with a default-looper handler. On ErrNo 0 the whole reply body, not a
     * sub-object, is parsed into UserInfo and passed with code 0.
     */
    public void checkAccessToken(String accessToken, final HttpInterface.GeneralCallback actionListener) {

        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        params.put("from", 2);

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_PASSPORT + "check_accesstoken", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // 获取用户账户信息
                                UserInfo userInfo = mGson.fromJson(responseString, UserInfo.class);
                                actionListener.onSuccess(errno, userInfo);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    public void uploadPwdList2Server(Context ctx, String serial, List<LockPasswordInfo> lockPasswordInfos, long localTime, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/password/operations/synchronize");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);
        // The password list is serialised with Gson, so the JSON field names follow
        // LockPasswordInfo's fields. A null list is sent as "null".
        params.put("passwords", mGson.toJson(lockPasswordInfos));
        // localTime is multiplied by 1000 in long arithmetic before being sent; for example, 1500
        // is sent as "1500000".
        params.put("time", String.valueOf(localTime * 1000));

        RequestParams requestParams = new RequestParams(params);

        MyLogger.ddLog("111").e("uploadPwdList2Server");

        // POST to SERVER_URL_SAAS on the main looper. ErrNo and ErrMsg are logged under "111"
        // before they are checked.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/password/operations/synchronize", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            MyLogger.ddLog("111").e("111:" + errno + errmsg);
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    public void forceDeletePwdOfServer(Context ctx, String serial, int id, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/delete_password");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);
        // The int id is sent as its decimal text; for example, 12 becomes "12".
        params.put("id", "" + id);

        RequestParams requestParams = new RequestParams(params);

        // POST to SERVER_URL on the main looper. Success carries no payload.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "v1/delete_password", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess();
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /**
     * Loads a lock's password entries from SERVER_URL and copies them field by field into
     * LockPasswordInfo objects, instead of parsing them with Gson. The list is passed with code 0.
     */
    public void getPasswordsFromServer(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/fetch_passwords");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/fetch_passwords", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // passwords must be a JSON object whose values are password
                                // entries, not an array. If it is missing or is an array,
                                // getJSONObject throws and no callback fires.
                                JSONObject passwords = jsonObject.getJSONObject("passwords");

                                List<LockPasswordInfo> list = new ArrayList<>();
                                // The list follows the order of passwords.keys(). The keys
                                // themselves are not stored in the beans.
                                Iterator<String> iter = passwords.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    JSONObject pwd = passwords.getJSONObject(key);

                                    LockPasswordInfo passwordInfo = new LockPasswordInfo();

                                    // Each field is copied only when present, and an absent field
                                    // keeps LockPasswordInfo's default. A present but non-numeric
                                    // value makes getInt throw, which discards the whole list
                                    // rather than just that entry.
                                    if (pwd.has("id")) {
                                        passwordInfo.setId(pwd.getInt("id"));
                                    }
                                    if (pwd.has("is_default")) {
                                        passwordInfo.setIs_default(pwd.getInt("is_default"));
                                    }
                                    if (pwd.has("status")) {
                                        passwordInfo.setStatus(pwd.getInt("status"));
                                    }
                                    if (pwd.has("description")) {
                                        passwordInfo.setDescription(pwd.getString("description"));
                                    }
                                    if (pwd.has("time")) {
                                        passwordInfo.setCreateTime(pwd.getLong("time"));
                                    }
                                    if (pwd.has("name")) {
                                        passwordInfo.setName(pwd.getString("name"));
                                    }
                                    // pwd_state is the one field with an explicit fallback: a
                                    // missing value is set to 0.
                                    if (pwd.has("pwd_state")) {
                                        passwordInfo.setPwd_state(pwd.getInt("pwd_state"));
                                    } else {
                                        passwordInfo.setPwd_state(0);
                                    }
                                    if (pwd.has("operation_stage")) {
                                        passwordInfo.setOperation_stage(pwd.getInt("operation_stage"));
                                    }

                                    if (pwd.has("operation")) {
                                        passwordInfo.setOperation(pwd.getInt("operation"));
                                    }
                                    if (pwd.has("notify")) {
                                        passwordInfo.setNotify(pwd.getInt("notify"));
                                    }
                                    if (pwd.has("permission_state")) {
                                        passwordInfo.setPermission_state(pwd.getInt("permission_state"));
                                    }
                                    // A permission object is created only when the entry has one.
                                    // Its status, begin and end are each optional in the same way
                                    // as the outer fields.
                                    if (pwd.has("permission")) {
                                        YDPermission permission = new YDPermission();
                                        JSONObject obj = pwd.getJSONObject("permission");
                                        if (obj.has("status")) {
                                            permission.setStatus(obj.getInt("status"));
                                        }
                                        if (obj.has("begin")) {
                                            permission.setBegin(obj.getLong("begin"));
                                        }
                                        if (obj.has("end")) {
                                            permission.setEnd(obj.getLong("end"));
                                        }
                                        passwordInfo.setPermission(permission);
                                    }
                                    list.add(passwordInfo);
                                }
                                // An empty passwords object gives onSuccess(0, emptyList).
                                actionListener.onSuccess(errno, list);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    public void getOpenDoorHistory(Context ctx, String serial, long end, int offset, int count, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/get_lock_envents");

        if (params == null) {
            return;
        }

        // end, offset and count are sent as decimal strings, for paging through lock events. This
        // method does not check their ranges.
        params.put("uuid", serial);
        params.put("end", end + "");
        params.put("offset", offset + "");
        params.put("count", count + "");

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/get_lock_envents", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // getString returns the JSON text of the lock_events array. The
                                // anonymous TypeToken subclass keeps the generic
                                // List<OpenDoorHistoryInfo> type, so Gson builds typed elements
                                // instead of maps.
                                String history = jsonObject.getString("lock_events");
                                Type type = new TypeToken<List<OpenDoorHistoryInfo>>() {
                                }.getType();
                                List<OpenDoorHistoryInfo> list = mGson.fromJson(history, type);
                                actionListener.onSuccess(errno, list);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /*
        功能描述：
            获取服务器时间
        参数：
            @ctx：上下文对象
        返回值：
            @statusCode：状态码
            @error：错误内容
    */
    public void getServerTime(Context ctx, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/appapi/v1/server_time");

        if (params == null) {
            return;
        }

        RequestParams requestParams = new RequestParams(params);

        // Requests the same path as fetchServerTime but from SERVER_URL, with a default-looper
        // handler. The time is passed as a String instead of a long.
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/appapi/v1/server_time", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                String time = jsonObject.getString("time");
                                actionListener.onSuccess(errno, time);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /**
     * Begins a history upload by POSTing the serial to SERVER_URL. On ErrNo 0, the long time from
     * the reply is passed as onSuccess(0, time). Like the other two history paths, this one starts
     * with a slash and is concatenated as is onto SERVER_URL.
     */
    public void getLatestHistoryTimeStampFromServer(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "/api/lock/v1/history/operations/synchronization_begin");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "/api/lock/v1/history/operations/synchronization_begin", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                long time = jsonObject.getLong("time");
                                actionListener.onSuccess(0, time);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /**
     * POSTs the lock events for one serial. eventList is sent as a ready-made string, so the
     * caller owns its format. Parameters and the raw reply are both logged under TAG. Success
     * reports onSuccess(0).
     */
    public void uploadHistory2Server(Context ctx, String serial, String eventList, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "/api/lock/v1/history/operations/synchronize");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);
        params.put("events", eventList);

        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).i("uploadHistory2Server params: " + requestParams.toString());
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "/api/lock/v1/history/operations/synchronize", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            MyLogger.ddLog(TAG).i("uploadHistory2Server responseString: " + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");

                            if (errno == 0) {

                                actionListener.onSuccess(errno);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "");
                    }
                });
    }

    /**
     * Closes a history upload with a POST carrying only the serial. The begin, upload and end
     * requests are independent calls, and nothing in this class enforces their order. Transport
     * failures carry a fixed network-failure message.
     */
    public void informUploadHistoryComplete2Server(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "/api/lock/v1/history/operations/synchronization_end");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "/api/lock/v1/history/operations/synchronization_end", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess(errno);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络失败");
                    }
                });
    }

    /**
     * POSTs a password grant for a named recipient to SERVER_URL. The phone number and the
     * permission end are sent as given; end becomes its decimal text. The method logs under "111"
     * both on entry and on receiving the reply. Success reports onSuccess(0).
     */
    public void sendNewPwd2User(Context ctx, String serial, String name, String phoneNumber, long end, final HttpInterface.GeneralCallback actionListener) {

        MyLogger.ddLog("111").e("sendNewPwd2User");

        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "v1/add_password_without_center");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);
        params.put("name", name);
        params.put("phonenumber", phoneNumber);
        params.put("permission_end", end + "");

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "v1/add_password_without_center", requestParams,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            MyLogger.ddLog("111").e("send pwd responseString:" + responseString);
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                actionListener.onSuccess(errno);
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络失败");
                    }
                });
    }

    /**
     * Asks the SaaS server for the lock's bind state on the main looper. The callback shape
     * depends on the answer: when bind is true, the reply is reported as onSuccess(true). When it
     * is false, auth_token and time are also read and passed as onSuccess(false, auth_token,
     * time).
     */
    public void checkAndGetToken(Context ctx, String serial, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(ctx, "appapi/v1/ble/dark_bind_state");

        if (params == null) {
            return;
        }

        params.put("uuid", serial);

        RequestParams requestParams = new RequestParams(params);

        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/dark_bind_state", requestParams,
                new AsyncHttpResponseHandler(ctx.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String responseString = new String(responseBody, "UTF-8");
                            JSONObject jsonObject = new JSONObject(responseString);
                            int errno = jsonObject.getInt("ErrNo");
                            String errmsg = jsonObject.getString("ErrMsg");
                            if (errno == 0) {
                                // bind must be a JSON boolean or the string "true" or "false". Any
                                // other value makes getBoolean throw, and no callback fires.
                                boolean bind = jsonObject.getBoolean("bind");
                                if (!bind) {
                                    //未绑定的情况获取
                                    String auth_token = jsonObject.getString("auth_token");
                                    // auth_token and time are required only in the unbound branch.
                                    // If either is missing there, a JSONException is thrown and
                                    // the listener hears nothing.
                                    long time = jsonObject.getLong("time");
                                    actionListener.onSuccess(bind, auth_token, time);
                                } else {
                                    actionListener.onSuccess(bind);
                                }
                            } else {
                                actionListener.onError(errno, errmsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        actionListener.onError(statusCode, "连接网络失败");
                    }
                });
    }

}
