/*
 * Adapts the KsAdSDK splash screen ad to the shared splash adapter base and turns SDK callbacks
 * into postAdvertEvent calls. init must run before loadAd, which requests one ad with this object
 * as the load listener. The SDK answers through onSplashScreenAdLoad or onError. The mIsLoading
 * flag is shared by those callbacks and isValid, and it decides whether an error counts as a load
 * failure or a later resource error. showAd needs a loaded mAdvert and puts the ad's view into the
 * caller's container, whose interaction callbacks post show, click, skip and close events.
 */
package com.quamenia.adapter.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements KsLoadManager.SplashScreenAdListener {

    /**
     * Set only by onSplashScreenAdLoad when it gets a non-null ad; getEffectiveCPM, isValid and
     * showAd read it.
     */
    private KsSplashScreenAd mAdvert;
    private boolean mIsLoading = false;
    private View view;
    /**
     * Kept as a field so the click callback sends the container given to the latest showAd call.
     */
    private ViewGroup container;



    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID) {
        // Both callbacks are empty, so init reports neither success nor failure; start is called
        // right after the config is built.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(appID)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess() {


                    }
                })
                .build());

        KsAdSDK.start();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // An ad counts as ready only when loading has finished and the SDK still reports it as
        // enabled.
        return null != mAdvert && !mIsLoading && mAdvert.isAdEnable();
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // The position ID must be a decimal number; a non-numeric mPosID makes Long.parseLong
        // throw before any request is sent, and mIsLoading stays true.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID)).build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene,this);

    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        container = viewGroup;
        view = mAdvert.getView(viewGroup.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {

            @Override
            public void onAdClicked() {
                postAdvertEvent(AdEventType.AD_CLICK,container);
            }

            @Override
            public void onAdShowEnd() {

                postAdvertEvent(AdEventType.AD_CLOSE);
            }

            @Override
            public void onAdShowError(int code, String extra) {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, code, extra);
            }

            @Override
            public void onAdShowStart() {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            @Override
            public void onSkippedAd() {
                // A skip posts PLAY_SKIP and then AD_CLOSE, so listeners see a close whether the
                // ad runs out or is skipped.
                postAdvertEvent(AdEventType.PLAY_SKIP);
                postAdvertEvent(AdEventType.AD_CLOSE);
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogCancel() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

        });

        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Clearing the container first leaves the ad view as its only child, which fills it
        // through the MATCH_PARENT params set above.
        container.removeAllViews();
        container.addView(view);
    }


    @Override
    public void onRequestResult(int i) {

    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        mIsLoading = false;
        if (null != ksSplashScreenAd) {
            mAdvert = ksSplashScreenAd;
            postAdvertEvent(AdEventType.AD_LOADED);

        } else {
            // A null ad becomes a failure with a fixed message and leaves any earlier mAdvert in
            // place.
            postAdvertEvent(AdEventType.AD_FAILED, "广告结果为空");
        }
    }

    @Override
    public void onError(int errorCode, String error) {
        // While a request is pending, the error is a load failure with the SDK's code and text;
        // otherwise it is posted as AD_RESOURCE_ERROR without details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode, error);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }
}
