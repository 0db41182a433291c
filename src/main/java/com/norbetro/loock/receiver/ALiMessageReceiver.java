/*
 * Receives Alibaba Cloud push callbacks and logs each event; for incoming notifications it builds
 * the app's own notification instead. The Detail JSON is parsed for the device id, video time, and
 * an OSS bucket and pic_key. When both bucket and key are present, an image URL is presigned
 * through OssServiceManager and passed with the text to DingNotifyUtils.createNotification.
 * Otherwise a plain notification is shown. Before parsing, the saved login info is deserialized
 * into GlobalParam.mUserInfo.
 */
package com.norbetro.loock.receiver;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.model.UserInfoBean;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.utils.DingNotifyUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ALiMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "ALiMessageReceiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        MyLogger.ddLog(REC_TAG).e("Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        //当不是OPPO的Rom的时候，显示Notification
        if (!Build.MANUFACTURER.equalsIgnoreCase("OPPO")) {
            showAliNotification(context, title, summary, extraMap);
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Only logs; pass-through messages build no notification here.
        MyLogger.ddLog(REC_TAG).e("onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        MyLogger.ddLog(REC_TAG).e("onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        MyLogger.ddLog(REC_TAG).e("onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        MyLogger.ddLog(REC_TAG).e("onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        MyLogger.ddLog(REC_TAG).e("onNotificationRemoved");
    }


    /**
     * 显示阿里云的通知。
     *
     * @param cPushMessage
     */
    private void showAliNotification(Context context, CPushMessage cPushMessage) {

        // Pass-through variant: the content is JSON whose title and description are read directly,
        // and its custom_content.Detail object holds the same fields that the extras variant
        // reads.
        String msg = "阿里透传消息 cPushMessage=\"" + cPushMessage.toString();
        String content = cPushMessage.getContent();

        MyLogger.ddLog("MPS:AgooMessageReceiver").d(msg);


        String description = null;
        String bucket = null;
        String pic_key = null;
        String title = null;
        String time = null;
        String video_time = null;
        String deviceid = null;

        String loginInfo = (String) SPUtil.getInstance(context).get("loginInfo", "");
        // Refreshes the shared user info from the saved login JSON before the notification is
        // built.
        GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfo, UserInfoBean.class);

        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObj = new JSONObject(content);

                if (!jsonObj.isNull("title")) {
                    title = jsonObj.getString("title");
                }

                if (!jsonObj.isNull("description")) {
                    description = jsonObj.getString("description");
                }
                // Without custom_content, bucket and pic_key stay null, which leads to the plain
                // notification branch.
                if (jsonObj.has("custom_content")) {
                    JSONObject paramsObj = jsonObj.getJSONObject("custom_content");
                    JSONObject detailObj = null;

                    if (paramsObj.has("Detail")) {
                        detailObj = paramsObj.getJSONObject("Detail");
                    }


                    if (detailObj.has("Time")) {
                        time = detailObj.getString("Time");
                    }

                    if (detailObj.has("video_time")) {
                        video_time = detailObj.getString("video_time");
                    }

                    if (detailObj.has("DeviceID")) {
                        deviceid = detailObj.getString("DeviceID");
                    }


                    if (detailObj.has("img")) {
                        String img = detailObj.getString("img");
                    }

                    if (detailObj.has("bucket")) {
                        bucket = detailObj.getString("bucket");
                    }
                    if (detailObj.has("pic_key")) {
                        pic_key = detailObj.getString("pic_key");
                    }
                }
            } catch (JSONException e) {
                // A parse error keeps any fields read before it and falls through to the branch
                // choice below.
                e.printStackTrace();
            }
        }

        MyLogger.ddLog("MPS:AgooMessageReceiver").e("time:" + time + "bucket:" + bucket + "video_time:" + video_time + "deviceid：" + deviceid);
        MyLogger.ddLog("MPS:AgooMessageReceiver").d("BdMessageReceiver onMessage" + " bucket:" + bucket + ", pic_key:" + pic_key + ", title:" + title + ", description:" + description);

        // Both bucket and pic_key are needed to presign an image; otherwise only the title and
        // description are shown.
        if (bucket != null && pic_key != null) {
            // The key uses the first eight characters of deviceid, so this branch needs a non-null
            // deviceid of at least eight characters.
            long ossTokenTime = (Long) SPUtil.getInstance(context).get("OssTokenTime" + deviceid.substring(0, 8), 0L);

            // Copies that are assigned once, so the anonymous callback can capture them; the
            // originals are reassigned above and cannot be captured.
            String finalBucket = bucket;

            String finalPic_key = pic_key;

            String finalTitle = title;
            String finalDescription = description;

            String finalVideo_time = video_time;

            String finalDeviceid = deviceid;
            // initialize calls onSuccess straight away on this thread, so the URL is presigned
            // synchronously here and onError is never reached.
            OssServiceManager.initialize(context, deviceid, new OssServiceManager.OssGetTokenCallback() {
                @Override
                public void onSuccess() {
                    // getUrl returns null when presigning fails, and that null is passed on as
                    // img_url.
                    String img_url = OssServiceManager.getInstance(context, finalDeviceid).getUrl(finalDeviceid, finalBucket, finalPic_key);
                    MyLogger.ddLog("MPS:AgooMessageReceiver").e("get img_url:" + img_url);
                    DingNotifyUtils.createNotification(context, finalTitle, finalDescription, img_url, finalVideo_time, finalDeviceid);
                }

                @Override
                public void onError(int code, String errorMessage) {

                }
            });
        } else {
            //没有OSS和tag
            DingNotifyUtils.showNormalNotify(context, title, description);
        }


    }

    /**
     * Builds the notification from the Detail entry of the push extras, while title and summary
     * come straight from the push; extraMap must not be null.
     */
    private void showAliNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        String Detail = extraMap.get("Detail");
        MyLogger.ddLog("MPS:AgooMessageReceiver").d(Detail);

        String bucket = null;
        String pic_key = null;
        String time = null;
        String video_time = null;
        String deviceid = null;

        String loginInfo = (String) SPUtil.getInstance(context).get("loginInfo", "");
        GlobalParam.mUserInfo = GlobalParam.mGson.fromJson(loginInfo, UserInfoBean.class);

        // An empty or missing Detail skips parsing, which leaves bucket and pic_key null so the
        // plain notification is shown.
        if (!TextUtils.isEmpty(Detail)) {
            try {
                JSONObject detailObj = new JSONObject(Detail);

                if (detailObj.has("Time")) {
                    time = detailObj.getString("Time");
                }

                if (detailObj.has("video_time")) {
                    video_time = detailObj.getString("video_time");
                }

                if (detailObj.has("DeviceID")) {
                    deviceid = detailObj.getString("DeviceID");
                }


                if (detailObj.has("img")) {
                    String img = detailObj.getString("img");
                }

                if (detailObj.has("bucket")) {
                    bucket = detailObj.getString("bucket");
                }
                if (detailObj.has("pic_key")) {
                    pic_key = detailObj.getString("pic_key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MyLogger.ddLog("MPS:AgooMessageReceiver").e("time: " + time + ", bucket: " + bucket + ", video_time: " + video_time + ", deviceid：" + deviceid);
        MyLogger.ddLog("MPS:AgooMessageReceiver").d("onMessage bucket: " + bucket + ", pic_key: " + pic_key + ", title: " + title + ", description: " + summary);

        // Same decision as the pass-through variant, but no token-time entry is read, so nothing
        // on this path calls a method on deviceid.
        if (bucket != null && pic_key != null) {
            // Copies captured by the anonymous callback, as in the other variant.
            String finalBucket = bucket;

            String finalPic_key = pic_key;

            String finalTitle = title;
            String finalDescription = summary;

            String finalVideo_time = video_time;

            String finalDeviceid = deviceid;
            // onSuccess runs synchronously, so presigning and notification creation both happen
            // within the onNotification call.
            OssServiceManager.initialize(context, deviceid, new OssServiceManager.OssGetTokenCallback() {
                @Override
                public void onSuccess() {
                    String img_url = OssServiceManager.getInstance(context, finalDeviceid).getUrl(finalDeviceid, finalBucket, finalPic_key);
                    MyLogger.ddLog("MPS:AgooMessageReceiver").e("get img_url:" + img_url);
                    DingNotifyUtils.createNotification(context, finalTitle, finalDescription, img_url, finalVideo_time, finalDeviceid);
                }

                @Override
                public void onError(int code, String errorMessage) {

                }
            });
        } else {
            //没有OSS和tag
            DingNotifyUtils.showNormalNotify(context, title, summary);
        }

    }
}
