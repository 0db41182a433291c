/*
 * Loads one feed ad from the ad SDK and exposes it as a single-element list. loadAd sizes the slot
 * to the screen width in dp with height 0, wraps the feed in FeedAdData, and starts loading with
 * this adapter as the listener. Load success clears mIsLoading and posts AD_LOADED, while load
 * failure also drops the ad and posts AD_FAILED. A rendered view is attached to the stored
 * FeedAdData, and exposure, click and close are forwarded as adapter events.
 */
package com.quamenia.adapter.jm;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.quamenia.advert.AdEventType;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements JADFeedListener {

    private FeedAdData mAdvert;
    private boolean mIsLoading = false;

    public FeedAdapter(String posID) {
        super(posID);
    }

    private JADPrivateController createPrivateController() {
        return new JADPrivateController() {
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUseIP() {
                return true;
            }

            @Override
            public String getOaid() {
                return "";
            }
        };
    }

    @Override
    public List<com.quamenia.advert.FeedAdData> getAdList() {
        // The list always holds exactly one element, mAdvert, which is null before any load and
        // after a load failure.
        List<com.quamenia.advert.FeedAdData> list = new ArrayList<>();
        list.add(mAdvert);
        return list;
    }

    @Override
    public float getEffectiveCPM() {
        // Any exception, such as one from a null mAdvert, gives 0.
        try {
            return mAdvert.getEffectiveCPM();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(final Context context, final String appID) {
        // This config also passes setEnableLog(false) along with the app ID, privacy controller
        // and multi-process flag.
        JADYunSdk.init(context,
                new JADYunSdkConfig.Builder()
                        .setAppId(appID)
                        .setEnableLog(false)
                        .setPrivateController(createPrivateController())
                        .setSupportMultiProcess(true)
                        .build());
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Context context) {
        // screenWidthDp is already in dp and goes to the slot unchanged, with a height of 0.
        Configuration configuration = context.getResources().getConfiguration();
        JADSlot slot = new JADSlot.Builder()
                // 广告位 ID
                .setSlotID(mPosID)
                // 广告素材尺寸
                .setSize(configuration.screenWidthDp, 0)
                // 是否展示“关闭广告”按钮
                .setCloseButtonHidden(false)
                // 广告类型
                .setAdType(2)
                // 构造成 JADSlot 实例
                .build();
        JADFeed banner = new JADFeed(context, slot);
        // mIsLoading stays true until the feed ad load succeeds or fails.
        mIsLoading = true;
        // The wrapper is stored before loading starts, so getAdList returns it even while the load
        // is running.
        mAdvert = new FeedAdData(banner);
        banner.loadAd(this);
    }

    @Override
    public void onLoadSuccess() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onLoadFailure(int code, String message) {
        mIsLoading = false;
        mAdvert = null;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }

    @Override
    public void onRenderSuccess(View view) {
        // The view is stored on the wrapper so the host can display it. mAdvert must be non-null
        // here, which holds when rendering follows a load that has not failed.
        mAdvert.setAdView(view);
    }

    @Override
    public void onRenderFailure(int i, String s) {

    }

    @Override
    public void onExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }
}
