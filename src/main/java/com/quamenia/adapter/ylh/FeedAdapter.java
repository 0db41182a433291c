/*
 * Loads native express ads through GDTAdSdk for the shared feed adapter and reports their
 * lifecycle through postAdvertEvent. loadAd asks for three full-width, auto-height ads with this
 * object as listener. onADLoaded keeps a non-empty result in mAdvert, and onNoAD reports errors.
 * getAdList and getEffectiveCPM both read that list, so they need a successful load first. Per-ad
 * callbacks post their events without saying which ad they concern.
 */
package com.quamenia.adapter.ylh;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements NativeExpressAD.NativeExpressADListener {

    /**
     * Holds the last non-empty list from onADLoaded; a null or empty result never replaces it.
     */
    private List<NativeExpressADView> mAdvert;
    private boolean mIsLoading = false;

    public FeedAdapter(String posID) {
        super(posID);
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // Builds a new list on each call and wraps every stored view in a new FeedAdData.
        List<com.quamenia.advert.FeedAdData> list = new ArrayList<>();
        for (NativeExpressADView ad : mAdvert) {
            list.add(new com.quamenia.adapter.ylh.FeedAdData(ad));
        }
        return list;
    }

    @Override
    public float getEffectiveCPM() {
        float cpm = 0;
        for (NativeExpressADView ad : mAdvert) {
            cpm += ad.getECPM();
        }
        // Returns the mean eCPM over the loaded ads; for example, two ads at 10 and 20 give 30 / 2
        // = 15. A stored list is never empty, so size is at least one.
        return cpm / mAdvert.size();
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

    @Override
    public boolean isValid() {
        // Only checks that a list exists and no request is pending; it does not ask the ad views
        // whether they are valid.
        return null != mAdvert && !mIsLoading;

    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), mPosID, this);
        nativeExpressAD.loadAD(3);
    }

    @Override
    public void onNoAD(AdError adError) {
        // An error during a request is a load failure; any later error is a resource error, and
        // both carry the SDK's code and message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        mIsLoading = false;
        if (null != list && !list.isEmpty()) {
            mAdvert = list;
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            postAdvertEvent(AdEventType.AD_FAILED, "Ad list is empty.");
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        postAdvertEvent(AdEventType.APP_ACTIVATION);
    }
}
