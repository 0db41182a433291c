/*
 * Loads and shows a Mobads splash ad and relays its callbacks as AdEventType events. loadAd
 * creates the ad with this object as listener, and onADLoaded or onAdFailed ends the loading
 * phase. showAd remembers the container, clears it, and asks the SDK to show the ad there. Click
 * events include that container, so it must be set by showAd before clicks can carry it.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashInteractionListener
{
    private SplashAd mAdvert;
    private boolean mIsLoading = false;
    /**
     * Container passed to the last showAd, sent with click events; it is null until showAd runs.
     */
    private ViewGroup container;

    public SplashAdapter(String PosID)
    {
        super(PosID);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // Returns 0 when there is no ad or the level is not a number.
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
        // Also checks the SDK's ready state, so a loaded ad can still report itself as invalid.
        return mAdvert != null && !mIsLoading && mAdvert.isReady();
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        // Each load replaces any earlier splash ad.
        mAdvert = new SplashAd(activity, mPosID, this);
        mAdvert.load();
    }

    @Override
    public void onADLoaded()
    {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdPresent()
    {

    }

    @Override
    public void onAdExposed()
    {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdCacheSuccess()
    {

    }

    @Override
    public void onAdCacheFailed()
    {
        // Posts a resource error whatever the loading state, and leaves mIsLoading unchanged.
        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
    }

    @Override
    public void onAdClick()
    {
        postAdvertEvent(AdEventType.AD_CLICK, container);
    }

    @Override
    public void onAdFailed(String errCode)
    {
        // Only a failure during loading counts as a failed load; later failures are resource
        // errors.
        if (mIsLoading)
        {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errCode);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onAdDismissed()
    {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdSkip()
    {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onLpClosed()
    {

    }

    @Override
    public void showAd(ViewGroup adContainer)
    {
        container = adContainer;
        // Clears the container so the splash ad is its only content.
        adContainer.removeAllViews();
        // Needs loadAd first, because mAdvert is null before it.
        mAdvert.show(adContainer);
    }
}
