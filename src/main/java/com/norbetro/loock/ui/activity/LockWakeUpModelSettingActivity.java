/*
 * Connects to a lock over Bluetooth LE, reads its current screen wake-up mode and lets the user
 * switch between two modes. onResume starts getLockInfo and a spinner. The BLE callbacks post
 * message codes to mUIHandler, which either swaps in the mode picker through showConnected and
 * initUI or shows a failure dialog. Tapping one of the two picker images highlights it at once and
 * sends the chosen mode through setLockVoiceSize with lock type 8. mWakeUpModel is shared by the
 * read, the picker and the write. mYDBleManager is only set in getLockWakeUpModel, and the picker
 * that triggers writes only appears after that read succeeds.
 */
package com.norbetro.loock.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

public class LockWakeUpModelSettingActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "LockWakeUpModelSettingActivity";

    private ToastCommon mToastCommon;
    private ImageView iv_wakeup_infrared;
    private ImageView iv_wakeup_hand;

    CustomTitlebar titlebar;
    ImageView iv_loading;
    TextView tv_process;

    /**
     * Layout states for initUI: 1 is the connection spinner screen, 2 is the mode picker.
     */
    private final static int VIEW_TYPE_CONNECT_LOCK = 1;
    private final static int VIEW_TYPE_SET_WAKEUP_MODEL = 2;

    /**
     * Mode values read from LockStatusInfo and sent back to the lock as the status argument.
     */
    private final static int WAKEUP_MODEL_Infrared = 1;
    private final static int WAKEUP_MODEL_Hand = 2;

    /**
     * Passed as the lockType argument of setLockVoiceSize for every mode write.
     */
    private final static int LOCK_TYPR_SET_WAKEUP_MODEL = 8;

    private DialogUtils dialogUtils;
    /**
     * Starts in the connect state, so onCreate builds the spinner layout first.
     */
    private int mViewType = VIEW_TYPE_CONNECT_LOCK;
    private String mUuid;
    /**
     * Stays 0 until getLockInfo succeeds with a non-null LockStatusInfo. The set methods change it
     * before the lock answers.
     */
    private int mWakeUpModel;

    private YDBleManager mYDBleManager;

    /**
     * Codes for mUIHandler: 1 and 2 report the result of the read connection, while 3 and 4 report
     * the result of a mode write.
     */
    private final static int UI_MSG_LOCK_CONNECT_SUCCESS = 1;
    private final static int UI_MSG_LOCK_CONNECT_FAIL = 2;

    private final static int SET_WAKEUP_MODEL_FAIL = 3;
    private final static int SET_WAKEUP_MODEL_SUCESS = 4;

    /**
     * Created during construction on the main thread, so messages posted from the BLE callbacks
     * run there. The connection results reach the views only through this handler.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_LOCK_CONNECT_SUCCESS:
                    //连接成功,进入唤醒方式设置界面
                    showConnected();
                    break;
                case UI_MSG_LOCK_CONNECT_FAIL:
                    // Rebuilds the connect layout first so that iv_loading and tv_process point at
                    // views on screen again. After a switch to the picker layout, they would still
                    // refer to the detached views of the old layout.
                    initUI(VIEW_TYPE_CONNECT_LOCK);
                    showDisConnected();
                    // Skips the dialog when the activity is already closing, so no dialog is shown
                    // on a closing window.
                    if (isFinishing()) return;
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    // Confirming only closes the screen. A new attempt happens when the screen is
                    // opened again and onResume runs.
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();

                    break;

                case SET_WAKEUP_MODEL_FAIL:
                    mToastCommon.ToastShow(LockWakeUpModelSettingActivity.this, R.drawable.toast_style_red, -1, "设置失败");
                    break;

                case SET_WAKEUP_MODEL_SUCESS:
                    // Appears after the mode-specific toast that the onSuccess of setLockVoiceSize
                    // has already shown, so a successful write produces two toasts.
                    mToastCommon.ToastShow(LockWakeUpModelSettingActivity.this, R.drawable.toast_style, -1, "设置成功");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_connect_lock);

        mToastCommon = ToastCommon.createToastConfig();
        // Lock identifier from the launching intent. It is passed to every BLE call and is null if
        // the extra is absent.
        mUuid = getIntent().getStringExtra("uuid");

        dialogUtils = new DialogUtils(this);
        // Inflates the connect layout again over the one just set, and binds titlebar, iv_loading
        // and tv_process, which startConnectingAnim and showConnected use.
        initUI(mViewType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reconnects and reads the mode again.
        getLockWakeUpModel();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getLockWakeUpModel() {
        // On devices without Bluetooth LE no request is made, but the spinner below still starts.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mYDBleManager = YDBleManager.getInstance();
            mYDBleManager.initialize4C(this, mUuid);
            mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {
                @Override
                public void onSuccess(Object... params) {
                    // Expects at least three params with the status object at index 2. A null
                    // object still counts as a successful connection and leaves mWakeUpModel
                    // unchanged.
                    LockStatusInfo info = (LockStatusInfo) params[2];
                    if (info != null) {
                        mWakeUpModel = info.getWakeupmodel();
                    }
                    mUIHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_SUCCESS);
                }

                @Override
                public void onError(int erroCode, String erroMsg) {
                    mUIHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                }

                @Override
                public void onProgress(int process, String processMsg) {
                    // Only progress code 6001 counts as a connection failure here. Other failures
                    // are reported through onError.
                    if (process == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        mUIHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                    }
                }
            });
        }
        // Relies on initUI having already assigned iv_loading in onCreate.
        startConnectingAnim();
    }


    /**
     * Each call inflates a fresh layout and replaces the whole content view. Fields for views that
     * the new layout lacks keep pointing at the old, detached views.
     */
    void initUI(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CONNECT_LOCK:
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_connect_lock, null);
                setContentView(layout);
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

                            default:
                                break;
                        }
                    }
                });
                titlebar.setTilte("屏幕唤醒方式");
                break;

            case VIEW_TYPE_SET_WAKEUP_MODEL:
                RelativeLayout layout2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_lock_wakeup_model, null);
                setContentView(layout2);

                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                finish();
                                break;

                            default:
                                break;
                        }
                    }
                });

                iv_wakeup_infrared = (ImageView) findViewById(R.id.iv_wakeup_infrared);
                iv_wakeup_hand = (ImageView) findViewById(R.id.iv_wakeup_hand);
                iv_wakeup_infrared.setOnClickListener(this);
                iv_wakeup_hand.setOnClickListener(this);

                // Highlights the mode read from the lock. If mWakeUpModel is 0 or any value other
                // than 1 or 2, neither image gets a background.
                if (mWakeUpModel == WAKEUP_MODEL_Infrared) {
                    iv_wakeup_infrared.setBackgroundResource(R.mipmap.wakeupmodel_select);
                    iv_wakeup_hand.setBackgroundResource(R.mipmap.wakeupmodel_unselect);
                } else if (mWakeUpModel == WAKEUP_MODEL_Hand) {
                    iv_wakeup_hand.setBackgroundResource(R.mipmap.wakeupmodel_select);
                    iv_wakeup_infrared.setBackgroundResource(R.mipmap.wakeupmodel_unselect);
                }

                titlebar.setTilte("屏幕唤醒方式");

                break;

            default:
                break;
        }
    }

    private void startConnectingAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        operatingAnim.setInterpolator(new LinearInterpolator());
        if (operatingAnim != null) {
            iv_loading.startAnimation(operatingAnim);
        }
    }

    /**
     * These updates land on the connect layout just before the call below replaces it with the
     * picker.
     */
    private void showConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");
        initUI(VIEW_TYPE_SET_WAKEUP_MODEL);
    }

    private void showDisConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
    }

    private void setWakeUpModelWithInfrared() {
        MyLogger.ddLog(TAG).e("----setWakeUpModelWithInfrared----");
        // mWakeUpModel changes before the write is sent and is not reverted if the lock reports
        // failure.
        mWakeUpModel = WAKEUP_MODEL_Infrared;
        setLockWakeUpModel(LOCK_TYPR_SET_WAKEUP_MODEL, WAKEUP_MODEL_Infrared);
    }

    private void setWakeUpModelWithHand() {
        MyLogger.ddLog(TAG).e("----setWakeUpModelWithHand----");
        mWakeUpModel = WAKEUP_MODEL_Hand;
        setLockWakeUpModel(LOCK_TYPR_SET_WAKEUP_MODEL, WAKEUP_MODEL_Hand);
    }

    /**
     * status is the mode value. onSuccess stores it and shows a toast naming the mode. For
     * example, status 2 sets mWakeUpModel to 2 and shows the touchscreen message.
     */
    private void setLockWakeUpModel(int lockType, final int status) {
        ProgressUtils.showProgress2(this);
        mYDBleManager.setLockVoiceSize(this, mUuid, lockType, status, new YDBleCallback.VoiceSizeCallback() {
            @Override
            public void onSuccess(Object... params) {
                ProgressUtils.cancel();
                // Any status other than 1 is handled as the hand mode.
                if (status == WAKEUP_MODEL_Infrared) {
                    mWakeUpModel = WAKEUP_MODEL_Infrared;
                    mToastCommon.ToastShow(LockWakeUpModelSettingActivity.this, R.drawable.toast_style, -1, "设置屏幕唤醒为红外唤醒");
                } else {
                    mWakeUpModel = WAKEUP_MODEL_Hand;
                    mToastCommon.ToastShow(LockWakeUpModelSettingActivity.this, R.drawable.toast_style, -1, "设置屏幕唤醒为触摸屏唤醒");
                }
                mUIHandler.sendEmptyMessage(SET_WAKEUP_MODEL_SUCESS);
            }

            @Override
            public void onStage(int stage, String value) {
                ProgressUtils.cancel();
                if (stage == Constants.YD_BLE_PROGRESS_CODE_SET_WAKEUP_MODEL_FAIL) {
                    mUIHandler.sendEmptyMessage(SET_WAKEUP_MODEL_FAIL);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wakeup_infrared:
                iv_wakeup_infrared.setBackgroundResource(R.mipmap.wakeupmodel_select);
                iv_wakeup_hand.setBackgroundResource(R.mipmap.wakeupmodel_unselect);
                setWakeUpModelWithInfrared();
                break;

            case R.id.iv_wakeup_hand:
                iv_wakeup_hand.setBackgroundResource(R.mipmap.wakeupmodel_select);
                iv_wakeup_infrared.setBackgroundResource(R.mipmap.wakeupmodel_unselect);
                setWakeUpModelWithHand();
                break;

            default:
                break;
        }
    }
}
