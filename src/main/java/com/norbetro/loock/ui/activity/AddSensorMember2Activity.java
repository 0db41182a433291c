/*
 * Collects a nickname and a phone number and adds that person as a member of a sensor device,
 * identified by the "uuid" extra. The phone number arrives from AddMemberPhoneActivity together
 * with an isRegister flag. onAddClicked checks the input and the member list passed in the intent.
 * If the number is not registered, registerUser runs first and then calls addMember. addMember's
 * result feeds saveAuthorization, which grants access to the device and then opens the member
 * detail screen, so the three requests always run in that order.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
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
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddSensorMember2Activity extends BaseActivity {

    private ToastCommon mToastCommon;
    @BindView(R.id.titlebar)
    CustomTitlebar             titlebar;
    @BindView(R.id.tv_nickname)
    EditText                   tv_nickname;
    @BindView(R.id.tv_phone)
    net.qiujuer.genius.ui.widget.TextView tv_phone;
    @BindView(R.id.tv_phone_open_lock_detail)
    LinearLayout               tv_phone_open_lock_detail;
    @BindView(R.id.tv_no_phone_detail)
    TextView                   tv_no_phone_detail;
    /**
     * Device id, read in initView from the "uuid" extra and sent both with the authorization
     * request and to the detail screen.
     */
    private String             mUuid = "";
    private String             mParent = "";
    private List<MemberInfo>   mMemberList = new ArrayList<MemberInfo>();
    /**
     * Set from the phone picker's result and defaults to true, so an unregistered-number flow only
     * happens when the picker reports false.
     */
    private boolean            isRegister = true;
    /**
     * Recomputed on each add tap by scanning the member list; true means the phone is not yet
     * bound to this device.
     */
    private boolean            isAuthor = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(AddSensorMember2Activity.this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_member);
        // Views are bound before anything touches them; the two detail rows are hidden right
        // after, and initView then wires the title bar.
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        mParent = this.getIntent().getStringExtra("parent");
        tv_phone_open_lock_detail.setVisibility(View.GONE);
        tv_no_phone_detail.setVisibility(View.GONE);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("AddSensorMember2Activity"); // 统计页面
        MobclickAgent.onResume(this);
        // Only an empty nickname triggers the keyboard, so returning to a half-filled form does
        // not pop it up again.
        if (tv_nickname.getText().toString().length() == 0) {
            Timer timer = new Timer();
            // Each resume with an empty nickname schedules a new one-shot Timer; showSoftInput
            // runs on the timer's thread about 998 ms later.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) tv_nickname.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(tv_nickname, 0);
                }
            }, 998);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddSensorMember2Activity");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left title-bar icon reacts, by closing the screen; any other title-bar
                // view is ignored.
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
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
        // The uuid is read here rather than in onCreate, so it is set before any click handler can
        // use it.
        mUuid = getIntent().getStringExtra("uuid");

    }

    @OnClick(R.id.rl_phone)
    public void onPhoneClicked() {
        Intent intent = new Intent(this, AddMemberPhoneActivity.class);
        // Request code 1002 is the value onActivityResult matches to pick up the chosen number.
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are cancelled or carry another request code leave the phone field and
        // isRegister unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                String phone = data.getStringExtra("phonenum");
                // A missing "isRegister" extra counts as registered, which leads straight to
                // addMember.
                isRegister = data.getBooleanExtra("isRegister", true);
                tv_phone.setText(phone);
            }
        }
    }


    @OnClick(R.id.rl_user_nickname)
    public void onNicknameClicked() {
    }

    /**
     * 添加门磁成员
     */
    @OnClick(R.id.btn_add)
    public void onAddClicked() {
        // Checks run in order: empty nickname, then nickname longer than 8 characters (9 fails, 8
        // passes), then empty phone; the first failure shows a toast and stops.
        if (TextUtils.isEmpty(tv_nickname.getText().toString())) {
            Toast.makeText(AddSensorMember2Activity.this, "请填写昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tv_nickname.getText().length() > 8) {
            Toast.makeText(AddSensorMember2Activity.this, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_phone.getText().toString())) {
            Toast.makeText(AddSensorMember2Activity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The member list is read again from the intent on each tap, replacing the empty list set
        // at construction.
        mMemberList = (List<MemberInfo>) getIntent().getSerializableExtra("memberinfos");
        // The loop stops at the first member whose phone equals the entered number and sets
        // isAuthor to false; otherwise each pass sets it to true. For members with phones A and B
        // and input B, isAuthor ends as false. An empty list leaves the value from the previous
        // tap in place, which is true on the first tap.
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mMemberList.get(i).getContact().getPhone().equals(tv_phone.getText().toString())) {
                isAuthor = false;
                break;
            } else {
                isAuthor = true;
            }
        }
        // An unregistered number goes through registerUser, which calls addMember on success; a
        // registered number calls addMember directly.
        if (isAuthor) {
            if (isRegister) {
                addMember();
            } else {
                registerUser();
            }
        } else {
            Toast.makeText(mContext, "绑定信息已存在。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加成员
     */
    private void addMember() {
        RequestParams params = HttpManager.getGeneralParam(AddSensorMember2Activity.this, HttpUrl.METHOD_ADD_MEMBER);
        // The timestamp is milliseconds since the epoch, taken when the request is built.
        params.put("timestamp", System.currentTimeMillis());
        params.put("phone", tv_phone.getText().toString());
        params.put("nickname", tv_nickname.getText().toString());

        GlobalParam.gHttpMethod.addMember(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... res) {
                // The first response object is expected to be the new MemberInfo; its user id is
                // what saveAuthorization needs.
                MemberInfo memberInfo = (MemberInfo) res[0];
                saveAuthorization(memberInfo);

            }

            @Override
            public void onError(int code, String errStr) {
                // onError and onWrong show the same message, reporting that the number has no app
                // account.
                Toast.makeText(mContext, "该手机号未注册鹿客智能APP，请先下载注册。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int code, String errStr) {
                Toast.makeText(mContext, "该手机号未注册鹿客智能APP，请先下载注册。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 跳转门磁成员详情界面
     */
    private void gotoSetActivity(MemberInfo memberInfo) {
        // The role is reset to 0 in shared global state before the detail screen opens.
        GlobalParam.mCurUserRole = 0;
        Intent intent = new Intent(this, SensorMemberDetailActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("member", memberInfo);
        startActivity(intent);
        // Finishing here removes the form, so Back from the detail screen does not come back to
        // it.
        finish();
    }

    private void saveAuthorization(MemberInfo memberInfo) {
        RequestParams param = HttpManager.getGeneralParam(AddSensorMember2Activity.this, "/api/dds/v1/auth/operations/add");
        param.put("uuid", mUuid);
        // The user id comes from addMember's response, so this request can only follow a
        // successful addMember.
        param.put("userid", memberInfo.getUserid());
        GlobalParam.gHttpMethod.addSensorMember(this, param,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... res) {
                        // The success toast comes first, then the screen switches to the member's
                        // detail view.
                        mToastCommon.ToastShow(AddSensorMember2Activity.this, R.drawable.toast_style, -1, "添加门磁成员成功");
                        gotoSetActivity(memberInfo);
                    }

                    @Override
                    public void onError(int code, String errStr) {
                        DingUtils.showErrorAndWrongToastCommon(AddSensorMember2Activity.this, code, errStr);
                    }

                    @Override
                    public void onWrong(int code, String errStr) {
                        DingUtils.showErrorAndWrongToastCommon(AddSensorMember2Activity.this, code, errStr);
                    }
                });
    }

    /**
     * 注册手机号码
     */
    public void registerUser() {
        RequestParams param = HttpManager.getGeneralParam(AddSensorMember2Activity.this, "/api/v1/operations/regist_user");
        param.put("phone", tv_phone.getText().toString());
        // The country code is always +86, whatever number was entered.
        param.put("country_code", "+86");
        GlobalParam.gHttpMethod.registerOtherUser(this, param,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... res) {
                        addMember();
                    }

                    // A failed registration shows the error, and addMember is never reached.
                    @Override
                    public void onError(int code, String errStr) {
                        DingUtils.showErrorAndWrongToastCommon(AddSensorMember2Activity.this, code, errStr);
                    }

                    @Override
                    public void onWrong(int code, String errStr) {
                        DingUtils.showErrorAndWrongToastCommon(AddSensorMember2Activity.this, code, errStr);
                    }
                });
    }
}
