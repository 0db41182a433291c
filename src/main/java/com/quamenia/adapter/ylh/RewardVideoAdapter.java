/*
 * Loads and shows a GDTAdSdk reward video for the shared reward-video adapter and maps its
 * callbacks to postAdvertEvent. loadAd creates a new ad with this object as listener. Loading
 * counts as finished only when the video is cached, not when the ad data arrives. Playback
 * callbacks post show, play start, finish, reward, click and close events, and onError splits
 * failures by the mIsLoading flag.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.Map;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardVideoADListener {

    private RewardVideoAD mAdvert;
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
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
    public void loadAd(Context context) {
        mIsLoading = true;
        mAdvert = new RewardVideoAD(context, mPosID, this, true);
        mAdvert.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        mAdvert.showAD(activity);
    }

    /**
     * The arrival of ad data is not reported as a load; AD_LOADED waits for onVideoCached.
     */
    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onADShow() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADExpose() {
        // Exposure of the video is reported as the start of play, apart from AD_SHOW.
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onVideoComplete() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onError(AdError adError) {
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            // After loading, errors are posted without the SDK's code and message.
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onADClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // The reward map from the SDK is sent along with AD_REWARD.
        postAdvertEvent(AdEventType.AD_REWARD, map);
    }

    @Override
    public void onADClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }
}
