/*
 * Lets a user issue a six-digit temporary lock password valid for 24 hours or 7 days, either by
 * writing it to the lock over Bluetooth or by asking the server to add it. On creation it opens
 * SendPwdActivity for a result, and result code 1000 carries the chosen password and switches to
 * the entry form built by initUI. onSendPwd validates the form and fills mAddLockPassword and
 * permission. It then takes the Bluetooth path when mIsNoCenter is true and otherwise the server
 * path through getSecret and addPwdGateway. Bluetooth callbacks post codes to mUIHandler, which
 * writes the password once connected; after success it fetches a crypt secret, sends the SMS and
 * opens TempPwdListActivity under request code 1234, whose RESULT_OK closes this screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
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
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.security.SecureRandom;

import net.qiujuer.genius.ui.widget.Button;

public class SendTempPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Analytics page name reported from onResume and onPause; its value is used as given.
     */
    public static final String TAG = "SendMemberPwdActivity";

    /**
     * View types go to initUI and message codes go to mUIHandler, so shared values such as 0x02 do
     * not collide.
     */
    private static final int VIEW_TYPE_NORMAL = 0x01;
    private static final int VIEW_TYPE_ADD_PWD = 0x02;
    private static final int VIEW_GENERATE_PWD = 0x03;
    /**
     * Values for Message.what; the Bluetooth callbacks in onSendPwd post the connect-success,
     * add-success, disconnect and failure codes.
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 0x02;
    private static final int UI_ADD_SUCCESS = 0x03;
    private static final int UI_MSG_DISCONNECT = 0x04;
    private static final int UI_MSG_ADD_GATEWAY_PWD_SUCCESS = 0x05;
    private static final int UI_MSG_ADD_GATEWAYLESS_PWD_FAIL = 0x06;

    private ImageView iv_loading;
    private Button btn_start_add;

    private RelativeLayout mRoot;
    private int mViewType = VIEW_TYPE_NORMAL;

    private ToastCommon mToastCommon;
    private Button btn_send;
    private ToggleButton toggle_notify;
    private PopupWindow mPopupWindow;
    private RelativeLayout rl_period_of_validity;
    private EditText edit_phone_num;
    private TextView edit_pwd;
    private TextView tv_validity_time;
    private CodeInput input_pwd;
    private View view4;
    private TextView tv_change;
    private EditText edit_pwd_name;
    private String uuid;
    private int pwdId;
    /**
     * Password returned by SendPwdActivity in the "pwd" extra; it prefills edit_pwd when the add
     * form is built.
     */
    private String pwd;
    private CustomTitlebar titlebar;

    /**
     * Password being added, built fresh in onSendPwd and read later by showConnected, onClick and
     * addPwdGateway, so those need a send attempt to have run first.
     */
    private LockPasswordInfo mAddLockPassword;
    private YDBleManager mYDBleManager;
    private DeviceInfoManager mDeviceInfoManager;

    private LockInfo mLockInfo;
    private String mParent;
    /**
     * True when the "parent" extra is empty or equals "GOD" ignoring case; it selects the
     * Bluetooth path in onSendPwd instead of the server path.
     */
    private boolean mIsNoCenter;
    /**
     * Validity window set in onSendPwd and reused by sendSms, which serialises it to JSON.
     */
    private YDPermission permission;
    private HttpMethod4C mHttpMethod4C;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // The connect-lock layout is shown at first, but its views are bound only later by
        // initUI(VIEW_TYPE_NORMAL).
        setContentView(R.layout.activity_connect_lock);
        // Two different DeviceInfoManager classes are used: the BLE library one is kept in a
        // field, while the app's own one supplies mLockInfo for the lock named by the "device_id"
        // extra.
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        uuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        mLockInfo = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this).getLockerInfo(uuid);

        if (TextUtils.isEmpty(mParent)|| mParent.equalsIgnoreCase("GOD")) {
            mIsNoCenter = true;
        } else {
            mIsNoCenter = false;
        }


        mPopupWindow = new PopupWindow(this);
        mToastCommon = ToastCommon.createToastConfig();
        mHttpMethod4C = new HttpMethod4C();
        // The form is not shown yet; SendPwdActivity runs first under request code 0x01, and
        // onActivityResult decides what happens next.
        Intent intent = new Intent(this, SendPwdActivity.class);
        startActivityForResult(intent, 0x01);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, so requestCode matters only inside the RESULT_OK and 1001
        // branches. RESULT_OK with 1234 (from TempPwdListActivity) closes this screen with
        // RESULT_OK, while RESULT_OK for any other request leaves it open.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if(requestCode==1234)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Result 1000 carries the password chosen in SendPwdActivity; it is stored before
            // initUI so the form can prefill edit_pwd.
            case 1000:
                pwd = data.getStringExtra("pwd");
                initUI(VIEW_TYPE_ADD_PWD);

                break;
            // Result 1001 finishes this activity whatever the request code.
            case 1001:
                finish();
                if(requestCode==1234)
                {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Any other result code, including RESULT_CANCELED (0), closes this screen and still
            // reports RESULT_OK to its caller.
            default:
                setResult(RESULT_OK);
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired with onPause, so the analytics session covers only the
        // time this screen is in front.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Drops only the field reference; the old layout is replaced by the setContentView that
     * follows in initUI.
     */
    void resetView(){
        if (mRoot != null){
            mRoot = null;
        }
    }

    /**
     * Inflates a new layout for the view type and rebinds every view field, so view references
     * taken from the previous layout no longer point at what is shown. VIEW_GENERATE_PWD changes
     * nothing.
     */
    void initUI(int viewType) {
        switch (viewType) {
            case VIEW_GENERATE_PWD:
                break;
            // Connecting screen for the Bluetooth path; it must be built before
            // startConnectingAnim and the handler use iv_loading and btn_start_add.
            case VIEW_TYPE_NORMAL://连接中

                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.activity_connect_lock, null);
                setContentView(mRoot);
                iv_loading = (ImageView) findViewById(R.id.iv_loading);
                btn_start_add = (Button) findViewById(R.id.btn_start_add);
                btn_start_add.setOnClickListener(this);
                titlebar=(CustomTitlebar)findViewById(R.id.titlebar);
                titlebar=(CustomTitlebar)findViewById(R.id.titlebar);
                // The back arrow (iv_left) closes the activity; other title bar views are ignored.
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()){
                            case R.id.iv_left:
                                finish();
                                break;
                        }
                    }
                });
                titlebar.setTilte("连接门锁");
                break;
            // Entry form for name, phone, validity period and the six-digit password received from
            // SendPwdActivity.
            case VIEW_TYPE_ADD_PWD://添加密码，请输入名称
                resetView();
                mRoot = (RelativeLayout) LayoutInflater.from(this)
                        .inflate(R.layout.activity_add_temp_pwd, null);
                setContentView(mRoot);
                view4 = findViewById(R.id.view4);
                edit_phone_num = (EditText) findViewById(R.id.edit_phone_num);
                tv_change = (TextView)findViewById(R.id.tv_change);
                // Replaces the shown password with six fresh random digits, e.g. "048213";
                // checkPwdIsAvailable still applies on send.
                tv_change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit_pwd.setText(getRandomPwd(6));
                    }
                });
                tv_validity_time = (TextView)findViewById(R.id.tv_validity_time);
                // Both the text and its surrounding row open the same validity picker.
                tv_validity_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelValidPeroidClicked();
                    }
                });
                rl_period_of_validity = (RelativeLayout) findViewById(R.id.rl_period_of_validity);
                rl_period_of_validity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelValidPeroidClicked();
                    }
                });
                edit_pwd_name = (EditText) findViewById(R.id.edit_pwd_name);
                // Focus goes to the name field, which onSendPwd requires to be non-empty and free
                // of '&'.
                edit_pwd_name.requestFocus();
                edit_pwd = (TextView)findViewById(R.id.edit_pwd);
                edit_pwd.setText(pwd);
                SpannableString ss = new SpannableString("请输入六位开锁密码");//定义hint的值
                AbsoluteSizeSpan ass = null;
                ass = new AbsoluteSizeSpan(13,true);
                ss.setSpan(ass,0, ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                toggle_notify = (ToggleButton) findViewById(R.id.toggle_notify);
                btn_send = (Button) findViewById(R.id.btn_send);
                btn_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSendPwd();
                    }
                });
                titlebar= (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()){
                            case R.id.iv_left:
                                finish();
                                break;
                        }
                    }
                });
                titlebar.setTilte("发放其他密码");


                break;


        }

    }

    /**
     * Loads the rotate animation with a linear interpolator so the spinner turns at constant
     * speed; iv_loading must already be bound by initUI(VIEW_TYPE_NORMAL).
     */
    void startConnectingAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            iv_loading.startAnimation(operatingAnim);
        }
    }

    /**
     * Runs on UI_MSG_SHOW_CONNECT_SUCCESS once the library reports an encrypted link. It stops the
     * spinner and takes the next id from the shared static YDBleManager.PWD_ID by pre-increment,
     * so a value of 7 becomes 8 and 8 is used. It then writes mAddLockPassword to the lock and
     * shows a progress dialog until UI_ADD_SUCCESS cancels it, and hides the manual start button.
     */
    void showConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        pwdId = ++YDBleManager.PWD_ID;
        mAddLockPassword.setId(pwdId);
        mYDBleManager.addPwd2Lock(mAddLockPassword);
        ProgressUtils.showProgress2(this);

        btn_start_add.setVisibility(View.INVISIBLE);
    }

    /**
     * Manual start on the connecting screen repeats the write step from showConnected, taking a
     * new id each time; it needs mAddLockPassword and mYDBleManager from onSendPwd.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_add:
                pwdId = ++YDBleManager.PWD_ID;
                mAddLockPassword.setId(pwdId);
                mYDBleManager.addPwd2Lock(mAddLockPassword);
                ProgressUtils.showProgress2(this);

                break;
        }
    }

    /**
     * Validates in a fixed order (password length, validity period, name) and stops at the first
     * failure, then builds the password and chooses the Bluetooth or server path.
     */
    public void onSendPwd() {
        if(checkPwdIsAvailable()==false){
            return;
        }
        permission = new YDPermission();
        permission.setStatus(2);
        // Validity is stored in seconds. Begin is now, and end adds 86,400,000 ms for 24 hours or
        // 604,800,000 ms for 7 days; e.g. currentTime 5,000 ms gives begin 5 and end 86,405. Both
        // int products stay below 2,147,483,647 before being added to the long.
        long currentTime = System.currentTimeMillis();
            // Choices are matched on the exact texts written by the picker. "一次性" is refused with
            // a toast, and any other text returns without a message.
            if(tv_validity_time.getText().toString().equals("一次性")){
                Toast.makeText(this,"暂不支持一次性密码",Toast.LENGTH_SHORT).show();
                return;
            }else if(tv_validity_time.getText().toString().equals("24小时")){
                permission.setBegin(currentTime / 1000);
                permission.setEnd((currentTime + (24 * 60 * 60 * 1000)) / 1000);
            }else if(tv_validity_time.getText().toString().equals("7天")){
                permission.setBegin(currentTime / 1000);
                permission.setEnd((currentTime + (7 * (24 * 60 * 60 * 1000))) / 1000);
            }else {
                return;
            }
        // The name must be non-empty and contain no '&'.
        if (TextUtils.isEmpty(edit_pwd_name.getText().toString())) {
            Toast.makeText(this, "名字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else if(edit_pwd_name.getText().toString().contains("&")){
            Toast.makeText(this, "名字中不能有&", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(edit_phone_num.getText().toString())){
        }

        // Built fresh on every send from fixed numeric flags, the entered name and password, the
        // current time in milliseconds and the permission above.
        mAddLockPassword = new LockPasswordInfo();
        mAddLockPassword.setName(edit_pwd_name.getText().toString());
        mAddLockPassword.setPwdValue(edit_pwd.getText().toString());
        mAddLockPassword.setIs_default(2);
        mAddLockPassword.setStatus(1);
        mAddLockPassword.setPwd_state(2);
        mAddLockPassword.setNotify(1);
        mAddLockPassword.setOperation(1);
        mAddLockPassword.setTime(System.currentTimeMillis());
        mAddLockPassword.setPermission(permission);
        Log.i("mAddLockPassword", "name=" + mAddLockPassword.getName());


        // Bluetooth path: the connecting screen is inflated before the animation starts and before
        // any callback reaches mUIHandler, since both use its views.
        if (mIsNoCenter) {
            initUI(VIEW_TYPE_NORMAL);
            mYDBleManager = YDBleManager.getInstance();
            // The manager is initialised for this lock before addPwd, and the user's phone from
            // GlobalParam.mUserInfo is passed with the request.
            mYDBleManager.initialize4C(this, uuid);

            // Callbacks only forward codes to mUIHandler, which does the view work; stage and
            // progress codes other than the two checked are only logged.
            mYDBleManager.addPwd(this, uuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onError(int code, String error) {
                    MyLogger.ddLog(TAG).i("code =" + code + "||error" + error.toString());
                    // The error text travels in msg.obj and is cast back to String by the handler
                    // for the failure dialog.
                    Message message = new Message();
                    message.what = UI_MSG_ADD_GATEWAYLESS_PWD_FAIL;
                    message.obj = error;
                    mUIHandler.sendMessage(message);

                }

                @Override
                public void onStage(int stage, Object... data) {
                    MyLogger.ddLog(TAG).i("stage =" + stage + "||data" + data.toString());
                    switch (stage) {
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED: // 门锁断开连接
                            mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                            break;
                    }
                }

                @Override
                public void onProgress(int stage, String msg) {
                    MyLogger.ddLog(TAG).i("stage =" + stage + "||msg" + msg);
                    switch (stage) {
                        case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS: // 已进入加密通信状态
                            mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                            break;
                    }
                }

                @Override
                public void onSuccess(Object... data) {
                    MyLogger.ddLog(TAG).i("data[0]" + data[0].toString());
                    // Only the exact result text "添加密码成功" counts as success; any other first value
                    // is logged and ignored.
                    switch ((String) data[0]) {
                        case "添加密码成功":
                            // The location report goes out alongside the UI_ADD_SUCCESS message,
                            // which then fetches a secret for the SMS.
                            uploadAddress();
                            mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                            break;
                    }
                }
            });
            startConnectingAnim();
        } else {
            // Server path: a crypt secret is fetched first, and addPwdGateway runs from its
            // success callback.
            getSecret();
        }


    }


    /**
     * Sends the password to the entered phone number through the server. The password is AES-CBC
     * encrypted with the secret held by YDBleManager, so getSecretForSms must have stored it
     * first. If encryption throws, the request still goes out without a password field. Outcomes
     * are only logged.
     */
    public void sendSms(){
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/send_sms");
        params.put("uuid", uuid);
        params.put("phone", edit_phone_num.getText().toString());
        try {
            params.put("password", AesUtil.cbcEncrypt(edit_pwd.getText().toString(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("permission",new Gson().toJson(permission));
        GlobalParam.gHttpMethod.sendSms(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... responses) {
                MyLogger.ddLog(TAG).i("send Sms  Success");
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                MyLogger.ddLog(TAG).i("send Sms  Error1--statusCode:" + statusCode + " -- errorMsg:" + errorMsg);
            }

            @Override
            public void onWrong(int status, String msg) {
                MyLogger.ddLog(TAG).i("send Sms  Wrong-- code:"+status+" -- errorMsg:" + msg);
            }
        });
    }

    /**
     * Pushes the lock's password list to the server through mYDBleManager, which is set only on
     * the Bluetooth path of onSendPwd; all callback results are ignored.
     */
    private void syncLockPwdList2Server() {
        MyLogger.ddLog(TAG).e("start syncLockPwdList2Server");
        mYDBleManager.updatePasswords2Server(this, uuid, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                //同步密码列表失败
            }

            @Override
            public void onStage(int stage, Object... data) {

            }

            @Override
            public void onProgress(int stage, String msg) {


            }

            @Override
            public void onSuccess(Object... data) {
            }
        });

    }

    /**
     * 通过服务器添加临时密码
     */
    public void addPwdGateway() {
        // Relies on mAddLockPassword from onSendPwd and on the secret stored by getSecret; the
        // phone number is sent with the fixed country code "+86".
        YDBleManager.getInstance().addTempPwd(uuid, mAddLockPassword, edit_phone_num.getText().toString(), "+86", new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                Log.i("addTempPwdSuccess","!!!");
                // On success it reports the location and stores the current time in seconds under
                // "add_pwd_refresh_time" plus the password name; a name of "Guest" gives the key
                // "add_pwd_refresh_timeGuest". It then opens the list.
                uploadAddress();
                // 记录添加密码的刷新时间
                SPUtil.getInstance(SendTempPwdActivity.this).put("add_pwd_refresh_time" + mAddLockPassword.getName(), System.currentTimeMillis() / 1000);
                Intent intent = new Intent(SendTempPwdActivity.this, TempPwdListActivity.class);
                // CLEAR_TOP with request code 1234 lets the list's RESULT_OK close this screen
                // through onActivityResult.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.putExtra("device_id", uuid);
                intent.putExtra("parent", mParent);
                intent.putExtra("is_lock_detail", getIntent().getBooleanExtra("is_lock_detail", false));
                SendTempPwdActivity.this.startActivityForResult(intent, 1234);
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                // Transport errors show a generic failure toast; onWrong shows the server's
                // message instead.
                mToastCommon.ToastShow(SendTempPwdActivity.this, R.drawable.toast_style_red, -1, "添加密码失败");
            }

            @Override
            public void onWrong(String msg) {
                mToastCommon.ToastShow(SendTempPwdActivity.this, R.drawable.toast_style_red, -1, msg);
            }
        });
    }

    /**
     * Created during activity construction with the no-argument constructor, so it is bound to the
     * main thread's looper and BLE callback messages are handled there.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving after finish() are dropped, so no dialog or new screen is started
            // for a closing activity.
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            switch (msg.what) {
                // Failure and disconnect both show a one-button dialog whose OK closes the screen.
                case UI_MSG_ADD_GATEWAYLESS_PWD_FAIL:
                    String errorInfo = (String) msg.obj;
                    DialogUtils dialogUtils = new DialogUtils(SendTempPwdActivity.this);
                    dialogUtils.setTitle("添加密码失败");
                    dialogUtils.setContent(errorInfo);
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();


                    break;
                case UI_MSG_DISCONNECT:
                    DialogUtils disconnectDialog = new DialogUtils(SendTempPwdActivity.this);
                    disconnectDialog.setTitle(getString(R.string.title_hint));
                    disconnectDialog.setContent("蓝牙连接失败，请返回重试");
                    disconnectDialog.setOkBtnText(getString(R.string.ok));
                    disconnectDialog.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    disconnectDialog.show();
                    break;
                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    showConnected();
                    break;
                // Success cancels the progress dialog from showConnected, starts the secret fetch
                // that leads to sendSms, and opens the password list under request code 1234.
                case UI_ADD_SUCCESS:
                    mToastCommon.ToastShow(SendTempPwdActivity.this, R.drawable.toast_style, -1, "添加密码成功");
                    getSecretForSms();
                    ProgressUtils.cancel();
                    Intent intent = new Intent(SendTempPwdActivity.this, TempPwdListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("device_id", uuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("is_lock_detail", getIntent().getBooleanExtra("is_lock_detail", false));
                    SendTempPwdActivity.this.startActivityForResult(intent, 1234);
                    break;
                // Shows the success toast and closes the screen.
                case UI_MSG_ADD_GATEWAY_PWD_SUCCESS:
                    mToastCommon.ToastShow(SendTempPwdActivity.this, R.drawable.toast_style, -1, "添加密码成功");
                    finish();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates a new picker layout on each call but reuses the single mPopupWindow. Each option
     * writes the exact text that onSendPwd matches and then closes the window. Tapping the
     * container around the options dismisses without a change.
     */
    public void onSelValidPeroidClicked() {
        View menuView = LayoutInflater.from(SendTempPwdActivity.this).inflate(R.layout.public_select_popupwnd, null);
        LinearLayout ll_container = (LinearLayout) menuView.findViewById(R.id.ll_container);
        TextView tv_only_once, tv_24_hour, tv_seven_days, tv_cancel;
        tv_only_once = (TextView)menuView.findViewById(R.id.tv_only_once);
        tv_24_hour = (TextView)menuView.findViewById(R.id.tv_24_hour);
        tv_seven_days = (TextView)menuView.findViewById(R.id.tv_seven_days);
        tv_cancel = (TextView)menuView.findViewById(R.id.tv_cancel);

        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        tv_only_once.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity_time.setText("一次性");
                closeWnd();
            }
        });
        tv_24_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity_time.setText("24小时");
                closeWnd();
            }
        });
        tv_seven_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_validity_time.setText("7天");
                closeWnd();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWnd();
            }
        });

        //设置弹出窗体的高
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的宽
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置窗口的背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体可获取焦点
        mPopupWindow.setFocusable(true);
        //设置点击弹出窗体外部可关闭
        mPopupWindow.setOutsideTouchable(true);
        // With a background drawable set and outside touch enabled, taps outside the content close
        // the window; being focusable keeps key events such as back with the popup.
        mPopupWindow.setContentView(menuView);
        //显示窗口
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
        mPopupWindow.update();

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // The window dims to 60% after showing, and the dismiss listener restores full opacity
        // however the popup closes.
        setBackgroundAlpha(0.6f);
    }


    //用于关闭窗口
    public void closeWnd(){
        // Dismissing also fires the dismiss listener, which sets the same alpha of 1.
        mPopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    public void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window, from 0.0 (invisible) to 1.0 (opaque), to
        // dim the screen behind the popup.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;//0.0-1.0
        getWindow().setAttributes(params);
    }

    // returns a string of `length` random digits

    public static String getRandomPwd(int length){
        // Each position draws 0 to 9 from a new SecureRandom and appends it as text, so leading
        // zeros are kept; length 6 can give "007315". Length 0 gives an empty string, and a
        // negative length throws NegativeArraySizeException when the array is created.
        int[] digits = new int[length];
        String str = "";
        for(int i=0; i < length; i++){
            SecureRandom rd = new SecureRandom();
            int digit= rd.nextInt(10);//default max is 10-1
            str+=String.valueOf(digit);
            digits[i]=digit;
        }
        return str;
    }

    /**
     * Hides the soft keyboard, then accepts only a shown password of exactly six characters;
     * anything else gets a toast and false.
     */
    public Boolean checkPwdIsAvailable(){
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_pwd.getWindowToken(),0);
        if (edit_pwd.getText().length() == 6) {
            return true;
        } else {
            mToastCommon.ToastShow(SendTempPwdActivity.this, R.drawable.toast_style, -1, "请输入6位密码!");
            return false;
        }
    }

    /**
     * Fetches the crypt secret needed before the server add, and a null parameter set stops here
     * silently. On success the secret is taken from data[1] and, only on devices with Bluetooth
     * LE, stored in YDBleManager before addPwdGateway runs. Errors leave the form as it is.
     */
    void getSecret() {
        MyLogger.ddLog("111").e("getSecret");
        String method = "/api/v1/crypt_secret";
        RequestParams params = HttpManager.getGeneralParam(this, method);
        if (params == null) {
            return;
        }
        MyLogger.ddLog("111").e("getSecretv params:"+params.toString());

        GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {

                String cryptSecret = (String) data[1];
                if (SendTempPwdActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(cryptSecret);
                    MyLogger.ddLog("111").e("cryptSecret received");
                    addPwdGateway();

                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            @Override
            public void onWrong(int status, String msg) {

            }
        });
    }


    /**
     * Same fetch as getSecret, but its success leads to sendSms, which encrypts the password with
     * the secret stored here.
     */
    public void getSecretForSms() {
        MyLogger.ddLog("111").e("getSecret");
        String method = "/api/v1/crypt_secret";
        RequestParams params = HttpManager.getGeneralParam(this, method);
        if (params == null) {
            return;
        }
        MyLogger.ddLog("111").e("getSecretv params:"+params.toString());

        GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {

                String cryptSecret = (String) data[1];
                if (SendTempPwdActivity.this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(cryptSecret);
                    MyLogger.ddLog("111").e("cryptSecret received");
                    sendSms();

                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            @Override
            public void onWrong(int status, String msg) {

            }
        });
    }


    /**
     * Reports the user's stored position for this lock with type "3". The position comes from the
     * "user_position" preference, which defaults to an empty string, while GlobalParam.gAddress is
     * only logged. Only a successful upload is logged; other results are ignored.
     */
    public void uploadAddress() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null) {
            return;
        }
        params.put("uuid", uuid);
        String position = (String) SPUtil.getInstance(mContext).get("user_position", "");
        params.put("position", position);
        MyLogger.ddLog(TAG).e("经纬度：" + GlobalParam.gAddress);
        params.put("type", "3");
        GlobalParam.gHttpMethod.uploadAddress(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... data) {
                MyLogger.ddLog(TAG).e("上传经纬度成功");
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            @Override
            public void onWrong(int status, String msg) {

            }
        });
    }



}
