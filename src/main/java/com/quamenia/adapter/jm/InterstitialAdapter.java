/*
 * Requests a native interstitial ad from the ad SDK, sized to 70% of the real screen in pixels,
 * and keeps the native object for pricing. loadAd sets mIsLoading and stores the native object
 * before loading starts. onLoadFailure clears the flag and posts AD_FAILED during a load, or posts
 * AD_RESOURCE_ERROR otherwise. onLoadSuccess and showAd have empty bodies, so in this class
 * mIsLoading is cleared only by a failure callback.
 */
package com.quamenia.adapter.jm;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeLoadListener;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements JADNativeLoadListener {

    private JADNative mAdvert;
    private boolean mIsLoading = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    private JADPrivateController createPrivateController() {
        return new JADPrivateController() {
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUseIP() {
                return true;
            }

            @Override
            public String getOaid() {
                return "";
            }
        };
    }

    /**
     * Returns the real display width in pixels, or 0 when no window service is available.
     */
    private static int getScreenWidthDp(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    private static int getScreenheightDp(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public float getEffectiveCPM() {
        try {
            // The price comes from the native ad's extra data, and a null ad or any exception
            // gives 0.
            return mAdvert.getJADExtra().getPrice();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void init(final Context context, final String appID) {
        JADYunSdk.init(context,
                new JADYunSdkConfig.Builder()
                        .setAppId(appID)
                        .setEnableLog(false)
                        .setPrivateController(createPrivateController())
                        .setSupportMultiProcess(true)
                        .build());
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // True only when a native object exists and no load is marked as running.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(final Activity activity) {
        mIsLoading = true;
        // For example, a 1080 x 2400 px display gives an image size of 756 x 1680 after truncation
        // to int.
        int width = (int) (getScreenWidthDp(activity) * 0.7);
        int height = (int) (getScreenheightDp(activity) * 0.7);
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(mPosID)
                .setImageSize(width, height)
                // 广告类型
                .setAdType(4)
                // 构造成 JADSlot 实例
                .build();
        // Each load replaces any previous native object, so pricing and validity refer to the
        // latest request.
        mAdvert = new JADNative(slot);
        mAdvert.loadAd(this);
    }

    @Override
    public void onLoadSuccess() {

    }


    @Override
    public void onLoadFailure(int code, String message) {
        // A failure during a load is reported with its code and message. A failure outside a load
        // posts only AD_RESOURCE_ERROR, without a code.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, message);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(Activity activity) {
    }

}
