/*
 * Wraps the ad SDK's splash ad in the app's splash adapter contract. init starts the SDK, and
 * loadAd requests a splash sized to the screen with this object as the load listener. The load and
 * render callbacks report results through postAdvertEvent. The flags mIsLoading and mIsShowing,
 * set by loadAd and showAd, decide whether a failure counts as a failed load or as a resource
 * error followed by a close. showAd calls showSplashView on the stored ad, so it needs a
 * successful load first.
 */
package com.quamenia.adapter.csj;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements TTAdNative.CSJSplashAdListener {

    /**
     * Set only by onSplashLoadSuccess, and cleared when a load or render failure arrives after
     * loading has finished.
     */
    private CSJSplashAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    public SplashAdapter(String posID) {
        super(posID);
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
        // Does the same lookup as the width helper but returns the real display height in pixels,
        // or 0 without a window service.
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
        // The price is read from the ad's media extra map under "price" and parsed as a float. It
        // stays 0 while a load is running or when no ad is held, and a non-numeric value makes
        // parseFloat throw NumberFormatException.
        float price = 0.0f;
        if (mAdvert != null && !mIsLoading) {
            Object obj = mAdvert.getMediaExtraInfo().get("price");
            if (obj != null) {
                price = Float.parseFloat(obj.toString());
            }
        }
        return price;
    }

    @Override
    public void init(final Context context, final String appID) {
        TTAdConfig config =
                new TTAdConfig.Builder()
                        .appId(appID)
                        .debug(true)
                        .build();
        TTAdSdk.init(context, config);
        // The start result is not observed here, because both callbacks have empty bodies.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {

            }

            @Override
            public void fail(int code, String msg) {

            }
        });
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // Holding a loaded ad is not enough: readiness also comes from the ad's mediation manager.
        return mAdvert != null && !mIsLoading && mAdvert.getMediationManager().isReady();
    }

    @Override
    public void loadAd(final Activity activity) {
        mIsLoading = true;
        // The image size and the express view size both get the pixel screen size. The value 3500
        // is the timeout argument given to loadSplashAd, and this adapter receives the load and
        // render callbacks.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mPosID)
                .setImageAcceptedSize(getScreenWidthDp(activity), getScreenheightDp(activity))
                .setExpressViewAcceptedSize(getScreenWidthDp(activity), getScreenheightDp(activity))
                .build();
        mTTAdNative.loadSplashAd(adSlot, this, 3500);
    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        // A failure while mIsLoading is still set is reported as a failed load. Otherwise the
        // stored ad is dropped, and only if showAd has already run are a resource error and a
        // close posted, so listeners see the splash end.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, csjAdError.getCode(), csjAdError.getMsg());
        } else {
            mAdvert = null;
            if(mIsShowing){
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, csjAdError.getCode(), csjAdError.getMsg());
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {

    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        // Handles a render failure the same way onSplashLoadFail handles a load failure, in both
        // the loading and the loaded state.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, csjAdError.getCode(), csjAdError.getMsg());
        } else {
            mAdvert = null;
            if(mIsShowing){
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, csjAdError.getCode(), csjAdError.getMsg());
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        // The loading flag is cleared and the ad stored before anything else, so isValid and
        // getEffectiveCPM see the new ad. The listener attached here turns show, click and close
        // into adapter events, and clicks carry the container saved by showAd.
        mIsLoading = false;
        mAdvert = csjSplashAd;
        mAdvert.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                postAdvertEvent(AdEventType.AD_SHOW);

            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                postAdvertEvent(AdEventType.AD_CLICK, container);

            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
        // AD_LOADED is posted only after the show listener is attached.
        postAdvertEvent(AdEventType.AD_LOADED);
    }


    @Override
    public void showAd(ViewGroup container) {
        // The container is kept for click events, and mIsShowing makes later failures post
        // AD_CLOSE. Existing children are removed before the splash view is added.
        this.container = container;
        mIsShowing = true;
        container.removeAllViews();
        mAdvert.showSplashView(this.container);
    }
}
