/*
 * Adapts the Mobads express native ad API to the app's banner adapter base class. init configures
 * the SDK, loadAd starts a request with this object as listener, and the listener callbacks turn
 * results into AdEventType events through postAdvertEvent. The mIsLoading flag links the two
 * halves: loadAd sets it, the first load callback clears it, and failure callbacks read it to tell
 * a failed load (AD_FAILED) from a later error (AD_RESOURCE_ERROR). showAd then wraps the stored
 * responses and places the first one in the caller's container.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements BaiduNativeManager.ExpressAdListener
{
    /**
     * Responses from the last successful load. It is only ever assigned a non-empty list, and it
     * keeps its value when a later load fails.
     */
    private List<ExpressResponse> mAdvert;
    private boolean mIsLoading = false;

    public BannerAdapter(String PosID)
    {
        super(PosID);
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // Averages the eCPM levels: for levels "30" and "50" the sum is 80 and the result 40.
            // Before any load the null list throws, and a level that is not a number throws
            // NumberFormatException; both reach the catch and give 0.
            float sum = 0;
            for (ExpressResponse advert : mAdvert)
            {
                sum += Float.parseFloat(advert.getECPMLevel());
            }
            return sum / mAdvert.size();
        }
        catch (Exception ignored)
        {
            return 0;
        }
    }

    @Override
    public void init(Context context, String appID)
    {
        // The init callbacks do nothing, so loads are not held back until the SDK reports success.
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

        // Grants the SDK its device-ID, location and storage access flags after the config is
        // built.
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
        // A failed reload clears mIsLoading but leaves the earlier list in place, so this turns
        // true again with the older ads.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Activity activity, int width, int height)
    {
        mIsLoading = true;
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // A new manager is created for each request, and the width and height arguments are not
        // passed into the request.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(activity, mPosID);
        mBaiduNativeManager.loadExpressAd(requestParameters, this);
    }

    @Override
    public void onNativeFail(int errCode, String msg, ExpressResponse expressResponse)
    {
        // Only the first failure of a pending load counts as a load failure; anything after that
        // is reported as a resource error.
        if (mIsLoading)
        {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errCode, msg);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errCode, msg);
        }
    }

    @Override
    public void onNativeLoad(List<ExpressResponse> list)
    {
        mIsLoading = false;
        // A null or empty list is reported as a failed load with a fixed message, and mAdvert
        // keeps its previous value.
        if (list != null && !list.isEmpty())
        {
            mAdvert = list;
            postAdvertEvent(AdEventType.AD_LOADED);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        }
    }

    @Override
    public void onNoAd(int errCode, String msg, ExpressResponse expressResponse)
    {
        if (mIsLoading)
        {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errCode, msg);
        }
        else
        {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errCode, msg);
        }
    }

    @Override
    public void showAd(ViewGroup adContainer)
    {
        // Needs a successful load first, because mAdvert is null until one arrives.
        List<com.quamenia.advert.FeedAdData> mList = new ArrayList<>();
        for (final ExpressResponse item : mAdvert)
        {
            // Every response gets listeners, and each one posts this adapter's click and show
            // events.
            item.setInteractionListener(new ExpressResponse.ExpressInteractionListener()
            {
                @Override
                public void onAdClick()
                {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdExposed()
                {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdUnionClick()
                {

                }

                @Override
                public void onAdRenderFail(View view, String reason, int code)
                {

                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height)
                {

                }
            });
            item.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener()
            {
                @Override
                public void onDislikeWindowShow()
                {

                }

                @Override
                public void onDislikeWindowClose()
                {
                    // Takes the ad view out of whatever parent holds it before reporting the
                    // close, so the container stops showing it.
                    if (item.getExpressAdView() != null && item.getExpressAdView().getParent() instanceof ViewGroup)
                    {
                        ((ViewGroup) item.getExpressAdView().getParent()).removeView(item.getExpressAdView());
                    }
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

                @Override
                public void onDislikeItemClick(String s)
                {

                }
            });

            mList.add(new FeedAdData(item));
        }
        // Only the first response is rendered and shown. Rendering happens before the view is
        // added, and the new view replaces whatever the container held.
        if (mList.size() > 0)
        {
            mList.get(0).render();
            adContainer.removeAllViews();
            adContainer.addView(mList.get(0).getAdView());
        }
    }

    @Override
    public void onLpClosed()
    {

    }

    @Override
    public void onVideoDownloadSuccess()
    {

    }

    @Override
    public void onVideoDownloadFailed()
    {

    }
}
