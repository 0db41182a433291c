/*
 * Lets the user change a lock password, either in the lock itself over Bluetooth (when the parent
 * extra is GOD) or as the lock's initial password through an HTTP update request. The activity
 * swaps between three layouts: a connecting screen (GOD only), a six-digit entry screen with a
 * number keyboard and an animated random generator, and a confirm screen whose OK button sends the
 * change. Bluetooth callbacks, the generator's Timer and a gateway polling thread mostly report to
 * mUIHandler by message code, and it updates the views on the main thread. The confirm screen
 * reads the code from the entry screen's CodeInput, so entry must come before confirmation.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.XNumberKeyboardView;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CodeInput;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

/**
 * Serves as the click listener for its own buttons and as the XNumberKeyboardView listener, which
 * forwards each key press to the entry screen's codeInput.
 */
public class UpdateManagerPwdActivity extends BaseActivity implements View.OnClickListener, XNumberKeyboardView.IOnKeyboardListener {

    public static final String TAG = "SendMemberPwdActivity";
    private int mViewType = VIEW_TYPE_NORMAL;
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_ADD_PWD = 2;
    private static final int VIEW_TYPE_NAME_PWD = 3;
    /**
     * Fixed prefixes for the random generator: textTmep1 holds one locked digit, textTmep2 two, up
     * to textTmep5 with five, each captured during the stage before it is used.
     */
    private String textTmep1;
    private String textTmep2;
    private String textTmep3;
    private String textTmep4;
    private String textTmep5;
    private String textTmep6;
    private CodeInput codeInput;
    private HttpMethod4C mHttpMethod4C;

    private DeviceInfoManager mDeviceInfoManager;
    private LockInfo mLockInfo;
    private YDBleManager mYDBleManager;
    private CustomTitlebar titlebar;
    private ToastCommon mToastCommon;
    private TextView tv_input_pwd_hint;
    private RelativeLayout rl_input_pwd;
    private TextView tv_generate_random_pwd;
    private TextView tv_pwd_value;
    private EditText edit_pwd_name;
    private ImageView iv_clear;
    private Button btn_ok;

    private RelativeLayout mRoot;
    public static final int UI_MSG_REFRESH_NUM = 1;
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 2;
    private static final int UI_ADD_SUCCESS = 3;
    private static final int UI_MSG_DISCONNECT = 4;
    private static final int UI_MSG_ADD_GATEWAY_PWD_SUCCESS = 5;
    private static final int UI_MSG_UPDATE_TIME = 6;
    private static final int UI_MSG_GENERATE_PWD_FAIL = 7;
    private String uuid;
    private String mParent;
    private String mPwdName;
    private String pwd;
    private String mUserId;
    private String mUserName;
    /**
     * Set once the gateway success message has been handled, so a later successful check does not
     * open MemberDetailActivity a second time.
     */
    private boolean hasSuccess;
    private Thread checkThread;
    /**
     * Remaining gateway check polls; zero or below stops the polling thread, and onDestroy zeroes
     * it for the same reason.
     */
    private int addPwdTime;

