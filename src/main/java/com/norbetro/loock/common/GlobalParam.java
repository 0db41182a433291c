/*
 * Static fields that any code in the process sets and reads, each with a usable initial value. The
 * display options show the default head picture while loading, for an empty link and on failure,
 * and cache images in memory and on disk.
 */
package com.norbetro.loock.common;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norbetro.loock.R;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.UserInfoBean;

/**
 * 全局变量：云端接口、当前登录用户、当前设备上的角色与型号等。
 * 进程内共享，不加锁。
 */
public class GlobalParam {
    /** 云端接口 */
    public static HttpMethods gHttpMethod = new HttpMethods();
    /** 当前登录用户，登录或启动时从 SP 的 "loginInfo" 恢复；未登录时为空用户 */
    public static UserInfoBean mUserInfo = new UserInfoBean();
    /**
     * Gson can be reused across calls, so one instance is kept here.
     */
    public static Gson mGson = new Gson();
    /** 当前用户在所看设备上的角色：1 管理员，0 普通成员 */
    public static int mCurUserRole;
    /** 当前所看门锁的型号 */
    public static String mCurDeviceModel;
    /** 手机当前位置（经纬度），添加设备时记录 */
    public static String gAddress;
    /** 成员头像的显示方式 */
    public static DisplayImageOptions mDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.user_default)
            .showImageForEmptyUri(R.mipmap.user_default)
            .showImageOnFail(R.mipmap.user_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
}
