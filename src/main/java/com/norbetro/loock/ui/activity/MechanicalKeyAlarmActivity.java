/*
 * Shows and edits the alarm setting for a lock's mechanical key: an on/off toggle plus up to two
 * alarm phone numbers. On every resume it fetches the device's member list, copies the last
 * non-null machine-key entry's on/off state and numbers into fields, and posts handler messages
 * that redraw the toggle and the two description views. After that, the description views act as
 * the working copy of the numbers. Opening the phone setting screen, clearing a number and sending
 * the setting to the server all read the numbers from their text, where a placeholder string marks
 * an empty slot. Server writes are blocked until a member list request has succeeded.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.MachineKey;
import com.norbetro.loock.model.MachineKeyInfo;
import com.norbetro.loock.utils.DingUtils;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

public class MechanicalKeyAlarmActivity extends BaseActivity {

    @BindView(R.id.mechanical_key_alarm_titlebar)
    CustomTitlebar mechanical_key_alarm_titlebar;
    @BindView(R.id.toggle_telephone_alarm_mechanical_key)
    ToggleButton toggle_telephone_alarm_mechanical_key;
    @BindView(R.id.rl_alarm_phone_first)
    RelativeLayout rl_alarm_phone_first;
    @BindView(R.id.rl_alarm_phone_second)
    RelativeLayout rl_alarm_phone_second;
    @BindView(R.id.tv_alarm_phone_first_des)
    TextView tv_alarm_phone_first_des;
    @BindView(R.id.tv_alarm_phone_second_des)
    TextView tv_alarm_phone_second_des;

    /**
     * Message codes for mUIHandler. OPEN_CLOSE marks the list loaded and syncs the toggle to
     * mMachineKeyIsOn. PHONE_SET copies strAlarmPhoneList into the two description views.
     */
    private static final int MSG_UPDATE_ALARM_OPEN_CLOSE = 0;
    private static final int MSG_UPDATE_ALARM_PHONE_SET = 1;

    /**
     * Device id read from the launching intent's "uuid" extra. It is sent with every request and
     * passed on to the phone setting screen.
     */
    private String mUuid;
    private List<MachineKeyInfo> mMachineKeyList = new ArrayList<>();
    /**
     * Numbers from the last loaded machine-key entry. It is filled by the network callback and
     * read later by the handler.
     */
    private List<String> strAlarmPhoneList = new ArrayList<>();
    // 1 = alarm on, 2 = alarm off
    private int mMachineKeyIsOn = 2;
    // Set once the member list has loaded, so the shown numbers are the stored ones.
    private boolean mMemberListLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanical_key_alarm);

        // Must run before initView, because initView touches the bound views.
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("uuid");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume. The screen therefore reflects the server's current state each
        // time it returns to the foreground, including after the phone setting screen started from
        // here closes.
        getAuthMemberList();
    }

    public void initView() {

        // Only the left icon is handled, and it closes this screen.
        mechanical_key_alarm_titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                if (v.getId() == R.id.iv_left) {
                    MechanicalKeyAlarmActivity.this.finish();
                }
            }
        });

        // Sets row visibility from the toggle's initial state before any data arrives; the handler
        // corrects it after the load.
        showAlarmPhoneView(toggle_telephone_alarm_mechanical_key.isToggleOn());
        toggle_telephone_alarm_mechanical_key.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                showAlarmPhoneView(on);
                // Once the member list has loaded, every toggle change is sent to the server at
                // once, with the numbers read from the description views.
                setMechanicalKeyAlarm(on ? 1 : 2);
            }
        });

    }

    /**
     * Shows or hides both phone rows together, so the rows can only be tapped while the toggle is
     * on.
     */
    private void showAlarmPhoneView(boolean show) {
        if (show) {
            rl_alarm_phone_first.setVisibility(View.VISIBLE);
            rl_alarm_phone_second.setVisibility(View.VISIBLE);
        } else {
            rl_alarm_phone_first.setVisibility(View.GONE);
            rl_alarm_phone_second.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the thread that builds the activity, so the network callback's results are
     * applied to views here. Messages carry no data and read the shared fields when handled, so
     * they show the values present at handling time, not at posting time.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_ALARM_OPEN_CLOSE:
                    // Set before the toggle is updated. From here on, each toggle change and each
                    // clear in the dialog reaches the server.
                    mMemberListLoaded = true;
                    // A value other than 1 or 2 leaves the toggle and the rows as they are.
                    if (mMachineKeyIsOn == 1) {
                        toggle_telephone_alarm_mechanical_key.setToggleOn();
                        showAlarmPhoneView(true);
                    } else if (mMachineKeyIsOn == 2) {
                        toggle_telephone_alarm_mechanical_key.setToggleOff();
                        showAlarmPhoneView(false);
                    }
                    break;
                case MSG_UPDATE_ALARM_PHONE_SET:
                    // Example: the list [a] puts a in the first view and the placeholder in the
                    // second. A list of three or more matches no branch and leaves both views
                    // unchanged.
                    int strCount = strAlarmPhoneList.size();
                    if (strCount == 0) {
                        tv_alarm_phone_first_des.setText("未设置");
                        tv_alarm_phone_second_des.setText("未设置");
                    } else if (strCount == 1) {
                        tv_alarm_phone_first_des.setText(strAlarmPhoneList.get(0));
                        tv_alarm_phone_second_des.setText("未设置");
                    } else if (strCount == 2) {
                        tv_alarm_phone_first_des.setText(strAlarmPhoneList.get(0));
                        tv_alarm_phone_second_des.setText(strAlarmPhoneList.get(1));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A row still showing the placeholder goes straight to the setting screen to add a number. A
     * row that holds a number opens the bottom dialog with clear, modify and cancel.
     */
    @OnClick({R.id.rl_alarm_phone_first, R.id.rl_alarm_phone_second})
    public void enterAlarmPhoneSettingActivity(View v) {
        switch (v.getId()) {
            case R.id.rl_alarm_phone_first:
                if (TextUtils.equals(tv_alarm_phone_first_des.getText().toString(), "未设置")) {
                    enterPhoneSettingActivity(R.id.rl_alarm_phone_first);
                } else {
                    showCommonFullScreenDialog(R.id.rl_alarm_phone_first);
                }
                break;
            case R.id.rl_alarm_phone_second:
                if (TextUtils.equals(tv_alarm_phone_second_des.getText().toString(), "未设置")) {
                    enterPhoneSettingActivity(R.id.rl_alarm_phone_second);
                } else {
                    showCommonFullScreenDialog(R.id.rl_alarm_phone_second);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both rows pass the two current numbers and leave out any slot showing the placeholder, so
     * the setting screen receives only real numbers. The rows differ only in the order extra, 1 or
     * 2, which names the slot being edited. The type extra is 0 in both cases.
     */
    private void enterPhoneSettingActivity(int id) {
        Intent intent = new Intent(MechanicalKeyAlarmActivity.this, AlarmPhoneSettingActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("lock_add_alarm_phone_type", 0);
        switch (id) {
            case R.id.rl_alarm_phone_first:
                intent.putExtra("lock_alarm_phone_order", 1);
                String firstPhone = tv_alarm_phone_first_des.getText().toString();
                String secondPhone = tv_alarm_phone_second_des.getText().toString();
                if (!TextUtils.equals(firstPhone, "未设置")) {
                    intent.putExtra("lock_alarm_phone_first", firstPhone);
                }
                if (!TextUtils.equals(secondPhone, "未设置")) {
                    intent.putExtra("lock_alarm_phone_second", secondPhone);
                }
                break;
            case R.id.rl_alarm_phone_second:
                intent.putExtra("lock_alarm_phone_order", 2);
                String this_first = tv_alarm_phone_first_des.getText().toString();
                String this_second = tv_alarm_phone_second_des.getText().toString();
                if (!TextUtils.equals(this_first, "未设置")) {
                    intent.putExtra("lock_alarm_phone_first", this_first);
                }
                if (!TextUtils.equals(this_second, "未设置")) {
                    intent.putExtra("lock_alarm_phone_second", this_second);
                }
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * Requests the device's members with details as the logged-in user. Results arrive in the
     * callback and reach the views only through mUIHandler.
     */
    private void getAuthMemberList() {

        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);
        params.put("detail", "1");
        // GlobalParam.mUserInfo must already be set when this screen resumes, since it is
        // dereferenced here.
        params.put("userid", GlobalParam.mUserInfo.getPhone());

        GlobalParam.gHttpMethod.getDeviceMembers(MechanicalKeyAlarmActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                List<AuthMemberInfo> authList = (List<AuthMemberInfo>) objs[0];
                // Cleared on every response. If no member carries a machine-key entry, only
                // OPEN_CLOSE is sent. The description views then keep their previous text, and
                // mMachineKeyIsOn keeps its previous value, which is 2 on a first load.
                strAlarmPhoneList.clear();
                if (authList != null && authList.size() > 0) {
                    for (int i = 0; i < authList.size(); i ++) {
                        // Assumes each member has a settings and a permission object; only the
                        // machine-key entry may be null.
                        MachineKey machineKey = authList.get(i).getSettings().getPermission().getMachine_key();
                        if (machineKey != null) {
                            // With several members, each non-null entry overwrites the state and
                            // replaces the numbers. The last one decides on/off and the numbers.
                            mMachineKeyIsOn = machineKey.getIs_on();
                            strAlarmPhoneList.clear();
                            if (machineKey.getList() != null) {
                                strAlarmPhoneList.addAll(machineKey.getList());
                            }
                            // One pair of messages is posted per non-null entry. Because they are
                            // handled later on the main thread, each pair shows the final values
                            // left by the loop.
                            mUIHandler.sendEmptyMessage(MSG_UPDATE_ALARM_OPEN_CLOSE);
                            mUIHandler.sendEmptyMessage(MSG_UPDATE_ALARM_PHONE_SET);
                        } else {
                            mUIHandler.sendEmptyMessage(MSG_UPDATE_ALARM_OPEN_CLOSE);
                        }
                    }
                } else {
                    mUIHandler.sendEmptyMessage(MSG_UPDATE_ALARM_OPEN_CLOSE);
                }

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failures only show a toast. mMemberListLoaded is not changed, so after a failed
                // first load, server writes stay blocked.
                DingUtils.showErrorAndWrongToastCommon(MechanicalKeyAlarmActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                DingUtils.showErrorAndWrongToastCommon(MechanicalKeyAlarmActivity.this, wrongCode, wrongMsg);
            }
        });
    }

    /**
     * status is 1 for on and 2 for off. Numbers are taken from the description views, not from
     * strAlarmPhoneList, so a slot just cleared in the dialog is already left out. Example: first
     * view a and second view the placeholder gives phones ["a"].
     */
    private void setMechanicalKeyAlarm(int status) {
        // Before the first load, both views may still show the placeholder. Without this check, an
        // early toggle change would send an empty list and overwrite the stored numbers.
        if (!mMemberListLoaded) {
            return;
        }
        List<String> phoneList = new ArrayList<>();
        String firstPhone = null;
        String secondPhone = null;
        firstPhone = tv_alarm_phone_first_des.getText().toString();
        secondPhone = tv_alarm_phone_second_des.getText().toString();
        if (!TextUtils.equals(firstPhone, "未设置")) {
            phoneList.add(firstPhone);
        }
        if (!TextUtils.equals(secondPhone, "未设置")) {
            phoneList.add(secondPhone);
        }
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/notify");
        params.put("uuid", mUuid);
        params.put("is_on", status);
        // The numbers go as one JSON array string, which is [] when both slots are empty.
        params.put("phones", new Gson().toJson(phoneList));

        // Success changes nothing locally, because the views already show what was sent.
        GlobalParam.gHttpMethod.setMachanicalKeyAlarm(MechanicalKeyAlarmActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DingUtils.showErrorAndWrongToastCommon(MechanicalKeyAlarmActivity.this, errorCode, errorMsg);
            }

            @Override
            public void onWrong(int wrongCode, String wrongMsg) {
                DingUtils.showErrorAndWrongToastCommon(MechanicalKeyAlarmActivity.this, wrongCode, wrongMsg);
            }
        });

    }

    /**
     * id is the tapped row's view id and selects which slot the dialog acts on.
     */
    private void showCommonFullScreenDialog(final int id) {
        final Dialog tpDialog = new Dialog(this, R.style.customDialog);
        LinearLayout view = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = (LinearLayout) inflater.inflate(R.layout.dialog_telephone_alarm_full_screen, null);
        // A minimum width beyond any screen makes the content as wide as the dialog window allows.
        view.setMinimumWidth(10000);
        Button bt_tcpFullScreenClear = (Button) view.findViewById(R.id.bt_telephone_alarm_full_screen_clear);
        Button bt_tcpFullScreenModify = (Button) view.findViewById(R.id.bt_telephone_alarm_full_screen_modify);
        Button bt_tcpFullScreenCancel = (Button) view.findViewById(R.id.bt_telephone_alarm_full_screen_cancel);
        bt_tcpFullScreenClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id == R.id.rl_alarm_phone_first) {
                    tv_alarm_phone_first_des.setText("未设置");
                } else if (id == R.id.rl_alarm_phone_second) {
                    tv_alarm_phone_second_des.setText("未设置");
                }
                // The placeholder is written first, so the request carries only the remaining
                // number. Status 1 is sent because the rows, and so this dialog, are reachable
                // only while the alarm is on. If the list has not loaded, only the view changes.
                setMechanicalKeyAlarm(1);
                tpDialog.dismiss();
            }
        });
        bt_tcpFullScreenModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPhoneSettingActivity(id);
                tpDialog.dismiss();
            }
        });
        bt_tcpFullScreenCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tpDialog.dismiss();
            }
        });
        // Window attributes anchor the dialog to the bottom edge, and touching outside it
        // dismisses it.
        WindowManager.LayoutParams lp = tpDialog.getWindow().getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;
        tpDialog.onWindowAttributesChanged(lp);
        tpDialog.setContentView(view);
        tpDialog.setCanceledOnTouchOutside(true);
        tpDialog.show();
    }

}
