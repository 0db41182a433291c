/*
 * Drives a Mobads full-screen video ad. loadAd creates and loads the ad with this object as
 * listener, and the callbacks post AdEventType events. A load counts as finished only when the
 * video download succeeds, not at onAdLoaded. The mIsLoading flag decides whether a failure is a
 * load failure, which also drops the ad so isValid turns false, or a resource error during later
 * use. showAd plays the stored ad in the given activity.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.quamenia.advert.AdEventType;

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements FullScreenVideoAd.FullScreenVideoAdListener
{
    private FullScreenVideoAd mAdvert;
    private boolean mIsLoading = false;

    public FullScreenAdapter(String PosID)
    {
        super(PosID);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // A null ad or a non-numeric level both land in the catch and give 0.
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
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Activity activity)
    {
        mIsLoading = true;
        // Each load replaces any earlier ad object.
        mAdvert = new FullScreenVideoAd(activity, mPosID, this);
        mAdvert.load();
    }

    @Override
    public void onAdLoaded()
    {

    }

    @Override
    public void onAdShow()
    {
        // One show callback yields both the show event and the play-start event, in that order.
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onAdClick()
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdSkip(float v)
    {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onAdClose(float v)
    {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void playCompletion()
    {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onAdFailed(String errCode)
    {
        // A failure while loading clears the ad and reports the SDK's error string; later failures
        // carry no details.
        if (mIsLoading)
        {
            mIsLoading = false;
            mAdvert = null;
            postAdvertEvent(AdEventType.AD_FAILED, errCode);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onVideoDownloadSuccess()
    {
        // The loaded event waits for the video download, so isValid only turns true once the video
        // is available.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onVideoDownloadFailed()
    {
        if (mIsLoading)
        {
            mIsLoading = false;
            mAdvert = null;
            // A failed download during loading drops the ad and reports a fixed message.
            postAdvertEvent(AdEventType.AD_FAILED, "视频下载失败");
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(Activity activity)
    {
        // Needs a loaded ad, because mAdvert is null before loadAd and after a failed load.
        mAdvert.show(activity);
    }
}
