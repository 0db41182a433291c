/*
 * Drives a Mobads reward video ad and turns its callbacks into AdEventType events, including the
 * reward result. loadAd creates the ad with this object as listener and starts loading. The load
 * is treated as done only when the video download succeeds. mIsLoading routes failures to
 * AD_FAILED while a load is pending and to AD_RESOURCE_ERROR afterwards. showAd plays the stored
 * ad.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardVideoAd.RewardVideoAdListener
{
    private RewardVideoAd mAdvert;
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String PosID)
    {
        super(PosID);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // With a null ad or a level that is not a number, the catch returns 0.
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
        // A failed load does not clear mAdvert, so this turns true again once mIsLoading is
        // cleared.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Context context)
    {
        mIsLoading = true;
        // Each load replaces the earlier ad.
        mAdvert = new RewardVideoAd(context, mPosID, this, true);
        mAdvert.load();
    }

    @Override
    public void onAdLoaded()
    {

    }

    @Override
    public void onAdShow()
    {
        // One show callback posts two events: the show first, then play start.
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onAdClick()
    {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClose(float v)
    {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRewardVerify(boolean verify)
    {
        // Forwards the SDK's verification flag with the reward event, so listeners receive the
        // verify result along with the reward.
        postAdvertEvent(AdEventType.AD_REWARD, verify);
    }

    @Override
    public void playCompletion()
    {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onAdSkip(float v)
    {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onAdFailed(String errCode)
    {
        // A failure during loading ends the load and reports the SDK's error string, but keeps the
        // ad object.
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
    public void onVideoDownloadSuccess()
    {
        // The loaded event is sent only after the video has downloaded, not at onAdLoaded.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onVideoDownloadFailed()
    {
        if (mIsLoading)
        {
            mIsLoading = false;
            // A failed download during loading is reported with a fixed message.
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
        // Needs loadAd to have run first, because mAdvert is null until then.
        mAdvert.show(activity);
    }
}
