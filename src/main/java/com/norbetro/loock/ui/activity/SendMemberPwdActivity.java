/*
 * Adds a password for a member to a lock, either over Bluetooth or through the server and gateway,
 * and also hosts screens for typing or randomly generating a six-digit code and naming it.
 * onCreate reads the lock id, parent, user and password values from the launching intent and calls
 * connectAndSandPwd, which takes the Bluetooth path when parent equals "GOD" ignoring case and the
 * server path otherwise. On the Bluetooth path the manager's progress callbacks lead to
 * showConnected, which writes the password to the lock once through startAddGatewayLess. On the
 * server path getSecret fetches an encryption secret, addPwdGateway submits the encrypted
 * password, and checkAddPwdSendResult polls for the outcome on a background thread. Callbacks and
 * the timer report to mUIHandler, which updates views and on success opens MemberDetailActivity
 * for a result, finishing this screen when that returns RESULT_OK.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.XNumberKeyboardView;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CodeInput;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

/**
 * 下发成员密码
 */
public class SendMemberPwdActivity extends BaseActivity implements View.OnClickListener, XNumberKeyboardView.IOnKeyboardListener {

    public static final String TAG = "SendMemberPwdActivity";
    /**
     * Message codes handled by mUIHandler; Bluetooth, HTTP, poll-thread and timer code posts these
     * instead of touching views directly, so view work runs on the thread that owns the handler.
     * Codes 2 and 8 both lead to showConnected.
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 2;
    private static final int UI_ADD_SUCCESS = 3;
    private static final int UI_MSG_DISCONNECT = 4;

    /**
     * Code 5 is posted by the poll thread when the server check succeeds; code 8 is posted when
     * the Bluetooth manager reports progress code 6030.
     */
    private static final int UI_MSG_ADD_GATEWAY_PWD_SUCCESS = 5;
    private static final int UI_MSG_SHOW_CAN_SEND_COMMAND = 8;

    /**
     * Code 6 drives the one-second countdown on btn_ok and re-posts itself; code 7 carries an
     * error text in obj, shows it and finishes the screen.
     */
    private static final int UI_MSG_UPDATE_TIME = 6;
    private static final int UI_MSG_GENERATE_PWD_FAIL = 7;
    /**
     * Code 1 asks the handler to redraw the rolling random digits for the current animation stage.
     */
    public static final int UI_MSG_REFRESH_NUM = 1;


    /**
     * Spins while connecting; showConnected stops it and swaps in the success image.
     */
    private ImageView iv_loading;//正在连接锁ImageView
    private Button btn_start_add;//开始添加按钮
    private RelativeLayout rl_input_pwd;
    private EditText edit_pwd_name;
    private CodeInput codeInput;
    private RelativeLayout mRoot;
    private TextView tv_input_pwd_hint;
    private TextView tv_generate_random_pwd;
    private TextView tv_pwd_value;
    private ImageView iv_clear;
    private Button btn_ok;

    private CustomTitlebar titlebar;

    /**
     * Read by onBackPressed; initUI receives its layout type as a parameter instead.
     */
    private int mViewType = VIEW_TYPE_NORMAL;//activity类型

    /**
     * Layouts initUI can show: the connecting screen, the six-digit entry with the number
     * keyboard, and the naming screen that shows the chosen code.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_ADD_PWD = 2;
    private static final int VIEW_TYPE_NAME_PWD = 3;

    private ToastCommon mToastCommon;
    /**
     * Name and value of the password to add, read from the pwd_name and pwd_text extras; both send
     * paths and the btn_ok checks use these values, not the text shown on the entry or naming
     * screens.
     */
    private String mPwdName;
    private String mPwdText;

    /**
     * Password for the server path; it is built before getSecret, and getSecret's success hands it
     * to addPwdGateway.
     */
    private LockPasswordInfo pwdInfo;

    /**
     * pwd is the latest random chunk; textTmep1 to textTmep5 hold the leading digits already
     * fixed, one more for each stage of the rolling animation.
     */
    private String pwd;
    private String textTmep1;
    private String textTmep2;
    private String textTmep3;
    private String textTmep4;
    private String textTmep5;
    private String textTmep6;
    /**
     * Timer and task that drive the rolling animation; modifyPwdAuto cancels and replaces both at
     * every stage change.
     */
    private Timer timer;
    private TimerTask timerTask;
    private Random random;
    private XNumberKeyboardView keyboardView;
    /**
     * True once a send has started; backDiaglog then offers the dialog that returns to member
     * details instead of the plain confirmation. showAddFailDialog sets it back to false.
     */
    private boolean hasConfirm;

    /**
     * Holds the most recently created instance of this screen, assigned in onCreate.
     */
    public static Activity instance;

