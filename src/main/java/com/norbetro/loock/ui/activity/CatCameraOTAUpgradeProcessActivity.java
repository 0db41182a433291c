/*
 * Shows a circular percentage while the device named by the "uuid" extra upgrades its firmware,
 * with every step driven by messages on one Handler. On resume, progress is rebuilt from the start
 * time saved in SPUtil. Two loops then begin, each repeating every 10 seconds. CHECK_OTA_STATUS
 * asks the server for the status through checkOTA, whose callback stores it in mOTAStatus.
 * UPDATE_TV_UPGRADE reads that status to add one percent or to react. After the device has been
 * seen upgrading (status 3) and then reports 1 or 2, OTA_FINISH runs the display to 100% and
 * closes the screen. Status 4 or a 15-minute OTA_TIME_OUT closes it with a failure toast.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.SPUtil;

/**
 * 猫眼OTA升级显示
 */

public class CatCameraOTAUpgradeProcessActivity extends BaseActivity {

    private static final String TAG = CatCameraOTAUpgradeProcessActivity.class.getSimpleName();

    //标题栏
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    //升级进度圆圈
    @BindView(R.id.circle_cat_camera_ota_upgrade_process)
    CirclePercentView circle_cat_camera_ota_upgrade_process;
    //升级进度百分比展示
    @BindView(R.id.tv_cat_camera_ota_upgrade_process)
    TextView tv_cat_camera_ota_upgrade_process;

    /**
     * Message codes handled by mHandler. The two polling codes and OTA_FINISH reschedule
     * themselves until removed.
     */
    private static final int UPDATE_TV_UPGRADE = 0;
    private static final int CHECK_OTA_STATUS = 1;
    private static final int OTA_FINISH = 2;
    private static final int OTA_TIME_OUT = 3;

