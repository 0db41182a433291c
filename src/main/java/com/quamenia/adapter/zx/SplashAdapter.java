/*
 * Adapts a splash ad to the adapter base class: loadAd creates a SplashAd with this object as its
 * listener, and its callbacks become ad events through postAdvertEvent. showAd needs a prior
 * loadAd and places the ad into the caller's container. The container is kept so that click events
 * can carry it. mIsLoading is set by loadAd and cleared by onLoad or onError, and it controls the
 * eCPM and how errors are reported.
 */
package com.quamenia.adapter.zx;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.quamenia.listener.OnSplashAdListener;
import com.quamenia.listener.error.ErrorMessage;
import com.quamenia.open.SplashAd;
import com.quamenia.provider.SdkProviderType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements OnSplashAdListener {
    private SplashAd mAdvert;
    private boolean mIsLoading = false;
    private ViewGroup container;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // The ad's rate is reported only after a load completes. It is 0f before loadAd and while
        // loading.
        return mAdvert != null && !mIsLoading ? mAdvert.getECMP() : 0f;
    }

    @Override
    public boolean isLoading() { return mIsLoading; }

    @Override
    public boolean isValid() {
        return mAdvert != null;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Each load replaces the previous ad and registers this adapter for its callbacks.
        mAdvert = new SplashAd(activity, mPosID, this);
        mAdvert.loadAd();
    }

    @Override
    public void onClick(SdkProviderType type) {
        // The container is the one stored by showAd. It is null if no show has happened yet.
        postAdvertEvent(AdEventType.AD_CLICK, container);
    }

    @Override
    public void onClose(SdkProviderType type) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onError(SdkProviderType type, ErrorMessage message) {
        // An error during loading ends the load and reports AD_FAILED. A later splash error also
        // posts AD_CLOSE, so anything waiting on the close event moves on.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
            postAdvertEvent(AdEventType.AD_CLOSE);
        }
    }

    @Override
    public void onLoad(SdkProviderType type) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onShow(SdkProviderType type) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // The container is emptied before the splash ad is shown in it, so no earlier content
        // remains.
        container.removeAllViews();
        mAdvert.showAd(this.container);
    }

    @Override
    public void init(Context context, String appID) {

    }
}
