/*
 * Screen that connects to a lock over Bluetooth LE, reads its current voice level and then lets
 * the user write a new level chosen on a three-step seek bar. onCreate shows the connecting layout
 * and calls getLockVoiceSize, which starts the read and the spinner. The BLE callbacks only post
 * messages to mHandler, and handleMessage then swaps layouts, shows the failure dialog or starts a
 * retry. mLockVoiceSize is shared state: it first holds the level read from the lock, then the
 * level picked on the bar, which setVoiceSize sends back to the lock.
 */
package com.norbetro.loock.ui.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

import net.qiujuer.genius.ui.widget.Button;

public class LockVoiceSetActivity extends BaseActivity {

    CustomTitlebar titlebar;
    private String mUuid;
    private boolean mHasConnect;
    private YDBleManager mYDBleManager;

    private ToastCommon mToastCommon;

    /**
     * Views of the connecting layout; they are looked up again each time initUI inflates that
     * layout, since every call replaces the whole content view.
     */
    TextView tv_process;
    ImageView iv_loading;

    private LockInfo mLockInfo;

    SeekBar id_seekBar;
    Button btn_confirm_set_voice;
    /**
     * Holds only 0, 7 or 14 once the bar has been moved; a read from the lock may give another
     * value, which the bar then does not reflect.
     */
    private int mLockVoiceSize;

    private RelativeLayout mRoot;

    /**
     * Message codes for mHandler; they are a separate set from the view types below, even though
     * both start at 1.
     */
    private static final int UI_MSG_LOCK_CONNECT_SUCCESS = 1;
    private static final int UI_MSG_LOCK_CONNECT_FAIL = 2;
    private static final int UI_MSG_LOCK_SET_VOICE_FAIL = 3;

    private static final int VIEW_TYPE_CONNECT_LOCK = 1;
    private static final int VIEW_TYPE_SET_VOICE_SIZE = 2;


