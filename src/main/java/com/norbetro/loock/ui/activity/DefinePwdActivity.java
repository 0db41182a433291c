/*
 * Lets the user define a temporary six-digit lock password with a name, a validity window and an
 * optional phone number, then installs it on the lock either over Bluetooth or through a server
 * request. sandPwd validates the form, builds a YDPermission and a LockPasswordInfo, and branches
 * on the "parent" extra: for "GOD" it drives YDBleManager and routes its callbacks through
 * mUIHandler, otherwise it fetches a crypt secret and then calls addTempPwd. Both success paths
 * upload the stored position, open TempPwdListActivity and finish. The Bluetooth path may first
 * fetch the secret again and send an SMS carrying the encrypted password. The form fields,
 * mPermission and mAddLockPassword are shared state that these later asynchronous steps read.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.datepicker.CustomDatePicker;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DateUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SoftInputUtils;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DefinePwdActivity extends BaseActivity {

    /**
     * Request code checked in onRequestPermissionsResult; a permission result with any other code
     * is ignored there.
     */
    public static final int REQUESTCODE = 8;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_pwd_name)
    EditText et_pwd_name;
    @BindView(R.id.iv_del_name)
    ImageView iv_del_name;
    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;
    @BindView(R.id.et_pwd_text)
    EditText et_pwd_text;
    @BindView(R.id.tv_pwd_valid_text)
    TextView tv_pwd_valid_text;
    @BindView(R.id.tv_pwd_valid_start)
    TextView tv_pwd_valid_start;
    @BindView(R.id.tv_pwd_valid_end)
    TextView tv_pwd_valid_end;
    @BindView(R.id.rl_valid_start)
    RelativeLayout rl_valid_start;
    @BindView(R.id.rl_valid_end)
    RelativeLayout rl_valid_end;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.iv_del_phone)
    ImageView iv_del_phone;
    private DeviceInfoManager mLocalDeviceInfoManager;
    private String mUuid;
    /**
     * Refilled with the current time each time a date picker opens, so the picker's earliest
     * selectable moment is "now".
     */
    private String mCurDate = "";
    private SimpleDateFormat mSdf = null;
    private PopupWindow mPopupWindow;
    private CustomDatePicker mDatePickerStart;
    private CustomDatePicker mDatePickerEnd;
    /**
     * Built fresh by each sandPwd call and read later by the handler and addPwdGateway; it stays
     * null until the first send passes validation.
     */
    private LockPasswordInfo mAddLockPassword;
    /**
     * Kept as a field because sendSms, which runs well after sandPwd returns, serialises the same
     * begin and end values into the SMS request.
     */
    private YDPermission mPermission;
    private YDBleManager mYDBleManager;
    /**
     * Taken from the launching intent; "GOD", compared ignoring case, selects the Bluetooth path
     * in sandPwd, and any other value selects the gateway path.
     */
    private String mParent;
    private int mPwdId;
    /**
     * Message codes posted by the Bluetooth callbacks in sandPwd; each one is consumed by the
     * switch in mUIHandler.
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 2;
    private static final int UI_ADD_SUCCESS = 3;
    private static final int UI_MSG_DISCONNECT = 4;
    private static final int UI_MSG_ADD_GATEWAY_PWD_SUCCESS = 5;
    private static final int UI_MSG_ADD_GATEWAYLESS_PWD_FAIL = 6;
    /**
     * Created during field initialisation, so it handles messages on the thread that builds the
     * activity; the Bluetooth callbacks post here instead of touching views themselves.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive after the user has left; dropping them then avoids showing
            // dialogs or starting activities from a closing screen.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    // Runs only after the Bluetooth link is up. It bumps the process-wide counter
                    // so each password added in this process gets the next id, and it stores the
                    // id before addPwd2Lock so the lock receives it.
                    mPwdId = ++YDBleManager.PWD_ID;
                    mAddLockPassword.setId(mPwdId);
                    mYDBleManager.addPwd2Lock(mAddLockPassword);
                    break;
                case UI_ADD_SUCCESS:
                    mToast.showText("添加密码成功");
                    // With a phone number, the secret fetch and SMS chain starts here, and sendSms
                    // finishes the activity from its callbacks; without one, the activity finishes
                    // right away in the check further down.
                    if (!TextUtils.isEmpty(et_phone_num.getText().toString()))
                        getSecretForSms();
                    ProgressUtils.cancel();
                    Intent intent = new Intent(mContext, TempPwdListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("device_id", mUuid);
                    intent.putExtra("parent", mParent);
                    // Passes the lock details this screen was opened with on to the list screen
                    // unchanged; FLAG_ACTIVITY_CLEAR_TOP reuses an existing list instance in the
                    // back stack.
                    intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
                    intent.putExtra("lock_app_version",
                            getIntent().getStringExtra("lock_app_version"));
                    intent.putExtra("is_lock_detail",
                            getIntent().getBooleanExtra("is_lock_detail", false));
                    startActivityForResult(intent, 1234);
                    if (TextUtils.isEmpty(et_phone_num.getText().toString())) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case UI_MSG_DISCONNECT:
                    DialogUtils dialogUtils = new DialogUtils(mContext);
                    dialogUtils.setTitle(mContext.getString(R.string.title_hint));
                    dialogUtils.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils.setOkBtnText(mContext.getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();
                    break;
                case UI_MSG_ADD_GATEWAY_PWD_SUCCESS:
                    mToast.showText("添加密码成功");
                    finish();
                    break;
                case UI_MSG_ADD_GATEWAYLESS_PWD_FAIL:
                    // Carries the errorMsg string that the Bluetooth onError callback attached as
                    // msg.obj.
                    String strMsg = (String) msg.obj;
                    final DialogUtils failDialog = new DialogUtils(mContext);
                    failDialog.setTitle("添加密码失败");
                    failDialog.setContent(strMsg);
                    failDialog.setOkBtnText(mContext.getString(R.string.ok));
                    failDialog.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    failDialog.show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_pwd);
        // Views must be bound before initView, because every listener it attaches dereferences the
        // bound fields.
        ButterKnife.bind(this);
        mLocalDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");
        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                int id = view.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_right) {
                    sandPwd();
                }
            }
        });
        // Same pattern as the strings produced by CustomDatePicker and parsed in sandPwd's custom
        // branch; the comparisons and parsing depend on them matching.
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        // Each watcher shows its field's clear icon only while the field has text, so an empty
        // field never offers a delete button.
        et_pwd_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    iv_del_name.setVisibility(View.INVISIBLE);
                else
                    iv_del_name.setVisibility(View.VISIBLE);
            }
        });
        et_pwd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    iv_del_pwd.setVisibility(View.INVISIBLE);
                else
                    iv_del_pwd.setVisibility(View.VISIBLE);
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString()))
                    iv_del_phone.setVisibility(View.INVISIBLE);
                else
                    iv_del_phone.setVisibility(View.VISIBLE);
            }
        });
    }


    @OnClick(R.id.iv_del_name)
    public void onDelPwdName() {
        et_pwd_name.setText("");
    }

    @OnClick(R.id.iv_del_pwd)
    public void onDelPwdClicked() {
        et_pwd_text.setText("");
    }

    @OnClick(R.id.iv_del_phone)
    public void onDelPhoneClicked() {
        et_phone_num.setText("");
    }

    @OnClick(R.id.tv_generate_random_pwd)
    public void onGenerateRandomPwdClicked() {
        // Six digits, the exact length sandPwd requires; the cursor is moved to the end so further
        // typing appends.
        String pwd = getRandomPwd(6);
        et_pwd_text.setText(pwd);
        et_pwd_text.setSelection(pwd.length());
    }

    /**
     * 生成指定位数的随机数字密码
     */
    public static String getRandomPwd(int PWD_LENGTH) {
        String randomPwd = "";
        int[] pwdText = new int[PWD_LENGTH];
        for (int i = 0; i < PWD_LENGTH; i++) {
            int random = new SecureRandom().nextInt(10);
            randomPwd += String.valueOf(random);
            pwdText[i] = random;
        }
        return randomPwd;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                // A grant needs no action; a denial shows the settings hint and returns.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                    return;
                }
                break;
        }
    }

    @OnClick(R.id.rl_pwd_valid)
    public void onPwdValidClicked() {
        SoftInputUtils.hideSoftKeyboard(this);
        // Builds a full-screen chooser with three validity options and a cancel button; only the
        // custom option reveals the start and end rows.
        final View view = LayoutInflater.from(this).inflate(R.layout.public_select_pwd_valid_popupwnd, null);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_container);
        TextView tvValid = (TextView) view.findViewById(R.id.tv_24_hour);
        TextView tvWeek = (TextView) view.findViewById(R.id.tv_seven_days);
        TextView tvDefine = (TextView) view.findViewById(R.id.tv_define);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // The container fills the popup, so a tap outside the option buttons dismisses the chooser
        // without changing the selection.
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tvDefine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_pwd_valid_text.setText("自定义");
                rl_valid_start.setVisibility(View.VISIBLE);
                rl_valid_end.setVisibility(View.VISIBLE);
                closeWnd();
            }
        });
        tvValid.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_pwd_valid_text.setText("24小时");
                // Hiding the rows keeps any dates already chosen in their text views; sandPwd
                // reads them only when the label reads custom.
                rl_valid_start.setVisibility(View.GONE);
                rl_valid_end.setVisibility(View.GONE);
                closeWnd();
            }
        });
        tvWeek.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_pwd_valid_text.setText("7天");
                rl_valid_start.setVisibility(View.GONE);
                rl_valid_end.setVisibility(View.GONE);
                closeWnd();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeWnd();
            }
        });
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setAnimationStyle(R.style.popwnd_anim_style);
        mPopupWindow.showAtLocation(this.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        mPopupWindow.update();
        // Registered after showing, and it restores full opacity however the popup closes,
        // including outside touches and the back key.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Dims the activity behind the popup; closeWnd and the dismiss listener both reset it to
        // 1.
        setBackgroundAlpha(0.6f);
    }

    //关闭窗口
    public void closeWnd() {
        mPopupWindow.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window, not of a single view.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }

    @OnClick(R.id.rl_valid_start)
    public void onValidStartClicked() {
        // Selection is bounded from now to getEndDate, ten years ahead, using the shared
        // "yyyy-MM-dd HH:mm" format.
        mCurDate = mSdf.format(new Date());
        mDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String selectTime) { // 回调接口
                if (!TextUtils.isEmpty(tv_pwd_valid_end.getText().toString())) {
                    // compareDate returns a value of zero or more when the chosen start is not
                    // earlier than the current end, so an equal or later start is refused and the
                    // old text is kept.
                    int result = DateUtils.compareDate(selectTime, tv_pwd_valid_end.getText().toString());
                    if (result >= 0) {
                        mToast.showText("开始时间须小于结束时间");
                        return;
                    }
                }
                tv_pwd_valid_start.setText(selectTime);
            }
        }, mCurDate, getEndDate()); // 初始日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        mDatePickerStart.showSpecificTime(true); // 显示时和分
        mDatePickerStart.setIsLoop(false); // 不允许循环滚动
        mDatePickerStart.show(mCurDate); // 初始日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
    }

    @OnClick(R.id.rl_valid_end)
    public void onValidEnd() {
        // The end check compares against the start text, so a start must exist before an end can
        // be picked.
        if (TextUtils.isEmpty(tv_pwd_valid_start.getText().toString())) {
            mToast.showText("请先选择开始时间");
            return;
        }
        mCurDate = mSdf.format(new Date());
        mDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String selectTime) { // 回调接口
                int result = DateUtils.compareDate(selectTime, tv_pwd_valid_start.getText().toString());
                // Rejects an end equal to or earlier than the start; together with the start-side
                // check, this keeps start strictly before end.
                if (result <= 0) {
                    mToast.showText("结束时间须大于开始时间");
                    return;
                }
                tv_pwd_valid_end.setText(selectTime);
            }
        }, mCurDate, getEndDate());
        mDatePickerEnd.showSpecificTime(true); // 显示时和分
        mDatePickerEnd.setIsLoop(false); // 不允许循环滚动
        mDatePickerEnd.show(mCurDate); // 初始日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
    }

    private void sandPwd() {
        // Strips every space before checking, so "Front door" is stored as "Frontdoor" and a name
        // of only spaces counts as empty.
        String pwdName = et_pwd_name.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(pwdName)) {
            mToast.showText("请输入密码名字");
            return;
        }
        // Any name containing '&' is refused here, before any request is built.
        if (pwdName.contains("&")) {
            mToast.showText("名字中不能有&");
            return;
        }
        // Only the length is checked here; exactly six characters are required.
        if (et_pwd_text.getText().toString().length() != 6) {
            mToast.showText("请输入6位数字密码");
            return;
        }
        if (TextUtils.isEmpty(tv_pwd_valid_text.getText().toString())) {
            mToast.showText("请选择密码有效期");
            return;
        }
        // Both dates are required only for the custom choice; the 24-hour and seven-day choices
        // compute their own window.
        if (tv_pwd_valid_text.getText().toString().equals("自定义")) {
            if (TextUtils.isEmpty(tv_pwd_valid_start.getText().toString())) {
                mToast.showText("请选择密码开始时间");
                return;
            }
            if (TextUtils.isEmpty(tv_pwd_valid_end.getText().toString())) {
                mToast.showText("请选择密码结束时间");
                return;
            }
        }
        // The phone number goes through DingUtils.isValidPhoneNum before anything is built or
        // sent.
        if (!DingUtils.isValidPhoneNum(et_phone_num.getText().toString())) {
            mToast.showText("请输入正确的手机号");
            return;
        }

        mPermission = new YDPermission();
        mPermission.setStatus(2);
        long curTime = System.currentTimeMillis();
        // The chooser never offers this label, but if it appears the send stops with a toast.
        if (tv_pwd_valid_text.getText().toString().equals("一次性")) {
            Toast.makeText(this, "暂不支持一次性密码", Toast.LENGTH_SHORT).show();
            return;
        } else if (tv_pwd_valid_text.getText().toString().equals("24小时")) {
            // Seconds, with the milliseconds truncated: at curTime 1,000,500 ms, begin is 1000 and
            // end is (1,000,500 + 86,400,000) / 1000 = 87,400.
            mPermission.setBegin(curTime / 1000);
            mPermission.setEnd((curTime + 24 * 3600 * 1000) / 1000);
        } else if (tv_pwd_valid_text.getText().toString().equals("7天")) {
            mPermission.setBegin(curTime / 1000);
            // Adds 604,800,000 ms, which fits in an int, so end is begin plus 604,800 seconds.
            mPermission.setEnd((curTime + 7 * 24 * 3600 * 1000) / 1000);
        } else if (tv_pwd_valid_text.getText().toString().equals("自定义")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String valid_start = tv_pwd_valid_start.getText().toString();
            String valid_end = tv_pwd_valid_end.getText().toString();
            try {
                // The text has minute precision, so both times are whole minutes converted from
                // milliseconds to seconds.
                long start = format.parse(valid_start).getTime();
                long end = format.parse(valid_end).getTime();
                mPermission.setBegin(start / 1000);
                mPermission.setEnd(end / 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // A label matching no known option sends nothing and shows no progress.
            return;
        }

        mAddLockPassword = new LockPasswordInfo();
        mAddLockPassword.setName(pwdName);
        mAddLockPassword.setPwdValue(et_pwd_text.getText().toString());
        mAddLockPassword.setIs_default(2);
        mAddLockPassword.setStatus(1);
        mAddLockPassword.setPwd_state(2);
        mAddLockPassword.setNotify(1);
        mAddLockPassword.setOperation(1);
        // Creation time in milliseconds, unlike the permission bounds, which are in seconds.
        mAddLockPassword.setTime(System.currentTimeMillis());
        mAddLockPassword.setPermission(mPermission);
        // Shown before the branch; each path's terminal callbacks call ProgressUtils.cancel.
        ProgressUtils.showProgress2(DefinePwdActivity.this);
        // Non-"GOD" parents go through the server with a freshly fetched secret; "GOD" connects to
        // the lock directly over Bluetooth.
        if (!mParent.equalsIgnoreCase("GOD")) {

            getSecret();

        } else {
            mYDBleManager = YDBleManager.getInstance();
            // The manager is initialised for this lock's uuid before addPwd connects with the
            // user's phone.
            mYDBleManager.initialize4C(this, mUuid);
            mYDBleManager.addPwd(this, mUuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onProgress(int progress, String message) {
                    //蓝牙连接成功
                    if (progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS) {
                        mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                    }
                }

                @Override
                public void onStage(int stage, Object... args) {
                    //断开蓝牙连接
                    if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                        ProgressUtils.cancel();
                    }
                }

                @Override
                public void onSuccess(Object... args) {
                    String strSuccess = (String) args[0];
                    // Only this exact success text triggers the upload and the move to the list;
                    // any other success string is ignored.
                    if (strSuccess.equals("添加密码成功")) {
                        uploadAddress();
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                        ProgressUtils.cancel();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The error text travels in msg.obj to the failure dialog, which finishes the
                    // activity when dismissed.
                    Message message = new Message();
                    message.what = UI_MSG_ADD_GATEWAYLESS_PWD_FAIL;
                    message.obj = errorMsg;
                    mUIHandler.sendMessage(message);
                    ProgressUtils.cancel();
                }
            });
        }
    }

    /**
     * Requests the crypt secret and, if the device supports Bluetooth LE, stores it in
     * YDBleManager and then calls addPwdGateway. A network error or a wrong response cancels the
     * progress and shows the server message.
     */
    void getSecret() {


        MyLogger.ddLog("111").e("getSecret");
        RequestParams getSecretparams = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");
        // getGeneralParam returning null ends the attempt here, without a toast.
        if (getSecretparams == null) {
            return;
        }

        MyLogger.ddLog("111").e("getSecretv params:" + getSecretparams.toString());

        GlobalParam.gHttpMethod.fetchCryptSecret(getSecretparams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // The secret is read from the second callback argument.
                String cryptSecret = (String) args[1];
                // Without the Bluetooth LE feature, the secret is neither stored nor used, and
                // addPwdGateway is never called.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(cryptSecret);
                    MyLogger.ddLog("111").e("cryptSecret received");
                    addPwdGateway();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText(errorMsg);
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText(errorMsg);
            }
        });
    }

    public void addPwdGateway() {
        // Sends the built password with the typed phone number, which may be empty, and a fixed
        // "+86" country code.
        YDBleManager.getInstance().addTempPwd(mUuid, mAddLockPassword, et_phone_num.getText().toString(), "+86", new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... args) {

                ProgressUtils.cancel();
                Log.i("addTempPwdSuccess", "!!!");

                uploadAddress();


                mToast.showText("添加密码成功");

                //更新添加密码成功时间
                SPUtil.getInstance(mContext).put("add_pwd_refresh_time" +
                        mAddLockPassword.getName(), System.currentTimeMillis() / 1000);
                Intent intent = new Intent(mContext, TempPwdListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("device_id", mUuid);
                intent.putExtra("parent", mParent);
                intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
                intent.putExtra("lock_app_version",
                        getIntent().getStringExtra("lock_app_version"));
                intent.putExtra("is_lock_detail",
                        getIntent().getBooleanExtra("is_lock_detail", false));
                // The list opens first; then the result is set to RESULT_OK and this screen
                // closes.
                startActivityForResult(intent, 1234);
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onError(int errorCode, String err) {

                ProgressUtils.cancel();

                mToast.showText("添加密码失败");
            }

            @Override
            public void onWrong(String err) {

                ProgressUtils.cancel();

                mToast.showText(err);
            }
        });
    }

    /**
     * Same secret fetch as getSecret, but it ends in sendSms. Its failure callbacks do nothing, so
     * on that path the activity stays open after the success toast.
     */
    public void getSecretForSms() {
        MyLogger.ddLog("dev").e("getSecret");
        RequestParams getSecretparams = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");
        if (getSecretparams == null) {
            return;
        }

        MyLogger.ddLog("dev").e("getSecretv params:" + getSecretparams.toString());

        GlobalParam.gHttpMethod.fetchCryptSecret(getSecretparams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                String cryptSecret = (String) args[1];
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(cryptSecret);
                    MyLogger.ddLog("dev").e("cryptSecret received");
                    sendSms();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
            }
        });
    }

    //    permission 成员	说明
    //    status	int	必填 2
    //    begin	long	开始时间戳，单位秒
    //    end	long	结束时间戳
    public void sendSms() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/send_sms");
        // Reads the phone and password fields at send time, so they must still hold what was
        // submitted.
        params.put("uuid", mUuid);
        params.put("phone", et_phone_num.getText().toString());
        try {
            // If encryption throws, the password parameter is left out and the request is still
            // sent.
            params.put("password", AesUtil.cbcEncrypt(et_pwd_text.getText().toString(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson serialises the permission built in sandPwd, including status and the second-based
        // begin and end.
        params.put("permission", new Gson().toJson(mPermission));
        GlobalParam.gHttpMethod.sendSms(this, params, new HttpInterface.GeneralCallback() {

            // All three outcomes set RESULT_OK and finish, so an SMS failure never blocks leaving
            // the screen; it is only logged.
            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog("dev").i("send Sms  Success");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                MyLogger.ddLog("dev").i("send Sms  Error1--statusCode:" + errorCode + " -- errorMsg:" + errorMsg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {
                MyLogger.ddLog("dev").i("send Sms  Wrong-- code:" + errorCode + " -- errorMsg:" + errorMsg);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 上传经纬度
     */
    public void uploadAddress() {
        RequestParams addrparams = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (addrparams == null) {
            return;
        }
        addrparams.put("uuid", mUuid);
        // Falls back to an empty string when no position has been stored.
        addrparams.put("position", (String) SPUtil.getInstance(mContext).get("user_position", ""));
        // A fixed type value sent with every upload from this screen.
        addrparams.put("type", "3");


        GlobalParam.gHttpMethod.uploadAddress(addrparams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog("dev").e("上传经纬度成功");
            }

            @Override
            public void onError(int code, String errorMsg) {

            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {

            }
        });
    }


    /**
     * Adds ten years to the current time and formats it with mSdf; both date pickers use it as
     * their upper bound.
     */
    private String getEndDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        calendar.set(Calendar.YEAR, year + 10);
        return mSdf.format(calendar.getTime());
    }

}
