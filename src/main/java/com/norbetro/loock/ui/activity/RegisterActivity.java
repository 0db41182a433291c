/*
 * Runs phone-number sign-up. The register button turns clickable only when the number and code are
 * filled and the password has at least 8 characters. Requesting a code checks the number, runs a
 * web captcha, and sends its randstr and ticket to get an SMS; the reply's secret prefix is kept
 * in mSecretPrefix. Registering needs that prefix: the code plus password is AES-encrypted,
 * privacy consent for the phone is checked or asked for, and only then are the username and
 * encrypted password posted. On success the login screen opens, and both this screen and the
 * startup screen close.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.PrivacyManager;
import com.norbetro.loock.Manager.WebCaptchaDialogUtils;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.VerifyDataBean;
import com.norbetro.loock.constants.DingError;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.model.PPInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.security.AESUtil;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.tv_verify_code)
    TextView tv_verify_code;
    @BindView(R.id.tv_show_pwd)
    ImageView tv_show_pwd;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.tv_clear_phone)
    ImageView tv_clear_phone;
    /**
     * Label that tracks the password visibility toggle. Only the value "显示" counts as shown, so
     * the starting value "展示" makes the first tap reveal the password.
     */
    private String isShow = "展示";

    private ToastCommon mToastCommon;

    /**
     * Prefix returned by a successful SMS code request. onRegisterClicked refuses to register
     * while it is empty and joins it with the entered code as an AES argument, so a code must be
     * requested in this activity instance before registering.
     */
    private String mSecretPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_register);
        // Binding must run before initView, which uses the bound fields. All seven field views and
        // the close view must exist in activity_register, or binding throws.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();

    }

    /**
     * Sets hint colours, keeps the keyboard showing, computes the starting button state, and
     * attaches watchers so that every edit in any of the three fields re-runs
     * checkLoginBtnClickable.
     */
    public void initView(){
        et_phone_num.setHintTextColor(Color.parseColor("#cccccc"));
        et_password.setHintTextColor(Color.parseColor("#cccccc"));
        // 弹出键盘问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Run once up front because the watchers only fire on later edits, so with empty fields
        // the button starts grey and unclickable.
        checkLoginBtnClickable();

        et_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String strAfterChanged = editable.toString();

                checkLoginBtnClickable();

                // The clear icon is hidden with INVISIBLE rather than GONE, so it keeps its layout
                // space and the neighbouring views don't shift as it toggles.
                if (TextUtils.isEmpty(strAfterChanged)) {
                    tv_clear_phone.setVisibility(View.INVISIBLE);
                } else {
                    tv_clear_phone.setVisibility(View.VISIBLE);
                }

            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                checkLoginBtnClickable();
            }
        });

        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                checkLoginBtnClickable();
            }
        });

        // The focus listeners only act on gaining focus: they repaint the hint colour and restore
        // the hint text, and losing focus changes nothing.
        et_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(hasFocus == true){
                    changeColorEdit(et_phone_num,"#bdbdbd");
                    et_phone_num.setHint("请输入手机号");
                }
            }
        });

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(hasFocus == true){
                    changeColorEdit(et_password,"#bdbdbd");
                    et_password.setHint("请输入密码");
                }
            }
        });

        et_verify_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(hasFocus == true){
                    changeColorEdit(et_verify_code,"#bdbdbd");
                    et_verify_code.setHint("请输入验证码");
                }
            }
        });

    }

    @OnClick(R.id.iv_close)
    public void onCloseClicked(){
        finish();
    }

    @OnClick(R.id.tv_clear_phone)
    public void onClearClicked(){
        et_phone_num.setText("");
    }

    /**
     * Tapping a field does what its focus listener does, then moves the cursor to the end of the
     * text after changeColorEdit has set that text again.
     */
    @OnClick(R.id.et_password)
    public void onPasswordFocus(){
        changeColorEdit(et_password,"#bdbdbd");
        et_password.setHint("请输入密码");
        et_password.setSelection(et_password.getText().toString().length());
    }

    @OnClick(R.id.et_phone_num)
    public void onPhoneFocus(){
        changeColorEdit(et_phone_num,"#bdbdbd");
        et_phone_num.setHint("请输入手机号");
        et_phone_num.setSelection(et_phone_num.getText().toString().length());
    }

    @OnClick(R.id.et_verify_code)
    public void onCodeFocus(){
        changeColorEdit(et_verify_code,"#bdbdbd");
        et_verify_code.setHint("请输入验证码");
        et_verify_code.setSelection(et_verify_code.getText().toString().length());
    }

    // 密码是否明文展示
    @OnClick(R.id.tv_show_pwd)
    public void onShowPwdClicked() {
        // Switches between masked and plain display; HideReturnsTransformationMethod shows the
        // characters as typed. The cursor is moved to the end afterwards because swapping the
        // transformation method resets it.
        if(isShow.equals("显示")){
            tv_show_pwd.setImageDrawable(getResources().getDrawable(R.mipmap.close_password));
            isShow = "隐藏";
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else {
            tv_show_pwd.setImageDrawable(getResources().getDrawable(R.mipmap.show_password));
            isShow = "显示";
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        et_password.setSelection(et_password.getText().toString().length());
    }

    /**
     * The captcha result arrives as JSON holding randstr and ticket. The handler moves onto the UI
     * thread because requestVerifySms touches views. Empty data, a null parse, or either field
     * missing ends silently, leaving the code link enabled for another try.
     */
    private void showWebDialog() {
        WebCaptchaDialogUtils.getInstance().showWebCaptchaDialog(this,
                new WebCaptchaDialogUtils.IAccessCaptchaDataListener() {
                    @Override
                    public void onAccessData(final String data) {
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(TextUtils.isEmpty(data)){
                                    return;
                                }
                                VerifyDataBean dataBean = new Gson().fromJson(data, VerifyDataBean.class);
                                if(dataBean != null){
                                    if(TextUtils.isEmpty(dataBean.getRandstr())
                                    || TextUtils.isEmpty(dataBean.getTicket())){
                                        return;
                                    }
                                    requestVerifySms(dataBean.getRandstr(), dataBean.getTicket());
                                }

                            }
                        });
                    }
                });
    }

    /**
     * Disables the code link and starts a two-minute countdown before the request goes out, so
     * repeat taps can't send a second request meanwhile. Error and wrong replies cancel the timer
     * and re-enable the link at once.
     */
    private void requestVerifySms(String randStr, String ticket) {
        tv_verify_code.setEnabled(false);

        final CountDownTimer timer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left through integer division, e.g. 45300 ms remaining
                // displays as "45s".
                tv_verify_code.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                tv_verify_code.setText("没有收到？点击重试");
                tv_verify_code.setEnabled(true);
            }
        };
        timer.start();

        RequestParams params = new RequestParams();
        params.put("UserName", et_phone_num.getText().toString());
        params.put("VerifyMethod", "SMS");
        params.put("Ticket", ticket);
        params.put("Randstr", randStr);
        params.put("source", "2");

        GlobalParam.gHttpMethod.sendVerifyCode(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // The first callback value is taken as the secret prefix; a later successful
                // request replaces it.
                mSecretPrefix = (String) obj[0];
            }

            @Override
            public void onError(int errCode, String errMsg) {
                timer.cancel();
                tv_verify_code.setText("没有收到？点击重试");
                tv_verify_code.setEnabled(true);
                DingUtils.showErrorAndWrongToastCommon(RegisterActivity.this, errCode, errMsg);
            }

            @Override
            public void onWrong(int errCode, String wrongMsg) {
                timer.cancel();
                tv_verify_code.setText("没有收到？点击重试");
                tv_verify_code.setEnabled(true);
                // Wrong replies go through logoutServerStatusDialog, which turns the two
                // already-registered messages into a dedicated explanation.
                logoutServerStatusDialog(errCode,wrongMsg);
            }
        });
    }

    /**
     * Only checks that the number is non-empty and exactly 11 characters, so "1381234567" (10
     * characters) is rejected. No digit pattern is checked here before the captcha opens.
     */
    @OnClick(R.id.tv_verify_code)
    public void onVerifyClicked() {
        // 发送验证码请求
        if(TextUtils.isEmpty(et_phone_num.getText().toString())){
            mToastCommon.ToastShow(RegisterActivity.this,R.drawable.toast_style_red,-1,"请输入手机号码");
            return;
        }
        // 校验手机号码长度
        if(et_phone_num.getText().toString().length() != 11){
            mToastCommon.ToastShow(RegisterActivity.this,R.drawable.toast_style_red,-1,"请输入正确的手机号码");
            return;
        }
        showWebDialog();
    }

    /**
     * Checks run in order and stop at the first failure: phone present, code present, code length
     * 4 to 6, then the SMS prefix. The password isn't checked here, because the button only
     * becomes clickable once it has at least 8 characters. The SMS code is never sent as its own
     * parameter; it only shapes the encryption.
     */
    @OnClick(R.id.btn_register)
    public void onRegisterClicked(){

        if(TextUtils.isEmpty(et_phone_num.getText().toString())){
            mToastCommon.ToastShow(RegisterActivity.this,R.drawable.toast_style_red,-1,"请输入手机号码");
            return;
        }
        if(TextUtils.isEmpty(et_verify_code.getText().toString())){
            mToastCommon.ToastShow(RegisterActivity.this,R.drawable.toast_style_red,-1,"请输入验证码");
            return;
        }
        if(et_verify_code.getText().toString().length() < 4 || et_verify_code.getText().toString().length() > 6){
            registerError("验证码长度是不正确，请输入正确的验证码");
            return;
        }
        if(TextUtils.isEmpty(mSecretPrefix)){
            registerError("请先获取验证码");
            return;
        }

        String encryptPassword = "";
        try {
            // The plaintext is the code followed by the password, in the platform default charset.
            // For example, code "1234" and password "abcd5678" give "1234abcd5678". The second
            // argument joins the server prefix with the same code, and the output bytes are
            // hex-encoded. An exception leaves the string empty, which the next check turns into a
            // failure dialog.
            encryptPassword = DingUtils.bytesToHexString(AESUtil.encrypt(
                    "YOUR_AES_KEY_HERE",
                    mSecretPrefix + et_verify_code.getText().toString(),
                    (et_verify_code.getText().toString()+ et_password.getText().toString()).getBytes())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(encryptPassword)){
            registerError("注册失败");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("UserName", et_phone_num.getText().toString());
        params.put("NewPassword", encryptPassword);

        // Registration goes ahead only through the privacy check, which calls registerRequest once
        // consent is settled.
        checkPrivacyDialog(params);
    }

    /**
     * Empties the field, sets the hint colour, then puts the text back. Each setText fires the
     * field's watchers, so the button state and the clear icon are recomputed and end up matching
     * the restored text.
     */
    public void changeColorEdit(EditText editText, String hintColor){
        String text = editText.getText().toString();
        editText.setText("");
        editText.setHintTextColor(Color.parseColor(hintColor));
        editText.setText(text);
    }

    /**
     * Accepts 11 digits that start with 1 and whose second digit is 3, 4, 5, 7 or 8. For example,
     * "13812345678" matches but "16812345678" doesn't, and matches() requires the whole string to
     * fit.
     */
    public static boolean isValidPhoneNum(String phoneNum) {
        if(TextUtils.isEmpty(phoneNum)){
            return false;
        }
        String regex = "[1][34578]\\d{9}";
        return phoneNum.matches(regex);
    }

    /**
     * Uses setClickable rather than setEnabled, so the disabled look comes from the grey
     * background and text colour. For example, the 7-character password "abc1234" keeps it grey
     * even with the phone and code filled.
     */
    public void checkLoginBtnClickable(){

        if( TextUtils.isEmpty(et_password.getText().toString()) || et_password.getText().length() < 8 ||
                TextUtils.isEmpty(et_phone_num.getText().toString()) ||
                TextUtils.isEmpty(et_verify_code.getText().toString())){
            btn_register.setClickable(false);
            btn_register.setBackgroundResource(R.drawable.login_button_style_grey);
            btn_register.setTextColor(Color.parseColor("#e8e8e8"));
        }else {
            btn_register.setClickable(true);
            btn_register.setBackgroundResource(R.drawable.login_button_style_color);
            btn_register.setTextColor(getResources().getColor(R.color.white));
        }
    }

    // 错误提示框
    private void registerError(String message){
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent(message);
        dialogUtils.setOkBtnText(getString(R.string.ok));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {

            }
        });
        dialogUtils.show();
    }

    /**
     * For the two server messages meaning the number is already registered, the dialog content
     * explains that. Any other message is passed to the shared error toast instead.
     */
    private void logoutServerStatusDialog(int errCode, String wrongMed) {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        if(TextUtils.equals("用户已存在", wrongMed)
                || TextUtils.equals(wrongMed, "该手机号已注册")) {
            dialogUtils.setContent("该手机号已注册鹿客账号，请勿重复注册。");
        } else {
            DingUtils.showErrorAndWrongToastCommon(RegisterActivity.this, errCode, wrongMed);
        }
        dialogUtils.setOkBtnText("我知道了");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                dialogUtils.disMiss();
            }
        });
        dialogUtils.show();
    }

    private void checkPrivacyDialog(final RequestParams params) {
        // On "false" registration goes ahead. On "update" the consent dialog is shown, and
        // registration waits for the user to agree. With no record yet, the consent given on the
        // start screen is recorded for this phone.
        PrivacyManager.getInstance().checkAppPrivacy(this, "01", "", "not_update", et_phone_num.getText().toString(), new PrivacyManager.Callback() {
            @Override
            public void onResult(String result, PPInfo ppInfo) {
                if (result.equals("false")){
                    registerRequest(params);
                }
                else if (result.equals("update")) {
                    showPrivacyPolicies(ppInfo, params);
                }
                else {
                    PrivacyManager.getInstance().markDown(RegisterActivity.this,"01","", "not_update", false,et_phone_num.getText().toString());
                    SPUtil.getInstance(RegisterActivity.this).put("upload_pp", true);
                    registerRequest(params);
                }
            }

            @Override
            public void onWrong() {
                // A network failure during the check only shows a toast and registers nothing, so
                // the user must tap register again.
                ydShowToast(1, "网络错误，请检查网络");
            }
        });
    }

    /**
     * Declining only dismisses the dialog, and nothing is sent. Agreeing records consent for this
     * phone and sets the upload flag, as the first-time branch does, then registers. The two links
     * open the agreement and policy pages, with ".pdf" appended to the PPInfo names for the file
     * names.
     */
    private void showPrivacyPolicies(final PPInfo ppInfo,final RequestParams params) {
        final DialogUtils mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(ppInfo.dlgContent);
        mPrivacyDialog.setCancelBtnText("不同意");
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                mPrivacyDialog.disMiss();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                PrivacyManager.getInstance().markDown(RegisterActivity.this,"01","", "not_update", false,et_phone_num.getText().toString());
                SPUtil.getInstance(RegisterActivity.this).put("upload_pp", true);
                registerRequest(params);
            }
        });
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener() {
            @Override
            public void onClicked() {
                // 用户协议
                HttpRequestUtils.toHtmlPage(RegisterActivity.this, ppInfo.agreementHtmlUrl, ppInfo.agreementPdfUrl, ppInfo.agreeName + ".pdf", "用户协议");
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener() {
            @Override
            public void onClicked() {
                // 隐私政策
                HttpRequestUtils.toHtmlPage(RegisterActivity.this, ppInfo.privacyHtmlUrl, ppInfo.privacyPdfUrl, ppInfo.priName + ".pdf", "隐私政策");
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);
    }

    private void registerRequest(final RequestParams params){
        GlobalParam.gHttpMethod.register(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                mToastCommon.ToastShow(RegisterActivity.this,R.drawable.toast_style,-1,"恭喜你，注册成功啦");
                startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
                // StartupActivity.instance is finished directly, so this success path needs the
                // startup screen's instance to still be set.
                StartupActivity.instance.finish(); // 关闭Startup界面
                finish(); // 关闭注册界面
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Both failure kinds map the code and message through DingError into text shown in
                // the hint dialog, leaving the form filled for another attempt.
                String errorMessage = DingError.getErrorMessage(errCode, errMsg);
                registerError(errorMessage);
            }

            @Override
            public void onWrong(int errCode, String wrongMsg) {
                String errorMessage = DingError.getErrorMessage(errCode, wrongMsg);
                registerError(errorMessage);
            }
        });
    }

}