    /**
     * Last status parsed from the server; the log texts mark 1 as latest, 2 as upgradable, 3 as
     * upgrading and 4 as failed. It stays 0 until the first successful poll, and UPDATE_TV_UPGRADE
     * ignores 0.
     */
    private int mOTAStatus = 0;
    private String mUuid;
    private ToastCommon mToastCommon;
    /**
     * Displayed percent. It is estimated rather than reported, gaining one per 10-second tick and
     * held at 99 until the finish animation.
     */
    private int mUpgradePercent = 0;
    private String mNewVersion = "";
    private String lastOtaVersion = "";
    /**
     * Set once status 3 is seen. Without it, a poll that reports 1 or 2 before the upgrade begins
     * would be treated as a finished upgrade.
     */
    private boolean everOTA = false;//是否进入过升级中状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通知栏颜色适配
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_cat_camera_ota_upgrade_process);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mUuid = getIntent().getStringExtra("uuid");
        mNewVersion = getIntent().getStringExtra("tv_new_version");

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                if (view.getId() == R.id.iv_left) {
                    setResult(RESULT_OK);
                    // Clearing every queued message stops the poll, tick and timeout from firing
                    // after finish.
                    mHandler.removeCallbacksAndMessages(null);
                    CatCameraOTAUpgradeProcessActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restoring the percent first means the first tick adds one to the estimate rather than to
        // 0.
        loadProgressFromLocal();
        mHandler.sendEmptyMessage(CHECK_OTA_STATUS);
        mHandler.sendEmptyMessage(UPDATE_TV_UPGRADE);

        long otaStartTime = System.currentTimeMillis();
        // The default is the current time, so a missing key counts as zero elapsed time.
        long otaStartTimeCache = (long) SPUtil.getInstance(mContext).get("cat_camera_ota_progress_start_time", otaStartTime);
        if (otaStartTimeCache == 0) {
            mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 1000 * 60 * 15);
        } else {
            // The remaining part of 15 minutes. For example, a start saved 5 minutes ago gives a
            // 10-minute delay. If more than 15 minutes have passed, the delay is negative, and
            // Handler treats that as zero, so the timeout fires at once.
            mHandler.sendEmptyMessageDelayed(OTA_TIME_OUT, 1000 * 60 * 15 - (otaStartTime - otaStartTimeCache));
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the two polling loops stop; a queued OTA_TIME_OUT stays pending while paused.
        mHandler.removeMessages(CHECK_OTA_STATUS);
        mHandler.removeMessages(UPDATE_TV_UPGRADE);

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (CatCameraOTAUpgradeProcessActivity.this == null) {
                return;
            }
            if (CatCameraOTAUpgradeProcessActivity.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case UPDATE_TV_UPGRADE:
                    // Statuses 1 and 2 end the upgrade only after status 3 has been seen.
                    if (mOTAStatus == 1) {
                        if (everOTA) {
                            sendEmptyMessage(OTA_FINISH);
                        }
                    } else if (mOTAStatus == 2) {
                        if (everOTA) {
                            sendEmptyMessage(OTA_FINISH);
                        }
                    } else if (mOTAStatus == 3) {
                        everOTA = true;
                        // Example: restored at 40, sixty more ticks (10 minutes) reach the cap of
                        // 99, where the display stays.
                        mUpgradePercent = mUpgradePercent + 1;
                        if (mUpgradePercent <= 99) {
                            circle_cat_camera_ota_upgrade_process.setCurPercentSync(mUpgradePercent);
                            tv_cat_camera_ota_upgrade_process.setText(mUpgradePercent + "%");
                        } else {
                            circle_cat_camera_ota_upgrade_process.setCurPercentSync(99);
                            tv_cat_camera_ota_upgrade_process.setText("99%");
                        }
                    } else if (mOTAStatus == 4) {
                        mToastCommon.ToastShow(CatCameraOTAUpgradeProcessActivity.this, R.drawable.toast_style_red, -1, "升级失败");
                        setResult(RESULT_OK);
                        CatCameraOTAUpgradeProcessActivity.this.finish();
                    }
                    // Rescheduled after every branch, whatever the status.
                    mHandler.sendEmptyMessageDelayed(UPDATE_TV_UPGRADE, 10 * 1000);

                    break;
                case CHECK_OTA_STATUS:
                    checkOTA();
                    mHandler.sendEmptyMessageDelayed(CHECK_OTA_STATUS, 10 * 1000);
                    break;
                case OTA_FINISH:
                    // Climbs one percent every 100 ms. From 60, forty steps take about 4 seconds
                    // to reach 100.
                    mUpgradePercent = mUpgradePercent + 1;
                    if (mUpgradePercent <= 99) {
                        circle_cat_camera_ota_upgrade_process.setCurPercentSync(mUpgradePercent);
                        tv_cat_camera_ota_upgrade_process.setText(mUpgradePercent + "%");
                        sendEmptyMessageDelayed(OTA_FINISH, 100);
                    } else {
                        circle_cat_camera_ota_upgrade_process.setPercent(100);
                        tv_cat_camera_ota_upgrade_process.setText("100%");
                        mToastCommon.ToastShow(CatCameraOTAUpgradeProcessActivity.this, R.drawable.toast_style, -1, "升级成功");
                        mHandler.removeCallbacksAndMessages(null);
                        setResult(RESULT_OK);
                        CatCameraOTAUpgradeProcessActivity.this.finish();
                    }

                    break;
                // Fires 15 minutes after the saved start time, as scheduled in onResume.
                case OTA_TIME_OUT:
                    mToastCommon.ToastShow(CatCameraOTAUpgradeProcessActivity.this, R.drawable.toast_style, -1, "升级失败");
                    mHandler.removeCallbacksAndMessages(null);
                    setResult(RESULT_OK);
                    CatCameraOTAUpgradeProcessActivity.this.finish();
                    break;
            }
        }
    };

    private void checkOTA() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/check_ota");
        params.put("uuid", mUuid);

        HttpInterface.GeneralCallback generalCallback = new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                // The status is expected as a numeric string at index 1. A non-numeric value makes
                // parseInt throw.
                mOTAStatus = Integer.parseInt((String) objects[1]);
                Log.i("Cat_OTA", mOTAStatus + "");
                switch (mOTAStatus) {
                    case 1:
                        Log.i("Cat_OTA", "最新");
                        MyLogger.ddLog(TAG).i("最新");
                        break;
                    case 2:
                        Log.i("Cat_OTA", "可升级");
                        MyLogger.ddLog(TAG).i("可升级");
                        break;
                    case 3:
                        Log.i("Cat_OTA", "正在升级");
                        MyLogger.ddLog(TAG).i("正在升级");
                        break;
                    case 4:
                        Log.i("Cat_OTA", "升级失败");
                        MyLogger.ddLog(TAG).i("升级失败");
                        break;
                    default:
                        Log.i("Cat_OTA", "其他" + mOTAStatus);
                        MyLogger.ddLog(TAG).i("升级失败");
                        break;
                }
            }

            // Errors leave mOTAStatus unchanged; the next CHECK_OTA_STATUS poll 10 seconds
            // later retries.
            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(int errCode, String errInfo) {

            }
        };

        // The request is asynchronous, so the new mOTAStatus is acted on by a later
        // UPDATE_TV_UPGRADE tick, not by this call.
        GlobalParam.gHttpMethod.peepholeCheckOTA(this, params, generalCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen the same way as the title-bar back button: RESULT_OK and all
        // messages cleared.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            mHandler.removeCallbacksAndMessages(null);
            this.finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Estimates progress as one percent per 10 seconds since the saved start time, capped at 99.
     * Example: 250 seconds elapsed gives 25% after integer division. With no saved time, the
     * default is now, which gives 0%.
     */
    public void loadProgressFromLocal() {
        long otaStartTime = System.currentTimeMillis();
        long otaStartTimeCache = (long) SPUtil.getInstance(mContext).get("cat_camera_ota_progress_start_time", otaStartTime);
        int timeDiff = (int) ((System.currentTimeMillis() - otaStartTimeCache) / (1000 * 10));
        mUpgradePercent = timeDiff > 99 ? 99 : timeDiff;
        tv_cat_camera_ota_upgrade_process.setText(mUpgradePercent + "%");
        circle_cat_camera_ota_upgrade_process.setCurPercentSync(mUpgradePercent);
    }


}
