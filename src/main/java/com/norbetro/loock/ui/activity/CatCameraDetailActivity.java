/*
 * Live view and daily video list for one cat eye, keyed by the "uuid" extra. onCreate reads cached
 * camera info, then asks the server for device info, whose hardware uid becomes mVideoPath, and
 * for today's cloud videos, which are stored locally and listed. startLive connects and logs in on
 * the single worker thread and posts the outcome back to the main thread, where playLive attaches
 * the video view. stopLive ends any recording, stops playback and disconnects. mIsPlaying gates
 * talk, record and screenshot, and onResume and onPause start and stop live with the page.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.core.PPCSManager;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.CatCameraTodayAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomPtrFrameLayout;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.event.ReleaseBVideoEvent;
import com.norbetro.loock.event.VideoInfoUpdateEvent;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.CalendarDate;
import com.norbetro.loock.model.CatCameraInfo;
import com.norbetro.loock.model.DDMDevice;
import com.norbetro.loock.model.VideoInfo;
import com.norbetro.loock.oss.OssServiceManager;
import com.norbetro.loock.sql.CloudVideoDao;
import com.norbetro.loock.ui.fragment.CloudStoreBuyFragment;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.PathUtil;

import net.qiujuer.genius.ui.widget.Button;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 猫眼主页：P2P 实时画面、静音、对讲、录像、截图、全屏，今日云录像，进入历史、相册和设置
 */
