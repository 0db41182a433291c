/*
 * Changes the signed-in user's password in two server round trips. The save button stays grey and
 * unclickable until both the new and repeated password fields hold at least 8 characters. Tapping
 * it checks that the two match, then sends a "change_pw1" request whose VerifyCodeInfo reply
 * supplies a secret prefix, a verification code and a secret. The second step encrypts the code
 * plus the new password, hashes the secret plus the old password taken from the "oldpwd" intent
 * extra, signs the request, and closes the screen on success. Every failure is reported through
 * the same OK-only dialog.
 */
package com.norbetro.loock.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.constants.DingError;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.VerifyCodeInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.security.AESUtil;
import com.norbetro.ydbleapi.security.MD5Util;

import net.qiujuer.genius.ui.widget.Button;

/**
 * 修改密码界面
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by findViewById in initView rather than by ButterKnife annotations,
     * so initView must run before any of them is used.
     */
    private CustomTitlebar           mCt_modifypwdactivity_titilebar;
    private Button                   mBtMysettingResetPwd;
    private EditText                 tv_modifypwdactivity_password;
    private EditText                 mEtMysettingRepassword;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mCt_modifypwdactivity_titilebar = (CustomTitlebar) findViewById(R.id.ct_modifypwdactivity_titilebar);
        mBtMysettingResetPwd = (Button) findViewById(R.id.bt_mysetting_resetpwd);
        mEtMysettingRepassword = (EditText) findViewById(R.id.et_mysetting_repassword);
        tv_modifypwdactivity_password = (EditText) findViewById(R.id.tv_modifypwdactivity_password);

        // The title bar also reports clicks to onClick, but its switch handles only the reset
        // button. The back arrow is handled by the setAction listener in colseActivity.
        mCt_modifypwdactivity_titilebar.setOnClickListener(this);
        mBtMysettingResetPwd.setOnClickListener(this);

        //设置返回键监听
        colseActivity();
        //设置button灰色
        checkLoginBtnClickable();
        //设置确认密码可监听
        mEtMysettingRepassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluates the button on every edit, so shortening either field below 8
                // characters disables it again.
                checkLoginBtnClickable();
            }
        });
        //设置输入新密码可监听
        tv_modifypwdactivity_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkLoginBtnClickable();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_mysetting_resetpwd:
                setPwd();
                break;
        }
    }

    private void setPwd() {
        // Both values are read as typed, without trimming, so leading or trailing spaces count
        // toward equality.
        String newPwd = tv_modifypwdactivity_password.getText().toString();
        String repwd = mEtMysettingRepassword.getText().toString();
        if(!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(repwd)) {
            // Example: "abcdefgh" and "abcdefgi" are both non-empty but unequal, so the mismatch
            // dialog appears and nothing is sent.
            if(newPwd.equals(repwd)) {
                submitPwd(newPwd);
            } else {
                registerError("输入密码不一致,请重新输入");
            }
        } else {
            registerError("输入框内容不能为空");
        }
    }

    /**
     * 修改密码首次请求
     */
    private void submitPwd(final String newPwd) {
        RequestParams params = HttpManager.getGeneralParam(this,"change_pw1");
        final String username = GlobalParam.mUserInfo.getUsername();
        // The current password is not typed on this screen; the launching intent must supply it
        // under "oldpwd".
        final String oldPwd = getIntent().getStringExtra("oldpwd");
        HttpInterface.GeneralCallback callback = new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                String secretPrefix = "";
                String verifyCode = "";
                String secret = "";
                // The first result object is cast to VerifyCodeInfo. If it is null, all three
                // values stay empty and the failure dialog is shown.
                VerifyCodeInfo info = (VerifyCodeInfo) objects[0];
                if(info != null) {
                    secretPrefix = info.getSecretPrefix();
                    verifyCode = info.getVerifyCode();
                    secret = info.getSecret();
                }

                // The second step needs all three values, so a reply that is missing any one of
                // them ends the flow here.
                if(!TextUtils.isEmpty(secretPrefix) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(secret)) {
                    setNewPassword2(username, oldPwd, newPwd, secretPrefix, verifyCode, secret);
                } else {
                    registerError("密码设置失败");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                String displayError = DingError.getErrorMessage(errorCode, message);
                registerError(displayError);
            }

            @Override
            public void onWrong(int errorCode, String message) {
                String displayError = DingError.getErrorMessage(errorCode, message);
                registerError(displayError);
            }
        };
        GlobalParam.gHttpMethod.submitPwd1(params, callback);
    }

    /**
     * 设置新密码，第二步
     */
    private void setNewPassword2(String username, String oldPwd, String newPwd, String secretPrefix, String verifyCode, String secret) {
        String publicKey = "YOUR_AES_KEY";
        byte[] encryptByte = null;
        String encryptHexString = "";
        try {
            // The plaintext is the verification code followed by the new password. The second
            // argument to AESUtil.encrypt is secretPrefix joined to the same code, so both values
            // depend on this particular first-step reply.
            String strContent = verifyCode + newPwd;
            encryptByte = AESUtil.encrypt(publicKey, secretPrefix+verifyCode, strContent.getBytes());
            encryptHexString = DingUtils.bytesToHexString(encryptByte);
        } catch (Exception e) {
            // Any exception leaves encryptHexString empty, and the check below turns that into the
            // failure dialog instead of a request.
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(encryptHexString)) {
            registerError("密码设置失败");
            return;
        }

        String accessToken = GlobalParam.mUserInfo.getAccessToken();
        // Example: user "u1" with token "t9" is signed as the MD5 of "u1:t9:/change_pw1". The path
        // names the first step even in this second request.
        String originSign = username + ":" + accessToken + ":" + "/change_pw1";
        String sign = DingUtils.toMd5(originSign);
        // A fresh RequestParams is built here instead of calling getGeneralParam, so only these
        // four fields are sent.
        RequestParams params = new RequestParams();
        params.put("AccessToken", accessToken);
        params.put("Sign", sign);
        // The old password is hashed with the first-step secret placed in front of it rather than
        // being sent directly.
        byte[] orignPw = (secret + oldPwd).getBytes();
        params.put("Password", MD5Util.toMd5(orignPw, false));
        params.put("NewPassword", encryptHexString);
        HttpInterface.GeneralCallback callback = new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                mToastCommon.ToastShow(ModifyPwdActivity.this, R.drawable.toast_style, -1, "恭喜你，密码设置成功");
                // Finishing after the toast returns the user to the previous screen; no result is
                // set.
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                String displayError = DingError.getErrorMessage(errorCode, message);
                registerError(displayError);
            }

            @Override
            public void onWrong(int errorCode, String message) {
                String displayError = DingError.getErrorMessage(errorCode, message);
                registerError(displayError);
            }
        };
        GlobalParam.gHttpMethod.submitPwd2(params, callback);
    }

    /**
     * 监听标题按钮
     */
    private void colseActivity() {
        mCt_modifypwdactivity_titilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon is handled; other title bar taps are ignored.
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });
    }

    /**
     * 判断提交按钮是否可点击及颜色
     */
    public void checkLoginBtnClickable() {
        // Both fields need at least 8 characters. For example, 8 and 7 characters keep the button
        // grey and unclickable, which also stops onClick from reaching setPwd.
        if (!TextUtils.isEmpty(mEtMysettingRepassword.getText().toString()) && mEtMysettingRepassword.getText().length()>=8
                && !TextUtils.isEmpty(tv_modifypwdactivity_password.getText().toString()) && tv_modifypwdactivity_password.getText().length()>=8) {
            mBtMysettingResetPwd.setClickable(true);
            mBtMysettingResetPwd.setBackgroundResource(R.drawable.login_button_style_color);
            mBtMysettingResetPwd.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtMysettingResetPwd.setClickable(false);
            mBtMysettingResetPwd.setBackgroundResource(R.drawable.login_button_style_grey);
            mBtMysettingResetPwd.setTextColor(Color.parseColor("#e8e8e8"));
        }
    }

    /**
     * Shows a hint dialog with the given text and a single OK button whose listener does nothing
     * more, so the user stays on this screen.
     */
    private void registerError(String errorInfo) {
        DialogUtils util = new DialogUtils(this);
        util.setTitle(getString(R.string.title_hint));
        util.setContent(errorInfo);
        util.setOkBtnText(getString(R.string.ok));
        util.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        util.show();
    }
}
