/*
 * Collects a nickname and, for phone unlock, a phone number, then adds a new member to a lock
 * through chained server calls and hands off to the screen for the chosen unlock type. The add
 * button validates the form and checks the phone against the member list passed in the intent. It
 * then calls addMember directly, or first calls registerUser, whose success calls addMember.
 * addMember's success calls saveAuthorization(MemberInfo), which grants the device to the member
 * and then branches on mOpenType. mUuid, mParent and mOpenType come from the launching intent and
 * feed every step, and isRegister comes from the phone picker's result.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingNetUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.qiujuer.genius.ui.widget.Button;

public class AddMemberActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_nickname)
    EditText tv_nickname;
    @BindView(R.id.tv_phone)
    net.qiujuer.genius.ui.widget.TextView tv_phone;
    @BindView(R.id.btn_add)
    Button btn_add;
    @BindView(R.id.tv_phone_open_lock_detail)
    LinearLayout tv_phone_open_lock_detail;
    @BindView(R.id.tv_no_phone_detail)
    android.widget.TextView tv_no_phone_detail;

    /**
     * Device id, replaced in initView by the "uuid" extra (null if that extra is absent). It is
     * sent in every authorization request and forwarded to each follow-up screen.
     */
    private String mUuid = "";
    /**
     * Read from the "parent" extra and forwarded to later screens. addPwd compares it with "GOD",
     * ignoring case, to decide whether the lock must already be configured.
     */
    private String mParent = "";

    /**
     * Unlock type from "add_open_type", or -1 when the extra is missing. A value matching none of
     * the LockDetailActivity constants leaves the title unset, and a successful grant then does
     * nothing further.
     */
    private int mOpenType;

    private ToastCommon mToastCommon;

    private YDBleManager mYDBleManager;

    /**
     * Replaced on each add click by the intent's "memberinfos" extra, so the initial empty list
     * never takes part in the duplicate check.
     */
    private List<MemberInfo> mMemberList = new ArrayList();
    /**
     * Defaults to true, so addMember runs directly unless the phone picker returns
     * isRegister=false, which sends the click through registerUser first.
     */
    private boolean isRegister = true;
    /**
     * Recomputed by the loop in onAddClicked. If the member list is empty the loop never runs, and
     * the previous value (initially true) is kept.
     */
    private boolean isAuthor = true; //允许授权


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);

        mYDBleManager = YDBleManager.getInstance();
        mToastCommon = ToastCommon.createToastConfig();

        // Only the parent is read here; the uuid is read at the end of initView.
        mParent = getIntent().getStringExtra("parent");

        // 添加类型（密码、指纹）
        mOpenType = getIntent().getIntExtra("add_open_type", -1);

        // Must follow ButterKnife.bind, since initView writes to the bound views.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tv_nickname.getText().toString().length() == 0) {
            // Runs only when the nickname is still empty. The keyboard request is delayed 998 ms
            // so it comes after the window is shown. It runs on the Timer's own thread, not the UI
            // thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) tv_nickname.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_nickname, 0);
                }
            }, 998);
        }
    }

    private void initView() {
        // Sets the title and chooses which explanation panel is visible. Only the phone-unlock
        // type shows the phone-unlock detail. Every other known type shows the no-phone detail
        // instead.
        if (mOpenType == LockDetailActivity.OPEN_TYPE_BLE) {
            titlebar.setTilte("添加手机开锁");
            tv_phone_open_lock_detail.setVisibility(View.VISIBLE);
            tv_no_phone_detail.setVisibility(View.GONE);
        } else if (mOpenType == LockDetailActivity.OPEN_TYPE_PWD) {
            titlebar.setTilte("添加密码到新成员");
            tv_phone_open_lock_detail.setVisibility(View.GONE);
            tv_no_phone_detail.setVisibility(View.VISIBLE);
        } else if (mOpenType == LockDetailActivity.OPEN_TYPE_FP) {
            titlebar.setTilte("添加指纹到新成员");
            tv_phone_open_lock_detail.setVisibility(View.GONE);
            tv_no_phone_detail.setVisibility(View.VISIBLE);
        } else if (mOpenType == LockDetailActivity.OPEN_TYPE_INTELLIGENT_KEY) {
            titlebar.setTilte("添加纽扣蓝牙钥匙到新成员");
            tv_phone_open_lock_detail.setVisibility(View.GONE);
            tv_no_phone_detail.setVisibility(View.VISIBLE);
        } else if (mOpenType == LockDetailActivity.OPEN_TYPE_NFCCARD) {
            titlebar.setTilte("添加NFC门卡开锁");
            tv_phone_open_lock_detail.setVisibility(View.GONE);
            tv_no_phone_detail.setVisibility(View.VISIBLE);
        }

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left title-bar icon is handled; it closes the screen without a result.
                if (view.getId() == R.id.iv_left) {
                    finish();
                }
            }
        });


        tv_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
            }
        });

        mUuid = getIntent().getStringExtra("uuid");
    }

    @OnClick(R.id.rl_phone)
    public void onPhoneClicked() {
        Intent intent = new Intent(this, AddMemberPhoneActivity.class);
        // Request code 1002 is the value onActivityResult matches to read the chosen phone.
        startActivityForResult(intent, 1002);
    }

    @OnClick(R.id.rl_user_nickname)
    public void onNicknameClicked() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, or with another request code, are ignored, so the phone
        // and isRegister keep their previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1002) {
                String phonenum = data.getStringExtra("phonenum");
                // A missing "isRegister" extra counts as registered, so the flow goes straight to
                // addMember.
                isRegister = data.getBooleanExtra("isRegister", true); //是否已注册智能APP，添加判定，未注册的进入注册环节
                tv_phone.setText(phonenum);
            }
        }
    }

    //成员添加，先判定该成员是否注册，没有先进入注册环节
    @OnClick(R.id.btn_add)
    public void onAddClicked() {

        // Checks run in this order and stop at the first failure. Example: a 9-character nickname
        // passes the empty check, then is rejected by the length check.
        if (TextUtils.isEmpty(tv_nickname.getText().toString())) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (tv_nickname.getText().length() > 8) {
            Toast.makeText(this, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
            return;
        }

        // The phone is required only for phone unlock. For other types it may be empty, and
        // addMember then sends no phone parameter.
        if (mOpenType == LockDetailActivity.OPEN_TYPE_BLE) {
            if (TextUtils.isEmpty(tv_phone.getText().toString())) {
                Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        mMemberList = (List<MemberInfo>) getIntent().getSerializableExtra("memberinfos");

        // Stops at the first member whose contact phone equals the entered text. Example: with
        // members whose phones are A and B, entering B sets isAuthor to false at index 1 and shows
        // the "already bound" toast. Entering C leaves it true.
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mMemberList.get(i).getContact().getPhone().equals(tv_phone.getText().toString())) {
                isAuthor = false;
                break;
            } else {
                isAuthor = true;
            }
        }
        // isAuthor is checked first, then isRegister. An unregistered phone is registered before
        // the member is added.
        if (isAuthor) {
            if (isRegister) {
                // 添加用戶到服务器
                addMember(tv_phone.getText().toString());
            } else {
                registerUser();
            }
        } else {
            Toast.makeText(mContext, "绑定信息已存在。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加成员到服务器，成功后为该成员授权设备
     */
    private void addMember(String phone) {


        // The request starts from the general parameters for METHOD_ADD_MEMBER. The nickname is
        // trimmed, although the length check in onAddClicked measured the untrimmed text. The
        // country code is fixed at +86.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_ADD_MEMBER);

        // 设置电话号码
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }

        // 设置昵称
        params.put("nickname", tv_nickname.getText().toString().trim());
        // 添加国家码
        params.put("country_code", "+86");

        // On success, result[0] must be a MemberInfo, which goes straight to the device grant.
        // Both failure callbacks show the same not-registered message and end the flow.
        GlobalParam.gHttpMethod.addMember(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                MemberInfo memberInfo = (MemberInfo) result[0];
                saveAuthorization(memberInfo);
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(mContext, "该手机号未注册示例APP，请先下载注册。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int code, String msg) {
                Toast.makeText(mContext, "该手机号未注册示例APP，请先下载注册。", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Marks the current user role as 0. It then opens the member detail screen from the form's
     * values and the ids, and closes this screen, so back does not return to the form.
     */
    private void gotoSetActivity(String userid) {
        GlobalParam.mCurUserRole = 0;

        Intent intent = new Intent(this, MemberDetailActivity.class);
        intent.putExtra("phonenum", tv_phone.getText().toString());
        intent.putExtra("nickname", tv_nickname.getText().toString());
        intent.putExtra("parent", mParent);
        intent.putExtra("userid", userid);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
        finish();
    }

    /**
     * Grants the device like the MemberInfo overload, but builds its request on
     * METHOD_GET_DEVICE_INFO. It takes the user id and phone as plain strings, and on success
     * shows a toast and goes to gotoSetActivity.
     */
    private void saveAuthorization(String userid, String phone) {

        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mUuid);
        params.put("userid", userid);
        params.put("fp_on", true);
        params.put("pwd_on", true);
        // Phone unlock is switched off only for the exact text "NO_PHONE". Any other value turns
        // it on, including null, since TextUtils.equals(null, "NO_PHONE") is false.
        params.put("ble_on", !TextUtils.equals(phone, "NO_PHONE"));
        GlobalParam.gHttpMethod.addMember4Device(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                Toast.makeText(mContext, "添加成员成功", Toast.LENGTH_SHORT).show();

                gotoSetActivity(userid);
            }

            @Override
            public void onError(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AddMemberActivity.this, code, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AddMemberActivity.this, code, msg);
            }
        });

    }


    public void registerUser() {

        // The phone comes from the form. On success, addMember receives the phone returned in
        // result[0], not the text field.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/operations/regist_user");

        // 设置电话号码
        params.put("phone", tv_phone.getText().toString());
        // 设置国家代码
        params.put("country_code", "+86");

        GlobalParam.gHttpMethod.registerOtherUser(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                String phone = (String) result[0];
                addMember(phone);
            }

            // A registration failure shows the error, and the flow stops here.
            @Override
            public void onError(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AddMemberActivity.this, code, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AddMemberActivity.this, code, msg);
            }
        });
    }

    /**
     * Grants the member access to mUuid with fingerprint and password enabled. Phone unlock is
     * enabled unless the member's contact phone is "NO_PHONE". The success branch then picks the
     * next screen from mOpenType.
     */
    private void saveAuthorization(MemberInfo memberInfo) {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_ADD_MEMBER_4_DEVICE);
        params.put("uuid", mUuid);
        params.put("userid", memberInfo.getUserid());
        params.put("fp_on", true);
        params.put("pwd_on", true);
        params.put("ble_on", !TextUtils.equals(memberInfo.getContact().getPhone(), "NO_PHONE"));
        GlobalParam.gHttpMethod.addMember4Device(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The role is reset before any branch, including the fingerprint branch, which may
                // keep this screen open.
                GlobalParam.mCurUserRole = 0;
                // Phone unlock is done once granted. The full MemberInfo is passed to the detail
                // screen together with its user id.
                if (mOpenType == LockDetailActivity.OPEN_TYPE_BLE) {
                    mToastCommon.ToastShow(AddMemberActivity.this, R.drawable.toast_style, -1,
                            "添加手机开锁成功");

                    Intent intent = new Intent(mContext, MemberDetailActivity.class);
                    intent.putExtra("uuid", mUuid);
                    intent.putExtra("member", memberInfo);
                    intent.putExtra("userid", memberInfo.getUserid());
                    intent.putExtra("parent", mParent);
                    startActivity(intent);

                    finish();
                } else if (mOpenType == LockDetailActivity.OPEN_TYPE_FP) {
                    // addFp can return without leaving this screen, either when the lock is not
                    // configured or when the network is down. The member is already added and
                    // granted by this point.
                    addFp(memberInfo);
                } else if (mOpenType == LockDetailActivity.OPEN_TYPE_PWD) {
                    // The password type only closes this screen after the grant.
                    finish();
                } else if (mOpenType == LockDetailActivity.OPEN_TYPE_INTELLIGENT_KEY) {
                    addIntelligentKey(memberInfo.getUserid());
                } else if (mOpenType == LockDetailActivity.OPEN_TYPE_NFCCARD) {
                    // Starts the NFC preparation screen and reports RESULT_OK to the caller before
                    // closing.
                    AddNfcCardPrepareActivity.toJumpAddNfcActivty(mContext, mUuid, memberInfo.getUserid(), mParent);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AddMemberActivity.this, code, msg);
            }

            @Override
            public void onWrong(int code, String msg) {
                DingUtils.showErrorAndWrongToastCommon(AddMemberActivity.this, code, msg);
            }
        });
    }


    /**
     * The lock-configuration check comes before the network check. An unconfigured lock therefore
     * shows a toast and stops even when online.
     */
    public void addFp(MemberInfo memberInfo) {
        boolean isNetAvailable = DingNetUtils.isNetworkAvailable(this);
        boolean isDeviceConfiged = mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone());


        if (!isDeviceConfiged) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1,
                    "请先去配置门锁");
            return;
        }

        if (isNetAvailable) {
            Intent intent = new Intent(AddMemberActivity.this, AddFpActivity.class);
            intent.putExtra("device_id", mUuid);
            intent.putExtra("user_id", memberInfo.getUserid());
            intent.putExtra("user_name", memberInfo.getNickname());
            MyLogger.ddLog("TAG").e("username2:" + memberInfo.getNickname());
            intent.putExtra("parent", mParent);
            intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
            intent.putExtra("is_danger", getIntent().getIntExtra("is_danger", 0));
            // The add button is disabled before leaving. lock_model and is_danger (default 0) are
            // copied through from this screen's intent.
            btn_add.setEnabled(false);
            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        } else {
            // Offline, a dialog with an empty OK handler is shown and this screen stays open.
            DialogUtils dialogUtils = new DialogUtils(this);
            dialogUtils.setTitle("当前网络不可用，无法添加指纹！");
            dialogUtils.setOkBtnText("确定");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {

                @Override
                public void onOKClicked() {
                }
            });

            dialogUtils.show();
        }
    }

    public void addPwd(MemberInfo memberInfo) {
        boolean isNetAvailable = DingNetUtils.isNetworkAvailable(this);

        // The configured-lock check applies only when parent is "GOD", in any letter case. A null
        // parent skips it.
        if (mParent != null && mParent.equalsIgnoreCase("GOD")) {
            boolean isDeviceConfiged = mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone());
            if (!isDeviceConfiged) {
                mToastCommon.ToastShow(this, R.drawable.toast_style, -1,
                        "请先去配置门锁");
                return;
            }
        }

        if (isNetAvailable) {
            Intent intent = new Intent(AddMemberActivity.this, SendMemberPwdActivity.class);
            intent.putExtra("device_id", mUuid);
            intent.putExtra("user_id", memberInfo.getUserid());
            intent.putExtra("user_name", memberInfo.getNickname());
            intent.putExtra("parent", mParent);
            // Passes is_enter_details=true to the password screen, and this screen closes without
            // setting a result.
            intent.putExtra("is_enter_details", true);
            startActivity(intent);
            finish();
        } else {
            DialogUtils dialogUtils = new DialogUtils(this);
            dialogUtils.setTitle("当前网络不可用，无法添加密码！");
            dialogUtils.setOkBtnText("确定");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {

                @Override
                public void onOKClicked() {
                }
            });

            dialogUtils.show();
        }
    }

    private void addIntelligentKey(String user_id) {
        Intent intent = new Intent(AddMemberActivity.this, AddIntelligentKeyPrepareActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("user_id", user_id);
        intent.putExtra("lock_model", getIntent().getStringExtra("lock_model"));
        startActivity(intent);
        // The keyboard is hidden before finish so it does not stay up over the next screen.
        hideSoftInput();
        setResult(RESULT_OK);
        finish();
    }

    private void hideSoftInput() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is currently active for the input
        // method. The hide request uses the window token of the currently focused view.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

}
