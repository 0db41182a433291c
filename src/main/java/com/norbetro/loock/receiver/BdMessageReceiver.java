/*
 * Handles callbacks from the Baidu push SDK. It reports a successful bind to the app server and
 * turns pass-through messages into notifications. onBind sends the push user id and channel id
 * through uploadPushInfo. onMessage reloads the saved login into GlobalParam.mUserInfo and parses
 * the message JSON. It then acknowledges the message through pushAck when both a time and a device
 * id are present, and shows either an image notification, once OssServiceManager has a token, or a
 * plain text one. The tag, notification-arrival, click and unbind callbacks only build strings and
 * log. Every server call goes through GlobalParam.gHttpMethod, and none of its callbacks act on
 * the result.
 */
package com.norbetro.loock.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.utils.DingNotifyUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind处理绑定结果；onMessage用来接收透传消息；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调；onUnbind是stopWork接口的返回值回调
 */
public class BdMessageReceiver extends PushMessageReceiver {
    /**
     * Log tag shared by the Log calls and the MyLogger.ddLog calls in this receiver.
     */
    public final static String TAG = "BdMessageReceiver";

    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     * 绑定成功时把这里获取的channel id和user id上传到应用server中。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        // The bind result is written both to Logcat and to MyLogger, so a failed bind still leaves
        // its error code in both logs.
        Log.e(TAG,
                "onBind is called. " + responseString);
        MyLogger.ddLog(TAG).e(responseString);

