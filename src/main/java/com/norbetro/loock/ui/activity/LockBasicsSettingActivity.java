/*
 * Drives a settings screen for one lock, reached with a "uuid" and a serialized "lockinfo" in its
 * Intent. On creation it binds the views, prepares the shared YDBleManager for that uuid and asks
 * the lock for its status over Bluetooth. Callback results are not applied directly: each callback
 * posts a message code to mUIHandler, which maps it to a numbered view state, and showBackLockView
 * redraws the chaotic-password row for that state. Flipping the toggle writes the new value back
 * through setLockBackStatus, whose outcome returns through the same handler. The other rows only
 * open further screens and pass the uuid on.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

public class LockBasicsSettingActivity extends BaseActivity {

    /**
     * Message codes sent to mUIHandler; each maps to one showBackLockView state, so a new code
     * needs its own case in handleMessage or the default branch drops it.
     */
    private static final int UI_MSG_GET_LOCK_STATUS_SUCCESS = 4;

    private static final int UI_MSG_GET_LOCK_STATUS_FAILED = 5;

    private static final int UI_MSG_SET_LOCK_STATUS_SUCCESS = 6;

    private static final int UI_MSG_SET_LOCK_STATUS_FAILED = 7;

    private static final int UI_MSG_CONNECT_LOCK = 9;

    @BindView(R.id.titlebar)
    CustomTitlebar mTitlebar;

    @BindView(R.id.rl_set_wakeup_model)
    RelativeLayout rl_set_wakeup_model;
    @BindView(R.id.rl_lock_back_light)
    RelativeLayout rl_lock_back_light;

    @BindView(R.id.rl_lock_chaotic_password)
    RelativeLayout rl_lock_chaotic_password;
    @BindView(R.id.progress_lock_chaotic_password)
    ProgressBar progress_lock_chaotic_password;
    @BindView(R.id.tv_lock_chaotic_password_fail)
    TextView tv_lock_chaotic_password_fail;
    @BindView(R.id.toggle_lock_chaotic_password)
    ToggleButton toggle_lock_chaotic_password;
    @BindView(R.id.fl_toggle_lock_chaotic_password)
    FrameLayout fl_toggle_lock_chaotic_password;
    @BindView(R.id.progress_lock_chaotic_password_toggle_right)
    ProgressBar progress_lock_chaotic_password_toggle_right;
    @BindView(R.id.progress_lock_chaotic_password_toggle_left)
    ProgressBar progress_lock_chaotic_password_toggle_left;
    @BindView(R.id.tv_lock_chaotic_password_fail_to_right)
    LinearLayout tv_lock_chaotic_password_fail_to_right;


    private YDBleManager mYDBleManager;
    private String mUuid;
    private ToastCommon mToastCommon;

    private LockInfo mLockInfo;

    /**
     * Set to true by the first successful status read and never cleared, so later read failures
     * show the retry text (state 2) instead of the not-nearby text (state 1).
     */
    private boolean mNotFirstConnect = false;
    /**
     * Last chaotic-password value read from the lock; 2 draws the toggle off and any other value
     * draws it on, so this default shows the toggle off until a read supplies a value.
     */
    private int mLockChaoticPassword = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_basics_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        // The uuid read here is reused for every request and forwarded to each child screen;
        // initialize4C must run before initView, because initView ends with getLockStatus, which
        // uses the manager.
        mUuid = getIntent().getStringExtra("uuid");
        mYDBleManager = YDBleManager.getInstance();
        mYDBleManager.initialize4C(this, mUuid);
        initView();
    }


    private void initView() {
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");
        // The wake-up row is shown only when DingUtils.showSetWakeUptype accepts the lockinfo
        // extra; otherwise GONE removes it from the layout.
        if (DingUtils.showSetWakeUptype(mLockInfo)) {
            rl_set_wakeup_model.setVisibility(View.VISIBLE);
        } else {
            rl_set_wakeup_model.setVisibility(View.GONE);
        }
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });
        // Starts the first status read as soon as the views exist, so the row begins in the
        // connecting state.
        getLockStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.rl_set_wakeup_model)
    public void enterLockWakeUpModel() {
        Intent intent = new Intent(this, LockWakeUpModelSettingActivity.class);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }

    @OnClick(R.id.rl_lock_back_light)
    public void enterLockBackLight() {
        Intent intent = new Intent(this, LockBacklightAdjustActivity.class);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }

    @OnClick(R.id.rl_set_lock_voice)
    public void setLockVoiceSize() {
        Intent intent = new Intent(this, LockVoiceSetF3Activity.class);
        intent.putExtra("uuid", mUuid);
        // Passes on the lock_model extra that this screen itself received; if that extra was
        // absent, the child receives null.
        intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));

        startActivity(intent);
    }

    /**
     * Only flips the toggle on screen; the write to the lock is issued from the OnToggleChanged
     * listener installed in showBackLockView state 3, not from here.
     */
    @OnClick(R.id.toggle_lock_chaotic_password)
    public void setLockChaoticPassword() {
        toggle_lock_chaotic_password.toggle(true);
    }

    /**
     * Both the failure text and the view beside it retry the status read, which restarts from the
     * connecting state.
     */
    @OnClick({R.id.tv_lock_chaotic_password_fail, R.id.tv_lock_chaotic_password_fail_to_right})
    public void getBackStatus() {
        getLockStatus();
    }


    /**
     * The row shows "connecting" first, and is then updated by messages from the callback.
     * Progress code 6001 and onError count as a failure.
     */
    private void getLockStatus() {
        // Posted before the request so the row switches to connecting first; the callbacks below
        // may then post a failure or success code.
        mUIHandler.sendEmptyMessage(UI_MSG_CONNECT_LOCK);
        mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {
            @Override
            public void onProgress(int process, String message) {
                if (process == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_FAILED);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_FAILED);
            }

            @Override
            public void onSuccess(Object... objects) {
                mNotFirstConnect = true;
                // Only the third object of the success payload is used; a null status keeps the
                // previous mLockChaoticPassword, and state 3 then draws the toggle from that
                // value.
                LockStatusInfo lockStatusInfo = (LockStatusInfo) objects[2];
                if (lockStatusInfo != null) {
                    mLockChaoticPassword = lockStatusInfo.getChaotic_password();
                }
                mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_SUCCESS);
            }
        });
    }


    /**
     * Created on the thread that builds the activity, so the BLE callbacks only post codes here
     * and the view changes run on that thread's looper. Example: a read fails before any success,
     * so code 5 arrives with mNotFirstConnect false and state 1 is shown; after one success, the
     * same code shows state 2.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_MSG_GET_LOCK_STATUS_SUCCESS:
                    showBackLockView(3);
                    break;
                case UI_MSG_GET_LOCK_STATUS_FAILED:
                    if (mNotFirstConnect) {
                        showBackLockView(2);
                    } else {
                        showBackLockView(1);
                    }
                    break;
                case UI_MSG_SET_LOCK_STATUS_SUCCESS:
                    showBackLockView(4);
                    break;
                case UI_MSG_SET_LOCK_STATUS_FAILED:
                    showBackLockView(2);
                    break;
                case UI_MSG_CONNECT_LOCK:
                    showBackLockView(0);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * @param viewState 0.正在连接门锁蓝牙;1.门锁不在附近;2.连接断开，点击重试;3.根据返回状态进行界面渲染;4.设置完成，隐藏进度
     */
    private void showBackLockView(int viewState) {
        // States 0 to 2 hide the toggle and show the status text with its side view, differing
        // only in the spinner, label and color; state 3 swaps to the toggle; state 4 only hides
        // the two toggle spinners. Each branch does nothing unless rl_lock_chaotic_password is
        // visible.
        switch (viewState) {
            case 0:
                if (rl_lock_chaotic_password.getVisibility() == View.VISIBLE) {
                    progress_lock_chaotic_password.setVisibility(View.VISIBLE);
                    tv_lock_chaotic_password_fail_to_right.setVisibility(View.VISIBLE);
                    tv_lock_chaotic_password_fail.setVisibility(View.VISIBLE);
                    fl_toggle_lock_chaotic_password.setVisibility(View.GONE);
                    toggle_lock_chaotic_password.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_right.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_left.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail.setText("连接门锁蓝牙");
                    tv_lock_chaotic_password_fail.setTextColor(getResources().getColor(R.color.text_color_black1));
                }
                break;
            case 1:
                if (rl_lock_chaotic_password.getVisibility() == View.VISIBLE) {
                    progress_lock_chaotic_password.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail_to_right.setVisibility(View.VISIBLE);
                    tv_lock_chaotic_password_fail.setVisibility(View.VISIBLE);
                    fl_toggle_lock_chaotic_password.setVisibility(View.GONE);
                    toggle_lock_chaotic_password.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_right.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_left.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail.setText("门锁不在附近");
                    tv_lock_chaotic_password_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }

                break;
            case 2:
                if (rl_lock_chaotic_password.getVisibility() == View.VISIBLE) {
                    progress_lock_chaotic_password.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail_to_right.setVisibility(View.VISIBLE);
                    tv_lock_chaotic_password_fail.setVisibility(View.VISIBLE);
                    fl_toggle_lock_chaotic_password.setVisibility(View.GONE);
                    toggle_lock_chaotic_password.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_right.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_left.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail.setText("连接断开，点击重试");
                    tv_lock_chaotic_password_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                break;
            case 3:
                if (rl_lock_chaotic_password.getVisibility() == View.VISIBLE) {
                    progress_lock_chaotic_password.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail_to_right.setVisibility(View.GONE);
                    tv_lock_chaotic_password_fail.setVisibility(View.GONE);
                    fl_toggle_lock_chaotic_password.setVisibility(View.VISIBLE);
                    toggle_lock_chaotic_password.setVisibility(View.VISIBLE);
                    progress_lock_chaotic_password_toggle_right.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_left.setVisibility(View.GONE);
                    // Example: a read returning 1 leaves mLockChaoticPassword at 1, so the toggle
                    // is set on; a read returning 2 sets it off.
                    if (mLockChaoticPassword == 2) {
                        toggle_lock_chaotic_password.setToggleOff();
                    } else {
                        toggle_lock_chaotic_password.setToggleOn();
                    }
                    // The listener is installed on each state 3 redraw, after the toggle position
                    // has been set above.
                    toggle_lock_chaotic_password.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                        @Override
                        public void onToggle(boolean on) {
                            if (on) {
                                // Type 5 is sent with value 1 when switched on and value 2 when
                                // switched off, matching the on and off toasts in
                                // setLockBackStatus. The right spinner shows while switching on
                                // and the left while switching off, until state 4 or state 2 hides
                                // them.
                                setLockBackStatus(5, 1);
                                progress_lock_chaotic_password_toggle_right.setVisibility(View.VISIBLE);
                                progress_lock_chaotic_password_toggle_left.setVisibility(View.GONE);
                            } else {
                                setLockBackStatus(5, 2);
                                progress_lock_chaotic_password_toggle_right.setVisibility(View.GONE);
                                progress_lock_chaotic_password_toggle_left.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
            // Leaves the toggle in its new position and only removes the spinners;
            // mLockChaoticPassword is not updated here, so it changes only on the next successful
            // read.
            case 4:
                if (rl_lock_chaotic_password.getVisibility() == View.VISIBLE) {
                    progress_lock_chaotic_password_toggle_right.setVisibility(View.GONE);
                    progress_lock_chaotic_password_toggle_left.setVisibility(View.GONE);

                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends one setting through setLockVoiceSize with a type and a value, then reports through
     * mUIHandler: success posts code 6 and a connect-failed stage posts code 7. Example: switching
     * off calls this with (5, 2); on success the turned-off toast is shown and state 4 clears the
     * left spinner.
     */
    private void setLockBackStatus(final int lock_status_set_type, final int status) {
        mYDBleManager.setLockVoiceSize(this, mUuid, lock_status_set_type, status, new YDBleCallback.VoiceSizeCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The toast text is chosen only for type 5; other types still post the success
                // code but show no toast.
                if (lock_status_set_type == 5) {
                    if (status == 1)
                        mToastCommon.ToastShow(LockBasicsSettingActivity.this, R.drawable.toast_style, -1, "乱序密码开启成功");
                    else
                        mToastCommon.ToastShow(LockBasicsSettingActivity.this, R.drawable.toast_style, -1, "乱序密码关闭成功");
                }
                mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_STATUS_SUCCESS);
            }

            @Override
            public void onStage(int stage, String message) {
                // Only the connect-failed stage counts as failure; other stages are ignored.
                if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_STATUS_FAILED);
                }
            }
        });
    }

}
