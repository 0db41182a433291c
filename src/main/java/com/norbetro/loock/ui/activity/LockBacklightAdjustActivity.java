/*
 * Lets the user read and change a Bluetooth door lock's backlight level through two screens that
 * take turns in one activity. On each resume it connects through YDBleManager, reads the lock
 * status and keeps the backlight level in mLockBackLightSize. Success or failure is posted to
 * mHandler, which either rebuilds the content with the brightness screen or shows a failure
 * dialog. On the brightness screen a toggle and a seek bar both rewrite the shared level and then
 * send it to the lock with setBackLightSize. The seek bar snaps to a fixed position for each level
 * and is disabled while the level is 0.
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
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;

/**
 * 门锁背光调节
 */

public class LockBacklightAdjustActivity extends BaseActivity{

    /**
     * Initial screen, with a spinning loading icon and status text while the lock is read; it is
     * also the screen restored after a read or write failure.
     */
    private static final int VIEW_TYPE_CONNECT_LOCK = 1;

    /**
     * The brightness screen is shown only after the lock info has been read.
     */
    private static final int VIEW_TYPE_SET_BACK_LIGHT = 2;

    // 连接门锁成功
    private static final int UI_MSG_LOCK_CONNECT_SUCCESS = 1;

    // 连接门锁失败
    private static final int UI_MSG_LOCK_CONNECT_FAIL = 2;

    // 设置背光亮度失败
    private static final int UI_MSG_LOCK_SET_BACK_LIGHT_FAIL = 3;

    // 设置背光亮度后更新亮度显示
    private static final int UI_MSG_LOCK_UPDATE_BACK_LIGHT_SHOW = 4;

    /**
     * Lock identifier from the launching intent's "uuid" extra, passed to every initialize, read
     * and write call; it is null if the extra is absent.
     */
    private String mUuid;

    /**
     * Set only by the connect-success message and never cleared, so once a read has succeeded,
     * showConnected always switches screens.
     */
    private boolean mHasConnect;

    /**
     * Assigned only in getLockBackLightSize, and only when the device reports Bluetooth LE.
     * setBackLightSize relies on it, which holds because the brightness screen appears only after
     * a read through it succeeded.
     */
    private YDBleManager mYDBleManager;

    /**
     * Consulted only in onCreate to pick the first screen; later switches pass the view type to
     * initUI directly.
     */
    private int mViewType = VIEW_TYPE_CONNECT_LOCK;

    /**
     * Shared by the read callback, the toggle, the seek bar and setBackLightSize: the value sent
     * to the lock is whatever this holds at the moment of the call.
     */
    private int mLockBackLightSize;//背光亮度等级，0 为关闭

    private ToastCommon mToastCommon;

    /**
     * Root of the currently inflated screen, replaced on each initUI call.
     */
    private RelativeLayout mRoot;

