/*
 * Fetches a GDTAdSdk splash ad ahead of time and shows it later in a caller's container, for the
 * shared splash adapter. loadAd only fetches, with this object as listener, and onADLoaded or
 * onNoAD then ends the loading state. showAd must follow a successful load, since it clears the
 * container and hands it to the stored SplashAD. Exposure, click and dismissal post show, click
 * and close events, and the click event carries that container.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashADListener {

    private SplashAD mAdvert;
    private boolean mIsLoading = false;
    /**
     * Saved by showAd so that onADClicked can send the same container with the click event.
     */
    private ViewGroup container;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID) {
        GDTAdSdk.initWithoutStart(context, appID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
            }
        });
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        return null != mAdvert && mAdvert.isValid();
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mAdvert = new SplashAD(activity, mPosID, this, 0);
        // Fetching without showing lets the caller choose when to call showAd.
        mAdvert.fetchAdOnly();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        container = viewGroup;
        viewGroup.removeAllViews();
        mAdvert.showAd(container);
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADLoaded(long l) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onADExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADClicked() {
        postAdvertEvent(AdEventType.AD_CLICK, container);
    }

    @Override
    public void onADTick(long l) {
    }

    @Override
    public void onADDismissed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onNoAD(AdError adError) {
        // Errors while fetching are load failures, and errors after loading are resource errors;
        // both carry the SDK's code and message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
