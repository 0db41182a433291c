/*
 * Checks the user's current password with the server before allowing a change. The title's right
 * action stays disabled until at least six characters are typed. When triggered, getOriPwd asks
 * vertifyPwd1 for a value, and vertifyPwd hashes that value joined with the typed text and submits
 * the hash to vertifyPwd2. Only on success is ModifyPwdActivity opened with the typed password.
 * Every failure along the chain ends in loginError's dialog, leaving the user here to retry.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.security.MD5Util;

/**
 * 重设密码的验证原密码界面
 *
 */

public class ReSetPwdActivity extends BaseActivity {
    @BindView(R.id.ct_resetactivity_titilebar)
    CustomTitlebar mCtResetactivityTitilebar;
    @BindView(R.id.et_mysetting_password)
    EditText mEtMysettingPassword;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;
    /**
     * Created in onCreate before initView; used for the empty-input warning.
     */
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this,getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_re_set_pwd);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end, plus the session calls, are paired across onResume and onPause so
        // analytics can time this page.
        MobclickAgent.onPageStart("ReSetPwdActivity"); //统计页面
        MobclickAgent.onResume(this);    //友盟统计
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReSetPwdActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        colseActivity();
        // Starts disabled because the field is empty at launch.
        tv_right.setClickable(false);
        tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
        mEtMysettingPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (TextUtils.isEmpty(text)){
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
                    iv_del_pwd.setVisibility(View.INVISIBLE);
                }
                else{
                    // Six characters is the threshold: "12345" keeps the action disabled and
                    // "123456" enables it, while the delete icon shows for any non-empty text.
                    if (text.length() >= 6){
                        tv_right.setClickable(true);
                        tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_press_color));
                    }else{
                        tv_right.setClickable(false);
                        tv_right.setTextColor(getResources().getColor(R.color.loock_title_right_tv_default_color));
                    }
                    iv_del_pwd.setVisibility(View.VISIBLE);
                }
            }
        });
        //设置软态键盘模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Routes title bar clicks: the left icon closes the screen, and the right text starts
     * verification through getOriPwd.
     */
    private void colseActivity() {
        mCtResetactivityTitilebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        getOriPwd();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void getOriPwd(){
        // Only emptiness is rechecked here, not the six-character minimum.
        if(TextUtils.isEmpty(mEtMysettingPassword.getText())){
            mToastCommon.ToastShow(ReSetPwdActivity.this,R.drawable.toast_style_red,-1,"输入框内容不能为空");
            return;
        }
        //获取Pwd1
        RequestParams params = new RequestParams();
        params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());
        // First step: the server's string arrives in args[0], and an empty one is treated as a
        // verification failure rather than passed on.
        GlobalParam.gHttpMethod.vertifyPwd1(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                String pwd1 = (String) args[0];
                if (!TextUtils.isEmpty(pwd1)){
                    vertifyPwd(pwd1);
                }else{
                    loginError("密码验证失败");
                }
            }
            @Override
            public void onError(int statusCode, String error_msg) {
                loginError(error_msg);
            }
            @Override
            public void onWrong(int error_code, String error_msg) {
                loginError(error_msg);
            }
        });
    }

    /**
     * Second step: the typed password is appended to pwd1 before hashing, so pwd1 "x" and input
     * "123456" hash the string "x123456". The hash, not the plain text, is sent with the access
     * token.
     */
    private void vertifyPwd(String pwd1) {
        String originalpwd = mEtMysettingPassword.getText().toString();
        //密码验证
        RequestParams params = new RequestParams();
        params.put("AccessToken", GlobalParam.mUserInfo.getAccessToken());
        params.put("Password",MD5Util.toMd5((pwd1+originalpwd).getBytes(),false));
        GlobalParam.gHttpMethod.vertifyPwd2(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // On success the plain typed password travels to ModifyPwdActivity as oldpwd, and
                // this screen closes so back navigation skips it.
                Intent intent = new Intent(ReSetPwdActivity.this, ModifyPwdActivity.class);
                intent.putExtra("oldpwd",mEtMysettingPassword.getText().toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(int statusCode, String error_msg) {
                loginError(error_msg);
            }

            @Override
            public void onWrong(int error_code, String error_msg) {
                // A rejection shows a fixed wrong-password message instead of the server's text,
                // while errors show the server's message.
                loginError("密码输入错误");
            }
        });
    }

    @OnClick(R.id.iv_del_pwd)
    public void onDelPwdClicked(){
        mEtMysettingPassword.setText("");
    }
    // 错误弹框信息
    private void loginError(String msg) {
        // Builds a new dialog for each error, with an OK listener that does nothing, so the user
        // stays on this screen to retry.
        DialogUtils errorDialog = new DialogUtils(ReSetPwdActivity.this);
        errorDialog.setTitle(getString(R.string.title_hint));
        errorDialog.setContent(msg);
        errorDialog.setOkBtnText(getString(R.string.ok));
        errorDialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        errorDialog.show();

    }
}
