/*
 * Sets a new six-digit value for one stored lock password, identified by the uuid and pwdid
 * extras. The title bar's right action checks the field, shows a progress dialog and then takes
 * one of two paths chosen by the parent extra. For "GOD" it connects over Bluetooth through
 * YDBleManager; the callbacks post message codes to mUIHandler, which writes the new value to the
 * lock once connected and shows dialogs on failure. For any other parent it sends the value,
 * AES-encrypted, to the server update endpoint. After a Bluetooth success the screen closes and
 * pushes the lock's password list to the server.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.YDPermission;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.util.AesUtil;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;

import java.security.SecureRandom;

public class ModifyAdministratorPwdActivity extends BaseActivity {

    public static final String TAG = "ModifyAdministratorPwdActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.et_pwd_text)
    EditText et_pwd_text;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.et_pwd_name)
    TextView et_pwd_name;

    @BindView(R.id.iv_del_pwd)
    ImageView iv_del_pwd;

    private String mUuid = "";

    /**
     * Id of the password being changed, 0 when the Intent lacks it. It is used for the local
     * lookup in startUpdateGateway and as passwordid in the server request.
     */
    private int mPwdId;

    private String mParent = "";

    private String mUserNickname = "";

    private ToastCommon mToastCommon;

    private YDBleManager mYDBleManager;

    private DeviceInfoManager mDeviceInfoManager;

    /**
     * Codes posted to mUIHandler; the Bluetooth callbacks report through them, so the dialogs,
     * toasts and the lock write are all handled in handleMessage.
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 0;
    private static final int UI_ADD_SUCCESS = 1;

    private static final int UI_MSG_DISCONNECT = 2;
    private static final int UI_MSG_ERROR = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_administrator_pwd);
        ButterKnife.bind(this);

        // mParent is later compared with equalsIgnoreCase, so the parent extra has to be present.
        mUuid = getIntent().getStringExtra("uuid");
        mPwdId = getIntent().getIntExtra("pwdid", 0);
        mParent = getIntent().getStringExtra("parent");
        mUserNickname = getIntent().getStringExtra("user_name");

        mYDBleManager = YDBleManager.getInstance();
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);

        mToastCommon = ToastCommon.createToastConfig();

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    // The right action submits. Its colour follows whether the field has text, but
                    // it still responds when grey, and generatePwd does the empty check.
                    case R.id.tv_right:
                        generatePwd();
                        break;
                }
            }
        });

        tv_user_name.setText(mUserNickname);

        et_pwd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field greys the action and hides the clear icon; any text enables both.
                if (TextUtils.isEmpty(editable.toString())) {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.tab_unselect));
                    iv_del_pwd.setVisibility(View.INVISIBLE);
                } else {
                    titlebar.setTvRightTextColor(getResources().getColor(R.color.colorLoock));
                    iv_del_pwd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.iv_del_pwd)
    public void onDelPwdClicked() {
        et_pwd_text.setText("");
    }

    @OnClick(R.id.tv_generate_random_pwd)
    public void onGenerageClicked() {
        // Fills the field with six random digits and moves the cursor to the end.
        String psw = getRandomPwd(6);
        et_pwd_text.setText(psw);
        et_pwd_text.setSelection(psw.length());
    }

    /**
     * Builds a string of length decimal digits, each drawn on its own from 0 to 9 by SecureRandom,
     * so leading zeros are kept (for example "045913"). A length of 0 returns an empty string.
     */
    public static String getRandomPwd(int length) {
        String pawd = "";
        int[] digits = new int[length];
        for (int j = 0; j < digits.length; j++) {
            int digit = new SecureRandom().nextInt(10);
            pawd += String.valueOf(digit);
            digits[j] = digit;
        }

        return pawd;
    }

    private void generatePwd() {
        // Checks run in order: first for an empty field, then for exactly six characters. "12345"
        // fails the second check and shows the six-digit message.
        if (TextUtils.isEmpty(et_pwd_text.getText().toString())) {
            mToast.showText("请输入密码");
            return;
        }

        if (et_pwd_text.getText().length() != 6) {
            mToast.showText("请输入6位数字密码!");
            return;
        }

        startModifyAdministratorPwd();
    }

    private void startModifyAdministratorPwd() {
        // The progress dialog stays until a success or error branch cancels it.
        ProgressUtils.showProgress2(this);

        // "GOD" in any letter case selects the Bluetooth path; any other parent value updates the
        // password through the server.
        if (mParent.equalsIgnoreCase("GOD")) {
            // The manager is initialised for this uuid before addPwd is called on it.
            mYDBleManager.initialize4C(this, mUuid);

            mYDBleManager.addPwd(this, mUuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperatePwdCallback() {
                @Override
                public void onProgress(int status, String desc) {
                    // Only the connect-success status is forwarded. That message triggers
                    // startUpdateGateway, which gives the lock the new value.
                    if (status != Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS) {
                        return;
                    }

                    mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                }

                @Override
                public void onSuccess(Object... obj) {
                    // The first element is a result string. Only the two listed texts close the
                    // progress and report success; any other string leaves the dialog showing.
                    String result = (String) obj[0];

                    if (result.equals("添加密码成功")) {
                        ProgressUtils.cancel();
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                    } else if (result.equals("修改密码成功")) {
                        ProgressUtils.cancel();
                        // Stores the current time in seconds under a key joined from the two
                        // literals; only the modify result writes it.
                        SPUtil.getInstance(ModifyAdministratorPwdActivity.this).put("add_pwd_refresh_time" + "初始密码", System.currentTimeMillis() / 1000L);
                        mUIHandler.sendEmptyMessage(UI_ADD_SUCCESS);
                    }
                }

                @Override
                public void onError(int error, String desc) {
                    if (mUIHandler != null) {
                        Message msg = new Message();
                        msg.what = UI_MSG_ERROR;
                        msg.obj = desc;
                        mUIHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onStage(int stage,Object... obj) {
                    // A connection failure reported as a stage opens the retry dialog, whose OK
                    // button finishes the screen.
                    if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED){
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                    }
                }
            });
        } else {
            updateManagerPwd();
        }
    }

    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has started finishing are logged and
            // dropped, so no dialog opens on a closing window.
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }

            switch (msg.what) {
                case UI_MSG_DISCONNECT:
                    final DialogUtils dialogUtils = new DialogUtils(ModifyAdministratorPwdActivity.this);
                    dialogUtils.setTitle(getString(R.string.title_hint));
                    dialogUtils.setContent("蓝牙连接失败，请返回重试");
                    dialogUtils.setOkBtnText(getString(R.string.ok));
                    dialogUtils.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogUtils.show();
                    break;

                case UI_MSG_ERROR:
                    String errorMsg = (String) msg.obj;
                    final DialogUtils dialogUtilsError = new DialogUtils(ModifyAdministratorPwdActivity.this);
                    dialogUtilsError.setTitle(getString(R.string.title_hint));
                    dialogUtilsError.setContent(errorMsg);
                    dialogUtilsError.setOkBtnText(getString(R.string.ok));
                    dialogUtilsError.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            // OK on the error dialog cancels the progress and dismisses the
                            // dialog, leaving the screen open for another try.
                            ProgressUtils.cancel();
                            dialogUtilsError.disMiss();
                        }
                    });
                    dialogUtilsError.show();
                    break;

                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    startUpdateGateway();
                    break;
                case UI_ADD_SUCCESS:
                    mToastCommon.ToastShow(ModifyAdministratorPwdActivity.this, R.drawable.toast_style, -1, "修改密码成功");
                    // finish() does not end this method, so the server sync still starts after the
                    // toast.
                    finish();
                    syncLockPwdList2Server();
                    break;
            }
        }
    };

    private void startUpdateGateway() {
        // Looks up the locally stored entry by uuid and pwdid, replaces its value with the typed
        // text and passes it to addPwd2Lock.
        LockPasswordInfo info = mDeviceInfoManager.findPwd(mUuid, mPwdId);
        MyLogger.ddLog(TAG).i(new Gson().toJson(info));
        if (et_pwd_text != null && et_pwd_text.getText() != null) {
            info.setPwdValue(et_pwd_text.getText().toString());
            mYDBleManager.addPwd2Lock(info);
        }
    }

    private void syncLockPwdList2Server() {
        MyLogger.ddLog(TAG).e("start syncLockPwdList2Server");
        // All four callbacks are empty, so the result of this upload is not shown to the user.
        mYDBleManager.updatePasswords2Server(this, mUuid, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onProgress(int status, String desc) {

            }

            @Override
            public void onSuccess(Object... obj) {

            }

            @Override
            public void onError(int error, String desc) {

            }

            @Override
            public void onStage(int stage, Object... obj) {

            }
        });
    }

    private void updateManagerPwd() {
        // The request carries uuid, passwordid, the AES-CBC encrypted password and a permission
        // JSON.
        RequestParams param = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/operations/update");

        param.put("uuid", mUuid);
        param.put("passwordid", mPwdId);

        try {
            // Encrypts with the secret held by YDBleManager; if this throws, "password" is left
            // out of the request.
            param.put("password", AesUtil.cbcEncrypt(et_pwd_text.getText().toString(), YDBleManager.getInstance().getCryptSecret()));
        } catch (Exception e) {
        }

        YDPermission ydPermission = new YDPermission();
        // Permission status is 1, with begin and end both 0.
        ydPermission.setStatus(1);
        ydPermission.setBegin(0L);
        ydPermission.setEnd(0L);
        param.put("permission", new Gson().toJson(ydPermission));

        GlobalParam.gHttpMethod.updatePwd(this, param, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                ProgressUtils.cancel();
                // The server path writes the same timestamp key as the Bluetooth modify result.
                SPUtil.getInstance(ModifyAdministratorPwdActivity.this).put("add_pwd_refresh_time" + "初始密码", System.currentTimeMillis() / 1000L);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // onError and onWrong both close the progress and show the same red failure toast;
                // the screen stays open.
                ProgressUtils.cancel();
                mToastCommon.ToastShow(ModifyAdministratorPwdActivity.this, R.drawable.toast_style_red, -1, "修改门锁初始密码失败");
            }

            @Override
            public void onWrong(int code, String msg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(ModifyAdministratorPwdActivity.this, R.drawable.toast_style_red, -1, "修改门锁初始密码失败");
            }
        });
    }
}
