/*
 * Edits one of two alarm phone numbers and saves it to the server or hands it back to the caller.
 * onCreate reads the save mode, the slot being edited and both current numbers from the launching
 * Intent. initView then fills the input from that slot and enables the title bar's save text only
 * while the input has at least 11 characters and the checkbox is ticked. Saving branches on the
 * mode: a JSON list of numbers is posted, a comma-joined string is posted with fingerprint data,
 * or the number is returned as the activity result. Each path first refuses a number equal to the
 * other slot's number and shows a dialog instead.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;
import java.util.List;

public class AlarmPhoneSettingActivity extends BaseActivity {

    @BindView(R.id.alarm_phone_setting_titlebar)
    CustomTitlebar alarm_phone_setting_titlebar;

    @BindView(R.id.et_phone_num_alarm_phone_setting)
    EditText et_phone_num_alarm_phone_setting;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.checkbox_alarm_phone_setting)
    CheckBox checkbox_alarm_phone_setting;

    @BindView(R.id.iv_alarm_phone_delete_phone)
    ImageButton iv_alarm_phone_delete_phone;

    /**
     * Slot being edited, 1 or 2; it is -1 when the extra is absent, and then no existing number is
     * loaded.
     */
    private int mAlarmPhoneType;
    /**
     * Save mode that picks the path in savePhoneNum; -1 or any value other than 0, 1 or 2 makes
     * saving do nothing.
     */
    private int mAddAlarmPhoneType;
    /**
     * Current numbers for slots 1 and 2; the slot not being edited is used for the duplicate check
     * and is kept alongside the new number when saving.
     */
    private String mAlarmPhoneFirst;
    private String mAlarmPhoneSecond;
    private String mUuid;
    /**
     * A private toast helper that hides BaseActivity's public field of the same name; ydShowToast
     * still uses the base one.
     */
    private ToastCommon mToastCommon;

    /**
     * Permission request code that onRequestPermissionsResult matches before opening the contacts
     * picker.
     */
    public static final int REQUESTCODE = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_alarm_phone_setting);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        // These extras must be read before initView, which uses the slot and the numbers to
        // prefill the input.
        mAddAlarmPhoneType = getIntent().getIntExtra("lock_add_alarm_phone_type", -1);
        mUuid = getIntent().getStringExtra("uuid");
        mAlarmPhoneType = getIntent().getIntExtra("lock_alarm_phone_order", -1);
        mAlarmPhoneFirst = getIntent().getStringExtra("lock_alarm_phone_first");
        mAlarmPhoneSecond = getIntent().getStringExtra("lock_alarm_phone_second");

        initView();

    }

    private void initView()
    {
        // In the title bar, the left icon closes the screen without saving and the right text
        // saves.
        alarm_phone_setting_titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        savePhoneNum();
                        break;
                }
            }
        });


        // 对文本输入框设置监听输入框字符变化
        et_phone_num_alarm_phone_setting.setCursorVisible(true);
        et_phone_num_alarm_phone_setting.setHintTextColor(Color.parseColor("#cccccc"));
        et_phone_num_alarm_phone_setting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Save is enabled only from 11 characters with the box ticked. For example, a
                // 10-digit entry leaves it gray and unclickable, and typing the 11th digit enables
                // it if the box is checked.
                if (s.toString().length() >= 11 && checkbox_alarm_phone_setting.isChecked()) {
                    tv_right.setClickable(true);
                    tv_right.setTextColor(getResources().getColor(R.color.loock_yellow));
                } else {
                    tv_right.setClickable(false);
                    tv_right.setTextColor(getResources().getColor(R.color.text_gray));
                }

                if (s.toString().length() > 0) {
                    iv_alarm_phone_delete_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_alarm_phone_delete_phone.setVisibility(View.GONE);
                }
            }
        });

        // The watcher is attached before this setText, so prefilling also sets the save text and
        // delete icon to match the loaded number.
        if (mAlarmPhoneType == 1) {
            // 点击的是第一个报警电话
            et_phone_num_alarm_phone_setting.setText(mAlarmPhoneFirst);
        } else if (mAlarmPhoneType == 2) {
            // 点击的是第二个报警电话
            et_phone_num_alarm_phone_setting.setText(mAlarmPhoneSecond);
        }

        // 光标移动到最后
        et_phone_num_alarm_phone_setting.setSelection(et_phone_num_alarm_phone_setting.getText().toString().length());

        // Keeps the soft keyboard shown whenever this window takes focus, so the number can be
        // typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Any mode value outside 0 to 2 falls through all branches, so tapping save leaves the screen
     * open and sends nothing.
     */
    private void savePhoneNum() {
        // 0:机械钥匙报警设置 1:胁迫指纹报警设置 2:把报警电话返回给上一页面
        if (mAddAlarmPhoneType == 0) {
            setMechanicalKeyAlarm();
        } else if (mAddAlarmPhoneType == 1) {
            updateStressFp();
        } else if (mAddAlarmPhoneType == 2) {
            sendAlarmPhoneBackNameFp();
        }
    }

    @OnClick(R.id.iv_alarm_phone_delete_phone)
    public void onDeletePhoneClicked() {
        // 删除输入框中的电话
        et_phone_num_alarm_phone_setting.setText("");
    }

    /**
     * The rule is repeated here because ticking the checkbox does not change the text, so the
     * watcher above would not run.
     */
    @OnClick(R.id.checkbox_alarm_phone_setting)
    public void onCheckboxClicked() {
        if (et_phone_num_alarm_phone_setting.getText().toString().length() < 11 ||
                !checkbox_alarm_phone_setting.isChecked()) {
            tv_right.setClickable(false);
            tv_right.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            tv_right.setClickable(true);
            tv_right.setTextColor(getResources().getColor(R.color.loock_yellow));
        }
    }

    /**
     * Only REQUESTCODE is handled. A grant opens the system contacts picker with request code 0,
     * while a denial or an empty result array shows a yellow toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                } else {
                    ydShowToast(2,"未授权，无法正常使用，请到设置-示例应用-权限中设置");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Orders the numbers by slot: editing slot 1 gives [new, second], and editing slot 2 gives
     * [first, new]. An empty other slot is left out, so editing slot 2 with no first number gives
     * [new]. If the slot is neither 1 nor 2, the list stays empty.
     */
    private void setMechanicalKeyAlarm() {
        List<String> listPhone = new ArrayList<>();
        if (mAlarmPhoneType == 1) {
            String newPhone = et_phone_num_alarm_phone_setting.getText().toString();
            // 点击的是第一个报警电话
            listPhone.add(newPhone);
            if (!TextUtils.isEmpty(mAlarmPhoneSecond)) {
                // 比较第二个电话与新电话是否相同
                if (TextUtils.equals(newPhone, mAlarmPhoneSecond)) {
                    showeSamePhoneDialog();
                    return;
                } else {
                    listPhone.add(mAlarmPhoneSecond);
                }
            }
        } else if (mAlarmPhoneType == 2) {
            // 点击的是第二个报警电话
            String newPhone = et_phone_num_alarm_phone_setting.getText().toString();
            if (!TextUtils.isEmpty(mAlarmPhoneFirst)) {
                // 比较第一个电话是否与新电话相同
                if (TextUtils.equals(mAlarmPhoneFirst,newPhone)) {
                    showeSamePhoneDialog();
                    return;
                } else {
                    listPhone.add(mAlarmPhoneFirst);
                }
            }
            listPhone.add(newPhone);
        }

        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/notify");
        params.put("uuid", mUuid);
        params.put("is_on", 1);
        // The list is sent as a JSON array string, for example ["A","B"], or "[]" when it is
        // empty.
        params.put("phones",new Gson().toJson(listPhone));
        // On success the activity shows a toast and closes; on failure DingUtils shows a toast
        // built from the status or error number, and the screen stays open for a retry.
        GlobalParam.gHttpMethod.setMachanicalKeyAlarm(this, params, new HttpInterface.GeneralCallback(){

            @Override
            public void onSuccess(Object... result) {
                mToastCommon.ToastShow(AlarmPhoneSettingActivity.this, R.drawable.toast_style, -1, "报警电话设置成功");
                finish();
            }

            @Override
            public void onError(int statusCode, String responseString) {
                DingUtils.showErrorAndWrongToastCommon(AlarmPhoneSettingActivity.this, statusCode, "设置失败，请重试");
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                DingUtils.showErrorAndWrongToastCommon(AlarmPhoneSettingActivity.this, errorNo, "设置失败，请重试");
            }
        });
    }

    /**
     * Builds the same slot order as a comma-joined string: slot 1 gives "new,second" and slot 2
     * gives "first,new". When the other slot is empty, only the new number is sent. If the slot is
     * neither 1 nor 2, an empty string is sent.
     */
    public void updateStressFp() {
        String alarmPhones = "";
        if (mAlarmPhoneType == 1) {
            // 点击的是第一个报警电话
            alarmPhones = et_phone_num_alarm_phone_setting.getText().toString();
            if (!TextUtils.isEmpty(mAlarmPhoneSecond)) {
                // 比较第二个电话与新电话是否相同
                if (TextUtils.equals(alarmPhones, mAlarmPhoneSecond)) {
                    showeSamePhoneDialog();
                    return;
                } else {
                    alarmPhones += ",";
                    alarmPhones += mAlarmPhoneSecond;
                }
            }
        } else if (mAlarmPhoneType == 2) {
            // 点击的是第二个报警电话
            String newPhone = et_phone_num_alarm_phone_setting.getText().toString();
            if (!TextUtils.isEmpty(mAlarmPhoneFirst)) {
                // 比较第一个电话是否与新电话相同
                if (TextUtils.equals(mAlarmPhoneFirst,newPhone)) {
                    showeSamePhoneDialog();
                    return;
                } else {
                    alarmPhones += mAlarmPhoneFirst;
                    alarmPhones += ",";
                }
            }
            alarmPhones += newPhone;
        }

        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/in_danger");
        // fp_id, userid and nickname are taken straight from the launching Intent, and fp_id falls
        // back to -1 when absent; is_danger is always sent as 1.
        params.put("fp_id", getIntent().getIntExtra("fp_id", -1));
        params.put("is_danger", 1);
        params.put("alarm_call", alarmPhones);
        params.put("userid", getIntent().getStringExtra("userid"));
        params.put("uuid", mUuid);
        params.put("nickname",getIntent().getStringExtra("nickname"));
        GlobalParam.gHttpMethod.updateStressFp(this, params, new HttpInterface.GeneralCallback(){

            @Override
            public void onSuccess(Object... result) {
                mToastCommon.ToastShow(AlarmPhoneSettingActivity.this, R.drawable.toast_style, -1, "报警电话设置成功");
                finish();
            }

            @Override
            public void onError(int statusCode, String responseString) {
                // Unlike the mode 0 path, both failure callbacks here show a fixed red toast and
                // ignore the status code.
                mToastCommon.ToastShow(AlarmPhoneSettingActivity.this, R.drawable.toast_style_red, -1, "设置失败，请重试");
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                mToastCommon.ToastShow(AlarmPhoneSettingActivity.this, R.drawable.toast_style_red, -1, "设置失败，请重试");
            }
        });

    }

    /**
     * After the duplicate check, only the entered number is returned as the result under
     * "lock_name_fp_alarm_phone", not the pair of numbers; nothing is sent to the server.
     */
    private void sendAlarmPhoneBackNameFp() {
        if (mAlarmPhoneType == 1) {
            // 点击的是第一个报警电话
            if (!TextUtils.isEmpty(mAlarmPhoneSecond)) {
                // 比较第二个电话与新电话是否相同
                if (TextUtils.equals(et_phone_num_alarm_phone_setting.getText().toString(), mAlarmPhoneSecond)) {
                    showeSamePhoneDialog();
                    return;
                }
            }
        } else if (mAlarmPhoneType == 2) {
            // 点击的是第二个报警电话
            if (!TextUtils.isEmpty(mAlarmPhoneFirst)) {
                // 比较第一个电话是否与新电话相同
                if (TextUtils.equals(mAlarmPhoneFirst,et_phone_num_alarm_phone_setting.getText().toString())) {
                    showeSamePhoneDialog();
                    return;
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("lock_name_fp_alarm_phone", et_phone_num_alarm_phone_setting.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * The OK listener is empty, so the dialog only informs the user; the activity stays open with
     * the input unchanged so the number can be edited.
     */
    private void showeSamePhoneDialog() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("此手机号已设置为报警电话，请不要重复设置");
        dialogUtils.setOkBtnText(getString(R.string.ok));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialogUtils.show();
    }
}
