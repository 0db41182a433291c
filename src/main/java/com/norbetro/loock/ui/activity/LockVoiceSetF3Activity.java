/*
 * Lets the user read and change a smart lock's volume over Bluetooth LE. On every resume it
 * connects to the lock named by the "uuid" extra, spins a loading icon and reads the current
 * volume code. The SDK callbacks post messages to mHandler, which either swaps in the
 * volume-settings layout or shows a failure dialog. On the settings screen, the on/off switch, the
 * auto switch and the seek bar all write the shared field mLockVoiceSize, and setVoiceSize then
 * sends that value to the lock.
 */
package com.norbetro.loock.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

public class LockVoiceSetF3Activity extends BaseActivity {

    /**
     * Root view inflated by initUI; resetView clears it before each rebuild.
     */
    private RelativeLayout mRoot;
    /**
     * Read from the "lock_model" extra and only compared with "DSL-C09", which decides whether the
     * auto row is shown outside the 101 case.
     */
    private String mLockModel;

    SeekBar id_seekBar;
    FrameLayout framelayout_seekBar;
    ToggleButton toggle_app_set_voice;
    ToggleButton toggle_app_set_voice_auto;
    CustomTitlebar titlebar;
    RelativeLayout ll_voice_set_f3;
    RelativeLayout ll_voice_set_f3_auto;

    private ToastCommon mToastCommon;
    /**
     * Only read in onCreate, so the screen always starts on the connection layout.
     */
    private int mViewType = VIEW_TYPE_CONNECT_LOCK;

    /**
     * The two layouts initUI knows how to build.
     */
    private static final int VIEW_TYPE_CONNECT_LOCK   = 1;
    private static final int VIEW_TYPE_SET_VOICE_SIZE = 2;

    private String mUuid;
    private YDBleManager mYDBleManager;

    //门锁音量：0 大，7 中，14 小，100 关闭，101 自动
    private int mLockVoiceSize;

    /**
     * Set to true just before showConnected runs, and showConnected switches to the settings
     * screen only when it is set; nothing here sets it back to false.
     */
    private boolean mHasConnect;

