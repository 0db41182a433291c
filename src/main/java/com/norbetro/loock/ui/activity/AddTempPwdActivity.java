/*
 * Creates a six-digit temporary password for the lock named by the "device_id" extra and sends it
 * with a validity window and a notify flag. The user types the digits or generates random ones,
 * then picks the validity in a popup that writes its choice into tv_validity_time. onSendPwd reads
 * that label back to compute the window. In no-center mode the password is written to the lock
 * over BLE and progress opens the success screen. Otherwise it goes through addTempPwd along with
 * the phone number. The pwd field is built in onSendPwd and read again inside the BLE callback.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.security.SecureRandom;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class AddTempPwdActivity extends BaseActivity {

    @BindView(R.id.edit_phone_num)
    EditText       edit_phone_num;
    @BindView(R.id.edit_pwd)
    EditText       edit_pwd;
    @BindView(R.id.tv_change)
    TextView       tv_change;
    @BindView(R.id.rl_period_of_validity)
    RelativeLayout rl_period_of_validity;
    @BindView(R.id.tv_validity_time)
    TextView       tv_validity_time;
    @BindView(R.id.toggle_notify)
    ToggleButton   toggle_notify;
    @BindView(R.id.btn_send)
    Button         btn_send;
    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    private CustomTitlebar         titlebar;
    private LockInfo               mLockInfo;
    private DeviceInfoManager      mLocalDeviceInfoManager;
    private LockPasswordInfo       pwd;
    private String                 uuid;
    /**
     * From the "is_nocenter" extra, defaulting to false; it selects the direct BLE write over the
     * addTempPwd call.
     */
    private boolean                mIsNoCenter;
    /**
     * Created once in onCreate and reused each time the validity popup opens; only its content
     * view is replaced.
     */
    private PopupWindow            mPopupWindow		= null;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_temp_pwd);

        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        uuid = getIntent().getStringExtra("device_id");
        mIsNoCenter = getIntent().getBooleanExtra("is_nocenter", false);
        mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(uuid);
        mPopupWindow = new PopupWindow(this);
        initUI();
    }

    void initUI() {

        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // The hint is given an absolute size of 12 dp (true means dip units) across its whole
        // length, so it renders smaller than typed text; the text colour is set separately.
        SpannableString ss = new SpannableString("请输入六位开锁密码");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        edit_pwd.setHint(new SpannedString(ss));
        edit_pwd.setHintTextColor(Color.parseColor("#cccccc"));

    }

    @OnClick(R.id.btn_send)
    public void onSendPwd() {

        // Validation also hides the keyboard, because checkPwdIsAvailable does that before it
        // checks the length.
        if (!checkPwdIsAvailable()) {
            Toast.makeText(AddTempPwdActivity.this, "请输入6位密码!", Toast.LENGTH_SHORT).show();
            return;
        }
        YDPermission permission = new YDPermission();
        // The permission status and the password's is_default and status values are fixed
        // constants that the lock library receives unchanged.
        permission.setStatus(2);
        long currentTime = System.currentTimeMillis();

        // The validity comes from the label text: one-time stops with a toast; 24 hours gives
        // 24*60*60*1000 = 86,400,000 ms; 7 days gives 604,800,000 ms, which still fits in an int.
        // Any other label leaves begin and end unset.
        if(tv_validity_time.getText().toString().equals("一次性")){
            Toast.makeText(AddTempPwdActivity.this, "暂不支持一次性密码", Toast.LENGTH_SHORT).show();
            return;
        } else if(tv_validity_time.getText().toString().equals("24小时")){
            permission.setBegin(currentTime);
            permission.setEnd(currentTime + (24*60*60*1000));
        } else if (tv_validity_time.getText().toString().equals("7天")){
            permission.setBegin(currentTime);
            permission.setEnd(currentTime + (7*24*60*60*1000));
        }

        pwd = new LockPasswordInfo();
        // The password digits serve as both its name and its value.
        pwd.setName(edit_pwd.getText().toString());
        pwd.setIs_default(1);
        pwd.setStatus(1);
        pwd.setPwdValue(edit_pwd.getText().toString());
        // Notify is 1 when the toggle is on and 2 when it is off.
        pwd.setNotify(toggle_notify.isToggleOn()? 1 : 2);
        pwd.setPermission(permission);

        if (mIsNoCenter) {
            // The BLE link is initialised for this uuid before the write is issued.
            YDBleManager.getInstance().initialize4C(AddTempPwdActivity.this, uuid);
            YDBleManager.getInstance().writePassword2Lock4C(AddTempPwdActivity.this, uuid, pwd, new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onError(int error, String errString) {
                    mToastCommon.ToastShow(AddTempPwdActivity.this, R.drawable.toast_style_red, -1, "添加密码失败");
                }

                // Reaching the progress callback opens the success screen with the password and
                // closes this one; onSuccess and onStage do nothing.
                @Override
                public void onProgress(int progress, String info) {
                    Intent intent = new Intent(mContext, SendTempPwdSuccessActivity.class);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("pwd", pwd.getPwdValue() + "");
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onSuccess(Object... response) {

                }

                @Override
                public void onStage(int stage, Object... response) {

                }
            });
        } else {
            // The server route also takes the entered phone number, with the country code fixed to
            // +86; a successful reply does nothing on this screen.
            YDBleManager.getInstance().addTempPwd(uuid,
                    pwd,
                    edit_phone_num.getText().toString(),
                    "+86",
                    new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... response) {
                        }

                        @Override
                        public void onError(int errorCode, String errMsg) {
                            mToastCommon.ToastShow(AddTempPwdActivity.this, R.drawable.toast_style_red, -1, "添加密码失败");
                        }

                        @Override
                        public void onWrong(String errMsg) {
                            // onWrong shows the message it receives, while onError shows a fixed
                            // failure text.
                            mToastCommon.ToastShow(AddTempPwdActivity.this, R.drawable.toast_style_red, -1, errMsg);
                        }
                    });
        }
    }

    public Boolean checkPwdIsAvailable() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is dismissed as a side effect each time the password is checked.
        imm.hideSoftInputFromWindow(edit_pwd.getWindowToken(), 0);

        // Only the length is checked, so the result is true for exactly six characters.
        if (edit_pwd.getText().toString().length() == 6) {
            return true;
        }
        return false;
    }

    @OnClick(R.id.tv_change)
    public void generateRandomPwd(){
        // Replaces whatever is in the field with six freshly generated digits.
        edit_pwd.setText(genRandomNum(6));
    }

    /**
     * 根据指定长度生成数字密码
     *
     * @param pwd_len 生成的密码的总长度
     * @return 密码的字符串
     */
    private static String genRandomNum(int pwd_len) {
        // 10个数字
        final int maxNum = 10;
        int i; // 生成的随机数
        int count = 0; // 生成的密码的长度
        char[] str = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

        StringBuffer pwd = new StringBuffer("");
        // nextInt(10) returns a value from 0 to 9, so every pass appends one digit from str and
        // raises count; for pwd_len 6 the loop runs six times and returns a string such as one
        // built from draws 3,0,7,7,1,9.
        SecureRandom r = new SecureRandom();
        while (count < pwd_len) {
            // 生成随机数，取绝对值，防止生成负数，

            i = Math.abs(r.nextInt(maxNum)); // 生成的数最大为10-1

            if (i >= 0 && i < str.length) {
                pwd.append(str[i]);
                count++;
            }
        }

        return pwd.toString();
    }

    @OnClick(R.id.rl_period_of_validity)
    public void onSelValidPeroidClicked() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // A new view is inflated on each open, so its listeners always write to the current label.
        View popupView =
                mLayoutInflater.inflate(R.layout.public_select_popupwnd,
                        null);

        TextView tv_only_once  = (TextView) popupView.findViewById(R.id.tv_only_once);
        TextView tv_24_hour    = (TextView) popupView.findViewById(R.id.tv_24_hour);
        TextView tv_seven_days = (TextView) popupView.findViewById(R.id.tv_seven_days);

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

        // Both dimensions fill the parent, so the popup covers the whole screen, with its layout
        // centred on rl_container.
        int popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int popupHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        mPopupWindow.setWidth(popupWidth);
        mPopupWindow.setHeight(popupHeight);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Focusable together with outside-touchable lets a tap outside the content dismiss the
        // popup; the background drawable is set alongside these flags.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(popupView);
        mPopupWindow.showAtLocation(rl_container, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
        // Any dismissal, by a choice or by an outside tap, restores full opacity through this
        // listener.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        // The window is dimmed to 60% opacity only after the popup is shown.
        setBackgroundAlpha(0.6f);
    }

    public void closeWnd() {
        mPopupWindow.dismiss();
        // Opacity is also restored here, which repeats what the dismiss listener does for the same
        // dismissal.
        setBackgroundAlpha(1);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The alpha in the window attributes applies to the whole activity window; 1 is fully
        // opaque and 0.6 dims it.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
