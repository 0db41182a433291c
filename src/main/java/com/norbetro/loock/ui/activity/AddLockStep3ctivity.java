/*
 * Final lock binding step: the user names the new lock and, when required, moves on to set an
 * owner password. The name is saved through updateNickName; its success callback sets hasSetName
 * and posts UI_MSG_UPDATE_NAME_SUCCESS so the handler can restyle the buttons. The title bar right
 * button opens AddLockStep2Activity only after a name has been saved. Leaving by the arrow or the
 * back key asks for confirmation, then stops the BLE connection and returns to the lock type list.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.YDBleManager;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.EditText;

public class AddLockStep3ctivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only message mUIHandler handles; it is posted after the server accepts the new name.
     */
    private static final int UI_MSG_UPDATE_NAME_SUCCESS = 1;

    private static final String TAG = "AddLockStep3ctivity";

    private EditText mEditName;
    private TextView mTvChange;
    private Button mBtnSetName;

    private String uuid;

    private CustomTitlebar titlebar;
    private ToastCommon mToastCommon;

    /**
     * Set only by a successful name update and never cleared; it gates the title bar right button.
     */
    private boolean hasSetName = false;

    private YDBleManager mYDBleManager;
    /**
     * Lock type from the intent; initUI uses it to choose the prefilled name.
     */
    private String mBindLockType;
    /**
     * Defaults to false when the extra is absent; when true the right button is hidden and the
     * owner password controls are shown.
     */
    private boolean needSetOwnerPwd;
    private LinearLayout mLlPermission;
    private Button mBtnChangeOwnerPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastCommon = ToastCommon.createToastConfig();
        mYDBleManager = YDBleManager.getInstance();

        needSetOwnerPwd = getIntent().getBooleanExtra("need_set_owner_pwd", false);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_add_lock_step3ctivity);
        // The uuid arrives under the "device_id" key, unlike the "uuid" key other screens use.
        uuid = getIntent().getStringExtra("device_id");
        mBindLockType = getIntent().getStringExtra("bind_locker_type");

        initUI();
    }

    void initUI() {
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {

            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        quit();
                        break;

                    case R.id.tv_right:
                        // Going on requires a saved name, not just text in the field.
                        if (!hasSetName){
                            mToastCommon.ToastShow(AddLockStep3ctivity.this, R.drawable.toast_style, -1, "请设置门锁名称");
                        }else {
                            Intent intent = new Intent(AddLockStep3ctivity.this, AddLockStep2Activity.class);
                            intent.putExtra("back_from", AddLockStep2Activity.JUMP_FROM_SET_NAME);
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        titlebar.setShow_right_button(true);

        mEditName = (EditText) findViewById(R.id.edit_name);

        // LOCKTYPE1S prefills "NUMBER" and LOCKTYPE2 prefills "TOUCH"; other types keep the
        // layout's text. This runs before the watcher is attached, so it triggers no restyle, and
        // the watcher can only touch mBtnSetName after initUI has assigned it.
        if(mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE1S)) {
            mEditName.setText("NUMBER");
        } else  if(mBindLockType.equalsIgnoreCase(YDBleManager.LOCKTYPE2)) {
            mEditName.setText("TOUCH");
        }

        mEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field greys out the save button and makes it unclickable; any text
                // restores the colored, clickable style.
                if(TextUtils.isEmpty(s.toString())) {
                    mBtnSetName.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_button_style_grey));
                    mBtnSetName.setTextColor(getResources().getColor(R.color.colorLoock));
                    mBtnSetName.setClickable(false);
                } else {
                    mBtnSetName.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_color));
                    mBtnSetName.setTextColor(getResources().getColor(R.color.white));
                    mBtnSetName.setClickable(true);
                }
            }
        });
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mTvChange.setOnClickListener(this);
        mBtnSetName = (Button) findViewById(R.id.set_save_name);
        mBtnSetName.setOnClickListener(this);

        mLlPermission = (LinearLayout) findViewById(R.id.ll_permission);
        mBtnChangeOwnerPwd = (Button) findViewById(R.id.set_manager_pwd);
        mBtnChangeOwnerPwd.setOnClickListener(this);
        // Owner password mode replaces the right button path with the permission block and its
        // button.
        if (needSetOwnerPwd){
            titlebar.setShow_right_button(false);
            mLlPermission.setVisibility(View.VISIBLE);
            mBtnChangeOwnerPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                mEditName.setEnabled(true);
                break;

            case R.id.set_save_name:
                // Empty names are refused first, then any name containing '&', for example
                // "Home&Lock". onError and onWrong do nothing, so a failed update leaves
                // hasSetName false without a message.
                if(TextUtils.isEmpty(mEditName.getText().toString())) {
                    mToastCommon.ToastShow(AddLockStep3ctivity.this, R.drawable.toast_style, -1, "请输入门锁名称");
                } else {
                    if(mEditName.getText().toString().contains("&")) {
                        mToastCommon.ToastShow(AddLockStep3ctivity.this, R.drawable.toast_style, -1, "&是非法字符，请重新输入");
                        return;
                    }
                    GlobalParam.gHttpMethod.updateNickName(AddLockStep3ctivity.this, uuid, mEditName.getText().toString(), new HttpInterface.GeneralCallback() {
                        @Override
                        public void onSuccess(Object... t) {
                            hasSetName = true;
                            // The button restyling is done through mUIHandler, not inside this
                            // callback.
                            mUIHandler.sendEmptyMessage(UI_MSG_UPDATE_NAME_SUCCESS);
                        }

                        @Override
                        public void onError(int code, String msg) {
                        }

                        @Override
                        public void onWrong(int code, String msg) {
                        }
                    });
                }
                break;

            case R.id.set_manager_pwd:
                // Opens the owner password screen without passing the uuid or any other extra.
                startActivity(new Intent(this, SetOwnerPwdActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is redirected to the same confirmation as the title bar arrow, instead of closing
        // the screen at once.
        quit();
    }

    /**
     * Cancel only closes the dialog. Exit stops the pending BLE connection, opens
     * LockTypeListActivity and finishes this screen.
     */
    void quit() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent("门锁绑定进行中，是否确定退出？");

        dialogUtils.setCancelBtnText("按错了");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });

        dialogUtils.setOkBtnText("退出");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                mYDBleManager.stopConnect();
                startActivity(new Intent(AddLockStep3ctivity.this, LockTypeListActivity.class));
                finish();
            }
        });
        dialogUtils.show();
    }

    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_UPDATE_NAME_SUCCESS:
                    mToastCommon.ToastShow(AddLockStep3ctivity.this, R.drawable.toast_style, -1, "名称设置成功");
                    // After a save, the save button turns grey and the owner password button gets
                    // the highlighted style. The save button stays clickable, so the name can be
                    // saved again.
                    mBtnSetName.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_grey));
                    mBtnSetName.setTextColor(getResources().getColor(R.color.colorLoock));
                    mBtnChangeOwnerPwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_button_style_color));
                    mBtnChangeOwnerPwd.setTextColor(getResources().getColor(R.color.white));
                    break;
            }
        }
    };
}