    /**
     * Codes that the SDK callbacks post to mHandler so that screen changes run in handleMessage.
     */
    private final static int UI_MSG_LOCK_CONNECT_SUCCESS = 1;
    private final static int UI_MSG_LOCK_CONNECT_FAIL    = 2;
    private final static int UI_MSG_LOCK_SET_VOICE_FAIL  = 3;
    private final static int UI_MSG_LOCK_UPDATE_VOICE_SHOW  = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_connect_lock);

        mToastCommon = ToastCommon.createToastConfig();

        // Identifies the lock and is passed to every YDBleManager call.
        mUuid = getIntent().getStringExtra("uuid");
        mLockModel = getIntent().getStringExtra("lock_model");



        // The connection views have to be bound here because onResume, which runs after onCreate,
        // starts the animation on iv_loading.
        initUI(mViewType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reconnects and reads the volume
        // again from the lock.
        getLockVoiceSize();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 连接锁，并获取门锁音量
     */
    private void getLockVoiceSize() {
        //检查当前手机是否支持ble蓝牙功能
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mYDBleManager = YDBleManager.getInstance();
            mYDBleManager.initialize4C(this, mUuid);
            mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {
                @Override
                public void onError(int errorCode, String errorMessage) {
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                }

                @Override
                public void onSuccess(Object... object) {
                    // The first result element is the volume code, and the cast unboxes it. It is
                    // stored before the message is posted because initUI reads it when building
                    // the settings screen.
                    mLockVoiceSize = (int)object[0];
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_SUCCESS);
                }

                @Override
                public void onProgress(int progress, String message) {
                    // Only 6001 counts as a failed connection here. Errors reported through
                    // onError are handled there.
                    if (progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        //连接锁超时，提示重试
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                    }
                }

            });
        }
        startConnectingAnim();
    }

    void resetView() {
        mRoot = null;
    }

    /**
     * Inflates one of the two layouts, installs it, and rebinds the view fields with findViewById
     * against the new content. Any other type leaves the screen as it is.
     */
    void initUI(int type) {

        switch (type) {
            case VIEW_TYPE_CONNECT_LOCK:
                mRoot = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.activity_connect_lock, null);
                setContentView(mRoot);

                //连接锁过程中业务逻辑的ui实现
                tv_process = (TextView)findViewById(R.id.tv_process);
                iv_loading = (ImageView)findViewById(R.id.iv_loading);


                titlebar = (CustomTitlebar)findViewById(R.id.titlebar);
                // The back arrow closes the activity; other title bar clicks are ignored.
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            finish();
                        }
                    }
                });
                titlebar.setTilte("设备音量");
                break;
            case VIEW_TYPE_SET_VOICE_SIZE:
                mRoot = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.activity_lock_voice_set_f3, null);
                setContentView(mRoot);

                id_seekBar = (SeekBar) findViewById(R.id.id_seekBar);
                toggle_app_set_voice = (ToggleButton) findViewById(R.id.toggle_app_set_voice);
                framelayout_seekBar = (FrameLayout) findViewById(R.id.framelayout_seekBar);
                ll_voice_set_f3 = (RelativeLayout) findViewById(R.id.ll_voice_set_f3);
                ll_voice_set_f3_auto = (RelativeLayout) findViewById(R.id.ll_voice_set_f3_auto);
                toggle_app_set_voice_auto = (ToggleButton) findViewById(R.id.toggle_app_set_voice_auto);


                titlebar = (CustomTitlebar)findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        if (view.getId() == R.id.iv_left) {
                            finish();
                        }
                    }
                });
                titlebar.setTilte("设备音量");

                // Sets the first state from the code read off the lock. 100 hides the slider and
                // the auto row and turns the switch off. 101 shows both, turns auto on and
                // disables the slider. Any other code enables the slider and turns the switch on.
                if (mLockVoiceSize == 100) {
                    framelayout_seekBar.setVisibility(View.GONE);
                    ll_voice_set_f3_auto.setVisibility(View.GONE);
                    toggle_app_set_voice.setToggleOff();
                }else if (mLockVoiceSize == 101) {
                    ll_voice_set_f3_auto.setVisibility(View.VISIBLE);
                    toggle_app_set_voice_auto.setToggleOn();
                    ll_voice_set_f3.setVisibility(View.VISIBLE);
                    framelayout_seekBar.setVisibility(View.VISIBLE);
                    setSeekBarClickable(false);
                } else {
                    setSeekBarClickable(true);
                    framelayout_seekBar.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(mLockModel, "DSL-C09")) {
                        ll_voice_set_f3_auto.setVisibility(View.VISIBLE);
                    }
                    toggle_app_set_voice.setToggleOn();
                    // Maps the code to a slider position: 0 to 100, 7 to 50, 14 to 0. Any other
                    // code leaves the position unchanged.
                    if (mLockVoiceSize ==0) {
                        id_seekBar.setProgress(100);
                    }else if (mLockVoiceSize == 7) {
                        id_seekBar.setProgress(50);
                    }else if (mLockVoiceSize == 14) {
                        id_seekBar.setProgress(0);
                    }
                }

                // Switching on starts at 14, the quietest level, and switching off sends 100. Type
                // 1 makes a successful send post UI_MSG_LOCK_UPDATE_VOICE_SHOW, which moves the
                // slider to 0 and clears the auto switch.
                toggle_app_set_voice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if (on) {
                            mLockVoiceSize = 14;
                            framelayout_seekBar.setVisibility(View.VISIBLE);
                            if (TextUtils.equals(mLockModel, "DSL-C09")) {
                                ll_voice_set_f3_auto.setVisibility(View.VISIBLE);
                            }
                        }else {
                            framelayout_seekBar.setVisibility(View.GONE);
                            ll_voice_set_f3_auto.setVisibility(View.GONE);
                            mLockVoiceSize = 100;
                        }
                        setVoiceSize(1);
                    }
                });

                // Auto on sends 101 and auto off falls back to 14. The slider is enabled or
                // disabled in setVoiceSize's success callback, not here.
                toggle_app_set_voice_auto.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if (on) {
                            mLockVoiceSize = 101;
                        }else {
                            mLockVoiceSize = 14;
                        }

                        setVoiceSize(0);
                    }
                });

                id_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Buckets the position into a level: 20 gives 14, anywhere from 25 to 75
                        // gives 7, and 80 gives 0. fromUser is not checked, so calls to
                        // setProgress from code also rewrite mLockVoiceSize once this listener is
                        // attached.
                        if (progress < 25) {

                            mLockVoiceSize = 14;
                        }else if (progress >=25 && progress <=75) {

                            mLockVoiceSize = 7;
                        }else if (progress > 75) {

                            mLockVoiceSize = 0;
                        }


                    }
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Swaps in the pressed thumb while dragging; releasing restores the
                        // default one.
                        seekBar.setThumb(getResources().getDrawable(R.mipmap.lock_voice_set_seekbar_thumb_pressed));
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        seekBar.setThumb(getResources().getDrawable(R.mipmap.lock_voice_set_seekbar_thumb_default));
                        // Snaps the slider to the centre of the chosen level before sending it.
                        // For example, releasing at 60 gives 7, and the slider is set to 50.
                        if (mLockVoiceSize == 0) {
                            id_seekBar.setProgress(100);
                        }else if (mLockVoiceSize == 7) {
                            id_seekBar.setProgress(50);
                        }else if (mLockVoiceSize == 14) {
                            id_seekBar.setProgress(0);
                        }
                        setVoiceSize(0);

                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * 设置锁的音量
     * @param type 1 表示由音量开关触发，成功后刷新显示
     */
    private void setVoiceSize(final int type) {
        // Sends the current mLockVoiceSize through the manager created in getLockVoiceSize. The
        // progress dialog stays up until the send succeeds or the connection-failed stage arrives.
        ProgressUtils.showProgress2(this);
            mYDBleManager.setLockVoiceSize(this, mUuid, 1, mLockVoiceSize, new YDBleCallback.VoiceSizeCallback() {
                @Override
                public void onSuccess(Object... object) {
                    //设置成功的情况下：
                    if (type == 1) {
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_UPDATE_VOICE_SHOW);
                    }
                    // After a successful send, the slider is enabled for every level except auto
                    // (101).
                    if (mLockVoiceSize == 101) {
                        setSeekBarClickable(false);
                    }else {
                        setSeekBarClickable(true);
                    }
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(LockVoiceSetF3Activity.this, R.drawable.toast_style, -1, "门锁音量设置成功");

                }

                @Override
                public void onStage(int stage, String message) {
                    // Only the connection-failed stage ends the wait; all other stages are
                    // ignored.
                    if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        //门锁交互超时，请重试
                        ProgressUtils.cancel();
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_VOICE_FAIL);
                    }
                }
            });

    }

    /************** 连接锁的动画的ui实现 *****************/
    TextView tv_process;
    ImageView iv_loading;

    /**
     * A linear interpolator keeps the rotation at a steady speed. iv_loading must already be bound
     * to the connection layout.
     */
    private void startConnectingAnim() {
        //旋转
        Animation animation = AnimationUtils.loadAnimation(
                this, R.anim.rotate);
        animation .setInterpolator(new LinearInterpolator());
        if (animation != null) {
            iv_loading.startAnimation(animation);
        }
    }

    /**
     * Marks the connection as done on the loading screen, then replaces that screen with the
     * settings layout once mHasConnect is set.
     */
    private void showConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");

        if (mHasConnect) {
            resetView();
            initUI(VIEW_TYPE_SET_VOICE_SIZE);
        }

    }

    /**
     * Stops the spinner and shows the failure icon and text.
     */
    private void showDisConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity. The SDK
     * callbacks send their screen changes through it.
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
                    // The connection screen is rebuilt first, so tv_process and iv_loading point
                    // at the visible views before showDisConnected updates them.
                    resetView();
                    initUI(VIEW_TYPE_CONNECT_LOCK);
                    showDisConnected();

                    // No dialog is shown once the activity is closing.
                    if (isFinishing()) {
                        return;
                    }
                    DialogUtils dialog = new DialogUtils(LockVoiceSetF3Activity.this);
                    dialog.setTitle(getString(R.string.title_hint));
                    dialog.setContent("蓝牙连接失败，请返回重试");
                    dialog.setOkBtnText(getString(R.string.ok));
                    dialog.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialog.show();

                    break;
                case UI_MSG_LOCK_SET_VOICE_FAIL:
                    showDisConnected();
                    if (isFinishing()) {
                        return;
                    }
                    DialogUtils dialog2 = new DialogUtils(LockVoiceSetF3Activity.this);
                    dialog2.setTitle(getString(R.string.title_hint));
                    dialog2.setContent("蓝牙连接失败，请返回重试");
                    dialog2.setOkBtnText(getString(R.string.ok));
                    dialog2.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {

                            // Retry rebuilds the connection screen and reconnects, which reads the
                            // volume from the lock again.
                            resetView();
                            initUI(VIEW_TYPE_CONNECT_LOCK);
                            getLockVoiceSize();

                        }
                    });
                    dialog2.show();
                    break;
                case UI_MSG_LOCK_UPDATE_VOICE_SHOW:
                    // Reached only after the on/off switch sends successfully. Switching on (14)
                    // moves the slider to its lowest position, and an auto switch that was on is
                    // turned off.
                    if (mLockVoiceSize == 14) {
                        id_seekBar.setProgress(0);
                    }
                    //如果原来是 101 的话，就要修改下显示
                    if (toggle_app_set_voice_auto.isToggleOn()) {
                        toggle_app_set_voice_auto.setToggleOff(true);
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Enabling restores the normal thumb and positions the slider from mLockVoiceSize using the
     * same 0/7/14 to 100/50/0 mapping. Disabling shows the disabled thumb and parks the slider at
     * 0.
     */
    private void setSeekBarClickable(boolean clickable) {

        if (clickable) {
            id_seekBar.setClickable(true);
            id_seekBar.setEnabled(true);
            id_seekBar.setSelected(true);
            id_seekBar.setFocusable(true);

            id_seekBar.setThumb(getResources().getDrawable(R.drawable.lock_voice_set_seekbar_thumb));

            if (mLockVoiceSize == 0) {
                id_seekBar.setProgress(100);
            }else if (mLockVoiceSize == 7) {
                id_seekBar.setProgress(50);
            }else if (mLockVoiceSize == 14) {
                id_seekBar.setProgress(0);
            }
        }else {
            id_seekBar.setClickable(false);
            id_seekBar.setEnabled(false);
            id_seekBar.setSelected(false);
            id_seekBar.setFocusable(false);

            id_seekBar.setThumb(getResources().getDrawable(R.mipmap.lock_seekbar_thumbd_disable));
            // If the seek bar listener is attached, this call can change mLockVoiceSize to 14 when
            // the slider was not already at 0.
            id_seekBar.setProgress(0);
        }
    }

}
