/*
 * Wraps a GDTAdSdk UnifiedBannerView behind the shared banner adapter and turns its listener
 * callbacks into postAdvertEvent calls. Each loadAd builds a new banner view with this object as
 * listener, and showAd adds that view to the caller's container. mIsLoading and mIsShowing decide
 * how callbacks are reported: errors while loading are load failures, and errors while showing are
 * resource errors. requestID is passed to setRequestID when an ad arrives during display, and it
 * is replaced after each exposure.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements UnifiedBannerADListener {

    private UnifiedBannerView mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Starts as a random UUID; onADExposure replaces it, so each exposed banner leaves a fresh
     * value for the next ad received while showing.
     */
    private String requestID = UUID.randomUUID().toString();

    public BannerAdapter(String posID) {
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

    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public boolean isValid() {
        return null != mAdvert && mAdvert.isValid();
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        mAdvert = new UnifiedBannerView(activity, mPosID, this);
        mAdvert.loadAD();
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        mIsShowing = true;
        viewGroup.removeAllViews();
        viewGroup.addView(mAdvert, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onADReceive() {
        mIsLoading = false;
        // Only ads received while the banner is on screen get the current requestID.
        if (isShowing()) {
            setRequestID(requestID);
        }
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onADExposure() {
        if (isShowing()) {
            postAdvertEvent(AdEventType.AD_SHOW);
            requestID = UUID.randomUUID().toString();
        }
    }

    @Override
    public void onADClosed() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onADClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADLeftApplication() {
        postAdvertEvent(AdEventType.APP_ACTIVATION);
    }

    @Override
    public void onNoAD(AdError adError) {
        // An error while neither loading nor showing posts no event.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else if(isShowing()) {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }
}
