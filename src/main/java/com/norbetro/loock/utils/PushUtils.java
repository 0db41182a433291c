/*
 * Starts push registration after login and stops it on logout. Stopping removes the stored device
 * ID before stopping the Baidu push service.
 */
package com.norbetro.loock.utils;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import com.norbetro.loock.application.LoockApplication;

/**
 * 登录后开启推送、退出登录时关闭推送
 */
public class PushUtils {

    /** 注册推送，设备号存到 "ali_device_id"，进入主页后上传；百度推送绑定后在 BdMessageReceiver.onBind 上传 */
    public static void startPush(Context context) {
        // Registers with the other push channel through the application object, then starts the
        // Baidu push service with an API key.
        LoockApplication.getInstance().registerALiPush();
        PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, "YOUR_BAIDU_API_KEY");
    }

    /** 退出登录：清掉设备号，不再上传，推送不再发给这台手机 */
    public static void stopPush(Context context) {
        // Removing the stored ID means it is no longer available to upload for this device.
        SPUtil.getInstance(context).remove("ali_device_id");
        PushManager.stopWork(context);
    }
}
