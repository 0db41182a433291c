/*
 * Collects a phone number for a new family member, asks the server whether that number already has
 * an account, and returns the number to the calling activity through setResult. The title bar's
 * right action is enabled only once the input has at least 11 characters. Tapping it sends a
 * lookup with the number and a fixed +86 country code. A server code of 0 returns at once with
 * isRegister true, 4021 first shows a confirmation dialog and then returns isRegister false, and
 * other codes only show a toast. Both result paths put the number under the phonenum extra and
 * finish the activity.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import net.qiujuer.genius.ui.widget.EditText;

public class AddMemberPhoneActivity extends BaseActivity {

    public static final int REQUESTCODE = 8;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.tv_right)
    TextView tv_right;
    /**
     * Toast helper created in onCreate and used only for the generic network-error message.
     */
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_phone);
        // Binding must follow setContentView so the annotated views exist in the window; it fills
        // titlebar, et_phone_num and tv_right.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        initView();
    }

    private void initView() {
        // The left icon finishes without calling setResult, so the caller gets the activity's
        // default canceled result; the right text starts the registration check.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        AddMemberPhoneActivity.this.finish();
                        break;
                    case R.id.tv_right:
                        savePhoneNum();
                        break;
                }
            }
        });
        et_phone_num.setHintTextColor(Color.parseColor("#cccccc"));

        et_phone_num.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editString = editable.toString();
                // Enables the right action from 11 characters up. For example, 10 digits leave it
                // gray and unclickable, while 11 or more make it yellow and clickable. No digit
                // check is made, and until the first edit its state comes from the layout.
                if (editString.length() < 11) {
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.text_gray));
                } else {
                    tv_right.setClickable(true);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_yellow));

                }
            }
        });

        // Keeps the soft keyboard shown whenever the window has focus so the number can be typed
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void savePhoneNum() {
        //判断该手机号是否注册如果没有注册需要弹出对话框
        judgeIsRegister();

    }

    public void judgeIsRegister() {
        // The phone is read from the field at send time, so a later edit before the reply does not
        // change what was sent.
        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/v1/user");
        requestParams.put("phone", et_phone_num.getText().toString());
        requestParams.put("country_code", "+86");

        GlobalParam.gHttpMethod.judgeIsRegister(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // obj[0] is taken as the server return code; 0 means the number is already
                // registered, so the result is returned without asking.
                int retCode = (int) obj[0];
                if (retCode == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("phonenum", et_phone_num.getText().toString());
                    intent.putExtra("isRegister", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else if (retCode == 4021) {
                    //进行弹出对话框，然后将手机号返回给家庭成员管理列表
                    showDialog();
                } else if (retCode == 3028) {
                    // Code 3028 is a rate-limit reply; the activity stays open.
                    mToast.showText("您24小时内已经授权100次，请24小时之后再授权");
                } else {
                    // Any other code shows a generic network-error toast and keeps the activity
                    // open so the user can tap again.
                    mToastCommon.ToastShow(AddMemberPhoneActivity.this, R.drawable.toast_style, -1, "网络错误，请重新请求");

                }
            }

            // Transport errors and wrong replies are ignored, so nothing changes on screen.
            @Override
            public void onError(int retCode, String retMsg) {

            }

            @Override
            public void onWrong(int ret, String msg) {

            }
        });


    }

    public void showDialog() {
        if (isFinishing()) {
            // 若当前Activity已经结束，则不弹出对话框
            return;
        }
        final DialogUtils dialogUtils = new DialogUtils(this);
        // The dialog title shows the entered number so the user confirms exactly which number will
        // be added.
        dialogUtils.setTitle(et_phone_num.getText().toString());
        dialogUtils.setContent("该手机号尚未注册,确定要将其添加为家庭成员吗?\n确定并添加成功，系统将自动把此号码注册为鹿客账号，并将登录密码通过手机短信发送至此手机号。");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // Confirming returns the number with isRegister false so the caller can treat it
                // as a new account; cancelling leaves this screen open.
                Intent intent = new Intent();
                intent.putExtra("phonenum", et_phone_num.getText().toString());
                intent.putExtra("isRegister", false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        dialogUtils.show();
    }
}
