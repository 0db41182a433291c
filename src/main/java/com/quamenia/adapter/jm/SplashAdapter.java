/*
 * Loads a splash ad from the ad SDK and shows its rendered view in a host container. loadAd sets
 * mIsLoading, clears any old view, and starts the load with this adapter as the listener.
 * onRenderSuccess stores the view, ends loading and posts AD_LOADED, and showAd later adds that
 * view to the container it receives. A load failure always drops the ad and posts AD_FAILED, while
 * the handling of a render failure depends on whether loading has ended and whether showAd has
 * run.
 */
package com.quamenia.adapter.jm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements JADSplashListener {

    private JADSplash mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private View adView;
    private ViewGroup container;

    public SplashAdapter(String posID) {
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

    @Override
    public float getEffectiveCPM() {
        try {
            // The price comes from the splash ad's extra data, and a null ad or any exception
            // gives 0.
            return mAdvert.getJADExtra().getPrice();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(final Context context, final String appID) {
        JADYunSdk.init(context,
                new JADYunSdkConfig.Builder()
                        .setAppId(appID)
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
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        Configuration configuration = activity.getResources().getConfiguration();
        // Sizes are in dp: the width is the full screen width and the height is 80% of it, so a
        // screenHeightDp of 800 gives 640.
        JADSlot slot = new JADSlot.Builder()
                // 广告位 ID
                .setSlotID(mPosID)
                // 广告类型
                .setAdType(1)
                // 宽为屏幕宽度，高为屏幕高度的 80%
                .setSize(configuration.screenWidthDp, (float) (configuration.screenHeightDp * 0.8))
                // 收到广告后容忍的超时时间
                .setTolerateTime(5f)
                .setSkipTime(5)
                // 是否展示“跳过广告”按钮
                .setSkipButtonHidden(false)
                // 构造成 JADSlot 实例
                .build();
        // Cleared so that showAd cannot reuse a view from an earlier load.
        adView = null;
        //1、构造 JADSplash 实例
        mAdvert = new JADSplash(activity, slot);
        //2、拉取广告
        mAdvert.loadAd(this);
    }


    /**
     * Loading stays marked until rendering finishes, so AD_LOADED waits for onRenderSuccess.
     */
    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onRenderSuccess(View view) {
        // The view is only stored here, and it is attached later by showAd.
        adView = view;
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onRenderFailure(int code, String message) {
        // A render failure drops the ad. Before load completion it counts as a load failure;
        // afterwards, only if the ad is showing, it reports an error and closes it.
        if (mIsLoading) {
            mIsLoading = false;
            mAdvert = null;
            postAdvertEvent(AdEventType.AD_FAILED, code, message);
        } else {
            mAdvert = null;
            if (mIsShowing) {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, code, message);
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }

    }

    @Override
    public void onExposure() {
        // Exposure, click and close are forwarded unchanged, and clicks carry the container saved
        // in showAd.
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onClick() {
        postAdvertEvent(AdEventType.AD_CLICK, container);
    }

    @Override
    public void onClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onLoadFailure(int code, String message) {
        // The ad is dropped and AD_FAILED posted regardless of mIsLoading or mIsShowing.
        mAdvert = null;
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }

    @Override
    public void showAd(ViewGroup container) {
        // The saved container goes with click events, and mIsShowing makes a later render failure
        // post AD_RESOURCE_ERROR and AD_CLOSE.
        this.container = container;
        this.mIsShowing = true;
        container.removeAllViews();
        // adView is the view from onRenderSuccess, and it is null if rendering has not succeeded
        // since the last loadAd.
        this.container.addView(adView);
    }

}
