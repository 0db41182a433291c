/*
 * Creates a splash view from the ad SDK for a position ID and starts a load using the current
 * screen orientation. The load and display listeners have empty bodies, so no events are posted.
 * The status methods return fixed values: zero price, not loading and not valid.
 */
package com.quamenia.adapter.hw;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter {

    /**
     * A new view is created from the given activity on each loadAd call.
     */
    private SplashView splashView;
    /**
     * Both listener fields are created once with the adapter and reused by every load.
     */
    private SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {
        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdFailedToLoad(int i) {

        }

        @Override
        public void onAdDismissed() {

        }
    };
    private SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {
        @Override
        public void onAdShowed() {

        }

        @Override
        public void onAdClick() {

        }
    };


    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID) {
        HwAds.init(context);
    }

    /**
     * 获取屏幕方向。
     *
     * @param context Activity上下文。
     * @return 屏幕方向：0 为横屏，1 为竖屏。
     */
    private int getScreenOrientation(Activity context) {
        // For example, a landscape configuration returns 0, while portrait or any other value
        // returns 1.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 0;
        }
        return 1;
    }

    @Override
    public void loadAd(Activity activity) {
        AdParam adParam = new AdParam.Builder().build();
        splashView = new SplashView(activity);
        splashView.setAdDisplayListener(adDisplayListener);
        // 设置开屏音频焦点类型
        splashView.setAudioFocusType(1);
        // The orientation code is passed along with the position ID, and results go to the shared
        // splashAdLoadListener.
        splashView.load(mPosID, getScreenOrientation(activity), adParam, splashAdLoadListener);
    }

    @Override
    public float getEffectiveCPM() {
        return 0;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void showAd(ViewGroup container) {

    }
}
