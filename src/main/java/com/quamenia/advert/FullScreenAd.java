/*
 * Loads and shows a full-screen advert for one placement ID across several ad platforms. load
 * sends a request whose response list goes to CheckAdResult. CheckAdResult sorts the list and, for
 * each entry, either reuses a valid adapter from the shared map h, keyed by advert.d.a + "_" +
 * advert.d.b, or builds and starts a new adapter for that platform. Adapters post their events to
 * a main-thread Handler, which takes each adapter off the pending list, adds to the debug text and
 * forwards the event to the listeners. show later picks the highest-priced ready adapter from that
 * map, clears its slot and shows it, while mLoadTimes makes sure the load callbacks never
 * outnumber the load calls.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quamenia.ad.c1;
import com.quamenia.ad.d1;
import com.quamenia.ad.g1;
import com.quamenia.ad.j1;
import com.quamenia.ad.o1;
import com.quamenia.adapter.AdvertAdapter;
import com.quamenia.adapter.bd.FullScreenAdapter;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.VideoPlayListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FullScreenAd {
    private static final String TAG = FullScreenAd.class.getSimpleName();
    /**
     * Maps each supported platform to the adapter class that CheckAdResult creates by reflection,
     * so each class needs a public constructor taking one String. A platform with no entry is
     * logged and skipped.
     */
    private static final Map<Platform, Class<? extends com.quamenia.adapter.FullScreenAdapter>> Adapters = new HashMap<Platform, Class<? extends com.quamenia.adapter.FullScreenAdapter>>();

    static {
        Adapters.put(Platform.BD, FullScreenAdapter.class);
        Adapters.put(Platform.KS, com.quamenia.adapter.ks.FullScreenAdapter.class);
        Adapters.put(Platform.CSJ, com.quamenia.adapter.csj.FullScreenAdapter.class);
        Adapters.put(Platform.YLH, com.quamenia.adapter.ylh.FullScreenAdapter.class);
    }

    private final String mPosID;
    /**
     * Debug text built up across adapter events; the header is added only by the first event
     * handled while the builder is empty.
     */
    private final StringBuilder LoadingResult = new StringBuilder();
    /**
     * Adapters started by CheckAdResult that have not yet posted an event. Every handled event
     * removes its adapter, so an entry lasts only until that adapter's first event; the failure
     * callback and the result log both wait until this is empty.
     */
    private final HashMap<AdvertAdapter, o1> LoadingList = new HashMap<>();
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whatever thread the
     * adapter posts from. msg.obj must be an Object[] with the event at index 0, the adapter at 1
     * and, for AD_FAILED, optional details from index 2.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] obj = (Object[]) msg.obj;
            AdEventType event = (AdEventType) obj[0];
            com.quamenia.adapter.FullScreenAdapter adapter = (com.quamenia.adapter.FullScreenAdapter) obj[1];
            // Removal comes before the switch so that logResult and notifyAdvertFailure, called
            // below, see this adapter as no longer pending.
            LoadingList.remove(adapter);
            o1 advert = adapter.getAdInfo();
            Platform platform = Platform.fromName(advert.a);
            if (mDebugMode) {
                Log.d(TAG, adapter.getClass().getName() + "=>" + event);
            }
            if (LoadingResult.length() == 0) {
                LoadingResult.append("缓存完毕=>").append(mPosID);
            }
            switch (event) {
                case AD_LOADED:
                    LoadingResult.append("\n平台：").append(platform.getName())
                            .append("\teCPM=").append(adapter.getEffectiveCPM());
                    // notifyAdvertLoaded does not wait for other pending adapters, so the first
                    // fill answers the load. Example: one load (mLoadTimes 1) starts two adapters;
                    // the first AD_LOADED calls onLoad and drops mLoadTimes to 0, and a later
                    // AD_FAILED from the second is then ignored.
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.FILL,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    logResult();
                    notifyAdvertLoaded();
                    break;
                case AD_FAILED:
                    LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
                    // Extra fields are joined with '-', so obj {AD_FAILED, adapter, 40020, "x"}
                    // appends "40020-x" after the platform name.
                    for (int i = 2; i < obj.length; i++) {
                        if (i > 2) {
                            LoadingResult.append('-');
                        }
                        LoadingResult.append(obj[i]);
                    }
                    c1 cache = c1.a();
                    String key = advert.d.a + "_" + advert.d.b;
                    // Clears the map slot so the next CheckAdResult builds a fresh adapter for
                    // this entry instead of finding the failed one.
                    synchronized (cache) {
                        cache.h.put(key, null);
                    }
                    logResult();
                    // Reported only when no started adapter is still pending and the load has not
                    // already been answered. With three adapters, code 2003 fires after the last
                    // one reports, and only if none has loaded.
                    notifyAdvertFailure(2003, "所有平台加载失败");
                    break;
                case AD_SHOW:
                    // Like the other tracked events, passes the same IDs, parent time and price to
                    // c1.a, varying only the j1.a_2 constant.
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.IMP,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null) {
                        mAdViewListener.onShow();
                    }
                    break;
                case AD_CLOSE:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.END,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null) {
                        mAdViewListener.onClose();
                    }
                    break;
                case AD_CLICK:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.CLK,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mAdViewListener != null) {
                        mAdViewListener.onClick();
                    }
                    break;
                case AD_REWARD:
                    // AD_REWARD, AD_RESOURCE_ERROR and DOWNLOAD_PAUSE only forward to their
                    // listener and make no c1.a call.
                    if (mAdViewListener != null) {
                        mAdViewListener.onReward();
                    }
                    break;
                case AD_RESOURCE_ERROR:
                    if (mAdViewListener != null) {
                        mAdViewListener.onResourceError();
                    }
                    break;

                case DOWNLOAD_START:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.DOWNSTART,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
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
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.DOWNEND,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onDownloadFinish();
                    }
                    break;

                case INSTALL_START:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.INSTSTART,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallStart();
                    }
                    break;

                case INSTALL_FINISH:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.INSTEND,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onInstallFinish();
                    }
                    break;

                case APP_ACTIVATION:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.INSTOPEN,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mApplyingListener != null) {
                        mApplyingListener.onAppActivation();
                    }
                    break;

                case PLAY_START:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.VIDEOSTART,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayStart();
                    }
                    break;

                case PLAY_SKIP:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.SKIP,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlaySkip();
                    }
                    break;

                case PLAY_FINISH:
                    c1.a(mPosID, adapter.getParentRequestID(),
                            advert.b, advert.c, adapter.getRequestID(),
                            j1.a_2.VIDEOEND,
                            adapter.getParentTime(), 1, adapter.getEffectiveCPM());
                    if (mVideoPlayListener != null) {
                        mVideoPlayListener.onPlayFinish();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    private AdViewListener mAdViewListener;
    private ApplyingListener mApplyingListener;
    private AdLoadListener mAdLoadListener;
    private VideoPlayListener mVideoPlayListener;
    private boolean mDebugMode;
    /**
     * Kept sorted by enableDebug, because Arrays.binarySearch gives meaningful results only on a
     * sorted array.
     */
    private Platform[] mPlatforms;
    /**
     * Number of load calls not yet answered by onLoad or onNoAd. Both notify methods decrement it
     * and do nothing at zero.
     */
    private int mLoadTimes;
    /**
     * Last response list, already sorted by CheckAdResult; show walks it in this order.
     */
    private List<o1> Adverts;

    public FullScreenAd(String posID) {
        mPosID = posID;
    }

    /**
     * Receives the request's result, or null when the request failed, which ends the load with
     * code 2001. It counts entries that are already usable (success) and entries whose adapter was
     * started (wait) to decide whether to answer now or leave the answer to the handler.
     */
    private synchronized void CheckAdResult(Activity context, long parentTime, String requestID, List<o1> adverts) {
        if (adverts == null || adverts.isEmpty()) {
            notifyAdvertFailure(2001, "广告位错误");
            return;
        }
        this.Adverts = adverts;
        // Sorts ascending by e. That order is both the start order here and the scan order in
        // show, where ties on price keep the earlier entry.
        Collections.sort(adverts, (o1, o2) -> Integer.compare(o1.e, o2.e));
        StringBuilder log = new StringBuilder();
        log.append("广告加载=>").append(mPosID);
        int success = 0;
        int wait = 0;
        for (o1 advert : Adverts) {
            Platform platform = Platform.fromName(advert.a);
            log.append("\n平台：").append(platform.getName()).append('\t');
            if (platform == Platform.UNKNOWN) {
                log.append("SDK不支持的平台类型-").append(advert.a);
                continue;
            }
            if (mDebugMode) {
                // In debug mode with a non-empty platform list, platforms missing from the list
                // are skipped; an empty list allows every platform.
                if (mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    log.append("调试模式临时关闭平台展示");
                    continue;
                }
            }
            Class<? extends com.quamenia.adapter.FullScreenAdapter> clazz = Adapters.get(platform);
            if (clazz == null) {
                log.append("未注册广告加载类");
                continue;
            }
            com.quamenia.adapter.FullScreenAdapter adapter;
            String key = advert.d.a + "_" + advert.d.b;
            c1 cache = c1.a();
            synchronized (cache) {
                adapter = (com.quamenia.adapter.FullScreenAdapter) cache.h.get(key);
            }
            // A valid cached adapter counts as success without reloading. One still loading counts
            // toward neither total, so the call can end with code 2002 unless this instance's
            // pending list still holds adapters.
            if (adapter != null) {
                if (adapter.isValid()) {
                    log.append("eCPM=").append(adapter.getEffectiveCPM());
                    success++;
                    continue;
                } else if (adapter.isLoading()) {
                    continue;
                }
                // Reached only for an adapter that is neither valid nor loading; its slot is
                // cleared and a new adapter is built below.
                cache = c1.a();
                synchronized (cache) {
                    cache.h.put(key, null);
                }
            }
            try {
                // The adapter is stored in the pending list and the map before the event handler
                // is attached and loadAd runs, so any event it posts finds the entry to remove.
                adapter = clazz.getConstructor(String.class).newInstance(advert.d.b);
                adapter.setAdInfo(parentTime, requestID, advert);
                LoadingList.put(adapter, advert);
                cache = c1.a();
                synchronized (cache) {
                    cache.h.put(key, adapter);
                }
                // Calls init on the new adapter only when c1.a().a(platform) returns false.
                if (!c1.a().a(platform)) {
                    adapter.init(c1.a().b, advert.d.a);
                }
                adapter.setEventHandler(mHandler);
                adapter.loadAd(context);
                log.append("调用成功");
                wait++;
            } catch (Exception e) {
                // The adapter is taken off the pending list and out of the cache.
                LoadingList.remove(adapter);
                // The identity check clears the slot only if it still holds this adapter, leaving
                // alone any adapter another pass has stored under the same key.
                cache = c1.a();
                synchronized (cache) {
                    if (cache.h.get(key) == adapter) {
                        cache.h.put(key, null);
                    }
                }
                log.append("调用失败-").append(clazz).append('-').append(e);
            }
        }
        if (mDebugMode) Log.d(TAG, log.toString());
        // Any success answers at once, even while other adapters are loading. Code 2002 is sent
        // only when nothing succeeded and nothing was started; otherwise the handler's events
        // decide the result.
        if (success > 0) {
            notifyAdvertLoaded();
        } else if (wait <= 0) {
            notifyAdvertFailure(2002, "无可加载的广告");
        }
    }

    /**
     * Prints the accumulated text only in debug mode and only once every started adapter has
     * reported.
     */
    private synchronized void logResult() {
        if (!mDebugMode) {
            return;
        }
        if (!LoadingList.isEmpty()) {
            return;
        }
        Log.d(TAG, LoadingResult.toString());
    }

    /**
     * Drops the failure when every load is already answered or adapters are still pending, so one
     * pending adapter that later loads can still produce onLoad.
     */
    private synchronized void notifyAdvertFailure(int code, String message) {
        if (mLoadTimes <= 0) {
            return;
        }
        if (!LoadingList.isEmpty()) {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null) {
            mAdLoadListener.onNoAd(code, message);
        }
    }

    /**
     * Unlike the failure path this skips the pending-list check, so the first success answers the
     * load right away.
     */
    private synchronized void notifyAdvertLoaded() {
        if (mLoadTimes <= 0) {
            return;
        }
        mLoadTimes--;
        if (mAdLoadListener != null) {
            mAdLoadListener.onLoad();
        }
    }

    /**
     * Sorts the caller's array in place so binarySearch works on it. Calling with no arguments
     * gives an empty array, which leaves every platform enabled.
     */
    public FullScreenAd enableDebug(Platform... platforms) {
        Arrays.sort(platforms);
        mPlatforms = platforms;
        mDebugMode = true;
        return this;
    }

    public synchronized void load(final Activity context) {
        // Incremented first so that the 1001 failure below can be delivered: 0 becomes 1, then
        // notifyAdvertFailure drops it back to 0 and calls onNoAd, provided no adapters are
        // pending.
        mLoadTimes++;
        if (c1.a().e == null) {
            notifyAdvertFailure(1001, "SDK未初始化");
            return;
        }
        final g1.a_2 reur = d1.a(context);
        // Both outcomes go to CheckAdResult with reur.c as the parent time and reur.a as the
        // request ID. An error passes null, which ends in code 2001.
        g1 request = new g1(mPosID, reur, response -> CheckAdResult(context, reur.c, reur.a, response), error -> {
            CheckAdResult(context, reur.c, reur.a, null);
        });
        c1.a().c.a(request);
    }

    public FullScreenAd setAdLoadListener(AdLoadListener listener) {
        mAdLoadListener = listener;
        return this;
    }

    public FullScreenAd setAdViewListener(AdViewListener listener) {
        mAdViewListener = listener;
        return this;
    }

    public FullScreenAd setApplyingListener(ApplyingListener listener) {
        mApplyingListener = listener;
        return this;
    }

    public FullScreenAd setVideoPlayListener(VideoPlayListener listener) {
        mVideoPlayListener = listener;
        return this;
    }

    /**
     * Does not touch mLoadTimes; its onNoAd codes 1001, 2001 and 3001 are sent directly to the
     * load listener.
     */
    public synchronized void show(Activity context) {
        if (c1.a().e == null) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(1001, "SDK未初始化");
            }
            return;
        }
        if (Adverts == null || Adverts.isEmpty()) {
            if (mAdLoadListener != null) {
                mAdLoadListener.onNoAd(2001, "请load成功后再调用show");
            }
            return;
        }
        StringBuilder log = new StringBuilder();
        log.append("广告展示=>").append(mPosID);
        float cpm = 0F;
        o1 ad = null;
        com.quamenia.adapter.FullScreenAdapter adapter = null;
        for (o1 advert : Adverts) {
            Platform platform = Platform.fromName(advert.a);
            log.append("\n平台：").append(platform.getName()).append('\t');

            if (platform == Platform.UNKNOWN) {
                log.append("SDK不支持的平台类型-").append(advert.a);
                continue;
            }
            if (mDebugMode) {
                if (mPlatforms != null && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms, platform) < 0) {
                    log.append("调试模式临时关闭平台展示");
                    continue;
                }
            }

            c1 cache = c1.a();
            String key = advert.d.a + "_" + advert.d.b;
            com.quamenia.adapter.FullScreenAdapter ada;
            synchronized (cache) {
                ada = (com.quamenia.adapter.FullScreenAdapter) cache.h.get(key);
            }
            if (ada == null) {
                log.append("未调用加载");
                continue;
            }
            if (ada.isLoading()) {
                log.append("未加载完成");
                continue;
            }
            if (!ada.isValid()) {
                log.append("缓存已过期或广告不可用");
                continue;
            }
            log.append("eCPM=");
            float eCpm = ada.getEffectiveCPM();
            // Uses the adapter's live eCPM when it is positive, otherwise the entry's e. Example:
            // entries with e 10 (live 12.5) and e 30 (live 0) are priced 12.5 and 30, so the
            // second one wins.
            if (eCpm > 0F) {
                log.append(eCpm).append("(实时价)");
            } else {
                eCpm = advert.e;
                log.append(eCpm).append("(预设价)");
            }
            // keep the ready ad with the highest price
            if (adapter == null || cpm < eCpm) {
                // The null check takes the first ready adapter whatever its price. After that, the
                // strict comparison replaces the choice only when a later price is higher.
                ad = advert;
                cpm = eCpm;
                adapter = ada;
            }
        }

        log.append('\n');
        log.append("竞价结果：");
        if (ad == null) {
            log.append("无可用广告，展示失败");
        } else {
            log.append(ad.a).append('-').append(ad.d.b);
        }
        if (mDebugMode) {
            Log.d(TAG, log.toString());
        }

        if (adapter != null) {
            // The slot is cleared before showing, so a later show cannot pick this ad again and
            // the next load builds a new adapter. The handler is set again so events from this
            // display reach this instance.
            c1 cache = c1.a();
            String key = ad.d.a + "_" + ad.d.b;
            synchronized (cache) {
                cache.h.put(key, null);
            }
            adapter.setEventHandler(mHandler);
            adapter.showAd(context);
        } else if (mAdLoadListener != null) {
            // Sent when no entry has an adapter that is present, finished loading and valid.
            mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
        }
    }
}
