/*
 * Runs the second stage of pairing a lock over Bluetooth. It shows a prompt screen, starts binding
 * five seconds after creation, and turns callbacks from the Bluetooth manager into progress, error
 * and door-direction screens. The jump_from extra picks one of two flows: one that binds through a
 * gateway (center) and one that binds straight to the phone. Each callback result is posted as a
 * UI_EVENT_* message to mUIHandler, whose cases swap layouts with initUI and move a percentage
 * ring through 25, 50, 75 and 100. Flags shared by the callbacks and the handler, mainly
 * hasResetView, canShowDisconnectDialog and isWithGateWay, decide how back presses and disconnects
 * are treated. On the last step the device list is fetched and saved, the new lock is found by the
 * uuid kept from the owner-password stage, and that lock's page opens.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.constants.DingConstants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.NetUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.SeekBar;

/**
 * Its screens are built in code by initUI, and the images, buttons and title-bar actions there get
 * their own anonymous listeners.
 */
public class AddLockStep2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Gateway id, read again from the center_id extra each time bindLock runs the gateway flow,
     * and handed to the Bluetooth manager with the lock type.
     */
    private String mCenterUuid;

    /**
     * Message codes handled by mUIHandler. The Bluetooth callbacks post one of these, often with
     * the callback's text or a step number in msg.obj, and the screen change then runs in
     * handleMessage.
     */
    public static final int UI_EVENT_RESETVIEW = 1;
    public static final int UI_EVENT_UPDATE_STEP = 2;
    public static final int UI_EVENT_UPDATE_WITH_GATEWAY_BIND_STEP = 3;
    public static final int UI_EVENT_UPDATE_WITHOUT_GATEWAY_BIND_STEP = 4;
    public static final int UI_EVENT_BIND_ERROR = 5;
    public static final int UI_EVENT_DISCONNECT = 6;
    public static final int UI_EVENT_DELAYED_BIND_LOCK = 7;
    public static final int UI_EVENT_OPEN_DOOR_DIRECTION = 8;
    public static final int UI_EVENT_SET_OPEN_DPPR_DIRECTION_FAIL = 9;
    public static final int UI_EVENT_SET_OPEN_DPPR_DIRECTION_SYUCESS = 10;

    /**
     * Posted with a 120 second delay when the link drops inside the gateway window. If it fires,
     * the waiting spinner gives way to a bind-failure dialog. The bind-error dialog's OK removes
     * it before rebinding.
     */
    public static final int UI_EVENT_SET_CLOSE_DIALOG = 11;


    public static final String TAG = "AddLockStep2Activity";

    /**
     * Values of the back_from extra read in onNewIntent; JUMP_FROM_ADD_PWD means the returned
     * intent carries an owner password that must now be sent to the lock.
     */
    public static final int JUMP_FROM_SET_NAME = 1;
    public static final int JUMP_FROM_ADD_PWD = 2;

    /**
     * Layout choices for initUI: VIEW_TYPE_NORMAL is the lock prompt with picture and hint,
     * VIEW_TYPE_PROCESS the percentage ring, VIEW_TYPE_OPENDOOR_PROCESS the left/right door
     * picker.
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_PROCESS = 1;
    //view type 定义
    protected static final int VIEW_TYPE_OPENDOOR_PROCESS = 2;

    //开关门状态
    private static final String OPEN_DOOR_STATUS_LEFT_F4 ="1";
    /**
     * Direction codes as they arrive in the first field of the 6039 payload; initUI turns "1" into
     * a left selection of 1 and "2" into a right selection of 2.
     */
    private static final String OPEN_DOOR_STATUS_RIGHT_F4="2";



    /**
     * Ring of the progress layout. It stays null until initUI(VIEW_TYPE_PROCESS) has run, which
     * the direct-flow step case checks before using it.
     */
    private CirclePercentView mCirclePercentView;

    /**
     * Status text under the ring; looked up again on every progress layout, so it is null before
     * the first one.
     */
    private TextView mTvProcess;
    private CustomTitlebar titlebar;
    private RelativeLayout mRoot;

    /**
     * back_from extra of the last intent passed to onNewIntent, or -1 when it is absent.
     */
    private int mBackFrom;

    /**
     * Set by the connect-success callback and cleared by the gateway steps or the direct flow's
     * owner-password stage. While true, a disconnect shows a failure dialog whose OK rebinds; once
     * false, a disconnect shows nothing unless isWithGateWay is set.
     */
    private boolean canShowDisconnectDialog = false;

    /**
     * Set on gateway step 1 and cleared on step 3 or when the direct flow starts, so only a
     * disconnect between gateway steps 1 and 3 opens the two-minute waiting spinner.
     */
    private boolean isWithGateWay = false;

    private RelativeLayout mRlLockF2;

    private ImageView mIvLock, mIvNiddle;

    private TextView mTvBindLockHint;

    private SeekBar mProcessSeekBar;

    /**
     * Parsed from the first owner-password stage parameter; true only when that text equals "true"
     * in any case.
     */
    private boolean needSetOwnerPwd;
    /**
     * Lock model key from the bind_locker_type extra. It selects titles, pictures and hints, and
     * is passed to the Bluetooth manager and to each screen opened from here.
     */
    private String mBindLockType;

    //蓝牙接口
    private YDBleManager mYDBleManager;
    /**
     * jump_from extra, -1 when absent. DingConstants.JUMP_FROM_CENTER_ADD selects the gateway flow
     * in bindLock and onNewIntent; any other value takes the direct flow.
     */
    private int mJumpFrom;
    private int mViewType = VIEW_TYPE_NORMAL;
    ToastCommon mToastCommon;

    /**
     * Local device store; jump2LockDetailPage replaces its lock list with the list just fetched
     * from the server.
     */
    private DeviceInfoManager mDeviceInfoManager;

    /**
     * Set when the lock reports that the Bluetooth key was sent, right before registFinish4C in
     * the direct flow.
     */
    public boolean hasSendBleKey = false;
    /**
     * Set in the direct flow when no owner password is needed, or when the returned owner password
     * is about to be sent.
     */
    public boolean hasSetName = false;
    /**
     * Becomes true the first time UI_EVENT_RESETVIEW is handled, that is once the ring layout is
     * on screen. It turns back presses into the quit dialog and stops the 6013 and gateway-step
     * callbacks from resetting the layout again; onNewIntent clears it when Bluetooth has dropped.
     */
    private boolean hasResetView = false;

    /**
     * Holds whatever text last came in a RESETVIEW message or in the second field of a direction
     * payload. Only "true" in any case counts; null, a step number or other text all take the
     * non-password branch.
     */
    private String needInputPwd = "";
    /**
     * Lock uuid from the second owner-password stage parameter. jump2LockDetailPage finds the new
     * lock by it and uploadAddress sends it; while it is still empty, no lock matches.
     */
    private String mUuid = "";

    /**
     * Rebuilt on each device-list response, holding one locker entry per returned lock.
     */
    private List<DeviceBaseInfo> mDeviceList = new ArrayList<>();

    /**
     * Owner password taken from the need_set_owner_pwd extra in onNewIntent and sent to the lock
     * or the gateway.
     */
    private LockPasswordInfo pwd;

    /**
     * Direction reported by the lock, or empty until a 6039 payload with exactly two fields has
     * arrived.
     */
    private String mOpenDoorStatus ="";
    /**
     * Value the confirm button sends: 1 for left, 2 for right, and 0 until a direction is reported
     * or tapped.
     */
    private int mSelecOpenDoorStatus;

    //是否可以取消dialog
    private boolean mProgressCanCancel;

    /**
     * Built with the no-argument constructor while the activity object is created, so it runs
     * every case on that thread's looper, the main thread. onDestroy clears its queue and sets it
     * to null, which is why the callbacks test it before posting.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after finish() are dropped, so a closing screen gets no redraw
            // or dialog.
            if (isFinishing()) {
                MyLogger.ddLog("AddLockStep2Activity").e("mHandler activity is finishing");
                return;
            }
            switch (msg.what) {
                case UI_EVENT_RESETVIEW:
                    // resetView and initUI(VIEW_TYPE_PROCESS) replace the layout, looking up
                    // mTvProcess and mCirclePercentView again, with the ring back at 0%.
                    hasResetView = true;
                    resetView();
                    initUI(VIEW_TYPE_PROCESS);
                    // msg.obj is stored even when null, so posts made with sendEmptyMessage leave
                    // needInputPwd null and reach the else branch below.
                    needInputPwd = (String) msg.obj;

                    // With "true" the text asks for input on the lock's panel; otherwise the
                    // gateway flow (JUMP_FROM_CENTER_ADD) and the direct flow each show their own
                    // waiting text.
                    if (needInputPwd != null && needInputPwd.equalsIgnoreCase("true")){
                        mTvProcess.setText("\u8bf7\u5728\u95e8\u9501\u9762\u677f\u4e0a\u8f93\u5165\u539f\u521d\u59cb\u5bc6\u7801");
                    } else {
                        if (mJumpFrom == DingConstants.JUMP_FROM_CENTER_ADD) {
                            mTvProcess.setText("\u6b63\u5728\u5bfb\u627e\u7f51\u5173...");
                        } else {
                            mTvProcess.setText("\u6b63\u5728\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f...");
                        }
                    }
                    break;
                case UI_EVENT_UPDATE_STEP:
                    break;
                case UI_EVENT_UPDATE_WITH_GATEWAY_BIND_STEP:
                    // msg.obj is the Integer parsed from the gateway step text; a value outside 1
                    // to 4 changes nothing.
                    int gatewayStep = (int) msg.obj;
                    switch (gatewayStep) {
                        case 1:
                            mCirclePercentView.setPercent(25);
                            mTvProcess.setText(R.string.bind_lock_process2);
                            //进度已经到达25，不再弹出断开提示弹窗
                            canShowDisconnectDialog = false;
                            // Opens the window, closed again on step 3, in which a disconnect
                            // shows the waiting spinner instead of a failure dialog.
                            isWithGateWay = true;
                            break;
                        case 2:
                            mCirclePercentView.setPercent(50);
                            mTvProcess.setText(R.string.bind_lock_process3);
                            canShowDisconnectDialog = false;
                            break;
                        case 3:
                            mCirclePercentView.setPercent(75);
                            mTvProcess.setText(R.string.bind_lock_process4);
                            //进度已经到达75，不再弹出断开提示弹窗
                            canShowDisconnectDialog = false;
                            isWithGateWay = false;
                            break;
                        case 4:
                            mCirclePercentView.setPercent(100);
                            mTvProcess.setText(R.string.bind_lock_process5);
                            // The next screens are opened from the device-list callback inside
                            // jump2LockDetailPage, not here; this step calls finish() at once,
                            // while the direct flow waits a second first.
                            jump2LockDetailPage();
                            finish();
                            break;
                    }
                    break;
                case UI_EVENT_UPDATE_WITHOUT_GATEWAY_BIND_STEP:
                    int step = (int) msg.obj;
                    // A step that arrives before any ring layout exists is ignored.
                    if (mCirclePercentView == null) return;
                    switch (step) {
                        case 1:
                            // Step 1 shows one text now and, a second later, sets the ring to 25%
                            // with the next text, so both states can be seen.
                            mTvProcess.setText("\u6b63\u5728\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f...");
                            //1秒后将进度显示为25
                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCirclePercentView.setPercent(25);
                                    mTvProcess.setText("\u6b63\u5728\u6ce8\u518c\u8bbe\u5907...");
                                }
                            }, 1000);

                            break;
                        case 2:
                            mCirclePercentView.setPercent(50);
                            mTvProcess.setText("\u6b63\u5728\u7ed1\u5b9a\u8bbe\u5907...");
                            break;
                        case 3:
                            mCirclePercentView.setPercent(75);
                            mTvProcess.setText("\u6b63\u5728\u540c\u6b65\u6570\u636e...");
                            break;
                        case 4:
                            mCirclePercentView.setPercent(100);
                            mTvProcess.setText("\u7ed1\u5b9a\u5b8c\u6210");
                            // After a successful bind a stored counter is reset to -1, before the
                            // address upload and the delayed jump.
                            SPUtil.getInstance(AddLockStep2Activity.this).put("set_lock_error_warn_num", -1);

                            uploadAddress();

                            // Waits 1000 ms so the 100% state is visible before the detail request
                            // starts and this screen closes.
                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    jump2LockDetailPage();
                                    finish();
                                }
                            }, 1000);

                            break;
                    }
                    break;
                case UI_EVENT_BIND_ERROR:
                    // Shown only while this activity is in the foreground, checked by its full
                    // class name; otherwise the error message is dropped.
                    if (DingUtils.activityIsForeground(AddLockStep2Activity.this, "com.norbetro.loock.ui.activity.AddLockStep2Activity")) {
                        String mesMsg = (String) msg.obj;
                        final DialogUtils dialogUtils = new DialogUtils(AddLockStep2Activity.this);
                        dialogUtils.setTitle(getString(R.string.title_hint));
                        dialogUtils.setContent(mesMsg);
                        dialogUtils.setOkBtnText(getString(R.string.ok));
                        dialogUtils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                // OK restarts binding from the start: back to the prompt layout,
                                // drop a pending two-minute timeout and the spinner it guards,
                                // then call bindLock again.
                                initUI(VIEW_TYPE_NORMAL);

                                if (mUIHandler != null) {
                                    mUIHandler.removeMessages(UI_EVENT_SET_CLOSE_DIALOG);
                                }
                                if (mProgressCanCancel) {
                                    ProgressUtils.cancel();
                                    mProgressCanCancel = false;
                                }
                                bindLock();
                            }
                        });
                        dialogUtils.show();
                    }
                    break;
                case UI_EVENT_DISCONNECT:
                    MyLogger.ddLog("AddLockStep2Activity").e("canShowDisconnectDialog:" + canShowDisconnectDialog);
                    // Once a gateway step or the owner-password stage has cleared the flag, a
                    // disconnect no longer fails the bind; only inside the gateway window is a
                    // spinner shown instead.
                    if (canShowDisconnectDialog) {
                        final DialogUtils dialogUtils = new DialogUtils(AddLockStep2Activity.this);
                        dialogUtils.setTitle("\u7ed1\u5b9a\u5931\u8d25");
                        dialogUtils.setContent("\u84dd\u7259\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5");
                        dialogUtils.setOkBtnText("\u786e\u5b9a");
                        dialogUtils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                initUI(VIEW_TYPE_NORMAL);
                                bindLock();
                            }
                        });
                        dialogUtils.show();

                    } else {

                        if (isWithGateWay) {
                            ProgressUtils.showProgressRotate(AddLockStep2Activity.this, "\u6570\u636e\u4f20\u8f93\u4e2d\uff08\u7ea62\u5206\u949f\uff09\uff0c\u8bf7\u7a0d\u7b49...");

                            // 120 * 1000 = 120000 ms. If nothing removes UI_EVENT_SET_CLOSE_DIALOG
                            // by then, the spinner is replaced by the failure dialog.
                            // mProgressCanCancel lets the error dialog's OK and onDestroy close
                            // the spinner.
                            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_SET_CLOSE_DIALOG, 120 * 1000);
                            mProgressCanCancel = true;
                        }

                    }
                    break;
                case UI_EVENT_DELAYED_BIND_LOCK:
                    // Posted five seconds after onCreate, so the prompt layout is shown before the
                    // Bluetooth bind begins; a finishing activity drops it.
                    bindLock();
                    break;
                case UI_EVENT_SET_CLOSE_DIALOG:
                    // The two-minute wait ran out: close the spinner and offer a retry that
                    // rebuilds the prompt and binds again.
                    ProgressUtils.cancel();
                    final DialogUtils dialogUtils = new DialogUtils(AddLockStep2Activity.this);
                    dialogUtils.setTitle("\u7ed1\u5b9a\u5931\u8d25");
                    dialogUtils.setContent("\u84dd\u7259\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u8fd4\u56de\u91cd\u8bd5");
                    dialogUtils.setOkBtnText("\u786e\u5b9a");
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            initUI(VIEW_TYPE_NORMAL);
                            bindLock();
                        }
                    });
                    dialogUtils.show();
                    break;
                //显示左右开门设置界面
                case UI_EVENT_OPEN_DOOR_DIRECTION:
                    MyLogger.ddLog(TAG).e("F4------");
                    //message中包含了左右开门状态还有是否需要设置密码

                    //返回数据格式为 开门状态#是否需要输入密码
                    String payload = (String) msg.obj;

                    // The payload has the form "direction#flag"; for example "2#true" gives
                    // mOpenDoorStatus "2" (right) and needInputPwd "true". Text that does not
                    // split into exactly two fields leaves both values as they were.
                    String[] parts = payload.split("#");
                    if ((parts != null) && (parts.length==2)){
                        mOpenDoorStatus = parts[0];
                        needInputPwd = parts[1];
                    }

                    // initUI reads mOpenDoorStatus to preselect a side, so both fields are set
                    // before the picker is built.
                    initUI(VIEW_TYPE_OPENDOOR_PROCESS);
                    break;
                case UI_EVENT_SET_OPEN_DPPR_DIRECTION_FAIL:
                    // On failure the ring layout is shown and a reset follows with no obj, so
                    // needInputPwd becomes null and the non-password text appears; the picker is
                    // not offered again.
                    mToastCommon.ToastShow(AddLockStep2Activity.this, R.drawable.toast_style_red, -1, "\u8bbe\u7f6e\u5de6\u53f3\u5f00\u95e8\u5931\u8d25");
                    initUI(VIEW_TYPE_PROCESS);
                    if (mUIHandler != null){
                        mUIHandler.sendEmptyMessage(UI_EVENT_RESETVIEW);
                    }
                    break;
                case UI_EVENT_SET_OPEN_DPPR_DIRECTION_SYUCESS:
                    mToastCommon.ToastShow(AddLockStep2Activity.this, R.drawable.toast_style, -1, "\u8bbe\u7f6e\u5de6\u53f3\u5f00\u95e8\u6210\u529f");
                    // Only when the lock asked for its original password does success move to the
                    // ring layout, with "true" so the input text shows. Otherwise no layout change
                    // happens here and the picker stays until a later callback changes it.
                    if (needInputPwd != null && needInputPwd.equalsIgnoreCase("true")){
                        if (mUIHandler != null){
                            Message resetMessage = new Message();
                            resetMessage.what = UI_EVENT_RESETVIEW;
                            resetMessage.obj = needInputPwd;
                            mUIHandler.sendMessage(resetMessage);
                            MyLogger.ddLog(TAG).e("F4----Jumpto\u539f\u6765\u6d41\u7a0b------");
                        }
                    }

                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tints the status bar and keeps the screen on for the whole pairing, which can include a
        // two-minute wait.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mToastCommon = ToastCommon.createToastConfig();
        mYDBleManager = YDBleManager.getInstance();
        // Gets and prepares the Bluetooth manager singleton before any bind call; bindLock and the
        // picker rely on it.
        mYDBleManager.initialize4C(AddLockStep2Activity.this, null);
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mJumpFrom = getIntent().getIntExtra("jump_from", -1);
        mBindLockType = getIntent().getStringExtra("bind_locker_type");

        initUI(mViewType);
        // Binding does not start here but five seconds later through UI_EVENT_DELAYED_BIND_LOCK.
        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_DELAYED_BIND_LOCK, 5000);

    }

    /**
     * 绑定门锁
     */
    private void bindLock() {
        // The jump_from value chooses the gateway flow or the direct flow. Each registers a
        // callback whose onStage, onError and onProgress results are mostly posted to mUIHandler,
        // so the layout changes run in handleMessage; a new call starts a fresh bind.
        if (mJumpFrom == DingConstants.JUMP_FROM_CENTER_ADD) {
            mCenterUuid = getIntent().getStringExtra("center_id");

            // Gateway flow: the lock is bound through the gateway whose id is in mCenterUuid.
            mYDBleManager.bindLock2UserWithGateWay(this, mBindLockType, mCenterUuid, new YDBleCallback.BindLockCallback() {

                @Override
                public void onStage(int stage, Object... params) {
                    switch (stage) {
                        // A failed connection is shown as a bind error whose OK retries the whole
                        // bind.
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
                            Message message = new Message();
                            message.what = UI_EVENT_BIND_ERROR;
                            message.obj = "\u84dd\u7259\u641c\u7d22\u8d85\u65f6";
                            if (mUIHandler != null) {
                                mUIHandler.sendMessage(message);
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_SET_OWNER_PWD:

                            // params[0] is the need-password flag as text and params[1] the lock
                            // uuid; the uuid is kept for the final device lookup.
                            String set_owner_pwd = (String) params[0];
                            mUuid = (String) params[1];
                            //绑定设备完成后，检查是否需要设置管理员密码
                            Log.e(TAG, "\u7ed1\u5b9a\u8bbe\u5907\u5b8c\u6210\uff0c\u68c0\u67e5\u662f\u5426\u9700\u8981\u8bbe\u7f6e\u7ba1\u7406\u5458\u5bc6\u7801, setOwnerPwd is " + set_owner_pwd);
                            if (set_owner_pwd.equalsIgnoreCase("true")) {
                                needSetOwnerPwd = true;
                            } else {
                                needSetOwnerPwd = false;
                            }

                            // If a password is needed the owner-password screen opens and the bind
                            // continues once an intent reaches onNewIntent; otherwise gateway
                            // registration is finished right away.
                            if (needSetOwnerPwd) {
                                Intent intent = new Intent(AddLockStep2Activity.this, SetOwnerPwdActivity.class);
                                intent.putExtra("bind_locker_type", mBindLockType);
                                startActivity(intent);
                            } else {
                                mYDBleManager.registFinish4C();
                            }
                            break;
                    }
                }


                @Override
                public void onSuccess(Object... responses) {

                }

                @Override
                public void onError(int code, String errorMessage) {
                    // Only BIND_FAILED errors reach the user; other error codes pass without any
                    // effect.
                    if (code == Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED) {
                        Message message = new Message();
                        message.what = UI_EVENT_BIND_ERROR;
                        message.obj = errorMessage;
                        if (mUIHandler != null) {
                            mUIHandler.sendMessage(message);
                        }
                        MyLogger.ddLog(TAG).e("error:" + errorMessage);
                        if (errorMessage.equalsIgnoreCase("\u7ed1\u5b9a\u8d85\u65f6")) {

                        }
                    }
                }

                @Override
                public void onProgress(int progress, String message) {
                    switch (progress) {
                        // Progress code 6005 carries error text in message and is shown the same
                        // way as a bind failure.
                        case 6005:
                            Message messageError = new Message();
                            messageError.what = UI_EVENT_BIND_ERROR;
                            messageError.obj = message;
                            if (mUIHandler != null) {
                                mUIHandler.sendMessage(messageError);
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS:
                            MyLogger.ddLog(TAG).e("\u6536\u5230\u8fde\u63a5\u56de\u8c03");
                            // Connection opens the window in which a disconnect fails the bind.
                            // For LOCKTYPE1 the ring layout is shown at once, with no obj.
                            canShowDisconnectDialog = true;
                            if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1)) {
                                if (mUIHandler != null) {
                                    mUIHandler.sendEmptyMessage(UI_EVENT_RESETVIEW);
                                }
                            }
                            break;
                        case 6011:
                            // 6011 moves to the ring layout; message is the password flag, so
                            // "true" shows the panel-input text.
                            if (mUIHandler != null) {
                                Message messageInput = new Message();
                                messageInput.what = UI_EVENT_RESETVIEW;
                                messageInput.obj = message;
                                mUIHandler.sendMessage(messageInput);
                                Log.d(TAG, "\u8fdb\u5165\u7ed1\u5b9a\u6d41\u7a0b");
                            }
                            break;
                        case 6012:
                            // message is the number of wrong password tries. At 3 the dialog's
                            // button closes this screen, so pairing must start over; below 3 a
                            // retry dialog is shown. Text that is not a number makes parseInt
                            // throw NumberFormatException.
                            int pwdTimes = Integer.parseInt(message);
                            if (pwdTimes == 3) {
                                final DialogUtils rebindDialog = new DialogUtils(AddLockStep2Activity.this);
                                rebindDialog.setTitle(getString(R.string.title_hint));
                                rebindDialog.setContent(getString(R.string.input_pwd_error_hint));
                                rebindDialog.setOkBtnText(getString(R.string.rebind));
                                rebindDialog.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                        finish();
                                    }
                                });
                                rebindDialog.show();
                            } else {
                                final DialogUtils retryDialog = new DialogUtils(AddLockStep2Activity.this);
                                retryDialog.setTitle(getString(R.string.title_hint));
                                retryDialog.setContent(getString(R.string.input_pwd_again_hint));
                                retryDialog.setOkBtnText(getString(R.string.retry));
                                retryDialog.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                    }
                                });
                                retryDialog.show();
                            }
                            break;
                        case 6013:
                            MyLogger.ddLog(TAG).e("\u6709\u7f51\u5173\u8f93\u5165\u5bc6\u7801\u901a\u8fc7");
                            // Password accepted: the layout is reset only if the ring is not shown
                            // yet, and the gateway-search text is set in both cases.
                            if (!hasResetView) {
                                if (mUIHandler != null) {
                                    Message messageInput = new Message();
                                    messageInput.what = UI_EVENT_RESETVIEW;
                                    mUIHandler.sendMessage(messageInput);
                                    Log.d(TAG, "\u8fdb\u5165\u7ed1\u5b9a\u6d41\u7a0b");
                                }
                            }

                            // mTvProcess is null until a ring layout has been built, hence the
                            // check.
                            if (mTvProcess != null) {
                                mTvProcess.setText("\u6b63\u5728\u5bfb\u627e\u7f51\u5173...");
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_DISCONNETCT:
                            //收到断开回调
                            MyLogger.ddLog(TAG).e("\u6536\u5230\u65ad\u5f00\u56de\u8c03");

                            // How a disconnect is handled is decided in the handler, from
                            // canShowDisconnectDialog and isWithGateWay as they stand when the
                            // message runs.
                            if (mUIHandler != null) {
                                mUIHandler.sendEmptyMessage(UI_EVENT_DISCONNECT);
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_WITH_GATEWAY_BIND_STEP:
                            MyLogger.ddLog(TAG).e("STEP:" + message);
                            // The reset is queued ahead of the step message, so the handler builds
                            // the ring layout before the step sets its percent. message is a step
                            // number here, for example "2", so needInputPwd becomes "2", the
                            // non-password text shows and the ring then goes to 50%.
                            if (mUIHandler != null && !hasResetView) {
                                Message messageInput = new Message();
                                messageInput.what = UI_EVENT_RESETVIEW;
                                messageInput.obj = message;
                                mUIHandler.sendMessage(messageInput);
                                Log.d(TAG, "\u8fdb\u5165\u7ed1\u5b9a\u6d41\u7a0b");
                            }
                            Message messageBind = new Message();
                            messageBind.what = UI_EVENT_UPDATE_WITH_GATEWAY_BIND_STEP;
                            // Integer.parseInt on the step text; for example "3" sets the ring to
                            // 75% and closes the gateway window.
                            messageBind.obj = Integer.parseInt(message);
                            if (mUIHandler != null)
                                mUIHandler.sendMessage(messageBind);
                            break;
                        case Constants.YD_BLE_PROGRESS_BIND_CHECK_CHANNEL:
                            // One particular value in message makes the user agree before gateway
                            // registration; agreeing continues and declining closes the screen.
                            // Any other value continues without asking. The dialog is set so other
                            // touches do not dismiss it.
                            if (TextUtils.equals(message, "scdx")) {
                                final DialogUtils dialogUtils = new DialogUtils(AddLockStep2Activity.this);
                                dialogUtils.setTitle(getString(R.string.title_hint));
                                dialogUtils.setContent(getString(R.string.bind_lock_check_channel));
                                dialogUtils.setOkBtnText(getString(R.string.bind_lock_check_channel_agree));
                                dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                        mYDBleManager.registerDeviceBindLockWithGateway();
                                    }
                                });
                                dialogUtils.setCancelBtnText(getString(R.string.bind_lock_check_channel_disagree));
                                dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                                    @Override
                                    public void onCancelClicked() {
                                        finish();
                                    }
                                });
                                //不要点击其他地方
                                dialogUtils.setOnKeyListener(true);
                                dialogUtils.show();
                            } else {
                                mYDBleManager.registerDeviceBindLockWithGateway();
                            }

                            break;

                        case 6039:
                            //显示设置左右开关门
                            MyLogger.ddLog(TAG).e("----F4----\u663e\u793a\u5de6\u53f3\u5f00\u95e8\u8bbe\u7f6e\u754c\u9762");
                            if (mUIHandler != null) {
                                // 6039 opens the door-direction picker; message carries the
                                // "direction#flag" payload parsed in the handler.
                                Message directionMessage = new Message();
                                directionMessage.what = UI_EVENT_OPEN_DOOR_DIRECTION;
                                directionMessage.obj = message;
                                mUIHandler.sendMessage(directionMessage);
                            }

                            break;

                        case 6040:
                            MyLogger.ddLog(TAG).e("----F4----\u8bbe\u7f6e\u5de6\u53f3\u5f00\u5173\u95e8\u6210\u529f");
                            if (mUIHandler != null) {
                                // 6040 and 6041 report the outcome of the direction sent by the
                                // picker's confirm button.
                                mUIHandler.sendEmptyMessage(UI_EVENT_SET_OPEN_DPPR_DIRECTION_SYUCESS);
                            }
                            break;
                        case 6041:
                            if (mUIHandler != null) {
                                mUIHandler.sendEmptyMessage(UI_EVENT_SET_OPEN_DPPR_DIRECTION_FAIL);
                            }
                            break;


                    }
                }
            });
        } else {
            // Direct flow: with isWithGateWay cleared, a disconnect after the connection window
            // never opens the waiting spinner.
            isWithGateWay = false;
            mYDBleManager.bindLock2UserWhitoutGateWay(this, mBindLockType, new YDBleCallback.BindLockCallback() {

                @Override
                public void onStage(int stage, Object... params) {
                    switch (stage) {
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
                            Message message = new Message();
                            message.what = UI_EVENT_BIND_ERROR;
                            message.obj = "\u84dd\u7259\u641c\u7d22\u8d85\u65f6";
                            if (mUIHandler != null) {
                                mUIHandler.sendMessage(message);
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_SET_OWNER_PWD:
                            Log.d(TAG, "\u8df3\u8f6c\u9875\u97622");
                            //检查是否需要设置管理员密码
                            String set_owner_pwd = (String) params[0];
                            mUuid = (String) params[1];
                            if (set_owner_pwd.equalsIgnoreCase("true")) {
                                needSetOwnerPwd = true;
                            } else {
                                needSetOwnerPwd = false;
                            }

                            if (needSetOwnerPwd) {
                                // In both branches the disconnect dialog is switched off from this
                                // stage on. Unlike the gateway flow, registFinish4C is not called
                                // here but when the key-sent stage arrives.
                                canShowDisconnectDialog = false;
                                Intent intent = new Intent(AddLockStep2Activity.this, SetOwnerPwdActivity.class);
                                intent.putExtra("bind_locker_type", mBindLockType);
                                startActivity(intent);
                            } else {
                                canShowDisconnectDialog = false;
                                hasSetName = true;
                            }

                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_SEND_BLEKEY_SUCESS:
                            // The Bluetooth key reached the lock; registration is finished.
                            hasSendBleKey = true;
                            mYDBleManager.registFinish4C();
                            break;
                    }
                }

                @Override
                public void onSuccess(Object... responses) {

                }

                @Override
                public void onError(int code, String errorMessage) {
                    if (code == Constants.YD_BLE_PROGRESS_CODE_BIND_FAILED) {
                        Message message = new Message();
                        message.what = UI_EVENT_BIND_ERROR;
                        message.obj = errorMessage;
                        if (mUIHandler != null) {
                            mUIHandler.sendMessage(message);
                        }
                    }
                }

                @Override
                public void onProgress(int progress, String message) {
                    switch (progress) {
                        case Constants.YD_BLE_PROGRESS_CODE_WITHOUT_GATEWAY_BIND_STEP:
                            MyLogger.ddLog(TAG).e("STEP:" + message);
                            Message messageBind = new Message();
                            messageBind.what = UI_EVENT_UPDATE_WITHOUT_GATEWAY_BIND_STEP;
                            // message is the step text, for example "4", which sets 100%, resets a
                            // stored counter, uploads the position and opens the lock page a
                            // second later.
                            messageBind.obj = Integer.parseInt(message);
                            if (mUIHandler != null) {
                                mUIHandler.sendMessage(messageBind);
                            }
                            break;

                        case 6005:
                            Message messageError = new Message();
                            messageError.what = UI_EVENT_BIND_ERROR;
                            messageError.obj = message;
                            if (mUIHandler != null) {
                                mUIHandler.sendMessage(messageError);
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS:
                            MyLogger.ddLog(TAG).e("\u6536\u5230\u8fde\u63a5\u56de\u8c03");
                            canShowDisconnectDialog = true;
                            if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1)) {
                                if (mUIHandler != null) {
                                    mUIHandler.sendEmptyMessage(UI_EVENT_RESETVIEW);
                                }
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_CODE_DISCONNETCT:
                            MyLogger.ddLog(TAG).e("\u6536\u5230\u65ad\u5f00\u56de\u8c03");
                            if (mUIHandler != null) {
                                mUIHandler.sendEmptyMessage(UI_EVENT_DISCONNECT);
                            }
                            break;
                        case 6011:
                            if (mUIHandler != null) {
                                Message messageInput = new Message();
                                messageInput.what = UI_EVENT_RESETVIEW;
                                messageInput.obj = message;
                                mUIHandler.sendMessage(messageInput);
                            }
                            break;
                        case 6012:
                            int pwdTimes = Integer.parseInt(message);

                            if (pwdTimes == 3) {
                                final DialogUtils rebindDialog = new DialogUtils(AddLockStep2Activity.this);
                                rebindDialog.setTitle(getString(R.string.title_hint));
                                rebindDialog.setContent(getString(R.string.input_pwd_error_hint));
                                rebindDialog.setOkBtnText(getString(R.string.rebind));
                                rebindDialog.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                        finish();
                                    }
                                });
                                rebindDialog.show();
                            } else {
                                final DialogUtils retryDialog = new DialogUtils(AddLockStep2Activity.this);
                                retryDialog.setTitle(getString(R.string.title_hint));
                                retryDialog.setContent(getString(R.string.input_pwd_again_hint));
                                retryDialog.setOkBtnText(getString(R.string.retry));
                                retryDialog.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {

                                    }
                                });
                                retryDialog.show();
                            }
                            break;
                        case 6013:

                            MyLogger.ddLog(TAG).e("---F4---pwd pass-----0");

                            // If the ring is not shown yet the layout is reset; if it already is,
                            // step 1 is posted directly so the ring moves on to 25% a second
                            // later.
                            if (!hasResetView) {
                                MyLogger.ddLog(TAG).e("---F4---pwd pass-----1");
                                Message messageInput = new Message();
                                messageInput.what = UI_EVENT_RESETVIEW;
                                if (mUIHandler != null) {
                                    mUIHandler.sendMessage(messageInput);
                                }
                                Log.d(TAG, "\u8fdb\u5165\u7ed1\u5b9a\u6d41\u7a0b");

                            } else {
                                MyLogger.ddLog(TAG).e("---F4---pwd pass-----2");
                                Message stepMessage = new Message();
                                stepMessage.what = UI_EVENT_UPDATE_WITHOUT_GATEWAY_BIND_STEP;
                                stepMessage.obj = 1;
                                if (mUIHandler != null) {
                                    mUIHandler.sendMessage(stepMessage);
                                }
                            }
                            break;
                        case Constants.YD_BLE_PROGRESS_BIND_CHECK_CHANNEL:
                            // Same consent check as in the gateway flow, but agreeing continues
                            // with getUuidBindLockWithoutGateway.
                            if (TextUtils.equals(message, "scdx")) {
                                final DialogUtils dialogUtils = new DialogUtils(AddLockStep2Activity.this);
                                dialogUtils.setTitle(getString(R.string.title_hint));
                                dialogUtils.setContent(getString(R.string.bind_lock_check_channel));
                                dialogUtils.setOkBtnText(getString(R.string.bind_lock_check_channel_agree));
                                dialogUtils.setOkListener(new DialogUtils.OKListener() {
                                    @Override
                                    public void onOKClicked() {
                                        mYDBleManager.getUuidBindLockWithoutGateway();
                                    }
                                });
                                dialogUtils.setCancelBtnText(getString(R.string.bind_lock_check_channel_disagree));
                                dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                                    @Override
                                    public void onCancelClicked() {
                                        finish();
                                    }
                                });
                                //不要点击其他地方
                                dialogUtils.setOnKeyListener(true);
                                dialogUtils.show();
                            } else {
                                mYDBleManager.getUuidBindLockWithoutGateway();
                            }
                            break;
                        case 6039:
                            //显示设置左右开关门
                            if (mUIHandler != null) {
                                // Same picker flow as in the gateway branch.
                                Message directionMessage = new Message();
                                directionMessage.what = UI_EVENT_OPEN_DOOR_DIRECTION;
                                directionMessage.obj = message;
                                mUIHandler.sendMessage(directionMessage);
                            }

                            break;
                        case 6040:
                            if (mUIHandler != null) {
                                MyLogger.ddLog(TAG).e("F4----\u8bbe\u7f6e\u6210\u529fgo\u539f\u6765\u6d41\u7a0b------");
                                mUIHandler.sendEmptyMessage(UI_EVENT_SET_OPEN_DPPR_DIRECTION_SYUCESS);
                            }
                            break;
                        case 6041:
                            if (mUIHandler != null) {
                                mUIHandler.sendEmptyMessage(UI_EVENT_SET_OPEN_DPPR_DIRECTION_FAIL);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 清空根布局引用<BR>
     */
    void resetView() {
        // Only drops the root reference; the visible screen is replaced by the initUI call that
        // follows it in the handler.
        mRoot = null;
    }

    /**
     * 显示UI<BR>
     */
    void initUI(int type) {
        // Each branch calls setContentView and looks up its views again; fields set by another
        // branch, such as mTvProcess, keep their old values until that branch runs again.
        switch (type) {
            case VIEW_TYPE_NORMAL:
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_add_lock_step2, null);
                setContentView(R.layout.activity_add_lock_step2);

                TextView tvBindLock = (TextView) findViewById(R.id.tv_bind_lock);

                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);


                // The step label and the right title-bar text are set only when
                // DingUtils.isBindingWithBleFrist is true and in the direct flow; when
                // DingUtils.isNOHaveZigbee is true the right text is empty.
                if (DingUtils.isBindingWithBleFrist(mBindLockType)) {
                    if (mJumpFrom == DingConstants.JUMP_FROM_NO_CENTER_ADD) {
                        tvBindLock.setText("\u7b2c\u4e00\u6b65\uff1a\u51c6\u5907\u7ed1\u5b9a");

                        if (DingUtils.isNOHaveZigbee(mBindLockType)) {
                            titlebar.setTvRight("");
                        } else {
                            titlebar.setTvRight("\u6709\u7f51\u5173");
                        }

                    }
                }


                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {


                        switch (view.getId()) {

                            // Before progress starts, the back arrow stops the scan and closes the
                            // screen without asking.
                            case R.id.iv_left:
                                mYDBleManager.stopScanTask();
                                finish();


                                break;

                            case R.id.tv_right:

                                DeviceInfoManager mDeviceInfoManager = DeviceInfoManager.getInstance(getApplicationContext());


                                // The right action leaves the direct flow: with at least one
                                // center stored the user picks one, otherwise a center is added
                                // first. Either way the lock type and JUMP_FROM_ADD_LOCK go along
                                // and this screen closes.
                                if (mDeviceInfoManager.getCenterCount() > 0) {

                                    Intent intent = new Intent(AddLockStep2Activity.this, ChooseCenterActivity.class);
                                    intent.putExtra("bind_locker_type", mBindLockType);
                                    intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(AddLockStep2Activity.this, AddCenterStep1Activity.class);
                                    intent.putExtra("bind_locker_type", mBindLockType);
                                    intent.putExtra("jump_from", ChooseCenterActivity.JUMP_FROM_ADD_LOCK);
                                    startActivity(intent);
                                }

                                finish();


                                break;
                        }
                    }
                });


                // Titles use TextUtils.equals, an exact match that accepts null; LOCKTYPE1 and
                // unknown types keep the layout's own title.
                if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPE1S)) {
                    titlebar.setTilte("\u6dfb\u52a0Number");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPE2)) {
                    titlebar.setTilte("\u6dfb\u52a0Touch");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPE2S)) {
                    titlebar.setTilte("\u6dfb\u52a0T1 Pro");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPE2P)) {
                    titlebar.setTilte("\u6dfb\u52a0Touch2 Pro");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPECHEVY)) {
                    titlebar.setTilte("\u6dfb\u52a0Touch2");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPEF4)) {
                    titlebar.setTilte("\u6dfb\u52a0P1");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPEP3)) {
                    titlebar.setTilte("\u6dfb\u52a0P3");
                } else if (TextUtils.equals(mBindLockType, YDBleManager.LOCKTYPETESLA)) {
                    titlebar.setTilte("\u6dfb\u52a0Tesla");
                }

                mIvLock = (ImageView) findViewById(R.id.iv_lock);
                mTvBindLockHint = (TextView) findViewById(R.id.tv_bind_lock_hint);
                mRlLockF2 = (RelativeLayout) findViewById(R.id.rl_lock_f2);
                mIvNiddle = (ImageView) findViewById(R.id.iv_niddle);

                // Hint and picture per model; LOCKTYPE1 keeps the default picture, and LOCKTYPE1S
                // instead shows the rl_lock_f2 group, hides iv_lock and animates the needle image.
                if (mBindLockType != null) {
                    if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1)) {
                        mTvBindLockHint.setText(getString(R.string.bind_f2_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1S)) {
                        mTvBindLockHint.setText(getString(R.string.bind_f2_press_p_key));
                        mRlLockF2.setVisibility(View.VISIBLE);
                        mIvLock.setVisibility(View.INVISIBLE);
                        DingUtils.setTranlateAnimation(this, mIvNiddle);
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2)) {
                        mIvLock.setImageResource(R.mipmap.f3_bg_btn);
                        mTvBindLockHint.setText(getString(R.string.bind_f3s_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2S)) {
                        mIvLock.setImageResource(R.mipmap.loock_t1_pro_add_lock_second_icon);
                        mTvBindLockHint.setText(getString(R.string.bind_f3s_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2P)) {
                        mIvLock.setImageResource(R.mipmap.loock_t3_pro_add_lock_second_icon);
                        mTvBindLockHint.setText(getString(R.string.bind_f3s_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPECHEVY)) {
                        mIvLock.setImageResource(R.mipmap.chevy_bg_btn);
                        mTvBindLockHint.setText(getString(R.string.bind_chevy_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEF4)) {
                        mIvLock.setImageResource(R.mipmap.f4_bg_btn);
                        mTvBindLockHint.setText(getString(R.string.bind_f4_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEP3)) {
                        mIvLock.setImageResource(R.mipmap.p3_bg_btn);
                        mTvBindLockHint.setText(getString(R.string.bind_chevy_press_p_key));
                    } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPETESLA)) {
                        mIvLock.setImageResource(R.mipmap.tesla_bg_btn);
                        mTvBindLockHint.setText(getString(R.string.bind_f3s_press_p_key));
                    }
                }

                break;
            case VIEW_TYPE_PROCESS:
                // Progress layout: the back arrow here goes through the quit() confirmation.
                setContentView(R.layout.activity_add_lock_process);
                TextView tvBindLock1 = (TextView) findViewById(R.id.tv_bind_lock);
                if (DingUtils.isBindingWithBleFrist(mBindLockType)) {
                    if (mJumpFrom == DingConstants.JUMP_FROM_NO_CENTER_ADD) {
                        tvBindLock1.setText("\u7b2c\u4e8c\u6b65\uff1a\u7ed1\u5b9a\u95e8\u9501");
                    }
                }


                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);

                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {


                        switch (view.getId()) {

                            case R.id.iv_left:

                                quit();
                                break;

                        }
                    }
                });
                // Unlike the prompt branch, these matches ignore case and need mBindLockType to be
                // non-null.
                if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1S)) {
                    titlebar.setTilte("\u6dfb\u52a0Number");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2)) {
                    titlebar.setTilte("\u6dfb\u52a0Touch");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2S)) {
                    titlebar.setTilte("\u6dfb\u52a0T1 Pro");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2P)) {
                    titlebar.setTilte("\u6dfb\u52a0Touch2 Pro");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPECHEVY)) {
                    titlebar.setTilte("\u6dfb\u52a0Touch2");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEF4)) {
                    titlebar.setTilte("\u6dfb\u52a0P1");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEP3)) {
                    titlebar.setTilte("\u6dfb\u52a0P3");
                } else if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPETESLA)) {
                    titlebar.setTilte("\u6dfb\u52a0Tesla");
                }

                mTvProcess = (TextView) findViewById(R.id.tv_bind_lock_process_hint);

                mCirclePercentView = (CirclePercentView) findViewById(R.id.circle_percent_view_bind_lock_process);


                // Every rebuild restarts the ring at 0%; later steps set absolute values.
                mCirclePercentView.setPercent(0);
                break;
            case VIEW_TYPE_OPENDOOR_PROCESS:
                setContentView(R.layout.activity_add_lock_opendoor_process);

                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                final RoundedImageView iv_opendoor_right = (RoundedImageView) findViewById(R.id.iv_opendoor_right);
                final RoundedImageView iv_opendoor_left = (RoundedImageView) findViewById(R.id.iv_opendoor_left);

                TextView tv_opendoor_left_des = (TextView) findViewById(R.id.tv_opendoor_left_des);
                TextView tv_opendoor_right_des = (TextView)findViewById(R.id.tv_opendoor_right_des);

                //门开关状态按钮
                Button btn_open_door_status = (Button) findViewById(R.id.btn_opendoor_status);



                //判断返回的开门状态然后设置下
                if (!TextUtils.isEmpty(mOpenDoorStatus)){
                    // Highlight and preselect the reported side, so confirm works without a tap.
                    // An empty or unknown code shows no highlight and keeps the last selection.
                    if (mOpenDoorStatus.equals(OPEN_DOOR_STATUS_RIGHT_F4)){
                        //右开门
                        mSelecOpenDoorStatus = 2;
                        iv_opendoor_right.setCornerRadius(20.0F);
                        iv_opendoor_right.setBorderColor(Color.parseColor("#FF8C00"));
                        iv_opendoor_right.setBorderWidth(4.0F);

                        tv_opendoor_right_des.setTextColor(Color.parseColor("#444444"));
                        tv_opendoor_left_des.setTextColor(Color.parseColor("#444444"));

                    } else if (mOpenDoorStatus.equals(OPEN_DOOR_STATUS_LEFT_F4)){
                        //左开门
                        mSelecOpenDoorStatus = 1;
                        iv_opendoor_left.setCornerRadius(20.0F);
                        iv_opendoor_left.setBorderColor(Color.parseColor("#FF8C00"));
                        iv_opendoor_left.setBorderWidth(4.0F);

                        tv_opendoor_left_des.setTextColor(Color.parseColor("#444444"));
                        tv_opendoor_right_des.setTextColor(Color.parseColor("#444444"));
                    }
                }

                // The back arrow on the picker also goes through quit().
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {


                        switch (view.getId()) {

                            case R.id.iv_left:

                                quit();
                                break;

                        }
                    }
                });

                // The picker title is set only for LOCKTYPEF4.
                if (mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPEF4)) {
                    titlebar.setTilte("\u70b9\u51fb\u56fe\u7247\u9009\u62e9\u5f00\u95e8\u65b9\u5411");
                }

                //左开门
                iv_opendoor_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The selection lives in a field, so it is kept when the layout is
                        // rebuilt. Until either image is clicked it holds the direction the lock
                        // reported, or else its last value (0 on the first visit), and the confirm
                        // button sends that value.
                        mSelecOpenDoorStatus = 1;
                        iv_opendoor_left.setCornerRadius(20.0F);
                        iv_opendoor_left.setBorderColor(Color.parseColor("#FF8C00"));
                        iv_opendoor_left.setBorderWidth(4.0F);

                        iv_opendoor_right.setCornerRadius(0.0F);
                        iv_opendoor_right.setBorderColor(0);

                        tv_opendoor_left_des.setTextColor(Color.parseColor("#444444"));
                        tv_opendoor_right_des.setTextColor(Color.parseColor("#444444"));

                    }
                });

                iv_opendoor_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping right selects 2 and moves the highlight from left to right;
                        // border colour 0 is fully transparent, which hides the left frame.
                        mSelecOpenDoorStatus = 2;
                        iv_opendoor_right.setCornerRadius(20.0F);
                        iv_opendoor_right.setBorderColor(Color.parseColor("#FF8C00"));
                        iv_opendoor_right.setBorderWidth(4.0F);

                        iv_opendoor_left.setCornerRadius(0.0F);
                        iv_opendoor_left.setBorderColor(0);

                        tv_opendoor_right_des.setTextColor(Color.parseColor("#444444"));
                        tv_opendoor_left_des.setTextColor(Color.parseColor("#444444"));


                    }
                });
                btn_open_door_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the current selection to the lock; the outcome comes back as
                        // progress code 6040 or 6041.
                        mYDBleManager.setOpenDoorStatus(mSelecOpenDoorStatus);

                    }
                });

                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Continues the bind when an intent comes back from the owner-password screen. The intent
        // must carry extras, since getExtras() is dereferenced directly.
        pwd = (LockPasswordInfo) intent.getExtras().getSerializable("need_set_owner_pwd");
        mBackFrom = intent.getIntExtra("back_from", -1);

        if (mJumpFrom == DingConstants.JUMP_FROM_CENTER_ADD) {
            if (mBackFrom == JUMP_FROM_ADD_PWD) {
                // Gateway flow: the password goes through the gateway with two empty fields, the
                // +86 country code and the current user's name.
                mYDBleManager.addPwdGateway(pwd, "", "", "+86", GlobalParam.mUserInfo.getName());
            }
        } else {
            //如果网络不好，则弹框告知
            if (!NetUtils.isConnected(AddLockStep2Activity.this)) {
                // Direct flow: no network or a dropped Bluetooth link ends this step in the
                // bind-error dialog, whose OK rebinds.
                Message message = new Message();
                message.what = UI_EVENT_BIND_ERROR;
                message.obj = "\u7f51\u7edc\u5f02\u5e38";
                if (mUIHandler != null) {
                    mUIHandler.sendMessage(message);
                }
                return;
            }

            //蓝牙是否断开
            if (!mYDBleManager.isConnect()) {
                Message message = new Message();
                message.what = UI_EVENT_BIND_ERROR;
                message.obj = "\u84dd\u7259\u65ad\u5f00";
                // Cleared so that a rebind can reset the layout again and back presses skip the
                // quit prompt meanwhile.
                hasResetView = false;
                if (mUIHandler != null) {
                    mUIHandler.sendMessage(message);
                }
                return;
            }

            if (mBackFrom == JUMP_FROM_ADD_PWD) {
                // Only a return from the password screen sends the owner password to the lock over
                // Bluetooth.
                hasSetName = true;
                mYDBleManager.sendOwnerPwdCommand(pwd);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a spinner this activity opened, then removes all queued messages and delayed
        // runnables and sets the handler to null so later callbacks have nothing to post to.
        if (mProgressCanCancel) {
            ProgressUtils.cancel();
            mProgressCanCancel = false;
        }
        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
        // Resets the manager's shared bindWaitTime field before the next bind.
        mYDBleManager.bindWaitTime = 0;
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed:" + hasResetView);
        // Once the ring layout is shown, back asks before abandoning the bind; before that it
        // behaves as usual and stops the scan.
        if (hasResetView) {
            quit();
        } else {
            super.onBackPressed();
            mYDBleManager.stopScanTask();
        }
    }

    void quit() {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent("\u95e8\u9501\u7ed1\u5b9a\u8fdb\u884c\u4e2d\uff0c\u662f\u5426\u786e\u5b9a\u9000\u51fa\uff1f");
        dialogUtils.setCancelBtnText("\u6309\u9519\u4e86");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialogUtils.setOkBtnText("\u9000\u51fa");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Exit stops the connection and returns to the lock type list; the cancel listener
                // does nothing further.
                mYDBleManager.stopConnect();
                startActivity(new Intent(AddLockStep2Activity.this, LockTypeListActivity.class));
                finish();
            }
        });
        dialogUtils.show();
    }


    private void jump2LockDetailPage() {
        // Refreshes the device list, saves it, finds the lock with mUuid and opens its page on top
        // of MainActivity. A null params object, an error, a wrong response or no match ends
        // without navigation.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICES);
        if (params == null) {
            return;
        }
        // 添加时间戳参数
        params.put("timestamp", System.currentTimeMillis());

        HttpMethods.getUserDeviceList(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... response) {
                // The response holds four lists in order: locks, centers, lock states and device
                // infos.
                ArrayList<LockInfo> mList = (ArrayList<LockInfo>) response[0];
                ArrayList<?> mCenterList = (ArrayList<?>) response[1];
                ArrayList<DeviceStates> mStateList = (ArrayList<DeviceStates>) response[2];
                ArrayList<DeviceBaseInfo> responseDeviceList = (ArrayList<DeviceBaseInfo>) response[3];


                // Copies online state, power and lock status onto each lock whose uuid matches a
                // state, ignoring case, and fills missing hardware info from the local cache. Each
                // lock is compared with each state.
                for (int i = 0; i < mList.size(); i++) {
                    for (int j = 0; j < mStateList.size(); j++) {
                        if (mList.get(i).getUuid().equalsIgnoreCase(mStateList.get(j).getUuid())) {
                            if (mList.get(i).getHardwareInfo() == null) {
                                LockInfo mLockInfo = DeviceInfoManager.getInstance(AddLockStep2Activity.this).getLockerInfo(mList.get(i).getUuid());
                                if (mLockInfo != null) {
                                    mList.get(i).setHardwareInfo(mLockInfo.getHardwareInfo());
                                }
                            }
                            mList.get(i).setOnoff_line(mStateList.get(j).getOnoff_line());
                            mList.get(i).setPower(mStateList.get(j).getPower());
                            mList.get(i).setLockStatus(mStateList.get(j).getLocker_status());
                        }
                    }
                }

                //保存到数据库
                mDeviceInfoManager.replaceLockList(mList);


                // Wraps each lock as a locker entry so it can be passed to the next screen as a
                // Serializable extra.
                mDeviceList.clear();
                DeviceBaseInfo deviceBaseInfo;
                for (int i = 0; i < mList.size(); i++) {
                    deviceBaseInfo = new DeviceBaseInfo();
                    deviceBaseInfo.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                    deviceBaseInfo.setDeviceObj(mList.get(i));
                    mDeviceList.add(deviceBaseInfo);
                }

                for (int i = 0; i < mDeviceList.size(); i++) {
                    // Matches by the uuid saved at the owner-password stage; the first match is
                    // used and the loop stops.
                    if (mUuid.equals(((LockInfo) mDeviceList.get(i).getDeviceObj()).getUuid())) {

                        // markDown gets "10" for model DSL-C04 and "11" for any other model, with
                        // the lock's serial number and model.
                        if (TextUtils.equals(((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel(), "DSL-C04")) {
                            PrivacyManager.getInstance().markDown(AddLockStep2Activity.this, "10", ((LockInfo) mDeviceList.get(i).getDeviceObj()).getSn(), ((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel(), true, "");
                        } else {
                            PrivacyManager.getInstance().markDown(AddLockStep2Activity.this, "11", ((LockInfo) mDeviceList.get(i).getDeviceObj()).getSn(), ((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel(), true, "");
                        }

                        // Closes the add-center screen through its static instance when one is
                        // set.
                        if (AddCenterStep1Activity.instance != null) {
                            AddCenterStep1Activity.instance.finish();
                        }

                        // Two models open ActivityAddLockEnd with the device and its model; the
                        // rest open LockDetailActivity. In both cases MainActivity starts with
                        // FLAG_ACTIVITY_NEW_TASK and the target is stacked above it, so back from
                        // the target reaches MainActivity.
                        if (((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel().equalsIgnoreCase("DSL-C09") || ((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel().equalsIgnoreCase("PFPL905")) {
                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Intent addLockEndIntent = new Intent(mContext, ActivityAddLockEnd.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("deviceobj", (Serializable) mDeviceList.get(i));
                            mBundle.putString("model", ((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel());
                            addLockEndIntent.putExtras(mBundle);

                            Intent[] intents = {mainIntent, addLockEndIntent};
                            startActivities(intents);
                        } else {
                            Intent mainIntent = new Intent(mContext, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Intent lockDetailIntent = new Intent(mContext, LockDetailActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("deviceobj", (Serializable) mDeviceList.get(i));
                            lockDetailIntent.putExtras(mBundle);

                            Intent[] intents = {mainIntent, lockDetailIntent};
                            startActivities(intents);
                        }


                        break;
                    }
                }





            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(int errorCode, String msg) {
            }

        });
    }



    /**
     * 重新启动当前页面
     */
    private void reStartActivity() {
        // Restarts this screen with the same intent and extras; finish() comes first, then the new
        // instance starts.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * 上传经纬度
     */
    public void uploadAddress() {


        // Uploads the stored user_position with the new lock's uuid and type "1". A null params
        // object skips the upload; the callbacks only log success.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null) {
            return;
        }
        params.put("uuid", mUuid);
        params.put("position", (String)com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("user_position", ""));
        MyLogger.ddLog(TAG).e("\u7ecf\u7eac\u5ea6\uff1a" + GlobalParam.gAddress);
        params.put("type", "1");

        GlobalParam.gHttpMethod.uploadAddress(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                MyLogger.ddLog(TAG).e("\u4e0a\u4f20\u7ecf\u7eac\u5ea6\u6210\u529f");
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onWrong(int errorCode, String msg) {

            }
        });
    }

}