public class CatCameraDetailActivity extends BaseActivity {
    private static final String TAG = CatCameraDetailActivity.class.getSimpleName();

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.fl_video_container)
    FrameLayout fl_video_container;
    @BindView(R.id.rl_video_view)
    RelativeLayout rl_video_view;
    @BindView(R.id.rl_live_video_info)
    RelativeLayout rl_live_video_info;
    @BindView(R.id.rl_live_video_infos)
    RelativeLayout rl_live_video_infos;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.pgb_low_battery)
    ProgressBar pgb_low_battery;
    @BindView(R.id.pgb_secondary_battery)
    ProgressBar pgb_secondary_battery;
    @BindView(R.id.pgb_high_battery)
    ProgressBar pgb_high_battery;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_video_bitrate)
    TextView tv_video_bitrate;
    @BindView(R.id.iv_video_logo)
    ImageView iv_video_logo;
    @BindView(R.id.iv_live_play_btn)
    ImageView iv_live_play_btn;
    @BindView(R.id.ll_connect_error)
    LinearLayout ll_connect_error;
    @BindView(R.id.iv_warning_prompt)
    ImageView iv_warning_prompt;
    @BindView(R.id.btn_warning_action)
    Button btn_warning_action;
    @BindView(R.id.rl_full_screen_control_bar)
    RelativeLayout rl_full_screen_control_bar;
    @BindView(R.id.iv_full_screen_talk_btn)
    ImageView iv_full_screen_talk_btn;
    @BindView(R.id.iv_full_screen_record_btn)
    ImageView iv_full_screen_record_btn;
    @BindView(R.id.iv_full_screen_screenshot_btn)
    ImageView iv_full_screen_screenshot_btn;
    @BindView(R.id.rl_definition_btn)
    RelativeLayout rl_definition_btn;
    @BindView(R.id.iv_definition_btn)
    ImageView iv_definition_btn;
    @BindView(R.id.iv_voice_btn)
    ImageView iv_voice_btn;
    @BindView(R.id.iv_voice_full_btn)
    ImageView iv_voice_full_btn;
    @BindView(R.id.iv_record_btn)
    ImageView iv_record_btn;
    @BindView(R.id.iv_talk_btn)
    ImageView iv_talk_btn;
    @BindView(R.id.iv_screenshot_btn)
    ImageView iv_screenshot_btn;
    @BindView(R.id.ll_HD_full)
    LinearLayout ll_HD_full;
    @BindView(R.id.rl_history)
    RelativeLayout rl_history;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.recycler_cat_camera_history)
    RecyclerView recycler_cat_camera_history;
    @BindView(R.id.ptr)
    CustomPtrFrameLayout pullToRefresh;
    @BindView(R.id.tv_history_date)
    TextView tv_history_date;
    @BindView(R.id.tv_protected_time)
    TextView tv_protected_time;
    @BindView(R.id.ll_promption)
    LinearLayout ll_promption;
    @BindView(R.id.iv_loading_type)
    ImageView iv_loading_type;
    @BindView(R.id.iv_loading_rotate)
    ImageView iv_loading_rotate;
    @BindView(R.id.tv_loading_msg)
    TextView tv_loading_msg;
    @BindView(R.id.ll_loading)
    LinearLayout ll_loading;
    @BindView(R.id.view_take_photo_anim)
    View view_take_photo_anim;
    @BindView(R.id.pull_to_refresh_image)
    ImageView pull_to_refresh_image;
    @BindView(R.id.iv_half_screen_btn)
    ImageView iv_half_screen_btn;
    @BindView(R.id.ll_landscape_record)
    LinearLayout ll_landscape_record;
    @BindView(R.id.iv_landscape_record)
    ImageView iv_landscape_record;
    @BindView(R.id.tv_landscape_record)
    TextView tv_landscape_record;
    @BindView(R.id.fl_battery)
    FrameLayout fl_battery;
    @BindView(R.id.iv_camera_split)
    ImageView iv_camera_split;
    @BindView(R.id.rl_camera_split)
    RelativeLayout rl_camera_split;

    /**
     * Read once from the intent; every request, the album directory and the extras for child pages
     * use it.
     */
    private String mUuid;
    /**
     * Stays 0 when no cached camera info exists; it is passed to the settings and history pages.
     */
    private int mRole;
    private CatCameraInfo mCatCameraInfo;
    /**
     * Server copy of the device; only its hardware uid, nickname and device type are used here.
     */
    private DDMDevice mDdmDevice;
    /**
     * "ppcsp2p://" + 设备 uid，P2P 连接和播放都用它
     */
    private String mVideoPath;
    /**
     * Passed unchanged as the second argument of every PPCSManager.connect call.
     */
    private String mPPCSParam = "EBGDEJBJKEJLGHJBEDHJFAENGFNCHCNKHKFFBODBALJMLGKCDDAFDDPBGLKFIJLLAINCKJDHPLNEBACKIC";
    /**
     * Replaced in onCreate from DingUtils.getCatCameraDevicePW before any login can run.
     */
    private String mDevPassword = "123456";

    private BVideoView mVideoView;
    /**
     * True from playLive until stopLive. Talk, record and screenshot require it, and stopLive
     * disconnects only when it is set.
     */
    private boolean mIsPlaying;
    /**
     * Set when a connect finishes after the page stopped being resumed; the next onResume restarts
     * live once and clears it.
     */
    private boolean mIsLiveCancelled;
    /**
     * The mute acts on the shared music stream only while this page is resumed: onPause unmutes
     * and onResume mutes again.
     */
    private boolean mIsMute;
    private boolean mIsRecording;
    /**
     * Seconds since the current recording began; reset to 0 on each start.
     */
    private int mRecordSeconds;
    private boolean mIsFullScreen;

    private CatCameraTodayAdapter mTodayAdapter;
    private List<VideoInfo> mTodayVideos = new ArrayList<>();
    private CloudVideoDao mCloudVideoDao;

    /**
     * A single thread, so connect attempts run one after another rather than at once. It is shut
     * down in onDestroy.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    /**
     * Built during activity construction on the main thread, so everything posted to it runs on
     * the main thread and may touch views.
     */
    private Handler mHandler = new Handler();

    /**
     * Ticks once a second while recording. At 75 seconds it shows 75 / 60 = 1 and 75 % 60 = 15,
     * giving "01:15".
     */
    private Runnable mRecordTimer = new Runnable() {
        @Override
        public void run() {
            mRecordSeconds++;
            tv_landscape_record.setText(String.format("%02d:%02d", mRecordSeconds / 60, mRecordSeconds % 60));
            mHandler.postDelayed(this, 1000);
        }
    };

    //实时画面播放时每秒刷新码率
    private Runnable mBitrateTimer = new Runnable() {
        @Override
        public void run() {
            // Integer division by 8 and then 1024, so a reading of 819200 shows "100KB/s".
            tv_video_bitrate.setText(mVideoView.getCurrentBitrate() / 8 / 1024 + "KB/s");
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_detail);
        ButterKnife.bind(this);
        // Registered before any request so the events can arrive for the whole lifetime; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        mUuid = getIntent().getStringExtra("uuid");
        // May be null when nothing is cached. The title and battery then wait for the server, and
        // the role stays 0.
        mCatCameraInfo = DeviceInfoManager.getInstance(this).getCatCameraInfo(mUuid);
        if (mCatCameraInfo != null) {
            mRole = mCatCameraInfo.getRole();
        }
        mDevPassword = DingUtils.getCatCameraDevicePW(mContext, mUuid);
        mCloudVideoDao = new CloudVideoDao(mContext);

        // initView runs before the two requests because their callbacks use the refresh layout,
        // adapter and title bar it sets up.
        initView();
        getCatCameraDeviceInfo();
        getTodayVideos();
    }

    private void initView() {
        titlebar.setTvRight("设置");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        enterSettings();
                        break;
                    default:
                        break;
                }
            }
        });
        if (mCatCameraInfo != null) {
            titlebar.setTilte(DingUtils.getLimitLengthName(mCatCameraInfo.getNickname()));
            showBattery(mCatCameraInfo.getPower());
        }
        tv_history_date.setText("今天");
        // Full screen controls, record timer, error panel, loading panel and photo flash all start
        // hidden.
        rl_full_screen_control_bar.setVisibility(View.GONE);
        ll_landscape_record.setVisibility(View.GONE);
        ll_connect_error.setVisibility(View.GONE);
        ll_loading.setVisibility(View.GONE);
        view_take_photo_anim.setVisibility(View.GONE);

        // 按住说话，松开结束
        View.OnTouchListener talkListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onTalk(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    onTalk(false);
                }
                // Returning true consumes the whole gesture, which is what lets this listener
                // receive the UP or CANCEL that ends the talk.
                return true;
            }
        };
        iv_talk_btn.setOnTouchListener(talkListener);
        iv_full_screen_talk_btn.setOnTouchListener(talkListener);
        findViewById(R.id.tv_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CatCameraAlbumActivity.class);
                intent.putExtra("uuid", mUuid);
                startActivity(intent);
            }
        });

        mTodayAdapter = new CatCameraTodayAdapter(this);
        mTodayAdapter.setSelectVoideId("");
        mTodayAdapter.setOnItemClickListener(new CatCameraTodayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mTodayVideos, which is replaced on every refresh.
                enterRecord(mTodayVideos.get(position));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_cat_camera_history.setLayoutManager(manager);
        recycler_cat_camera_history.setAdapter(mTodayAdapter);

        pullToRefresh.setPullListener(new CustomPtrFrameLayout.PullListener() {
            @Override
            public void refresh() {
                getTodayVideos();
            }

            @Override
            public void loadMore() {
                // No paging is done; load-more only ends the indicator.
                pullToRefresh.refreshComplete();
            }
        });
        pullToRefresh.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsMute) {
            setStreamMute(true);
        }
        // On first launch mVideoPath is still empty, so startLive returns at once and the
        // device-info callback starts live instead. Later resumes after a cancelled connect retry
        // here.
        if ((getIntent().getBooleanExtra("is_open", false) || mIsLiveCancelled) && !mIsPlaying) {
            mIsLiveCancelled = false;
            startLive();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page always stops live, which also ends and saves a running recording.
        stopLive();
        if (mIsMute) {
            setStreamMute(false);
        }
    }

    private void setStreamMute(boolean mute) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Adjusts STREAM_MUSIC with no flags, so no volume panel appears.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending bitrate, record and flash runnables so none touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // A connect already running still completes; its posted result finds the page no longer
        // resumed and only disconnects.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait instead of leaving the page.
        if (mIsFullScreen) {
            onVideoBackClicked();
            return;
        }
        super.onBackPressed();
    }

    //电量：低于20%红色，低于50%黄色，其余绿色
    private void showBattery(int power) {
        tv_battery.setText(power + "%");
        // The three bars are exclusive: below 20 shows the low bar, 20 through 49 the middle one,
        // and 50 and up the high one. So 35 shows only the middle bar.
        pgb_low_battery.setVisibility(power < 20 ? View.VISIBLE : View.GONE);
        pgb_secondary_battery.setVisibility(power >= 20 && power < 50 ? View.VISIBLE : View.GONE);
        pgb_high_battery.setVisibility(power >= 50 ? View.VISIBLE : View.GONE);
        pgb_low_battery.setProgress(power);
        pgb_secondary_battery.setProgress(power);
        pgb_high_battery.setProgress(power);
    }

    //获取猫眼硬件信息，得到 P2P 地址；首次绑定后弹出云存储购买
    private void getCatCameraDeviceInfo() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/get_device_info");
        if (params == null) {
            return;
        }
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getCatCameraDeviceInfo(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mDdmDevice = (DDMDevice) args[0];
                // A null device leaves mVideoPath empty, so live cannot start until the page is
                // opened again.
                if (mDdmDevice == null) {
                    return;
                }
                titlebar.setTilte(DingUtils.getLimitLengthName(mDdmDevice.getNickname()));
                if (mDdmDevice.getHardware_info() != null) {
                    // Without hardware_info the path stays empty and every startLive returns
                    // early.
                    mVideoPath = "ppcsp2p://" + mDdmDevice.getHardware_info().getUid();
                }
                // The purchase dialog appears only on a first-bind launch and not while the page
                // is finishing.
                if (getIntent().getBooleanExtra("is_first_bind", false) && !isFinishing()) {
                    CloudStoreBuyFragment dialog = new CloudStoreBuyFragment();
                    dialog.setFirst(true, mDdmDevice.getDevice_type(), mUuid);
                    dialog.show(getSupportFragmentManager(), "");
                }
                // This is the first point at which the path is known, so an "is_open" launch
                // begins live here.
                if (getIntent().getBooleanExtra("is_open", false) && !mIsPlaying) {
                    startLive();
                }
            }

            @Override
            public void onError(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraDetailActivity.this, code, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraDetailActivity.this, code, message);
            }
        });
    }

    //今日云录像
    private void getTodayVideos() {
        RequestParams params = HttpManager.getGeneralParam(mContext, "/api/ddm/v1/get_device_videos");
        if (params == null || TextUtils.isEmpty(mUuid)) {
            // Ending the refresh here keeps the pull indicator from spinning when no request is
            // made.
            pullToRefresh.refreshComplete();
            return;
        }
        // The range runs from local midnight today to now: opened at 14:30, it asks for videos
        // from 00:00 to 14:30.
        long now = System.currentTimeMillis();
        CalendarDate today = DateUtils.getCalendarDate(now);
        params.put("uuid", mUuid);
        params.put("start_time", DateUtils.getDateZeroPointMills(Integer.parseInt(today.getYear()),
                Integer.parseInt(today.getMonth()), Integer.parseInt(today.getDay())));
        params.put("end_time", now);
        params.put("page_start", 1);
        // Only the first 20 of today's videos are asked for, and a pull refresh asks for the same
        // page again.
        params.put("page_size", 20);
        GlobalParam.gHttpMethod.getDeviceVideos(mContext, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                pullToRefresh.refreshComplete();
                List<VideoInfo> list = (List<VideoInfo>) args[0];
                // A null list counts as empty, so the header then shows a count of 0.
                mTodayVideos = list == null ? new ArrayList<VideoInfo>() : list;
                // 录像页按 video_id 从本地库读取，先存入
                for (VideoInfo info : mTodayVideos) {
                    // Existing ids are updated and new ones added, so refreshing twice does not
                    // duplicate rows.
                    if (mCloudVideoDao.getVideoInfo(info.getVideo_id()) != null) {
                        mCloudVideoDao.update(info);
                    } else {
                        mCloudVideoDao.add(info);
                    }
                }
                textView6.setText("今日录像（" + mTodayVideos.size() + "）");
                mTodayAdapter.addData(mTodayVideos);
            }

            @Override
            public void onError(int code, String message) {
                // Failures only stop the indicator; the previous list and count stay.
                pullToRefresh.refreshComplete();
            }

            @Override
            public void onWrong(int code, String message) {
                pullToRefresh.refreshComplete();
            }
        });
    }

    private void enterRecord(final VideoInfo info) {
        // The video URL arrives through a callback, and the picture URL is fetched inside it with
        // the callback-free overload. The video id is sent as a String, and an error opens
        // nothing.
        OssServiceManager.getInstance(mContext, info.getUuid()).getUrl(info.getUuid(), info.getOss_detail().getBucket(),
                info.getOss_detail().getVideo_key(), new OssServiceManager.GetUrlCallback() {
                    @Override
                    public void onSuccess(String url) {
                        Intent intent = new Intent(mContext, CatCameraRecordActivity.class);
                        intent.putExtra("video_id", "" + info.getVideo_id());
                        intent.putExtra("video_url", url);
                        intent.putExtra("pic_url", OssServiceManager.getInstance(mContext, info.getUuid()).getUrl(info.getUuid(),
                                info.getOss_detail().getBucket(), info.getOss_detail().getPic_key()));
                        intent.putExtra("uuid", info.getUuid());
                        intent.putExtra("video_date_time", info.getVideo_time());
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {

                    }
                });
    }

    //P2P 连接并登录猫眼，成功后开始播放实时画面
    private void startLive() {
        // There is no path until device info has loaded with hardware_info; in that case the
        // panels are left as they were.
        if (TextUtils.isEmpty(mVideoPath)) {
            return;
        }
        ll_connect_error.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        tv_loading_msg.setText("正在连接猫眼…");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With && the login is tried only when connect returned zero or more, and a
                // negative result from either counts as failure.
                final boolean ok = PPCSManager.connect(mVideoPath, mPPCSParam, 10000) >= 0
                        && PPCSManager.login("admin", mDevPassword, mUuid) >= 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread because the connect blocks and the user may
                        // leave meanwhile.
                        if (isFinishing() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                            // Left while connecting: the link is closed and onResume connects again.
                            if (ok) {
                                PPCSManager.disconnect();
                            }
                            mIsLiveCancelled = true;
                            return;
                        }
                        ll_loading.setVisibility(View.GONE);
                        if (ok) {
                            playLive();
                        } else {
                            MyLogger.ddLog(TAG).e("connect cat camera failed: " + mVideoPath);
                            // Disconnects after either failure, including a login that failed
                            // after a good connect.
                            PPCSManager.disconnect();
                            ll_connect_error.setVisibility(View.VISIBLE);
                            btn_warning_action.setText("重新连接");
                        }
                    }
                });
            }
        });
    }

    private void playLive() {
        // Created once and reused on every play; its error listener stops live and shows the
        // reconnect panel.
        if (mVideoView == null) {
            mVideoView = new BVideoView(this);
            fl_video_container.addView(mVideoView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mVideoView.setOnErrorListener(new BVideoView.OnErrorListener() {
                @Override
                public boolean onError(int what, int extra) {
                    stopLive();
                    ll_connect_error.setVisibility(View.VISIBLE);
                    btn_warning_action.setText("重新连接");
                    return true;
                }
            });
        }
        mVideoView.setVideoPath(mVideoPath);
        mVideoView.start();
        mIsPlaying = true;
        iv_video_logo.setVisibility(View.GONE);
        iv_live_play_btn.setImageResource(R.mipmap.icon_live_pause_btn);
        // Removing first keeps a single bitrate chain; calling run directly shows a value at once
        // and schedules the next second.
        mHandler.removeCallbacks(mBitrateTimer);
        mBitrateTimer.run();
    }

    private void stopLive() {
        // A running recording is ended through onRecordClicked first, so its save path is cleared
        // and "录像已保存" shown before playback stops.
        if (mIsRecording) {
            onRecordClicked();
        }
        mHandler.removeCallbacks(mBitrateTimer);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        // Only a playing session is disconnected; a failed connect already disconnected itself in
        // startLive.
        if (mIsPlaying) {
            PPCSManager.disconnect();
        }
        mIsPlaying = false;
        iv_video_logo.setVisibility(View.VISIBLE);
        iv_live_play_btn.setImageResource(R.mipmap.icon_live_play_btn);
    }

    private void enterSettings() {
        Intent intent = new Intent(this, CatCameraSettingsActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("role", mRole);
        // May be null if device info has not loaded yet.
        intent.putExtra("videoPath", mVideoPath);
        if (mCatCameraInfo != null) {
            intent.putExtra("cat_camera_sn", mCatCameraInfo.getSn());
            intent.putExtra("privacy_policy_model", mCatCameraInfo.getModel());
        }
        startActivity(intent);
    }

    private void onTalk(boolean talking) {
        if (!mIsPlaying) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请先打开实时画面");
            return;
        }
        // 手机麦克风的声音经 P2P 送到猫眼
        if (talking) {
            // Both talk buttons change state together, so holding either one in either layout
            // shows the same talking state.
            PPCSManager.startTalk();
        } else {
            PPCSManager.stopTalk();
        }
        iv_talk_btn.setSelected(talking);
        iv_full_screen_talk_btn.setSelected(talking);
        tv_loading_msg.setText(talking ? "正在对讲，松开结束" : "");
        ll_loading.setVisibility(talking ? View.VISIBLE : View.GONE);
    }

    //截图、录像存到本设备的相册目录
    private String getAlbumPath() {
        // One directory per device uuid, shared by recordings and screenshots.
        return PathUtil.getDirPath(mContext, "catcamera/" + mUuid);
    }

    @OnClick(R.id.rl_video_view)
    public void onVideoViewClicked() {
        // Tapping the video toggles the info overlay.
        rl_live_video_info.setVisibility(rl_live_video_info.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.iv_live_play_btn)
    public void onPlayVideoClicked2() {
        if (mIsPlaying) {
            stopLive();
        } else {
            startLive();
        }
    }

    @OnClick(R.id.btn_warning_action)
    public void onWarningActionBtnClicked() {
        // The reconnect button reruns the whole connect and login.
        startLive();
    }

    @OnClick(R.id.iv_full_screen_record_btn)
    public void onFullScreenRecordBtnClicked() {
        onRecordClicked();
    }

    @OnTouch(R.id.iv_full_screen_record_btn)
    public boolean onFullScreenRecordTouch(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the click handler above still fires.
        return false;
    }

    @OnClick(R.id.iv_full_screen_screenshot_btn)
    public void onFullScreenScreenshot() {
        onScreenshotClicked();
    }

    @OnTouch(R.id.iv_full_screen_screenshot_btn)
    public boolean onFullScreenShotTouch(MotionEvent event) {
        // Returning false lets the screenshot click handler still receive the tap.
        return false;
    }

    @OnClick({R.id.iv_voice_btn, R.id.iv_voice_full_btn})
    public void onAudioBtnClicked() {
        // Toggles the flag and the system stream together, and both voice buttons get the same
        // icon.
        mIsMute = !mIsMute;
        setStreamMute(mIsMute);
        int res = mIsMute ? R.mipmap.icon_no_voice_btn : R.mipmap.icon_has_voice_btn;
        iv_voice_btn.setImageResource(res);
        iv_voice_full_btn.setImageResource(res);
    }

    @OnClick(R.id.iv_record_btn)
    public void onRecordClicked() {
        if (!mIsRecording) {
            if (!mIsPlaying) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请先打开实时画面");
                return;
            }
            mIsRecording = true;
            mRecordSeconds = 0;
            // The file name is the current time in milliseconds plus ".mp4"; the stop branch
            // undoes this with setSavePath(null, 0).
            mVideoView.setSavePath(getAlbumPath() + System.currentTimeMillis() + ".mp4", 1);
            ll_landscape_record.setVisibility(View.VISIBLE);
            tv_landscape_record.setText("00:00");
            // The first tick runs after one second, so the timer then reads "00:01".
            mHandler.postDelayed(mRecordTimer, 1000);
        } else {
            mIsRecording = false;
            mVideoView.setSavePath(null, 0);
            mHandler.removeCallbacks(mRecordTimer);
            ll_landscape_record.setVisibility(View.GONE);
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "录像已保存");
        }
        iv_record_btn.setSelected(mIsRecording);
        iv_full_screen_record_btn.setSelected(mIsRecording);
    }

    @OnClick(R.id.iv_screenshot_btn)
    public void onScreenshotClicked() {
        // A zero size means the container is not laid out yet, and Bitmap.createBitmap rejects
        // zero dimensions.
        if (!mIsPlaying || fl_video_container.getWidth() == 0 || fl_video_container.getHeight() == 0) {
            mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "请先打开实时画面");
            return;
        }
        // Draws the container's view tree into an ARGB bitmap, which is then written as JPEG at
        // quality 90.
        Bitmap bitmap = Bitmap.createBitmap(fl_video_container.getWidth(), fl_video_container.getHeight(), Bitmap.Config.ARGB_8888);
        fl_video_container.draw(new Canvas(bitmap));
        File file = new File(getAlbumPath(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            MyLogger.ddLog(TAG).e("screenshot failed: " + e.getMessage());
            // A failed write returns before the flash and the toast, so the user gets no message.
            return;
        }
        // 闪一下表示已拍照
        view_take_photo_anim.setVisibility(View.VISIBLE);
        // The flash view is hidden again after 200 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_take_photo_anim.setVisibility(View.GONE);
            }
        }, 200);
        mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "截图已保存");
    }

    @OnClick(R.id.iv_half_screen_btn)
    public void onVideoBackClicked() {
        mIsFullScreen = false;
        // Forcing portrait goes with restoring the title bar and history list that
        // onFullScreenClicked hid.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titlebar.setVisibility(View.VISIBLE);
        rl_history.setVisibility(View.VISIBLE);
        rl_full_screen_control_bar.setVisibility(View.GONE);
    }

    @OnTouch(R.id.iv_half_screen_btn)
    public boolean onVideoBackTouch(MotionEvent event) {
        // Returning false keeps the half-screen click handler working.
        return false;
    }

    @OnClick(R.id.iv_full_screen)
    public void onFullScreenClicked() {
        mIsFullScreen = true;
        // Forces landscape and leaves only the video and the full screen controls visible.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        titlebar.setVisibility(View.GONE);
        rl_history.setVisibility(View.GONE);
        rl_full_screen_control_bar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.view_history)
    public void onHistoryClicked() {
        Intent intent = new Intent(this, CatCameraHistoryActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("role", mRole);
        startActivity(intent);
    }

    /**
     * 云录像播放页打开时通知释放本页的播放器
     */
    @Subscribe
    public void onEventMainThread(ReleaseBVideoEvent event) {
        // stopLive also ends a recording and disconnects the P2P session.
        stopLive();
    }

    @Subscribe
    public void onEventMainThread(VideoInfoUpdateEvent event) {
        // Redraws today's list from what the adapter already holds, without fetching again.
        mTodayAdapter.notifyDataSetChanged();
    }
}
