/*
 * Shows a GDTAdSdk unified interstitial ad in full-screen mode for the shared full-screen adapter
 * and maps its callbacks to postAdvertEvent. loadAd creates a new ad with this object as listener,
 * attaches a media listener for video progress and then calls loadFullScreenAD. showAd needs that
 * ad to exist. mIsLoading is set when loading starts and cleared by onADReceive or by onNoAD
 * during loading, and it decides whether an error is a load failure or a resource error.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements UnifiedInterstitialADListener {

    /**
     * Replaced on every loadAd, so getEffectiveCPM, isValid and showAd always act on the latest
     * request.
     */
    private UnifiedInterstitialAD mAdvert;
    private boolean mIsLoading = false;

    public FullScreenAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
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
        return null != mAdvert && mAdvert.isValid();
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mAdvert = new UnifiedInterstitialAD(activity, mPosID, this);
        // The media listener is attached before loading starts; only video start and completion
        // are passed on, as PLAY_START and PLAY_FINISH.
        mAdvert.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {
            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {
            }

            @Override
            public void onVideoStart() {
                postAdvertEvent(AdEventType.PLAY_START);
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoComplete() {
                postAdvertEvent(AdEventType.PLAY_FINISH);
            }

            @Override
            public void onVideoError(AdError adError) {
            }

            @Override
            public void onVideoPageOpen() {
            }

            @Override
            public void onVideoPageClose() {
            }

        });
        // Uses the full-screen load call, which matches the full-screen show call in showAd.
        mAdvert.loadFullScreenAD();
    }


    @Override
    public void showAd(Activity activity) {
        mAdvert.showFullScreenAD(activity);
    }

    @Override
    public void onADReceive() {
        // Loading ends as soon as the ad is received, without waiting for onVideoCached, which
        // does nothing.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(AdError adError) {
        // The first error during a request is a load failure; errors after that are resource
        // errors, and both carry the SDK's code and message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        // AD_SHOW is posted when the ad opens, while onADExposure posts nothing.
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADLeftApplication() {
        postAdvertEvent(AdEventType.APP_ACTIVATION);
    }

    @Override
    public void onADClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onRenderFail() {
    }
}
