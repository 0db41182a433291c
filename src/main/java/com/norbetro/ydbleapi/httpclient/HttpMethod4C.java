/*
 * Wraps the lock server's HTTP endpoints. Each method fills form parameters, sends them through
 * YDAsyncHttpClient as GET, PUT or POST, and turns the JSON reply into calls on a listener the
 * caller passes in. Most methods start from the map that YDAsyncHttpClient.getGeneralParam returns
 * for the same path they append to the base URL. registerCheck, addPwd, addPwdCheck, deletePwd and
 * gatewaylessLockRegisterCheck take ready-made RequestParams instead, and checkAccessToken builds
 * its own. Each reply's integer ErrNo picks the success or error branch. The token and
 * transport-key methods decrypt server fields with AesUtil.cbcDecrypt, using the secret that the
 * YDBleManager singleton holds when the reply arrives.
 */
package com.norbetro.ydbleapi.httpclient;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.norbetro.ydbleapi.bean.BleKeyBufInfo;
import com.norbetro.loock.model.lockModel.BleKeyInfo;
import com.norbetro.ydbleapi.bean.DeviceInfo;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.HardwareInfo;
import com.norbetro.ydbleapi.bean.IntelligentKeyInfo;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.OpenDoorHistoryInfo;
import com.norbetro.ydbleapi.bean.SlaveUserInfo;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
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
 * Keeps no per-instance state. Every method, instance or static, only builds a request, hands it
 * to YDAsyncHttpClient and returns, so results reach the caller later and only through the
 * listener passed in. The sole shared members are the log tag and the Gson instance below.
 */
public class HttpMethod4C {

    /**
     * Log tag for most request and reply lines. Several methods log under the literal tag 111
     * instead, or through android.util.Log, so filtering logs by this tag alone misses those
     * lines.
     */
    private static final String TAG = "HttpMethod4C";
    /**
     * One Gson shared by every callback. It maps reply JSON onto beans and serializes uploaded
     * lists into the JSON strings sent as single form fields. Gson keeps no per-call state, so one
     * static instance serves all requests.
     */
    private static Gson mGson = new Gson();

