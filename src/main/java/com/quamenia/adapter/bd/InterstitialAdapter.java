/*
 * Wraps a Mobads express interstitial ad and maps its listener callbacks onto AdEventType events.
 * loadAd builds a new ad, registers this object as its listener, then starts loading. mIsLoading
 * stays true until onADLoaded or a failure callback. Failures during a load null the ad so isValid
 * turns false; failures after it are reported only as resource errors. showAd shows the stored ad
 * in the given activity.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements ExpressInterstitialListener
{
    /**
     * Current ad. It is replaced on every load and set to null when a load fails.
     */
    private ExpressInterstitialAd mAdvert;
    private boolean mIsLoading = false;

    public InterstitialAdapter(String PosID)
    {
        super(PosID);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // Parses the SDK's eCPM level string; with no ad, or text that is not a number, the
            // catch returns 0.
            return Float.parseFloat(mAdvert.getECPMLevel());
        }
        catch (Exception ignored)
        {
            return 0;
        }
    }

    @Override
    public void init(Context context, String appID)
    {
        new BDAdConfig.Builder().setAppsid(appID).setDebug(false).setBDAdInitListener
                (new BDAdConfig.BDAdInitListener()
                {
                    @Override
                    public void success()
                    {
                    }

                    @Override
                    public void fail()
                    {
                    }
                }).build(context).init();

        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public boolean isLoading()
    {
        return mIsLoading;
    }

    @Override
    public boolean isValid()
    {
        // True only between a successful load and the next load or load failure.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        mAdvert = new ExpressInterstitialAd(activity, mPosID);
        // The listener is set before load so that the load callbacks reach this adapter.
        mAdvert.setLoadListener(this);
        mAdvert.load();
    }

    @Override
    public void onADLoaded()
    {
        // Loading finishes at onADLoaded; the cache callbacks below do not change state.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdCacheSuccess()
    {

    }

    @Override
    public void onAdCacheFailed()
    {

    }

    @Override
    public void onAdClick()
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onLpClosed()
    {

    }

    @Override
    public void onAdClose()
    {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onADExposed()
    {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdFailed(int errCode, String msg)
    {
        // The same rule as onNoAd: during a load the ad is dropped and AD_FAILED carries the code
        // and message, otherwise a bare resource error is posted.
        if (mIsLoading)
        {
            mIsLoading = false;
            mAdvert = null;
            postAdvertEvent(AdEventType.AD_FAILED, errCode, msg);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onADExposureFailed()
    {

    }

    @Override
    public void onNoAd(int errCode, String msg)
    {
        // No fill during a load is treated like a failed load and clears the ad.
        if (mIsLoading)
        {
            mIsLoading = false;
            mAdvert = null;
            postAdvertEvent(AdEventType.AD_FAILED, errCode, msg);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(Activity activity)
    {
        // Throws if no loadAd call has been made or the last load failed.
        mAdvert.show(activity);
    }
}
