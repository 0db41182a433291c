/*
 * Adapts a banner ad to the adapter base class by creating a BannerAd with this object as its
 * listener and turning each of its callbacks into an ad event through postAdvertEvent. loadAd must
 * run before showAd, since it creates the ad that showAd displays. mIsLoading, set by loadAd and
 * cleared by onLoad or onError, decides both the reported eCPM and which event an error becomes.
 */
package com.quamenia.adapter.zx;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.quamenia.listener.OnBannerAdListener;
import com.quamenia.listener.error.ErrorMessage;
import com.quamenia.open.BannerAd;
import com.quamenia.provider.SdkProviderType;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements OnBannerAdListener {
    private BannerAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // The rate is read from the ad only after a load finishes. It reports 0f before loadAd and
        // while a load is still pending.
        return mAdvert != null && !mIsLoading ? mAdvert.getECMP() : 0f;
    }

    @Override
    public boolean isLoading() { return mIsLoading; }

    public boolean isShowing() { return mIsShowing; }

    @Override
    public boolean isValid() {
        // This is true from the moment loadAd creates the ad, even before onLoad confirms that it
        // loaded.
        return mAdvert != null;
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        // Each call replaces any earlier ad. Passing this adapter as the listener routes the new
        // ad's callbacks into the on* methods below.
        mAdvert = new BannerAd(activity, mPosID, this);
        mAdvert.loadAd();
    }

    @Override
    public void onClick(SdkProviderType type, View view) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose(SdkProviderType type, View view) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onError(SdkProviderType type, ErrorMessage message) {
        // An error before onLoad ends the load and posts AD_FAILED. Any error after that posts
        // AD_RESOURCE_ERROR instead.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onLoad(SdkProviderType type) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onShow(SdkProviderType type, View view) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onViewCreated(SdkProviderType type, View view) {

    }

    @Override
    public void showAd(ViewGroup container) {
        mIsShowing = true;
        // mAdvert is set only by loadAd, so loadAd must have run before this.
        mAdvert.showAd(container);
    }

    @Override
    public void init(Context context, String appID) {

    }
}