        // Only error code 0 counts as a successful bind; for any other code the ids are logged
        // above and nothing is sent to the server.
        if (errorCode == 0) {
            uploadPushInfo(context, userId, channelId);
        }
    }

    /**
     * Posts the push ids to /api/v1/push_info together with the OS id from DingUtils, the
     * logged-in phone number as alias, fixed app ids for the push services and the installed
     * version name. It reads GlobalParam.mUserInfo, so a login must already be loaded there when a
     * bind succeeds.
     */
    private void uploadPushInfo(Context context, String userId, String channelId) {
        Log.e(TAG,
                "onBind is called. uploadPushInfo");
        RequestParams generalParam = HttpManager.getGeneralParam(context, "/api/v1/push_info");
        generalParam.put("osid", DingUtils.getOsId());
        generalParam.put("alias", GlobalParam.mUserInfo.getPhone());
        generalParam.put("pushuserid", userId);
        generalParam.put("pushchannelid", channelId);
        generalParam.put("baidu_appid", "YOUR_BAIDU_APP_ID");
        generalParam.put("xiaomi_appid", "YOUR_XIAOMI_APP_ID");
        // getVersion falls back to a fixed version string when the package lookup throws.
        generalParam.put("app_version", getVersion(context));

        // All three callbacks are empty, so success, a rejected request and a network error all
        // end the same way and nothing is retried from here.
        GlobalParam.gHttpMethod.uploadPushInfo(context, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {

            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

        });
    }

    /**
     * Acknowledges to /api/v1/push_ack that the event for this device and time arrived. If
     * HttpManager.getGeneralParam returns null, the ack is skipped without any log, and the
     * server's reply is ignored.
     */
    private void pushAck(Context context, String time, String devId) {
        RequestParams generalParam = HttpManager.getGeneralParam(context, "/api/v1/push_ack");
        if (generalParam == null) {
            return;
        }
        generalParam.put("time", time);
        generalParam.put("devid", devId);

        GlobalParam.gHttpMethod.pushAck(context, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {

            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

        });
    }

    /**
     * 透传消息的处理
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // The raw message is logged before parsing, so a malformed payload can still be seen in
        // Logcat.
        Log.d(TAG, "百度透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString);

        // The saved login JSON, defaulting to an empty string, is parsed into
        // GlobalParam.mUserInfo on every message and replaces whatever was there in memory.
        String loginInfo = (String) SPUtil.getInstance(context).get("loginInfo", "");
        GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfo, UserInfoBean.class);
        // Each field stays null unless the message supplies it; the null checks further down use
        // this to decide whether to send an ack and which kind of notification to show.
        String time = null;
        String title = null;
        String description = null;
        String bucket = null;
        String objectKey = null;
        String video_time = null;
        String deviceid = null;

        if (!TextUtils.isEmpty(message)) {
            try {
                // The expected shape is an object with optional title and description plus an
                // optional custom_content object whose Detail object holds Time, video_time,
                // DeviceID, img, bucket and pic_key. A JSONException is printed and keeps any
                // fields already read, e.g. a title read before a bad custom_content stays set.
                JSONObject object = new JSONObject(message);

                //title主题
                if (!object.isNull("title")) {
                    title = object.getString("title");
                }

                //description简单描述
                if (!object.isNull("description")) {
                    description = object.getString("description");
                }

                // has() is true even for a JSON null, in which case getJSONObject throws and
                // control jumps to the catch with title and description already filled.
                if (object.has("custom_content")) {
                    JSONObject customerObj = null;
                    customerObj = object.getJSONObject("custom_content");

                    // Starting from an empty object lets the has() checks below run when
                    // custom_content has no Detail; every detail field then stays null and a text
                    // notification follows.
                    JSONObject dest = new JSONObject();
                    if (customerObj.has("Detail")) {
                        dest = customerObj.getJSONObject("Detail");
                    }

                    if (dest.has("Time")) {
                        time = dest.getString("Time");
                    }
                    if (dest.has("video_time")) {
                        video_time = dest.getString("video_time");
                    }
                    if (dest.has("DeviceID")) {
                        deviceid = dest.getString("DeviceID");
                    }

                    if (dest.has("img")) {
                        String img_url = dest.getString("img");
                    }

                    if (dest.has("bucket")) {
                        bucket = dest.getString("bucket");
                    }

                    if (dest.has("pic_key")) {
                        objectKey = dest.getString("pic_key");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Logged after parsing whether or not it succeeded; absent fields print as null.
        MyLogger.ddLog(TAG).e("time:" + time + "bucket:" + bucket + "video_time:" + video_time + "deviceid：" + deviceid);
        Log.e(TAG, "time:" + time + "bucket:" + bucket + "video_time:" + video_time + "deviceid：" + deviceid);

        // The ack needs both Time and DeviceID. A message lacking either still produces a
        // notification below but is not acknowledged.
        if (time != null && deviceid != null) {
            pushAck(context, time, deviceid);
        }

        Log.e(TAG, "BdMessageReceiver onMessage" + " bucket:" + bucket + ", pic_key:" + objectKey + ", title:" + title + ", description:" + description);
        // An image notification needs a bucket, a pic_key and a DeviceID of at least 8 characters
        // (deviceid.substring(0, 8) is used); otherwise a plain text notification is shown.
        if (bucket != null && objectKey != null && deviceid != null && deviceid.length() >= 8) {
            long expire_time = (long) SPUtil.getInstance(context).get("OssTokenTime" + deviceid.substring(0, 8), 0L);
            // Final copies so the anonymous token callback can capture them.
            final String finalDeviceId = deviceid;
            final String finalBucket = bucket;
            final String finalObjectKey = objectKey;
            final String finalTitle = title;
            final String finalDescription = description;
            final String finalVideoTime = video_time;
            // The token request is asynchronous and the notification is built only in onSuccess.
            // When the request fails, onError is empty, so no notification at all is shown for
            // this message, not even the plain text one.
            OssServiceManager.initialize(context, finalDeviceId, new OssServiceManager.OssGetTokenCallback() {
                @Override
                public void onSuccess() {
                    // getUrl builds the image address from the device id, bucket and pic_key;
                    // createNotification also receives video_time and the device id along with
                    // title and description.
                    String img_url = OssServiceManager.getInstance(context, finalDeviceId).getUrl(finalDeviceId, finalBucket, finalObjectKey);
                    MyLogger.ddLog(TAG).e("get img_url:" + img_url);
                    DingNotifyUtils.createNotification(context, finalTitle, finalDescription, img_url, finalVideoTime, finalDeviceId);
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        } else {
            // Used for every message missing bucket, pic_key or a device id of at least eight
            // characters, including empty or unparsable ones; title and description may be null
            // here.
            DingNotifyUtils.showNormalNotify(context, title, description);
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        // The arrival is only logged. customContentString is parsed for mykey, but nothing beyond
        // this method sees the value.
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                // Content that is not valid JSON is caught and printed, and the method still
                // reaches updateContent.
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        updateContent(context, notifyString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        // A click is handled exactly like an arrival: the fields are logged and parsed, and no
        // screen is opened from here.
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateContent(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // The response string goes only to updateContent, so onSetTags writes just the fixed
        // updateContent line to the log.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // Unlike onSetTags and onDelTags, this result also reaches MyLogger; requestId is not
        // included in the string.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        MyLogger.ddLog(TAG).e(responseString);
        updateContent(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // The unbind result is logged only; no server call undoes the earlier push_info upload.
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        MyLogger.ddLog(TAG).e(responseString);
    }


    /**
     * Logs only the fixed text updateContent; the context and content passed in have no effect on
     * what is written.
     */
    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
    }

    /**
     * Builds a notification whose tap sends a broadcast to NotificationReceiver. Request code 0
     * with FLAG_UPDATE_CURRENT makes every notification built here share one PendingIntent, and
     * this intent carries no extras.
     */
    private void sendNotification(Context context, String title, String description) {
        Intent receiverIntent = new Intent(context, NotificationReceiver.class);
        receiverIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent mClickIntent = PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(description)
                .setContentIntent(mClickIntent)
                .setSmallIcon(R.mipmap.loock_icon);

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.loock_icon));
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is the millisecond clock cast to int, keeping only its low 32 bits,
        // so it may be negative. Calls made in different milliseconds get different ids, so their
        // notifications stack instead of replacing each other.
        notificationManager.notify((int) Calendar.getInstance().getTimeInMillis(),
                builder.build());
    }

    /**
     * Returns versionName of the installed package as given by PackageManager. If the lookup
     * throws for any reason, it prints the stack trace and returns a fixed fallback version
     * instead.
     */
    private String getVersion(Context context) {
        String version;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            version = "2.2.1";
        }
        return version;
    }


}