    /**
     * 隐藏式注册，获取锁的uuid及密钥
     */
    public void getServerUuid(final Context context, LockerInfo info, final HttpInterface.GeneralCallback actionListener) {
        // The common parameter map is fetched for the exact path used in the URL below. When
        // getGeneralParam yields null, the method returns before any request is made and before
        // actionListener is called, so the caller gets no reply for that call.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/gatewayless_lock");
        if(params == null){
            return;
        }
        // Each value is prefixed with an empty string, which turns numbers into text and turns a
        // null getter result into the four-letter text null, so the key is still sent.
        params.put("sn", ""+info.getSn());
        params.put("mac", ""+info.getMac());
        params.put("model", ""+info.getModelName());
        params.put("app_version", ""+info.getApp_version());
        params.put("hardware_version", ""+info.getHardware_version());
        // This value is put without the empty-string prefix. A null zigbee version therefore goes
        // into the map as a real null, not as the text null that its neighbours would produce.
        params.put("zigbee_version", info.getZigbee_version());
        params.put("protocol_version", ""+info.getProtocol_version());
        params.put("ble_version", ""+info.getBle_version());
        params.put("fp_version", ""+info.getFp_version());
        params.put("protocol_version", ""+info.getProtocol_version());
        params.put("factory_state", ""+info.getFactory_state());
        params.put("has_super", ""+info.getHas_super());
        // Client clock in milliseconds since the epoch, read when the map is built. It is not
        // refreshed if the request is retried or queued.
        params.put("timestamp", ""+System.currentTimeMillis());
        params.put("thimble_status", ""+info.getThimble_status());
        // The two lock-body fields are optional. TextUtils.isEmpty is true for both null and the
        // empty string, so either case leaves the key out of the request entirely rather than
        // sending a blank value.
        if(!TextUtils.isEmpty(info.getLockbody_version())) {
            params.put("lock_body_version", info.getLockbody_version());
        }
        if(!TextUtils.isEmpty(info.getLockbody_sn())){
            params.put("lock_body_sn", info.getLockbody_sn());
        }

        // The map is wrapped into form parameters. The log line that follows prints them in full
        // next to the URL, including the device serial number and MAC address.
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).e("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/gatewayless_lock" + " params: " + requestParams.toString());
        // Sent as HTTP PUT. Passing the main looper makes the library post onSuccess and onFailure
        // to the main thread, so listener code may update views directly without switching threads
        // itself.
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/gatewayless_lock", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            // Runs for any successful HTTP exchange. Business success is decided afterwards by
            // ErrNo, not by statusCode. The body is decoded as UTF-8 and parsed as a JSON object;
            // getInt and getString throw JSONException when ErrNo or ErrMsg is absent.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("getServerUuid responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // On ErrNo 0 the whole reply, not a nested object, is mapped onto
                        // UuidAndSecretInfo. The bean's fields are therefore matched against the
                        // top-level keys of the reply, beside ErrNo and ErrMsg.
                        UuidAndSecretInfo uuidAndSecretInfo = mGson.fromJson(responseString, UuidAndSecretInfo.class);
                        if(uuidAndSecretInfo != null){
                            uuidAndSecretInfo.getUuid();
                            uuidAndSecretInfo.getTrans_secret();
                            // The bean goes to the two-argument onSuccess together with err, which
                            // is 0 on this branch, so callers can read the uuid and transport
                            // secret from it.
                            actionListener.onSuccess(err, uuidAndSecretInfo);
                        }
                    } else {
                        // A non-zero ErrNo is a refusal by the server, not a network fault. It is
                        // passed on with the server's own ErrMsg text so the caller can show it.
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Covers connection errors and non-2xx responses. Here statusCode is the HTTP status,
            // so callers receive HTTP codes and server ErrNo values through the same onError and
            // have to tell them apart by value.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.ddLog(TAG).e("连接网络错误"+ statusCode);
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    //隐藏式注册，向服务器上报注册状态
    public void deviceRegisterOk(final Context context, String uuid, String state, final HttpInterface.GeneralCallback actionListener) {
        // Reports a registration state for a lock by PUT to register_state. The state text is
        // passed through as given. The uuid is added only when non-empty, so a call with a null or
        // blank uuid still sends state and timestamp.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/gatewayless_lock/register_state");
        if(params == null){
            return;
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.put("uuid", ""+uuid);
        }
        // state has no guard. A null here goes into the map as null, unlike uuid above, which is
        // left out when empty.
        params.put("state", state);
        params.put("timestamp", ""+System.currentTimeMillis());
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).e("deviceRegisterOk url=" + HttpUrl.SERVER_URL+"/api/lock/v1/gatewayless_lock/register_state" + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/gatewayless_lock/register_state", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("deviceRegisterOk responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // This endpoint returns no payload that is used. Success is reported only
                        // as the code 0 through the one-argument onSuccess.
                        actionListener.onSuccess(err);
                    } else {
                        actionListener.onError(err, errMsg);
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

    //绑定用户和设备
    public void bindUserDevice(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // Sends the given uuid by PUT to the user_device path and reduces the reply to
        // onSuccess(0) or onError(ErrNo, ErrMsg). The request and failure lines are logged under
        // the literal tag 111 rather than TAG.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/user_device");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog("111").e("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/user_device" + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/user_device", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("bindUserDevice responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(err);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.ddLog("111").e("连接网络错误"+ statusCode);
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * Same request shape as bindUserDevice, but against gatewayless_lock/user_lock. The two
     * methods differ only in path and log label, and both report success without a payload.
     */
    public void bindUserLock(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/gatewayless_lock/user_lock");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog("111").e("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/gatewayless_lock/user_lock" + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/gatewayless_lock/user_lock", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("bindUserLock responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(err);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.ddLog("111").e("连接网络错误"+ statusCode);
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    //同步服务器时间
    public void fetchServerTime(final Context context, final HttpInterface.GeneralCallback actionListener) {
        // Uses GET, so the common parameters and the client timestamp travel in the query string
        // rather than a form body.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/v1/server_time");
        if(params == null){
            return;
        }
        params.put("timestamp", ""+System.currentTimeMillis());
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog("111").e("url=" + HttpUrl.SERVER_URL+"/api/v1/server_time" + " params: " + requestParams.toString());
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "/api/v1/server_time", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("fetchServerTime responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // On ErrNo 0 the numeric field time is read with getLong and handed over
                        // as a long, unconverted. Compare getServerTime below, which calls a
                        // different path and hands the same-named field over as a String.
                        long serverTime = jsonObject.getLong("time");
                        actionListener.onSuccess(err, serverTime);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.ddLog("111").e("连接网络错误"+ statusCode);
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * Reports a battery level for a lock by PUT. Only uuid and battery are added to the common
     * map, and battery is sent as decimal text, e.g. 87 becomes "87". The LockerInfo argument
     * contributes nothing to the request.
     */
    public void uploadBattery(final Context context, LockerInfo info, String uuid, int battery, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/battery");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("battery", ""+battery);

        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).e("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/battery" + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/battery", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("uploadBattery responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(err);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.ddLog("111").e("连接网络错误"+ statusCode);
                // A transport failure is reported with a battery-specific message instead of the
                // generic network text the other methods use. The code passed is still the HTTP
                // status.
                actionListener.onError(statusCode, "更新电量失败");
            }
        });
    }

    //重置蓝牙连接请求的token，蓝牙连接时使用
    public void resetBleToken(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // POSTs the uuid to ble/operations/reset_token and, on success, returns a decrypted
        // BleKeyInfo, optionally paired with buffer data. Unlike getBleToken, the request itself
        // is not logged before sending.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/ble/operations/reset_token");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);

        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "/api/lock/v1/ble/operations/reset_token", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("resetBleToken responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // The reply text is parsed a second time into resultObject. Both objects
                        // hold identical content, and the branches below read only from this one.
                        JSONObject resultObject = new JSONObject(responseString);
                        // With ErrNo 0, only a reply that contains a token object reaches a
                        // listener. If token is absent, neither onSuccess nor onError runs,
                        // whereas getBleToken reports the same case as onSuccess(0, null).
                        if(resultObject.has("token")) {
                            JSONObject tokenObject = resultObject.getJSONObject("token");
                            // The token object is mapped onto BleKeyInfo. Its token and aesSecret
                            // fields arrive encrypted and are replaced with plain values in the
                            // block below.
                            BleKeyInfo bleKeyInfo = mGson.fromJson(tokenObject.toString(), BleKeyInfo.class);
                            // The crypt secret is read from the YDBleManager singleton at the
                            // moment the reply is handled. A secret changed between sending and
                            // receiving is the one used.
                            String transYDKey = YDBleManager.getInstance().getCryptSecret();
                            // Decryption runs in order, token first, then aesSecret, each written
                            // back into the same bean. If the token decryption throws, neither
                            // field is replaced. If only the aesSecret decryption throws, the bean
                            // goes on with a plain token and an encrypted aesSecret.
                            try {
                                //解密token和aes秘钥
                                bleKeyInfo.setToken(AesUtil.cbcDecrypt(bleKeyInfo.getToken(), transYDKey));
                                bleKeyInfo.setAesSecret(AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(), transYDKey));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // An optional buf object selects the three-argument onSuccess with a
                            // BleKeyBufInfo. The return stops the two-argument onSuccess below
                            // from also firing, so the listener receives exactly one success call.
                            if (resultObject.has("buf")){
                                JSONObject bufObject = resultObject.getJSONObject("buf");
                                BleKeyBufInfo bleKeyBufInfo = mGson.fromJson(bufObject.toString(), BleKeyBufInfo.class);
                                actionListener.onSuccess(err, bleKeyInfo, bleKeyBufInfo);
                                return;
                            }

                            // Reached only when the reply has a token but no buf. The listener
                            // then gets the decrypted key info alone.
                            actionListener.onSuccess(err, bleKeyInfo);
                        }
                    } else {
                        actionListener.onError(err, errMsg);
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

    //获取锁与手机的蓝牙配对时的token，蓝牙连接时使用
    public void getBleToken(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // GET counterpart of resetBleToken against ble/token, with the same decrypt-and-branch
        // handling. The handler here is built without the main looper, so its callbacks follow the
        // library's default dispatch rather than being posted to the main thread as
        // resetBleToken's are.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/ble/token");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);

        RequestParams requestParams = new RequestParams(params);
        // Logs the full request parameters before sending. The reply line after it also contains
        // the still-encrypted token fields as received.
        MyLogger.ddLog(TAG).e("getBleToken params:" + requestParams.toString());
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "/api/lock/v1/ble/token", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("getBleToken responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        JSONObject resultObject = new JSONObject(responseString);
                        if(resultObject.has("token")) {
                            JSONObject tokenObject = resultObject.getJSONObject("token");
                            BleKeyInfo bleKeyInfo = mGson.fromJson(tokenObject.toString(), BleKeyInfo.class);
                            String transYDKey = YDBleManager.getInstance().getCryptSecret();
                            try {
                                //解密token和aes秘钥
                                bleKeyInfo.setToken(AesUtil.cbcDecrypt(bleKeyInfo.getToken(), transYDKey));
                                bleKeyInfo.setAesSecret(AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(), transYDKey));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (resultObject.has("buf")){
                                JSONObject bufObject = resultObject.getJSONObject("buf");
                                BleKeyBufInfo bleKeyBufInfo = mGson.fromJson(bufObject.toString(), BleKeyBufInfo.class);
                                actionListener.onSuccess(err, bleKeyInfo, bleKeyBufInfo);
                                return;
                            }

                            actionListener.onSuccess(err, bleKeyInfo);
                        }else {
                            // ErrNo 0 without a token still counts as success, but with a null
                            // key. Listeners of this method must accept a null BleKeyInfo on the
                            // success path.
                            actionListener.onSuccess(err, null);
                        }

                    } else {
                        actionListener.onError(err, errMsg);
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

    //通知服务器锁已经完成注册
    public void deviceRegisterFinish(final Context context, String uuid, String state, final HttpInterface.GeneralCallback actionListener) {
        // PUTs the uuid to operations/register_finish and reports success as onSuccess(0).
        // registFinish reaches the same path by POST, adds a timestamp and uses the no-argument
        // onSuccess, so the two cannot simply be swapped.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/operations/register_finish");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog("111").e("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/operations/register_finish" + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/operations/register_finish", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("deviceRegisterFinish responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(err);
                    } else {
                        actionListener.onError(err, errMsg);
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

    //添加锁身后的注册检测，防止重复添加问题
    public static void registerCheck(final Context context, final RequestParams params,
                                     final HttpInterface.GeneralCallback actionListener) {
        // Static and given ready-made RequestParams. Nothing is added here, so the caller must
        // supply every field, including any common ones that getGeneralParam would otherwise
        // provide. Logging uses android.util.Log at debug level.
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/operations/register_check";
        Log.d(TAG, "registerCheck" + "  url=" + url + " params: " + params.toString());
        YDAsyncHttpClient.get(url, params, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    Log.d(TAG, "registerCheck " + "  responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    // Defaults used when a success reply omits a field: an empty uuid, and -1 for
                    // has_super, which marks "not present" since a real value is read with getInt.
                    String uuid = "";
                    int has_super = -1;
                    String devAccount = "";
                    if (err == 0) {
                        if (jsonObject.has("uuid")) {
                            uuid = jsonObject.getString("uuid");
                        }

                        if (jsonObject.has("has_super")) {
                            has_super = jsonObject.getInt("has_super");
                        }

                        // Success hands over err, uuid and has_super. For example, a reply with
                        // ErrNo 0 and only uuid "u1" gives onSuccess(0, "u1", -1).
                        actionListener.onSuccess(err, uuid, has_super);
                    } else if (err == 5041 || err == 15102) {
                        if (jsonObject.has("username")) {
                            devAccount = jsonObject.getString("username");
                            actionListener.onError(err, devAccount);
                        }
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures pass the HTTP status and a fixed message. The status is logged
                // after the listener has already been called.
                actionListener.onError(statusCode, "网络错误");
                Log.d(TAG, "registerCheck statusCode:" + statusCode);
            }
        });
    }

    //API -- 添加密码
    public static void addPwd(final Context context, final RequestParams params,
                              final HttpInterface.GeneralCallback actionListener) {
        // POSTs caller-built params to pwd/operations/add. Server refusals go to onWrong with only
        // the message, dropping ErrNo, while network failures still use onError with the HTTP
        // status.
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/pwd/operations/add";
        Log.d(TAG, "url=" + url + " params: " + params.toString());
        YDAsyncHttpClient.post(url, params, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    Log.d(TAG, "addPwd responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    // serviceid falls back to an empty string. A success reply without the key
                    // therefore still reaches onSuccess, with "" in place of the id.
                    String serviceId = "";
                    if (err == 0) {
                        if (jsonObject.has("serviceid")) {
                            serviceId = jsonObject.getString("serviceid");
                        }
                        actionListener.onSuccess(err, serviceId);
                    } else {
                        actionListener.onWrong(errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "网络错误");
                Log.d(TAG, "addPwd statusCode:" + statusCode);
            }
        });
    }

    //API -- 添加密码check
    public static void addPwdCheck(final Context context, final RequestParams params,
                                   final HttpInterface.GeneralCallback actionListener) {
        // GETs caller-built params from pwd/operations/check. On ErrNo 0 it yields passwordid, or
        // "" when absent. Refusals use onError with the code, unlike addPwd, which uses onWrong.
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/pwd/operations/check";
        Log.d(TAG, "url=" + url + " params: " + params.toString());
        YDAsyncHttpClient.get(url, params, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    Log.d(TAG, "addpwd responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    String passwordId = "";
                    if (err == 0) {
                        if (jsonObject.has("passwordid")) {
                            passwordId = jsonObject.getString("passwordid");
                        }
                        actionListener.onSuccess(err, passwordId);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "网络错误");
                Log.d(TAG, "addPwdCheck statusCode:" + statusCode);
            }
        });
    }

    //API -- 删除密码
    public void deletePwd(final Context context, final RequestParams params, final HttpInterface.GeneralCallback actionListener) {
        // POSTs caller-built params to pwd/operations/delete. The reply is logged through
        // MyLogger, while the request line uses android.util.Log.
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/pwd/operations/delete";
        Log.d(TAG, "url=" + url + " params: " + params.toString());
        YDAsyncHttpClient.post(url, params, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("delete temp pwd responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");

                    String serviceId = "";
                    // Success is accepted either from ErrNo 0 or from an ErrMsg exactly equal to
                    // 删除成功 with any code. For example, ErrNo 3 with that message gives
                    // onSuccess(3, serviceId), so the err a listener receives on success is not
                    // always 0.
                    if (err == 0 || errMsg.equals("删除成功")) {
                        if (jsonObject.has("serviceid")) {
                            serviceId = jsonObject.getString("serviceid");
                        }
                        actionListener.onSuccess(err, serviceId);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "网络错误");
                Log.d(TAG, "addPwd statusCode:" + statusCode);
            }
        });
    }

    //获取一个通信过程时使用的key
    public void fetchTransKey(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // GETs the encrypted transport secret for a uuid and hands it over decrypted. This method
        // does not prefix uuid with an empty string, so a null uuid goes into the map as null.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/ble/trans_secret");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);

        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).e("fetchTransKey params:" + requestParams.toString());
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "/api/lock/v1/ble/trans_secret", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("fetchTransKey responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // getString throws JSONException when secret is missing. A present but
                        // empty value instead takes the else branch below.
                        String encryptedKey = jsonObject.getString("secret");  //加密的秘钥
                        String decryptedTransKey = "";    //解密的秘钥
                        if(!TextUtils.isEmpty(encryptedKey)) {
                            String transYDKey = YDBleManager.getInstance().getCryptSecret();
                            //用于加密通信过程的秘钥
                            decryptedTransKey = AesUtil.cbcDecrypt(encryptedKey, transYDKey);

                            actionListener.onSuccess(err, decryptedTransKey);
                        }else {
                            // An empty secret is reported through onError with the reply's ErrNo,
                            // which is 0 on this branch. Callers must not read err 0 on its own as
                            // success.
                            actionListener.onError(err, errMsg);
                        }
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network failures here carry the HTTP status and a message that differs slightly
                // from the one used by most neighbouring methods.
                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }

    //更新APP 中蓝牙标志
    public void updateBleUsedState(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // PUTs the uuid to ble/used_state. Success calls the no-argument onSuccess, and nothing
        // from the reply is logged.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/ble/used_state");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/ble/used_state", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure is reported with the fixed code 1002 instead of the HTTP
                // status, so callers cannot tell different HTTP failures apart from this method.
                actionListener.onError(1002, "连接网络错误");
            }
        });
    }

    //更新锁的reset状态
    public void updateLockResetState(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // PUTs the uuid to the reset path and logs the reply. Success and failure follow
        // updateBleUsedState, including the fixed 1002 code on network failure.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/reset");
        if(params == null){
            return;
        }
        params.put("uuid", "" + uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/reset", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("updateLockResetState responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(1002, "连接网络错误");
            }
        });
    }

    //通知服务器注册完成
    public void registFinish(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // POSTs uuid and a timestamp to operations/register_finish and calls the no-argument
        // onSuccess. deviceRegisterFinish reaches the same path with PUT and no timestamp.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/operations/register_finish");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("timestamp", ""+System.currentTimeMillis());
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).d("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/operations/register_finish" + " params: " + requestParams.toString());

        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "/api/lock/v1/operations/register_finish", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("registFinish responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(err, errMsg);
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
     * POSTs to operations/register with uuid, sn and a rebind flag fixed at "1". Install code and
     * zigbee address are optional and are added only when non-empty; TextUtils.isEmpty treats null
     * and "" alike.
     */
    public void registerSubDevice(final Context context, String uuid, String sn, String installCode, String zigbeeAddr, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/operations/register");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("sn", ""+sn);
        params.put("rebind", "1");
        if(!TextUtils.isEmpty(installCode)){
            params.put("install_code", installCode);
        }
        if(!TextUtils.isEmpty(zigbeeAddr)){
            params.put("zigbee_addr", zigbeeAddr);
        }
        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/operations/register";
        MyLogger.ddLog(TAG).d("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/operations/register" + " params: " + requestParams.toString());
        YDAsyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String responseString = new String(response, "UTF-8");
                    MyLogger.ddLog(TAG).d("registerSubDevice responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    String serviceId = "";
                    String devAccount = "";
                    if (err == 0) {
                        // serviceid is required on success, since getString throws when it is
                        // missing, while username falls back to "". For example, ErrNo 0 with
                        // serviceid "s9" and no username gives onSuccess(0, "s9", "").
                        serviceId = jsonObject.getString("serviceid");
                        if(jsonObject.has("username")) {
                            devAccount = jsonObject.getString("username");
                        }
                        actionListener.onSuccess(err, serviceId, devAccount);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // Network failures go to onWrong with a message only. Callers of this method therefore
            // never see an HTTP status from onFailure.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onWrong("网络错误");
            }
        });
    }

    //从服务器获取指纹列表
    public void getFpListFromServer(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // GETs fp/ with detail=1. The trailing slash appears both in the getGeneralParam path and
        // in the URL, keeping the two identical as in every map-based method here.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/fp/");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("detail", "1");
        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/fp/";
        MyLogger.ddLog(TAG).d("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/fp/" + " params: " + requestParams.toString());
        YDAsyncHttpClient.get(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("getFpListFromServer responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // The whole reply is mapped onto SyncFingerprintsResult, so its fields are
                        // filled from top-level keys next to ErrNo and ErrMsg.
                        SyncFingerprintsResult fpResult = mGson.fromJson(responseString, SyncFingerprintsResult.class);
                        actionListener.onSuccess(err, fpResult);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }

    //上传指纹列表到服务器
    public void syncFingerPrintList(final Context context, ArrayList<FingerPrint> fpList, String uuid, long timestamp, final HttpInterface.GeneralCallback actionListener) {
        // Uploads the full fingerprint list by POST as one JSON string field fps, with the
        // caller's timestamp under time. Each call sends the complete list, not a change set.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/fp/operations/synchronize");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        // Gson renders an empty list as [] and a null list as null, and the empty-string prefix
        // keeps either as text in the form.
        params.put("fps", ""+mGson.toJson(fpList));
        params.put("time", ""+timestamp);
        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/fp/operations/synchronize";
        MyLogger.ddLog(TAG).d("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/fp/operations/synchronize" + " params: " + requestParams.toString());
        YDAsyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("syncFingerPrintList responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // Success passes ErrMsg along with the code. Listeners receive the server
                        // text even when nothing went wrong.
                        actionListener.onSuccess(err, errMsg);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }

    /**
     * GETs pwd/ with detail=1 and builds a SyncPwdsResult from the reply. Unlike the fingerprint
     * fetch, the reply is not mapped as a whole but walked below.
     */
    public void getPwdListFromServer(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/pwd/");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("detail", "1");
        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/pwd/";
        MyLogger.ddLog(TAG).d("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/pwd/" + " params: " + requestParams.toString());
        YDAsyncHttpClient.get(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("getPwdListFromServer responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        ArrayList<LockPasswordInfo> list = new ArrayList<LockPasswordInfo>();
                        SyncPwdsResult pwdResult = new SyncPwdsResult();

                        list = new ArrayList<>();
                        // The sync time is set to 0; nothing in the reply feeds it on this path.
                        pwdResult.setSyncTime(0);
                        // passwords is an object keyed by group name, not an array. Each member
                        // object is mapped with Gson to a LockPasswordInfo in the order keys()
                        // returns them, and the key names are not kept. For example, an object
                        // with members a and b gives a two-element list.
                        JSONObject passwordGroupObject = jsonObject.getJSONObject("passwords");
                        Iterator<String> iterator = passwordGroupObject.keys();
                        while (iterator.hasNext()) {
                            String groupName = iterator.next();
                            JSONObject passwordObject = passwordGroupObject.getJSONObject(groupName);
                            LockPasswordInfo pwdInfo = mGson.fromJson(passwordObject.toString(), LockPasswordInfo.class);
                            list.add(pwdInfo);
                        }
                        pwdResult.setPasswords(list);
                        actionListener.onSuccess(err, pwdResult);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }

    //上传密码信息到服务器
    public void uploadPwdList2Server(final Context context, String uuid, ArrayList<LockPasswordInfo> pwds, long timestamp, final HttpInterface.GeneralCallback actionListener) {
        // POSTs the caller's time and the password list as one Gson JSON string under passwords.
        // Like the fingerprint upload, it sends the complete list each time.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/pwd/operations/synchronize");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("time", ""+timestamp);
        params.put("passwords", mGson.toJson(pwds));
        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/pwd/operations/synchronize";
        // The whole parameter map is logged as JSON before sending, in addition to the
        // RequestParams form logged on the next line.
        MyLogger.ddLog(TAG).e("同步完密码后，上传服务器的数据："+mGson.toJson(params));
        MyLogger.ddLog(TAG).d("url=" + HttpUrl.SERVER_URL+"/api/lock/v1/pwd/operations/synchronize" + " params: " + requestParams.toString());
        YDAsyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("uploadPwdList2Server responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // Success hands back the code and the server's message, not any parsed
                        // payload.
                        actionListener.onSuccess(err, errMsg);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }



    //查询被授权用户是否存在
    public void checkTargetUserExist(final Context context, String ble_slave_name, final HttpInterface.GeneralCallback actionListener){
        // GETs v1/check_target_user_exist, sending the ble_slave_name argument under the key uuid.
        // Paths without a leading slash are appended directly to SERVER_URL.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/check_target_user_exist");
        if(params == null){
            return;
        }
        params.put("uuid", ""+ble_slave_name);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/check_target_user_exist", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    // Only the ErrNo decides the outcome. Success calls the no-argument onSuccess
                    // and carries nothing from the reply.
                    if(err ==0){
                        actionListener.onSuccess();
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {

            }
        });
    }

    /**
     * 向用户发送蓝牙钥匙
     */
    public void authorizeBleKey2User(final Context context, String uuid, String slave_username, String slave_user_nickname, String permission,  final HttpInterface.GeneralCallback actionListener){
        // PUTs to appapi/v1/ble/user on SERVER_URL_SAAS rather than SERVER_URL. It sends the slave
        // name and nickname, notify fixed at "1", and the permission text exactly as the caller
        // encoded it; no conversion happens here.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/ble/user");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        params.put("slave_name", slave_username);
        params.put("slave_nickname", slave_user_nickname);
        params.put("notify", "1");
        params.put("permission", permission);
        RequestParams requestParams = new RequestParams(params);
        // Built without the main looper, so listener calls follow the library's default dispatch
        // rather than being posted to the main thread.
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/user", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err ==0){
                        actionListener.onSuccess();
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 获取设备列表
     */
    public void getDeviceListFromServer(final Context context, final HttpInterface.GeneralCallback actionListener){
        // GETs v1/user_device_list with only the common parameters. Success calls the no-argument
        // onSuccess, and server refusals go to onWrong with just the message.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/user_device_list");
        if(params == null){
            return;
        }
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/user_device_list", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err ==0){
                        actionListener.onSuccess();
                    }else {
                        actionListener.onWrong(errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Network failures here pass the HTTP status with an empty message, so any text
                // shown to the user must come from the caller.
                actionListener.onError(statusCode, "");
            }
        });
    }


    /**
     * 删除用户的蓝牙钥匙
     */
    public void delBleKeyOfServer(final Context context, String uuid, String userid, final HttpInterface.GeneralCallback actionListener){
        // POSTs uuid and userid to appapi/v1/relation/operations/unbind_slave on SERVER_URL_SAAS.
        // Success has no payload, and network failures carry an empty message.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/relation/operations/unbind_slave");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("userid", userid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/relation/operations/unbind_slave", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err ==0){
                        actionListener.onSuccess();
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 获取锁授权给他人的蓝牙钥匙列表
     */
    public void getBleKeyListFromServer(final Context context, String uuid, final YDBleCallback.GeneralCallback actionListener){
        // Takes a YDBleCallback.GeneralCallback rather than the HttpInterface callback the other
        // methods use. It GETs appapi/v1/relation/list on SERVER_URL_SAAS and turns the users
        // array into a list.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/relation/list");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/relation/list", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err ==0){
                        List<SlaveUserInfo> slaveUserInfoList = new ArrayList<>();

                        jsonObject.getLong("ble_synchronize_time");

                        // users must be an array. Each element becomes a SlaveUserInfo, and the
                        // result list keeps array order; for example, three elements give three
                        // entries.
                        JSONArray bleKeyList = jsonObject.getJSONArray("users");
                        for(int index = 0; index < bleKeyList.length(); index++){
                            JSONObject bleKeyObject = bleKeyList.getJSONObject(index);

                            SlaveUserInfo slaveUserInfo = mGson.fromJson(bleKeyObject.toString(), SlaveUserInfo.class);
                            // The nested permission object is mapped separately onto YDPermission
                            // and set on the bean, replacing whatever Gson had put in that field.
                            // getJSONObject throws when any element lacks permission, which
                            // abandons the whole list.
                            JSONObject permissionObject = bleKeyObject.getJSONObject("permission");
                            YDPermission ydPermission = mGson.fromJson(permissionObject.toString(), YDPermission.class);
                            slaveUserInfo.setPermission(ydPermission);

                            slaveUserInfoList.add(slaveUserInfo);
                        }

                        actionListener.onSuccess(err, slaveUserInfoList);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 上传钥匙列表到服务器
     */
    public void uploadBleKeyIdList2Server(final Context context, String uuid, List<Integer> bleKeyIds, final YDBleCallback.GeneralCallback actionListener) {
        // Sends the id list as a Gson JSON array string under BLEIDs, for example [3, 7] becomes
        // "[3,7]". The request is a GET, so the list travels in the query string.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/gatewaylessbleapi/synchronize_ble_ids");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("BLEIDs", mGson.toJson(bleKeyIds));
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/gatewaylessbleapi/synchronize_ble_ids", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        actionListener.onSuccess();
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    //获取锁与手机的蓝牙配对token和参与加密的aes秘钥，蓝牙连接时使用
    public void getBleKey(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // GETs appapi/v1/ble/token on SERVER_URL_SAAS and decrypts token and aesSecret like
        // resetBleToken. There is no buf branch, and with ErrNo 0 but no token no listener method
        // runs.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/ble/token");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);

        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/token", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        // Only the token object is read from the reply. The decrypted BleKeyInfo
                        // is the sole payload, handed over with the code.
                        if(jsonObject.has("token")) {
                            JSONObject tokenObject = jsonObject.getJSONObject("token");
                            BleKeyInfo bleKeyInfo = mGson.fromJson(tokenObject.toString(), BleKeyInfo.class);
                            String transYDKey = YDBleManager.getInstance().getCryptSecret();
                            try {
                                //解密token和aes秘钥
                                bleKeyInfo.setToken(AesUtil.cbcDecrypt(bleKeyInfo.getToken(), transYDKey));
                                bleKeyInfo.setAesSecret(AesUtil.cbcDecrypt(bleKeyInfo.getAesSecret(), transYDKey));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            actionListener.onSuccess(err, bleKeyInfo);
                        }

                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    //获取设备信息及硬件信息
    public void getBleKeyFromServer(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // GETs v1/user_device_info for a uuid and assembles a DeviceInfo with nested hardware and
        // version data. Refusals go to onWrong with only the message.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/user_device_info");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);

        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/user_device_info", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        // deviceinfo is taken with getString, which yields the JSON text whether
                        // the value is a nested object or an encoded string, so Gson can map
                        // either form.
                        String deviceInfoString = jsonObject.getString("deviceinfo");
                        DeviceInfo deviceInfo = mGson.fromJson(deviceInfoString, DeviceInfo.class);

                        JSONObject hardwareInfoObject = jsonObject.getJSONObject("hardware_info");
                        HardwareInfo hardwareInfo = mGson.fromJson(hardwareInfoObject.toString(), HardwareInfo.class);

                        // versions is read out of hardware_info and mapped on its own. The chain
                        // then sets the VersionInfo on the HardwareInfo, and the HardwareInfo on
                        // the DeviceInfo, so the listener receives one fully linked object.
                        String versionsString = hardwareInfoObject.getString("versions");
                        VersionInfo versionInfo = mGson.fromJson(versionsString, VersionInfo.class);

                        hardwareInfo.setVersionInfo(versionInfo);

                        deviceInfo.setHardwareInfo(hardwareInfo);

                        actionListener.onSuccess(err, deviceInfo);
                    }else {
                        actionListener.onWrong(errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    //使用通行证接口验证AccessToken
    public void checkAccessToken(String accessToken, final HttpInterface.GeneralCallback actionListener){
        // Builds its own RequestParams holding only access_token, so none of the common parameters
        // are sent, and calls SERVER_URL_PASSPORT. On ErrNo 0 the whole reply is mapped onto
        // UserInfo.
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_PASSPORT + "check_accesstoken", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        UserInfo userInfo = mGson.fromJson(responseString, UserInfo.class);
                        actionListener.onSuccess(err, userInfo);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }

    /**
     * 通知服务器删除密码
     */
    public void forceDeletePwdOfServer(final Context context, String uuid, int pwdID, final HttpInterface.GeneralCallback actionListener){
        // POSTs uuid and the password id as decimal text to v1/delete_password, for example 12
        // becomes "12". Success calls the no-argument onSuccess.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/delete_password");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("id", ""+pwdID);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "v1/delete_password", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err ==0){
                        actionListener.onSuccess();
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    //从服务器获取获取密码列表
    public void getPasswordsFromServer(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener){
        // GETs v1/fetch_passwords and copies each password field by field rather than through
        // Gson. A non-zero ErrNo is reported and returns early, so the parsing below runs only on
        // success.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/fetch_passwords");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/fetch_passwords", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err !=0){
                        actionListener.onError(err, errMsg);
                        return;
                    }
                    // passwords is an object keyed by id or name; only its member objects are
                    // read. Each becomes a fresh LockPasswordInfo, added in the order keys()
                    // returns them.
                    JSONObject passwordsGroupObject = jsonObject.getJSONObject("passwords");
                    List<LockPasswordInfo> list = new ArrayList<>();
                    Iterator<String> iterator = passwordsGroupObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject pwdObject = passwordsGroupObject.getJSONObject(key);
                        LockPasswordInfo info = new LockPasswordInfo();
                        // Every field is optional, and a missing key leaves the bean's own
                        // default. For example, a member with only id 5 and status 1 gives id 5,
                        // status 1, pwd_state 0 and no permission.
                        if(pwdObject.has("id")){
                            info.setId(pwdObject.getInt("id"));
                        }
                        if(pwdObject.has("is_default")){
                            info.setIs_default(pwdObject.getInt("is_default"));
                        }
                        if(pwdObject.has("status")){
                            info.setStatus(pwdObject.getInt("status"));
                        }

                        if(pwdObject.has("description")){
                            info.setDescription(pwdObject.getString("description"));
                        }
                        if(pwdObject.has("time")){
                            // The reply's time value is stored as the creation time through
                            // setCreateTime.
                            info.setCreateTime(pwdObject.getLong("time"));
                        }

                        if(pwdObject.has("name")){
                            info.setName(pwdObject.getString("name"));
                        }

                        // pwd_state is the one field given an explicit fallback. It is set to 0
                        // when absent instead of being left to the bean default.
                        if(pwdObject.has("pwd_state")) {
                            info.setPwd_state(pwdObject.getInt("pwd_state"));
                        }else {
                            info.setPwd_state(0);
                        }

                        if(pwdObject.has("operation_stage")){
                            info.setOperation_stage(pwdObject.getInt("operation_stage"));
                        }
                        if(pwdObject.has("operation")){
                            info.setOperation(pwdObject.getInt("operation"));
                        }
                        if(pwdObject.has("notify")){
                            info.setNotify(pwdObject.getInt("notify"));
                        }


                        if(pwdObject.has("permission_state")){
                            info.setPermission_state(pwdObject.getInt("permission_state"));
                        }

                        // permission is built by hand as well. status, begin and end are each
                        // copied only when present, and begin and end are read as longs.
                        if(pwdObject.has("permission")){
                            YDPermission permission = new YDPermission();
                            JSONObject permissionObject = pwdObject.getJSONObject("permission");
                            if(permissionObject.has("status")){
                                permission.setStatus(permissionObject.getInt("status"));
                            }
                            if(permissionObject.has("begin")){
                                permission.setBegin(permissionObject.getLong("begin"));
                            }
                            if(permissionObject.has("end")){
                                permission.setEnd(permissionObject.getLong("end"));
                            }
                            info.setPermission(permission);
                        }



                        list.add(info);
                    }
                    actionListener.onSuccess(err, list);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    //获取开门记录
    public void getOpenDoorHistory(final Context context, String uuid, long endTime, int offset, int count, final HttpInterface.GeneralCallback actionListener){
        // GETs v1/get_lock_envents with uuid and the paging values end, offset and count, each
        // sent as decimal text, for example offset 20 becomes "20".
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/get_lock_envents");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("end", ""+endTime);
        params.put("offset", ""+offset);
        params.put("count", ""+count);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/get_lock_envents", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        // lock_events is taken as text and then parsed by Gson.
                        String list = jsonObject.getString("lock_events");
                        // The TypeToken keeps the generic element type at runtime, so Gson builds
                        // OpenDoorHistoryInfo objects rather than generic maps.
                        Type listType = new TypeToken<List<OpenDoorHistoryInfo>>() {}.getType();
                        List<OpenDoorHistoryInfo> openDoorHistoryInfoList = mGson.fromJson(list, listType);
                        actionListener.onSuccess(err, openDoorHistoryInfoList);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }


    /**
     * 获取服务器时间
     */
    public void getServerTime(Context context, final HttpInterface.GeneralCallback actionListener){
        // GETs v1/appapi/v1/server_time on SERVER_URL with only the common parameters. Unlike
        // fetchServerTime, it hands the time field over as a String via getString.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/appapi/v1/server_time");
        if(params == null){
            return;
        }
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "v1/appapi/v1/server_time", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        String timeString = jsonObject.getString("time");
                        actionListener.onSuccess(err, timeString);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * 从服务器获取用户最新操作记录的timeStamp
     * @param uuid
     * @param actionListener
     */
    public void getLatestHistoryTimeStampFromServer(Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // POSTs the uuid to appapi/v1/history/operations/synchronization_begin on SERVER_URL_SAAS.
        // On success it reads the long time and passes a literal 0 with it rather than the parsed
        // err.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/history/operations/synchronization_begin");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/history/operations/synchronization_begin", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0){
                        long latestUserOperateTimeStamp = jsonObject.getLong("time");
                        actionListener.onSuccess(0, latestUserOperateTimeStamp);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    /**
     * POSTs the caller's history text unchanged under events to the synchronize path on
     * SERVER_URL_SAAS. The caller must supply it already serialized, since nothing is converted
     * here.
     */
    public void uploadHistory2Server(final Context context, String uuid, String historyList, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/history/operations/synchronize");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("events", historyList);
        RequestParams requestParams = new RequestParams(params);
        // Built without the main looper, unlike the begin call above, so this listener's callbacks
        // follow the library's default dispatch.
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/history/operations/synchronize", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err ==0) {
                        actionListener.onSuccess(0);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "");
            }
        });
    }

    //通知服务器上传某批次操作记录完成
    public void informUploadHistoryComplete2Server(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // POSTs the uuid to synchronization_end on SERVER_URL_SAAS. Success reports only the code
        // 0, and network failures use the connection-failed message.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/history/operations/synchronization_end");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL_SAAS + "appapi/v1/history/operations/synchronization_end", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err ==0) {
                        actionListener.onSuccess(0);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }

//增加临时密码
    public void sendNewPwd2User(final Context context, String uuid, String name, String phonenumber, long permission_end, final HttpInterface.GeneralCallback actionListener) {
        // Logged under tag 111 before the common map is fetched, so this line appears even when
        // getGeneralParam returns null and no request follows.
        MyLogger.ddLog("111").e("sendNewPwd2User");
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "v1/add_password_without_center");
        if(params == null){
            return;
        }
        // name and phonenumber are put as given, and permission_end as decimal text. The POST to
        // v1/add_password_without_center reports only code 0 on success.
        params.put("uuid", uuid);
        params.put("name", name);
        params.put("phonenumber", phonenumber);
        params.put("permission_end", ""+permission_end);

        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "v1/add_password_without_center", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog("111").e("send pwd responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(0);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }
    /**
     * GETs appapi/v1/ble/dark_bind_state for a uuid and reports the bind flag, plus an auth token
     * when the lock is not yet bound.
     */
    public void checkAndGetToken(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "appapi/v1/ble/dark_bind_state");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL_SAAS + "appapi/v1/ble/dark_bind_state", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // bind is read as a boolean. When it is false, auth_token and time must
                        // also be present and go to the three-argument onSuccess; when true, only
                        // the flag is passed. For example, ErrNo 0 with bind true gives
                        // onSuccess(true).
                        boolean has_bind = jsonObject.getBoolean("bind");
                        if (!has_bind) {
                            String auth_token = jsonObject.getString("auth_token");
                            long timestamp = jsonObject.getLong("time");
                            actionListener.onSuccess(has_bind, auth_token, timestamp);
                        } else {
                            actionListener.onSuccess(has_bind);
                        }
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络失败");
            }
        });
    }

    /**
     * GETs /api/v1/crypt_secret with only the common parameters. The secret string is handed over
     * as received, with no decryption, and refusals go to onWrong.
     */
    public void fetchCryptSecret(final Context context, final HttpInterface.GeneralCallback actionListener) {
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/v1/crypt_secret");
        if(params == null){
            return;
        }
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "/api/v1/crypt_secret", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        String key = jsonObject.getString("secret");
                        actionListener.onSuccess(err, key);
                    }else {
                        actionListener.onWrong(errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }

    //删除指纹
    public void deletFp(final Context context, String uuid, int fpId, String userId, final HttpInterface.GeneralCallback actionListener){
        // POSTs to fp/operations/delete with uuid and fp_id as decimal text, for example 4 becomes
        // "4". userid is added only when non-empty.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/fp/operations/delete");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("fp_id", String.valueOf(fpId));
        if(!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        RequestParams requestParams = new RequestParams(params);
        YDAsyncHttpClient.post(HttpUrl.SERVER_URL + "/api/lock/v1/fp/operations/delete", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody,"UTF-8");
                    JSONObject object = new JSONObject(responseString);
                    int err = object.getInt("ErrNo");
                    String errMsg = object.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(err);
                    }else {
                        actionListener.onError(err, errMsg);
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
     * 获取已连接锁的基本信息
     */
    public void getCurrentConnectLockInfo(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener){
        // GETs /api/lock/v1/info for a uuid and extracts four strings from nested objects. Any
        // missing level throws JSONException before the listener is reached.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/info");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).e("getCurrentConnectLockInfo url=" + HttpUrl.SERVER_URL + "/api/lock/v1/info" + " params: " + requestParams.toString());
        YDAsyncHttpClient.get(HttpUrl.SERVER_URL + "/api/lock/v1/info", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("getCurrentConnectLockInfo responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // The path is device, then hardware_info, then versions. model comes from
                        // device, mac and sn from hardware_info, and app_version from versions.
                        JSONObject deviceObject = jsonObject.getJSONObject("device");
                        JSONObject hardwareInfoObject = deviceObject.getJSONObject("hardware_info");
                        JSONObject versionsObject = hardwareInfoObject.getJSONObject("versions");

                        String model = deviceObject.getString("model");
                        String mac = hardwareInfoObject.getString("mac");
                        String app_version = versionsObject.getString("app_version");
                        String sn = hardwareInfoObject.getString("sn");
                        MyLogger.ddLog(TAG).e("getCurrentConnectLockInfo lock_model:" + model + ", app_version:" + app_version + ", lock_mac:" + mac);
                        // The listener receives model, app_version, mac and sn in that order,
                        // which differs from the order in which they are read above.
                        actionListener.onSuccess(model, app_version, mac, sn);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                MyLogger.ddLog("111").e("连接网络错误"+ statusCode);
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 添加智能钥匙的注册流程
     */
    public void registerIntelligentKey(final Context context, String uuid, IntelligentKeyInfo info, final HttpInterface.GeneralCallback actionListener) {
        // PUTs the key's identity and version fields with the lock uuid and a timestamp to
        // /api/blekey/v1/register. None of the getters are prefixed with an empty string, so a
        // null value goes into the map as null.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/blekey/v1/register");
        if(params == null){
            return;
        }
        params.put("uuid", uuid);
        params.put("sn", info.getSn());
        params.put("mac", info.getMac());
        params.put("model", info.getModel());
        params.put("app_version", info.getApp_version());
        params.put("hardware_version", info.getHardware_version());
        params.put("ble_version", info.getApp_version());
        params.put("timestamp", ""+System.currentTimeMillis());

        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/blekey/v1/register";
        MyLogger.ddLog(TAG).e("registerIntelligentKey url=" + url + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("registerIntelligentKey responseString:"+responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    // onError with code 0 does not mean failure here. ErrNo 0 with a username, or
                    // ErrNo 15102 with a username, both call onError(0, username), while ErrNo 0
                    // without a username calls onSuccess with the reply's uuid.
                    if (err == 0) {
                        if (jsonObject.has("username")) {
                            String usernameString = jsonObject.getString("username");
                            actionListener.onError(0, usernameString);
                        } else {
                            // This uuid comes from the reply and shadows the method parameter of
                            // the same name.
                            String uuid = jsonObject.getString("uuid");
                            actionListener.onSuccess(uuid);
                        }
                    }else if(err == 15102){
                        if(jsonObject.has("username")){
                            String usernameString = jsonObject.getString("username");
                            actionListener.onError(0, usernameString);
                        }
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }


    //智能钥匙绑定用户
    public void intelligentKeyBindUser(final Context context, String lock_uuid, String key_uuid, String challenge_code, final HttpInterface.GeneralCallback actionListener) {
        // PUTs challenge code, key uuid, lock uuid and a timestamp to /api/blekey/v1/bind_user. On
        // success it returns two buffer strings taken from the reply.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/blekey/v1/bind_user");
        if(params == null){
            return;
        }
        params.put("challenge_code", challenge_code);
        params.put("key_uuid", key_uuid);
        params.put("lock_uuid", lock_uuid);
        params.put("timestamp", ""+System.currentTimeMillis());

        RequestParams requestParams = new RequestParams(params);
        // These two integers are added to RequestParams after it is built from the map, so they
        // are sent with the form but are not part of the HashMap.
        requestParams.put("tx_handle", 34);
        requestParams.put("rx_ccc_handle", 32);
        String url = HttpUrl.SERVER_URL + "/api/blekey/v1/bind_user";
        MyLogger.ddLog(TAG).e("intelligentKeyBindUser url=" + url + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("intelligentKeyBindUser responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        // totalData is read from lock_buf and then from key_buf. The listener
                        // receives the lock buffer first and the key buffer second, and either
                        // object missing throws before the call.
                        JSONObject lockBufObject = jsonObject.getJSONObject("lock_buf");
                        String lockBleBuf = lockBufObject.getString("totalData");

                        JSONObject bleBufObject = jsonObject.getJSONObject("key_buf");
                        String keyBleBuf = bleBufObject.getString("totalData");
                        actionListener.onSuccess(lockBleBuf, keyBleBuf);
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    //智能钥匙注册最后的内部调用
    public void addIntelligentKeyRegisterFinish(final Context context, String lock_uuid, String key_uuid, String userid, final HttpInterface.GeneralCallback actionListener){
        // PUTs userid, key_uuid and lock_uuid to /api/blekey/v1/register_finish. Success calls the
        // no-argument onSuccess.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/blekey/v1/register_finish");
        if(params == null){
            return;
        }
        params.put("userid", userid);
        params.put("key_uuid", key_uuid);
        params.put("lock_uuid", lock_uuid);

        RequestParams requestParams = new RequestParams(params);

        String url = HttpUrl.SERVER_URL + "/api/blekey/v1/register_finish";
        MyLogger.ddLog(TAG).e("addIntelligentKeyFinish url=" + url + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("addIntelligentKeyFinish responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess();
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 设备的连接方式，bluetooth of bluetooth-gateway
     */
    public void getDeviceChannel(final Context context, String sn, final HttpInterface.GeneralCallback actionListener) {
        // GETs /api/v1/device/channel by serial number. On success it hands over the code string
        // from the nested channel object.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/v1/device/channel");
        if(params == null){
            return;
        }
        params.put("sn", sn);

        RequestParams requestParams = new RequestParams(params);
        String url = HttpUrl.SERVER_URL + "/api/v1/device/channel";
        MyLogger.ddLog(TAG).e("getDeviceChannel url=" + url + " params: " + requestParams.toString());
        YDAsyncHttpClient.get(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("getDeviceChannel responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if(err == 0){
                        JSONObject deviceObject = jsonObject.getJSONObject("channel");
                        String channelString = deviceObject.getString("code");

                        actionListener.onSuccess(channelString);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    /**
     * 透传协议传输
     */
    public void passThroughDataPackage(final Context context, String data, String sn, final HttpInterface.GeneralCallback actionListener){
        // POSTs the serial number and a data string to /api/lock/v1/passThrough and returns the
        // reply's data string. A null data throws NullPointerException in replace before any
        // request is sent.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/passThrough");
        if(params == null){
            return;
        }
        params.put("sn", sn);
        RequestParams requestParams = new RequestParams(params);
        // Added after the map is wrapped, with every '=' character removed, for example "ab=c=" is
        // sent as "abc".
        requestParams.put("data", data.replace("=", ""));
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/passThrough";
        MyLogger.ddLog(TAG).e("passthroughDataPackage url=" + url + " params: " + requestParams.toString());
        YDAsyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("passthroughDataPackage responseString:" + responseString);

                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        String result = jsonObject.getString("data");
                        actionListener.onSuccess(result);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }

    //红卡添加锁身后的注册检测，防止重复添加问题
    public static void gatewaylessLockRegisterCheck(final Context context, final RequestParams params,
                                                    final HttpInterface.GeneralCallback actionListener) {
        // Static, with caller-built params like registerCheck, but against the gatewayless
        // register_check path. Success carries no uuid or has_super, and logging goes through
        // MyLogger.
        String url = HttpUrl.SERVER_URL + "/api/lock/v1/gatewayless_lock/register_check";
        MyLogger.ddLog(TAG).d("gatewaylessLockRegisterCheck" + "  url=" + url + " params: " + params.toString());
        YDAsyncHttpClient.get(url, params, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("gatewaylessLockRegisterCheck " + "  responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    String devAccount = "";
                    if (err == 0) {
                        actionListener.onSuccess();
                    } else if (err == 5041 || err == 15102) {
                        if (jsonObject.has("username")) {
                            devAccount = jsonObject.getString("username");
                            actionListener.onError(err, devAccount);
                        }
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "网络错误");
                MyLogger.ddLog(TAG).d("gatewaylessLockRegisterCheck statusCode:" + statusCode);
            }
        });
    }

    //获取nfc列表
    public static void getNfcListFromServer(final Context context, String uuid, final HttpInterface.GeneralCallback actionListener) {
        // Static GET of /api/lock/v1/card. detail is put as the integer 1 after the map is
        // wrapped, so it is not part of the HashMap.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/card");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        RequestParams requestParams = new RequestParams(params);
        requestParams.put("detail", 1);

        String url = HttpUrl.SERVER_URL + "/api/lock/v1/card";
        MyLogger.ddLog(TAG).d("getNfcListFromServer" + " url=" + HttpUrl.SERVER_URL + "/api/lock/v1/card" + " params: " + requestParams.toString());
        YDAsyncHttpClient.get(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("getNfcListFromServer responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");

                    SyncNfcCardResult result;
                    if(jsonObject.has("cards")){
                        jsonObject.getString("cards");
                    }

                    if(err == 0){
                        // On ErrNo 0 the whole reply is mapped onto SyncNfcCardResult and passed
                        // to the one-argument onSuccess, without the code.
                        result = mGson.fromJson(responseString, SyncNfcCardResult.class);
                        actionListener.onSuccess(result);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "网络错误");
                MyLogger.ddLog(TAG).d("getNfcListFromServer statusCode:" + statusCode);
            }
        });
    }

    //同步nfc卡列表到服务器
    public void syncNfcList(final Context context, ArrayList<NfcCardInfo> nfcList, String uuid, long timestamp, final HttpInterface.GeneralCallback actionListener) {
        // POSTs the complete card list as one JSON string under cards, with the caller's timestamp
        // under time.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/card/operations/synchronize");
        if(params == null){
            return;
        }
        params.put("uuid", ""+uuid);
        // A null list is sent as an empty string rather than Gson's null text, while an empty list
        // becomes "[]". The server can therefore tell "no list" from "zero cards".
        if(nfcList == null){
            params.put("cards", "");
        }else {
            params.put("cards", ""+mGson.toJson(nfcList));
        }
        params.put("time", ""+timestamp);

        RequestParams requestParams = new RequestParams(params);

        String url = HttpUrl.SERVER_URL + "/api/lock/v1/card/operations/synchronize";
        MyLogger.ddLog(TAG).d("syncNfcList" + "--url=" + HttpUrl.SERVER_URL + "/api/lock/v1/card/operations/synchronize" + " params: " + requestParams.toString());

        YDAsyncHttpClient.post(url, requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String responseString;
                try {
                    responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).d("syncNfcList responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {
                        actionListener.onSuccess(err, errMsg);
                    }else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                actionListener.onError(statusCode, "网络错误");
            }
        });
    }

    /**
     * 隐藏式注册，获取锁的uuid
     */
    public void getServerUuid_redcard(final Context context, LockerInfo info, final HttpInterface.GeneralCallback actionListener) {
        // Sends a smaller field set than getServerUuid to the same gatewayless_lock path by PUT.
        // On success it hands over only the uuid string, not the bean.
        HashMap<String, String> params = YDAsyncHttpClient.getGeneralParam(context, "/api/lock/v1/gatewayless_lock");
        if(params == null){
            // This is the only method here that reports a null common map: it calls onError(-1,
            // ...) before returning, instead of returning silently.
            actionListener.onError(-1,"数据异常，请重新登录后重试");
            return;
        }
        params.put("sn", ""+info.getSn());
        params.put("app_version", ""+info.getApp_version());
        params.put("ble_version", ""+info.getBle_version());
        params.put("factory_state", ""+info.getFactory_state());
        params.put("has_super", ""+info.getHas_super());
        params.put("timestamp", ""+System.currentTimeMillis());

        RequestParams requestParams = new RequestParams(params);
        MyLogger.ddLog(TAG).e("getServerUuid_redcard url=" + HttpUrl.SERVER_URL+"/api/lock/v1/gatewayless_lock" + " params: " + requestParams.toString());
        YDAsyncHttpClient.put(HttpUrl.SERVER_URL + "/api/lock/v1/gatewayless_lock", requestParams, new AsyncHttpResponseHandler(context.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    MyLogger.ddLog(TAG).e("getServerUuid responseString:" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    int err = jsonObject.getInt("ErrNo");
                    String errMsg = jsonObject.getString("ErrMsg");
                    if (err == 0) {//正常逻辑
                        UuidAndSecretInfo uuidAndSecretInfo = mGson.fromJson(responseString, UuidAndSecretInfo.class);
                        if(uuidAndSecretInfo != null){
                            String uuid = uuidAndSecretInfo.getUuid();
                            uuidAndSecretInfo.getTrans_secret();
                            // Only the uuid leaves this callback, paired with err 0.
                            actionListener.onSuccess(err, uuid);
                        }
                    } else {
                        actionListener.onError(err, errMsg);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.ddLog(TAG).e("连接网络错误"+ statusCode);
                actionListener.onError(statusCode, "连接网络错误");
            }
        });
    }
}