    private HttpMethod4C mHttpMethod4C;
    /**
     * Lock id from the device_id extra, sent with every lock and server request; mParent selects
     * the Bluetooth or server path.
     */
    private String uuid;
    private String mParent;

    private String mUserId;
    private String mUserName;
    private int mRole;
    private LockInfo mLockInfo;

    /**
     * Set by showConnected so the Bluetooth write happens once, even if both connect success and
     * progress code 6030 arrive.
     */
    private boolean isShowConnect = false;
    private YDBleManager mYDBleManager;
    /**
     * Record written to the lock over Bluetooth; startAddGatewayLess replaces it on each call.
     */
    private LockPasswordInfo mAddLockPassword;

    private Thread checkThread;

    /**
     * hasSuccess keeps the poll from posting a second success; mHasShowAddFail lets only the first
     * 5104 error through. Both are shared by the poll thread, the HTTP callbacks, the handler and
     * onDestroy.
     */
    private boolean hasSuccess;
    private boolean mHasShowAddFail;

    /**
     * Rounds of polling left; the loop runs while it is above zero, and the success path, the 5104
     * path and onDestroy set it to 0 to end polling.
     */
    private int addPwdTime;

    private DeviceInfoManager mDeviceInfoManager;
    /**
     * Id given to the latest Bluetooth password, copied from the static counter in
     * startAddGatewayLess.
     */
    private int pwdId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // This content is replaced straight away by initUI, which inflates the same layout into
        // mRoot.
        setContentView(R.layout.activity_connect_lock);
        instance = this;

        // Every later request uses these intent extras; a missing string extra leaves its field
        // null.
        uuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");
        mUserId = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_name");
        mRole = getIntent().getIntExtra("role", 0);
        mPwdName = getIntent().getStringExtra("pwd_name");
        mPwdText = getIntent().getStringExtra("pwd_text");
        mToastCommon = ToastCommon.createToastConfig();

        mHttpMethod4C = new HttpMethod4C();

