/*
 * Creates a recurring (periodic) lock password from a name, an optional phone number, a six-digit
 * code, a daily start and end time, and a repeat rule: every N days, every N weeks on chosen
 * weekdays, or every N months on chosen dates. Picker callbacks and the two detail screens fill
 * the time, period and day fields, and sandPwd checks the matching text views before building a
 * PeriodicityInfo and a LockPasswordInfo. When the "parent" extra equals "GOD", ignoring case, the
 * password goes to the lock over Bluetooth through YDBleManager, and results come back through
 * mUIHandler. Otherwise getSecret fetches a crypt secret and sandPeriodPwdGateway posts the
 * password to the server. After a Bluetooth add with a phone number, getSecretForSms and sendSms
 * ask the server to text the password, and the activity finishes when that request answers.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.liangmutian.mypicker.DoubleSelDialog;
import com.example.liangmutian.mypicker.TimePickerDialog;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.PeriodicityInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 添加周期密码
 */
public class PeriodicityPwdActivity extends BaseActivity {

    /**
     * ButterKnife fills these view fields in onCreate, so they are null until ButterKnife.bind has
     * run.
     */
    @BindView(R.id.et_pwd_name)
    EditText et_pwd_name;
    @BindView(R.id.et_phone_num)
    EditText et_phone_num;
    @BindView(R.id.et_pwd_text)
    EditText et_pwd_text;
    @BindView(R.id.iv_del_name)
    ImageView iv_del_name;
    @BindView(R.id.iv_del_phone)
    ImageView iv_del_phone;
    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;
    @BindView(R.id.tv_pwd_valid_start)
    TextView tv_pwd_valid_start;
    @BindView(R.id.tv_pwd_valid_end)
    TextView tv_pwd_valid_end;
    @BindView(R.id.tv_period)
    TextView tv_period;
    @BindView(R.id.tv_period_detail)
    TextView tv_period_detail;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_repeat_type)
    TextView tv_repeat_type;
    @BindView(R.id.rl_repeat_detail)
    RelativeLayout rl_repeat_detail;


    /**
     * Codes that the Bluetooth callbacks post to mUIHandler, so that toasts, dialogs and
     * navigation run in handleMessage.
     */
    private static final int UI_ADD_SUCCESS = 1;
    private static final int UI_MSG_DISCONNECT = 2;
    private static final int UI_MSG_ADD_GATEWAYLESS_PWD_FAIL = 3;

    /**
     * Chooses which detail screen the repeat-detail row opens: 1 opens the weekday picker (request
     * 101), 2 opens the calendar (request 102), and 0 opens nothing. Choosing a daily period hides
     * the row but leaves this value unchanged.
     */
    private int mSelType = 0; // 0--无，1--周几，2--几号
    /**
     * The intent's "parent" extra. sandPwd calls equalsIgnoreCase on it, so it must be non-null by
     * then. The value "GOD" selects the Bluetooth path, and the value is also passed on to
     * TempPwdListActivity.
     */
    private String mParent;
    /**
     * Device id from the intent. It identifies the lock for YDBleManager and is sent as the "uuid"
     * request parameter.
     */
    private String mUuid;
    /**
     * Built in sandPwd with status 4. sendSms later adds the begin and end times to it, in epoch
     * seconds, before sending it as JSON.
     */
    private YDPermission mPermission;
    /**
     * Built in sandPwd. The gateway success path uses its name as a suffix of a preference key.
     */
    private LockPasswordInfo mAddLockPassword;

    // 起止时间
    private int mStartHour;
    /**
     * 24-hour values from the pickers. They stay 0 until chosen, which is why onEndClicked
     * requires a start time before it compares against mStartHour and mStartMinute.
     */
    private int mStartMinute;
    private int mEndHour;
    private int mEndMinute;

    /**
     * Copy of the shared YDBleManager.PWD_ID counter after sandPwd increments it. It becomes the
     * id of the Bluetooth password.
     */
    private int mPwdId;

    /**
     * One instance reused across saves. Each sandPwd call overwrites begin, end, type and
     * interval, but valid_days is set only for week and month types.
     */
    private PeriodicityInfo mPeriondicityInfo = new PeriodicityInfo();


    // 几个周期
    private int mPeriod = 0;
    // 累加类型  0--天，1--周，2--月
    private int mType = 0;
    /**
     * Weekday numbers parsed from the strings that RepeatWeekActivity returns.
     */
    private int[] mSelWeek;
    /**
     * The non-zero entries of the calendar array, in index order.
     */
    private int[] mSelDate;

    /**
     * Request code for runtime permissions, matched in onRequestPermissionsResult.
     */
    public static final int REQUESTCODE = 0x08;

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates it, which is
     * the activity's main thread here. That thread is where these messages are handled.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops messages that arrive while the activity is closing, so that no dialog is shown
            // on a window that is going away.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                // With a phone number, the SMS chain starts and the list screen opens, but this
                // activity stays open until sendSms gets an answer and finishes it. Without a
                // phone number, the activity returns RESULT_OK and finishes at once.
                case UI_ADD_SUCCESS:

                    mToast.showText("添加密码成功");
                    // getSecretForSms runs asynchronously, so the navigation below happens before
                    // the SMS request has been sent.
                    if (!TextUtils.isEmpty(et_phone_num.getText().toString())) {
                        // 发送短信
                        getSecretForSms();
                    }
                    ProgressUtils.cancel();
                    Intent intent = new Intent(mContext, TempPwdListActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if TempPwdListActivity is already in the task,
                    // the activities above it are closed instead of a second copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("device_id", mUuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
                    intent.putExtra("lock_app_version", getIntent().getStringExtra("lock_app_version"));
                    intent.putExtra("is_lock_detail", getIntent().getBooleanExtra("is_lock_detail", false));
                    startActivityForResult(intent, 1234);
                    // The empty branch leaves the activity open for the pending SMS callbacks.
                    if (!TextUtils.isEmpty(et_phone_num.getText().toString())) {
                    } else {
                        PeriodicityPwdActivity.this.setResult(RESULT_OK);
                        PeriodicityPwdActivity.this.finish();
                    }
                    break;
                // The Bluetooth connection failed. Pressing OK closes this screen, so the user
                // must start again from the previous screen.
                case UI_MSG_DISCONNECT: {
                    // 提示连接失败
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
                }
                case UI_MSG_ADD_GATEWAYLESS_PWD_FAIL: {
                    // The description text from the Bluetooth onError callback.
                    String errorMsg = (String) msg.obj;
                    // 提示添加密码失败
                    DialogUtils dialogUtils = new DialogUtils(mContext);
                    dialogUtils.setTitle("添加密码失败");
                    dialogUtils.setContent(errorMsg);
                    dialogUtils.setOkBtnText(mContext.getString(R.string.ok));
                    // OK only dismisses the dialog, so the form keeps its input and can be saved
                    // again.
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                        }
                    });
                    dialogUtils.show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodicity_pwd);
        // Must run before initView, which uses the bound views.
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("device_id");
        mParent = getIntent().getStringExtra("parent");

        initView();
    }

    private void initView() {

        // The left icon closes without saving, and the right text button starts sandPwd.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        PeriodicityPwdActivity.this.finish();
                        break;

                    case R.id.tv_right:
                        // SAVE
                        sandPwd();
                        break;
                }
            }
        });

        // Each of the three watchers shows its field's clear icon only while that field has text,
        // and hides it again after the field is emptied.
        et_pwd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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

        et_pwd_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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
    }

    @OnClick(R.id.iv_del_pwd)
    public void onDelPwdClicked() {
        et_pwd_text.setText("");
    }

    @OnClick(R.id.iv_del_phone)
    public void onDelPhoneClicked() {
        et_phone_num.setText("");
    }

    @OnClick(R.id.iv_del_name)
    public void onDelNameClicked() {
        et_pwd_name.setText("");
    }

    @OnClick(R.id.tv_generate_random_pwd)
    public void onGenerateRandomPwdClicked() {
        // Fills the field with six random digits and puts the cursor after them.
        String generatePwd = getRandomPwd(6);
        et_pwd_text.setText(generatePwd);
        et_pwd_text.setSelection(generatePwd.length());
    }

    /**
     * Appends len digits, each drawn from SecureRandom.nextInt(10), so digits can repeat and the
     * result can start with 0, for example "047310". A len of 0 returns "".
     */
    public static String getRandomPwd(int len) {
        int[] arr = new int[len];
        String result = "";
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < arr.length; i++) {
            int n = random.nextInt(10);
            result += String.valueOf(n);
            arr[i] = n;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled detail screen leaves the earlier selection and
        // text as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                // 周几
                List<String> repeat_time = (List<String>) data.getSerializableExtra("repeat_time");
                String tvSet = "每" + mPeriod + "周";
                for (int i = 0; i < repeat_time.size(); i++) {
                    if (i == 0) {
                        tvSet += repeat_time.get(i);
                    } else {
                        tvSet += "，" + repeat_time.get(i);
                    }
                }
                tv_period_detail.setText(tvSet);

                mSelWeek = new int[repeat_time.size()];
                for (int i = 0; i < repeat_time.size(); i++) {
                    mSelWeek[i] = Integer.parseInt(repeat_time.get(i));
                }
            } else if (requestCode == 102) {
                // 几号
                int[] selDate = data.getIntArrayExtra("repeat_date");
                String tvSet = "每" + mPeriod + "月";
                boolean haveFirst = true;

                // Counts the chosen entries so that mSelDate can be sized before the second pass.
                int number = 0;
                for (int i = 0; i < selDate.length; i++) {
                    if (i == 31 && selDate[i] != 0) {
                        // 月末最后一天
                        tvSet += "，月末最后一天";
                        number += 1;
                    } else {
                        if (selDate[i] != 0) {
                            if (haveFirst) {
                                tvSet += selDate[i];
                                haveFirst = false;
                            } else {
                                tvSet += "，" + selDate[i];
                            }
                            number += 1;
                        }
                    }
                }

                mSelDate = new int[number];
                number = 0;
                // The second pass copies each non-zero value in index order, including the value
                // at index 31 as it stands.
                for (int i = 0; i < selDate.length; i++) {
                    if (selDate[i] != 0) {
                        mSelDate[number] = selDate[i];
                        number += 1;
                    }
                }

                // Shortens only the displayed text, to 20 characters plus "...". mSelDate still
                // holds every chosen date.
                if (tvSet.length() > 20) {
                    tvSet = tvSet.substring(0, 20) + "...";
                }
                tv_period_detail.setText(tvSet);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE: {

                // Only the first grant result is checked. A denial shows a toast, and nothing else
                // changes.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    // Permission Denied
                    ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                }
                return;
            }
        }
    }

    @OnClick(R.id.tv_pwd_valid_start)
    public void onStartClicked() {
        // 弹出时间选择框
        TimePickerDialog.Builder selTimeDialog = new TimePickerDialog.Builder(this);
        selTimeDialog.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {

            @Override
            public void onTimeSelected(int[] time) {
                String tvTime = "";

                // Pads to HH:mm, so a picker value of {9, 5} shows as "09:05".
                if (time[0] < 10) {
                    tvTime += "0" + time[0] + ":";
                } else {
                    tvTime += time[0] + ":";
                }

                if (time[1] < 10) {
                    tvTime += "0" + time[1];
                } else {
                    tvTime += time[1];
                }

                // The order is checked only once an end time exists. A start equal to or later
                // than the end is rejected, and the previous start is kept.
                if (!TextUtils.isEmpty(tv_pwd_valid_end.getText().toString())) {
                    // 设置了结束时间，判断时间是否合法
                    if (compareTime(time[0], time[1], mEndHour, mEndMinute) >= 0) {
                        mToast.showText("开始时间须小于结束时间");
                        return;
                    }
                }

                mStartHour = time[0];
                mStartMinute = time[1];

                tv_pwd_valid_start.setText(tvTime);
            }
        });
        selTimeDialog.create().show();
    }

    @OnClick(R.id.tv_pwd_valid_end)
    public void onEndClicked() {
        // 先看是否已经选择开始时间
        if (TextUtils.isEmpty(tv_pwd_valid_start.getText().toString())) {
            mToast.showText("请先选择密码开始时间");
            return;
        }

        // 弹出时间选择框
        TimePickerDialog.Builder selTimeDialog = new TimePickerDialog.Builder(this);
        selTimeDialog.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {

            @Override
            public void onTimeSelected(int[] time) {
                String tvTime = "";

                if (time[0] < 10) {
                    tvTime += "0" + time[0] + ":";
                } else {
                    tvTime += time[0] + ":";
                }

                if (time[1] < 10) {
                    tvTime += "0" + time[1];
                } else {
                    tvTime += time[1];
                }

                // The end must be strictly after the start, so the same time, or a range that
                // crosses midnight such as 22:00 to 02:00, is rejected. The previous end is then
                // kept.
                if (compareTime(time[0], time[1], mStartHour, mStartMinute) <= 0) {
                    mToast.showText("结束时间须大于开始时间");
                    return;
                }

                mEndHour = time[0];
                mEndMinute = time[1];

                tv_pwd_valid_end.setText(tvTime);
            }
        });
        selTimeDialog.create().show();
    }

    @OnClick(R.id.tv_period)
    public void onRepeatClicked() {
        // 重复周期
        DoubleSelDialog.Builder selDoubleDialog = new DoubleSelDialog.Builder(this);
        selDoubleDialog.setOnDoubleSelectedListener(new DoubleSelDialog.OnDoubleSelectedListener() {
            @Override
            public void onTimeSelected(int number, int type) {
                // The picker's number is zero-based, so number 2 with type 1 gives an interval of
                // 3 and the text "每3周". Changing the period clears the detail text, so weekdays or
                // dates must be chosen again before saving.
                mPeriod = number + 1;
                mType = type;

                String tvSet = "每" + mPeriod;
                if (type == 0) {
                    tvSet += "日";
                    // A daily period needs no day selection, so the detail row is hidden.
                    rl_repeat_detail.setVisibility(View.INVISIBLE);
                    tv_period_detail.setText("");
                } else if (type == 1) {
                    // 周
                    tvSet += "周";
                    rl_repeat_detail.setVisibility(View.VISIBLE);
                    tv_repeat_type.setText("周几");
                    tv_period_detail.setText("");
                    mSelType = 1;
                } else {
                    // 月
                    tvSet += "月";
                    rl_repeat_detail.setVisibility(View.VISIBLE);
                    tv_repeat_type.setText("几号");
                    tv_period_detail.setText("");
                    mSelType = 2;
                }

                tv_period.setText(tvSet);
            }
        });
        selDoubleDialog.create().show();
    }

    @OnClick(R.id.rl_repeat_detail)
    public void onRepeatDetailClicked() {
        // When mSelType is 0, tapping the row does nothing.
        if (mSelType == 1) {
            // 周
            Intent intent = new Intent(this, RepeatWeekActivity.class);
            startActivityForResult(intent, 101);
        } else if (mSelType == 2) {
            // 月
            Intent intent = new Intent(this, RepeatCalendarActivity.class);
            startActivityForResult(intent, 102);
        }
    }


    /**
     * 创建密码
     */
    private void sandPwd() {
        // 判断手机号
        if (!DingUtils.isValidPhoneNum(et_phone_num.getText().toString())) {
            mToast.showText("请输入正确的手机号");
            return;
        }

        // Spaces are removed from the name and '&' is not allowed. sandPeriodPwdGateway sends the
        // same stripped name.
        String pwd_name = et_pwd_name.getText().toString().replaceAll(" ", "");
        if (TextUtils.isEmpty(pwd_name)) {
            mToast.showText("请输入密码名字");
            return;
        } else if (pwd_name.contains("&")) {
            mToast.showText("名字中不能有&");
            return;
        }

        // Only the length of the code is checked here.
        if (et_pwd_text.getText().toString().length() != 6) {
            mToast.showText("请输入6位数字密码");
            return;
        }

        if (TextUtils.isEmpty(tv_pwd_valid_start.getText().toString())) {
            mToast.showText("请选择密码开始时间");
            return;
        }

        if (TextUtils.isEmpty(tv_pwd_valid_end.getText().toString())) {
            mToast.showText("请选择密码结束时间");
            return;
        }

        if (TextUtils.isEmpty(tv_period.getText().toString())) {
            mToast.showText("请选择重复周期");
            return;
        }

        // The detail text may be empty only for a daily period. Weekly and monthly periods need
        // their days chosen.
        if (TextUtils.isEmpty(tv_period_detail.getText().toString())) {
            if (mType == 0) { // 按天重复无需选择具体日期

            } else if (mType == 1) {
                mToast.showText("请选择周几");
                return;
            } else if (mType == 2) {
                mToast.showText("请选择几号");
                return;
            }
        }

        // 构造PeriondicityInfo
        String chTime = tv_pwd_valid_start.getText().toString();
        String chEndTime = tv_pwd_valid_end.getText().toString();
        // 开始时间
        String begin = "";
        String[] split = chTime.split(":");
        int hour = Integer.parseInt(split[0]);
        if (hour < 10) {
            begin += "0" + hour;
        } else {
            begin += hour + "";
        }
        int min = Integer.parseInt(split[1]);
        if (min < 10) {
            begin += "0" + min;
        } else {
            begin += min + "";
        }

        begin += "00";

        // 结束时间
        String end = "";
        String[] split2 = chEndTime.split(":");
        int hour2 = Integer.parseInt(split2[0]);
        if (hour2 < 10) {
            end += "0" + hour2;
        } else {
            end += hour2 + "";
        }
        int min2 = Integer.parseInt(split2[1]);
        if (min2 < 10) {
            end += "0" + min2;
        } else {
            end += min2 + "";
        }

        end += "00";

        // The type is stored one higher than mType, so day is 1, week is 2 and month is 3. The
        // interval is the picked count, mPeriod.
        mPeriondicityInfo.setBegin(begin);
        mPeriondicityInfo.setEnd(end);
        mPeriondicityInfo.setType(mType + 1);
        mPeriondicityInfo.setInterval(mPeriod);

        if (mType == 1) {
            // 周
            mPeriondicityInfo.setValid_days(mSelWeek);
        } else if (mType == 2) {
            // 月
            mPeriondicityInfo.setValid_days(mSelDate);
        }

        // Logs the periodic rule as JSON through the shared Gson instance.
        MyLogger.ddLog("zhao").e(GlobalParam.mGson.toJson(mPeriondicityInfo));

        // A new permission object is created on every save, replacing any earlier one.
        mPermission = new YDPermission();
        mPermission.setStatus(4);

        mAddLockPassword = new LockPasswordInfo();
        mAddLockPassword.setName(pwd_name);

        // 对密码进行加密
        String pwdValues = null;
        if (mParent.equalsIgnoreCase("GOD")) {
            pwdValues = et_pwd_text.getText().toString();
        } else {
            try {
                pwdValues = AesUtil.cbcEncrypt(et_pwd_text.getText().toString(), YDBleManager.getInstance().getCryptSecret());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mAddLockPassword.setPwdValue(pwdValues);
        mAddLockPassword.setIs_default(2);
        mAddLockPassword.setStatus(1);
        mAddLockPassword.setPwd_state(2);
        mAddLockPassword.setNotify(1);
        mAddLockPassword.setOperation(1);
        // time is in milliseconds, while createTime is in seconds.
        mAddLockPassword.setTime(System.currentTimeMillis());
        mAddLockPassword.setCreateTime(System.currentTimeMillis() / 1000);
        mAddLockPassword.setPermission(mPermission);
        mAddLockPassword.setPeriodicityInfo(mPeriondicityInfo);

        // The progress dialog is shown before the branch, and the callbacks of each path cancel
        // it.
        ProgressUtils.showProgress2(this);
        if (mParent.equalsIgnoreCase("GOD")) {
            // 蓝牙
            ++YDBleManager.PWD_ID;
            mPwdId = YDBleManager.PWD_ID;
            mAddLockPassword.setId(mPwdId);
            // The manager is initialised for this device before the add call that uses it.
            YDBleManager.getInstance().initialize4C(this, mUuid);

            YDBleManager.getInstance().addPeriodicityPwd2Lock(mUuid, mAddLockPassword, new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onProgress(int progress, String description) {
                }

                @Override
                public void onSuccess(Object... args) {
                    // Success is handed to mUIHandler, which shows the toast and decides whether
                    // to finish or wait for the SMS.
                    mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                    ProgressUtils.cancel();
                }

                @Override
                public void onError(int code, String description) {
                    ProgressUtils.cancel();
                    Message msg = new Message();
                    msg.what = UI_MSG_ADD_GATEWAYLESS_PWD_FAIL;
                    msg.obj = description;
                    mUIHandler.sendMessage(msg);
                }

                @Override
                public void onStage(int stage, Object... args) {
                    // Only the connect-failed stage is acted on, and other stages are ignored.
                    if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                        // 蓝牙连接失败
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                        ProgressUtils.cancel();
                    }
                }
            });
        } else {
            getSecret();
        }
    }

    /**
     * Fetches the crypt secret, which arrives as the second callback argument. The secret is
     * stored and the gateway add runs only when the device reports Bluetooth LE support. Errors
     * cancel the progress dialog and show the server's message.
     */
    void getSecret() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");

        // A null parameter set ends the flow here, without a request.
        if (params == null) {
            return;
        }

        GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                String secret = (String) args[1];
                // 判断当前设备是否支持BLE
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(secret);
                    sandPeriodPwdGateway();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText(errorMsg);
            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText(errorMsg);
            }

        });
    }

    /**
     * Sends a form to the add endpoint: the AES-CBC encrypted code using the secret just stored,
     * the permission and period rule as JSON, a default flag of 2, notify 1, the stripped name,
     * and the phone only when one was entered.
     */
    public void sandPeriodPwdGateway() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/add");
        if (params == null) {
            return;
        }
        params.put("uuid", mUuid);
        String cryptValues = null;
        try {
            cryptValues = AesUtil.cbcEncrypt(et_pwd_text.getText().toString(), YDBleManager.getInstance().getCryptSecret());
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("password", cryptValues);
        params.put("permission", GlobalParam.mGson.toJson(mPermission));
        params.put("is_default", 2);
        params.put("notify", 1);
        String phone = et_phone_num.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        params.put("name", et_pwd_name.getText().toString().replaceAll(" ", ""));
        params.put("period_info", GlobalParam.mGson.toJson(mPeriondicityInfo));
        MyLogger.ddLog("zhao").e("params is: " + GlobalParam.mGson.toJson(params));

        GlobalParam.gHttpMethod.sandPeriodicityPwd(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                ProgressUtils.cancel();
                mToast.showText("添加密码成功");

                // 周期密码的更新时间改为这一次发送请求的时间
                SPUtil.getInstance(mContext).put("add_pwd_refresh_time" + mAddLockPassword.getName(), System.currentTimeMillis() / 1000);

                Intent intent = new Intent(mContext, TempPwdListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("device_id", mUuid);
                intent.putExtra("parent", mParent);
                intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
                intent.putExtra("lock_app_version", getIntent().getStringExtra("lock_app_version"));
                intent.putExtra("is_lock_detail", getIntent().getBooleanExtra("is_lock_detail", false));
                // Opens the list, then returns RESULT_OK and closes this screen.
                startActivityForResult(intent, 1234);
                PeriodicityPwdActivity.this.setResult(RESULT_OK);
                PeriodicityPwdActivity.this.finish();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
                ProgressUtils.cancel();
                // A server error shows a fixed failure text, while onWrong shows the server's own
                // message.
                mToast.showText("添加密码失败");
            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {
                ProgressUtils.cancel();
                mToast.showText(errorMsg);
            }

        });
    }

    /**
     * Fetches the secret in the same way as getSecret, but continues to sendSms, and only when
     * Bluetooth LE is supported. Error and wrong responses do nothing, so in that case nothing in
     * this chain finishes the activity.
     */
    public void getSecretForSms() {
        MyLogger.ddLog("jzhao").e("getSecret");
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/crypt_secret");

        if (params == null) {
            return;
        }

        MyLogger.ddLog("jzhao").e("getSecretv params:" + params.toString());
        GlobalParam.gHttpMethod.fetchCryptSecret(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                String secret = (String) args[1];
                // 判断当前设备是否支持BLE
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    YDBleManager.getInstance().setCryptSecret(secret);
                    MyLogger.ddLog("jzhao").e("cryptSecret received");
                    sendSms();
                }
            }

            @Override
            public void onError(int statusCode, String errorMsg) {
            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {
            }

        });
    }

    /**
     * Sends the phone number, the encrypted code, the permission and the period rule to the SMS
     * endpoint. All three outcomes return RESULT_OK and finish the activity.
     */
    public void sendSms() {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/send_sms");
        params.put("uuid", mUuid);
        params.put("phone", et_phone_num.getText().toString());
        try {
            params.put("password", AesUtil.cbcEncrypt(et_pwd_text.getText().toString(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Today's date, formatted in the device's default time zone, is joined to each HH:mm text,
        // for example "<today> 08:30". The result is parsed and divided by 1000 to give epoch
        // seconds.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);//设置日期格式
        String currentTime = df.format(new Date(System.currentTimeMillis()));

        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);//设置日期格式
        long begin = 0;
        long end = 0;
        try {
            String startTime = tv_pwd_valid_start.getText().toString();
            String endTime = tv_pwd_valid_end.getText().toString();
            String beginStr = currentTime + " " + startTime;
            String endStr = currentTime + " " + endTime;
            begin = (df2.parse(beginStr)).getTime() / 1000;
            end = (df2.parse(endStr)).getTime() / 1000;
            mPermission.setBegin(begin);
            mPermission.setEnd(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mPermission.setStatus(4);

        // A fresh Gson instance serialises the permission, while the period rule uses the shared
        // GlobalParam.mGson.
        Gson gson = new Gson();
        params.put("permission", gson.toJson(mPermission));
        params.put("period_info", GlobalParam.mGson.toJson(mPeriondicityInfo));
        GlobalParam.gHttpMethod.sendSms(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog("jzhao").i("send Sms  Success");
                PeriodicityPwdActivity.this.setResult(RESULT_OK);
                PeriodicityPwdActivity.this.finish();
            }

            @Override
            public void onError(int statusCode, String errorMsg) {

                MyLogger.ddLog("jzhao").i("send Sms  Error1--statusCode:" + statusCode + " -- errorMsg:" + errorMsg);

                PeriodicityPwdActivity.this.setResult(RESULT_OK);
                PeriodicityPwdActivity.this.finish();
            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {

                MyLogger.ddLog("jzhao").i("send Sms  Wrong-- code:" + statusCode + " -- errorMsg:" + errorMsg);

                PeriodicityPwdActivity.this.setResult(RESULT_OK);
                PeriodicityPwdActivity.this.finish();
            }

        });
    }

    /**
     * 根据时和分 比较两个时间先后
     * 如果time1 大于 time2 return 1
     * 如果time1 等于 time2 return 0
     * 如果time1 小于 time2 return -1
     */
    private int compareTime(int hour1, int minute1, int hour2, int minute2) {

        // Compares hours first and looks at minutes only when the hours are equal. This matches
        // comparing hour*60+minute, so (9,5) against (9,30) returns -1.
        if (hour1 > hour2) {

            return 1;

        } else if (hour1 == hour2) {

            if (minute1 > minute2) {

                return 1;

            } else if (minute1 == minute2) {

                return 0;

            } else {

                return -1;
            }

        } else {

            return -1;
        }
    }
}
