/*
 * Loads and shows a banner ad for one ad slot by fanning a request out to several third-party ad
 * adapters and later picking the best loaded one. load() sends a request whose answer reaches
 * CheckAdResult, which creates, caches and starts an adapter for each usable entry. The adapters
 * report back by posting messages to mHandler on the main thread, which forwards them to the
 * listeners and reports load success or failure. show() must come after a successful load: it
 * compares the cached valid adapters by eCPM and displays the winner. Adapters are shared between
 * calls through the map in c1.a().k, keyed by the entry's d.a and d.b values.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.quamenia.ad.c1;
import com.quamenia.ad.d1;
import com.quamenia.ad.g1;
import com.quamenia.ad.j1;
import com.quamenia.ad.o1;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.csj.BannerAdapter;
import com.quamenia.adapter.jm.BannerAdaoter;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.VideoPlayListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BannerAd
{
    private static final String TAG = "BannerAd";
    /**
     * Set only by enableDebug; it turns on logging and limits loading and showing to the platforms
     * in mPlatforms.
     */
    private boolean mDebugMode;
    private final String mPosID;
    /**
     * Counts load() calls not yet answered: each load adds one, and each onLoad or onNoAd reported
     * through the notify methods takes one away, so extra adapter results after the answer stay
     * silent.
     */
    private int mLoadTimes;
    /**
     * The entry list from the most recent response, sorted ascending by e; show() reads it, so
     * show() does nothing useful before a response has arrived.
     */
    private List<o1> Adverts;
    /**
     * Holds a debug summary of adapter results; it is only printed once no adapter started by this
     * instance is still pending.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Adapters started by this instance that have not yet reported loaded or failed; failure is
     * only reported once this map is empty.
     */
    private final HashMap<com.quamenia.adapter.BannerAdapter, o1> LoadingList = new HashMap<>();
    private AdLoadListener mAdLoadListener;
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private VideoPlayListener mVideoPlayListener;
    /**
     * Kept sorted by enableDebug so that Arrays.binarySearch can test membership.
     */
    private Platform[] mPlatforms;
    /**
     * Bound to the main looper, so every adapter event and every listener call it makes runs on
     * the UI thread. Each message's obj is an Object[] of the event type, the adapter and, for
     * failures, extra detail values.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Object[] objects = (Object[]) msg.obj;
            AdEventType eventType = (AdEventType) objects[0];
            AdvertAdapter adapter = (com.quamenia.adapter.BannerAdapter) objects[1];
            // Removing the adapter before any notify call matters, because notifyAdvertFailure
            // only fires once this map is empty, and this adapter must count as finished.
            LoadingList.remove(adapter);
            o1 advert = adapter.getAdInfo();
            Platform platform = Platform.fromName(advert.a);
            if (mDebugMode)
            {
                Log.d(TAG, adapter.getClass().getName() + "=>" + eventType);
            }
            // The header is written only once, on the first event after the summary was empty.
            if (LoadingResult.length() == 0)
            {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }
            switch (eventType)
            {
                case AD_LOADED:
                    LoadingResult.append("\n平台：").append(platform.getName()).append("\teCPM=").append(adapter.getEffectiveCPM());
                    // Each tracked event calls c1.a with the slot id, both request ids, the
                    // entry's b and c, the event kind, the parent time, the constant 1 and the
                    // adapter's eCPM.
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    logResult();
                    // A single loaded adapter is enough to report success, even while other
                    // adapters are still pending.
                    notifyAdvertLoaded();
                    break;

                case AD_FAILED:
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    // Detail values from index 2 on are joined with '-'; for example {AD_FAILED,
                    // adapter, 40020, "no fill"} adds "40020-no fill".
                    for (int i = 2; i < objects.length; i++)
                    {
                        if (i > 2)
                        {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(objects[i]);
                    }
                    // drop the cached adapter for this ad slot
                    c1 cache = c1.a();
                    // The key is built the same way as in CheckAdResult and show, so the failed
                    // adapter's cache entry is the one cleared.
                    String key = advert.d.a + "_" + advert.d.b;
                    synchronized (cache)
                    {
                        cache.k.put(key, null);
                    }
                    logResult();
                    // This is only passed on to the listener when no other adapter is still
                    // pending and a load is still unanswered.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    break;

                case AD_SHOW:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null)
                    {
                        mAdViewListener.onShow();
                    }
                    break;

                case AD_CLOSE:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.CLOSE, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null)
                    {
                        mAdViewListener.onClose();
                    }
                    break;

                case AD_CLICK:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null)
                    {
                        mAdViewListener.onClick();
                    }
                    break;

                // Reward and resource-error events go to the listener without a c1.a tracking
                // call.
                case AD_REWARD:
                    if (mAdViewListener != null)
                    {
                        mAdViewListener.onReward();
                    }
                    break;

                case AD_RESOURCE_ERROR:
                    if (mAdViewListener != null)
                    {
                        mAdViewListener.onResourceError();
                    }
                    break;

                case DOWNLOAD_START:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null)
                    {
                        mApplyingListener.onDownloadStart();
                    }
                    break;

                case DOWNLOAD_PAUSE:
                    if (mApplyingListener != null)
                    {
                        mApplyingListener.onDownloadPause();
                    }
                    break;

                case DOWNLOAD_FINISH:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null)
                    {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;

                case INSTALL_START:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null)
                    {
                        mApplyingListener.onInstallStart();
                    }
                    break;

                case INSTALL_FINISH:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null)
                    {
                        mApplyingListener.onInstallFinish();
                    }
                    break;

                case APP_ACTIVATION:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null)
                    {
                        mApplyingListener.onAppActivation();
                    }
                    break;

                case PLAY_START:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null)
                    {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;

                case PLAY_SKIP:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null)
                    {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;

                case PLAY_FINISH:
                    c1.a(mPosID, adapter.getParentRequestID(), advert.b, advert.c, adapter.getRequestID(), j1.a_2.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null)
                    {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Maps each supported platform to the adapter class CheckAdResult creates by reflection; a
     * platform missing here is logged and skipped.
     */
    private static final Map<Platform, Class<? extends com.quamenia.adapter.BannerAdapter>> Adapters;

    static
    {
        Adapters = new HashMap<>();
        Adapters.put(Platform.CSJ, BannerAdapter.class);
        Adapters.put(Platform.YLH, com.quamenia.adapter.ylh.BannerAdapter.class);
        Adapters.put(Platform.BD, com.quamenia.adapter.bd.BannerAdapter.class);
        Adapters.put(Platform.KS, com.quamenia.adapter.ks.BannerAdapter.class);
        Adapters.put(Platform.ZX, com.quamenia.adapter.zx.BannerAdapter.class);
        Adapters.put(Platform.JM, BannerAdaoter.class);
    }

    /**
     * 程序广告构造。
     *
     * @param posID 广告位
     */
    public BannerAd(String posID)
    {
        super();
        this.mPosID = posID;
    }


    /**
     * Description :检查广告加载结果
     */
    private synchronized void CheckAdResult(Activity activity, long time, String requestID, List<o1> adContainers, int containerWidth, int containerHeight)
    {
        // A null list also arrives from load()'s error callback, so a failed request and an empty
        // response give the same 2001 failure.
        if (adContainers == null || adContainers.isEmpty())
        {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        Adverts = adContainers;
        //启动去匹配各平台加载的广告
        Collections.sort(adContainers, (ad1, ad2) -> Integer.compare(ad1.e, ad2.e));
        StringBuilder logInfo = new StringBuilder("广告加载=>").append(mPosID);
        int cachedAdCount = 0;
        int newAdvertCount = 0;
        for (o1 advert : Adverts)
        {
            Platform platform = Platform.fromName(advert.a);
            logInfo.append("\n平台：").append(platform.getName()).append('\t');
            if (platform == Platform.UNKNOWN)
            {
                logInfo.append("SDK不支持的平台类型-").append(advert.a);
                continue;
            }
            // In debug mode with a platform filter, entries whose platform is not in the sorted
            // mPlatforms array are skipped.
            if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0)
            {
                logInfo.append("调试模式临时关闭平台展示");
                continue;
            }
            Class<? extends com.quamenia.adapter.BannerAdapter> clazz = Adapters.get(platform);
            if (clazz == null)
            {
                logInfo.append("未注册广告加载类");
                continue;
            }
            String key = advert.d.a + "_" + advert.d.b;
            c1 cache = c1.a();
            com.quamenia.adapter.BannerAdapter adapter;
            synchronized (cache)
            {
                adapter = (com.quamenia.adapter.BannerAdapter) cache.k.get(key);
            }
            // An adapter in the cache is reused if it is still valid and counted as cached. One
            // still loading is neither counted nor restarted. Any other adapter is dropped so a
            // fresh one can be made.
            if (adapter != null)
            {
                if (adapter.isValid())
                {
                    logInfo.append("eCPM=").append(adapter.getEffectiveCPM());
                    cachedAdCount++;
                    continue;
                }
                if (adapter.isLoading())
                {
                    continue;
                }
                cache = c1.a();
                synchronized (cache)
                {
                    cache.k.put(key, null);
                }
            }
            try
            {
                // Each adapter class must have a public constructor taking one String; the entry's
                // d.b is passed to it.
                adapter = clazz.getConstructor(String.class).newInstance(advert.d.b);
                adapter.setAdInfo(time, requestID, advert);
                // The adapter is added to the pending map and the cache before loadAd, so an event
                // it posts from loadAd already finds it in LoadingList.
                LoadingList.put(adapter, advert);
                cache = c1.a();
                synchronized (cache)
                {
                    cache.k.put(key, adapter);
                }
                // init is called only when c1.a().a(platform) returns false for this platform.
                if (!c1.a().a(platform))
                {
                    adapter.init(c1.a().b, advert.d.a);
                }
                adapter.setEventHandler(mHandler);
                adapter.loadAd(activity, containerWidth, containerHeight);
                logInfo.append("调用成功");
                newAdvertCount++;
            } catch (Exception e)
            {
                // Any exception from creating, initialising or loading the adapter ends up here.
                // The adapter is taken off the pending list and out of the cache.
                LoadingList.remove(adapter);
                cache = c1.a();
                synchronized (cache)
                {
                    // The entry is cleared only if it still holds this adapter, so an adapter
                    // stored under the same key by another call is left in place.
                    if (cache.k.get(key) == adapter)
                    {
                        cache.k.put(key, null);
                    }
                }
                logInfo.append("调用失败-").append(clazz).append('-').append(e);
            }
        }
        if (mDebugMode)
        {
            Log.d(TAG, logInfo.toString());
        }
        // A cached valid adapter gives success at once. Failure 2002 is reported only when nothing
        // was cached and nothing new was started; otherwise the result comes later through
        // mHandler.
        if (cachedAdCount > 0)
        {
            notifyAdvertLoaded();
        } else if (newAdvertCount <= 0)
        {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    private synchronized void logResult()
    {
        if (!mDebugMode)
        {
            return;
        }
        // While adapters are still pending the summary is incomplete, so printing waits until the
        // last one reports.
        if (!LoadingList.isEmpty())
        {
            return;
        }
        Log.d(TAG, LoadingResult.toString());
    }

    /* 加载失败 */
    private synchronized void notifyAdvertFailure(int errorCode, String errorMsg)
    {
        // With no unanswered load() there is nobody left to tell, so later results are ignored.
        if (mLoadTimes <= 0)
        {
            return;
        }
        // While any adapter is pending, one of them may still load, so failure is held back.
        if (!LoadingList.isEmpty())
        {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null)
        {
            mAdLoadListener.onNoAd(errorCode, errorMsg);
        }
    }

    /* 加载成功 */
    private synchronized void notifyAdvertLoaded()
    {
        // Unlike failure this does not wait for pending adapters, so the first success answers the
        // load.
        if (mLoadTimes <= 0)
        {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null)
        {
            mAdLoadListener.onLoad();
        }
    }

    /**
     * Description :选择广告平台
     *
     * @param platforms 平台类型
     */
    public BannerAd enableDebug(Platform... platforms)
    {
        // Sorts the caller's array in place, which the binarySearch calls in CheckAdResult and
        // show rely on. An empty array turns on logging without filtering any platform.
        Arrays.sort(platforms);
        this.mPlatforms = platforms;
        this.mDebugMode = true;
        return this;
    }

    /**
     * Description :调用加载广告
     */
    public synchronized void load(final Activity activity, int containerWidth, int containerHeight)
    {
        // The counter goes up before the init check, so the 1001 failure below gets past the
        // mLoadTimes check in notifyAdvertFailure and reaches the listener.
        mLoadTimes++;
        if (c1.a().e == null)
        {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        final g1.a_2 requestInfo = d1.a(activity);

        // Both the success and the error callback go to CheckAdResult with the same time and
        // request id from requestInfo; only the list differs.
        g1 ksApiRequest = new g1(mPosID, requestInfo, response -> CheckAdResult(activity, requestInfo.c, requestInfo.a, response, containerWidth, containerHeight), error -> CheckAdResult(activity, requestInfo.c, requestInfo.a, null, containerWidth, containerHeight));
        c1.a().c.a(ksApiRequest);
    }

    public BannerAd setAdLoadListener(AdLoadListener adLoadListener)
    {
        this.mAdLoadListener = adLoadListener;
        return this;
    }

    public BannerAd setAdViewListener(AdViewListener adViewListener)
    {
        this.mAdViewListener = adViewListener;
        return this;
    }

    public BannerAd setApplyingListener(ApplyingListener applyingListener)
    {
        this.mApplyingListener = applyingListener;
        return this;
    }

    public BannerAd setVideoPlayListener(VideoPlayListener videoPlayListener)
    {
        this.mVideoPlayListener = videoPlayListener;
        return this;
    }

    /**
     * Description :调用展示广告
     *
     * @param adContainer 广告显示区域容器
     */
    public synchronized void show(ViewGroup adContainer)
    {
        // These early errors call the listener directly and leave mLoadTimes unchanged.
        if (c1.a().e == null)
        {
            if (mAdLoadListener != null)
            {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }
        if (Adverts == null || Adverts.isEmpty())
        {
            if (mAdLoadListener != null)
            {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }
        StringBuilder logInfo = new StringBuilder("广告展示=>").append(mPosID);
        com.quamenia.adapter.BannerAdapter winnerAd = null;
        o1 winnerinfo = null;
        // The best eCPM seen so far; it only matters once winnerAd is set, since the first usable
        // adapter always wins the first comparison.
        float maxActECPM = 0f;
        for (o1 advert : Adverts)
        {
            Platform platform = Platform.fromName(advert.a);
            logInfo.append("\n平台：").append(platform.getName()).append('\t');
            if (platform == Platform.UNKNOWN)
            {
                logInfo.append("SDK不支持的平台类型-").append(advert.a);
                continue;
            }
            if (mDebugMode && mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0)
            {
                logInfo.append("调试模式临时关闭平台展示");
                continue;
            }
            c1 cache = c1.a();
            String key = advert.d.a + "_" + advert.d.b;
            com.quamenia.adapter.BannerAdapter adapter;
            synchronized (cache)
            {
                adapter = (com.quamenia.adapter.BannerAdapter) cache.k.get(key);
            }
            if (adapter == null)
            {
                logInfo.append("未调用加载");
                continue;
            }
            if (adapter.isLoading())
            {
                logInfo.append("未加载完成");
                continue;
            }
            if (!adapter.isValid())
            {
                logInfo.append("缓存已过期或广告不可用");
                continue;
            }
            logInfo.append("eCPM=");
            float eCPM = adapter.getEffectiveCPM();
            // A live eCPM above zero is used; otherwise the entry's preset e is used. For example,
            // adapter A with live 0 and preset 15 scores 15, and beats adapter B with live 12.
            if (eCPM > 0)
            {
                logInfo.append(eCPM).append("(实时价)");
            } else
            {
                eCPM = advert.e;
                logInfo.append(eCPM).append("(预设价)");
            }
            // Strict comparison keeps the earlier entry on a tie, and because Adverts is sorted
            // ascending by e, that is the entry with the lower preset.
            if (winnerAd == null || maxActECPM < eCPM)
            {
                winnerAd = adapter;
                winnerinfo = advert;
                maxActECPM = eCPM;
            }
        }
        logInfo.append('\n');
        logInfo.append("竞价结果：");
        if (winnerinfo == null)
        {
            logInfo.append("无可用广告，展示失败");
        } else
        {
            logInfo.append(winnerinfo.a).append('-').append(winnerinfo.d.b);
        }
        if (mDebugMode)
        {
            Log.d(TAG, logInfo.toString());
        }
        if (winnerAd != null)
        {
            // The winner is removed from the cache before it is shown, so the next load() creates
            // a fresh adapter for this key instead of reusing the one on screen.
            c1 cache = c1.a();
            String key = winnerinfo.d.a + "_" + winnerinfo.d.b;
            synchronized (cache)
            {
                cache.k.put(key, null);
            }
            // The handler is set again so show, click and close events from this adapter reach
            // this instance's listeners, even if the adapter was created by another call.
            winnerAd.setEventHandler(mHandler);
            winnerAd.showAd(adContainer);
        } else
        {
            if (mAdLoadListener != null)
            {
                mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
            }
        }
    }
}
