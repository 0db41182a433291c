/*
 * Runs one interstitial ad slot from request through parallel loading across adapters, price-based
 * selection and event relay. load sends a request, and its response or error reaches
 * CheckAdResult. CheckAdResult sorts the returned entries and reuses valid adapters held in the
 * shared map on c1.a(). Otherwise it builds new adapters by reflection from the Adapters table and
 * starts their loads. Adapters report back through mHandler on the main looper, which tracks
 * pending loads in LoadingList, passes events to c1.a(...) and forwards them to the listeners.
 * show must follow a successful load: it picks the ready adapter with the highest eCPM, removes it
 * from the shared map and displays it.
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
import com.quamenia.adapter.bd.InterstitialAdapter;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;
import com.quamenia.listener.ApplyingListener;
import com.quamenia.listener.VideoPlayListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InterstitialAd {
  private static final String TAG = InterstitialAd.class.getSimpleName();
  private final String mPosID;
  /**
   * Entries from the last non-empty response, sorted ascending by e; show walks the same list, so
   * it stays null until a load gets a non-empty response.
   */
  private List<o1> Adverts;
  /**
   * Number of load calls not yet answered with onLoad or onNoAd from the notify methods; each
   * returns early at zero and decrements otherwise. Example: two load calls raise it to 2,
   * allowing two such callbacks.
   */
  private int mLoadTimes;
  private AdLoadListener mAdLoadListener;
  private AdViewListener mAdViewListener;
  private ApplyingListener mApplyingListener;
  private VideoPlayListener mVideoPlayListener;

  public InterstitialAd(String posID) {
    mPosID = posID;
  }

  /**
   * 判断广告加载结果 并加载广告
   */
  private synchronized void CheckAdResult(
    Activity activity,
    long parentTime,
    String parentRequestID,
    List<o1> adverts) {
    // A request error also arrives here as null, so errors and empty responses both report 2001.
    if (adverts == null || adverts.isEmpty()) {
      notifyAdvertFailure(2001,
        "广告位错误");
      return;
    }
    Adverts = adverts;
    // Sorting only orders the loop and logs; show selects by price, and because its comparison is
    // strict, ties keep the entry with the lower e.
    Collections.sort(Adverts, (ad1, ad2) -> Integer.compare(ad1.e, ad2.e));
    StringBuilder logs = new StringBuilder("广告加载=>").append(mPosID);
    int success = 0, called = 0;
    for (o1 advert : Adverts) {
      Platform platform = Platform.fromName(advert.a);
      logs.append("\n平台：")
        .append(platform.getName())
        .append('\t');
      if (platform == Platform.UNKNOWN) {
        logs.append("SDK不支持的平台类型-")
          .append(advert.a);
        continue;
      }
      // With debug on and a non-empty filter, platforms missing from mPlatforms are skipped;
      // binarySearch relies on the sort done in enableDebug.
      if (mDebugMode && null != mPlatforms && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms,
        platform) < 0) {
        logs.append("调试模式临时关闭平台展示");
        continue;
      }
      Class<? extends com.quamenia.adapter.InterstitialAdapter> adapterClass = Adapters.get(platform);
      if (adapterClass == null) {
        logs.append("未注册广告加载类");
        continue;
      }
      // The key joins d.a and d.b with an underscore; the handler and show rebuild it the same
      // way, so all three must match to reach the same adapter.
      String cacheKey = advert.d.a + "_" + advert.d.b;
      c1 manager = c1.a();
      com.quamenia.adapter.InterstitialAdapter cacheAd;
      // Every read and write of the shared map i here, in the handler and in show is synchronized
      // on the object returned by c1.a().
      synchronized (manager) {
        cacheAd = manager.i.get(cacheKey);
      }
      // A valid cached adapter counts as an immediate success without reloading. One still loading
      // is skipped and not counted, and its outcome arrives later through the handler. Any other
      // cached adapter is cleared and loaded again.
      if (cacheAd != null) {
        if (cacheAd.isValid()) {
          //缓存可用
          logs.append("eCPM=")
            .append(cacheAd.getEffectiveCPM());
          success++;
          continue;
        } else if (cacheAd.isLoading()) {
          //正在加载中，忽略
          continue;
        }
        //广告已过期，清理缓存
        synchronized (manager) {
          manager.i.put(cacheKey, null);
        }
      }
      // Each adapter class needs a public constructor taking a String, which receives d.b; the
      // adapter is entered into LoadingList and the shared map before loadAd so the handler can
      // remove it when it reports back.
      try {
        com.quamenia.adapter.InterstitialAdapter adapter = adapterClass
          .getConstructor(String.class)
          .newInstance(advert.d.b);
        adapter.setAdInfo(parentTime, parentRequestID, advert);
        LoadingList.put(adapter, advert);
        synchronized (manager) {
          manager.i.put(cacheKey, adapter);
        }
        //没有初始化过才进行初始化
        if (!c1.a().a(platform)) {
          adapter.init(
            c1.a().b, advert.d.a);
        }
        // The handler is attached before loadAd so that load results reach mHandler.
        adapter.setEventHandler(mHandler);
        //正式调用广告加载
        adapter.loadAd(activity);
        logs.append("调用成功");
        called++;
      } catch (Exception e) {
        // Removal goes through the values view because the adapter reference may never have been
        // created; it drops one mapping whose value equals advert.
        LoadingList.values().remove(advert);
        synchronized (manager) {
          manager.i.put(cacheKey, null);
        }
        logs.append("调用失败-")
          .append(adapterClass)
          .append('-')
          .append(e);
      }
    }
    if (mDebugMode) {
      Log.d(TAG, logs.toString());
    }
    // A cached hit fires onLoad at once; if nothing was cached or started, failure goes out now;
    // otherwise the outcome waits for the handler. Example: after one load, one valid cache and
    // two started loads give success=1, so onLoad fires here and the later results find mLoadTimes
    // at 0.
    if (success > 0) {
      notifyAdvertLoaded();
    } else if (called <= 0) {
      notifyAdvertFailure(2002,
        "无可加载的广告");
    }
  }

  /**
   * JM and UNKNOWN have no entry, so entries for them are logged as unregistered and skipped.
   */
  private static final Map<Platform, Class<? extends com.quamenia.adapter.InterstitialAdapter>> Adapters;

  static {
    Adapters = new HashMap<>();
    Adapters.put(Platform.BD, InterstitialAdapter.class);
    Adapters.put(Platform.KS, com.quamenia.adapter.ks.InterstitialAdapter.class);
    Adapters.put(Platform.CSJ, com.quamenia.adapter.csj.InterstitialAdapter.class);
    Adapters.put(Platform.YLH, com.quamenia.adapter.ylh.InterstitialAdapter.class);
    Adapters.put(Platform.ZX, com.quamenia.adapter.zx.InterstitialAdapter.class);
  }

  /**
   * Collects per-adapter outcomes across handler messages and is printed by logResult once
   * LoadingList empties; the shown code only appends to it, so the header is written once and
   * later rounds add below it.
   */
  private final StringBuilder LoadingResult = new StringBuilder();
  /**
   * Adapters whose load was started and has not yet reported; its emptiness gates both logResult
   * and notifyAdvertFailure.
   */
  private final HashMap<com.quamenia.adapter.InterstitialAdapter, o1> LoadingList = new HashMap<>();

  /**
   * 查看加载结果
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
   * Failure is reported only when nothing is still loading, so one adapter failing while others
   * load stays silent. Example: three started, two fail, then one loads, and onLoad fires; if the
   * load came first, the later failures find the count at 0.
   */
  private synchronized void notifyAdvertFailure(int code, String msg) {
    if (mLoadTimes <= 0) {
      return;
    }
    if (!LoadingList.isEmpty()) {
      return;
    }
    mLoadTimes -= 1;
    if (mAdLoadListener != null) {
      mAdLoadListener.onNoAd(code, msg);
    }
  }

  /**
   * Success does not wait for other pending adapters; the first loaded or cached adapter consumes
   * the count.
   */
  private synchronized void notifyAdvertLoaded() {
    if (mLoadTimes <= 0) {
      return;
    }
    mLoadTimes -= 1;
    if (mAdLoadListener != null) {
      mAdLoadListener.onLoad();
    }
  }

  /*
   * 广告回调接口，内部使用
   * */
  private final Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      // Each message carries an Object[] with the event type first, the adapter second and, for
      // AD_FAILED, any further error details, which are joined with '-'.
      Object[] params = (Object[]) msg.obj;
      AdEventType type = (AdEventType) params[0];
      com.quamenia.adapter.InterstitialAdapter adapter = (com.quamenia.adapter.InterstitialAdapter) params[1];
      // Every event type removes the adapter, including show or click events for adapters no
      // longer pending, where the removal does nothing.
      LoadingList.remove(adapter);
      o1 advInfo = adapter.getAdInfo();
      Platform platform = Platform.fromName(advInfo.a);
      if (mDebugMode) {
        Log.d(TAG, adapter.getClass()
          .getName() + "=>" + type);
      }
      if (LoadingResult.length() == 0) {
        LoadingResult.append("缓存完毕=>")
          .append(mPosID);
      }
      switch (type) {
        case AD_LOADED: {
          LoadingResult.append("\n平台：")
            .append(platform.getName())
            .append("\teCPM=")
            .append(adapter.getEffectiveCPM());
          // Each tracked event passes the slot ID, the parent request ID, b and c from the entry,
          // the adapter's request ID, an event kind from j1.a_2, the parent time, the count 1 and
          // the eCPM to c1.a.
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.FILL,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          logResult();
          notifyAdvertLoaded();
          break;
        }
        case AD_FAILED: {
          LoadingResult.append("\n平台：")
            .append(platform.getName())
            .append('\t');
          for (int i = 2; i < params.length; i++) {
            if (i > 2) {
              LoadingResult.append('-');
            }
            LoadingResult.append(params[i]);
          }
          // Clearing the failed adapter makes show report it as not loaded, and the next load
          // builds a new one.
          c1 manager = c1.a();
          String cacheKey = advInfo.d.a + "_" + advInfo.d.b;
          synchronized (manager) {
            manager.i.put(cacheKey, null);
          }
          logResult();
          notifyAdvertFailure(2003,
            "所有平台加载失败");
          break;
        }
        // Resource errors, rewards and download pauses only reach listeners; nothing is passed to
        // c1.a for them.
        case AD_RESOURCE_ERROR: {
          if (mAdViewListener != null) {
            mAdViewListener.onResourceError();
          }
          break;
        }
        case AD_SHOW: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.IMP,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mAdViewListener != null) {
            mAdViewListener.onShow();
          }
          break;
        }
        case AD_CLICK: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.CLK,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mAdViewListener != null) {
            mAdViewListener.onClick();
          }
          break;
        }
        case AD_REWARD: {
          if (mAdViewListener != null) {
            mAdViewListener.onReward();
          }
          break;
        }
        case AD_CLOSE: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.END,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mAdViewListener != null) {
            mAdViewListener.onClose();
          }
          break;
        }
        case PLAY_START: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.VIDEOSTART,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mVideoPlayListener != null) {
            mVideoPlayListener.onPlayStart();
          }
          break;
        }
        case PLAY_FINISH: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.VIDEOEND,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mVideoPlayListener != null) {
            mVideoPlayListener.onPlayFinish();
          }
          break;
        }
        case PLAY_SKIP: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.SKIP,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mVideoPlayListener != null) {
            mVideoPlayListener.onPlaySkip();
          }
          break;
        }
        case DOWNLOAD_START: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.DOWNSTART,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mApplyingListener != null) {
            mApplyingListener.onDownloadStart();
          }
          break;
        }
        case DOWNLOAD_FINISH: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.DOWNEND,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mApplyingListener != null) {
            mApplyingListener.onDownloadFinish();
          }
          break;
        }
        case DOWNLOAD_PAUSE: {
          if (mApplyingListener != null) {
            mApplyingListener.onDownloadPause();
          }
          break;
        }
        case INSTALL_START: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.INSTSTART,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mApplyingListener != null) {
            mApplyingListener.onInstallStart();
          }
          break;
        }
        case INSTALL_FINISH: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.INSTEND,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mApplyingListener != null) {
            mApplyingListener.onInstallFinish();
          }
          break;
        }
        case APP_ACTIVATION: {
          c1.a(
            mPosID,
            adapter.getParentRequestID(),
            advInfo.b,
            advInfo.c,
            adapter.getRequestID(),
            j1.a_2.INSTOPEN,
            adapter.getParentTime(),
            1,
            adapter.getEffectiveCPM());
          if (mApplyingListener != null) {
            mApplyingListener.onAppActivation();
          }
          break;
        }
      }
    }
  };

  /**
   * 加载广告
   */
  public synchronized void load(Activity activity) {
    // The count rises before the initialization check so that the 1001 failure can be delivered;
    // that failure stays silent while other adapters are still pending.
    mLoadTimes += 1;
    if (c1.a().e == null) {
      notifyAdvertFailure(1001,
        "SDK未初始化");
      return;
    }
    g1.a_2 requestInfo = d1.a(activity);
    c1 manager = c1.a();
    // Success and error both go to CheckAdResult with requestInfo.c as parent time and
    // requestInfo.a as parent request ID; the error path passes null.
    g1 request = new g1(mPosID, requestInfo, response -> CheckAdResult(activity,
      requestInfo.c,
      requestInfo.a,
      response), error -> CheckAdResult(activity,
      requestInfo.c,
      requestInfo.a,
      null));
    manager.c.a(request);
  }

  /**
   * 查询调试信息，查看广告加载情况
   */
  private boolean mDebugMode;
  /**
   * Sorted in place by enableDebug; null or empty means no platform filter while debugging.
   */
  private Platform[] mPlatforms;

  /**
   * Sorting the caller's array by ordinal lets CheckAdResult and show use binarySearch; calling
   * with no arguments turns on logging without filtering.
   */
  public InterstitialAd enableDebug(Platform... platforms) {
    Arrays.sort(platforms);
    mPlatforms = platforms;
    mDebugMode = true;
    return this;
  }

  /**
   * 监听广告加载成功或失败
   */
  public InterstitialAd setAdLoadListener(AdLoadListener listener) {
    mAdLoadListener = listener;
    return this;
  }

  /**
   * 监听广告展示，点击，关闭结果
   */
  public InterstitialAd setAdViewListener(AdViewListener listener) {
    mAdViewListener = listener;
    return this;
  }

  /**
   * 监听广告下载或安装情况
   */
  public InterstitialAd setApplyingListener(ApplyingListener listener) {
    mApplyingListener = listener;
    return this;
  }

  /**
   * 监听视频广告开始，跳过，完成结果
   */
  public InterstitialAd setVideoPlayListener(VideoPlayListener listener) {
    mVideoPlayListener = listener;
    return this;
  }

  /**
   * 展示广告
   */
  public synchronized void show(Activity activity) {
    // show reports failures straight to the listener without touching mLoadTimes or LoadingList.
    if (c1.a().e == null) {
      //没有初始化
      if (mAdLoadListener != null) {
        mAdLoadListener.onNoAd(
          1001,
          "SDK未初始化");
      }
      return;
    }
    if (Adverts == null || Adverts.isEmpty()) {
      //没有加载广告
      if (mAdLoadListener != null) {
        mAdLoadListener.onNoAd(
          2001,
          "请load成功后再调用show");
      }
      return;
    }
    StringBuilder logs = new StringBuilder("广告展示=>").append(mPosID);
    float maxCPM = 0;
    o1 targetAdvert = null;
    com.quamenia.adapter.InterstitialAdapter targetAdapter = null;
    for (o1 advert : Adverts) {
      Platform platform = Platform.fromName(advert.a);
      logs.append("\n平台：")
        .append(platform.getName())
        .append('\t');
      if (platform == Platform.UNKNOWN) {
        logs.append("SDK不支持的平台类型-")
          .append(advert.a);
        continue;
      }
      if (mDebugMode && null != mPlatforms && mPlatforms.length > 0 && Arrays.binarySearch(mPlatforms,
        platform) < 0) {
        logs.append("调试模式临时关闭平台展示");
        continue;
      }
      String cacheKey = advert.d.a + "_" + advert.d.b;
      c1 manager = c1.a();
      com.quamenia.adapter.InterstitialAdapter cacheAd;
      synchronized (manager) {
        cacheAd = manager.i.get(cacheKey);
      }
      if (cacheAd == null) {
        //缓存被使用
        logs.append("未调用加载");
        continue;
      } else if (cacheAd.isLoading()) {
        //加载未完成
        logs.append("未加载完成");
        continue;
      } else if (!cacheAd.isValid()) {
        //过期缓存
        logs.append("缓存已过期或广告不可用");
        continue;
      }
      logs.append("eCPM=");
      float cpm = cacheAd.getEffectiveCPM();
      // A real-time eCPM above zero is used, otherwise the preset e. Example: one adapter
      // reporting 0 with preset 30 and another reporting 25 compare as 30 and 25, so the first
      // wins.
      if (cpm > 0) {
        logs.append(cpm)
          .append("(实时价)");
      } else {
        //广告没有返回实时ecpm，使用预设ecpm参与竞价
        cpm = advert.e;
        logs.append(cpm)
          .append("(预设价)");
      }
      if (targetAdapter == null || maxCPM < cpm) {
        maxCPM = cpm;
        targetAdapter = cacheAd;
        targetAdvert = advert;
      }
    }
    logs.append('\n');
    logs.append("竞价结果：");
    if (targetAdvert == null) {
      logs.append("无可用广告，展示失败");
    } else {
      logs.append(targetAdvert.a);
      logs.append('-');
      logs.append(targetAdvert.d.b);
    }
    if (mDebugMode) {
      Log.d(TAG, logs.toString());
    }
    // Removing the winner from the shared map before showing keeps it from being picked again, and
    // the next load builds a new one; the handler is reattached so display events come to this
    // instance.
    if (targetAdapter != null) {
      c1 manager = c1.a();
      String cacheKey = targetAdvert.d.a + "_" + targetAdvert.d.b;
      synchronized (manager) {
        manager.i.put(cacheKey, null);
      }
      targetAdapter.setEventHandler(mHandler);
      targetAdapter.showAd(activity);
    } else if (mAdLoadListener != null) {
      mAdLoadListener.onNoAd(3001,
        "调用错误，请在广告加载成功后再调用展示");
    }
  }
}
