/*
 * Loads rewarded video ads for one placement ID from several ad platforms and shows the
 * best-priced one. load() queues an AdRequest with AdManager; its response or error goes to
 * CheckAdResult. CheckAdResult reuses cached platform adapters or builds new ones by reflection
 * and starts their loads. Each adapter posts events to mHandler on the main looper, which reports
 * tracking events, forwards them to the listeners and resolves a pending load. Adapters are shared
 * through AdManager.adapterCache, keyed "appId_placementId" and guarded by locking on the manager;
 * show() picks the cached adapter with the highest eCPM, removes it from the cache and shows it.
 */
package com.quamenia.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quamenia.ad.AdManager;
import com.quamenia.ad.AdRequest;
import com.quamenia.ad.AdRequestHelper;
import com.quamenia.ad.AdTracker;
import com.quamenia.ad.AdvertInfo;
import com.quamenia.adapter.RewardVideoAdapter;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.VideoPlayListener;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RewardVideoAd {
  private static final String TAG = RewardVideoAd.class.getSimpleName();
  /**
   * Maps each supported platform to its adapter class; CheckAdResult creates instances through a
   * public constructor taking the placement ID, and a platform with no entry is logged and
   * skipped.
   */
  private static final Map<Platform, Class<? extends RewardVideoAdapter>> Adapters = new HashMap<>();

  static {
    Adapters.put(Platform.BD, com.quamenia.adapter.bd.RewardVideoAdapter.class);
    Adapters.put(Platform.KS, com.quamenia.adapter.ks.RewardVideoAdapter.class);
    Adapters.put(Platform.CSJ, com.quamenia.adapter.csj.RewardVideoAdapter.class);
    Adapters.put(Platform.YLH, com.quamenia.adapter.ylh.RewardVideoAdapter.class);
  }

  /**
   * Debug summary built up by mHandler across load events; the header is added only while it is
   * empty.
   */
  private final StringBuilder LoadingResult = new StringBuilder();
  /**
   * Adapters started by CheckAdResult that have not yet posted an event; logResult and
   * notifyAdvertFailure wait until it is empty.
   */
  private final HashMap<RewardVideoAdapter, AdvertInfo> LoadingList = new HashMap<>();
  // Adapter events: args[0] is the event type, args[1] the adapter, the rest are failure details
  private final Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      Object[] args = (Object[]) msg.obj;
      AdEventType eventType = (AdEventType) args[0];
      RewardVideoAdapter adapter = (RewardVideoAdapter) args[1];
      // Any event removes its adapter, so the first one, loaded or failed, ends that adapter's
      // load tracking; later events such as show or click find nothing to remove.
      LoadingList.remove(adapter);

      AdvertInfo adInfo = adapter.getAdInfo();
      Platform platform = Platform.fromName(adInfo.platformName);
      if (mDebugMode) {
        Log.d(TAG, adapter.getClass().getName() + "=>" + eventType);
      }

      int i;
      if (LoadingResult.length() == 0) {
        LoadingResult.append("缓存完毕=>").append(mPosID);
      }

      switch (eventType) {
        case AD_LOADED:
          LoadingResult.append("\n平台：").append(platform.getName()).append("\teCPM=").append(adapter.getEffectiveCPM());
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.FILL, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          logResult();
          notifyAdvertLoaded();
          break;
        case AD_FAILED:
          LoadingResult.append("\n平台：").append(platform.getName()).append('\t');
          // Failure details from index 2 on are joined with '-', so args {AD_FAILED, adapter,
          // 40020, "no fill"} append "40020-no fill".
          for (i = 2; i < args.length; i++) {
            if (i > 2) LoadingResult.append('-');
            LoadingResult.append(args[i]);
          }

          AdManager manager = AdManager.getInstance();
          // A failed adapter is dropped from the shared cache so the next load creates a new one
          // instead of reusing it.
          String cacheKey = adInfo.slot.appId + "_" + adInfo.slot.placementId;
          synchronized (manager) {
            manager.adapterCache.put(cacheKey, null);
          }
          logResult();
          // Fires only once no tracked adapter is still pending. With one load() and adapters A
          // and B, A failing first gives no callback and B loading then gives onLoad; if A loads
          // first, onLoad uses up the pending load and B's later failure is ignored.
          notifyAdvertFailure(2003, "所有平台加载失败");
          break;
        case AD_SHOW:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.IMP, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mAdViewListener != null) mAdViewListener.onShow();
          break;
        case AD_CLOSE:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.END, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mAdViewListener != null) mAdViewListener.onClose();
          break;
        case AD_CLICK:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.CLK, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mAdViewListener != null) mAdViewListener.onClick();
          break;
        // Reward and resource errors are only forwarded to the listener, with no tracking report.
        case AD_REWARD:
          if (mAdViewListener != null) mAdViewListener.onReward();
          break;
        case AD_RESOURCE_ERROR:
          if (mAdViewListener != null) mAdViewListener.onResourceError();
          break;
        case DOWNLOAD_START:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.DOWNSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mApplyingListener != null) mApplyingListener.onDownloadStart();
          break;
        case DOWNLOAD_PAUSE:
          if (mApplyingListener != null) mApplyingListener.onDownloadPause();
          break;
        case DOWNLOAD_FINISH:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.DOWNEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mApplyingListener != null) mApplyingListener.onDownloadFinish();
          break;
        case INSTALL_START:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.INSTSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mApplyingListener != null) mApplyingListener.onInstallStart();
          break;
        case INSTALL_FINISH:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.INSTEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mApplyingListener != null) mApplyingListener.onInstallFinish();
          break;
        case APP_ACTIVATION:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.INSTOPEN, adapter.getParentTime(), 1, adapter.getEffectiveCPM());
          if (mApplyingListener != null) mApplyingListener.onAppActivation();
          break;
        case PLAY_START:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.VIDEOSTART, adapter.getParentTime(), 1, adapter.getEffectiveCPM());

          if (mVideoPlayListener != null) mVideoPlayListener.onPlayStart();
          break;
        case PLAY_SKIP:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.SKIP, adapter.getParentTime(), 1, adapter.getEffectiveCPM());

          if (mVideoPlayListener != null) mVideoPlayListener.onPlaySkip();
          break;
        case PLAY_FINISH:
          AdManager.report(mPosID, adapter.getParentRequestID(), adInfo.adId, adInfo.adType, adapter.getRequestID(),
              AdTracker.Event.VIDEOEND, adapter.getParentTime(), 1, adapter.getEffectiveCPM());

          if (mVideoPlayListener != null) mVideoPlayListener.onPlayFinish();
        // PLAY_FINISH runs on into default, which only breaks.
        default:
          break;
      }
    }
  };

  private final String mPosID;
  /**
   * Number of load() calls still waiting for onLoad or onNoAd; each notify method uses up one and
   * does nothing at zero.
   */
  private int mLoadTimes;
  private boolean mDebugMode;
  /**
   * Platforms allowed in debug mode, kept sorted by enableDebug because the filters look them up
   * with Arrays.binarySearch.
   */
  private Platform[] mPlatforms;
  /**
   * Last non-empty response list, sorted by preset CPM; show() picks from it, so show before a
   * successful response reports 2001.
   */
  private List<AdvertInfo> Adverts;

  private AdLoadListener mAdLoadListener;
  private AdViewListener mAdViewListener;
  private ApplyingListener mApplyingListener;
  private VideoPlayListener mVideoPlayListener;

  public RewardVideoAd(String posID) {
    mPosID = posID;
  }

  /**
   * Runs for both the response and the error path; the error path passes null, which ends in
   * failure 2001.
   */
  private synchronized void CheckAdResult(Context context, long requestTime, String requestID, List<AdvertInfo> Adverts) {
    if (Adverts == null || Adverts.isEmpty()) {
      notifyAdvertFailure(2001, "广告位错误");
      return;
    }

    this.Adverts = Adverts;
    // Ascending preset CPM sets the order of start calls and log lines, and in show() it decides
    // ties.
    Collections.sort(Adverts, (o1, o2) -> Integer.compare(o1.presetCpm, o2.presetCpm));

    StringBuilder sb = new StringBuilder("广告加载=>").append(mPosID);
    int ready = 0;
    int loading = 0;
    for (AdvertInfo adInfo : Adverts) {
      Platform platform = Platform.fromName(adInfo.platformName);
      sb.append("\n平台：").append(platform.getName()).append('\t');
      if (platform == Platform.UNKNOWN) {
        sb.append("SDK不支持的平台类型-").append(adInfo.platformName);
        continue;
      }

      // In debug mode with a non-empty platform list, any platform not in the list is skipped in
      // both loading and showing.
      if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
        if (Arrays.binarySearch(mPlatforms, platform) < 0) {
          sb.append("调试模式临时关闭平台展示");
          continue;
        }
      }

      Class<? extends RewardVideoAdapter> cls = Adapters.get(platform);
      if (cls == null) {
        sb.append("未注册广告加载类");
        continue;
      }

      AdManager manager = AdManager.getInstance();
      String cacheKey = adInfo.slot.appId + "_" + adInfo.slot.placementId;
      RewardVideoAdapter adapter;
      synchronized (manager) {
        adapter = manager.adapterCache.get(cacheKey);
      }

      // A cached adapter that is still valid counts as ready with no new load; one still loading
      // is skipped without counting. Any other cached adapter is stale, so its slot is cleared and
      // a new one is built.
      if (adapter != null) {
        if (adapter.isValid()) {
          ready++;
          sb.append("eCPM=").append(adapter.getEffectiveCPM());
          continue;
        } else if (adapter.isLoading()) {
          continue;
        } else {
          manager = AdManager.getInstance();
          synchronized (manager) {
            manager.adapterCache.put(cacheKey, null);
          }
        }
      }

      try {
        Constructor<? extends RewardVideoAdapter> constructor;
        // Every registered adapter class must have a public constructor taking the placement ID.
        // Any reflection or load failure lands in the catch, which stops tracking and caching the
        // adapter and logs it.
        constructor = cls.getConstructor(String.class);
        adapter = constructor.newInstance(adInfo.slot.placementId);
        adapter.setAdInfo(requestTime, requestID, adInfo);
        // Tracked and cached before loadAd, so its events are matched in LoadingList and another
        // load finds it loading instead of starting a second one.
        LoadingList.put(adapter, adInfo);

        manager = AdManager.getInstance();
        synchronized (manager) {
          manager.adapterCache.put(cacheKey, adapter);
        }

        // Platform init runs with the application context only while AdManager reports that
        // platform not ready.
        if (!AdManager.getInstance().isPlatformReady(platform)) {
          AdManager obj = AdManager.getInstance();
          adapter.init(obj.appContext, adInfo.slot.appId);
        }
        // The handler must be set before loadAd so load events reach mHandler.
        adapter.setEventHandler(mHandler);
        adapter.loadAd(context);
        loading++;
        sb.append("调用成功");
      } catch (Exception e) {
        // The slot is cleared only if it still holds this adapter; when the constructor itself
        // failed, adapter still holds the earlier cache value and is left alone.
        LoadingList.remove(adapter);
        synchronized (manager) {
          if (manager.adapterCache.get(cacheKey) == adapter) {
            manager.adapterCache.put(cacheKey, null);
          }
        }
        sb.append("调用失败-").append(cls).append('-').append(e);
      }
    }

    if (mDebugMode) {
      Log.d(TAG, sb.toString());
    }

    // Any ready cached adapter gives onLoad at once even while others are still loading; their
    // later AD_LOADED events then find no pending load and notify nothing. If nothing is ready or
    // started, 2002 is sent, but only when no adapter of this instance is pending.
    if (ready > 0) {
      notifyAdvertLoaded();
    } else if (loading <= 0) {
      notifyAdvertFailure(2002, "无可加载的广告");
    }
  }

  /**
   * Logs the summary only in debug mode and only after every tracked adapter has answered.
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
   * Codes used here: 1001 SDK not set up, 2001 no or bad response, 2002 nothing loadable, 2003
   * every platform failed.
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
   * Unlike failure, success does not wait for pending adapters; the first loaded or ready adapter
   * answers the load.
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
   * Sorts the caller's array in place and keeps it for the binarySearch filters; an empty array
   * turns on logging without filtering.
   */
  public RewardVideoAd enableDebug(Platform... platform) {
    Arrays.sort(platform);
    mPlatforms = platform;
    mDebugMode = true;
    return this;
  }

  public synchronized void load(final Context context) {
    // Counted before the config check so the 1001 failure has a pending load to use up and reaches
    // the listener.
    mLoadTimes++;
    if (AdManager.getInstance().config == null) {
      notifyAdvertFailure(1001, "SDK未初始化");
      return;
    }

    AdRequest.Params params = AdRequestHelper.createParams(context);
    AdManager manager = AdManager.getInstance();
    // The request is asynchronous; both of its callbacks go through CheckAdResult.
    manager.requestManager.add(new AdRequest(mPosID, params,
        response -> CheckAdResult(context, params.requestTime, params.requestId, response),
        error -> CheckAdResult(context, params.requestTime, params.requestId, null)
    ));
  }

  public RewardVideoAd setAdLoadListener(AdLoadListener listener) {
    mAdLoadListener = listener;
    return this;
  }

  public RewardVideoAd setAdViewListener(AdViewListener listener) {
    mAdViewListener = listener;
    return this;
  }

  public RewardVideoAd setApplyingListener(ApplyingListener listener) {
    mApplyingListener = listener;
    return this;
  }

  public RewardVideoAd setVideoPlayListener(VideoPlayListener listener) {
    mVideoPlayListener = listener;
    return this;
  }

  /**
   * Reports 1001 or 2001 straight to the listener, since no load is pending to use up.
   */
  public synchronized void show(Activity activity) {
    if (AdManager.getInstance().config == null) {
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

    StringBuilder sb = new StringBuilder("广告展示=>").append(mPosID);
    float bestCpm = 0;
    AdvertInfo Advert = null;
    RewardVideoAdapter Adapter = null;
    // Only cached adapters that have finished loading and are still valid take part in the pick.
    for (AdvertInfo adInfo : Adverts) {
      Platform platform = Platform.fromName(adInfo.platformName);
      sb.append("\n平台：").append(platform.getName()).append('\t');
      if (platform == Platform.UNKNOWN) {
        sb.append("SDK不支持的平台类型-").append(adInfo.platformName);
        continue;
      }

      if (mDebugMode && mPlatforms != null && mPlatforms.length > 0) {
        if (Arrays.binarySearch(mPlatforms, platform) < 0) {
          sb.append("调试模式临时关闭平台展示");
          continue;
        }
      }

      AdManager manager = AdManager.getInstance();
      String cacheKey = adInfo.slot.appId + "_" + adInfo.slot.placementId;
      RewardVideoAdapter adapter;
      synchronized (manager) {
        adapter = manager.adapterCache.get(cacheKey);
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
      float effectiveCPM = adapter.getEffectiveCPM();
      // A real-time eCPM above zero is used, otherwise the preset CPM; for example, A with
      // real-time 12.5 beats B with no real-time price and preset 10.
      if (effectiveCPM > 0) {
        sb.append(effectiveCPM).append("(实时价)");
      } else {
        effectiveCPM = adInfo.presetCpm;
        sb.append(effectiveCPM).append("(预设价)");
      }

      // The strict comparison keeps the first of equal prices, which is the one earliest in
      // ascending preset order.
      if (Adapter == null || bestCpm < effectiveCPM) {
        bestCpm = effectiveCPM;
        Advert = adInfo;
        Adapter = adapter;
      }
    }

    sb.append('\n').append("竞价结果：");
    if (Advert == null) {
      sb.append("无可用广告，展示失败");
    } else {
      sb.append(Advert.platformName).append('-').append(Advert.slot.placementId);
    }

    if (mDebugMode) {
      Log.d(TAG, sb.toString());
    }

    // The winner is removed from the shared cache before showing so no later load or show reuses
    // it.
    if (Adapter != null) {
      AdManager manager = AdManager.getInstance();
      String cacheKey = Advert.slot.appId + "_" + Advert.slot.placementId;
      synchronized (manager) {
        manager.adapterCache.put(cacheKey, null);
      }

      // The cache is shared across instances, so the handler is set again to route show, click and
      // reward events to this instance's listeners whoever loaded it.
      Adapter.setEventHandler(mHandler);
      Adapter.showAd(activity);
    } else {
      // Reached when no platform had a finished, valid adapter.
      if (mAdLoadListener != null) {
        mAdLoadListener.onNoAd(3001, "调用错误，请在广告加载成功后再调用展示");
      }
    }
  }
}