    private ImageView iv_loading;
    private Button btn_start_add;
    private int pwdId; //当前修改的密码的id
    private LockPasswordInfo mAddLockPassword;
    /**
     * Runs on the main thread and handles every UI_* message code; the Timer, the Bluetooth
     * callbacks and the polling thread post here instead of touching most views themselves.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish(), for example from the Timer or the polling
            // thread, are dropped here so no views or dialogs are touched on a closing screen.
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            switch (msg.what) {
                case UI_MSG_REFRESH_NUM:
                    // Each stage locks one more leading digit and randomises the rest. If the last
                    // stage-0 tick showed 483920, textTmep1 is "4"; stage 1 then shows "4" plus
                    // five random digits, and its last tick stores "4" plus its first random digit
                    // as textTmep2.
                    switch (stage) {
                        case 0:
                            // pwd holds only the random suffix, not the full code; the full value
                            // lives in codeInput and is later read with getStr().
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
                            // The last stage locks nothing, so the sixth digit from its final tick
                            // becomes the generated code.
                            break;
                        default:
                            break;
                    }
                    break;
                //蓝牙连接成功
                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    showConnected();
                    break;
                //密码修改成功
                case UI_ADD_SUCCESS:
                    mToastCommon.ToastShow(UpdateManagerPwdActivity.this, R.drawable.toast_style, -1, "修改密码成功");
                    // finish() does not return early, so the sync below still starts after the
                    // screen has been asked to close.
                    finish();
                    syncLockPwdList2Server();
                    break;

                case UI_MSG_DISCONNECT: {
                    DialogUtils utils = new DialogUtils(UpdateManagerPwdActivity.this);
                    utils.setTitle(getString(R.string.title_hint));
                    utils.setContent("蓝牙连接失败，请返回重试");
                    utils.setOkBtnText(getString(R.string.ok));
                    utils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    utils.show();
                }
                break;

                // 网关添加密码成功
                case UI_MSG_ADD_GATEWAY_PWD_SUCCESS:
                    // Set before starting the next screen so any further success callbacks from
                    // the polling thread skip sending this message again.
                    hasSuccess = true;
                    GlobalParam.mCurUserRole = 1;
                    mToastCommon.ToastShow(UpdateManagerPwdActivity.this, R.drawable.toast_style, -1, "添加密码成功");
                    // 跳转到会员界面
                    Intent intent = new Intent(mContext, MemberDetailActivity.class);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("userid", mUserId);
                    startActivity(intent);
                    finish();
                    break;

                //更新时间
                case UI_MSG_UPDATE_TIME: {
                    // Re-posts itself every second, so the countdown keeps running until
                    // removeMessages(UI_MSG_UPDATE_TIME) is called on success or failure.
                    mUIHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_TIME, 1000);
                    long add_pwd_refresh_time = (long) SPUtil.getInstance(UpdateManagerPwdActivity.this).get("add_pwd_refresh_time" + mPwdName, new Long(0));
                    // Seconds left out of a 120-second window that starts at the saved
                    // Unix-seconds timestamp; a saved 5000 and a current 5030 give 120 - 30 = 90,
                    // shown as "90秒".
                    int seconds = (int) (120L - (System.currentTimeMillis() / 1000 - add_pwd_refresh_time));
                    btn_ok.setText(seconds + "秒");
                }
                break;
                case UI_MSG_GENERATE_PWD_FAIL: {
                    String content = (String) msg.obj;
                    sendPwdFailDialog(content);
                }
                break;
                default:
                    break;
            }
        }
    };


    /**
     * State of the random generator: stage is the number of digits already locked (0 to 6),
     * interval the summed timer period in ms, and newStage the stage after the latest tick.
     */
    int stage;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Milliseconds of summed timer period spent on each digit, so six digits take about 2400 ms of
     * timer period.
     */
    double intervalPerBit = 200 * 2.0;
    float interval;
    long timerinterval;
    int newStage;

