/*
 * Adapts an interstitial ad to the adapter base class: loadAd builds an InterstitialAd with this
 * object as its listener, and its callbacks are turned into ad events through postAdvertEvent.
 * mIsLoading is set by loadAd and cleared by onLoad or onError. It gates the reported eCPM and
 * picks which event an error becomes.
 */
package com.quamenia.adapter.zx;

import android.app.Activity;
import android.content.Context;

import com.quamenia.advert.AdEventType;
import com.quamenia.listener.OnInterstitialAdListener;
import com.quamenia.listener.error.ErrorMessage;
import com.quamenia.open.InterstitialAd;
import com.quamenia.provider.SdkProviderType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements OnInterstitialAdListener {
    private InterstitialAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // The rate comes from the ad only once a load has finished. Before loadAd or during a load
        // it is 0f.
        return mAdvert != null && !mIsLoading ? mAdvert.getECMP() : 0f;
    }

    @Override
    public boolean isLoading() { return mIsLoading; }

    public boolean isShowing() { return mIsShowing; }

    @Override
    public boolean isValid() {
        // This becomes true as soon as loadAd creates the ad, before any load result arrives.
        return mAdvert != null;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // The ad is rebuilt on every call with the position ID and this adapter as its listener,
        // so its callbacks land in the on* methods.
        mAdvert = new InterstitialAd(activity, 100, mPosID, this);
        mAdvert.loadAd();
    }

    @Override
    public void onClick(SdkProviderType type, int sdkId) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose(SdkProviderType type) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onError(SdkProviderType type, ErrorMessage message) {
        // An error before onLoad ends the load and posts AD_FAILED. A later error is posted as
        // AD_RESOURCE_ERROR.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onLoad(SdkProviderType type) {
        // The ad is shown as soon as it has loaded; showAd only marks it as showing
        mAdvert.showAd();
        // The ad is asked to display before the loading flag clears and AD_LOADED is posted.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onShow(SdkProviderType type, int sdkId) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void showAd(Activity activity) {
        mIsShowing = true;
    }

    @Override
    public void init(Context context, String appID) {

    }
}
