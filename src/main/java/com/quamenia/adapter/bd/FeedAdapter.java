/*
 * Adapts Mobads express native ads to the app's feed adapter contract. loadAd requests ads with
 * this object as listener, the load callbacks store the response list and post AdEventType events,
 * and getAdList gives the caller one wrapper per stored response. mIsLoading is set by loadAd and
 * cleared by the first load callback; failure callbacks read it to choose AD_FAILED during a load
 * and AD_RESOURCE_ERROR after it. This class does not render or place the views; that happens
 * through the returned wrappers.
 */
package com.quamenia.adapter.bd;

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

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements BaiduNativeManager.ExpressAdListener
{
    /**
     * Non-empty list from the last successful load; a failed reload leaves it unchanged.
     */
    private List<ExpressResponse> mAdvert;
    private boolean mIsLoading = false;

    public FeedAdapter(String PosID)
    {
        super(PosID);
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList()
    {
        // Builds a new list on each call and registers listeners on every stored response again.
        // Calling it before a successful load throws, because mAdvert is still null.
        List<com.quamenia.advert.FeedAdData> mList = new ArrayList<>();
        for (final ExpressResponse item : mAdvert)
        {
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
                    // Detaches the ad view from its parent when the dislike window closes, then
                    // reports the close.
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
        return mList;
    }

    @Override
    public float getEffectiveCPM()
    {
        try
        {
            // Mean of the parsed eCPM levels, for example "20", "40" and "60" give 120 / 3 = 40. A
            // null list or any non-numeric level ends in the catch and returns 0.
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
        // Init success and failure are both ignored, so nothing here waits for SDK setup to
        // finish.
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
        // After a failed reload this is true again, because the old list stays while mIsLoading is
        // cleared.
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Context context)
    {
        mIsLoading = true;
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // Takes a plain Context rather than an Activity, and uses a fresh manager for each
        // request.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(context, mPosID);
        mBaiduNativeManager.loadExpressAd(requestParameters, this);
    }

    @Override
    public void onNativeFail(int errCode, String msg, ExpressResponse expressResponse)
    {
        // The loading flag separates a failed load, which also ends the load, from an error
        // reported after loading finished.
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
        // Loading ends before the list is checked, so an empty result still leaves the adapter
        // idle.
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