    /**
     * Each initUI call rebinds only the views of the layout it inflates, so the others keep
     * pointing at views from an earlier screen.
     */
    CustomTitlebar titlebar;
    TextView tv_process;
    ImageView iv_loading;
    SeekBar id_seekBar;
    ToggleButton toggle_app_back_light_adjust;
    FrameLayout fl_seekBar_back_light_adjust;
    RelativeLayout ll_back_light_adjust;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_connect_lock);
        mToastCommon = ToastCommon.createToastConfig();
        // Read before onResume starts the first lock read, which needs it.
        mUuid = getIntent().getStringExtra("uuid");
        // Inflates the connect layout again and binds its views, so iv_loading and tv_process
        // exist before onResume starts the animation.
        initUI(mViewType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the activity reconnects and re-reads the lock
        // status.
        getLockBackLightSize();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, the main thread. The BLE callbacks only post message codes here, and
     * all screen changes happen in handleMessage.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                case UI_MSG_LOCK_CONNECT_SUCCESS:
                    mHasConnect = true;
                    showConnected();
                    break;

                // A failed read drops back to a freshly inflated connect screen in its failed
                // state. The dialog is skipped when the activity is already finishing, and its OK
                // button closes the activity.
                case UI_MSG_LOCK_CONNECT_FAIL:
                    resetView();
                    initUI(VIEW_TYPE_CONNECT_LOCK);
                    showDisConnected();
                    if(isFinishing()){
                        return;
                    }
                    DialogUtils dialogUtils1 = new DialogUtils(LockBacklightAdjustActivity.this);
                    dialogUtils1.setTitle(getString(R.string.title_hint));
                    dialogUtils1.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils1.setOkBtnText(getString(R.string.ok));
                    dialogUtils1.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils1.show();
                    break;

                // A failed write keeps the user in the activity: OK rebuilds the connect screen
                // and starts a new read, which on success returns to the brightness screen with
                // the lock's current level.
                case UI_MSG_LOCK_SET_BACK_LIGHT_FAIL:
                    showDisConnected();
                    DialogUtils dialogUtils = new DialogUtils(LockBacklightAdjustActivity.this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            resetView();
                            initUI(VIEW_TYPE_CONNECT_LOCK);
                            getLockBackLightSize();
                        }
                    });
                    dialogUtils.show();
                    break;

                // Sent after a toggle write succeeds. Only level 2, the level the toggle sets when
                // switched off, moves the seek bar, to position 40.
                case UI_MSG_LOCK_UPDATE_BACK_LIGHT_SHOW:
                    if(mLockBackLightSize == 2){
                        id_seekBar.setProgress(40);
                    }
                    break;
            }
        }
    };

    private void getLockBackLightSize() {
        // Without Bluetooth LE no read is started and no message is sent, so the connect screen
        // keeps spinning.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mYDBleManager = YDBleManager.getInstance();
            mYDBleManager.initialize4C(this,mUuid);
            mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {
                @Override
                public void onSuccess(Object... obj) {
                    // The status object is taken from the third callback argument. When it is null
                    // nothing is posted and the screen stays in the connecting state.
                    LockStatusInfo lockStatusInfo = (LockStatusInfo) obj[2];
                    if(lockStatusInfo != null){
                        mLockBackLightSize = lockStatusInfo.getBack_light();
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_SUCCESS);
                    }
                }

                @Override
                public void onError(int state, String msg) {
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                }

                @Override
                public void onProgress(int stage, String msg) {
                    // Only the connect-failed stage is acted on; other progress stages are
                    // ignored.
                    if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED){
                        // 连接门锁失败，提示连接异常
                        mHandler.sendEmptyMessage(UI_MSG_LOCK_CONNECT_FAIL);
                    }
                }
            });
        }
        // Started on every call, whether or not a read was begun.
        startConnectingAnim();
    }

    /**
     * Clears the root reference; each caller calls initUI right after, which assigns a new one.
     */
    void resetView(){
        mRoot = null;
    }

    /**
     * Inflates the layout for the given type, makes it the whole content view and binds its
     * widgets; a type other than the two constants does nothing.
     */
    void initUI(int viewType){

        switch (viewType){

            case VIEW_TYPE_CONNECT_LOCK:
                mRoot = (RelativeLayout) LayoutInflater.from(LockBacklightAdjustActivity.this).inflate(R.layout.activity_connect_lock, null);
                setContentView(mRoot);
                tv_process = (TextView) findViewById(R.id.tv_process);
                iv_loading = (ImageView) findViewById(R.id.iv_loading);
                titlebar = (CustomTitlebar)findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch(view.getId()){
                            case R.id.iv_left:
                                finish();
                                break;
                        }
                    }
                });
                titlebar.setTilte("背光调节");
                break;

            case VIEW_TYPE_SET_BACK_LIGHT:
                mRoot = (RelativeLayout) LayoutInflater.from(LockBacklightAdjustActivity.this).inflate(R.layout.activity_lock_back_light_adjust, null);
                setContentView(mRoot);
                id_seekBar = (SeekBar) findViewById(R.id.id_seekBar);
                toggle_app_back_light_adjust = (ToggleButton)findViewById(R.id.toggle_app_back_light_adjust);
                fl_seekBar_back_light_adjust = (FrameLayout)findViewById(R.id.fl_seekBar_back_light_adjust);
                ll_back_light_adjust = (RelativeLayout) findViewById(R.id.ll_back_light_adjust);
                titlebar = (CustomTitlebar)findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch(view.getId()){
                            case R.id.iv_left:
                                finish();
                                break;
                        }
                    }
                });
                titlebar.setTilte("背光调节");
                // Level 0 shows the toggle on and a disabled seek bar at 0. Levels 1 to 4 enable
                // the bar and place it at 0, 40, 80 or 120; level 2, for example, gives position
                // 40.
                if(mLockBackLightSize == 0){
                    setSeekBarClickable(false);
                    toggle_app_back_light_adjust.setToggleOn();
                }else{
                    setSeekBarClickable(true);
                    toggle_app_back_light_adjust.setToggleOff();
                    if(mLockBackLightSize == 1){
                        id_seekBar.setProgress(0);
                    }else if(mLockBackLightSize == 2){
                        id_seekBar.setProgress(40);
                    }else if(mLockBackLightSize == 3){
                        id_seekBar.setProgress(80);
                    }else if(mLockBackLightSize == 4){
                        id_seekBar.setProgress(120);
                    }
                }

                // Toggle on means backlight off: on sets level 0 and off restores level 2. The
                // level is then written with type 1, so a successful write also refreshes the bar.
                toggle_app_back_light_adjust.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        if(on){
                            mLockBackLightSize = 0;
                        }else{
                            mLockBackLightSize = 2;
                        }
                        setBackLightSize(1);
                    }
                });

                // Maps the raw position to a level while dragging: up to 20 is level 1, 21 to 60
                // is 2, 61 to 100 is 3 and above 100 is 4. Nothing is sent until the drag ends.
                id_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (progress <= 20 ){
                            //一级
                            mLockBackLightSize = 1;
                        } else if (progress > 20 && progress <= 60) {
                            //二级
                            mLockBackLightSize = 2;
                        }else if (progress > 60 && progress <= 100) {
                            //三级
                            mLockBackLightSize = 3;
                        }else if (progress > 100){
                            //四级
                            mLockBackLightSize = 4;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        seekBar.setThumb(getResources().getDrawable(R.mipmap.lock_voice_set_seekbar_thumb_pressed));
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // On release the bar snaps to its level's fixed position and the level is
                        // written with type 0. Dropping the thumb at 75, for example, gives level
                        // 3, snaps the bar to 80 and sends 3.
                        seekBar.setThumb(getResources().getDrawable(R.mipmap.lock_voice_set_seekbar_thumb_default));
                        if(mLockBackLightSize == 1){
                            id_seekBar.setProgress(0);
                        }else if(mLockBackLightSize == 2){
                            id_seekBar.setProgress(40);
                        }else if(mLockBackLightSize == 3){
                            id_seekBar.setProgress(80);
                        }else if(mLockBackLightSize == 4){
                            id_seekBar.setProgress(120);
                        }
                        setBackLightSize(0);
                    }
                });
                break;
        }
    }

    /**
     * Shows a progress dialog and writes mLockBackLightSize to the lock; on success it updates the
     * seek bar state and shows a toast. Type 1 marks a write started by the toggle, type 0 one
     * started by the seek bar.
     */
    private void setBackLightSize(int type) {
        ProgressUtils.showProgress2(this);
        // 类型 4 用于设置背光亮度
        mYDBleManager.setLockVoiceSize(this, mUuid, 4, mLockBackLightSize, new YDBleCallback.VoiceSizeCallback() {
            @Override
            public void onSuccess(Object... obj) {
                if(type == 1){
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_UPDATE_BACK_LIGHT_SHOW);
                }

                // Level 0 disables the bar and resets it to 0; any other level enables it at that
                // level's position.
                if(mLockBackLightSize == 0){
                    setSeekBarClickable(false);
                }else{
                    setSeekBarClickable(true);
                }
                ProgressUtils.cancel();

                mToastCommon.ToastShow(LockBacklightAdjustActivity.this, R.drawable.toast_style, -1, "门锁亮度设置成功");
            }

            @Override
            public void onStage(int stage, String msg) {
                // On a connect failure during the write, the progress dialog is dismissed before
                // the failure message is posted.
                if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED){
                    ProgressUtils.cancel();
                    // 设置背光亮度时连接异常，重新连接门锁
                    mHandler.sendEmptyMessage(UI_MSG_LOCK_SET_BACK_LIGHT_FAIL);
                }
            }
        });
    }

    /**
     * Spins the connect screen's loading icon at a constant speed; showConnected or
     * showDisConnected stops it.
     */
    private void startConnectingAnim(){

        Animation mCircleAnimation = AnimationUtils.loadAnimation(LockBacklightAdjustActivity.this, R.anim.rotate);
        mCircleAnimation.setInterpolator(new LinearInterpolator());
        if (mCircleAnimation != null) {
            iv_loading.startAnimation(mCircleAnimation);
        }
    }

    /**
     * Marks the connect screen as done, then replaces it with the brightness screen. mHasConnect
     * is set just before the success message calls this.
     */
    private void showConnected(){
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");
        if(mHasConnect){
            resetView();
            initUI(VIEW_TYPE_SET_BACK_LIGHT);
        }
    }

    /**
     * Stops the spinner and shows the failure icon and text on whichever connect screen iv_loading
     * and tv_process currently point to.
     */
    private void showDisConnected(){
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
    }

    /**
     * Enables or disables the seek bar together with its thumb image. A disabled bar always shows
     * position 0 and an enabled one its level's fixed position; a level outside 1 to 4 leaves the
     * position unchanged.
     */
    private void setSeekBarClickable(boolean clickable) {
        if (clickable) {
            id_seekBar.setClickable(true);
            id_seekBar.setEnabled(true);
            id_seekBar.setSelected(true);
            id_seekBar.setFocusable(true);
            id_seekBar.setThumb(getResources().getDrawable(R.drawable.lock_voice_set_seekbar_thumb));
            if(mLockBackLightSize == 1){
                id_seekBar.setProgress(0);
            }else if(mLockBackLightSize == 2){
                id_seekBar.setProgress(40);
            }else if(mLockBackLightSize == 3){
                id_seekBar.setProgress(80);
            }else if(mLockBackLightSize == 4){
                id_seekBar.setProgress(120);
            }
        } else {
            id_seekBar.setClickable(false);
            id_seekBar.setEnabled(false);
            id_seekBar.setSelected(false);
            id_seekBar.setFocusable(false);
            id_seekBar.setThumb(getResources().getDrawable(R.mipmap.lock_seekbar_thumbd_disable));
            id_seekBar.setProgress(0);
        }
    }

}
