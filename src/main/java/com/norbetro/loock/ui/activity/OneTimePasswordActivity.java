/*
 * Collects the name, six-digit code, validity window and phone number for a temporary lock
 * password, checks them, and installs the password over one of two channels. sandPwd validates the
 * form, builds mPermission and mAddLockPassword, then uses Bluetooth when mParent is "GOD" and
 * otherwise fetches a crypt secret and goes through YDBleManager.addTempPwd. Bluetooth callbacks
 * arrive off the view's control and are forwarded as messages to mUIHandler, which writes the
 * password to the lock, shows dialogs and opens TempPwdListActivity. On a Bluetooth success with a
 * phone number, a second secret fetch leads to sendSms. The validity popup and the two date
 * pickers only fill the text views that sandPwd later reads.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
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


public class OneTimePasswordActivity extends BaseActivity {

    /**
     * Log tag taken from the class name.
     */
    private static final String TAG = OneTimePasswordActivity.class.getSimpleName();

    /**
     * Message codes for mUIHandler, posted from the BLE callbacks in sandPwd and read in
     * handleMessage.
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 2; // 连接成功
    private static final int UI_ADD_SUCCESS = 3;
    private static final int UI_MSG_DISCONNECT = 4; // 提示“连接断开”
    private static final int UI_MSG_ADD_GATEWAY_PWD_SUCCESS = 5;
    private static final int UI_MSG_ADD_GATEWAYLESS_PWD_FAIL = 6;
    private static final int UI_MSG_SYNC_PWD_LIST_FAIL = 7;

    /**
     * Public request code; the list screen below is started with 1234, not this value.
     */
    public static final int REQUESTCODE = 8;

    /**
     * Lock identifier from the "device_id" extra, sent with every BLE and HTTP request and passed
     * on to the list screen.
     */
    private String mUuid;
    /**
     * Value of the "parent" extra; sandPwd compares it to "GOD", ignoring case, to choose between
     * the Bluetooth and gateway channels.
     */
    private String mParent;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.et_pwd_name)
    EditText et_pwd_name;

    @BindView(R.id.tv_pwd_valid_start)
    TextView tv_pwd_valid_start;
    @BindView(R.id.tv_pwd_valid_end)
    TextView tv_pwd_valid_end;

    @BindView(R.id.rl_valid_start)
    RelativeLayout rl_valid_start;
    @BindView(R.id.rl_valid_end)
    RelativeLayout rl_valid_end;

    @BindView(R.id.tv_pwd_valid_text)
    TextView tv_pwd_valid_text;

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;

    @BindView(R.id.et_pwd_text)
    EditText et_pwd_text;

    @BindView(R.id.iv_del_name)
    ImageView iv_del_name;

    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;

    @BindView(R.id.iv_del_phone)
    ImageView iv_del_phone;

    /**
     * Validity popup, rebuilt on each tap of the validity row and dismissed by closeWnd or by
     * touches outside it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Time window and status built in sandPwd; it is attached to mAddLockPassword and serialized
     * again by sendSms.
     */
    private YDPermission mPermission;

    private CustomDatePicker mDatePickerStart;
    private CustomDatePicker mDatePickerEnd;
    /**
     * Formatted "now" string, refreshed before each picker opens and used as both the picker's
     * start value and its initial selection.
     */
    private String mCurDate = "";

    private DeviceInfoManager mLocalDeviceInfoManager;
    private YDBleManager mYDBleManager;

    /**
     * Password being added; sandPwd fills it, the connect-success message gives it an id, and
     * addPwdGateway sends it.
     */
    private LockPasswordInfo mAddLockPassword;
    /**
     * Id given to the password once the Bluetooth connection reports success; it comes from the
     * shared YDBleManager.PWD_ID counter.
     */
    private int mPwdId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_password);
        // Binding has to happen before initView, because initView registers listeners on the bound
        // views.
        ButterKnife.bind(this);
        mLocalDeviceInfoManager = DeviceInfoManager.getInstance(this);
        // Both extras may be absent; sandPwd later calls a method on mParent, so a caller has to
        // supply "parent".
        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        initView();

    }

    private void initView(){
        // Left icon closes the screen; the right text submits the form through sandPwd.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {

                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        sandPwd();
                        break;
                    default:
                        break;
                }
            }
        });
        // Creates the shared "yyyy-MM-dd HH:mm" formatter; the popup, both pickers and getEndDate
        // all use mSdf, so none of them can run before initView.
        mSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Each watcher shows its field's clear icon only while that field holds text; INVISIBLE
        // keeps the icon's space so the row does not shift.
        et_pwd_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_del_name.setVisibility(View.INVISIBLE);
                } else {
                    iv_del_name.setVisibility(View.VISIBLE);
                }
            }
        });
        et_pwd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_del_pwd.setVisibility(View.INVISIBLE);
                } else {
                    iv_del_pwd.setVisibility(View.VISIBLE);
                }
            }
        });
        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    iv_del_phone.setVisibility(View.INVISIBLE);
                } else {
                    iv_del_phone.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each clear icon empties its field, and the watcher then hides the icon again.
     */
    @OnClick(R.id.iv_del_name)
    public void onDelPwdName(){
        et_pwd_name.setText("");
    }

    @OnClick(R.id.iv_del_pwd)
   public void onDelPwdClicked(){
        et_pwd_text.setText("");
    }

    @OnClick(R.id.iv_del_phone)
    public void onDelPhoneClicked(){
        et_phone_num.setText("");
    }

    @OnClick(R.id.tv_generate_random_pwd)
    public void onGenerateRandomPwdClicked(){
       // The form needs exactly six characters, so the generated code always has length 6.
       String randomPwd = getRandomPwd(6);
       et_pwd_text.setText(randomPwd);
       // Puts the cursor after the last digit so the user can keep typing.
       et_pwd_text.setSelection(randomPwd.length());
   }

   /**
    * Builds a string of length decimal digits, each drawn from 0 to 9 by SecureRandom; for
    * example, draws 4,0,7,1,9,2 give "407192", and leading zeros are kept because each digit is
    * appended as text.
    */
   public static  String getRandomPwd(int length) {
        String pwd = "";
        int[] array = new int[length];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            int b = random.nextInt(10);
            pwd += String.valueOf(b);
            array[i] = b;
        }
        // Returns an empty string when length is 0; a negative length makes the array allocation
        // throw.
        return pwd;
    }


    /**
     * Shows a full-screen popup with three validity choices and a cancel button, and dims the
     * window behind it.
     */
    @OnClick(R.id.rl_select_pwd_valid)
    public void onPwdValidClicked(){
        // 先关闭键盘
        View view = getCurrentFocus();
        // Hides the soft keyboard first so it does not cover the popup.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.one_time_select_pwd_valid_popupwnd, null);
        LinearLayout ll_container = contentView.findViewById(R.id.ll_container);
        TextView tv_24_hour = contentView.findViewById(R.id.tv_24_hour);
        TextView tv_seven_days = contentView.findViewById(R.id.tv_seven_days);
        TextView tv_define = contentView.findViewById(R.id.tv_define);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        // The container fills the popup, so a tap on the backdrop outside the choice buttons
        // dismisses it.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        // Custom choice: fills the start with the current time and shows the end row, which
        // sandPwd requires to be set for this label.
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_pwd_valid_text.setText("自定义");
                // A default start is filled in here, so onValidEnd can be used right away without
                // first opening the start picker.
                tv_pwd_valid_start.setText(mSdf.format(new Date(System.currentTimeMillis())));
                rl_valid_end.setVisibility(View.VISIBLE);
                closeWnd();
            }
        });
        // Sets the label "1小时" and hides the end row; sandPwd turns this label into a one-hour
        // window starting now.
        tv_24_hour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_pwd_valid_text.setText("1小时");
                rl_valid_end.setVisibility(View.GONE);
                closeWnd();
            }
        });
        // Sets the label "24小时"; start or end text left over from a custom choice stays, but
        // sandPwd ignores it for this label.
        tv_seven_days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_pwd_valid_text.setText("24小时");
                rl_valid_end.setVisibility(View.GONE);
                closeWnd();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWnd();
            }
        });
        // The popup matches the parent in both directions, so it covers the whole window and is
        // centred on the decor view.
        mPopupWindow = new PopupWindow(this);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Gives the popup a background, which older platform versions need before outside touches
        // or Back can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setAnimationStyle(R.style.popwnd_anim_style);

        mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mPopupWindow.update();
        // Covers dismissals that bypass closeWnd, such as an outside touch or Back, so the window
        // is always brought back to full opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        // Dims the activity window to 60% while the popup is showing.
        setBackgroundAlpha(0.6f);
    }

    /**
     * Dismissing fires the dismiss listener, which also resets alpha, so the extra reset here has
     * no further effect.
     */
    public void closeWnd() {
        mPopupWindow.dismiss();
        setBackgroundAlpha(1);
    }

    /**
     * Sets the alpha of the whole activity window; 1 is opaque, and 0.6 is used while the popup is
     * open.
     */
    public void setBackgroundAlpha(float f) {

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = f;
        this.getWindow().setAttributes(lp);
    }

    /**
     * Opens a picker for the start time, passing now and the string from getEndDate; the picked
     * value is written to the start field only if it comes before any end already chosen.
     */
    @OnClick(R.id.rl_valid_start)
    public void onValidStartClicked(){
        mCurDate = mSdf.format(new Date());
        mDatePickerStart = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // With no end chosen yet, any picked start is accepted.
                if(!TextUtils.isEmpty(tv_pwd_valid_end.getText().toString())){
                    // Rejects the pick when DateUtils.compareDate(picked, end) is zero or more, so
                    // a start equal to the end is also refused.
                    if(DateUtils.compareDate(time,tv_pwd_valid_end.getText().toString())>=0){
                        mToast.showText("开始时间须小于结束时间");
                        return ;
                    }
                }
                tv_pwd_valid_start.setText(time);
            }
        }, mCurDate, getEndDate());
        // Shows hours and minutes so the picked text matches mSdf's format, which sandPwd parses
        // later.
        mDatePickerStart.showSpecificTime(true); // 显示时和分
        mDatePickerStart.setIsLoop(false); // 不允许循环滚动
        mDatePickerStart.show(mCurDate); // 初始化日期
    }

    /**
     * Opens a picker for the end time; it needs a start first, because each pick is checked
     * against the start field.
     */
    @OnClick(R.id.rl_valid_end)
    public void onValidEnd(){
        if(TextUtils.isEmpty(tv_pwd_valid_start.getText().toString())){
            mToast.showText("请先选择开始时间");
            return;
        }
        mCurDate = mSdf.format(new Date());
        mDatePickerEnd = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // An end equal to the start gives zero and is rejected the same way as an earlier
                // one.
                if(DateUtils.compareDate(time,tv_pwd_valid_start.getText().toString())<=0){
                    mToast.showText("过期时间须大于当前时间");
                    return;
                }
                tv_pwd_valid_end.setText(time);
            }
        }, mCurDate, getEndDate());
        mDatePickerEnd.showSpecificTime(true); // 显示时和分
        mDatePickerEnd.setIsLoop(false); // 不允许循环滚动
        mDatePickerEnd.show(mCurDate); // 初始化日期
    }

    /**
     * Formatter for "yyyy-MM-dd HH:mm", assigned in initView.
     */
    private SimpleDateFormat mSdf = null;

    /**
     * Validates the form in order, stopping at the first failure with a toast, then builds the
     * permission and password and starts the add on the chosen channel.
     */
    private void sandPwd(){
        // Removes every space, not only leading and trailing ones; for example, "Front door"
        // becomes "Frontdoor", and a name made only of spaces then counts as empty.
        String pwdName = et_pwd_name.getText().toString().replaceAll(" ","");
        if(TextUtils.isEmpty(pwdName)){
            mToast.showText("请输入密码名字");
            return;
        }
        // Names may not contain '&'.
        if(pwdName.contains("&")){
            mToast.showText("名字中不能有&");
            return;
        }
        // Only the length is checked here: any six characters pass, and the random generator
        // always gives six digits.
        if(et_pwd_text.getText().toString().length() != 6){
            mToast.showText("请输入6位数字密码");
            return;
        }
        if(TextUtils.isEmpty(tv_pwd_valid_text.getText().toString())){
            mToast.showText("请选择密码有效期");
            return;
        }
        // Only the custom choice needs explicit start and end; the preset labels are measured from
        // the current time further down.
        if(tv_pwd_valid_text.getText().toString().equals("自定义")){
            if(TextUtils.isEmpty(tv_pwd_valid_start.getText().toString())){
                mToast.showText("请选择密码开始时间");
                return;
            }
            if(TextUtils.isEmpty(tv_pwd_valid_end.getText().toString())){
                mToast.showText("请选择密码结束时间");
                return;
            }
        }

        // DingUtils.isValidPhoneNum must accept the number before anything is built or sent.
        if(!DingUtils.isValidPhoneNum(et_phone_num.getText().toString())){
            mToast.showText("请输入正确的手机号");
            return;
        }

        // Status 3 is set for every window kind; begin and end are stored as Unix seconds.
        mPermission = new YDPermission();
        mPermission.setStatus(3);
        long now = System.currentTimeMillis();
        // The label is matched against fixed texts; one that matches none reaches the final else
        // and returns before the progress indicator is shown.
        if(tv_pwd_valid_text.getText().toString().equals("一次性")){
            Toast.makeText(this,"暂不支持一次性密码",Toast.LENGTH_SHORT).show();
            return ;
        }else if(tv_pwd_valid_text.getText().toString().equals("1小时")){
            // The end is computed in milliseconds before dividing; for example, now = 5,000 ms
            // gives begin 5 and end (5,000 + 3,600,000) / 1000 = 3,605.
            mPermission.setBegin(now/1000);
            mPermission.setEnd((now+3600000)/1000);
        }else if(tv_pwd_valid_text.getText().toString().equals("24小时")){
            mPermission.setBegin(now/1000);
            // 3600*1000*24 = 86,400,000 is computed as an int and fits in the int range before it
            // is added to the long now.
            mPermission.setEnd((now+3600*1000*24)/1000);
        }else if(tv_pwd_valid_text.getText().toString().equals("自定义")){
            // A new formatter with the same pattern as the pickers, so the field text parses back
            // to the instant that was picked.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String strBegin = tv_pwd_valid_start.getText().toString();
            String strEnd = tv_pwd_valid_end.getText().toString();
            try {
                // A custom entry begins at the chosen start time. Both start and end are parsed,
                // and an end equal to now is rejected.
                long nowTime = now/1000;
                Date dateBegin = formatter.parse(strBegin);
                long begin = dateBegin.getTime()/1000;
                Date dateEnd = formatter.parse(strEnd);
                long end = dateEnd.getTime()/1000;
                // For example, now = 1,000 s and end = 1,000 s gives 0 and is rejected, while end
                // = 1,060 s passes.
                if(nowTime-end>=0){
                    mToast.showText("过期时间不能小于当前时间");
                    return ;
                }
                mPermission.setBegin(begin);
                mPermission.setEnd(end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            return;
        }
        // Fixed flag values mark this as a temporary, notifying add operation; setTime records the
        // local creation time in milliseconds.
        mAddLockPassword = new LockPasswordInfo();
        mAddLockPassword.setName(pwdName);
        mAddLockPassword.setPwdValue(et_pwd_text.getText().toString());
        mAddLockPassword.setIs_default(2);
        mAddLockPassword.setStatus(1);
        mAddLockPassword.setPwd_state(2);
        mAddLockPassword.setNotify(1);
        mAddLockPassword.setOperation(1);
        mAddLockPassword.setTime(System.currentTimeMillis());
        mAddLockPassword.setPermission(mPermission);
        // The progress indicator is cancelled later in the success and error callbacks of
        // whichever channel runs.
        ProgressUtils.showProgress2(this);
        /**
         * 判断如果是管理员,走蓝牙通道,否则走网关通道
         */
        if(mParent.equalsIgnoreCase("GOD")){
            // Bluetooth channel: the manager is bound to this lock before addPwd, and the password
            // itself is written only when the connect-success message reaches mUIHandler.
            mYDBleManager = YDBleManager.getInstance();
            mYDBleManager.initialize4C(this,mUuid);
            mYDBleManager.addPwd(this, mUuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onProgress(int progress, String message) {
                    // Only a successful connect is forwarded; other progress values are ignored.
                    if (progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS) {
                        // 连接成功
                        mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                    }
                }

                @Override
                public void onStage(int stage, Object... args) {
                    // A failed connect, or stage code 5012, each ends the progress indicator and
                    // shows its own dialog through the handler.
                    if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                        ProgressUtils.cancel();
                    }else if(stage == 5012){
                        mUIHandler.sendEmptyMessage(UI_MSG_SYNC_PWD_LIST_FAIL);
                        ProgressUtils.cancel();
                    }
                }

                @Override
                public void onSuccess(Object... args) {
                    // Success is recognised only when the first argument equals "添加密码成功"; any
                    // other success text leaves the progress indicator showing.
                    String success = (String) args[0];
                    if (success.equals("添加密码成功")) {
                        uploadAddress();
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                        ProgressUtils.cancel();
                        return ;
                    }
                }

                @Override
                public void onError(int error_code, String error_message) {
                    // The error text travels in msg.obj and becomes the body of the failure
                    // dialog.
                    Message message = new Message();
                    message.what = UI_MSG_ADD_GATEWAYLESS_PWD_FAIL;
                    message.obj = error_message;
                    mUIHandler.sendMessage(message);
                    ProgressUtils.cancel();
                }
            });
        }else{
            // Gateway channel: a crypt secret has to be fetched first, and addPwdGateway runs from
            // its success callback.
            getSecret();
        }
    }

    /**
     * Fetches the crypt secret and, on success, starts the gateway add; failures end the progress
     * indicator and show the server's message.
     */
    void getSecret() {
        MyLogger.ddLog("111").e("getSecret");
        // getGeneralParam can return null, and in that case nothing is sent and the progress
        // indicator stays up.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");
        if (params == null) {
            return;
        } else {
            MyLogger.ddLog("111").e("getSecretv params:" + params.toString());
            GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    // The secret is the second element of the callback's arguments.
                    String cryptSecret = (String) objects[1];
                    // The secret is stored and the add continues only on devices that report
                    // Bluetooth LE support; otherwise the callback ends here.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        YDBleManager.getInstance().setCryptSecret(cryptSecret);
                        MyLogger.ddLog("111").e("cryptSecret received");
                        addPwdGateway();
                    }
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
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
    }

    /**
     * Sends mAddLockPassword with the phone number and the "+86" code through addTempPwd, which
     * depends on the secret that getSecret stored.
     */
    public void addPwdGateway(){
        YDBleManager.getInstance().addTempPwd(mUuid, mAddLockPassword, et_phone_num.getText().toString(), "+86", new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                ProgressUtils.cancel();
                Log.i("addTempPwdSuccess","!!!");
                uploadAddress();
                mToast.showText("添加密码成功");
                // Stores the add time in seconds under a key that ends with the password name, so
                // each name has its own entry.
                SPUtil.getInstance(mContext).put("add_pwd_refresh_time"+mAddLockPassword.getName()
                        ,System.currentTimeMillis()/1000);
                // Opens the password list for the same lock, passing on this screen's lock extras,
                // then finishes with RESULT_OK for the caller.
                Intent intent = new Intent(mContext, TempPwdListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("device_id", mUuid);
                intent.putExtra("parent", mParent);
                intent.putExtra("lock_model",getIntent().getStringExtra("lock_model"));
                intent.putExtra("lock_app_version",getIntent().getStringExtra("lock_app_version"));
                intent.putExtra("is_lock_detail",getIntent().getBooleanExtra("is_lock_detail",false));
                startActivityForResult(intent, 1234);
                setResult(RESULT_OK);
                finish();
            }

            // The status code is dropped and a fixed failure toast is shown; onWrong shows the
            // server's text instead.
            @Override
            public void onError(int statusCode, String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText("添加密码失败");
            }

            @Override
            public void onWrong(String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText(errorMsg);
            }
        });
    }

    /**
     * Same secret fetch as getSecret, used after a Bluetooth add so sendSms can encrypt the code;
     * errors are ignored silently.
     */
    public void getSecretForSms() {
        MyLogger.ddLog("OneTimePasswordActivity").e("getSecret");
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");
        if (params == null) {
            return;
        } else {
            MyLogger.ddLog("OneTimePasswordActivity").e("getSecretv params:" + params.toString());
            // sendSms runs only when the fetch succeeds and the device reports Bluetooth LE, so
            // otherwise the screen stays open.
            GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    String cryptSecret = (String) objects[1];
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        YDBleManager.getInstance().setCryptSecret(cryptSecret);
                        MyLogger.ddLog("OneTimePasswordActivity").e("cryptSecret received");
                        sendSms();
                    }
                }

                @Override
                public void onError(int statusCode, String errorMsg) {
                }

                @Override
                public void onWrong(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Asks the server to text the code and window to the entered phone number, and finishes with
     * RESULT_OK whatever the outcome.
     */
    public void sendSms(){
        RequestParams generalParam = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/send_sms");
        generalParam.put("uuid", mUuid);
        generalParam.put("phone",et_phone_num.getText().toString());
        try {
            // The code is AES-CBC encrypted with the stored crypt secret; if encryption throws,
            // the request goes out without a "password" field.
            generalParam.put("password", AesUtil.cbcEncrypt(et_pwd_text.getText().toString(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The permission goes out as Gson JSON of mPermission, carrying its status and begin/end
        // seconds.
        Gson gson = new Gson();
        generalParam.put("permission",gson.toJson(mPermission));
        // Success, error and wrong replies each end the screen the same way, so the caller cannot
        // tell whether the text was sent.
        GlobalParam.gHttpMethod.sendSms(this, generalParam, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                MyLogger.ddLog("OneTimePasswordActivity").i("send Sms  Success");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                MyLogger.ddLog("OneTimePasswordActivity").i("send Sms  Error1--statusCode:"+statusCode+" -- errorMsg:"+errorMsg);
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onWrong(int code, String errorMsg) {
                MyLogger.ddLog("OneTimePasswordActivity").i("send Sms  Wrong-- code:"+code+" -- errorMsg:"+errorMsg);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Reports the stored "user_position" value for this lock with type "3" after a successful add;
     * only success is logged.
     */
    public void uploadAddress(){
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null) {
            return;
        }
        params.put("uuid",mUuid);

        // Sends an empty string when no position has been saved.
        params.put("position",(String) SPUtil.getInstance(mContext).get("user_position",""));
        params.put("type","3");
        GlobalParam.gHttpMethod.uploadAddress(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
             MyLogger.ddLog("OneTimePasswordActivity").e("上传经纬度成功");
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

            }

            @Override
            public void onWrong(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Returns now plus ten calendar years in mSdf's format; for example, a current time of 14:30
     * gives the same day and time ten years ahead.
     */
    private String getEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 10);
        Date date = calendar.getTime();
        return mSdf.format(date);
    }

    /**
     * Handler created with the activity on the thread that builds it, so BLE callbacks reach the
     * views by posting messages here.
     */
    private Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops any message that arrives after the screen has started finishing, so no dialog
            // or lock write follows a close.
            if(isFinishing()){
                return ;
            }
            switch (msg.what) {
                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    // Increments the shared static counter first and then uses the new value, so
                    // each password added this way gets the next id.
                    mPwdId = ++YDBleManager.PWD_ID;
                    mAddLockPassword.setId(mPwdId);
                    // Writes the password over the connection that addPwd opened; completion comes
                    // back through that callback's onSuccess.
                    mYDBleManager.addPwd2Lock(mAddLockPassword);
                    break;

                case UI_ADD_SUCCESS:
                    mToast.showText("添加密码成功");
                    // With a phone number, the secret fetch leads to sendSms, which finishes this
                    // screen; without one, it finishes just below.
                    if(!TextUtils.isEmpty(et_phone_num.getText().toString())){
                        getSecretForSms();
                    }
                    ProgressUtils.cancel();
                    Intent intent = new Intent(mContext, TempPwdListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("device_id", mUuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("lock_model",getIntent().getStringExtra("lock_model"));
                    intent.putExtra("lock_app_version",getIntent().getStringExtra("lock_app_version"));
                    intent.putExtra("is_lock_detail",getIntent().getBooleanExtra("is_lock_detail",false));
                    startActivityForResult(intent, 1234);
                    // Finishing is left to sendSms when a phone number is present, because its
                    // callbacks still need this activity.
                    if(TextUtils.isEmpty(et_phone_num.getText().toString())){
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;

                // Connection failure: a dialog whose OK button closes the screen.
                case UI_MSG_DISCONNECT:
                    if(isFinishing()){
                        return ;
                    }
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

                // Shown for stage 5012; OK closes the screen.
                case UI_MSG_SYNC_PWD_LIST_FAIL:
                    if(isFinishing()){
                        return ;
                    }
                    DialogUtils dialogUtils1 = new DialogUtils(mContext);
                    dialogUtils1.setTitle(mContext.getString(R.string.title_hint));
                    dialogUtils1.setContent("密码锁内添加成功，但同步服务器失败");
                    dialogUtils1.setOkBtnText(mContext.getString(R.string.ok));
                    dialogUtils1.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils1.show();
                    break;

                // Shows the error text from the BLE onError callback under a fixed title; OK
                // closes the screen.
                case UI_MSG_ADD_GATEWAYLESS_PWD_FAIL:
                    if(isFinishing()){
                        return ;
                    }
                    String error = (String)msg.obj;
                    DialogUtils dialogUtils2 = new DialogUtils(mContext);
                    dialogUtils2.setTitle("添加密码失败");
                    dialogUtils2.setContent(error);
                    dialogUtils2.setOkBtnText(mContext.getString(R.string.ok));
                    dialogUtils2.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils2.show();
                    break;

                // Toasts success and closes the screen.
                case UI_MSG_ADD_GATEWAY_PWD_SUCCESS:
                    mToast.showText("添加密码成功");
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

}
