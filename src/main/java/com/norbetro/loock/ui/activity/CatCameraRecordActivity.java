/*
 * Plays one camera recording from cloud storage and shows the other recordings of the same day in
 * a horizontal strip, where the user can pick, download, share, delete or add a name to a clip.
 * onCreate reads the intent, builds the views and starts a background HandlerThread. Play requests
 * go to EventHandler on that thread, and player callbacks and timers post to mUIHandler, which
 * updates the seek bars, times and icons on the main thread. Download progress is kept in
 * CloudVideoDao through the is_read code and byte count of mVideoInfo, and initView and the
 * strip's item click rebuild the download widgets from that record. onPause saves the position,
 * onResume restarts the stream, and onPrepared seeks back to the saved position, so these share
 * mPlayerStatus, mLastPos and mResumeOnReturn.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.cyberplayer.core.BVideoView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.CatCameraTodayAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomBezierView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.LooperLoadingView;
import com.norbetro.loock.customview.UltimateBar;
import com.norbetro.loock.event.ReleaseBVideoEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CalendarDate;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.utils.AnimUtil;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DensityUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.ScreenUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.utils.Util;
import com.norbetro.loock.utils.WXShareUtil;
import com.norbetro.loock.utils.gestureUtils.FileUtils;
import com.norbetro.loock.view.CustomBVideoView;
import com.norbetro.loock.view.MyProgressBarView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.view.refreshlayout.HorizontalRefreshLayout;
import com.norbetro.loock.view.refreshlayout.RefreshCallBack;
import com.norbetro.loock.view.refreshlayout.refreshhead.LoadingRefreshHeader;
import com.norbetro.loock.view.swipeview.CustomRecycleView;
import com.norbetro.loock.view.swipeview.RecyclerViewNoBugLinearLayoutManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

import org.greenrobot.eventbus.EventBus;

/**
 * 云录像界面
 */