    private XNumberKeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, this.getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_connect_lock);
        uuid = getIntent().getStringExtra("uuid");
        pwdId = getIntent().getIntExtra("pwdid", 0);
        mParent = getIntent().getStringExtra("parent");
        mUserId = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_name");
        mToastCommon = ToastCommon.createToastConfig();
        mHttpMethod4C = new HttpMethod4C();
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mLockInfo = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this).getLockerInfo(uuid);
        mYDBleManager = YDBleManager.getInstance();

        // The parent extra is dereferenced here, so callers must supply it; GOD connects to the
        // lock over Bluetooth first, anything else goes straight to code entry.
        if (mParent.equalsIgnoreCase("GOD")) {
            initUI(VIEW_TYPE_NORMAL);
            //连接门锁，添加密码
            mYDBleManager.initialize4C(this, uuid);
            // This one callback serves the whole Bluetooth session: it reports connect success or
            // failure to the handler and later the result of the password write made from
            // startUpdateGateway.
            mYDBleManager.addPwd(this, uuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onSuccess(Object... args) {
                    //返回的结果可能是 "添加密码成功" 或者 "修改密码成功"
                    String result = (String) args[0];
                    // Only these two result strings close the progress dialog and end the screen;
                    // any other success text is ignored.
                    if (result.equals("添加密码成功")) {
                        ProgressUtils.cancel();
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                    } else if (result.equals("修改密码成功")) {
                        ProgressUtils.cancel();
                        // Records in Unix seconds when the initial password was changed, under the
                        // same key that updateManagerPwd writes.
                        SPUtil.getInstance(UpdateManagerPwdActivity.this).put("add_pwd_refresh_time初始密码", (System.currentTimeMillis() / 1000));
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // Posted as a Runnable so the progress dialog and toast are handled on the
                    // main thread.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtils.cancel();
                            mToastCommon.ToastShow(UpdateManagerPwdActivity.this, R.drawable.toast_style_red, -1, "修改密码失败");
                        }
                    });
                }

                @Override
                public void onStage(int code, Object... args) {
                    if (code == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        //蓝牙连接失败
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                    }
                }

                @Override
                public void onProgress(int code, String message) {
                    if (code == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS) {
                        //蓝牙连接成功
                        mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                    }
                }
            });
            // The spinner keeps turning until showConnected clears it when the connect-success
            // message arrives.
            startConnectingAnim();
        } else { // 直接显示密码输入页面
            initUI(VIEW_TYPE_ADD_PWD);
        }
    }

    /**
     * Drops the reference to the current root before initUI inflates a new one.
     */
    void resetView() {
        mRoot = null;
    }

    /**
     * Each case inflates a fresh layout and calls setContentView, so view fields found in an
     * earlier layout keep pointing at detached views; codeInput is read that way by the confirm
     * screen.
     */
    void initUI(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_connect_lock,
                        null);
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
                            default:
                                break;
                        }
                    }
                });
                titlebar.setTilte("添加密码");
                break;
            // Confirm screen; it must follow VIEW_TYPE_ADD_PWD because initNamePwdUI reads the
            // code from codeInput.
            case VIEW_TYPE_NAME_PWD:
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_generate_pwd_name,
                        null);
                setContentView(mRoot);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setTilte("确认");
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    private long lastClickTime = 0l;
                    public static final int MIN_CLICK_DELAY_TIME = 2000;

                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                finish();
                            default:
                                break;
                        }
                    }
                });
                initNamePwdUI();
                break;
            // Entry screen; digits come from the custom keyboard or the random generator, and the
            // right title action moves on to confirmation.
            case VIEW_TYPE_ADD_PWD:
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_send_pwd,
                        null);
                setContentView(mRoot);
                codeInput = (CodeInput) findViewById(R.id.input_pwd);
                codeInput.requestFocus();
                tv_input_pwd_hint = (TextView) findViewById(R.id.tv_input_pwd_hint);
                rl_input_pwd = (RelativeLayout) findViewById(R.id.rl_input_pwd);
                rl_input_pwd.setOnClickListener(this);
                tv_generate_random_pwd = (TextView) findViewById(R.id.tv_generate_random_pwd);
                tv_generate_random_pwd.setOnClickListener(this);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    private long lastClickTime = 0l;
                    public static final int MIN_CLICK_DELAY_TIME = 2000;

                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                finish();
                                break;
                            case R.id.tv_right:
                                // Clicks less than 2000 ms after the last accepted one are
                                // ignored; clicks at 1000 and 2500 ms both pass, but one at 3500
                                // ms is dropped because only 1000 ms passed.
                                long currentTime = System.currentTimeMillis();
                                if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                                    lastClickTime = currentTime;
                                    if (checkPwdIsAvailable()) {
                                        initUI(VIEW_TYPE_NAME_PWD);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                titlebar.setTilte("修改密码");
                // The keyboard listener is this activity, whose onInsertKeyEvent and
                // onDeleteKeyEvent edit codeInput.
                keyboardView = (XNumberKeyboardView) findViewById(R.id.view_keyboard);
                keyboardView.setIOnKeyboardListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the code from the entry screen's codeInput into tv_pwd_value, which
     * startUpdateGateway and updateManagerPwd later read as the new password.
     */
    void initNamePwdUI() {
        tv_pwd_value = (TextView) findViewById(R.id.tv_pwd_value);
        tv_pwd_value.setText(codeInput.getStr());
        edit_pwd_name = (EditText) findViewById(R.id.edit_pwd_name);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        rl_input_pwd = (RelativeLayout) findViewById(R.id.rl_input_pwd);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        rl_input_pwd.setVisibility(View.INVISIBLE);
        btn_ok.setClickable(false);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Loads the rotate animation with a linear interpolator so the loading icon turns at a
     * constant speed.
     */
    void startConnectingAnim() {
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        if (rotate != null) {
            iv_loading.startAnimation(rotate);
        }
    }

    /**
     * Swaps the spinner for a success icon and shows the button that leads to the entry screen.
     */
    void showConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        btn_start_add.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_add:
                //开始添加密码
                initUI(VIEW_TYPE_ADD_PWD);
                break;
            case R.id.btn_ok:
                // GOD writes the password to the lock over Bluetooth; other callers change the
                // initial password through the server.
                if (mParent.equalsIgnoreCase("GOD")) {
                    startUpdateGateway();
                } else {
                    updateManagerPwd();
                }
                break;
            case R.id.rl_input_pwd:
                rl_input_pwd.requestFocus();
                break;
            case R.id.tv_generate_random_pwd:
                generateRandomPwd();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new password record with the next value of the shared YDBleManager.PWD_ID counter
     * as its id, fills it with the entered code, the member's user id and the given name, and
     * writes it to the lock while a progress dialog shows.
     */
    public void startAddGatewayLess(String name) {
        mAddLockPassword = new LockPasswordInfo();
        // The counter is static and shared, so each call takes a new id and pwdId is overwritten
        // with it.
        YDBleManager.PWD_ID++;
        pwdId = YDBleManager.PWD_ID;
        mAddLockPassword.setId(pwdId);
        mAddLockPassword.setPwdValue(codeInput.getStr());
        mAddLockPassword.setIs_default(2);
        mAddLockPassword.setStatus(1);
        mAddLockPassword.setPwd_state(2);
        mAddLockPassword.setUserid(mUserId);
        mAddLockPassword.setName(name);
        mAddLockPassword.setNotify(2);
        mAddLockPassword.setOperation(1);
        mAddLockPassword.setTime(System.currentTimeMillis());
        mYDBleManager.addPwd2Lock(mAddLockPassword);
        ProgressUtils.showProgress2(this);
    }

    // 通过蓝牙修改门锁中的密码
    public void startUpdateGateway() {
        // Looks up the stored password record by lock uuid and the pwdid extra (0 when absent),
        // then only its value is replaced before it is written back.
        LockPasswordInfo lockPasswordInfo = mDeviceInfoManager.findPwd(uuid, pwdId);
        Log.i("cen", new Gson().toJson(lockPasswordInfo));
        lockPasswordInfo.setPwdValue(tv_pwd_value.getText().toString());
        mYDBleManager.addPwd2Lock(lockPasswordInfo);
        // ProgressUtils.cancel is called from the OperatePwdCallback registered in onCreate.
        ProgressUtils.showProgress2(this);
    }

    //修改门锁初始密码
    public void updateManagerPwd() {
        // Starts from the general request parameters for the update endpoint and adds the lock
        // uuid, password id, encrypted password and permission.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/update");
        params.put("uuid", uuid);
        params.put("passwordid", pwdId);
        try {
            // The code is AES-CBC encrypted with the secret from YDBleManager; if encryption
            // throws, the exception is swallowed and the request goes out with no password field.
            params.put("password", AesUtil.cbcEncrypt(tv_pwd_value.getText().toString(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
        }
        // Status 1 with begin and end both 0 is the permission sent with every update from this
        // screen.
        YDPermission permission = new YDPermission();
        permission.setStatus(1);
        permission.setBegin(0);
        permission.setEnd(0);
        params.put("permission", new Gson().toJson(permission));
        GlobalParam.gHttpMethod.updatePwd(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                mToastCommon.ToastShow(UpdateManagerPwdActivity.this, R.drawable.toast_style, -1, "修改门锁初始密码成功");
                // Stores the change time in Unix seconds under the initial-password key before
                // closing the screen; on failure the screen stays open for another try.
                SPUtil.getInstance(UpdateManagerPwdActivity.this).put("add_pwd_refresh_time初始密码", (System.currentTimeMillis() / 1000));
                finish();
            }

            @Override
            public void onWrong(int code, String message) {
                mToastCommon.ToastShow(UpdateManagerPwdActivity.this, R.drawable.toast_style_red, -1, "修改门锁初始密码失败");
            }

            @Override
            public void onError(int code, String message) {
                mToastCommon.ToastShow(UpdateManagerPwdActivity.this, R.drawable.toast_style_red, -1, "修改门锁初始密码失败");
            }
        });
    }

    /**
     * 将本地密码列表同步到服务器
     */
    private void syncLockPwdList2Server() {
        MyLogger.ddLog(TAG).e("start syncLockPwdList2Server");
        mYDBleManager.updatePasswords2Server(this, uuid, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onSuccess(Object... args) {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onStage(int code, Object... args) {

            }

            @Override
            public void onProgress(int code, String message) {

            }
        });
    }


    /**
     * Sends a new password to the server with its value encrypted the same way as in
     * updateManagerPwd, and on success starts the countdown and the polling for whether the
     * password took effect; onWrong and onError do nothing.
     */
    public void addPwdGateway(final LockPasswordInfo pwd, String uuid, String mPhone, String mCountryCode, String userId) {
        HashMap<String, String> mapStartParams = YDAsyncHttpClient.getGeneralParam(this, "/api/lock/v1/pwd/operations/add");
        mapStartParams.put("uuid", uuid);
        try {
            mapStartParams.put("password", AesUtil.cbcEncrypt(pwd.getPwdValue(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapStartParams.put("name", "" + pwd.getName());
        mapStartParams.put("phone", "" + mPhone);
        mapStartParams.put("country_code", "" + mCountryCode);
        mapStartParams.put("userid", "" + userId);

        HttpMethod4C.addPwd(this, new RequestParams(mapStartParams), new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // The service id returned by the add call identifies this request when checking
                // its result.
                String serviceId = (String) args[1];
                // Saves the start time keyed by the password name; the countdown in
                // UI_MSG_UPDATE_TIME counts 120 seconds from a value saved under this key pattern.
                SPUtil.getInstance(UpdateManagerPwdActivity.this).put("add_pwd_refresh_time" + pwd.getName(), (System.currentTimeMillis() / 1000));
                checkAddPwdSendResult(serviceId);
                mUIHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
            }

            @Override
            public void onWrong(String message) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Polls the check endpoint on a background thread: 20 tries, each after a 6-second sleep,
     * about 120 seconds in all, matching the countdown shown on btn_ok.
     */
    private void checkAddPwdSendResult(final String serviceId) {
        hasSuccess = false;
        addPwdTime = 20;
        checkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (addPwdTime > 0) {
                    try {
                        // An interrupt only logs and the loop goes on, so the thread ends only
                        // through the counter or a null parameter map.
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    HashMap<String, String> map = YDAsyncHttpClient.getGeneralParam(mContext, "/api/lock/v1/pwd/operations/check");
                    // Without general parameters no check can be built and the thread ends
                    // silently, with no failure message.
                    if (map == null) {
                        return;
                    }
                    map.put("serviceid", "" + serviceId);
                    map.put("uuid", "" + uuid);
                    HttpMethod4C.addPwdCheck(mContext, new RequestParams(map), new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... args) {
                            // Zeroing the counter ends the loop after the current pass; since the
                            // check is asynchronous this may happen before or after the decrement
                            // below.
                            addPwdTime = 0;
                            int state = (int) args[0];
                            String info = (String) args[1];
                            MyLogger.ddLog(TAG).e("密码已生效" + addPwdTime);
                            mUIHandler.removeMessages(UI_MSG_UPDATE_TIME);
                            btn_ok.setText("生成成功");
                            // hasSuccess stays false until the handler processes the success
                            // message, so only the first success that sees it false sends the
                            // message.
                            if (!hasSuccess) {
                                Message msg = new Message();
                                msg.what = UI_MSG_ADD_GATEWAY_PWD_SUCCESS;
                                mUIHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onWrong(String message) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            // Only error code 5104 ends polling early with a failure dialog; other
                            // errors let polling continue.
                            if (code == 5104) {
                                addPwdTime = 0;
                                sendPwdFailDialog(message);
                            }
                        }
                    });
                    // If a callback has already zeroed the counter it drops to -1 and the loop
                    // ends with no failure message; otherwise hitting 0 after the 20th try posts
                    // UI_MSG_GENERATE_PWD_FAIL.
                    addPwdTime--;
                    if (addPwdTime == 0) {
                        //密码添加失败
                        Message msg = new Message();
                        msg.what = UI_MSG_GENERATE_PWD_FAIL;
                        msg.obj = "请确认网关和门锁是否正常连接";
                        mUIHandler.sendMessage(msg);
                    }
                }
            }
        });
        checkThread.start();
    }

    /**
     * Stops the countdown, marks btn_ok as failed and shows a dialog whose OK closes the screen;
     * it is used by the failure message and by error 5104.
     */
    void sendPwdFailDialog(String content) {
        mUIHandler.removeMessages(UI_MSG_UPDATE_TIME);
        btn_ok.setText("生成失败");
        DialogUtils utils = new DialogUtils(UpdateManagerPwdActivity.this);
        utils.setTitle("密码生效失败");
        utils.setContent(content);
        utils.setOkBtnText("确定");
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        utils.show();
    }

    /**
     * Restarts the generator from stage 0 and an empty suffix, even while a previous run's timer
     * is active, since modifyPwdAuto cancels it.
     */
    void generateRandomPwd() {
        interval = 0;
        pwd = "";
        modifyPwdAuto();
    }

    /**
     * Works out the stage from the summed interval, cancels any running timer and starts a new one
     * whose period grows as more digits are locked.
     */
    void modifyPwdAuto() {
        stage = (int) (interval / (intervalPerBit));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // With all six digits locked no timer is started, so the last shown code stays in
        // codeInput.
        if (stage == 6) {
            return;
        }
        // The period is 400 ms divided by six times the digits still moving, cut to a whole ms:
        // stage 0 gives 400/36 = 11 ms, stage 3 gives 400/18 = 22 ms, stage 5 gives 400/6 = 66 ms.
        timerinterval = (long) (intervalPerBit / ((6 - stage) * 6));
        // A daemon Timer thread, so it does not keep the process alive; ticks at a fixed rate
        // starting at once.
        timer = new Timer(true);
        timerTask = new MyTimerTask();
        timer.scheduleAtFixedRate(timerTask, 0, timerinterval);
    }

    /**
     * Each tick asks the handler to redraw the code for the current stage, then moves the
     * generator's clock forward.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_NUM);
            update();
        }
    }

    /**
     * Runs on the Timer thread: adds one period to interval and reschedules when a 400 ms boundary
     * is crossed. At 11 ms per tick, tick 37 reaches 407 ms, giving stage 1 with a 13 ms period.
     */
    void update() {
        stage = (int) (interval / (intervalPerBit));
        timerinterval = (long) (intervalPerBit / ((6 - stage) * 6));
        interval += timerinterval;
        newStage = (int) (interval / (intervalPerBit));
        // Rescheduling from inside the task cancels the timer that is running it; the new timer
        // takes over with the longer period.
        if (newStage == stage + 1) {
            modifyPwdAuto();
        }
    }

    /**
     * Builds a string of length decimal digits, each drawn from SecureRandom; a length of 0
     * returns an empty string.
     */
    public static String getRandomPwd(int length) {
        String val = "";
        int[] digits = new int[length];  // length 为要生成的随机数字的位数
        for (int i = 0; i < digits.length; i++) {
            int digit = new SecureRandom().nextInt(10);
            val += String.valueOf(digit);
            digits[i] = digit;
        }
        return val;
    }

    @Override
    public void onInsertKeyEvent(String text) {
        codeInput.inputNumber(text);
    }

    @Override
    public void onDeleteKeyEvent() {
        codeInput.deleteNumber();
    }


    /**
     * Hides the soft keyboard, then accepts only a code of exactly six characters and shows a
     * toast otherwise.
     */
    public Boolean checkPwdIsAvailable() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        if (codeInput.getStr().length() == 6) {
            return true;
        } else {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请输入6位数字密码!");
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeCallbacksAndMessages(this);
        // Stops the polling loop: the thread sends at most one more check and then leaves without
        // posting a failure message.
        addPwdTime = 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Confirm dialog before leaving; only its OK button closes the screen.
     */
    void backDialog() {
        DialogUtils utils = new DialogUtils(UpdateManagerPwdActivity.this);
        utils.setTitle("提示");
        utils.setContent("返回后，密码将显示在其他密码列表继续生成");
        utils.setOkBtnText("确定");
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        utils.show();
    }

    /**
     * Returns false for a null or finishing activity and true otherwise, logging the reason in
     * each false case.
     */
    private static boolean isLiving(Activity activity) {
        if (activity == null) {
            MyLogger.ddLog("SendMemberPwdActivity").d("activity == null");
            return false;
        }
        if (activity.isFinishing()) {
            MyLogger.ddLog("activity is finishing");
            return false;
        }
        return true;
    }
}