        // Manager from the Bluetooth library; the next line uses the app's own DeviceInfoManager,
        // named in full to tell the two classes apart.
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);

        mLockInfo = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this).getLockerInfo(uuid);

        // Both branches show the connecting view; the actual path split happens in
        // connectAndSandPwd.
        if (mParent != null && mParent.equalsIgnoreCase("GOD")) {
            initUI(VIEW_TYPE_NORMAL);
        } else {
            initUI(VIEW_TYPE_NORMAL);
        }

        // Starts the send at once, so the entry and naming layouts appear only if initUI is later
        // called with those types.
        connectAndSandPwd();
    }

    /**
     * Drops the old root before each initUI case inflates and installs a new one.
     */
    void resetView() {
        mRoot = null;
    }

    /**
     * Inflates one of three layouts, sets it as content and then binds views; findViewById finds
     * the new layout's views because setContentView runs first in each case.
     */
    void initUI(int type) {
        switch (type) {
            case VIEW_TYPE_NORMAL:
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_connect_lock, null);
                setContentView(mRoot);

                iv_loading = (ImageView) findViewById(R.id.iv_loading);
                btn_start_add = (Button) findViewById(R.id.btn_start_add);
                btn_start_add.setOnClickListener(this);

                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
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
                titlebar.setTilte("添加密码");

                TextView tv_connect_hint = (TextView) findViewById(R.id.tv_connect_hint);
                TextView tv_process = (TextView) findViewById(R.id.tv_process);


                // On the server path the progress text changes and the connect hint is hidden,
                // because that path never starts a Bluetooth connection.
                if (mParent != null && !mParent.equalsIgnoreCase("GOD")) {
                    tv_process.setText("密码下发中，请稍候...");
                    tv_connect_hint.setVisibility(View.INVISIBLE);
                }

                break;
            case VIEW_TYPE_ADD_PWD:
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_send_pwd, null);
                setContentView(mRoot);

                // codeInput has to be bound here before VIEW_TYPE_NAME_PWD is shown, since
                // initNamePwdUI reads its text.
                codeInput = (CodeInput) findViewById(R.id.input_pwd);
                tv_input_pwd_hint = (TextView) findViewById(R.id.tv_input_pwd_hint);
                rl_input_pwd = (RelativeLayout) findViewById(R.id.rl_input_pwd);
                rl_input_pwd.setOnClickListener(this);
                tv_generate_random_pwd = (TextView) findViewById(R.id.tv_generate_random_pwd);
                tv_generate_random_pwd.setOnClickListener(this);

                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {

                    // Click guard kept per listener: a tap within 2000 ms of the last accepted one
                    // is ignored. With taps at 0, 1500 and 2500 ms, only the first and third are
                    // handled.
                    public static final int MIN_CLICK_DELAY_TIME = 2000;
                    private long lastClickTime = 0;

                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                finish();
                                break;
                            case R.id.tv_right:
                                // 防止重复点击
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                                    lastClickTime = currentTime;
                                    // Only a complete six-digit code moves on to the naming
                                    // layout.
                                    if (checkPwdIsAvailable()) {
                                        initUI(VIEW_TYPE_NAME_PWD);
                                    }
                                }
                                break;
                        }
                    }
                });
                titlebar.setTilte("设置密码");

                keyboardView = (XNumberKeyboardView) findViewById(R.id.view_keyboard);
                // Digits from this keyboard reach codeInput through onInsertKeyEvent and
                // onDeleteKeyEvent.
                keyboardView.setIOnKeyboardListener(this);
                break;
            case VIEW_TYPE_NAME_PWD:
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_generate_pwd_name, null);
                setContentView(mRoot);

                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setTilte("设置名称");
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {

                    public static final int MIN_CLICK_DELAY_TIME = 2000;
                    private long lastClickTime = 0;

                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                // On the naming screen the back icon asks for confirmation instead
                                // of finishing directly.
                                backDiaglog();
                                break;


                        }
                    }
                });

                initNamePwdUI();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens whichever dialog backDiaglog picks, and the event is still passed to
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDiaglog();
        }
        return super.onKeyDown(keyCode, event);
    }

    void initNamePwdUI() {
        tv_pwd_value = (TextView) findViewById(R.id.tv_pwd_value);
        // Shows the six digits entered or generated on the entry screen as the value being named.
        tv_pwd_value.setText(codeInput.getStr());

        edit_pwd_name = (EditText) findViewById(R.id.edit_pwd_name);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // btn_ok starts unclickable; the countdown in UI_MSG_UPDATE_TIME also keeps it unclickable
        // while it runs.
        btn_ok.setClickable(false);
        btn_ok.setOnClickListener(this);
    }

    //1.开始连接
    void startConnectingAnim() {
        // Spins iv_loading at a constant speed, thanks to the linear interpolator, until
        // showConnected clears the animation.
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        if (rotateAnimation != null) {
            iv_loading.startAnimation(rotateAnimation);
        }
    }

    //2.显示已连接
    void showConnected() {
        // Both connect success and progress code 6030 post here, so without this guard the
        // password would be written twice.
        if (isShowConnect) {
            return;
        }
        isShowConnect = true;

        MyLogger.ddLog("SendMemberPwdActivity").i("showConnected -- start");

        // The success image replaces the spinner, and the Bluetooth write starts in the same step
        // with the intent's password name.
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);

        //同时添加开始添加密码
        startAddGatewayLess(mPwdName);

        // Hidden because the write has already begun; a manual retry is only needed if the button
        // is shown again.
        btn_start_add.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_generate_random_pwd:
                generateRandomPwd();
                break;
            case R.id.btn_start_add:
                // Manual retry of the Bluetooth write.
                if (mYDBleManager != null) {
                    startAddGatewayLess(mPwdName);
                }
                break;
            case R.id.btn_ok:
                // Checks the intent-supplied name and value rather than the naming field: an empty
                // name is refused, and a value of 33 characters or more is refused.
                if (mPwdName.length() <= 0) {
                    mToastCommon.ToastShow(SendMemberPwdActivity.this, R.drawable.toast_style, -1, "请输入密码名称!");
                    return;
                } else if (mPwdText.length() > 32) {
                    mToastCommon.ToastShow(SendMemberPwdActivity.this, R.drawable.toast_style, -1, "输入的字数不能超过32!");
                    return;
                }

                // Same two paths as connectAndSandPwd; the Bluetooth path switches back to the
                // connecting view first.
                if (mParent != null && mParent.equalsIgnoreCase("GOD")) {
                    initUI(VIEW_TYPE_NORMAL);

                    mYDBleManager = YDBleManager.getInstance();
                    mYDBleManager.initialize4C(this, uuid);
                    // These callbacks only post to mUIHandler, apart from cancelling the progress
                    // dialog and starting the address upload on success.
                    mYDBleManager.addPwd(this, uuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            MyLogger.ddLog("SendMemberPwdActivity").i("addPwd.OnSuccess");

                            String str = (String) objects[0];
                            // Only this exact success text counts; any other onSuccess payload is
                            // ignored.
                            if (str.equals("添加密码成功")) {
                                if (SendMemberPwdActivity.this != null && !SendMemberPwdActivity.this.isFinishing()) {
                                    ProgressUtils.cancel();
                                }

                                uploadAddress();
                                mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorInfo) {
                            Message message = new Message();
                            message.what = UI_MSG_GENERATE_PWD_FAIL;
                            message.obj = errorInfo;
                            mUIHandler.sendMessage(message);
                        }

                        @Override
                        public void onStage(int stageCode, Object... objects) {
                            if (stageCode == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                                //断开连接
                                mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                            }
                        }

                        @Override
                        public void onProgress(int code, String msg) {
                            // Both codes lead to showConnected, whose guard keeps the write to a
                            // single call.
                            switch (code) {
                                case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS:
                                    MyLogger.ddLog("SendMemberPwdActivity").i("sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS)");
                                    mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                                    break;
                                case 6030:
                                    MyLogger.ddLog("SendMemberPwdActivity").i("sendEmptyMessage(UI_MSG_SHOW_CAN_SEND_COMMAND)");
                                    mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CAN_SEND_COMMAND);
                                    break;
                            }
                        }
                    });

                    startConnectingAnim();
                } else {
                    // Server path: the record goes out only after getSecret has stored the
                    // encryption secret.
                    pwdInfo = new LockPasswordInfo();
                    pwdInfo.setName(mPwdName);
                    pwdInfo.setIs_default(2);
                    pwdInfo.setStatus(1);
                    pwdInfo.setPwdValue(mPwdText);
                    pwdInfo.setNotify(1);
                    getSecret();
                }
                // From here on, back navigation offers the return-to-details dialog.
                hasConfirm = true;
                break;
            case R.id.rl_input_pwd:
                // Tapping the entry row moves focus to it; digits arrive through the custom
                // keyboard.
                rl_input_pwd.requestFocus();
                break;
        }
    }

    // 通过蓝牙直接向锁添加密码
    public void startAddGatewayLess(String name) {
        String strPwd = mPwdText;
        mAddLockPassword = new LockPasswordInfo();
        // Ids come from a static counter on YDBleManager, incremented on each call: with PWD_ID at
        // 7 this record gets id 8 and the counter stays at 8 for the next one.
        int iPassId = YDBleManager.PWD_ID + 1;
        YDBleManager.PWD_ID = iPassId;
        pwdId = iPassId;
        mAddLockPassword.setId(iPassId);
        mAddLockPassword.setPwdValue(strPwd);
        mAddLockPassword.setIs_default(2);
        mAddLockPassword.setStatus(1);
        mAddLockPassword.setPwd_state(2);
        mAddLockPassword.setUserid(mUserId);
        mAddLockPassword.setName(name);
        // Notify is 2 here, while the server path builds its record with notify 1.
        mAddLockPassword.setNotify(2);

        mAddLockPassword.setOperation(1);
        mAddLockPassword.setTime(System.currentTimeMillis());

        YDPermission permission = new YDPermission();
        permission.setStatus(1);
        // Begin and end are both 0, and the record also carries an operation of 1 and the current
        // time in milliseconds.
        permission.setBegin(0L);
        permission.setEnd(0L);
        mAddLockPassword.setPermission(permission);

        MyLogger.ddLog("SendMemberPwdActivity").i("addPwd2Lock -start");
        // The progress dialog is shown only while the activity is not finishing; the success
        // callback of addPwd cancels it.
        if (!SendMemberPwdActivity.this.isFinishing()) {
            ProgressUtils.showProgress2(this);
        }
        // Needs mYDBleManager, which is set only on the "GOD" path. The start button calls this
        // method only once that has happened.
        mYDBleManager.addPwd2Lock(mAddLockPassword);
    }

    /**
     * Pushes the lock's password list to the server through the Bluetooth manager, so it needs
     * mYDBleManager set. Only error 6023 gets a response here: the progress dialog is cancelled
     * and an error toast shown.
     */
    private void syncLockPwdList2Server() {
        MyLogger.ddLog(TAG).e("start syncLockPwdList2Server");
        mYDBleManager.updatePasswords2Server(SendMemberPwdActivity.this, uuid, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onSuccess(Object... objects) {

            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (errorCode == 6023) {
                    if (SendMemberPwdActivity.this != null && !SendMemberPwdActivity.this.isFinishing()) {
                        ProgressUtils.cancel();
                    }
                    DingUtils.showErrorAndWrongToastCommon(SendMemberPwdActivity.this, errorCode, errorInfo);
                }
            }

            @Override
            public void onStage(int stageCode, Object... objects) {

            }

            @Override
            public void onProgress(int code, String msg) {

            }
        });
    }

    public void addPwdGateway(final LockPasswordInfo pwd, String uuid, String username, String countryCode, String userid) {
        // Base parameters for the add endpoint; the password is AES-CBC encrypted with the secret
        // getSecret stored in YDBleManager.
        HashMap params = YDAsyncHttpClient.getGeneralParam(this, "/api/lock/v1/pwd/operations/add");
        params.put("uuid", uuid);
        try {
            params.put("password", AesUtil.cbcEncrypt(pwd.getPwdValue(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string turns each value into a String, so a null value is
        // sent as the text null.
        params.put("name", "" + pwd.getName());
        params.put("phone", "" + username);
        params.put("country_code", "" + countryCode);
        params.put("userid", "" + userid);

        MyLogger.ddLog(TAG).e("start issue pwd");
        HttpMethod4C.addPwd(this, new RequestParams(params), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // objects[1] is the service id the poll checks against.
                String serviceId = (String) objects[1];
                // Saves the send time in seconds under add_pwd_refresh_time plus the name;
                // UI_MSG_UPDATE_TIME reads the same key, which matches because pwdInfo carries
                // mPwdName.
                SPUtil.getInstance(SendMemberPwdActivity.this).put("add_pwd_refresh_time" + pwd.getName(), System.currentTimeMillis() / 1000);
                checkAddPwdSendResult(serviceId);
            }

            @Override
            public void onError(int code, String msg) {
                MyLogger.ddLog(TAG).e("onErroe for issue pwd");
                // A hard error shows the message and closes the screen, while onWrong only shows a
                // dialog and keeps the screen open.
                mToast.showText(msg);
                finish();
            }

            @Override
            public void onWrong(String msg) {
                MyLogger.ddLog(TAG).e("onWrong for issue pwd");
                showAddFailDialog(msg);
            }
        });
    }

    private void checkAddPwdSendResult(String serviceId) {
        // Resets the shared flags so an earlier poll's state cannot block this one's messages.
        mHasShowAddFail = false;
        hasSuccess = false;
        // Twenty rounds of 6 s give about 120 s, the same window the countdown in
        // UI_MSG_UPDATE_TIME counts down from.
        addPwdTime = 20;
        checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (addPwdTime > 0) {
                    try {
                        // Waits before each check, so the first request goes out 6 s after the
                        // send; an interrupt only cuts that wait short.
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    HashMap params = YDAsyncHttpClient.getGeneralParam(mContext, "/api/lock/v1/pwd/operations/check");
                    // Missing base parameters end the thread without posting any failure message.
                    if (params == null) {
                        return;
                    }
                    params.put("serviceid", "" + serviceId);
                    params.put("uuid", "" + uuid);
                    RequestParams rp = new RequestParams(params);

                    // The check is asynchronous, so its callback may arrive after this round has
                    // already decremented the counter.
                    HttpMethod4C.addPwdCheck(mContext, rp, new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            // Setting the counter to 0 ends the loop after the current round.
                            addPwdTime = 0;
                            int code = (int) objects[0];
                            String response = (String) objects[1];
                            MyLogger.ddLog(TAG).e("密码已生效" + addPwdTime);
                            // hasSuccess is set on the handler thread, so a later success after
                            // the first one has been handled sends no second message; onDestroy
                            // sets it for the same purpose.
                            if (!hasSuccess) {
                                Message message = new Message();
                                message.what = UI_MSG_ADD_GATEWAY_PWD_SUCCESS;
                                mUIHandler.sendMessage(message);
                            }

                            uploadAddress();
                        }

                        @Override
                        public void onWrong(String msg) {

                        }

                        @Override
                        public void onError(int code, String msg) {
                            // Only error 5104 ends polling; the first one posts the failure and
                            // any later ones return at once. Other errors let the loop continue.
                            if (code == 5104) {
                                if (!mHasShowAddFail) {
                                    mHasShowAddFail = true;
                                } else {
                                    return;
                                }
                                addPwdTime = 0;
                                Message message = new Message();
                                message.what = UI_MSG_GENERATE_PWD_FAIL;
                                message.obj = msg;
                                mUIHandler.sendMessage(message);
                            }
                        }
                    });

                    // If a callback has already set the counter to 0, this makes it -1 and the
                    // timeout message below is skipped; otherwise the 20th round posts the gateway
                    // hint.
                    addPwdTime--;
                    if (addPwdTime == 0) {
                        Message message = new Message();
                        message.what = UI_MSG_GENERATE_PWD_FAIL;
                        message.obj = "请确认网关和门锁是否正常连接";
                        mUIHandler.sendMessage(message);
                    }
                }
            }
        });
        checkThread.start();
    }

    void sendPwdFailDialog(String msg) {
        // Stops the countdown first so it cannot overwrite the failure text on btn_ok.
        mUIHandler.removeMessages(UI_MSG_UPDATE_TIME);
        if (isFinishing()) {
            return;
        }
        // btn_ok is bound only by the naming layout, so this needs that layout to have been shown.
        btn_ok.setText("生成失败");
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("密码生效失败");
        dialogUtils.setContent(msg);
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
     * Created without an explicit Looper, so it is tied to the thread that builds the activity,
     * which is the main thread.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_REFRESH_NUM:///////////////////////////// 随机显示几位数字
                    // Each stage keeps one more leading digit: stage 0 shows six random digits and
                    // keeps the first, such as 3; stage 1 shows 3 plus five new digits and keeps
                    // two; stage 5 adds one final digit.
                    switch (stage) {
                        case 0:
                            pwd = getRandomPwd(6);
                            textTmep1 = pwd.substring(0, 1);
                            codeInput.setText(pwd);
                            break;
                        case 1:
                            pwd = getRandomPwd(5);
                            codeInput.setText(textTmep1 + pwd);
                            textTmep2 = textTmep1 + pwd.substring(0, 1);
                            break;
                        case 2:
                            pwd = getRandomPwd(4);
                            codeInput.setText(textTmep2 + pwd);
                            textTmep3 = textTmep2 + pwd.substring(0, 1);
                            break;
                        case 3:
                            pwd = getRandomPwd(3);
                            codeInput.setText(textTmep3 + pwd);
                            textTmep4 = textTmep3 + pwd.substring(0, 1);
                            break;
                        case 4:
                            pwd = getRandomPwd(2);
                            codeInput.setText(textTmep4 + pwd);
                            textTmep5 = textTmep4 + pwd.substring(0, 1);
                            break;
                        case 5:
                            pwd = getRandomPwd(1);
                            codeInput.setText(textTmep5 + pwd);
                            break;
                        default:
                            break;
                    }
                    break;
                // Either signal means the lock can take commands, and showConnected writes the
                // password only once.
                case UI_MSG_SHOW_CAN_SEND_COMMAND:
                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    showConnected();
                    break;

                case UI_ADD_SUCCESS:
                    mToastCommon.ToastShow(SendMemberPwdActivity.this, R.drawable.toast_style, -1, "添加密码成功");

                    // The current role becomes 1 when the logged-in phone equals the member's user
                    // id, and 0 otherwise.
                    if (GlobalParam.mUserInfo.getPhone().equals(mUserId)) {
                        GlobalParam.mCurUserRole = 1;
                    } else {
                        GlobalParam.mCurUserRole = 0;
                    }

                    Intent detailIntent = new Intent(mContext, MemberDetailActivity.class);
                    detailIntent.putExtra("uuid", uuid);
                    detailIntent.putExtra("parent", mParent);
                    detailIntent.putExtra("userid", mUserId);
                    detailIntent.putExtra("wherefrom", "sendMemberPwd");
                    // If MemberDetailActivity is already in the task, CLEAR_TOP removes the
                    // activities above it, this one included; otherwise request code 1234 brings
                    // RESULT_OK back to onActivityResult, which finishes this screen as well.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(detailIntent, 1234);
                    break;

                case UI_MSG_DISCONNECT:// 连接失败
                    // The failure dialog is skipped if the screen is finishing or not in the
                    // foreground.
                    if (isFinishing() || !DingUtils.activityIsForeground(SendMemberPwdActivity.this, "com.norbetro.loock.ui.activity.SendMemberPwdActivity")) {
                        return;
                    }
                    DialogUtils dialogUtils = new DialogUtils(SendMemberPwdActivity.this);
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

                case UI_MSG_ADD_GATEWAY_PWD_SUCCESS:// 网关添加成功
                    // Marks success on the handler thread so later poll successes post nothing
                    // more.
                    hasSuccess = true;
                    mToastCommon.ToastShow(SendMemberPwdActivity.this, R.drawable.toast_style, -1, "添加密码成功");
                    if (GlobalParam.mUserInfo.getPhone().equals(mUserId)) {
                        GlobalParam.mCurUserRole = 1;
                    } else {
                        GlobalParam.mCurUserRole = 0;
                    }

                    Intent intent = new Intent(mContext, MemberDetailActivity.class);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("userid", mUserId);
                    intent.putExtra("wherefrom", "sendMemberPwd");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1234);
                    break;

                case UI_MSG_UPDATE_TIME://每秒刷新按钮上的倒计时
                    // Re-posts itself first so the countdown keeps going each second until
                    // removeMessages or onDestroy stops it.
                    mUIHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_TIME, 1000);
                    long lastTime = (long) SPUtil.getInstance(SendMemberPwdActivity.this).get("add_pwd_refresh_time" + mPwdName, new Long(0));
                    // Counts down from 120 seconds after the send time stored by addPwdGateway:
                    // stored 1000 and now 1030 give 90秒.
                    int time = (int) (120 - (System.currentTimeMillis() / 1000 - lastTime));
                    btn_ok.setText(time + "秒");
                    btn_ok.setClickable(false);
                    break;
                case UI_MSG_GENERATE_PWD_FAIL://生成密码失败
                    String title = (String) msg.obj;
                    // Shows the error text from obj, then closes the screen.
                    mToast.showText(title);
                    finish();
                    break;
            }
        }
    };

    /**
     * Each digit rolls for 400 ms, so six digits take about 2.4 s; interval is the time rolled so
     * far and stage is interval divided by 400.
     */
    double intervalPerBit = 400;//每位数字滚动所用的时间
    float interval;//已滚动的时间
    long timerinterval;
    int stage;
    int newStage;

    void generateRandomPwd() {
        // Restarting from interval 0 lets a second tap re-roll all six digits.
        interval = 0;
        pwd = "";
        modifyPwdAuto();
    }

    void modifyPwdAuto() {
        // stage is the number of digits already fixed; at 6 every digit is final and the timer is
        // not restarted.
        stage = (int) (interval / intervalPerBit);
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (stage == 6) {
            return;
        }
        // Ticks get slower as fewer digits roll: stage 0 uses 400/36, or 11 ms; stage 3 uses
        // 400/18, or 22 ms; stage 5 uses 400/6, or 66 ms, after long truncation.
        timerinterval = (long) (intervalPerBit / (long) ((6 - stage) * 6));//因为要确保在rate时间内运行完成，所以时间间隔设置更短
        // A daemon timer, so its thread does not keep the process alive; each tick starts
        // immediately and then repeats at the fixed rate.
        timer = new Timer(true);
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timerinterval);
    }

    /**
     * Runs on the timer thread after each tick: adds the current tick length to interval and, once
     * interval crosses the next 400 ms boundary, calls modifyPwdAuto to reschedule at the next
     * stage's rate. At stage 0, 37 ticks of 11 ms bring interval to 407, which is stage 1.
     */
    void update() {
        stage = (int) (interval / intervalPerBit);
        interval += (timerinterval = (long) (intervalPerBit / (long) ((6 - stage) * 6)));//按当前阶段的刷新间隔累加时间
        newStage = (int) (interval / intervalPerBit);//获取当前interval所代表的阶段
        if (newStage == stage + 1) {
            modifyPwdAuto();//此方法里头会判断是否达到终点，如果到达终点则清除timer和task
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // The redraw is posted to the handler because the timer thread must not touch views.
            mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_NUM);
            update();
        }
    }

    /**
     * Builds a string of the given number of decimal digits, each drawn from
     * SecureRandom.nextInt(10); a count of 0 returns an empty string.
     */
    public static String getRandomPwd(int number) {
        String pwd = "";
        int[] digits = new int[number];
        SecureRandom secureRandom = new SecureRandom();
        for (int i = 0; i < number; i++) {
            int digit = secureRandom.nextInt(10);
            pwd = pwd + String.valueOf(digit);
            digits[i] = digit;
        }
        return pwd;
    }

    /**
     * Hides the soft keyboard, then accepts only a code of exactly six characters and shows a
     * toast otherwise.
     */
    public Boolean checkPwdIsAvailable() {

        //关闭键盘
        ((InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        if (codeInput.getStr().length() == 6) {
            return true;
        } else {
            mToastCommon.ToastShow(SendMemberPwdActivity.this, R.drawable.toast_style, -1, "请输入6位数字密码!");
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages, including the countdown and rolling redraws, so nothing
        // updates views after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
        // Ends the poll loop after its current sleep and blocks any late success message from the
        // check.
        addPwdTime = 0;
        hasSuccess = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The superclass back handling runs first; the dialog is offered only when the stored view
        // type is the naming layout.
        if (mViewType == VIEW_TYPE_NAME_PWD) {
            backDiaglog();
        }
    }

    /**
     * Offered once a send has started: the send carries on, and if the is_enter_details extra is
     * true, member details reopen with the role restored from the role extra.
     */
    void backDialogInGenerating() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("将返回到成员详情页继续为您生成");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("返回");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                if (getIntent().getBooleanExtra("is_enter_details", false)) {
                    GlobalParam.mCurUserRole = mRole;
                    Intent intent = new Intent(mContext, MemberDetailActivity.class);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("userid", mUserId);
                    startActivity(intent);
                }
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * Offered before any send: confirming just closes the screen.
     */
    void backDialogBeforeGenerating() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("是否确认返回");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setCancelBtnText("点错了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }

    void backDiaglog() {
        if (hasConfirm)
            backDialogInGenerating();
        else
            backDialogBeforeGenerating();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the MemberDetailActivity opened with request code 1234 passes
        // RESULT_OK up and closes this screen.
        if (resultCode == RESULT_OK && requestCode == 1234) {

            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * First step of the server path: fetches the encryption secret, which addPwdGateway needs
     * before it can encrypt the password.
     */
    void getSecret() {//获取加密秘钥后通过网关下发密码
        MyLogger.ddLog(TAG).e("getSecret");
        RequestParams rp = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");
        if (rp == null) {
            return;
        }
        MyLogger.ddLog(TAG).e("start getSecret before issue pwd");
        MyLogger.ddLog(TAG).e("getSecretv params:" + rp.toString());
        GlobalParam.gHttpMethod.fetchCryptSecret(rp, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                String cryptSecret = (String) objects[1];
                // On a device without Bluetooth LE the secret is not stored and no password is
                // sent, and no message is shown.
                if (SendMemberPwdActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(cryptSecret);
                    MyLogger.ddLog(TAG).e("cryptSecret received");

                    // Passes the user name as the phone and a fixed country code.
                    addPwdGateway(pwdInfo, uuid, mUserName, "+86", mUserId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MyLogger.ddLog(TAG).e("onErroe for issue pwd");
                mToast.showText(msg);
                finish();
            }

            @Override
            public void onWrong(int code, String msg) {
                MyLogger.ddLog(TAG).e("onWrong for issue pwd");
                mToast.showText(msg);
                finish();
            }
        });
    }

    //******************************** NUM keyboard listener ******************************
    //输入数字
    @Override
    public void onInsertKeyEvent(String text) {
        // Keyboard digits go straight into codeInput, which holds the six-digit code.
        codeInput.inputNumber(text);
    }

    //删除数字
    @Override
    public void onDeleteKeyEvent() {
        codeInput.deleteNumber();
    }
//*****************************************************************************

    private void showAddFailDialog(String str) {
        // Clears hasConfirm so back navigation offers the plain confirmation again.
        hasConfirm = false;
        // This particular error text closes no dialog and shows none; the screen stays open.
        if ("签名错误".equals(str)) {
            return;
        }
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(str);
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * 上传经纬度
     */
    public void uploadAddress() {
        // Reports the stored user_position with type 3 for this lock; the log line prints
        // GlobalParam.gAddress, which is not the value sent.
        RequestParams rp = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (rp == null) {
            return;
        }
        rp.put("uuid", uuid);
        // Falls back to an empty position when none has been saved.
        rp.put("position", (String) SPUtil.getInstance(mContext).get("user_position", ""));
        MyLogger.ddLog(TAG).e("经纬度：" + GlobalParam.gAddress);
        rp.put("type", "3");
        GlobalParam.gHttpMethod.uploadAddress(rp, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                MyLogger.ddLog(TAG).e("上传经纬度成功");
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onWrong(int code, String msg) {

            }
        });
    }

    private void connectAndSandPwd() {
        // GOD, in any case, selects the Bluetooth path; any other or null parent uses the server
        // and gateway.
        if (mParent != null && mParent.equalsIgnoreCase("GOD")) {
            mYDBleManager = YDBleManager.getInstance();
            // The manager is a singleton initialised for this lock before addPwd registers the
            // callbacks that lead to showConnected.
            mYDBleManager.initialize4C(this, uuid);
            mYDBleManager.addPwd(this, uuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    MyLogger.ddLog("SendMemberPwdActivity").i("addPwd.OnSuccess");

                    String str = (String) objects[0];
                    if (str.equals("添加密码成功")) {
                        if (SendMemberPwdActivity.this != null && !SendMemberPwdActivity.this.isFinishing()) {
                            ProgressUtils.cancel();
                        }

                        uploadAddress();
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                    }
                }

                @Override
                public void onError(int errorCode, String errorInfo) {
                    Message message = new Message();
                    message.what = UI_MSG_GENERATE_PWD_FAIL;
                    message.obj = errorInfo;
                    mUIHandler.sendMessage(message);
                }

                @Override
                public void onStage(int stageCode, Object... objects) {
                    if (stageCode == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        //断开连接
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                    }
                }

                @Override
                public void onProgress(int code, String msg) {
                    switch (code) {
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS:
                            MyLogger.ddLog("SendMemberPwdActivity").i("sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS)");
                            mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                            break;
                        case 6030:
                            MyLogger.ddLog("SendMemberPwdActivity").i("sendEmptyMessage(UI_MSG_SHOW_CAN_SEND_COMMAND)");
                            mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CAN_SEND_COMMAND);
                            break;
                    }
                }
            });

            // The spinner runs until showConnected or a failure message stops the flow.
            startConnectingAnim();
        } else {
            pwdInfo = new LockPasswordInfo();
            pwdInfo.setName(mPwdName);
            pwdInfo.setIs_default(2);
            pwdInfo.setStatus(1);
            pwdInfo.setPwdValue(mPwdText);
            pwdInfo.setNotify(1);
            getSecret();

            // The spinner also starts on the server path; it keeps spinning until the success or
            // failure message leaves the screen.
            startConnectingAnim();
        }

        // Set at once, because the send begins as soon as the screen opens.
        hasConfirm = true;
    }
}
