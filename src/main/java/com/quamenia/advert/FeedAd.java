/*
 * Loads and serves feed ads for one placement ID. load() submits a request; its success or error
 * callback runs CheckAdResult, which builds one adapter per returned platform by reflection,
 * caches it in AdManager.adapters under "appId_placementId" and starts its load. Adapters post
 * events to mHandler on the main looper, which reports them, updates LoadingList and calls the
 * notify methods. When a success is notified, getAdList runs an eCPM auction over the cached
 * adapters and hands the winner's ads to the listener. mLoadTimes and LoadingList together decide
 * how many load callbacks are sent and when.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quamenia.ad.AdManager;
import com.quamenia.ad.AdReport;
import com.quamenia.ad.AdvertInfo;
import com.quamenia.ad.FeedRequest;
import com.quamenia.ad.RequestHelper;
import com.quamenia.adapter.FeedAdapter;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.FeedLoadListener;
import com.quamenia.listener.VideoPlayListener;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告位
 */
public final class FeedAd {
    private static final String TAG = FeedAd.class.getSimpleName();

    /**
     * 广告平台加载类注册
     */
    private static final Map<Platform, Class<? extends FeedAdapter>> Adapters = new HashMap<>();

    static {
        // Each registered class needs a public constructor taking the placement ID as a String,
        // because CheckAdResult finds it with getConstructor(String.class); a platform missing
        // here is logged as "未注册广告加载类" and skipped.
        Adapters.put(Platform.BD, com.quamenia.adapter.bd.FeedAdapter.class);
        Adapters.put(Platform.JM, com.quamenia.adapter.jm.FeedAdapter.class);
        Adapters.put(Platform.KS, com.quamenia.adapter.ks.FeedAdapter.class);
        Adapters.put(Platform.CSJ, com.quamenia.adapter.csj.FeedAdapter.class);
        Adapters.put(Platform.YLH, com.quamenia.adapter.ylh.FeedAdapter.class);
    }

    private final String mPosID;

    /**
     * Holds the list from the latest response, sorted ascending by preset cpm in CheckAdResult;
     * getAdList auctions over it, so a new response replaces the candidates of the previous one.
     */
    private List<AdvertInfo> Adverts;

    /**
     * Appended to by mHandler as adapters answer; logResult prints it in debug mode once
     * LoadingList is empty.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Adapters started by this instance that have not yet posted an event; notifyAdvertFailure
     * stays silent while it is non-empty, so a failure is sent only after the last pending adapter
     * answers.
     */
    private final HashMap<FeedAdapter, AdvertInfo> LoadingList = new HashMap<>();

    private FeedLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;

    /**
     * 调试模式
     */
    private Platform[] mPlatforms;
    /**
     * Counts load() calls not yet answered; each notify call decrements it and does nothing at
     * zero. Example: one load() and two adapters that both load: the first AD_LOADED takes it from
     * 1 to 0 and calls onLoad, the second returns early.
     */
    private int mLoadTimes;
    private boolean mDebugMode;

    public FeedAd(String PosID) {
        this.mPosID = PosID;
    }

