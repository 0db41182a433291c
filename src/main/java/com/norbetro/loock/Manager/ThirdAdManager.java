/*
 * Fetches the third-party ad switch from the server and keeps an enabled result in memory, so
 * later fetchAdSwitchConfig calls answer at once; each server reply is also written to SPUtil
 * under "third_advertisement". Only an enabled reply is held in memory, so a disabled or failed
 * one leads the next call to request again, and clearAdSwitchCache forces a fresh request.
 */
package com.norbetro.loock.Manager;

import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;

/**
 * 第三方广告开关管理器：
 * - 只做「开关获取与缓存」，不参与广告实例初始化与展示
 * - 开关开启后缓存结果，避免重复请求
 */
public class ThirdAdManager {

    // 开关缓存：volatile 保证多线程可见性，避免读取到旧值
    private volatile Boolean mAdSwitchCache = null;

    // 单例
    private ThirdAdManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded by getInstance.
     */
    private static class Holder {
        private static final ThirdAdManager INSTANCE = new ThirdAdManager();
    }

    /**
     * 获取单例实例
     */
    public static ThirdAdManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 开关请求回调
     */
    public interface AdSwitchCallback {
        /**
         * @param isEnabled 开关状态：true=开启，false=关闭
         */
        void onSuccess(boolean isEnabled);

        void onFailure(int errorCode);
    }

    /**
     * 主动请求接口获取开启开关
     *
     * @param callback 回调
     */
    public void fetchAdSwitchConfig(final AdSwitchCallback callback) {
        // 1. 优先读缓存：避免重复网络请求

        if (mAdSwitchCache != null) {
            // A set cache means the switch was already seen as enabled, so this reports true
            // without a request.
            callback.onSuccess(mAdSwitchCache);
            return;
        }

        // 2. 无缓存则请求接口
        HttpRequestUtils.getThirdPartyAdSwitch(LoockApplication.getContext(), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The server value is an int where 1 means enabled; any other value is stored as
                // false.
                int enabled = (int) objects[0];
                // 持久化存储开关状态
                SPUtil.getInstance(LoockApplication.getContext()).put(
                        "third_advertisement",
                        enabled == 1);
                if (enabled == 1) {
                    // 3. 缓存开关状态，避免后续重复请求
                    mAdSwitchCache = true;
                    callback.onSuccess(mAdSwitchCache);
                }
            }

            @Override
            public void onError(int errCode, String err) {
                // 网络/服务端错误
                callback.onFailure(errCode);
            }

            @Override
            public void onWrong(int wrongcode, String wrongStr) {
                // 接口返回错误
                callback.onFailure(wrongcode);
            }
        });
    }

    /**
     * 清空缓存
     */
    public void clearAdSwitchCache() {
        // The next fetch goes back to the server.
        mAdSwitchCache = null;
    }
}
