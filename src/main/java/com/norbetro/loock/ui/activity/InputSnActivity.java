/*
 * Collects a gateway serial number typed by the user and registers that gateway to the account
 * through three chained server calls: a registration check, a user-device bind and a finish step.
 * Each step starts only from the previous call's success. On success the gateway gets a numbered
 * default nickname, and the screen opens either the sensor-adding or the lock-adding screen,
 * chosen by the add_device extra read in onCreate. A text watcher keeps the title bar's submit
 * action enabled only while the input is exactly 23 characters long, and server-side rejections
 * are routed through mUIHandler to show an error dialog.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.constants.DingConstants;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.HPEditText;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;

/**
 * 作用：输入网关的SN码并绑定网关的页面
 */

public class InputSnActivity extends BaseActivity {
    /**
     * What code for handler messages that carry an error text to show in a dialog.
     */
    private static final int UI_MSG_BIND_ERROR = 1;
    private HPEditText mEditInputSn;
    private CustomTitlebar titlebar;
    /**
     * Lock type passed on to the lock-adding screen; it is read only when mAddDeviceType is 1 and
     * stays null otherwise.
     */
    private String mBindLockType;
    private int mAddDeviceType;//添加的设备类型，1：门锁，2：传感器
    private DeviceInfoManager mDeviceInforManager;
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_input_sn);
        mDeviceInforManager = DeviceInfoManager.getInstance(this);
        mToastCommon = ToastCommon.createToastConfig();
        // Defaults to 1 when the extra is missing, so the lock flow is the default path.
        mAddDeviceType = getIntent().getIntExtra("add_device", 1);
        if(mAddDeviceType == 1){
            mBindLockType = getIntent().getStringExtra("bind_locker_type");
        }
        //设置软键盘的模式：页面打开时总是显示软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Must run after setContentView, because it looks up views in the inflated layout.
        initUI();
    }

    void initUI() {
        mEditInputSn = (HPEditText) findViewById(R.id.edit_sn);
        mEditInputSn.addTextChangedListener(mTextWatcher);

        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        // Submit starts disabled; the text watcher enables it once the input reaches exactly 23
        // characters.
        titlebar.setRightTvClickable(false);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.tv_right:
                        // Submitting starts the chain: register_check, then bindUserDevice, then
                        // registFinish.
                        RequestParams params = HttpManager.getGeneralParam(InputSnActivity.this, "/api/gateway/v1/operations/register_check");
                        // Spaces are stripped only here, so the watcher's 23-character check
                        // counts them while the server receives the serial without them.
                        params.add("sn", "" + mEditInputSn.getText().toString().replaceAll(" ", ""));
                        HttpMethods.bindCenterRegisterCheck(params, new HttpInterface.GeneralCallback() {
                            @Override
                            public void onSuccess(Object... objs) {
                                int statusCode = (int) objs[0];
                                // Status 0 carries the gateway uuid in objs[1], which the next
                                // step binds. The two other handled codes carry a notice in
                                // objs[2] and both end in the already-bound dialog, while any
                                // other status gets no feedback.
                                if (statusCode == 0) {
                                    String uuid = (String) objs[1];
                                    bindUserDevice(uuid);
                                } else if (statusCode == 5041) {
                                    String status = (String) objs[1];
                                    String notice = (String) objs[2];
                                    hintHasBinded(notice);
                                } else if (statusCode == 15102) {
                                    String status = (String) objs[1];
                                    String notice = (String) objs[2];
                                    hintHasBinded(notice);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                DingUtils.showErrorAndWrongToastCommon(InputSnActivity.this, errorCode, errorMsg);
                            }

                            @Override
                            public void onWrong(int statusCode, String errorMsg) {
                                // Rejections go through mUIHandler, so the dialog is built on the
                                // handler's thread and skipped if the activity is finishing.
                                Message msg = new Message();
                                msg.what = UI_MSG_BIND_ERROR;
                                msg.obj = errorMsg;
                                mUIHandler.sendMessage(msg);
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Second step: binds the gateway uuid to the current user and on success moves on to
     * registFinish. Both failure kinds show the error text in a dialog via mUIHandler, and if the
     * common parameters cannot be built the chain stops with no message.
     */
    private void bindUserDevice(final String uuid) {
        RequestParams params = HttpManager.getGeneralParam(InputSnActivity.this, "/api/gateway/v1/user_device");
        if (params == null) {
            return;
        }
        params.put("uuid", "" + uuid);
        GlobalParam.gHttpMethod.bindCenterUserDevice(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                registFinish(uuid);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Message msg = new Message();
                msg.what = UI_MSG_BIND_ERROR;
                msg.obj = errorMsg;
                mUIHandler.sendMessage(msg);
            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {
                Message msg = new Message();
                msg.what = UI_MSG_BIND_ERROR;
                msg.obj = errorMsg;
                mUIHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Final step: confirms registration for the uuid, then names the gateway and leaves for the
     * next screen. Network errors show a toast, while server rejections show a dialog.
     */
    private void registFinish(final String uuid) {
        RequestParams params = HttpManager.getGeneralParam(InputSnActivity.this, "/api/gateway/v1/operations/register_finish");
        if (params == null) {
            return;
        }
        params.put("uuid", "" + uuid);
        HttpMethods.registCenterFinish(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                showBindCenterSuccess(uuid);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                DingUtils.showErrorAndWrongToastCommon(InputSnActivity.this, errorCode, errorMsg);

            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {
                Message msg = new Message();
                msg.what = UI_MSG_BIND_ERROR;
                msg.obj = errorMsg;
                mUIHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Ignores its argument and always shows the fixed already-bound message; pressing OK closes
     * this screen.
     */
    protected void hintHasBinded(String s) {
        final DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle(getString(R.string.title_hint));
        dialog.setContent("该网关已被绑定");
        dialog.setOkBtnText(getString(R.string.ok));
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 网关绑定成功
     */
    protected void showBindCenterSuccess(String uuid) {
        // Picks the next default nickname by scanning gateways whose names are the fixed
        // five-character prefix followed by a number, then taking the highest number plus one. For
        // example, existing suffixes 2 and 7 give suffix 8, and with no matching names the result
        // is 1.
        ArrayList<CenterInfo> centers = mDeviceInforManager.getmCenters();
        int currentMaxNo = 0;
        for (int i = 0; i < centers.size(); i++) {
            if (centers.get(i).getSettings().getNickname().startsWith("家里的网关")) {
                // A length of at least 6 guarantees a non-empty suffix, so substring(5) always has
                // something to test.
                if (centers.get(i).getSettings().getNickname().length() >= 6) {
                    if (DingUtils.isNumeric(centers.get(i).getSettings().getNickname().substring(5))) {
                        int lastNo = Integer.parseInt(centers.get(i).getSettings().getNickname().substring(5));
                        Log.i("jdoe", "" + lastNo);
                        if (currentMaxNo <= lastNo) {
                            currentMaxNo = lastNo;
                        }
                    }
                }
            }
        }
        currentMaxNo += 1;
        String centerName = "家里的网关" + currentMaxNo;
        mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "网关绑定成功");
        // All three callbacks are empty, so a failed rename is not reported and the navigation
        // below does not wait for it.
        GlobalParam.gHttpMethod.modifyCenterNickName(this, uuid, centerName, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onWrong(int statusCode, String errorMsg) {

            }
        });
        // Only 2 goes to the sensor flow. Any other value, including the default 1, goes to the
        // lock flow with the bind type read in onCreate.
        if (mAddDeviceType == 2) {
            Intent intentToAddSensor = new Intent(this, AddNewSensorStep1Activity.class);
            intentToAddSensor.putExtra("center_id", uuid);
            startActivity(intentToAddSensor);
        } else {
            Intent intentBindLock = new Intent(this, AddLockStep2Activity.class);
            intentBindLock.putExtra("jump_from", DingConstants.JUMP_FROM_CENTER_ADD);
            intentBindLock.putExtra("bind_locker_type", mBindLockType);
            intentBindLock.putExtra("center_id", uuid);
            startActivity(intentBindLock);
        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the activity.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No dialog is shown once the activity is finishing, so a late server reply cannot
            // open one on a closing window.
            if (InputSnActivity.this != null && !InputSnActivity.this.isFinishing()) {
                switch (msg.what) {
                    case UI_MSG_BIND_ERROR: {
                        final String errorMsg = (String) msg.obj;
                        final DialogUtils dialog = new DialogUtils(InputSnActivity.this);
                        dialog.setTitle(getString(R.string.title_hint));
                        dialog.setContent(errorMsg);
                        dialog.setOkBtnText(getString(R.string.ok));
                        // The listener does nothing, so after OK the user stays on this screen and
                        // can edit the serial and submit again.
                        dialog.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                            }
                        });
                        dialog.show();
                    }
                    break;
                }
            }
        }
    };

    private int editStart; // 记录光标的起始位置
    private int editEnd; // 记录光标的结束位置
    /**
     * Holds the text reported by onTextChanged; afterTextChanged reads its length.
     */
    private CharSequence temp;// 修改后的文本
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        //onTextChange在修改文字的时候才会调用，添加和删除都会调用
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //记录修改后的文字
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            //超过长度限制时删除多输入的字符，长度正好时才允许提交

            editStart = mEditInputSn.getSelectionStart();
            editEnd = mEditInputSn.getSelectionEnd();
            // Over 23 characters, the character just before the cursor is removed. For example,
            // typing a 24th character at the end leaves the cursor at 24, so delete(23, 24) drops
            // it. setText then runs this watcher again on the 23-character text, which enables
            // submit.
            if (temp.length() > 23) {
                mToastCommon.ToastShow(InputSnActivity.this, R.drawable.toast_style, -1, "你输入的字数已经超过了限制");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                mEditInputSn.setText(s);
                // Puts the cursor where the removed character was, which stays within the
                // shortened text.
                mEditInputSn.setSelection(tempSelection);
            } else if(temp.length() == 23) {
                // Exactly 23 characters enables submit; any shorter input disables it again.
                titlebar.setRightTvClickable(true);
            } else {
                titlebar.setRightTvClickable(false);
            }
        }
    };

}