    /**
     * 解析广告结果
     */
    private synchronized void CheckAdResult(Activity activity, long time, String id, List<AdvertInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        Adverts = infos;
        // Sorting the same list object held in Adverts means adapters are started, and auctioned
        // later, from the lowest preset cpm up.
        Collections.sort(infos, (o1, o2) -> Integer.compare(o1.cpm, o2.cpm));
        StringBuilder sb = new StringBuilder();
        sb.append("广告加载=>").append(mPosID);
        int loadNew = 0, loadCache = 0;
        for (AdvertInfo ad : Adverts) {
            Platform platform = Platform.fromName(ad.platformName);
            sb.append("\n平台：").append(platform.getName());
            sb.append('\t');
            if (platform == Platform.UNKNOWN) {
                sb.append("SDK不支持的平台类型-");
                sb.append(ad.platformName);
                continue;
            }
            // 调试模式，只保留指定平台
            if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                // binarySearch is only correct on a sorted array, which enableDebug ensures by
                // sorting mPlatforms.
                if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                    // 平台不在调试列表中
                    sb.append("调试模式临时关闭平台展示");
                    continue;
                }
            }
            Class<? extends FeedAdapter> clazz = Adapters.get(platform);
            if (clazz == null) {
                sb.append("未注册广告加载类");
                continue;
            }
            // The key is shared through AdManager, so every FeedAd with the same appId and
            // placementId reuses one adapter; every access to the map is synchronized on the
            // manager.
            String tag = ad.placement.appId + "_" + ad.placement.placementId;
            FeedAdapter adapter;
            AdManager manager = AdManager.getInstance();
            synchronized (manager) {
                adapter = manager.adapters.get(tag);
            }
            // A valid cached adapter counts as cached and is not reloaded; one still loading is
            // left alone and counts as neither cached nor new.
            if (adapter != null) {
                if (adapter.isValid()) {
                    sb.append("eCPM=");
                    sb.append(adapter.getEffectiveCPM());
                    loadCache++;
                    continue;
                }
                if (adapter.isLoading()) {
                    continue;
                }
                // An existing adapter that is neither valid nor loading is dropped from its slot
                // before a fresh one is built.
                synchronized (manager) {
                    manager.adapters.put(tag, null);
                }
            }
            try {
                // Any exception from finding the constructor, creating the adapter, init or loadAd
                // lands in the catch below and only marks this platform as failed.
                Constructor<? extends FeedAdapter> constructor = clazz.getConstructor(String.class);
                adapter = constructor.newInstance(ad.placement.placementId);
                adapter.setAdInfo(time, id, ad);
                // The adapter is registered in LoadingList before loadAd so that mHandler can
                // remove it when its event arrives.
                LoadingList.put(adapter, ad);
                synchronized (manager) {
                    manager.adapters.put(tag, adapter);
                }
                // init runs only while AdManager reports the platform as uninitialized.
                if (!AdManager.getInstance().isInitialized(platform)) {
                    adapter.init(AdManager.getInstance().context, ad.placement.appId);
                }
                adapter.setEventHandler(mHandler);
                adapter.loadAd(activity);
                sb.append("调用成功");
                loadNew++;
            } catch (Exception e) {
                // The slot is cleared only if it still holds this adapter, leaving an adapter
                // placed there by someone else untouched; if construction failed, adapter is still
                // null here.
                LoadingList.remove(adapter);
                synchronized (manager) {
                    if (manager.adapters.get(tag) == adapter) {
                        manager.adapters.put(tag, null);
                    }
                }
                sb.append("调用失败-").append(clazz).append('-').append(e);
            }
        }
        if (mDebugMode) {
            Log.d(TAG, sb.toString());
        }
        // Any valid cached adapter answers the load at once, even while new adapters are still
        // loading; if none was cached and none started, failure 2002 is sent, otherwise the answer
        // waits for mHandler events.
        if (loadCache > 0) {
            notifyAdvertLoaded();
        } else if (loadNew <= 0) {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    /**
     * 设置调试模式
     */
    public FeedAd enableDebug(Platform... platforms) {
        // Sorts the caller's array in place into its natural order, which the binarySearch calls
        // rely on.
        Arrays.sort(platforms);
        mPlatforms = platforms;
        mDebugMode = true;
        return this;
    }

    /**
     * 加载广告
     */
    public synchronized void load(final Activity activity) {
        // The count goes up before the config check so that failure 1001 has a pending load to
        // consume.
        mLoadTimes++;
        if (AdManager.getInstance().config == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        // The request's time and requestId are handed to CheckAdResult and from there to each
        // adapter through setAdInfo, which later supplies getParentTime and getParentRequestID for
        // reports.
        final FeedRequest.Params params = RequestHelper.buildParams(activity);
        AdManager manager = AdManager.getInstance();
        // The success callback passes the returned list; the error callback passes null, which
        // CheckAdResult turns into failure 2001.
        FeedRequest request = new FeedRequest(mPosID, params,
                e -> CheckAdResult(activity, params.time, params.requestId, e),
                error -> CheckAdResult(activity, params.time, params.requestId, null));
        manager.requester.submit(request);
    }

    /**
     * 获取广告结果
     */
    private List<FeedAdData> getAdList() {
        if (AdManager.getInstance().config == null) {
            return Collections.emptyList();
        }
        if (Adverts == null || Adverts.isEmpty()) {
            return Collections.emptyList();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("广告展示=>").append(mPosID);
        AdvertInfo ad, optimal = null;
        FeedAdapter adapter, choose = null;
        float optimalCpm = 0, actualCpm;
        for (Iterator<AdvertInfo> iterator = Adverts.iterator(); iterator.hasNext(); ) {
            ad = iterator.next();
            Platform platform = Platform.fromName(ad.platformName);
            sb.append("\n平台：").append(platform.getName());
            sb.append('\t');
            if (platform == Platform.UNKNOWN) {
                sb.append("SDK不支持的平台类型-");
                sb.append(ad.platformName);
                continue;
            }
            // 调试模式，只保留指定平台
            if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
                if (Arrays.binarySearch(mPlatforms, platform) < 0) {
                    // 平台不在调试列表中
                    sb.append("调试模式临时关闭平台展示");
                    continue;
                }
            }
            AdManager manager = AdManager.getInstance();
            String tag = ad.placement.appId + "_" + ad.placement.placementId;
            synchronized (manager) {
                adapter = manager.adapters.get(tag);
            }
            if (adapter == null) {
                sb.append("未调用加载");
                continue;
            }
            if (adapter.isLoading()) {
                sb.append("未加载完成");
                continue;
            }
            if (!adapter.isValid()) {
                sb.append("缓存已过期或广告不可用");
                continue;
            }
            sb.append("eCPM=");
            // The adapter's live eCPM wins when positive; otherwise the preset cpm from the
            // response is used. Example: A has live 0 and preset 50, B has live 80, so A is priced
            // 50 and B 80, and B wins.
            actualCpm = adapter.getEffectiveCPM();
            if (actualCpm > 0) {
                sb.append(actualCpm);
                sb.append("(实时价)");
            } else {
                actualCpm = ad.cpm;
                sb.append(actualCpm);
                sb.append("(预设价)");
            }
            // The strict comparison keeps the earlier entry on a tie, which in the ascending list
            // is the one with the lower or equal preset cpm.
            if (choose == null || optimalCpm < actualCpm) {
                optimal = ad;
                optimalCpm = actualCpm;
                choose = adapter;
            }
        }
        sb.append("\n竞价结果：");
        if (optimal == null) {
            sb.append("无可用广告，展示失败");
        } else {
            sb.append(optimal.platformName);
            sb.append('-');
            sb.append(optimal.placement.placementId);
        }
        if (mDebugMode) {
            Log.d(TAG, sb.toString());
        }
        // choose and optimal are set together, so optimal is non-null here.
        if (choose != null) {
            // 缓存在SDK内部，一个位置只能展示一次
            AdManager manager = AdManager.getInstance();
            String tag = optimal.placement.appId + "_" + optimal.placement.placementId;
            // Clearing the slot consumes the winner: its ads are returned once, and the next load
            // for this key builds a new adapter.
            synchronized (manager) {
                manager.adapters.put(tag, null);
            }
            // Pointing the winner at this instance's handler routes its show, click and download
            // events to this FeedAd's listeners even when another instance created and cached the
            // adapter.
            choose.setEventHandler(mHandler);
            return choose.getAdList();
        }
        return Collections.emptyList();
    }

    /**
     * 本地调试结果
     */
    private synchronized void logResult() {
        // Prints only in debug mode and only after every adapter in LoadingList has answered.
        if (!mDebugMode) {
            return;
        }
        if (!LoadingList.isEmpty()) {
            return;
        }
        Log.d(TAG, LoadingResult.toString());
    }

    /**
     * 通知广告加载失败
     */
    private synchronized void notifyAdvertFailure(int code, String msg) {
        // A result with no pending load() is dropped, so late or repeated failures do not reach
        // the listener.
        if (mLoadTimes <= 0) {
            return;
        }
        // Waits until no adapter of this instance is still pending; the last adapter's failure is
        // the one that gets through.
        if (!LoadingList.isEmpty()) {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null) {
            mAdLoadListener.onNoAd(code, msg);
        }
    }

    /**
     * 通知广告加载成功
     */
    private synchronized void notifyAdvertLoaded() {
        // Unlike failure, success does not wait for LoadingList: the first loaded adapter answers
        // the pending load.
        if (mLoadTimes <= 0) {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null) {
            // getAdList may still return an empty list if no adapter passes its checks at this
            // moment.
            mAdLoadListener.onLoad(getAdList());
        }
    }

    /**
     * 广告位加载监听
     */
    public FeedAd setAdLoadListener(FeedLoadListener adLoadListener) {
        // Each setter returns this so that calls can be chained.
        mAdLoadListener = adLoadListener;
        return this;
    }

    /**
     * 广告位展示详细监听
     */
    public FeedAd setAdViewListener(AdViewListener adViewListener) {
        mAdViewListener = adViewListener;
        return this;
    }

    /**
     * 下载安装监听
     */
    public FeedAd setApplyingListener(ApplyingListener applyingListener) {
        this.mApplyingListener = applyingListener;
        return this;
    }

    /**
     * 视频播放监听
     */
    public FeedAd setVideoPlayListener(VideoPlayListener videoPlayListener) {
        this.mVideoPlayListener = videoPlayListener;
        return this;
    }

    /**
     * 应用内异步事件回调
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        // msg.obj is an Object[] holding the event at index 0, the posting adapter at index 1 and,
        // for failures, any detail items from index 2 on.
        @Override
        public void handleMessage(Message msg) {
            Object[] objects = (Object[]) msg.obj;
            AdEventType event = (AdEventType) objects[0];
            FeedAdapter adapter = (FeedAdapter) objects[1];
            // Any event, not only a load result, removes the adapter from the pending set.
            LoadingList.remove(adapter);
            AdvertInfo ad = adapter.getAdInfo();
            Platform platform = Platform.fromName(ad.platformName);
            if (mDebugMode) {
                Log.d(TAG, adapter.getClass().getName() + "=>" + event);
            }
            // The header is written only when the buffer is empty.
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }
            switch (event) {
                case AD_LOADED:
                    LoadingResult.append("\n平台：").append(platform.getName());
                    LoadingResult.append("\teCPM=").append(adapter.getEffectiveCPM());
                    // Reports a fill with the adapter's live eCPM, then may answer the pending
                    // load through notifyAdvertLoaded.
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    logResult();
                    notifyAdvertLoaded();
                    break;
                case AD_FAILED:
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    // Detail items are joined with '-', e.g. a code and a message become
                    // "code-message".
                    for (int i = 2; i < objects.length; i++) {
                        if (i > 2) {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(objects[i]);
                    }
                    AdManager manager = AdManager.getInstance();
                    String tag = ad.placement.appId + "_" + ad.placement.placementId;
                    // Clearing the failed adapter's slot lets the next load create a fresh adapter
                    // instead of finding this one.
                    synchronized (manager) {
                        manager.adapters.put(tag, null);
                    }
                    logResult();
                    // This reaches the listener only if this was the last pending adapter and the
                    // load was not already answered by a success.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    break;
                // Impression, close and click are each reported with their own event before the
                // view listener is called.
                case AD_SHOW:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    break;
                case AD_CLOSE:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.END, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                case AD_CLICK:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    break;
                // Reward, resource error and download pause are passed to listeners without a
                // report.
                case AD_REWARD:
                    if (mAdViewListener != null) {
                        mAdViewListener.onReward();
                    }
                    break;
                case AD_RESOURCE_ERROR:
                    if (mAdViewListener != null) {
                        mAdViewListener.onResourceError();
                    }
                    break;
                // Download, install and activation events are reported with their matching
                // ReportEvent and then forwarded to the applying listener.
                case DOWNLOAD_START:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadStart();
                    }
                    break;
                case DOWNLOAD_PAUSE:
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadPause();
                    }
                    break;
                case DOWNLOAD_FINISH:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;
                case INSTALL_START:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;
                case INSTALL_FINISH:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;
                case APP_ACTIVATION:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;
                // Video start, skip and finish are reported and then forwarded to the video play
                // listener; events not listed in this switch are ignored after the common steps
                // above.
                case PLAY_START:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;
                case PLAY_SKIP:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;
                case PLAY_FINISH:
                    AdManager.report(mPosID, adapter.getParentRequestID(),
                            ad.adId, ad.adSlot, adapter.getRequestID(),
                            AdReport.ReportEvent.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;
            }
        }
    };
}