public class CatCameraRecordActivity extends BaseCustomBVideoActivity implements BVideoView.OnPreparedListener,
        BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener,
        BVideoView.OnCompletionWithParamListener, CustomBVideoView.CustomBVideoViewListener,
        SensorEventListener, RefreshCallBack {

    /**
     * Tag passed to newWakeLock in onCreate to name the wake lock that keeps the screen on during
     * playback.
     */
    private static final String POWER_LOCK = CatCameraRecordActivity.class.getSimpleName();
    public static final String TAG = CatCameraRecordActivity.class.getSimpleName();
    /**
     * Message codes for mUIHandler. Their values, 100 to 106, differ from the UI_EVENT codes that
     * handler also handles (16 to 19), so removeMessages for one code never cancels another kind
     * of message.
     */
    private static final int REFRESH_UI_DOWNLOAD = 0X0064;
    private static final int REFRESH_UI_FINISH_DOWNLOAD = 0X0065;
    private static final int REFRESH_UI_FAIL_DOWNLOAD = 0X0066;
    private static final int REFRESH_UI_PROGRESS_BAR = 0X0067;
    private static final int REFRESH_UI_PLAY_FINISH = 0X0068;
    private static final int REFRESH_UI_VIDEO_TIME = 0X0069;
    private static final int REFRESH_UI_VIDEO_TIME_END = 0X006a;


    /**
     * Banner shown while a download for sharing is being prepared. It is kept here so the download
     * callbacks can slide it away, and it is set back to null once hidden.
     */
    View buildingPile = null;
    /**
     * Set when the user switches orientation by hand. While it is true, onSensorChanged does not
     * rotate automatically; it is cleared once the device is held in the orientation the user
     * chose.
     */
    private boolean everHandClick = false;
    /**
     * Whether the full-screen top and bottom bars are shown. The tap handlers read it to decide
     * whether the next tap shows or hides them.
     */
    private boolean isBarShowing = false;
    private boolean isDelete = false;
    /**
     * Cleared when a download starts and set in its onSuccess. onFailure checks it, so a failure
     * reported after success does nothing.
     */
    private boolean mIsDownloadSucess = false;
    /**
     * 定义播放器的状态
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    /**
     * Starts true so the centre play button is not flashed before the first onPrepared. onPrepared
     * and buffering end clear it, and buffering start sets it again.
     */
    private boolean mIsBuffering = true;//视频是否在缓冲


    @BindView(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @BindView(R.id.rl_record_video_info)
    RelativeLayout rl_record_video_info;
    @BindView(R.id.iv_video_logo)
    ImageView iv_video_logo;
    @BindView(R.id.record_seekbar)
    SeekBar record_seekbar;
    @BindView(R.id.iv_record_audio)
    ImageView iv_record_audio;
    @BindView(R.id.iv_record_play_btn)
    ImageView iv_record_play_btn;
    @BindView(R.id.tv_record_played_time)
    TextView tv_record_played_time;
    @BindView(R.id.tv_record_total_time)
    TextView tv_record_total_time;
    @BindView(R.id.iv_share_btn)
    ImageView iv_share_btn;
    @BindView(R.id.rl_download_video)
    RelativeLayout rl_download_video;
    @BindView(R.id.rl_record_function_area)
    RelativeLayout rl_record_function_area;
    @BindView(R.id.fl_video_container)
    FrameLayout fl_video_container;
    @BindView(R.id.iv_record_half_screen)
    ImageView iv_record_half_screen;
    @BindView(R.id.iv_record_full_screen)
    ImageView iv_record_full_screen;
    @BindView(R.id.tv_kbps)
    TextView tv_kbps;
    @BindView(R.id.iv_video_back)
    ImageView iv_video_back;
    @BindView(R.id.rl_full_screen_control_bar)
    RelativeLayout rl_full_screen_control_bar;
    @BindView(R.id.iv_full_screen_audio)
    ImageView iv_full_screen_audio;
    @BindView(R.id.iv_full_screen_play_btn)
    ImageView iv_full_screen_play_btn;
    @BindView(R.id.tv_record_full_screen_played_time)
    TextView tv_record_full_screen_played_time;
    @BindView(R.id.record_full_screen_seekbar)
    SeekBar record_full_screen_seekbar;
    @BindView(R.id.tv_record_full_screen_total_time)
    TextView tv_record_full_screen_total_time;
    @BindView(R.id.rl_empty)
    RelativeLayout rl_empty;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_left)
    TextView tv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.iv_record_play_btn_inner)
    ImageView iv_record_play_btn_inner;
    @BindView(R.id.tv_video_title)
    TextView tv_video_title;
    @BindView(R.id.tv_backup_prompt)
    TextView tv_backup_prompt;
    @BindView(R.id.btn_remark)
    Button btn_remark;
    @BindView(R.id.customrecyclerView)
    CustomRecycleView customrecyclerView;
    @BindView(R.id.refresh)
    HorizontalRefreshLayout refreshLayout;
    @BindView(R.id.civ_member_portrait)
    CircleImageView civ_member_portrait;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.pb)
    MyProgressBarView myProgressBar;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.ll_promption)
    LinearLayout ll_promption;
    @BindView(R.id.relay_background)
    RelativeLayout relay_background;
    @BindView(R.id.custom_looper)
    LooperLoadingView custom_looper;
    @BindView(R.id.custom_download)
    CustomBezierView custom_download;
    @BindView(R.id.rl_face_distinguish)
    RelativeLayout rl_face_distinguish;
    private ToastCommon mToastCommon;

    /**
     * Visible window frame, filled by soomtoCenter to find half the screen width.
     */
    private Rect rect;
    /**
     * URL handed to setVideoPath. initView sets it from the intent, and an item click in the strip
     * replaces it.
     */
    private String mVideoSource = null;

    private String mVideo_id;
    private String mUuid;
    private String urlstr;
    private CatCameraInfo mCatCameraInfo;
    private DeviceInfoManager mDeviceInfoManager;
    private String mFrom;

    private OssServiceManager mOssServiceManager;

    /**
     * Millisecond bounds of the calendar day of the opened video, plus that video's own time. The
     * strip asks for clips from the day start up to mCurrentVideoTime and from mCurrentVideoTime
     * up to the day end.
     */
    private long mDayStartTime;
    private long mDayEndTime;
    private long mCurrentVideoTime;
    // 分享相关
    private IWXAPI api;
    /**
     * Held while a clip plays. It is released on pause, completion, error, onPause and doExit, and
     * each call checks isHeld first so acquire and release stay paired.
     */
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Last positive duration in milliseconds from the player. It is kept when getDuration returns
     * 0, so the seek bars keep their range.
     */
    private int total = 0;
    /**
     * Background thread whose looper runs EventHandler. doExit quits it.
     */
    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    /**
     * Set just before finish when the user leaves through the title-bar back icon or the back key.
     * onPause then runs doExit, and onDestroy skips it.
     */
    private boolean hasExit = false;

    /**
     * Message codes handled by EventHandler on the background thread.
     */
    private static final int EVENT_PLAY = 0;
    private static final int EVENT_PAUSE = 10;
    private static final int UI_EVENT_TAKESNAPSHOT = 1;
    private static final int UI_EVENT_TALKING = 2;
    private static final int UI_EVENT_TALKING_END = 3;
    private static final int UI_EVENT_RECORDING = 4;
    private static final int UI_EVENT_RECORDING_END = 5;
    private static final int UI_EVENT_HIDE_NOTIFICATION = 16;
    private static final int UI_EVENT_SHOW_NOT_NET_NOTIFICATION = 17;

    private static final int UI_EVENT_PLAY_BTN_HIDE = 18;
    private static final int UI_EVENT_PLAY_BAR_HIDE = 19;

    /**
     * True until the first onResume starts playback by pressing the play button in code 600 ms
     * later.
     */
    private boolean isFirstComeIn = true;
    /**
     * Milliseconds that a shown control bar or centre play button stays visible before a delayed
     * message hides it.
     */
    private int CONTROL_BAR_DELAY_MESC = 3000;

    private int mTargetScene = 0;
    /**
     * Position in milliseconds saved when onPause or doExit stops playback. onPrepared seeks to it
     * and resets it to 0, so a value of 0 means the clip starts from the beginning.
     */
    private int mLastPos = 0;
    /**
     * Set by onPause only when a clip was playing. onResume reads it and clears it.
     */
    private boolean mResumeOnReturn = false;

    /**
     * Monitor notified in onCompletion and onError; notify wakes one thread waiting on it, if any
     * is waiting.
     */
    private final Object SYNC_Playing = new Object();

    /**
     * Written on both the main thread (callbacks, onPause) and the EventHandler thread
     * (EVENT_PLAY, EVENT_PAUSE).
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    // Handler负责与UI交互
    private android.os.Handler mUIHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_EVENT_SHOW_NOT_NET_NOTIFICATION:
                    // The mobile-data warning is shown once. The flag is set again whenever this
                    // check finds another network type, so the warning comes back on the next
                    // switch to mobile data.
                    if (NetUtils.getNetWorkState(CatCameraRecordActivity.this)
                            == ConnectivityManager.TYPE_MOBILE && mIsShowNotWifiNotification) {
                        showNotificationBarThenHide("你正在使用手机3G/4G流量观看，请注意流量消耗");
                        mIsShowNotWifiNotification = false;
                    } else {
                        mIsShowNotWifiNotification = true;
                    }
                    break;
                case UI_EVENT_HIDE_NOTIFICATION:
                    // msg.obj carries the banner view queued by showNotificationBarThenHide 3500
                    // ms earlier.
                    hideNotificationBar((View) msg.obj);
                    break;
                case UI_EVENT_PLAY_BTN_HIDE:
                    hideAnimPlayBtn();
                    break;
                case UI_EVENT_PLAY_BAR_HIDE:
                    showPlayControlBar(false);
                    break;
                case REFRESH_UI_VIDEO_TIME:
                    // Arrives from onPrepared and 2000 ms after each EVENT_PLAY. It sets both seek
                    // bars to the duration in milliseconds, hides the cover and spinner, and
                    // starts the progress loop one second later.
                    if (mVV.getDuration() > 0) {
                        total = mVV.getDuration();
                    }
                    com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("REFRESH_UI_VIDEO_TIME seekbar set total:" + mVV.getDuration());
                    iv_video_logo.setVisibility(View.GONE);
                    record_seekbar.setMax(total);
                    record_full_screen_seekbar.setMax(total);
                    com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("customBVideoView.getDuration is:" + mVV.getDuration());
                    tv_record_total_time.setText(DateUtils.convertHHMMSS(total));
                    tv_record_full_screen_total_time.setText(DateUtils.convertHHMMSS(total));
                    ll_loading.setVisibility(View.INVISIBLE);
                    mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_PROGRESS_BAR, 1000);
                    break;
                // Sent one second after onError. It resets all play icons, shows the cover image
                // again, stops the progress loop and draws the final position.
                case REFRESH_UI_VIDEO_TIME_END:
                    iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_btn);
                    iv_record_play_btn.setImageResource(R.mipmap.icon_record_play_btn);
                    if (mOrientation == 0) {
                        iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn);
                    } else {
                        iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn_full);
                    }
                    iv_video_logo.setVisibility(View.VISIBLE);
                    mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
                    updateVideoPlayedTime();
                    break;
                // Progress tick. Each run syncs the times and seek bars, shows the bitrate divided
                // by 1000, and schedules itself again 500 ms later, until a removeMessages call
                // cancels it on pause, seek tracking, completion, error or exit.
                case REFRESH_UI_PROGRESS_BAR:
                    updateVideoPlayedTime();
                    String kbps = mVV.getCurrentBitrate() / 1000 + "kbps";
                    tv_kbps.setText(kbps);
                    mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_PROGRESS_BAR, 500);
                    break;
                // Sent one second after onCompletion. The reset to play icons happens only if the
                // player then reports a duration of 0; with any other duration this message
                // changes nothing.
                case REFRESH_UI_PLAY_FINISH:
                    if (mVV.getDuration() == 0) {
                        iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_btn);
                        iv_record_play_btn.setImageResource(R.mipmap.icon_record_play_btn);
                        if (mOrientation == 0) {
                            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn);
                        } else {
                            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn_full);
                        }
                        iv_record_play_btn_inner.setVisibility(View.VISIBLE);
                        tv_kbps.setText("");

                        mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
                        mUIHandler.removeMessages(UI_EVENT_PLAY_BTN_HIDE);
                        updateVideoPlayedTime();
                    }
                    break;
                case REFRESH_UI_DOWNLOAD:
                    // Both sizes are doubles, so the ratio keeps its fraction; 512000 of 2048000
                    // bytes gives 25 for the bar and 0.25 for both circles.
                    int percent = (int) (hasDownloadSize / fileSize * 100);
                    myProgressBar.setPercentage(percent);
                    custom_looper.setPercent((float) (hasDownloadSize / fileSize));
                    custom_download.setPercent((float) (hasDownloadSize / fileSize));
                    break;
                case REFRESH_UI_FINISH_DOWNLOAD:
                    // finishDownload waits another second before switching the widgets to the
                    // finished state.
                    finishDownload();
                    break;
                case REFRESH_UI_FAIL_DOWNLOAD:
                    // A failed download sets the bar back to 0 and STANDBY, so the download button
                    // accepts another tap.
                    myProgressBar.setPercentage(0);
                    myProgressBar.setState(MyProgressBarView.STANDBY);
                    break;
                default:
                    break;
            }

        }
    };

    // 直接通过HTTP下载视频到本地
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
                String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + localPath;
                InputStream is = conn.getInputStream();
                fileSize = conn.getContentLength();
                File file = new File(dir, mVideo_id + ".mp4");
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                mCloudVideoDao.update(mVideoInfo);
                int numRead;
                while ((numRead = is.read(buf)) != -1) {
                    fos.write(buf, 0, numRead);
                    hasDownloadSize += numRead;
                    mVideoInfo.setHasDownloadSize((int) hasDownloadSize);
                    mCloudVideoDao.update(mVideoInfo);
                    mUIHandler.sendEmptyMessage(REFRESH_UI_DOWNLOAD);
                }
                mVideoInfo.setIs_read("3");
                mCloudVideoDao.update(mVideoInfo);
                mUIHandler.sendEmptyMessage(REFRESH_UI_FINISH_DOWNLOAD);
                FileUtils.updateVideoToAlbum(file.getAbsolutePath(), CatCameraRecordActivity.this,
                        Long.parseLong(mVideoInfo.getVideo_date_time()) * 1000);
                fos.close();
                is.close();
            } catch (Exception e) {
                mVideoInfo.setIs_read("5");
                mCloudVideoDao.update(mVideoInfo);
                mUIHandler.sendEmptyMessage(REFRESH_UI_FAIL_DOWNLOAD);
                e.printStackTrace();
            }
        }
    };

    AudioManager mAudioManager = null;

    /**
     * Player view from getBVideoViewInstance, added to rl_video_view in initializeBVideoView.
     * EventHandler loads each newly chosen clip into this same view.
     */
    private CustomBVideoView mVV = null;

    /**
     * Set by the first onPrepared and never cleared. Double taps are ignored until it is set.
     */
    private boolean mIsPrepared;

    /**
     * 有关系统屏幕旋转的变量
     */
    private SensorManager mSensorManager; // 传感器管理器
    private Sensor mSensor; // 重力传感器
    private float mLastX; // 最后一次X方向的变化值
    private float mLastY; // 最后一次Y方向的变化值
    private float mLastZ; // 最后一次Z方向的变化值
    private int mScreenWidth; // 屏幕的宽度
    /**
     * Re-read from system settings on every onResume. The gravity sensor is registered only when
     * it is true.
     */
    private boolean systemRotationIsOpen; // 记录系统屏幕旋转是否开启

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;


    private boolean mIsRecording = false;
    /**
     * 0 until onError sets it to 2. While it is not 0, animShow leaves the full-screen bottom bar
     * hidden when it shows the bars.
     */
    private int mWarningAction = 0;
    private int mOrientation = 0;// 0为半屏，1位全屏

    ValueAnimator mLivePlayBtnAnim;
    private float headY;

    private boolean mIsMute = false;
    private float bottomY;

    /**
     * Folder under the public Pictures directory, used by the player save path, startDownload and
     * isEverDownload. It is joined by plain string concatenation, so it must start and end with a
     * slash.
     */
    private String localPath = "/ddm/";
    /**
     * Byte counts reported by the download's onProgress. Only REFRESH_UI_DOWNLOAD reads them, to
     * draw the progress.
     */
    private double fileSize = 0;
    private double hasDownloadSize = 0;

    /**
     * Database record of the clip on screen. Item clicks and checkVideoIsUpdate replace it; the
     * download callbacks keep their own reference to the record they started with.
     */
    private VideoInfo mVideoInfo;
    private CloudVideoDao mCloudVideoDao;

    /**
     * -1 means not yet measured. getNotificationBarTopBottomm fills both from ll_promption the
     * first time a banner is shown.
     */
    private float barHideY = -1f;
    private float barOriginalY = -1f;
    private View viewRecordNotification;
    /**
     * Strip index to scroll to after a page of earlier clips is added, set from the size of that
     * page.
     */
    private int scroolPosition;
    /**
     * Every banner view added to rl_empty by showNotificationBar.
     */
    private List<View> mNotificationView = new ArrayList<>();

    private boolean mIsShowNotWifiNotification = true;
    private CatCameraTodayAdapter cameraTodayAdapter;

    /**
     * List the strip shows, rebuilt as mCatDayDataRight followed by mCatDayDataLeft after each
     * page load. Item clicks index into it, so its order must match the adapter's.
     */
    private List<VideoInfo> mCatDayData = new ArrayList<>();
    private List<VideoInfo> mCatDayDataLeft = new ArrayList<>();
    private List<VideoInfo> mCatDayDataRight = new ArrayList<>();
    private int pageStart = 1;
    /**
     * Next page number for each side of the strip. Each starts at 1 and goes up after a non-empty
     * page, and the refresh callbacks pass it to the loaders.
     */
    private int pageRightNo = 1;
    private int pageLeftNo = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * 通知解码线程退出 释放播放器实例
         */
        EventBus.getDefault().post(new ReleaseBVideoEvent());

        // The status bar color is set before setContentView, and ButterKnife.bind comes after it,
        // because the bound views exist only once the layout is inflated.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_cat_camera_record);
        ButterKnife.bind(this);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

        mToastCommon = ToastCommon.createToastConfig();
        // The intent extras uuid, from, video_date_time, video_id and video_url set up the screen.
        // uuid also selects the device record whose role later decides whether delete and the name
        // button appear.
        mUuid = getIntent().getStringExtra("uuid");
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mCatCameraInfo = mDeviceInfoManager.getCatCameraInfo(mUuid);
        localPath = "/ddm/";
        mFrom = getIntent().getStringExtra("from");


        String time = getIntent().getStringExtra("video_date_time");
        isFristLook = true;
        // video_date_time is in milliseconds. mDayStartTime comes from DateUtils for the year,
        // month and day of that time, and mDayEndTime adds 24 × 60 × 60 × 1000 = 86,400,000 ms.
        // Without the extra, all three times stay 0.
        if (!TextUtils.isEmpty(time)) {
            long mis = Long.parseLong(time);
            mCurrentVideoTime = mis;
            CalendarDate calendarDate = DateUtils.getCalendarDate(mis);
            mDayStartTime = DateUtils.getDateZeroPointMills(Integer.parseInt(calendarDate.getYear()), Integer.parseInt(calendarDate.getMonth()), Integer.parseInt(calendarDate.getDay()));
            mDayEndTime = mDayStartTime + 24 * 60 * 60 * 1000;
        }

        mCloudVideoDao = new CloudVideoDao(this);

        // mOssServiceManager is assigned only when this token callback succeeds. startDownload and
        // shareWX call methods on it, so they depend on this having completed.
        OssServiceManager.initialize(this, mUuid, new OssServiceManager.OssGetTokenCallback() {
            @Override
            public void onSuccess() {
                mOssServiceManager = OssServiceManager.getInstance(CatCameraRecordActivity.this, mUuid);
            }

            @Override
            public void onError(int code, String message) {

            }
        });

        new UltimateBar(this).setColorBar(getResources().getColor(R.color.black_bg2),0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on at full brightness while held, and ON_AFTER_RELEASE
        // resets the activity timer on release, so the screen stays on a little longer after
        // playback stops.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

        // initView, called next, replaces this with the video_url extra.
        mVideoSource = "http://video.example/save/video/sample";

        initView();
        initRecycleView();

        //实例化HandlerThread，这个HandlerThread继承了Thread，并且处理了消息队列
        mHandlerThread = new HandlerThread("event handler thread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());

    }

    public void initView() {
        iv_video_back.setVisibility(View.GONE);
        // 隐藏全屏时播放控制界面
        rl_full_screen_control_bar.setVisibility(View.INVISIBLE);

        // The record is loaded before isEverDownload, because that method builds the expected file
        // name from the record's push type, title and time.
        mVideo_id = getIntent().getStringExtra("video_id");
        mVideoSource = getIntent().getStringExtra("video_url");


        mVideoInfo = mCloudVideoDao.getVideoInfo(mVideo_id);
		// A finished file on disk shows the full circles. A record in state '4' shows downloading.
		// Anything else shows the standby state.
		if(!TextUtils.isEmpty(isEverDownload())){
			 myProgressBar.setState(MyProgressBarView.SUCCESS);	 
			 custom_looper.setExistBgCircle(false);
			 custom_looper.setColor(0x19FF8C00);
			 custom_looper.setPercent(1);
			 
			 custom_download.setExistBgCircle(false);
			 custom_download.setColor(0x19FF8C00);
			 custom_download.setPercent(1);
		} else {
            if (mVideoInfo != null && TextUtils.equals(mVideoInfo.getIs_read(), "4")) {
                myProgressBar.setState(MyProgressBarView.DOWNLOADING);
            } else {
                myProgressBar.setState(MyProgressBarView.STANDBY);
                custom_download.setPercent(0);
                custom_looper.setPercent(0);

                // Any state other than a finished file or a download in progress is reset to '1'
                // with 0 bytes, so the next download starts from byte 0 instead of a stored
                // offset.
                mVideoInfo.setIs_read("1");
                mVideoInfo.setHasDownloadSize(0);
                mCloudVideoDao.update(mVideoInfo);
            }
        }

        // 设置标头属性
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        hasExit = true;
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case R.id.tv_right:
                        deleteHistoryDialog();
                        break;
                }
            }
        });

        titlebar.setBackgroundColor(getResources().getColor(R.color.black_bg2));
        iv_left.setBackgroundColor(getResources().getColor(R.color.black_bg2));
        iv_right.setBackgroundColor(getResources().getColor(R.color.black_bg2));
        tv_left.setBackgroundColor(getResources().getColor(R.color.black_bg2));
        tv_right.setBackgroundColor(getResources().getColor(R.color.black_bg2));
        relay_background.setBackgroundColor(getResources().getColor(R.color.black_bg2));
        line.setBackgroundColor(getResources().getColor(R.color.black));

        // Only a device role of 1 shows the delete action on the right of the title bar.
        if (mCatCameraInfo.getRole() != 1) {
            tv_right.setVisibility(View.INVISIBLE);
        }

        // The player view is created and wired before the audio manager and the seek bar
        // listeners, which call into mVV.
        initializeBVideoView();

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        record_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the progress loop while the thumb is dragged, so a tick does not move it
                // under the finger.
                mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both seek bars use milliseconds for max and progress, so the thumb position goes
                // to seekTo as it is. The progress loop restarts 500 ms later.
                mVV.seekTo(seekBar.getProgress());
                mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_PROGRESS_BAR, 500);
            }
        });

        record_full_screen_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVV.seekTo(seekBar.getProgress());
                mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_PROGRESS_BAR, 500);
            }
        });

        // 按钮点击事件

        iv_share_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing needs storage permission, and a tap while a download is running is
                // ignored.
                if(!requestReadWriteExternalStoragePermission()){
                    return;
                }

                if (myProgressBar.getState() == MyProgressBarView.DOWNLOADING) {
                    return;
                }

				String path = isEverDownload();
				// An already downloaded file is shared at once. Otherwise the app checks that
				// WeChat is installed, shows the preparing banner, and downloads with isToShare
				// set, and that download's onSuccess shares the file.
				if(!TextUtils.isEmpty(path)) {
                    shareWX(path,false);
                }else{
                    if (!checkApkExist(mContext, "com.tencent.mm")) {
                        Toast.makeText(mContext, "未检测到微信程序，请先安装微信", Toast.LENGTH_LONG).show();
                        return;
                    }
                    buildingPile = showNotificationBar("正在构建分享通道……");
                    startDownload(true);
                }
            }
        });


        ll_loading.setVisibility(View.VISIBLE);
        iv_video_logo.setVisibility(View.VISIBLE);
        // The mute icons follow the music stream volume at the moment the screen opens: a volume
        // of 0 counts as muted.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            mIsMute = false;
            iv_full_screen_audio.setImageResource(R.mipmap.icon_has_voice_btn);
            iv_record_audio.setImageResource(R.mipmap.icon_has_voice_btn);
        } else {
            mIsMute = true;
            iv_full_screen_audio.setImageResource(R.mipmap.icon_no_voice_btn);
            iv_record_audio.setImageResource(R.mipmap.icon_no_voice_btn);
        }
    }

    /**
     * Sets up the strip: horizontal layout, an adapter with the opened clip selected, and a
     * refresh header at each end (index 0 and 1). The first page load runs last, once the adapter
     * exists.
     */
    private void initRecycleView() {
        if (cameraTodayAdapter == null) {
            cameraTodayAdapter = new CatCameraTodayAdapter(this);
        }

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        customrecyclerView.setLayoutManager(linearLayoutManager);
        customrecyclerView.setAdapter(cameraTodayAdapter);
        cameraTodayAdapter.setSelectVoideId(mVideo_id);
        refreshLayout.setRefreshCallback(this);

        refreshLayout.setRefreshHeader(new LoadingRefreshHeader(this), 0);
        refreshLayout.setRefreshHeader(new LoadingRefreshHeader(this), 1);
        cameraTodayAdapter.setOnItemClickListener(new CatCameraTodayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("----position=" + position);
                if (mCatDayData != null) {
                    // The clicked position indexes mCatDayData, the same list last given to the
                    // adapter.
                    VideoInfo info = mCatDayData.get(position);
                    com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("----info=" + info.getVideo_id());
                    if (info != null) {
                        // The stream URL is built from the record's storage bucket and video key,
                        // and it becomes the new source for EventHandler.
                        String url = OssServiceManager.getInstance(CatCameraRecordActivity.this, info.getUuid()).getUrl(info.getUuid(),
                                info.getOss_detail().getBucket(), info.getOss_detail().getVideo_key());
                        mVideoSource = url;
                        mVideo_id = info.getVideo_id();
                        mUuid = info.getUuid();
                        mVideoInfo = mCloudVideoDao.getVideoInfo(mVideo_id);
                        // Asks the server about this clip's state, which can later replace
                        // mVideoInfo and update the name panel, then reports it as viewed.
                        checkVideoIsUpdate(mUuid, mVideoInfo.getVideo_time());
                        setVideoRead();

                        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("-----mVideoInfo.getIs_read()=" + mVideoInfo.getIs_read());
                        // The download widgets are rebuilt for the newly chosen clip with the same
                        // three cases as initView, and this branch also restores the background
                        // circles.
                        if (!TextUtils.isEmpty(isEverDownload())) {
                            myProgressBar.setState(MyProgressBarView.SUCCESS);
                            custom_looper.setExistBgCircle(false);
                            custom_looper.setColor(0x19FF8C00);
                            custom_looper.setPercent(1);

                            custom_download.setExistBgCircle(false);
                            custom_download.setColor(0x19FF8C00);
                            custom_download.setPercent(1);
                        } else {
                            if (mVideoInfo != null && TextUtils.equals(mVideoInfo.getIs_read(), "4")) {
                                myProgressBar.setState(MyProgressBarView.DOWNLOADING);
                            } else {
                                myProgressBar.setState(MyProgressBarView.STANDBY);
                                custom_download.setPercent(0);
                                custom_looper.setPercent(0);
                                custom_download.setExistBgCircle(true);
                                custom_looper.setExistBgCircle(true);
                                mVideoInfo.setIs_read("1");
                                mVideoInfo.setHasDownloadSize(0);
                                mCloudVideoDao.update(mVideoInfo);
                            }

                        }

                    }
                    // Both the previously selected item and the new one are redrawn, so only one
                    // item shows as selected.
                    cameraTodayAdapter.setSelectVoideId(info.getVideo_id());
                    cameraTodayAdapter.notifyItemChanged(cameraTodayAdapter.getlastSelectPosition());
                    cameraTodayAdapter.notifyItemChanged(position);
                }

                // Centres the clicked item, then restarts playback with the new source.
                customrecyclerView.smoothToCenter(position);
                onRecordPlayOther();

            }
        });
        getCatCameraHistoryVideoSortRight(1);
    }

    /**
     * Switches playback to the clip just chosen. With no network it only shows a toast and goes
     * on; it stops the current stream, asks EventHandler to load mVideoSource, holds the wake lock
     * and shows the pause icons.
     */
    private void onRecordPlayOther() {
        if (!NetUtils.isConnected(this)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
        }

        mUIHandler.sendEmptyMessage(REFRESH_UI_PROGRESS_BAR);//获取当前播放的位置带入

        // The old stream is stopped before EVENT_PLAY is queued, so the worker thread sets the new
        // path on a stopped player.
        mVV.stopPlayback();
        mUIHandler.sendEmptyMessage(REFRESH_UI_PROGRESS_BAR);//获取当前播放的位置带入
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }

        iv_record_play_btn.setImageResource(R.mipmap.icon_record_play_pause_btn);
        iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_pause);
        if (!mIsBuffering) {
            showPlayBtn(true, true);
        }
        if (mOrientation == 0) {
            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn);
        } else {
            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn_full);
        }
    }


    /**
     * Creates the player view, routes all of its callbacks to this activity, and keeps the last
     * frame on screen when playback stops.
     */
    public void initializeBVideoView() {

        mVV = getBVideoViewInstance(this);
        rl_video_view.addView(mVV);
        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnCompletionWithParamListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);
        mVV.setCustomBVideoViewListener(this);
        mVV.showCacheInfo(false);
        mVV.setRetainLastFrame(true);

        // The player save path is the same Pictures folder the downloads use. Without mounted
        // storage no save path is set, and playback still goes on.
        String savePath = getSavePath();
        if (!TextUtils.isEmpty(savePath)) {
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("存储路径：" + savePath);
            // 设置本地视频存储路径
            mVV.setSavePath(savePath, 0);
        } else {
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("没有sd卡，不能存储");
        }

        // Runs the mobile-data check once the player is set up.
        mUIHandler.sendEmptyMessage(UI_EVENT_SHOW_NOT_NET_NOTIFICATION);
    }

    @OnClick({R.id.rl_download_video,R.id.custom_download })
    public void setPercentage() {

        if(!requestReadWriteExternalStoragePermission()){
            return;
        }


        if (!NetUtils.isConnected(this)) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
        }


        // Only a bar in STANDBY starts a download, so taps while downloading or after success are
        // ignored. A missing network only shows a toast, and the download is still tried.
        if (!TextUtils.isEmpty(isEverDownload()) || myProgressBar.getState() != MyProgressBarView.STANDBY) {
            return;
        }

        com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("startDownload");
        startDownload(false);

    }

    /**
     * Downloads the current clip into Pictures plus localPath, resuming from the stored byte
     * count. With isToShare false it drives the progress widgets and marks the record '3' when
     * done; with isToShare true it marks the record '2' and hands the finished file to shareWX.
     * The record is marked '4' before the transfer and '5' on failure or exception.
     */
    public void startDownload(final boolean isToShare) {
        myProgressBar.setState(MyProgressBarView.DOWNLOADING);

        urlstr = mVideoInfo.getVideo_url();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Creates the target folder on first use; mkdirs also creates any missing parent folders.
        String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        File file = new File(picturesPath + localPath);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        // The file name is derived from push_type and the video title exactly as in
        // isEverDownload. The two must stay in sync, or a finished download will not be found
        // again. For example, type 12 with no title and a time at 2023-05-01 08:30:15 gives
        // "猫眼被撬_20230501083015.mp4"; the seconds keep two videos of one minute apart.
        String pushType="有人出现在门口";
        // Push types other than 0, 1, 11, 12 and 13 keep the initial name and ignore the title, as
        // the else branch of isEverDownload does.
        if(mVideoInfo.getPush_type() == 0){
            pushType = mVideoInfo.getVideo_title() == null ? "有人出现在门口" : mVideoInfo.getVideo_title();
        }else if(mVideoInfo.getPush_type() == 1){
            pushType = mVideoInfo.getVideo_title() == null ? "有人在门口停留" : mVideoInfo.getVideo_title();
        }else if(mVideoInfo.getPush_type() == 11){
            pushType = mVideoInfo.getVideo_title() == null ? "有人在门口长时间停留" : mVideoInfo.getVideo_title();
        }else if(mVideoInfo.getPush_type() == 12){
            pushType = mVideoInfo.getVideo_title() == null ? "猫眼被撬" : mVideoInfo.getVideo_title();
        }else if(mVideoInfo.getPush_type() == 13){
            pushType = mVideoInfo.getVideo_title() == null ? "猫眼一键报警" : mVideoInfo.getVideo_title();
        }
        final File videoFile = new File(file,
                pushType + "_" + DateUtils.getDateFromNum(Long.parseLong(mVideoInfo.getVideo_time()), "yyyyMMddHHmmss") + ".mp4");
        // The bytes go to a ".part" file that is renamed to videoFile only once complete, so a
        // failed or unfinished download is never found by isEverDownload.
        final File partFile = new File(videoFile.getPath() + ".part");
        // An existing part file is kept, so a later attempt adds to it from the stored offset.
        if(!partFile.exists()){
        try {
            partFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "下载失败，SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        }
        String path = videoFile.getAbsolutePath();
        mVideoInfo.setIs_read("4");
        mCloudVideoDao.update(mVideoInfo);
        // The callbacks update this record, not mVideoInfo, which an item click may replace while
        // the download runs.
        final VideoInfo downloadInfo = mVideoInfo;

        // The download resumes from the stored byte count, which lets an interrupted download
        // continue at the offset already written to the ".part" file.
        mIsDownloadSucess = false;
        // Bucket, key and offset come from the record captured above, and the bytes are written to
        // the part file.
        mOssServiceManager.downloadBreakPointAfterGetLength(mCatCameraInfo.getUuid(), mVideoInfo.getOss_detail().getBucket(),
                mVideoInfo.getOss_detail().getVideo_key(), mVideoInfo.getHasDownloadSize(), partFile.getAbsolutePath(), new OssServiceManager.OssDownloadCallBack() {

                    @Override
                    public void onSuccess() {
                        partFile.renameTo(videoFile);
                        // This flag makes any later onFailure of this download a no-op once
                        // success has been reported.
                        mIsDownloadSucess = true;
                        // A plain download marks the record '3', refreshes the widgets and asks
                        // the media scanner to index the file. A download for sharing marks it '2'
                        // and shares the file instead.
                        if(!isToShare){
                            downloadInfo.setIs_read("3");
                            mCloudVideoDao.update(downloadInfo);
                            mUIHandler.sendEmptyMessage(REFRESH_UI_FINISH_DOWNLOAD);
                            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
                        }else {
                            downloadInfo.setIs_read("2");
                            mCloudVideoDao.update(downloadInfo);
                            // For sharing, the bar goes back to STANDBY because the finished file
                            // now exists, and isEverDownload finds it on the next tap.
                            myProgressBar.setState(MyProgressBarView.STANDBY);
                            //关闭微信分享构建的图标
                            if(buildingPile != null){
                                // Hiding the banner is posted to mUIHandler, so its animation
                                // starts on the main thread.
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideNotificationBar(buildingPile);
                                        buildingPile = null;
                                    }
                                });
                            }
                            shareWX(path, true);
                            isDelete = true;
                        }
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Progress is recorded only for a plain download. The stored byte count is
                        // the offset the next startDownload resumes from.
                        if(!isToShare){
                            hasDownloadSize = currentSize;
                            fileSize = totalSize;
                            downloadInfo.setHasDownloadSize((int) hasDownloadSize);
                            mCloudVideoDao.update(downloadInfo);
                            mUIHandler.sendEmptyMessage(REFRESH_UI_DOWNLOAD);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (mIsDownloadSucess) {
                            return;
                        }

                        downloadInfo.setIs_read("5");
                        mCloudVideoDao.update(downloadInfo);
                        mUIHandler.sendEmptyMessage(REFRESH_UI_FAIL_DOWNLOAD);

                        //微信分享构建失败处理
                        if(isToShare){
                            mUIHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(buildingPile != null){
                                        hideNotificationBar(buildingPile);
                                    }
                                    showNotificationBarThenHide("构建分享通道失败");
                                }
                            });

                        }
                    }

                    @Override
                    public void onException(String message) {
                        // Marks the record as failed and resets the bar; unlike onFailure, this
                        // does not check mIsDownloadSucess.
                        downloadInfo.setIs_read("5");
                        mCloudVideoDao.update(downloadInfo);
                        mUIHandler.sendEmptyMessage(REFRESH_UI_FAIL_DOWNLOAD);
                    }
                });
    }

    public void finishDownload() {

        // After one second, switches the bar to SUCCESS, fills both circles without their
        // background ring, and shows a banner that hides itself.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myProgressBar.setState(MyProgressBarView.SUCCESS);
                custom_looper.setExistBgCircle(false);
                custom_looper.setColor(0x19FF8C00);
                custom_looper.setPercent(1);

                custom_download.setExistBgCircle(false);
                custom_download.setColor(0x19FF8C00);
                custom_download.setPercent(1);
                showNotificationBarThenHide("云录像下载完成");

            }
        }, 1000);
    }

    /**
     * Reports the current clip as viewed. video_ids is a JSON array holding the single id, for
     * example ["abc"] for the id abc. The result is only logged.
     */
    public void setVideoRead() {
        VideoInfo video = mCloudVideoDao.getVideoInfo(mVideo_id);
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("setVideoRead() " + video.getIs_read());
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/video_read");
        params.put("uuid", mUuid);

        List<String> ids = new ArrayList<>();
        ids.add(mVideo_id);

        String json = new Gson().toJson(ids);

        params.put("video_ids", json);

        GlobalParam.gHttpMethod.setVideoRead(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                MyLogger.ddLog(TAG).i("设置 " + mVideo_id + "视频 为已查看 成功");
            }

            @Override
            public void onError(int code, String message) {
                MyLogger.ddLog(TAG).i("设置 " + mVideo_id + "视频 为已查看 失败" + message);
            }

            @Override
            public void onWrong(int httpCode, String message) {
                MyLogger.ddLog(TAG).i("设置 " + mVideo_id + "视频 为已查看 失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("onPause");
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("AAA--onPause");
        // The gravity listener is removed on every pause, and onResume registers it again only
        // when system rotation is on.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }

        // When the user is leaving, everything is released. Otherwise a playing clip is stopped
        // and its position saved, so onResume can restart it.
        if (hasExit) {
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("AAA--1--onPause");
            doExit();
        } else if (mVV.isPlaying() && mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            // mVV不为空，且正在播放
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            mResumeOnReturn = true;
            // The buffering state and the loading spinner are cleared so the centre button works
            // again after return.
            mIsBuffering = false;
            iv_record_play_btn_inner.setEnabled(true);
            ll_loading.setVisibility(View.INVISIBLE);
            mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("onResume");

        if (mOrientation == 1) {
            // Hides the system bars again, because they can come back while the screen was away.
            hideUIMenu();
        }
        // Refreshes the clip's upload state, name panel and name button on every return to the
        // screen.
        checkVideoIsUpdate(mUuid, mVideoInfo.getVideo_time());

        // 首先先判断系统屏幕旋转是否开启
        getScreenRotation(this);
        // 系统旋转开启的话，去寻找系统的旋转重力传感器
        if (systemRotationIsOpen) {
            enableSensor();
        }

        MyLogger.ddLog(TAG).e("页面刷新onResume");
        MyLogger.ddLog(TAG).e("页面刷新, 检查是否需要恢复播放");
        // Playback is restarted only if it was playing when the screen was left. It continues
        // from the saved position once the stream is prepared.
        if (mResumeOnReturn) {
            mResumeOnReturn = false;
            mEventHandler.sendEmptyMessage(EVENT_PLAY);
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }

        // On first entry, the play button is pressed in code after 600 ms. That path starts the
        // stream through EventHandler, because the player is still idle.
        if (isFirstComeIn) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onRecordPlayBtnClicked();
                    isFirstComeIn = false;
                }
            }, 600);

        }
        // The current clip is reported as viewed on every resume, not only the first.
        setVideoRead();


        mScreenWidth = ScreenUtil.getScreenWidth(this); // 获取屏幕的宽度值

        LinearLayout.LayoutParams p;
        if (mScreenWidth != 0) {
            // The video area is the screen width divided by 1.8; a 1080-pixel-wide screen gives a
            // 600-pixel-high area. If the width reads 0, 200 dp is used.
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth / 1.8));
        } else {
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 200f));
        }
        fl_video_container.setLayoutParams(p);
    }

    /**
     * 停止播放并释放播放相关资源
     */
    private void doExit() {
        // Stops playback, releases the wake lock, and shuts down both handlers and the worker
        // thread. hasExit decides which of onPause and onDestroy runs it.
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("doExit");
        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();

        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Every pending message of each handler is dropped before the thread quits, so no tick,
        // hide or play request runs afterwards.
        mEventHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        mUIHandler.removeCallbacksAndMessages(null);
        myProgressBar.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            MyLogger.ddLog(TAG).d("onKeyDown KEYCODE_BACK");
            // In full screen, back returns to portrait instead of leaving. It also sets
            // everHandClick, so the sensor does not swing straight back to landscape.
            if (mOrientation == 1) {
                everHandClick = true;
                showPortraitModel();
                return false;
            } else {
                hasExit = true;
                setResult(RESULT_OK);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {

        // Before teardown, the shown name is saved as the clip title when the name panel is
        // visible, and the title is cleared otherwise. startDownload and isEverDownload build file
        // names from that title, so this changes the name the next visit looks for.
        VideoInfo videoInfo = mCloudVideoDao.getVideoInfo(mVideo_id);
        if (videoInfo != null) {
            if(rl_face_distinguish.getVisibility()==View.VISIBLE){
                videoInfo.setVideo_title(tv_video_title.getText().toString());
            }else {
                videoInfo.setVideo_title(null);
            }
            mCloudVideoDao.update(videoInfo);
        }


        com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("onDestroy");
        super.onDestroy();
        // When hasExit is set, onPause has already run doExit.
        if (!hasExit) {
            doExit();
        }
    }


    /**
     * 播放完成
     */

    @Override
    public void onCompletion() {
        // Playback finished: releases the wake lock, marks the player idle so the next play
        // reloads the clip, and checks the duration one second later.
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("onCompletion");
        synchronized (SYNC_Playing) {
            // 唤醒线程
            SYNC_Playing.notify();
        }
        // 释放WAKE_LOCK
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_PLAY_FINISH, 1000);
    }

    @Override
    public void OnCompletionWithParam(int param) {
        // 释放WAKE_LOCK
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("OnCompletionWithParam-i==" + param);
    }

    @Override
    public boolean onError(int categoryOld, int categoryNew) {
        // A playback error marks the player idle, sets mWarningAction to 2 so full-screen bars no
        // longer show the bottom bar, and resets the controls one second later.
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("play error...");
        synchronized (SYNC_Playing) {
            // 唤醒线程
            SYNC_Playing.notify();
        }

        // 释放WAKE_LOCK
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_VIDEO_TIME_END, 1000);
        mWarningAction = 2;
        return true;
    }

    @Override
    public boolean onInfo(int categoryOld, int categoryNew) {
        // Buffering start shows the spinner and disables taps on the video and the centre button;
        // buffering end enables them again. The view changes are posted to mUIHandler so they run
        // on the main thread. The method returns false for every event.
        switch (categoryOld) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("caching start,now playing url : " + mVV.getCurrentPlayingUrl());
                // Each buffering start runs the mobile-data warning check again.
                mUIHandler.sendEmptyMessage(UI_EVENT_SHOW_NOT_NET_NOTIFICATION);
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ll_loading.setVisibility(View.VISIBLE);
                        fl_video_container.setEnabled(false);
                        iv_record_play_btn_inner.setVisibility(View.INVISIBLE);
                        iv_record_play_btn_inner.setEnabled(false);
                    }
                });
                mIsBuffering = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("caching end,now playing url : " + mVV.getCurrentPlayingUrl());
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ll_loading.setVisibility(View.INVISIBLE);
                        fl_video_container.setEnabled(true);
                        iv_record_play_btn_inner.setEnabled(true);
                    }
                });
                mIsBuffering = false;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onPlayingBufferCache(int percent) {
    }


    @Override
    public void onPrepared() {
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("onPrepared");
        mIsPrepared = true;
        mIsBuffering = false;
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        if (mLastPos > 0) {
            mVV.seekTo(mLastPos);
            mLastPos = 0;
        }
        mUIHandler.sendEmptyMessage(REFRESH_UI_VIDEO_TIME);
    }

    public boolean isExternalStorageWritable() {
        // True only when the external storage state is MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取SD卡存储路径
     *
     * @return
     */
    public String getSavePath() {
        String savePath = "";

        if (isExternalStorageWritable()) {

            // 获取公共的Pictures目录
            File sdRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File shotDir = new File(sdRootDir.getPath() + localPath);
            if (!shotDir.exists()) {
                shotDir.mkdirs();
            }
            savePath = shotDir.getAbsolutePath();
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("save path is: " + savePath);
        }
        return savePath;
    }

    @OnClick(R.id.iv_record_play_btn_inner)
    public void onInnerPlayBtnClicked() {
        onRecordPlayBtnClicked();
    }

    @OnClick(R.id.iv_record_play_btn)
    public void onRecordPlayBtnClicked() {

        if (mVV.isPlaying()) {
            mVV.pause();
            mUIHandler.removeMessages(UI_EVENT_PLAY_BTN_HIDE);
            mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }

            iv_record_play_btn.setImageResource(R.mipmap.icon_record_play_btn);
            iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_btn);
            if (mOrientation == 0) {
                iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn);
            } else {
                iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn_full);
            }
        } else {
            if (!NetUtils.isConnected(this)) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络断开，请检查网络");
            }

            // PLAYER_IDLE after completion, error, onPause or exit means the stream must be set up
            // again rather than resumed.
            if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                mVV.resume();
                mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_PROGRESS_BAR, 0);
            } else {
                mEventHandler.sendEmptyMessage(EVENT_PLAY);
            }
            if (mWakeLock != null && !mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }

            iv_record_play_btn.setImageResource(R.mipmap.icon_record_play_pause_btn);
            iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_pause);
            // While buffering, the centre button stays hidden; otherwise it is shown and hidden
            // again after three seconds.
            if (!mIsBuffering) {
                showPlayBtn(true, true);
            }
            if (mOrientation == 0) {
                iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn);
            } else {
                iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn_full);
            }
        }
    }

    @OnClick(R.id.iv_record_audio)
    public void onAudioClicked() {

        if (mIsMute) {

            // Each branch makes one attempt to change the stream volume. On unmute, a volume
            // still at 0 is raised to half of the maximum; for example, a maximum of 15 gives 7.
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {//取消静音后音量仍为0时，设为最大音量的一半
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
                }
            }
            mIsMute = false;
            iv_full_screen_audio.setImageResource(R.mipmap.icon_has_voice_btn);
            iv_record_audio.setImageResource(R.mipmap.icon_has_voice_btn);
        } else {
            // Muting happens, and the icons change, only when the volume is not already 0; mIsMute
            // becomes true either way.
            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                iv_full_screen_audio.setImageResource(R.mipmap.icon_no_voice_btn);
                iv_record_audio.setImageResource(R.mipmap.icon_no_voice_btn);
            }
            mIsMute = true;
        }
    }

    @OnClick(R.id.iv_record_full_screen)
    public void onFullScreenBtnClicked() {
        // 用户手动切换横竖屏，重力感应暂不自动切换
        everHandClick = true;
        // Toggles on the requested orientation, not the sensor, so both landscape values switch
        // back to portrait. The half-screen button below does the same.
        int ori = getRequestedOrientation();

        if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            showPortraitModel();
        } else {
            showLandscapeModel();
        }
    }

    @OnClick(R.id.iv_record_half_screen)
    public void onHalfScreenBtnClicked() {
        // 用户手动切换横竖屏，重力感应暂不自动切换
        everHandClick = true;
        int ori = getRequestedOrientation();

        if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            showPortraitModel();
        } else {
            showLandscapeModel();
        }
    }


    /**
     * 显示竖屏模式
     */
    private void showPortraitModel() {
        // Returns to portrait: restores the title bar and panels, uses the small centre button,
        // resizes the video area to width / 1.8, hides the full-screen bars and shows the system
        // bars.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        showPlayControls(true);
        // 更换成小的按钮
        if (mVV.isPlaying()) {
            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn);
        } else {
            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn);
        }
        iv_video_back.setVisibility(View.GONE);
        rl_full_screen_control_bar.setVisibility(View.INVISIBLE);
        MyLogger.ddLog(TAG).e("----showPortraitModel---mVideoInfo.getIs_detect_face()="+mVideoInfo.getIs_detect_face());
        // The name panel stays hidden when face detection is 0 or 1 and is shown for any other
        // value.
        if(mVideoInfo.getIs_detect_face() == 1 || mVideoInfo.getIs_detect_face() == 0 ){
            rl_face_distinguish.setVisibility(View.INVISIBLE);
        }else {
            rl_face_distinguish.setVisibility(View.VISIBLE);
        }

        if (mScreenWidth == 0) {
            mScreenWidth = ScreenUtil.getScreenWidth(this);
        }
        LinearLayout.LayoutParams p;
        if (mScreenWidth != 0) {
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth / 1.8));
        } else {
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 200f));
        }
        fl_video_container.setLayoutParams(p);
        mOrientation = 0;
        MyLogger.ddLog(TAG).i("showPlayControlBar 1");
        showPlayControlBar(false);
        isBarShowing = false;

        showUIMenu();
    }

    /**
     * 显示横屏模式
     */
    private void showLandscapeModel() {
        // Enters full screen: hides the title bar and panels, fills the parent with the video
        // area, shows the full-screen bottom bar, hides the name panel and hides the system bars.
        showPlayControls(false);
        // 更换成全屏的按钮
        if (mVV.isPlaying()) {
            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn_full);
        } else {
            iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_play_btn_full);
        }

        rl_full_screen_control_bar.setVisibility(View.VISIBLE);
        rl_face_distinguish.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fl_video_container.setLayoutParams(p);
        mOrientation = 1;
        isBarShowing = true;
        MyLogger.ddLog(TAG).i("showPlayControlBar 2");
        // 设置播放按钮中间还是暂停键
        if (mVV.isPlaying()) {
            iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_pause);
        } else {
            iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_btn);
        }

        hideUIMenu();
    }

    private void showPlayControls(boolean isShow) {
        // GONE rather than INVISIBLE, so in full screen the hidden panels take no space and the
        // video can fill the window.
        int visibility = isShow ? View.VISIBLE : View.GONE;
        titlebar.setVisibility(visibility);
        rl_record_function_area.setVisibility(visibility);
        rl_empty.setVisibility(visibility);
    }

    private void showPlayControlBar(boolean isShow) {
        // Showing the bars also schedules UI_EVENT_PLAY_BAR_HIDE after CONTROL_BAR_DELAY_MESC,
        // replacing any earlier one, so each show restarts the three-second countdown. Hiding
        // cancels the countdown.
        if (isShow) {
            isBarShowing = true;
            // 显示动画

            rl_record_video_info.setVisibility(View.VISIBLE);
            rl_full_screen_control_bar.setVisibility(View.VISIBLE);
            animShow(true);
            mUIHandler.removeMessages(UI_EVENT_PLAY_BAR_HIDE);
            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_PLAY_BAR_HIDE, CONTROL_BAR_DELAY_MESC);
        } else {
            isBarShowing = false;
            mUIHandler.removeMessages(UI_EVENT_PLAY_BAR_HIDE);
            animShow(false);
        }

    }

    private void showPlayBtn(boolean isShow, boolean isNeedDelayHide) {
        // The alpha is reset to 1 first, because a fade from hideAnimPlayBtn may have left it
        // lower.
        if (isShow) {
            iv_record_play_btn_inner.setAlpha(1f);
            iv_record_play_btn_inner.setVisibility(View.VISIBLE);
            if (isNeedDelayHide) {
                mUIHandler.removeMessages(UI_EVENT_PLAY_BTN_HIDE);
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_PLAY_BTN_HIDE, CONTROL_BAR_DELAY_MESC);
            }
        } else {
            mUIHandler.removeMessages(UI_EVENT_PLAY_BTN_HIDE);
            iv_record_play_btn_inner.setVisibility(View.GONE);
        }
    }

    public void hideAnimPlayBtn() {
        // Fades the centre button from its current alpha to 0. Once the alpha falls below 0.1 the
        // button becomes invisible, the animation is cancelled, and the alpha goes back to 1, so
        // the next show starts opaque.
        mLivePlayBtnAnim = AnimUtil.getValueAnimatorOfFloat(new float[]{iv_record_play_btn_inner.getAlpha(), 0f},
                500, 0, -1, 4,
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        iv_record_play_btn_inner.setAlpha((float) animation.getAnimatedValue());
                        iv_record_play_btn_inner.invalidate();
                        if (iv_record_play_btn_inner.getAlpha() < 0.1f) {
                            iv_record_play_btn_inner.setVisibility(View.INVISIBLE);
                            if (mLivePlayBtnAnim != null) {
                                mLivePlayBtnAnim.cancel();
                            }
                            mLivePlayBtnAnim = null;
                            iv_record_play_btn_inner.setAlpha(1);
                        }
                    }
                });
        mLivePlayBtnAnim.start();
    }

    @OnClick(R.id.iv_video_back)
    public void onVideoBackClicked() {
        showPortraitModel();
    }

    @OnClick(R.id.fl_video_container)
    public void onVideoViewClicked() {

        // In portrait, a tap on the video pauses a playing clip. In full screen, a tap shows or
        // hides the bars whether or not a clip is playing.
        if (mVV.isPlaying() && mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
            if (mOrientation == 0) {
                mVV.pause();
                mUIHandler.removeMessages(UI_EVENT_PLAY_BTN_HIDE);
                mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
                iv_record_play_btn.setImageResource(R.mipmap.icon_record_play_pause_btn);
                iv_full_screen_play_btn.setImageResource(R.mipmap.icon_full_screen_play_pause);
                iv_record_play_btn_inner.setImageResource(R.mipmap.icon_live_pause_btn);
            } else if (mOrientation == 1) {
                if (rl_full_screen_control_bar.isShown()) {
                    MyLogger.ddLog(TAG).i("showPlayControlBar 4");
                    showPlayControlBar(false);
                } else {
                    MyLogger.ddLog(TAG).i("showPlayControlBar 5");
                    showPlayControlBar(true);
                }
            }
        } else {
            if (mOrientation == 1) {
                if (rl_full_screen_control_bar.isShown()) {
                    MyLogger.ddLog(TAG).i("showPlayControlBar 6");
                    showPlayControlBar(false);
                } else {
                    MyLogger.ddLog(TAG).i("showPlayControlBar 7");
                    showPlayControlBar(true);
                }
            }

        }
    }

    @OnClick(R.id.iv_full_screen_play_btn)
    public void onFullScreenPlayBtnClicked() {
        onRecordPlayBtnClicked();
    }

    @OnClick(R.id.iv_full_screen_audio)
    public void onFullScreenAudioClicked() {
        onAudioClicked();
    }

    /**
     * 更新当前播放视频的进度
     */
    public void updateVideoPlayedTime() {
        // Reads the position in milliseconds and writes it to both time labels and both seek bars,
        // so the portrait and full-screen controls stay in step.
        int curPosition = mVV.getCurrentPosition();
        String playedTime = DateUtils.convertHHMMSS(curPosition);

        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("curPosition is: " + curPosition + "  "
                + "progress is: " + curPosition + " getCurrentPosition is: " + mVV.getCurrentPosition());
        tv_record_played_time.setText(playedTime);
        tv_record_full_screen_played_time.setText(playedTime);

        com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("customBVideoView.getDuration" + mVV.getDuration());
        // total changes only when the player reports a positive duration, so a moment of 0 does
        // not shrink the seek bars.
        if (mVV.getDuration() > 0) {
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("customBVideoView.getDuration" + mVV.getDuration());
            total = mVV.getDuration();
        }

        //使seekbar也有了拖动功能
        record_seekbar.setMax(total);
        record_full_screen_seekbar.setMax(total);

        record_seekbar.setProgress(curPosition);
        record_full_screen_seekbar.setProgress(curPosition);

        String totalTime = DateUtils.convertHHMMSS(total);
        tv_record_total_time.setText(totalTime);
        tv_record_full_screen_total_time.setText(totalTime);
    }

    /**
     * Runs on mHandlerThread's looper, so loading the stream is done off the main thread.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    /**
                     * 如果已经在播放，先停止上一次播放
                     */
                    if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                        mVV.stopPlayback();
                    }

                        mVV.setLogLevel(5);
                        mVV.setVideoPath(mVideoSource);
                        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("AAA total--- : " + mVV.getDuration() + "--" + mVideoSource);
                        if (mVV.getDuration() > 0) {
                            total = mVV.getDuration();
                        }
                        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("mVideoSource : " + mVideoSource);
                        mVV.start();
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    // Schedules a duration refresh 2000 ms later, in addition to the one
                    // onPrepared sends.
                    mUIHandler.sendEmptyMessageDelayed(REFRESH_UI_VIDEO_TIME, 2000);

                    break;

                case EVENT_PAUSE:
                    // Pausing here also stops the UI progress and hide timers and marks the player
                    // idle, so the next play reloads the clip.
                    mVV.pause();
                    mUIHandler.removeMessages(REFRESH_UI_PROGRESS_BAR);
                    mUIHandler.removeMessages(UI_EVENT_PLAY_BTN_HIDE);
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        // Only gravity events are used; every other sensor type is ignored.
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {

            mLastX = event.values[0];
            mLastY = event.values[1];
            mLastZ = event.values[2];
            String st2x = String.valueOf(mLastX);
            String st2y = String.valueOf(mLastY);
            String st2z = String.valueOf(mLastZ);


            if (!everHandClick) {

                // 当前处于小屏模式，如果向左旋转到达一定角度后，则变成全屏化的操作
                if (mLastX - mLastY > 8) {
                    if (mOrientation != 1) {
                        showLandscapeModel();
                    }
                    // 当前处于全屏模式，如果向右旋转到达一定角度，则变成小屏化的操作
                } else if (mLastY - mLastX > 8) {
                    if (mOrientation != 0) {
                        showPortraitModel();
                    }
                }
            }
            // 设备方向与当前模式一致时，恢复重力感应自动切换

            if (mLastX - mLastY > 8 && mOrientation == 1) {
                everHandClick = false;
            } else if (mLastY - mLastX > 8 && mOrientation == 0) {
                everHandClick = false;
            }

        }

    }

    @Override
    public void onCustomBVideoViewSingleTap() {
        // In full screen a single tap shows or hides the bars, and the centre button follows them
        // when a clip is playing and not buffering. In portrait only the centre button is toggled,
        // and only while a clip is playing.
        if (mOrientation == 1) { // 如果是横屏
            if (!mIsBuffering && mVV.isPlaying()) {
                showPlayBtn(!isBarShowing, true);
            }
            showPlayControlBar(!isBarShowing);
        } else {
            if (!mIsBuffering && mVV.isPlaying()) {
                showPlayBtn(iv_record_play_btn_inner.isShown() ? false : true, mVV.isPlaying());
            }
        }
    }

    @Override
    public void onCustomBVideoViewDoubleTap() {
        // Ignored until the first onPrepared. It shows the controls (the button hides itself after
        // a delay only if the clip was paused) and then toggles playback.
        if (mIsPrepared) {
            if (mOrientation == 1) {// 如果是横屏
                if (!mIsBuffering) {
                    showPlayBtn(true, !mVV.isPlaying());
                }
                if (!isBarShowing) {
                    showPlayControlBar(true);
                }
            } else {
                if (!mIsBuffering) {
                    showPlayBtn(true, !mVV.isPlaying());
                }
            }
            onRecordPlayBtnClicked();
        }
    }

    @Override
    public void onCustomBVideoVideLongPress() {
        //Nothing
    }


    /**
     * 启用传感器
     */
    public void enableSensor() {

        // Uses the gravity sensor at the normal rate. onPause removes the listener.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (mSensorManager == null) {
            com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("不支持传感器");
        }
        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 获取系统屏幕旋转是否开启
     *
     * @param context
     */
    public boolean getScreenRotation(Context context) {
        // 默认为没打开
        systemRotationIsOpen = false;
        try {
            int isOpen = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            if (isOpen == 1) {
                // 系统屏幕旋转被打开
                systemRotationIsOpen = true;
            } else {
                // 系统屏幕旋转没有被打开
                systemRotationIsOpen = false;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemRotationIsOpen;
    }

    /*
     * 隐藏系统UI,用于全屏播放时隐藏状态栏和底部栏虚拟键
     */
    protected void hideUIMenu() {
        // Hides the navigation and status bars. IMMERSIVE_STICKY lets a swipe bring them back for
        // a moment without ending the hidden state.
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
    }

    /**
     * 显示系统UI,显示状态栏和底部栏虚拟键
     */
    protected void showUIMenu() {
        // Setting only IMMERSIVE_STICKY clears the hide flags, so both system bars show again.
        View decorView = getWindow().getDecorView();
        int option = decorView.getSystemUiVisibility();
        option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(option);
    }

    public void getBar() {
        // Caches the resting y of the top info bar and the full-screen bottom bar. animShow calls
        // this only while bottomY is 0 or below, so the first measurement is kept.
        headY = rl_record_video_info.getY();
        bottomY = rl_full_screen_control_bar.getY();
    }

    public void animShow(final boolean isForShow) {

        // The bars slide only in full screen; in portrait this method does nothing.
        if (mOrientation == 1) {

            if (bottomY <= 0) {
                MyLogger.ddLog(TAG).i("getBar");
                getBar();
            }
            ValueAnimator headAnim;
            ValueAnimator bottomAnim;
            if (isForShow) {
                MyLogger.ddLog(TAG).i("headAnim:" + (headY - rl_record_video_info.getHeight()) + " to " + headY);
                // The top bar slides in from one height above its resting y and the bottom bar
                // from one height below; with headY 0 and a 120-pixel top bar, the top bar moves
                // from -120 to 0 on show and from 0 to -120 on hide, over 200 ms with
                // acceleration.
                headAnim = ObjectAnimator.ofFloat(rl_record_video_info, "y", headY - rl_record_video_info.getHeight(), headY);
                MyLogger.ddLog(TAG).i("bottomAnim" + (bottomY + rl_full_screen_control_bar.getHeight()) + " to " + bottomY);
                bottomAnim = ObjectAnimator.ofFloat(rl_full_screen_control_bar, "y", bottomY + rl_full_screen_control_bar.getHeight(), bottomY);
            } else {
                MyLogger.ddLog(TAG).i(headY + "to" + (headY - rl_record_video_info.getHeight()));
                headAnim = ObjectAnimator.ofFloat(rl_record_video_info, "y", headY, (headY - rl_record_video_info.getHeight()));
                MyLogger.ddLog(TAG).i("bottomAnim" + (bottomY) + " to " + ((bottomY + rl_full_screen_control_bar.getHeight())));
                bottomAnim = ObjectAnimator.ofFloat(rl_full_screen_control_bar, "y", bottomY, (bottomY + rl_full_screen_control_bar.getHeight()));
            }
            headAnim.setDuration(200);
            headAnim.setInterpolator(new AccelerateInterpolator());

            bottomAnim.setDuration(200);
            bottomAnim.setInterpolator(new AccelerateInterpolator());

            AnimatorSet animset = new AnimatorSet();
            animset.play(headAnim).with(bottomAnim);

            animset.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    mUIHandler.removeMessages(CONTROL_BAR_DELAY_MESC);
                    rl_record_video_info.setVisibility(View.VISIBLE);
                    // The bottom bar is made visible only while mWarningAction is 0, so after a
                    // playback error only the top bar comes back.
                    if (mWarningAction == 0) {
                        rl_full_screen_control_bar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isForShow) {
                        rl_record_video_info.setVisibility(View.VISIBLE);
                        if (mWarningAction == 0) {
                            rl_full_screen_control_bar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Only after the hide animation ends do both bars become INVISIBLE, so
                        // they stay visible while they slide out.
                        rl_record_video_info.setVisibility(View.INVISIBLE);
                        rl_full_screen_control_bar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            animset.start();
        }
    }

    public void deleteHistory() {
        // Deletes the current clip and closes the screen with RESULT_OK. When opened from
        // FamilyRecordActivity it uses the single-video endpoint with the clip time; otherwise it
        // sends video_ids as a one-item JSON array. Only the first path shows server errors.
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/del_one_video");
        if (params == null) {
            return;
        }
        if (!TextUtils.isEmpty(mFrom) && mFrom.equals(FamilyRecordActivity.class.getName())) {
            params.put("uuid", mUuid);
            params.put("video_id", mVideo_id);
            params.put("video_time", mVideoInfo.getVideo_time());
            GlobalParam.gHttpMethod.deleteOneVideo(mContext, params, new HttpInterface.GeneralCallback() {

                @Override
                public void onSuccess(Object... params) {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "删除成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int httpCode, String message) {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, message);
                }

                @Override
                public void onWrong(int httpCode, String message) {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, message);
                }
            });
        } else {
            params.put("uuid", mUuid);
            List<String> ids = new ArrayList<>();
            ids.add(mVideo_id);
            String json = new Gson().toJson(ids);
            params.put("video_ids", json);
            GlobalParam.gHttpMethod.deleteVideos(mContext, params, new HttpInterface.GeneralCallback() {

                @Override
                public void onSuccess(Object... params) {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "删除成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(int httpCode, String message) {

                }

                @Override
                public void onWrong(int httpCode, String message) {

                }
            });
        }

    }

    public void showNotificationBarThenHide(String content) {
        // The banner's icon is hidden, and a message queued 3500 ms later slides the banner away.
        final View view = showNotificationBar(content);
        view.findViewById(R.id.iv_protected).setVisibility(View.GONE);

        Message msg = new Message();
        msg.what = UI_EVENT_HIDE_NOTIFICATION;
        msg.obj = view;
        mUIHandler.sendMessageDelayed(msg, 3500);
    }

    public View showNotificationBar(String content) {
        // Inflates a banner into rl_empty, records it in mNotificationView and slides it from
        // barHideY to barOriginalY over 500 ms. The view stays INVISIBLE until the first animation
        // frame, so it never shows at its layout position.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.layout_notification_cat_camera, rl_empty, false);
        TextView protectedTip = (TextView) view.findViewById(R.id.tv_protected_time);
        protectedTip.setText(content);

        mNotificationView.add(view);
        rl_empty.addView(view);

        view.setVisibility(View.INVISIBLE);

        // The slide positions are measured the first time a banner is shown.
        if (barHideY < 0) {
            getNotificationBarTopBottomm();
        }

        AnimUtil.getValueAnimatorOfFloat(new float[]{barHideY, barOriginalY}, 500, 0,
                -1, ValueAnimator.RESTART, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        view.setVisibility(View.VISIBLE);
                        view.setY((float) animation.getAnimatedValue());
                    }
                }).start();

        return view;

    }

    public void getNotificationBarTopBottomm() {
        // With ll_promption at y 300 and 80 pixels high, barHideY becomes 220 and barOriginalY
        // 300, so banners slide down 80 pixels into place.
        int distance = ll_promption.getMeasuredHeight();
        barHideY = ll_promption.getY() - distance;
        barOriginalY = ll_promption.getY();

    }

    /*
    通过链接分享到微信
     */
    public void shareWX(String path) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = mOssServiceManager.getUrl(mCatCameraInfo.getUuid(), mVideoInfo.getOss_detail().getBucket(), mVideoInfo.getOss_detail().getPic_key());

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = "智家-猫眼";
        msg.description = mVideoInfo.getVideo_title();
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_door_mirror);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /*
分享本地文件
 */
    public void shareWX(String path, final boolean isDelete) {

        if (!checkApkExist(mContext, "com.tencent.mm")) {
            Toast.makeText(mContext, "未检测到微信程序，请先安装微信", Toast.LENGTH_LONG).show();
            return;
        }

        com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("shareWX  path:" + path + " isDelete:" + isDelete);
        String uri = "file://" + path;
        Intent wxShareIntent = WXShareUtil.getWxShareIntent(mContext, uri);
        if (wxShareIntent != null) {
            startActivity(wxShareIntent);
        } else {
            mToast.showText("分享失败！");
        }

    }

    /**
     * 检验是否安装apk的方法，true：安装，false：未安装
     *
     * @param context
     * @param PackageName 是包名
     * @return
     */
    public boolean checkApkExist(Context context, String PackageName) {
        // A null or empty package name returns false. Otherwise getApplicationInfo either
        // succeeds, which means the package is known to the system, or throws
        // NameNotFoundException, which returns false.
        if (PackageName == null || "".equals(PackageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(PackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            return false;
        }
    }

    public Bitmap compressImg(Bitmap bm, double reqWidth, double reqHeight) {
        float w = bm.getWidth();
        float h = bm.getHeight();
        Matrix matrix = new Matrix();
        float scaleW = (float) reqWidth / w;
        float scaleH = (float) reqHeight / h;
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bm, 0, 0, (int) w, (int) h, matrix, true);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void hideNotificationBar(final View view) {

        // Slides the banner from barOriginalY back to barHideY over 500 ms and clears buildingPile
        // when the slide ends. The view itself stays in rl_empty.
        if (view != null) {
            if (barHideY >= 1000) {
                getNotificationBarTopBottomm();
            }
            ValueAnimator valueAnimatorOfFloat = AnimUtil.getValueAnimatorOfFloat(new float[]{barOriginalY, barHideY}, 500, 0,
                    -1, ValueAnimator.RESTART, new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            view.setY((float) animation.getAnimatedValue());
                        }
                    });
            valueAnimatorOfFloat.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    buildingPile = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimatorOfFloat.start();

        }

    }

    private void showNonWifiPrompt() {
        DialogUtils utils = new DialogUtils(this);
        utils.setTitle("");
        utils.setOkBtnText("继续播放");
        utils.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {

            }
        });

        utils.setCancelBtnText("取消");
        utils.setCancelListener(new DialogUtils.CancelListener() {

            @Override
            public void onCancelClicked() {

                iv_video_logo.setVisibility(View.VISIBLE);
            }
        });

        utils.show();
    }

    private void deleteHistoryDialog() {
        // Asks for confirmation; only the delete button calls deleteHistory.
        DialogUtils utils = new DialogUtils(this);
        utils.setTitle("确定要删除吗？");
        utils.setTitleTextSize(16);
        utils.setOkBtnText("删除");
        utils.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                deleteHistory();
            }
        });
        utils.setCancelBtnText("取消");
        utils.setCancelListener(new DialogUtils.CancelListener() {

            @Override
            public void onCancelClicked() {

            }
        });
        utils.show();
    }

    /**
     * Rebuilds the name startDownload gives a finished file and returns its full path if that file
     * exists, or an empty string if not. An empty string means "not downloaded" to every caller.
     */
    public String isEverDownload() {
        String fileName = null;
        if (mVideoInfo.getPush_type() == 0) {
            fileName = mVideoInfo.getVideo_title() == null ? "有人出现在门口" : mVideoInfo.getVideo_title();
        } else if (mVideoInfo.getPush_type() == 1) {
            fileName = mVideoInfo.getVideo_title() == null ? "有人在门口停留" : mVideoInfo.getVideo_title();
        } else if (mVideoInfo.getPush_type() == 11) {
            fileName = mVideoInfo.getVideo_title() == null ? "有人在门口长时间停留" : mVideoInfo.getVideo_title();
        } else if (mVideoInfo.getPush_type() == 12) {
            fileName = mVideoInfo.getVideo_title() == null ? "猫眼被撬" : mVideoInfo.getVideo_title();
        } else if (mVideoInfo.getPush_type() == 13) {
            fileName = mVideoInfo.getVideo_title() == null ? "猫眼一键报警" : mVideoInfo.getVideo_title();
        }else {
            fileName = "有人出现在门口";
        }

        // The date part uses the record's video_time formatted as yyyyMMddHHmmss, so two clips
        // with the same name differ by their time down to the second.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() +
                localPath + fileName + "_" + DateUtils.getDateFromNum(Long.parseLong(mVideoInfo.getVideo_time()), "yyyyMMddHHmmss") + ".mp4";
        File file = new File(path);
        if (file.exists()) {
            return path;
        }
        return "";
    }

    @OnClick(R.id.btn_remark)
    public void onRemarkClicked() {
        // Face detection 3 first asks how many people are stored and then opens the add or the
        // rename screen. 2 goes straight to the rename screen. Other values do nothing.
        if(mVideoInfo.getIs_detect_face()==3) {
            addPerson();
        }else if(mVideoInfo.getIs_detect_face()==2) {
            Intent  intent = new Intent(this, CatCameraResetRemarkMemberActivity.class);
            intent.putExtra("video_info", mVideoInfo);
            startActivity(intent);
        }
    }
    /*
   请求获取人数
    */
    private void addPerson() {
        // Fetches the device's count of named people. With a count of 0 it opens the screen to add
        // a first person; with any other count it opens the rename screen.
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/face/person_count");
        if (params == null) {
            return;
        }
        params.put("uuid", mVideoInfo.getUuid());
        GlobalParam.gHttpMethod.getCameraPersonNum(params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... params) {
                int count = (int) params[0];
                if (count == 0) {
                    Intent intent = new Intent(mContext, CatCameraAddRemarkMemberActivity.class);
                    intent.putExtra("uuid",mUuid);
                    intent.putExtra("video_id",mVideoInfo.getVideo_id());
                    intent.putExtra("from",1);
                    intent.putExtra("info",mVideoInfo);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CatCameraResetRemarkMemberActivity.class);
                    intent.putExtra("video_info",mVideoInfo);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int httpCode, String message) {
                mToast.showError(message);
            }

            @Override
            public void onWrong(int httpCode, String message) {
                mToast.showError(message);
            }
        });
    }
    /**
     * Asks the server about a clip's state. result[0] is 1 for not yet uploaded, 2 for ready and 3
     * for expired; only 2 carries a new record in result[1], which replaces mVideoInfo, is saved,
     * and sets up the name panel.
     */
    private void checkVideoIsUpdate(String uuid,String time) {

        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/check_vidoe_is_update");
        if(params == null){
            return;
        }
        params.put("uuid",uuid);
        params.put("video_time",time);
        GlobalParam.gHttpMethod.checkVideoIsUpdate(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... result) {
                int is_complete = (int) result[0];
                if (is_complete == 1) {
                    mToast.showText("录像尚未上传，请稍候再试");
                } else if (is_complete == 2) {
                        mVideoInfo=(VideoInfo) result[1];
                        if (mVideoInfo != null) {
                            mCloudVideoDao.update(mVideoInfo);
                            // Detection 1 hides the name panel. 2 shows the detected face, the
                            // name and a rename prompt. 3 shows the face with a prompt to add a
                            // name. Any other value hides the panel.
                            if (mVideoInfo.getIs_detect_face() == 1) {
                                rl_face_distinguish.setVisibility(View.INVISIBLE);
                            } else if (mVideoInfo.getIs_detect_face() == 2) {
                                rl_face_distinguish.setVisibility(View.VISIBLE);
                                OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mVideoInfo.getUuid(), mVideoInfo.getOss_detail().getBucket(),
                                        mVideoInfo.getOss_detail().getFace_key(), new OssServiceManager.GetUrlCallback() {

                                            @Override
                                            public void onSuccess(String url) {
                                                ImageLoader.getInstance().displayImage(url, civ_member_portrait);
                                            }

                                            @Override
                                            public void onError(int code, String message) {

                                            }
                                        });
                                tv_video_title.setText(mVideoInfo.getVideo_title());
                                tv_backup_prompt.setText("识别身份不匹配？重新备注名称吧");
                                btn_remark.setText("重新备注");

                            } else if (mVideoInfo.getIs_detect_face() == 3) {
                                rl_face_distinguish.setVisibility(View.VISIBLE);
                                OssServiceManager.getInstance(mContext, mVideoInfo.getUuid()).getUrl(mVideoInfo.getUuid(), mVideoInfo.getOss_detail().getBucket(), mVideoInfo.getOss_detail().getFace_key(), new OssServiceManager.GetUrlCallback() {

                                    @Override
                                    public void onSuccess(String url) {
                                        ImageLoader.getInstance().displayImage(url, civ_member_portrait);
                                    }

                                    @Override
                                    public void onError(int code, String message) {

                                    }
                                });
                                tv_video_title.setText(mVideoInfo.getVideo_title());
                                tv_backup_prompt.setText("门口人员备注名称，猫眼以后就能认识ta了");
                                btn_remark.setText("备注");
                            }else {
                            rl_face_distinguish.setVisibility(View.INVISIBLE);
                            }
                        }

                } else if (is_complete == 3) {
                    mToast.showText("录像已过期");
                }
                // Whatever the result code, the name button is shown only for a device role of 1
                // and is hidden when the device record is missing.
                CatCameraInfo catCameraInfo = mDeviceInfoManager.getCatCameraInfo(mUuid);
                if (catCameraInfo != null) {
                    if (catCameraInfo.getRole() == 1) {
                        btn_remark.setVisibility(View.VISIBLE);
                    } else {
                        btn_remark.setVisibility(View.INVISIBLE);
                    }
                }else {
                    btn_remark.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onError(int httpCode, String message) {
            }
            @Override
            public void onWrong(int httpCode, String message) {
            }
        });
    }


    @OnClick(R.id.iv_video_logo)
    public void onViewClicked() {
    }

    public void getCatCameraHistoryVideos(final int page) {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/get_device_videos");
        if (!TextUtils.isEmpty(mUuid)) {
            CalendarDate curCal = DateUtils.getCalendarDate(System.currentTimeMillis()); // 获取当前系统日期
            params.put("uuid", mUuid);
            params.put("start_time", mDayStartTime);
            params.put("end_time", mDayEndTime);
            params.put("page_start", page);
            params.put("page_size", 10);

            GlobalParam.gHttpMethod.getDeviceVideos(mContext, params, new HttpInterface.GeneralCallback() {

                @Override
                public void onSuccess(Object... params) {
                    refreshLayout.onRefreshComplete();
                    List<VideoInfo> list = (List<VideoInfo>) params[0];
                    if (list != null) {
                        if (list.size() > 0) {
                            pageStart += 1;
                        }
                        for (VideoInfo info : list) {
                            mCatDayDataLeft.addAll(list);
                            mCatDayData.add(info);
                            VideoInfo videoInfo = mCloudVideoDao.getVideoInfo(info.getVideo_id());
                            if (videoInfo != null) {
                                com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("----VideoInfo-isread=" + videoInfo.getIs_read());
                                videoInfo.setIs_read(info.getIs_read());
                                mCloudVideoDao.update(videoInfo);
                            } else {
                                mCloudVideoDao.add(info);
                            }

                        }

                    }

                    cameraTodayAdapter.addData(mCatDayData);
                    cameraTodayAdapter.notifyDataSetChanged();
                    LinearLayoutManager layoutManager = (LinearLayoutManager) customrecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(6, -20); //滚动到第position个位置
                }

                @Override
                public void onError(int httpCode, final String message) {
                    mToastCommon.ToastShow(CatCameraRecordActivity.this, R.drawable.toast_style_red, -1, message);
                }

                @Override
                public void onWrong(int httpCode, final String message) {
                    mToastCommon.ToastShow(CatCameraRecordActivity.this, R.drawable.toast_style_red, -1, message);
                }
            });
        }
    }

    /**
     * Loads one page of the day's clips from the day start up to the opened clip's time. The page
     * is reversed, and on later loads it is placed before what was already loaded. On first entry
     * it then starts the load of the clips after the current time; otherwise it rebuilds the strip
     * at once.
     */
    public void getCatCameraHistoryVideoSortRight(final int page) {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/get_device_videos");
        if (!TextUtils.isEmpty(mUuid)) {
            CalendarDate curCal = DateUtils.getCalendarDate(System.currentTimeMillis()); // 获取当前系统日期
            params.put("uuid", mUuid);
            params.put("start_time", mDayStartTime);
            params.put("end_time", mCurrentVideoTime);
            params.put("page_start", page);
            params.put("page_size", 10);

            GlobalParam.gHttpMethod.getDeviceVideos(mContext, params, new HttpInterface.GeneralCallback() {

                @Override
                public void onSuccess(Object... params) {
                    // The shown list is emptied first and rebuilt below from the right and left
                    // lists.
                    mCatDayData.clear();

                    refreshLayout.onRefreshComplete();
                    List<VideoInfo> list = (List<VideoInfo>) params[0];

                    if (list != null && list.size() > 0) {
                        // The index is taken before reversing; a page of 10 gives 9, the last item
                        // of the new page, just before the clips that were already shown.
                        scroolPosition = list.size() - 1;
                        Collections.reverse(list);
                        // On first entry the reversed page becomes the right list as it is. On
                        // later pages the new page comes first, followed by the earlier items.
                        if (isFristLook) {
                            mCatDayDataRight.addAll(list);
                        } else {
                            list.addAll(mCatDayDataRight);
                            mCatDayDataRight.clear();
                            mCatDayDataRight.addAll(list);
                        }
                        if (list.size() > 0) {
                            pageRightNo += 1;
                        }
                        // Each clip's is_read from the server is copied into a stored record, and
                        // clips not yet stored are added, so the download state and read marks
                        // survive between visits.
                        for (VideoInfo info : list) {
                            VideoInfo videoInfo = mCloudVideoDao.getVideoInfo(info.getVideo_id());
                            if (videoInfo != null) {
                                com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("----VideoInfo-isread=" + videoInfo.getIs_read());
                                videoInfo.setIs_read(info.getIs_read());
                                mCloudVideoDao.update(videoInfo);
                            } else {
                                mCloudVideoDao.add(info);
                            }
                        }

                    } else {
                        scroolPosition = 0;
                    }
                    // On first entry the strip is not drawn yet; getCatCameraHistoryVideoSortLeft
                    // draws it after the second load.
                    if (isFristLook) {
                        getCatCameraHistoryVideoSortLeft(1);
                    } else {
                        MyLogger.ddLog(TAG).e("lsit==mCatDayDataRight.size=" + mCatDayDataRight.size() + "-mCatDayDataLeft.size==" + mCatDayDataLeft.size());
                        mCatDayData.addAll(mCatDayDataRight);
                        mCatDayData.addAll(mCatDayDataLeft);
                        cameraTodayAdapter.addData(mCatDayData);
                        cameraTodayAdapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = (LinearLayoutManager) customrecyclerView.getLayoutManager();
                        //手动滚动它
                        layoutManager.scrollToPositionWithOffset(scroolPosition, 0); //滚动到第position个位置
                    }
                }

                @Override
                public void onError(int httpCode, final String message) {
                    mToastCommon.ToastShow(CatCameraRecordActivity.this, R.drawable.toast_style_red, -1, message);
                }

                @Override
                public void onWrong(int httpCode, final String message) {
                    mToastCommon.ToastShow(CatCameraRecordActivity.this, R.drawable.toast_style_red, -1, message);
                }
            });
        }
    }

    /**
     * Loads one page of clips from the opened clip's time up to the day end, using sort type 1 and
     * the sorted endpoint, and appends it to the left list. Each page's records are saved, then
     * the strip is rebuilt as the right list followed by the left list.
     */
    public void getCatCameraHistoryVideoSortLeft(final int page) {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/get_device_videos");
        if (!TextUtils.isEmpty(mUuid)) {
            CalendarDate curCal = DateUtils.getCalendarDate(System.currentTimeMillis()); // 获取当前系统日期
            params.put("uuid", mUuid);
            params.put("start_time", mCurrentVideoTime);
            params.put("end_time", mDayEndTime);
            params.put("page_start", page);
            params.put("page_size", 10);
            params.put("video_time_sort_type", 1);

            GlobalParam.gHttpMethod.getDeviceVideoSort(mContext, params, new HttpInterface.GeneralCallback() {

                @Override
                public void onSuccess(Object... params) {

                    mCatDayData.clear();

                    refreshLayout.onRefreshComplete();
                    List<VideoInfo> list = (List<VideoInfo>) params[0];
                    if (list != null) {
                        if (list.size() > 0) {
                            mCatDayDataLeft.addAll(list);
                            if (list.size() > 0) {
                                pageLeftNo += 1;
                            }
                            for (VideoInfo info : list) {
                                VideoInfo videoInfo = mCloudVideoDao.getVideoInfo(info.getVideo_id());
                                if (videoInfo != null) {
                                    com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("----VideoInfo-isread=" + videoInfo.getIs_read());
                                    videoInfo.setIs_read(info.getIs_read());
                                    mCloudVideoDao.update(videoInfo);
                                } else {
                                    mCloudVideoDao.add(info);
                                }
                            }
                        }

                    }
                    // On first entry the strip is centred on the last item of the right list, and
                    // only when that list holds more than one item.
                    if (isFristLook) {
                        mCatDayData.addAll(mCatDayDataRight);
                        mCatDayData.addAll(mCatDayDataLeft);
                        MyLogger.ddLog(TAG).e("list==mCatDayDataRight.size=" + mCatDayDataRight.size() + "-mCatDayDataLeft.size==" + mCatDayDataLeft.size());
                        cameraTodayAdapter.addData(mCatDayData);
                        cameraTodayAdapter.notifyDataSetChanged();
                        if (mCatDayDataRight.size() > 1) {
                            soomtoCenter(mCatDayDataRight.size() - 1);
                        }
                    } else {
                        mCatDayData.addAll(mCatDayDataRight);
                        mCatDayData.addAll(mCatDayDataLeft);
                        cameraTodayAdapter.addData(mCatDayData);
                        cameraTodayAdapter.notifyDataSetChanged();

                        // The strip jumps to just before the new page when that index is above 1;
                        // 25 shown items with a page of 10 give 14.
                        if (mCatDayData.size() - list.size() - 1 > 1) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) customrecyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(mCatDayData.size() - list.size() - 1, 0); //滚动到第position个位置
                        }

                    }
                }

                @Override
                public void onError(int httpCode, final String message) {
                    mToastCommon.ToastShow(CatCameraRecordActivity.this, R.drawable.toast_style_red, -1, message);
                }

                @Override
                public void onWrong(int httpCode, final String message) {
                    mToastCommon.ToastShow(CatCameraRecordActivity.this, R.drawable.toast_style_red, -1, message);
                }
            });
        }
    }


    /**
     * Jumps to the position, then after 100 ms, when the layout has placed the items, reads the
     * child's x and width to centre it. A position beyond the shown children uses the first child,
     * and a missing child stops here.
     */
    private void soomtoCenter(final int position) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) customrecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0); //滚动到第position个位置
            rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Half of the visible window width is the centre line the item is aligned to.
            final int width = rect.right / 2;
            MyLogger.ddLog(TAG).e("soomtoCenter--trim=" + position);
            mUIHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    MyLogger.ddLog(TAG).e("soomtoCenter--getChildCount=" + customrecyclerView.getChildCount());
                    if (position > customrecyclerView.getChildCount() - 1) {
                        childAt = customrecyclerView.getChildAt(0);
                    } else {
                        MyLogger.ddLog(TAG).e("soomtoCenter--getChildCount=" + customrecyclerView.getChildCount());
                        childAt = customrecyclerView.getChildAt(position);
                    }
                    if (childAt == null) {
                        return;
                    }
                    changeX = (int) childAt.getX();
                    childWidth = childAt.getWidth() / 2;
                    MyLogger.ddLog(TAG).e("soomtoCenter--getChildCount=" + customrecyclerView.getChildCount());

                    MyLogger.ddLog(TAG).e("soomtoCenter-changeX=" + changeX + "-width-" + width + "-childWidth=" + childWidth);
                    // At x 0 the strip scrolls by x − (half width − half item width); with a
                    // 1080-pixel window and a 200-pixel item that is 0 − (540 − 100) = −440. At
                    // any other x it only jumps to the position again.
                    if(changeX == 0){
                        customrecyclerView.smoothScrollBy(changeX - (width - childWidth), 0);
                    }else{
                        LinearLayoutManager layoutManager = (LinearLayoutManager) customrecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(position, 0); //滚动到第position个位置
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Scratch values for the delayed centring in soomtoCenter.
     */
    private int changeX, childWidth;

    private View childAt;
    /**
     * Set to true in onCreate for the first two-step load. Either refresh callback sets it to
     * false, which switches the loaders to merge with the lists already loaded.
     */
    private boolean isFristLook;

    @Override
    public void onLeftRefreshing() {
        // Pulling at the left edge loads the next page from the range before the current clip.
        isFristLook = false;
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("-AAA-onLeftRefreshing--");
        getCatCameraHistoryVideoSortRight(pageRightNo);

    }

    @Override
    public void onRightRefreshing() {
        // Pulling at the right edge loads the next page from the range after the current clip.
        isFristLook = false;
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).e("-AAA-onRightRefreshing--");
        getCatCameraHistoryVideoSortLeft(pageLeftNo);
    }

    /**
     * Returns true only when read and write storage access are both granted. Otherwise it asks for
     * them: on the first attempt ever, again when the system still allows asking, and through a
     * dialog that opens app settings when it no longer does. It returns false in all those cases,
     * so the user must tap again after granting.
     */
    private boolean requestReadWriteExternalStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The first-request flag is stored in SPUtil, so the initial request is made once across
        // launches, not once per screen.
        boolean isFirstRequestAllPermission = (Boolean) SPUtil.getInstance(this).get("firstRequestAllPermission", true);
        if (isFirstRequestAllPermission) {
            SPUtil.getInstance(this).put("firstRequestAllPermission", false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
        else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            DialogUtils utils = new DialogUtils(this);
            utils.setTitle(getString(R.string.title_hint));
            utils.setContent(getString(R.string.hint_alert_set_permission));
            utils.setOkBtnText(getString(R.string.set));
            utils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            });
            utils.setCancelBtnText(getString(R.string.giveup));
            utils.setCancelListener(new DialogUtils.CancelListener() {
                @Override
                public void onCancelClicked() {
                }
            });
            utils.setOnKeyListener(true);
            utils.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }

        return false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                boolean isAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                // Request code 0 is the storage request made above. An empty result, as when the
                // request is interrupted, is treated like a denial and shows the settings hint.
                if (grantResults.length == 0 || !isAllGranted) {
                    mToastCommon.ToastShow(this, R.drawable.toast_style_yellow, -1, getString(R.string.hint_alert_set_permission));
                }
                break;

        }
    }
}
