/*
 * Shows a feed ad from the ad SDK as a banner. loadAd builds a slot sized in dp from a pixel width
 * and height, wraps the feed in FeedAdData, and starts both load and render. onRenderSuccess puts
 * the rendered view into a FrameLayout holder, and showAd later moves that holder into the host
 * container. loadAd sets mIsLoading and every load or render outcome clears it; a load or render
 * failure also drops the ad and posts AD_FAILED, and AD_LOADED is posted only after render
 * success.
 */
package com.quamenia.adapter.jm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.quamenia.adapter.BannerAdapter;
import com.quamenia.advert.AdEventType;

public class BannerAdaoter extends BannerAdapter implements JADFeedListener {

    private FeedAdData mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private FrameLayout content;

    public BannerAdaoter(String posID) {
        super(posID);
    }

    /**
     * Builds a privacy controller that allows location and IP use and returns an empty OAID.
     */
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
    public float getEffectiveCPM() {
        // Any exception, including one from a null mAdvert before a load, gives 0.
        try {
            return mAdvert.getEffectiveCPM();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(final Context context, final String appID) {
        JADYunSdk.init(context,
                new JADYunSdkConfig.Builder()
                        .setAppId(appID)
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
    public void loadAd(final Activity activity, int width, final int height) {
        // A new holder is made on each load, with match_parent width (-1) and wrap_content height
        // (-2).
        content = new FrameLayout(activity);
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(-1, -2);
        content.setLayoutParams(mParams);
        mIsLoading = true;
        // Pixel sizes are divided by density to get dp, so a width of 1080 px at density 3.0
        // becomes 360.
        float density = activity.getResources().getDisplayMetrics().density;
        JADSlot slot = new JADSlot.Builder()
                // 广告位 ID
                .setSlotID(mPosID)
                // 广告素材尺寸
                .setSize(width / density, height / density)
                // 是否展示“关闭广告”按钮
                .setCloseButtonHidden(false)
                // 广告类型
                .setAdType(2)
                // 构造成 JADSlot 实例
                .build();
        JADFeed banner = new JADFeed(activity, slot);
        mAdvert = new FeedAdData(banner);
        // The FeedAdData wrapper is stored before loading begins; a failed load or render clears
        // it, so isValid turns false.
        banner.loadAd(this);
        // Rendering is requested right after the load call, and the rendered view arrives in
        // onRenderSuccess.
        mAdvert.render();
    }

    @Override
    public void onLoadSuccess() {
        mIsLoading = false;
    }

    @Override
    public void onLoadFailure(int code, String message) {
        mIsLoading = false;
        mAdvert = null;
        postAdvertEvent(AdEventType.AD_FAILED, code, message);
    }

    @Override
    public void onRenderSuccess(View view) {
        // The view goes into the holder, not the host, until showAd moves the holder.
        content.addView(view);
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onRenderFailure(int i, String s) {
        mIsLoading = false;
        mAdvert = null;
        postAdvertEvent(AdEventType.AD_FAILED, i, s);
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

    @Override
    public void showAd(ViewGroup container) {
        // The holder, with any rendered view already inside, replaces all existing children of the
        // container.
        this.mIsShowing = true;
        container.removeAllViews();
        container.addView(content);
    }
}
