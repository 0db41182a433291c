/*
 * Keeps the one process-wide instance for static access and prepares the image loader and the
 * pattern lock helper at start. Push registration waits for an explicit later call. Because
 * instance is set in onCreate, getInstance and getContext only work after the application has been
 * created; getContext throws before that.
 */
package com.norbetro.loock.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.gestureUtils.LockPatternUtils;
import com.norbetro.loock.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化图片加载、手势锁，推送在用户同意隐私协议后注册
 */
public class LoockApplication extends Application {
    private static final String TAG = "LoockApplication";
    private static LoockApplication instance;
    /** 是否已初始化客服SDK */
    public static boolean isKFSDK = false;
    /** 添加设备流程中打开的页面，流程结束时一起关闭 */
    public List<Activity> activityList = new ArrayList<>();
    private LockPatternUtils mLockPatternUtils;

    public static LoockApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The loader must be initialised before any ImageLoader.getInstance().displayImage call,
        // which the adapters and ViewHolder make.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mLockPatternUtils = new LockPatternUtils(this);
    }

    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }

    /**
     * 注册阿里云推送，设备号存起来供登录后上传
     */
    public void registerALiPush() {
        // Push is initialised here and not in onCreate, so nothing is registered until this method
        // is called.
        PushServiceFactory.init(this);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device id is saved under "ali_device_id" only on success. A failure is only
                // logged and leaves any id saved earlier in place.
                SPUtil.getInstance(LoockApplication.this).put("ali_device_id", pushService.getDeviceId());
                MyLogger.ddLog(TAG).i("ali push registered: " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                MyLogger.ddLog(TAG).e("ali push register failed: " + errorCode + " " + errorMessage);
            }
        });
    }
}