    /**
     * Read only in onCreate to pick the first layout; later layout switches pass the view type to
     * initUI directly.
     */
    private int mViewType = VIEW_TYPE_CONNECT_LOCK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_connect_lock);
        mToastCommon = ToastCommon.createToastConfig();

        // The uuid extra is the key for both the stored lock record and every BLE call below.
        mUuid = getIntent().getStringExtra("uuid");
        mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);

        initUI(mViewType);

        getLockVoiceSize();
    }

    private void getLockVoiceSize() {
        // Without the BLE feature no manager is created and no callback ever arrives, so the
        // spinner keeps turning until the user leaves.
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mYDBleManager = YDBleManager.getInstance();
            // initialize4C runs with the same uuid before each getLockInfo, including retries
            // started from the set-failure dialog.
            mYDBleManager.initialize4C(LockVoiceSetActivity.this, mUuid);
            mYDBleManager.getLockInfo(LockVoiceSetActivity.this, mUuid, new YDBleCallback.GeneralCallback() {
                @Override
                public void onProgress(int progress, String message) {
                    // Only code 6001 is acted on. Other progress codes pass through, so only this
                    // code and onError lead to the failure dialog.
                    if (progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                }

                @Override
                public void onSuccess(Object... args) {
                    // Expects the first argument to be a boxed Integer; any other type makes this
                    // unboxing cast throw.
                    mLockVoiceSize = (int) args[0];
                    // UI work is posted to mHandler, which was created with the activity and so
                    // runs handleMessage on the main thread.
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_SUCCESS);
                }
            });
        }

        // Needs iv_loading from the connecting layout, so initUI(VIEW_TYPE_CONNECT_LOCK) must run
        // before this method is called.
        startConnectingAnim();
    }

    /*************************************************************
     * UI Controller
     ****************************************************************/
    void resetView() {
        mRoot = null;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * where all view changes below take place.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_LOCK_CONNECT_SUCCESS:
                    // Set before showConnected, whose layout switch depends on this flag.
                    mHasConnect = true;
                    showConnected();
                    break;
                case UI_MSG_LOCK_CONNECT_FAIL:
                    // Re-inflating the connecting layout first gives showDisConnected fresh views
                    // to write to.
                    resetView();
                    initUI(VIEW_TYPE_CONNECT_LOCK);
                    showDisConnected();

                    // Skips the dialog when the activity is already being finished, so no window
                    // is added to an activity that is going away.
                    if (isFinishing()) {
                        return;
                    }

                    // 连接失败，弹提示框 点确定 设置界面退出
                    DialogUtils dialogUtils2 = new DialogUtils(LockVoiceSetActivity.this);
                    dialogUtils2.setTitle(getString(R.string.title_hint));
                    dialogUtils2.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils2.setOkBtnText(getString(R.string.ok));
                    dialogUtils2.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {

                            // On a read failure the only way forward is to leave the screen.
                            finish();

                        }
                    });
                    dialogUtils2.show();

                    break;
                case UI_MSG_LOCK_SET_VOICE_FAIL:

                    // Unlike the read failure, this case does not re-inflate before marking the
                    // connection as failed.
                    showDisConnected();
                    if (isFinishing()) {
                        return;
                    }
                    // 设置锁具音量失败，弹提示框 点确定 重新连接门锁
                    DialogUtils dialogUtils = new DialogUtils(LockVoiceSetActivity.this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            // Rebuilding the connecting layout before getLockVoiceSize makes the
                            // spinner animate on the newly inflated view.
                            resetView();
                            initUI(VIEW_TYPE_CONNECT_LOCK);
                            getLockVoiceSize();
                        }
                    });
                    dialogUtils.show();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each case inflates a new layout, sets it as the content view and rebinds that layout's
     * fields; in both cases the title bar's left icon closes the screen.
     */
    void initUI(int viewType) {

        switch (viewType) {
            case VIEW_TYPE_CONNECT_LOCK:
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with no parent, because the result becomes the whole content view.
                RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.activity_connect_lock, null);
                mRoot = root;
                setContentView(root);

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
                titlebar.setTilte("设备音量");

                break;
            case VIEW_TYPE_SET_VOICE_SIZE:
                LayoutInflater inflater2 = LayoutInflater.from(this);
                RelativeLayout root2 = (RelativeLayout) inflater2.inflate(R.layout.activity_lock_voice_set, null);
                mRoot = root2;
                setContentView(root2);

                id_seekBar = (SeekBar) findViewById(R.id.id_seekBar);
                btn_confirm_set_voice = (Button) findViewById(R.id.btn_confirm_set_voice);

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
                titlebar.setTilte("设备音量");

                // Shows the read level on the bar: 0 maps to 100, 7 to 50 and 14 to 0; any other
                // value leaves the bar at its layout default.
                if (mLockVoiceSize == 0) {
                    id_seekBar.setProgress(100);
                } else if (mLockVoiceSize == 7) {
                    id_seekBar.setProgress(50);
                } else if (mLockVoiceSize == 14) {
                    id_seekBar.setProgress(0);
                }

                // Always passed true here, so the confirm button always gets the active style on
                // this layout.
                changeButtonBackground(true);

                id_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Buckets the bar into three levels with the ends of the range reversed:
                        // for example, 24 gives 14, 25 and 75 both give 7, and 76 gives 0.
                        if (progress < 25) { // 低
                            mLockVoiceSize = 14;
                        } else if (25 <= progress && progress <= 75) { // 中
                            mLockVoiceSize = 7;
                        } else if (progress > 75) { // 高
                            mLockVoiceSize = 0;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        seekBar.setThumb(getResources().getDrawable(
                                R.mipmap.lock_voice_set_seekbar_thumb_pressed));

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        // The thumb image is swapped back when the drag ends and is swapped to the
                        // pressed image when it starts.
                        seekBar.setThumb(getResources().getDrawable(
                                R.mipmap.lock_voice_set_seekbar_thumb_default));

                        // Snaps the thumb to its level's position; releasing at 80 gives level 0
                        // and moves the bar to 100, and the onProgressChanged call that this
                        // triggers maps 100 back to 0.
                        if (mLockVoiceSize == 0) {
                            id_seekBar.setProgress(100);
                        } else if (mLockVoiceSize == 7) {
                            id_seekBar.setProgress(50);
                        } else if (mLockVoiceSize == 14) {
                            id_seekBar.setProgress(0);
                        }
                    }
                });

                btn_confirm_set_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVoiceSize();
                    }
                });

                break;
        }

    }

    /**
     * Sends the current mLockVoiceSize to the lock while a progress view is shown; only the
     * connection-failure stage code and onSuccess hide that progress view.
     */
    private void setVoiceSize() {

        // Setting type 1 is the voice level; it is the same on every write.
        int type = 1;

        ProgressUtils.showProgress2(this);
        // Uses the manager created in getLockVoiceSize; this layout is only reached after that
        // read succeeds, so the manager exists by then.
        mYDBleManager.setLockVoiceSize(this, mUuid, type, mLockVoiceSize, new YDBleCallback.VoiceSizeCallback() {
            @Override
            public void onStage(int code, String msg) {
                if (code == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    ProgressUtils.cancel();
                    // The dialog behind this message retries the connection instead of closing the
                    // screen.
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_VOICE_FAIL);
                }
            }

            @Override
            public void onSuccess(Object... args) {

                ProgressUtils.cancel();

                // On success the screen stays on the set layout, so the user can pick and write
                // another level.
                mToastCommon.ToastShow(LockVoiceSetActivity.this, R.drawable.toast_style, -1, "门锁音量设置成功");
            }
        });
    }

    /************************************************************
     * UI Animation
     *************************************************************/

    private void startConnectingAnim() {
        Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        circle_anim.setInterpolator(new LinearInterpolator());  //设置匀速旋转
        if (circle_anim != null)
            iv_loading.startAnimation(circle_anim);  //开始动画
    }

    private void showConnected() {

        // The success image and text are drawn, but they are replaced at once when mHasConnect is
        // set, because the set-voice layout then takes over the screen.
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");

        if (mHasConnect) {
            resetView();
            initUI(VIEW_TYPE_SET_VOICE_SIZE);
        }
    }

    private void showDisConnected() {

        // Stops the spinner and shows the failure image and text on whichever connecting views are
        // currently bound.
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
    }

    /**
     * 修改按钮样式
     */
    private void changeButtonBackground(boolean isClickable) {
        // True gives the colored background with white text; false gives the grey background with
        // light grey text.
        if (isClickable) {
            btn_confirm_set_voice.setBackgroundDrawable(getResources().
                    getDrawable(R.drawable.login_button_style_color));
            btn_confirm_set_voice.setTextColor(getResources().getColor(R.color.white));

        } else {
            btn_confirm_set_voice.setBackgroundDrawable(getResources().
                    getDrawable(R.drawable.login_button_style_grey));
            btn_confirm_set_voice.setTextColor(Color.parseColor(
                    "#e8e8e8"));
        }
    }
}
