/*
 * Resets a password in two server steps. The code button checks the phone length and shows a
 * captcha dialog; only with a valid captcha reply does it call findPwd1, which sends the SMS and
 * returns a prefix kept in mSecretPrefix. The reset button then encrypts the code and new password
 * with a key built from that prefix and sends the hex result to findPwd2. One text watcher keeps
 * the reset button in step with all three inputs. A 120-second countdown holds the code button
 * between requests, and every failure goes through the same dialog.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.WebCaptchaDialogUtils;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.VerifyDataBean;
import com.norbetro.loock.constants.DingError;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.security.AESUtil;

/**
 * 忘记密码: resets the account password with an SMS code (passwd1 sends the code, passwd2 sets the
 * new password), in the same way RegisterActivity signs up with reg1 / reg2.
 */
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.tv_verify_code)
    TextView tv_verify_code;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_show_pwd)
    ImageView tv_show_pwd;
    @BindView(R.id.tv_clear_phone)
    ImageView tv_clear_phone;
    @BindView(R.id.btn_reset_pwd)
    Button btn_reset_pwd;

    /**
     * Created once in onCreate and used for the phone-length toast and the success toast.
     */
    private ToastCommon mToastCommon;

    /**
     * False means the password is masked. Each tap on tv_show_pwd flips it.
     */
    private boolean mShowPwd = false;

    /**
     * Value returned by passwd1; with the typed code it keys the encryption of the new password.
     */
    private String mSecretPrefix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_forget_pwd);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call installs.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        // The icon starts as the closed-eye image, to match mShowPwd being false.
        tv_show_pwd.setImageResource(R.mipmap.close_password);
        // Runs once before any text is typed, so with empty fields the button starts grey and
        // unclickable.
        checkResetBtnClickable();
        // One watcher serves all three fields. Every edit re-checks the reset button and the
        // visibility of the clear-phone icon.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkResetBtnClickable();
                // INVISIBLE keeps the icon's layout space while the phone field is empty, instead
                // of removing it as GONE would.
                tv_clear_phone.setVisibility(TextUtils.isEmpty(et_phone_num.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
            }
        };
        et_phone_num.addTextChangedListener(watcher);
        et_verify_code.addTextChangedListener(watcher);
        et_password.addTextChangedListener(watcher);
    }

    @OnClick(R.id.iv_close)
    public void onCloseClicked() {
        finish();
    }

    @OnClick(R.id.tv_clear_phone)
    public void onClearClicked() {
        // Emptying the field fires the watcher, which hides this icon and greys the reset button.
        et_phone_num.setText("");
    }

    // 密码是否明文展示
    @OnClick(R.id.tv_show_pwd)
    public void onShowPwdClicked() {
        mShowPwd = !mShowPwd;
        tv_show_pwd.setImageDrawable(getResources().getDrawable(mShowPwd ? R.mipmap.show_password : R.mipmap.close_password));
        // HideReturnsTransformationMethod shows plain text, while PasswordTransformationMethod
        // masks each character.
        et_password.setTransformationMethod(mShowPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        et_password.setSelection(et_password.getText().toString().length());
    }

    @OnClick(R.id.tv_verify_code)
    public void onVerifyClicked() {
        // Only the length is checked, not the characters. For example, a 10-character entry shows
        // the red toast and no captcha appears.
        if (et_phone_num.getText().toString().length() != 11) {
            mToastCommon.ToastShow(this, R.drawable.toast_style_red, -1, "请输入正确的手机号码");
            return;
        }
        // The SMS is requested only after the captcha dialog returns randstr and ticket.
        WebCaptchaDialogUtils.getInstance().showWebCaptchaDialog(this,
                new WebCaptchaDialogUtils.IAccessCaptchaDataListener() {
                    @Override
                    public void onAccessData(final String data) {
                        // The reply is handled on the UI thread because requestVerifySms changes
                        // views and starts a CountDownTimer.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty reply ends the flow silently. The code button was never
                                // disabled, so the user can tap again.
                                if (TextUtils.isEmpty(data)) {
                                    return;
                                }
                                VerifyDataBean dataBean = new Gson().fromJson(data, VerifyDataBean.class);
                                // Randstr and ticket are both sent with the SMS request. If either
                                // is missing, no request is made.
                                if (dataBean == null || TextUtils.isEmpty(dataBean.getRandstr())
                                        || TextUtils.isEmpty(dataBean.getTicket())) {
                                    return;
                                }
                                requestVerifySms(dataBean.getRandstr(), dataBean.getTicket());
                            }
                        });
                    }
                });
    }

    private void requestVerifySms(String randStr, String ticket) {
        // The button is disabled and the countdown started before the request is sent, so further
        // taps cannot ask for another SMS while one is pending.
        tv_verify_code.setEnabled(false);
        // 120000 ms counted in 1000 ms ticks. Integer division drops the fraction, so 119500 ms
        // left shows "119s".
        final CountDownTimer timer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_verify_code.setText(millisUntilFinished / 1000 + "s");
            }

            // When the countdown ends, the button is re-enabled with retry text. Any prefix from a
            // successful request is kept.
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

        GlobalParam.gHttpMethod.findPwd1(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // Only the returned prefix is stored. The countdown keeps running so the user
                // waits for the SMS before asking again.
                mSecretPrefix = (String) obj[0];
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Cancelling stops later onTick calls, which would otherwise overwrite the retry
                // text set next.
                timer.cancel();
                tv_verify_code.setText("没有收到？点击重试");
                tv_verify_code.setEnabled(true);
                DingUtils.showErrorAndWrongToastCommon(ForgetPwdActivity.this, errCode, errMsg);
            }

            @Override
            public void onWrong(int errCode, String wrongMsg) {
                // Handled the same way as onError: stop the countdown, re-enable the button and
                // show the server message.
                timer.cancel();
                tv_verify_code.setText("没有收到？点击重试");
                tv_verify_code.setEnabled(true);
                DingUtils.showErrorAndWrongToastCommon(ForgetPwdActivity.this, errCode, wrongMsg);
            }
        });
    }

    @OnClick(R.id.btn_reset_pwd)
    public void onResetClicked() {
        String code = et_verify_code.getText().toString();
        // The code must be 4 to 6 characters. For example, "12345" passes and "123" opens the
        // error dialog. This check runs before the prefix check.
        if (code.length() < 4 || code.length() > 6) {
            resetError("验证码长度是不正确，请输入正确的验证码");
            return;
        }
        // Catches a code typed without a successful findPwd1, since the encryption key needs the
        // prefix.
        if (TextUtils.isEmpty(mSecretPrefix)) {
            resetError("请先获取验证码");
            return;
        }
        // Encrypted as at sign-up: key = server prefix + code, plaintext = code + new password.
        String encryptPassword = "";
        try {
            // The cipher bytes are hex-encoded. Any exception leaves encryptPassword empty, which
            // the next check turns into the failure dialog.
            encryptPassword = DingUtils.bytesToHexString(AESUtil.encrypt(
                    "YOUR_AES_KEY_HERE",
                    mSecretPrefix + code,
                    (code + et_password.getText().toString()).getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encryptPassword)) {
            resetError("重置密码失败");
            return;
        }

        RequestParams params = new RequestParams();
        // The code is not sent as its own parameter; it travels only inside the encrypted
        // plaintext.
        params.put("UserName", et_phone_num.getText().toString());
        params.put("NewPassword", encryptPassword);
        GlobalParam.gHttpMethod.findPwd2(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                mToastCommon.ToastShow(ForgetPwdActivity.this, R.drawable.toast_style, -1, "密码重置成功，请重新登录");
                // Back to the login screen that opened this one.
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The server code is mapped to a message by DingError and shown in the same dialog
                // as local errors. The screen stays open for another try.
                resetError(DingError.getErrorMessage(errCode, errMsg));
            }

            @Override
            public void onWrong(int errCode, String wrongMsg) {
                resetError(DingError.getErrorMessage(errCode, wrongMsg));
            }
        });
    }

    /**
     * Same rule as sign-up: phone and code filled, password of 8 or more characters.
     */
    private void checkResetBtnClickable() {
        // For example, with phone and code filled, a 7-character password keeps the button grey
        // and the eighth character turns it on.
        if (TextUtils.isEmpty(et_phone_num.getText().toString())
                || TextUtils.isEmpty(et_verify_code.getText().toString())
                || et_password.getText().length() < 8) {
            // Clickability is toggled rather than enabled state, so taps are ignored while the
            // grey style shows.
            btn_reset_pwd.setClickable(false);
            btn_reset_pwd.setBackgroundResource(R.drawable.login_button_style_grey);
            btn_reset_pwd.setTextColor(Color.parseColor("#e8e8e8"));
        } else {
            btn_reset_pwd.setClickable(true);
            btn_reset_pwd.setBackgroundResource(R.drawable.login_button_style_color);
            btn_reset_pwd.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void resetError(String message) {
        // Each call builds a new dialog. The OK listener does nothing further, so the inputs stay
        // as typed.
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
}
