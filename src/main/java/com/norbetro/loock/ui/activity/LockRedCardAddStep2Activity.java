/*
 * Runs the multi-step flow that adds a card-activated lock over Bluetooth and registers it with
 * the server, using one Handler as a state machine. Each BLE or HTTP callback ends by posting the
 * next step code through sendStep, and a failure posts LOCK_BIND_ERROR through HandErrorMessage,
 * which shows a dialog that closes the screen. The chain reads the versions, then the cpuid,
 * activation code and SN, then asks the server for the activation status. It then either shows the
 * already-activated screens or registers the device, confirms it, binds it to the user, sends the
 * BLE activate command, reports the result and opens the detail page. Fields such as cpuid, sn,
 * mUuid and mStatus are written by earlier steps and read by later ones, so the step order
 * matters.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceStates;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockerInfo;
import com.norbetro.ydbleapi.blecallback.YDYinghuaBleCallBack;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.YDRedCardBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class LockRedCardAddStep2Activity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvLock;
    private TextView mTvBindLockHint;
    private RelativeLayout mRoot;
    private HttpMethod4C mHttpMethod4C;
    private CirclePercentView mCirclePercentView;
    private boolean mProgressCanCancel;
    private CustomTitlebar titlebar;
    /**
     * Screen passed to initUI from onCreate; with the default VIEW_TYPE_NORMAL the first screen is
     * the preparation layout.
     */
    private int mViewType = VIEW_TYPE_NORMAL;
    /**
     * onBackPressed reads this flag to choose what Back does. VIEW_TYPE_NORMAL never sets it, so
     * it stays 0 until initUI switches to another screen.
     */
    private int Current_view_flag = 0;//1 进行中，2 错误，3 已激活，4 去绑定
    private DeviceInfoManager mDeviceInfoManager;
    private boolean hasResetView = false;

    private TextView bind_step_msg;
    YDRedCardBleManager instance;
    /**
     * cpuid, activate_code and sn are filled by getSn, and lockversion and bleversion by
     * getLockVersionInfo. They stay empty strings until those BLE reads succeed.
     */
    private String cpuid = "";
    private String activate_code = "";
    private String lockversion = "";
    private String bleversion = "";
    private String sn = "";
    /**
     * Server-side id returned by postDeviceInfo. Later steps use it for the server calls and to
     * find the new lock in the device list.
     */
    private String mUuid;
    /**
     * Activation status from SearchActivated_Status. A value of 1 opens the has-activated screen,
     * 0 continues registration, and 2 raises an error. DoActivateLock reads it again later to
     * decide whether the server still has to be told about the activation.
     */
    private int mStatus;
    /**
     * Rebuilt from the server lock list in jump2LockDetailPage; each entry wraps one LockInfo.
     */
    private List<DeviceBaseInfo> mDeviceList = new ArrayList<>();

    public static final String TAG = "LockRedCardAddStep2Activity";

    /**
     * HANDLER_WHAT_* values and the LOCK_BIND_* step codes all go through mUIHandler, so their
     * numbers must stay distinct. The VIEW_TYPE_* values are only passed to initUI and are never
     * posted as messages.
     */
    public static final int HANDLER_WHAT_HAS_ACTIVATED = 8;
    public static final int HANDLER_WHAT_PROCESS = 7;

    public static final int VIEW_TYPE_NORMAL = 0;

    public static final int VIEW_TYPE_PROCESS = 1;

    public static final int VIEW_TYPE_ERROR = 2;

    public static final int VIEW_TYPE_HAS_ACTIVATED = 3;

    public static final int VIEW_TYPE_GOBIND = 4;

    /**
     * Step codes posted in order as the flow advances; each one is handled in a separate
     * handleMessage call.
     */
    public static final int LOCK_BIND_STEP_BEGIN = 9;
    public static final int LOCK_BIND_STEP_GET_CPUID = 10;

    public static final int LOCK_BIND_STEP_POST_VERSION = 11;

    public static final int LOCK_BIND_STEP_SYN_INFO = 12;
    public static final int LOCK_BIND_STEP_DOBIND = 13;
    public static final int LOCK_BIND_STEP_ACTIVATE = 14;
    public static final int LOCK_BIND_STEP_SYN_INFO_SUCESS = 15;   //同步设备信息成功
    public static final int LOCK_BIND_STEP_CHECK_HASBIND = 16;
    public static final int LOCK_BIND_STEP_END = 17;
    public static final int LOCK_BIND_STEP_SUCESS = 18;
    public static final int LOCK_BIND_STEP_CHANGE_STATE_TO_ACTIVATED = 19;
    public static final int LOCK_BIND_STEP_GO_DETAIL = 20;
    public static final int LOCK_BIND_ERROR = 21;
    ToastCommon mToastCommon;

    /**
     * Created during construction on the main thread, so every step runs on the main looper.
     * Messages that arrive once the activity is finishing are dropped by the isFinishing check.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            switch (msg.what) {
                case LOCK_BIND_ERROR:
                    // obj carries the text set by HandErrorMessage. If that text is null, the
                    // dialog reads "null" followed by the retry hint.
                    String error = (String) msg.obj;
                    error(error);
                    break;
                case LOCK_BIND_STEP_BEGIN:  //开始绑定
                    getLockVersionInfo();
                    break;
                case LOCK_BIND_STEP_GET_CPUID:  //开始连接蓝牙锁
                    getSn();
                    break;
                case LOCK_BIND_STEP_POST_VERSION: //跟服务器注册设备信息
                    // The percentages 25, 50, 75 and 100 go to the view found in the
                    // VIEW_TYPE_PROCESS layout. That layout is already shown by the time this step
                    // runs.
                    mCirclePercentView.setPercent(25);
                    LockerInfo mLocker = new LockerInfo();
                    mLocker.setApp_version(lockversion);   //注册设备
                    mLocker.setBle_version(bleversion);
                    mLocker.setSn(sn);
                    mLocker.setHas_super(0);
                    mLocker.setFactory_state(0);
                    postDeviceInfo(mLocker);
                    break;
                case LOCK_BIND_STEP_DOBIND:      //开始绑定到用户账户
                    mCirclePercentView.setPercent(75);
                    bind_step_msg.setText("正在绑定");
                    SystemClock.sleep(500);
                    BindLockWithUser(mUuid);
                    break;
                case LOCK_BIND_STEP_ACTIVATE:       //向红卡锁发送激活命令
                    DoActivateLock();
                    break;
                case LOCK_BIND_STEP_CHANGE_STATE_TO_ACTIVATED:
                    Activate_Lock_RedCard();
                    break;
                case LOCK_BIND_STEP_SYN_INFO_SUCESS:        //同步设备信息成功
                    bind_step_msg.setText("正在注册设备信息");
                    mCirclePercentView.setPercent(50);
                    SystemClock.sleep(500);
                    MyLogger.ddLog(TAG).e("----LOCK_BIND_STEP_SYN_INFO_SUCESS---");
                    SynDeviceInfoSucess(mUuid, "ok");
                    break;
                case LOCK_BIND_STEP_CHECK_HASBIND:          //确认红卡锁状态
                    // Only cpuid and activate_code are sent to the server.
                    SearchActivated_Status(cpuid, sn, activate_code);
                    break;
                case LOCK_BIND_STEP_END:
                    //通知服务器，激活步骤已结束。
                    SynDeviceInfoSucess(mUuid, "finish");
                    break;
                case LOCK_BIND_STEP_SUCESS:
                    mCirclePercentView.setPercent(100);
                    // Holds the 100% state for 4000 ms before opening the detail page.
                    mUIHandler.sendEmptyMessageDelayed(LOCK_BIND_STEP_GO_DETAIL, 4000);
                    break;
                case LOCK_BIND_STEP_GO_DETAIL:
                    bind_step_msg.setText(" 绑定成功");
                    // The device-list request only starts here, and finish() runs right after it.
                    // The detail page is therefore opened from that request's callback, after this
                    // screen is already closing.
                    jump2LockDetailPage();
                    finish();
                    break;
                case HANDLER_WHAT_PROCESS:
                    // The step is queued, not run inline, so initUI below swaps in the process
                    // layout and binds mCirclePercentView before POST_VERSION is handled.
                    mUIHandler.sendEmptyMessage(LOCK_BIND_STEP_POST_VERSION);
                    initUI(VIEW_TYPE_PROCESS);
                    break;
                case HANDLER_WHAT_HAS_ACTIVATED:
                    initUI(VIEW_TYPE_HAS_ACTIVATED);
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
        // Keeps the display awake while the BLE exchange runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mToastCommon = ToastCommon.createToastConfig();
        initUI(mViewType);
        instance = YDRedCardBleManager.getInstance();
        instance.init(this);
        mHttpMethod4C = new HttpMethod4C();
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        // The flow starts 2000 ms after creation, while the preparation screen is showing.
        mUIHandler.sendEmptyMessageDelayed(LOCK_BIND_STEP_BEGIN, 2000);
    }

    private void getSn() {
        // On success the callback delivers cpuid, activation code and SN in that order. The next
        // step checks the activation status, which needs cpuid and activate_code.
        instance.getSnFromLock(new YDYinghuaBleCallBack.GeneralCallback<String>() {
            @Override
            public void onSuccess(Object... objs) {
                MyLogger.ddLog(TAG).e(objs.toString());
                cpuid = (String) objs[0];
                activate_code = (String) objs[1];
                sn = (String) objs[2];
                sendStep(LOCK_BIND_STEP_CHECK_HASBIND);
            }

            @Override
            public void onError(int errorCode, String error) {
                MyLogger.ddLog(TAG).e("code=" + errorCode + "---error=" + error);
                HandErrorMessage(error);
            }

            @Override
            public void onProgress(int Progress, String msg) {
                HandErrorMessage(msg);
                MyLogger.ddLog(TAG).e("code=" + Progress + "---msg=" + msg);
            }
        });
    }

    void resetView() {
        mRoot = null;
    }

    /**
     * Each case replaces the whole content view. Views such as bind_step_msg, the title bar and
     * mCirclePercentView have to be looked up again from the new layout, and the title-bar
     * listener is set again each time.
     */
    void initUI(int type) {
        switch (type) {
            case VIEW_TYPE_NORMAL:  //准备绑定
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_add_lock_step2, null);
                setContentView(R.layout.activity_add_lock_redcard_step2);
                TextView mTvBindWatch = (TextView) findViewById(R.id.tv_bind_lock);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                mTvBindWatch.setText("第一步：准备绑定");
                titlebar.setTvRight("");
                titlebar.setTilte("添加K1");
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:    // 监听titlebar左侧的view
                                quit();
                                break;
                            default:
                                break;
                        }

                    }
                });
                mIvLock = (ImageView) findViewById(R.id.iv_lock);
                mTvBindLockHint = (TextView) findViewById(R.id.tv_bind_lock_hint);
                mIvLock.setImageResource(R.mipmap.lock_redcard_bg);
                break;
            case VIEW_TYPE_PROCESS:
                // hasResetView and Current_view_flag are set by every screen except the
                // preparation one.
                hasResetView = true;
                Current_view_flag = VIEW_TYPE_PROCESS;
                setContentView(R.layout.activity_add_lock_process);
                TextView mbind_step = (TextView) findViewById(R.id.tv_bind_lock);
                bind_step_msg = (TextView) findViewById(R.id.tv_bind_lock_process_hint);
                mbind_step.setText("第二步：绑定门锁");
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:    // 监听titlebar左侧的view
                                quit();
                                break;
                            default:
                                break;
                        }
                    }
                });
                mCirclePercentView = (CirclePercentView) findViewById(R.id.circle_percent_view_bind_lock_process);
                break;
            // On the already-activated screen, the first button goes on to the go-bind screen and
            // the second opens the error screen.
            case VIEW_TYPE_HAS_ACTIVATED:
                Current_view_flag = VIEW_TYPE_HAS_ACTIVATED;
                hasResetView = true;
                setContentView(R.layout.activity_lock_redcard_has_activated);
                Button btn_has_activated = (Button) findViewById(R.id.btn_know_has_activated);
                Button btn_buy_newlock = (Button) findViewById(R.id.btn_buy_newlock);
                btn_has_activated.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initUI(VIEW_TYPE_GOBIND);
                    }
                });
                btn_buy_newlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initUI(VIEW_TYPE_ERROR);
                    }
                });
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:    // 监听titlebar左侧的view
                                quit();
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            // On the go-bind screen, the title-bar left button returns to the already-activated
            // screen. Its bind button resumes registration using the cpuid, SN and versions
            // already read from the lock.
            case VIEW_TYPE_GOBIND:
                Current_view_flag = VIEW_TYPE_GOBIND;
                hasResetView = true;
                setContentView(R.layout.activity_lock_redcard_gobind);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                Button btn_go_bind = (Button) findViewById(R.id.btn_go_onbind);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:    // 监听titlebar左侧的view
                                mUIHandler.sendEmptyMessage(HANDLER_WHAT_HAS_ACTIVATED);
                                break;
                            default:
                                break;
                        }
                    }
                });
                btn_go_bind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUIHandler.sendEmptyMessage(HANDLER_WHAT_PROCESS);
                    }
                });
                break;
            // Closing the error screen with its button finishes this activity and starts
            // MainActivity. The title-bar left button returns to the already-activated screen
            // instead.
            case VIEW_TYPE_ERROR:
                Current_view_flag = VIEW_TYPE_ERROR;
                hasResetView = true;
                setContentView(R.layout.activity_redcard_add_lock_process);
                Button btn_know = (Button) findViewById(R.id.btn_know);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:    // 监听titlebar左侧的view
                                mUIHandler.sendEmptyMessage(HANDLER_WHAT_HAS_ACTIVATED);
                                break;
                            default:
                                break;
                        }
                    }
                });
                btn_know.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        Intent startMain = new Intent(LockRedCardAddStep2Activity.this, MainActivity.class);
                        startActivity(startMain);
                    }
                });
                mCirclePercentView = (CirclePercentView) findViewById(R.id.circle_percent_view_bind_lock_process);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removing all pending messages and nulling the handler means any BLE or HTTP callback that
     * arrives later finds no handler in sendStep and HandErrorMessage, so it posts nothing. The
     * BLE connection and scan are stopped as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressCanCancel) {
            ProgressUtils.cancel();
            mProgressCanCancel = false;
        }

        if (mUIHandler != null) {
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
        if (instance != null) {
            instance.stopConnect();
            instance.stopScan();
        }
    }

    @Override
    public void onBackPressed() {
        MyLogger.ddLog(TAG).e("-----onBackPressed-----");
        // Back on the error and go-bind views returns to the has-activated view instead of asking
        // to quit.
        if (Current_view_flag == VIEW_TYPE_ERROR || Current_view_flag == VIEW_TYPE_GOBIND) {
            mUIHandler.sendEmptyMessage(HANDLER_WHAT_HAS_ACTIVATED);
        } else
            quit();
    }

    /**
     * Confirmation dialog. Only the OK button finishes the activity, which then runs the onDestroy
     * cleanup.
     */
    void quit() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent("门锁绑定进行中，是否确定退出？");
        dialogUtils.setCancelBtnText("按错了");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialogUtils.setOkBtnText("退出");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * Failure dialog shown for every LOCK_BIND_ERROR. It appends a retry hint to the message, and
     * OK ends the activity.
     */
    public void error(String error) {

        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("绑定失败");
        dialogUtils.setContent(error + "请返回重试");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * If getGeneralParam returns null, the method returns without posting a step, so the flow
     * stops on the current screen with no dialog. A status other than 0, 1 or 2 also posts
     * nothing.
     */
    public void SearchActivated_Status(String cpuid, String lock_code, String active_code) {
        MyLogger.ddLog(TAG).e("------SearchActivated_Status---0-");
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), HttpUrl.METHOD_MODIFY_DEVICE_NAME);
        if (null == params) return;
        MyLogger.ddLog(TAG).e("------SearchActivated_Status---1-");
        params.put("cpuid", cpuid);
        params.put("activate_code", active_code);
        GlobalParam.gHttpMethod.SearchActivated_Status(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The first result is cast to an int and stored for DoActivateLock to read later.
                mStatus = (int) (objects[0]);
                if (mStatus == 1) {
                    sendStep(HANDLER_WHAT_HAS_ACTIVATED);
                } else if (mStatus == 0) {
                    sendStep(HANDLER_WHAT_PROCESS);
                } else if (mStatus == 2) {
                    HandErrorMessage("门锁激活状态异常");
                }

            }

            @Override
            public void onError(int errorCode, String error) {
                HandErrorMessage(error);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                HandErrorMessage(error);
            }
        });
    }

    /**
     * Reports the activation to the server using cpuid and activate_code. This step is only
     * reached when mStatus was 0, and on success the flow moves to LOCK_BIND_STEP_END.
     */
    private void Activate_Lock_RedCard() {
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(), HttpUrl.METHOD_MODIFY_DEVICE_NAME);
        if (null == params) return;
        params.put("cpuid", cpuid);
        params.put("activate_code", activate_code);
        GlobalParam.gHttpMethod.Activate_Lock_RedCard(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                sendStep(LOCK_BIND_STEP_END);
            }

            @Override
            public void onError(int errorCode, String error) {
                HandErrorMessage(error);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                HandErrorMessage(error);
            }
        });
    }


    /**
     * Registers the lock's versions and SN with the server. The uuid is taken from the second
     * result element, objs[1].
     */
    private void postDeviceInfo(LockerInfo info) {
        MyLogger.ddLog(TAG).e("---postDeviceInfo--" + info.getApp_version() + info.getBle_version());
        mHttpMethod4C.getServerUuid_redcard(mContext, info, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                mUuid = (String) objs[1];   //Uuid
                MyLogger.ddLog(TAG).e("----getServerUuid_redcard---" + mUuid);
                sendStep(LOCK_BIND_STEP_SYN_INFO_SUCESS); //同步设备信息成功。
            }

            @Override
            public void onError(int errorCode, String error) {
                // Error code -1 shows a re-login prompt instead of the failure dialog, so the flow
                // halts without finishing this screen.
                if (errorCode == -1) {
                    // 登录已失效
                    DingUtils.hintReLogin(LockRedCardAddStep2Activity.this, "您的登录已经过期，请重新登录");
                } else {
                    HandErrorMessage(error);
                }
            }

            @Override
            public void onWrong(String errorMsg) {
                HandErrorMessage(errorMsg);
            }

        });

    }

    /**
     * Called twice per run. With "ok", after registration, success leads to binding. With any
     * other state, such as "finish" from LOCK_BIND_STEP_END, success leads to the 100% step.
     */
    private void SynDeviceInfoSucess(String uuid, String state) {
        MyLogger.ddLog(TAG).e("----SynDeviceInfoSucess---uuid=" + uuid + "-state=" + state);
        mHttpMethod4C.deviceRegisterOk(mContext, uuid, state, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                if ("ok".equals(state)) {
                    sendStep(LOCK_BIND_STEP_DOBIND);
                } else {
                    sendStep(LOCK_BIND_STEP_SUCESS);
                }

            }

            @Override
            public void onError(int errorCode, String error) {
                HandErrorMessage(error);
            }

            @Override
            public void onWrong(String errorMsg) {
                HandErrorMessage(errorMsg);
            }

        });
    }

    /**
     * Binds the registered uuid to the current user account; on success the BLE activate command
     * is sent next.
     */
    private void BindLockWithUser(String uuid) {
        mHttpMethod4C.bindUserLock(mContext, uuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                sendStep(LOCK_BIND_STEP_ACTIVATE); //绑定成功，开始激活
            }

            @Override
            public void onError(int errorCode, String error) {
                HandErrorMessage(error);
            }

            @Override
            public void onWrong(String errorMsg) {
                HandErrorMessage(errorMsg);
            }

        });
    }

    /**
     * Entry point of the flow, triggered by LOCK_BIND_STEP_BEGIN. The versions it stores are sent
     * later in postDeviceInfo.
     */
    private void getLockVersionInfo(){
        instance.getVersionInfo(new  YDYinghuaBleCallBack.GeneralCallback<String>() {
                    @Override
                    public void onSuccess(Object... objs) {
                        bleversion = (String) objs[1]; //ble版本
                        lockversion = (String) objs[0];  //锁版本
                        sendStep(LOCK_BIND_STEP_GET_CPUID);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        HandErrorMessage(error);
                    }

                    @Override
                    public void onProgress(int Progress, String msg) {
                        HandErrorMessage(msg);
                    }
                });
    }

    /**
     * mUIHandler is read into a local once, so the null check and the send use the same reference.
     * This matters because onDestroy may already have set the field to null.
     */
    private void HandErrorMessage(String errorMsg) {
        Message msg = new Message();
        msg.what = LOCK_BIND_ERROR;
        msg.obj = errorMsg;
        Handler handler = mUIHandler;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Steps are always queued, never called directly, so each step runs in its own handleMessage
     * call and passes the isFinishing check.
     */
    private void sendStep(int what) {
        Handler handler = mUIHandler;
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Trace for a lock that was already activated: mStatus is 1, so the user goes from the
     * has-activated screen to go-bind and then to the process screen. After registration and
     * binding, this callback skips the server activation and goes straight to LOCK_BIND_STEP_END.
     * Progress reports from this BLE call are ignored.
     */
    private void DoActivateLock(){
        instance.ActivateLock(new YDYinghuaBleCallBack.GeneralCallback<String>() {

                    @Override
                    public void onSuccess(Object... objs) {
                        if (mStatus == 0) {
                            sendStep(LOCK_BIND_STEP_CHANGE_STATE_TO_ACTIVATED);
                        } else {
                            sendStep(LOCK_BIND_STEP_END);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        HandErrorMessage(error);
                    }

                    @Override
                    public void onProgress(int Progress, String msg) {

                    }
                });
    }

    /**
     * Reloads the user's devices, merges live state into the lock list, saves it through
     * DeviceInfoManager, then opens the detail page for the lock whose uuid equals mUuid.
     */
    private void jump2LockDetailPage() {
        //检查设备列表
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICES);
        if (null == params) return;
        // The current time in milliseconds is added as a timestamp parameter.
        params.put("timestamp", System.currentTimeMillis());
        GlobalParam.gHttpMethod.getUserDeviceList(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Result order is lock list, second lock list, state list, second state list. Only
                // the first list and the first state list are merged.
                ArrayList<LockInfo> mRemoteLockList = (ArrayList<LockInfo>) objects[0];
                ArrayList mRemoteTTLockList = (ArrayList) objects[1];
                ArrayList<DeviceStates> mRemoteDeviceStateList = (ArrayList<DeviceStates>) objects[2];
                ArrayList<DeviceStates> mRemoteTTDeviceStateList = (ArrayList<DeviceStates>) objects[3];

                // Each lock is compared with every state entry by uuid, ignoring case. Every match
                // overwrites the online flag, power and lock status, so with duplicate uuids the
                // last state entry wins.
                for (int i = 0; i < mRemoteLockList.size(); i++) {
                    for (int j = 0; j < mRemoteDeviceStateList.size(); j++) {
                        if (mRemoteLockList.get(i).getUuid().equalsIgnoreCase(mRemoteDeviceStateList.get(j).getUuid())) {
                            // A lock with no hardware info from the server gets it from the
                            // locally cached copy, if one exists.
                            if (mRemoteLockList.get(i).getHardwareInfo() == null) {
                                LockInfo lockInfo = DeviceInfoManager.getInstance(LockRedCardAddStep2Activity.this).getLockerInfo(mRemoteLockList.get(i).getUuid());
                                if (lockInfo != null) {
                                    mRemoteLockList.get(i).setHardwareInfo(lockInfo.getHardwareInfo());
                                }
                            }

                            mRemoteLockList.get(i).setOnoff_line(mRemoteDeviceStateList.get(j).getOnoff_line());
                            mRemoteLockList.get(i).setPower(mRemoteDeviceStateList.get(j).getPower());
                            mRemoteLockList.get(i).setLockStatus(mRemoteDeviceStateList.get(j).getLocker_status());
                        }
                    }
                }
                mDeviceInfoManager.replaceLockList(mRemoteLockList);
                mDeviceList.clear();
                for (int j = 0; j < mRemoteLockList.size(); j++) {
                    DeviceBaseInfo device = new DeviceBaseInfo();
                    device.setDeviceType(DeviceType.DEVICE_TYPE_LOCKER);
                    device.setDeviceObj(mRemoteLockList.get(j));
                    mDeviceList.add(device);
                }
                for (int i = 0; i < mDeviceList.size(); i++) {
                    // This comparison is case-sensitive, unlike the merge loop. If no lock
                    // matches, no screen is opened.
                    if (mUuid.equals(((LockInfo) mDeviceList.get(i).getDeviceObj()).getUuid())) {
                        PrivacyManager.getInstance().markDown(mContext, "11", ((LockInfo) mDeviceList.get(i).getDeviceObj()).getSn(),
                                ((LockInfo) mDeviceList.get(i).getDeviceObj()).getModel(), true, "");
                        Intent startMain = new Intent(mContext, MainActivity.class);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Intent jumpDeviceDetail = new Intent(mContext, LockRedCardDetailActivity.class);
                        Bundle devicebase = new Bundle();
                        devicebase.putSerializable("deviceobj", (Serializable) mDeviceList.get(i));
                        jumpDeviceDetail.putExtras(devicebase);
                        // startActivities builds the back stack with the detail page on top and
                        // MainActivity beneath it. The NEW_TASK flag is set on the first intent.
                        Intent[] mIntentTask = {startMain, jumpDeviceDetail};
                        startActivities(mIntentTask);

                        // Only the first lock with a matching uuid is opened.
                        break;
                    }

                }
            }

            @Override
            public void onError(int errorCode, String error) {
                HandErrorMessage(error);
            }

            @Override
            public void onWrong(int errorCode, String error) {
                HandErrorMessage(error);
            }
        });
    }
}
