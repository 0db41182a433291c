/*
 * Lets the user view and change a lock's local warning settings over Bluetooth LE: the on/off
 * check flag, the warning status, and the delays for the unclosed and unlatched warnings. On each
 * resume it connects through YDBleManager and reads a LockStatusInfo, keeping its values in the
 * activity's fields. Most BLE callbacks report by posting codes to mHandler, which swaps from the
 * connecting screen to the settings screen built by initUI. Toggle and time-dialog choices are
 * written back with setLocalWarn, setUncloseWarnTime and setUnLatchWarnTime. Their results come
 * back as toasts, label updates or a reconnect dialog. The flag codes use 1 for on and 2 for off,
 * and 0 means nothing has been read.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

import net.qiujuer.genius.ui.widget.Button;

/**
 * Implements View.OnClickListener so the two warning-time rows on the settings screen can use the
 * activity itself as their listener, dispatched in onClick.
 */
public class LockLocalWarnActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Screen selectors for initUI: the connecting screen with spinner and status text, or the
     * settings screen with toggles and time rows.
     */
    private static final int VIEW_TYPE_CONNECT_LOCK = 1;
    private static final int VIEW_TYPE_SET_LOCAL_WARN = 2;

    /**
     * Read only by onCreate to choose the first screen; later screen changes pass the type
     * straight to initUI.
     */
    private int mViewType = VIEW_TYPE_CONNECT_LOCK;

    private RelativeLayout mRoot;
    /**
     * initUI re-finds the views below each time it inflates a layout. The toggle, row and label
     * fields are assigned only for the settings screen, and iv_loading and tv_process only for the
     * connecting screen.
     */
    ToggleButton toggle_lock_local_warn_check;

    ToggleButton toggle_lock_local_warn_status;
    RelativeLayout rl_lock_local_warn_status;
    CustomTitlebar titlebar;
    ImageView iv_loading;
    TextView tv_process;

    private YDBleManager mYDBleManager;

    /**
     * Set true only by the connect-success message; showConnected builds the settings screen only
     * when it is set.
     */
    private boolean mHasConnect;
    private ToastCommon mToastCommon;

    /**
     * Lock identifier from the launching intent's "uuid" extra, passed to every YDBleManager call.
     */
    private String mUuid;

    /**
     * Passed to DingUtils to decide which warning-time rows are shown.
     */
    private LockInfo mLockInfo;

    private int mLockVoiceSize;
    /**
     * Lock codes: 1 means on and 2 means off. 0, the field default, means nothing has been read
     * yet, and in that case initUI leaves the toggle as the layout draws it.
     */
    private int mLockLocalWarnCheck;
    private int mLockLocalWarnStatus;

    private RelativeLayout rl_lock_local_warn_unclose;
    private RelativeLayout rl_lock_local_warn_unlatched;

    /**
     * Delays as last read from the lock or last chosen in a dialog; 0 means unknown and keeps the
     * layout's label. The setters store the chosen value before writing, so the success message
     * can print it.
     */
    private int mUnCloseWarnTime;
    private int mUnLatchWarnTime;

    private TextView tv_warn_unclose_time;
    private TextView tv_warn_unlatched_time;

    /**
     * Codes posted to mHandler by the BLE callbacks; each maps to one case in handleMessage.
     */
    private static final int UI_MSG_LOCK_CONNECT_SUCCESS = 1;
    private static final int UI_MSG_LOCK_CONNECT_FAIL = 2;
    private static final int UI_MSG_LOCK_SET_LOCAL_WARN_FAIL = 3;
    private static final int UI_MSG_LOCK_RELOAD_LOCAL_WARN = 4;
    private static final int UI_MSG_LOCK_UPDATE_LOCAL_WARN_SHOW = 5;
    private static final int UI_MSG_LOCK_SET_UNCLOSE_WARNTIME_SUCESS = 6;
    private static final int UI_MSG_LOCK_SET_UNCLOSE_WARNTIME_FAIL = 7;
    private static final int UI_MSG_LOCK_SET_UNLATCH_WARNTIME_SUCESS = 8;
    private static final int UI_MSG_LOCK_SET_UNLATCH_WARNTIME_FAIL = 9;

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it uses the main looper. Whatever thread a BLE callback runs on, the view work posted
     * here runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_LOCK_CONNECT_SUCCESS:
                    mHasConnect = true;
                    showConnected();
                    break;
                case UI_MSG_LOCK_CONNECT_FAIL:
                    // Rebuilds the connecting screen first, because the settings screen may be
                    // showing, so the failure icon and text land on views that are on screen.
                    resetView();
                    initUI(VIEW_TYPE_CONNECT_LOCK);
                    showDisConnected();
                    // Keeps the dialog from being attached to a window that is going away.
                    if(isFinishing()) {
                        return;
                    }
                    DialogUtils dialogUtils = new DialogUtils(LockLocalWarnActivity.this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();
                    break;
                case UI_MSG_LOCK_SET_LOCAL_WARN_FAIL:
                    // Reached when a settings write reports a connect failure. Unlike the
                    // connect-failure case, OK reconnects instead of closing.
                    showDisConnected();
                    if(isFinishing()) {
                        return;
                    }
                    DialogUtils dialogUtils2 = new DialogUtils(LockLocalWarnActivity.this);
                    dialogUtils2.setTitle(getString(R.string.title_hint));
                    dialogUtils2.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils2.setOkBtnText(getString(R.string.ok));
                    dialogUtils2.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            // Returns to the connecting screen and starts a fresh connect and
                            // read, which rebuilds the settings screen on success.
                            resetView();
                            initUI(VIEW_TYPE_CONNECT_LOCK);
                            getLockLocalWarn();
                        }
                    });
                    dialogUtils2.show();
                    break;
                case UI_MSG_LOCK_RELOAD_LOCAL_WARN:
                    // Re-reads the check and status flags after the check was turned on, so the
                    // status toggle shows what the lock reports.
                    getLockLocalWarnFlags();
                    break;
                case UI_MSG_LOCK_UPDATE_LOCAL_WARN_SHOW:
                    // Only the status toggle is refreshed here; a 0 or any other code leaves it
                    // unchanged.
                    if(mLockLocalWarnStatus == 1) {
                        toggle_lock_local_warn_status.setToggleOn();
                    } else if(mLockLocalWarnStatus == 2) {
                        toggle_lock_local_warn_status.setToggleOff();
                    }
                    break;
                case UI_MSG_LOCK_SET_UNCLOSE_WARNTIME_SUCESS:
                    mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style, -1, "设置成功");
                    // mUnCloseWarnTime was stored before the write, so the label shows the chosen
                    // delay: 20 becomes "20秒".
                    tv_warn_unclose_time.setText(mUnCloseWarnTime + "秒");
                    break;
                case UI_MSG_LOCK_SET_UNCLOSE_WARNTIME_FAIL:
                    mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style_red, -1, "设置失败");
                    break;
                case UI_MSG_LOCK_SET_UNLATCH_WARNTIME_SUCESS:
                    mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style, -1, "设置成功");
                    // Same as above for the unlatched delay: the third button stores 3, shown as
                    // "3秒".
                    tv_warn_unlatched_time.setText(mUnLatchWarnTime + "秒");
                    break;
                case UI_MSG_LOCK_SET_UNLATCH_WARNTIME_FAIL:
                    mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style_red, -1, "设置失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // initUI below inflates this layout again and replaces the content, so views are looked up
        // in that second copy.
        setContentView(R.layout.activity_connect_lock);
        mToastCommon = ToastCommon.createToastConfig();
        Intent intent = getIntent();
        // Both extras are read once. A missing "uuid" leaves mUuid null for every BLE call.
        mUuid = intent.getStringExtra("uuid");
        mLockInfo = (LockInfo) intent.getSerializableExtra("lockinfo");
        initUI(mViewType);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen starts a new connect and read of the
        // lock.
        getLockLocalWarn();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Connects to the lock named by mUuid and reads its status. On success it shows the settings
     * view; progress code 6001 or an error shows the failure dialog. If the device has no BLE, no
     * connect is attempted and mYDBleManager stays unset, but the spinner still starts.
     */
    private void getLockLocalWarn() {
        if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mYDBleManager = YDBleManager.getInstance();
            mYDBleManager.initialize4C(this, mUuid);
            mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {
                @Override
                public void onSuccess(Object... var) {
                    // The status object arrives as the third callback argument. When it is null,
                    // the fields keep earlier values (0 on a first connect), but the connect still
                    // counts as a success.
                    LockStatusInfo lockStatusInfo = (LockStatusInfo) var[2];
                    if(lockStatusInfo != null ) {
                        mLockLocalWarnCheck = lockStatusInfo.getLocal_warn_check();
                        mLockLocalWarnStatus = lockStatusInfo.getLocal_warn();
                        mUnCloseWarnTime = lockStatusInfo.getUnclosewarntime();
                        mUnLatchWarnTime = lockStatusInfo.getUnlatchwarntime();
                    }
                    // The handler switches to the settings screen, which is built from the fields
                    // just set.
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_SUCCESS);
                }

                // Errors and progress 6001 make the UI leave the spinner.
                @Override
                public void onError(int error_no, String error_info) {
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                }

                @Override
                public void onProgress(int progress, String message) {
                    if(progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                    }
                }
            });
        }
        // Started after the request is issued; showConnected or showDisConnected stops it.
        startConnectingAnim();
    }

    /**
     * Second read, used after the check flag is turned on. It updates only the check and status
     * fields, not the delays, and needs mYDBleManager from an earlier getLockLocalWarn.
     */
    private void getLockLocalWarnFlags() {
         mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {
             @Override
             public void onSuccess(Object... var) {
                 LockStatusInfo lockStatusInfo = (LockStatusInfo) var[2];
                 if(lockStatusInfo != null) {
                     mLockLocalWarnCheck = lockStatusInfo.getLocal_warn_check();
                     mLockLocalWarnStatus = lockStatusInfo.getLocal_warn();
                 }
                 mHandler.sendEmptyMessage(UI_MSG_LOCK_UPDATE_LOCAL_WARN_SHOW);
             }

             @Override
             public void onError(int error_no, String error_info) {
                 // A failed refresh is handled like a failed connect: back to the connecting
                 // screen, then the close dialog.
                 mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
             }

             @Override
             public void onProgress(int progress, String message) {
                 if(progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                     mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                 }
             }
         });
    }

    /**
     * Only drops the root reference; initUI replaces the content and assigns mRoot again.
     */
    void resetView() {
        mRoot = null;
    }

    /**
     * Inflates the layout for viewType, installs it as content and re-finds its views. The
     * settings branch fills toggles and labels from the fields read from the lock. Any other
     * viewType does nothing.
     */
    void initUI(int viewType) {
        if(viewType == VIEW_TYPE_CONNECT_LOCK) {
            LayoutInflater inflater = LayoutInflater.from(this);
            mRoot = (RelativeLayout) inflater.inflate(R.layout.activity_connect_lock, null);
            setContentView(mRoot);
            tv_process = (TextView) findViewById(R.id.tv_process);
            iv_loading = (ImageView) findViewById(R.id.iv_loading);

            titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
            titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                @Override
                public void performAction(View view) {
                    switch (view.getId()) {
                        case R.id.iv_left:
                            finish();
                            break;
                    }
                }
            });
            titlebar.setTilte("未关门报警");
        } else if(viewType == VIEW_TYPE_SET_LOCAL_WARN) {
            LayoutInflater inflater = LayoutInflater.from(this);
            mRoot = (RelativeLayout) inflater.inflate(R.layout.activity_lock_local_warn, null);
            setContentView(mRoot);
            toggle_lock_local_warn_check = (ToggleButton) findViewById(R.id.toggle_lock_local_warn_check);
            toggle_lock_local_warn_status = (ToggleButton) findViewById(R.id.toggle_lock_local_warn_status);
            rl_lock_local_warn_status = (RelativeLayout) findViewById(R.id.rl_lock_local_warn_status);
            titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
            rl_lock_local_warn_unclose = (RelativeLayout) findViewById(R.id.rl_lock_local_warn_unclose);
            rl_lock_local_warn_unlatched = (RelativeLayout) findViewById(R.id.rl_lock_local_warn_unlatched);
            // A warning-time row is hidden when DingUtils returns false for mLockInfo. Hidden rows
            // keep their click listener but cannot be tapped.
            if(!DingUtils.isSuportUnCloseWarn(mLockInfo)) {
                rl_lock_local_warn_unclose.setVisibility(View.GONE);
            }
            if(!DingUtils.isSuportUnLatchWarn(mLockInfo)) {
                rl_lock_local_warn_unlatched.setVisibility(View.GONE);
            }
            rl_lock_local_warn_unclose.setOnClickListener(this);
            rl_lock_local_warn_unlatched.setOnClickListener(this);
            tv_warn_unclose_time = (TextView) findViewById(R.id.tv_warn_unclose_time);
            tv_warn_unlatched_time = (TextView) findViewById(R.id.tv_warn_unlatched_time);
            // 0 means no delay has been read, so the layout's own label is kept; otherwise a value
            // such as 15 shows as "15秒".
            if(mUnCloseWarnTime != 0) {
                tv_warn_unclose_time.setText(mUnCloseWarnTime + "秒");
            }

            if(mUnLatchWarnTime != 0) {
                tv_warn_unlatched_time.setText(mUnLatchWarnTime + "秒");
            }

            titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                @Override
                public void performAction(View view) {
                    switch (view.getId()) {
                        case R.id.iv_left:
                            finish();
                            break;
                    }
                }
            });
            titlebar.setTilte("未关门报警");

            // Check code 2 hides the status row, so status can be set only while the check is on;
            // code 1 shows it.
            if(mLockLocalWarnCheck == 2) {
                rl_lock_local_warn_status.setVisibility(View.GONE);
                toggle_lock_local_warn_check.setToggleOff();
            } else if(mLockLocalWarnCheck == 1) {
                rl_lock_local_warn_status.setVisibility(View.VISIBLE);
                toggle_lock_local_warn_check.setToggleOn();
            }

            if(mLockLocalWarnStatus == 1) {
                toggle_lock_local_warn_status.setToggleOn();
            } else if(mLockLocalWarnStatus == 2) {
                toggle_lock_local_warn_status.setToggleOff();
            }

            // Turning the check on or off shows or hides the status row and writes set_type 3 with
            // 1 or 2. The field and the row change before the lock answers, and a failed write
            // does not restore them.
            toggle_lock_local_warn_check.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if(on) {
                        mLockLocalWarnCheck = 1;
                        rl_lock_local_warn_status.setVisibility(View.VISIBLE);
                    } else {
                        rl_lock_local_warn_status.setVisibility(View.GONE);
                        mLockLocalWarnCheck = 2;
                    }
                    setLocalWarn(3, mLockLocalWarnCheck);
                }
            });

            // The status toggle writes set_type 2, with 1 for on and 2 for off.
            toggle_lock_local_warn_status.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    if(on) {
                        mLockLocalWarnStatus = 1;
                    } else {
                        mLockLocalWarnStatus = 2;
                    }
                    setLocalWarn(2, mLockLocalWarnStatus);
                }
            });
        }
    }

    /**
     * Writes one local-warn setting through setLockVoiceSize: set_type 3 is the check flag and 2
     * is the status, each with 1 for on and 2 for off. A spinner covers the write until success or
     * a connect-failure stage.
     */
    private void setLocalWarn(final int set_type, final int set_value) {
        ProgressUtils.showProgress2(LockLocalWarnActivity.this);

        mYDBleManager.setLockVoiceSize(LockLocalWarnActivity.this, mUuid, set_type, set_value, new YDBleCallback.VoiceSizeCallback() {
            @Override
            public void onSuccess(Object... var) {
                // This callback cancels the spinner and shows the toast directly, without posting
                // to mHandler.
                ProgressUtils.cancel();
                // Once the check is switched on, the flags are re-read so the now-visible status
                // toggle matches the lock. Every other success only shows a toast.
                if(set_type == 3) {
                    if(set_value == 1) {
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_RELOAD_LOCAL_WARN);
                        mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style, -1, "设置成功");
                    } else if(set_value == 2) {
                        mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style, -1, "设置成功");
                    }
                } else if(set_type == 2) {
                    if(set_value == 1) {
                        mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style, -1, "设置成功");
                    } else if(set_value == 2) {
                        mToastCommon.ToastShow(LockLocalWarnActivity.this, R.drawable.toast_style, -1, "设置成功");
                    }
                }
            }

            @Override
            public void onStage(int stage, String message) {
                // Only a connect-failure stage ends the spinner and posts the reconnect dialog;
                // other stages are ignored.
                if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    ProgressUtils.cancel();
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_LOCAL_WARN_FAIL);
                }
            }
        });

    }

    /**
     * Spins iv_loading from the connecting screen; the linear interpolator keeps the rotation at a
     * steady speed.
     */
    private void startConnectingAnim() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation.setInterpolator(new LinearInterpolator());
        if(animation != null) {
            iv_loading.startAnimation(animation);
        }
    }

    /**
     * Marks the connecting screen as done, then swaps to the settings screen if mHasConnect is
     * set. The success message sets it just before calling this.
     */
    private void showConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");

        if(mHasConnect) {
            resetView();
            initUI(VIEW_TYPE_SET_LOCAL_WARN);
        }
    }

    /**
     * Stops the spinner and shows the failure icon and text on the current iv_loading and
     * tv_process.
     */
    private void showDisConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
    }

    /**
     * Bottom dialog offering 10, 15, 20 or 30 seconds for the unclosed warning. Each choice closes
     * the dialog and writes that value.
     */
    public void showUncloseTimeDialog() {
        final Dialog dialog = new Dialog(LockLocalWarnActivity.this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_set_unclose_warntime,
                null);
        // A minimum width larger than any screen makes the layout fill the dialog's full width.
        layout.setMinimumWidth(10000);
        Button btnTime10 = (Button) layout.findViewById(R.id.bt_set_time_10);
        Button btnTime15 = (Button) layout.findViewById(R.id.bt_set_time_15);
        Button btnTime20 = (Button) layout.findViewById(R.id.bt_set_time_20);
        Button btnTime30 = (Button) layout.findViewById(R.id.bt_set_time_30);
        Button btnCancel = (Button) layout.findViewById(R.id.bt_exitdialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnTime10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUncloseWarnTime(10);
            }
        });
        btnTime15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUncloseWarnTime(15);
            }
        });
        btnTime20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUncloseWarnTime(20);
            }
        });
        btnTime30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUncloseWarnTime(30);
            }
        });
        // Gravity BOTTOM anchors the dialog to the lower edge of the screen. The params are
        // applied before the content is set and the dialog shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;

        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);

        dialog.setContentView(layout);
        // Touching outside dismisses the dialog without writing anything, the same as Cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Same bottom dialog for the unlatched warning, except that its four buttons send 1, 2, 3 or
     * 4.
     */
    public void showUnlatchedTimeDialog() {
        final Dialog dialog = new Dialog(LockLocalWarnActivity.this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_set_unlatched_warntime,
                null);
        layout.setMinimumWidth(10000);
        Button btnTime10 = (Button) layout.findViewById(R.id.bt_set_time_10);
        Button btnTime15 = (Button) layout.findViewById(R.id.bt_set_time_15);
        Button btnTime20 = (Button) layout.findViewById(R.id.bt_set_time_20);
        Button btnTime30 = (Button) layout.findViewById(R.id.bt_set_time_30);
        Button btnCancel = (Button) layout.findViewById(R.id.bt_exitdialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnTime10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The unlatched delay is sent as 1 to 4, the seconds these buttons show (their ids
                // keep the 10/15/20/30 of the unclosed dialog). The success text shows it with "秒".
                setUnLatchWarnTime(1);
            }
        });
        btnTime15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUnLatchWarnTime(2);
            }
        });
        btnTime20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUnLatchWarnTime(3);
            }
        });
        btnTime30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setUnLatchWarnTime(4);
            }
        });
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;

        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Writes the unclosed delay to setLockWarnTime with kind 1. The value is stored first so the
     * success label can show it, e.g. 20 shows "20秒". After a failure the field keeps the new
     * value while the label keeps the old one.
     */
    private void setUncloseWarnTime(int time) {
        ProgressUtils.showProgress2(this);
        mUnCloseWarnTime = time;
        mYDBleManager.setLockWarnTime(this, mUuid, time, 1, new YDBleCallback.LookWarnTimeCallback() {
            @Override
            public void onSuccess(Object... var) {
                ProgressUtils.cancel();
                mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_UNCLOSE_WARNTIME_SUCESS);
            }

            @Override
            public void onStage(int stage, String message) {
                // Any stage report ends the spinner. Only a connect-failure stage also brings up
                // the reconnect dialog shared with setLocalWarn.
                ProgressUtils.cancel();
                if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    ProgressUtils.cancel();
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_LOCAL_WARN_FAIL);
                }
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                ProgressUtils.cancel();
                mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_UNCLOSE_WARNTIME_FAIL);
            }
        });
    }

    /**
     * Same flow as setUncloseWarnTime, using kind 2 for the unlatched delay. Here the field is
     * stored before the spinner is shown.
     */
    private void setUnLatchWarnTime(int time) {
        mUnLatchWarnTime = time;
        ProgressUtils.showProgress2(this);
        mYDBleManager.setLockWarnTime(this, mUuid, time, 2, new YDBleCallback.LookWarnTimeCallback() {
            @Override
            public void onSuccess(Object... var) {
                ProgressUtils.cancel();
                mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_UNLATCH_WARNTIME_SUCESS);
            }

            @Override
            public void onStage(int stage, String message) {
                ProgressUtils.cancel();
                if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    ProgressUtils.cancel();
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_LOCAL_WARN_FAIL);
                }
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                ProgressUtils.cancel();
                mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_UNLATCH_WARNTIME_FAIL);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_lock_local_warn_unclose:
                showUncloseTimeDialog();
                break;
            case R.id.rl_lock_local_warn_unlatched:
                showUnlatchedTimeDialog();
                break;
            default:
                break;
        }
    }
}
