/*
 * Collects a nickname and a phone number for a new member of one door-camera device, then creates
 * that member on the server and links it to the device. The phone number comes back from
 * AddMemberPhoneActivity, and the device uuid and the current member list arrive as intent extras.
 * A tap on the add button runs the input checks and the duplicate-phone check, then starts a chain
 * of async requests: registerUser, then addMember, then saveDoorMirrorMember, then a finish with
 * RESULT_OK. Each step starts only from the previous step's onSuccess, so a failure at any step
 * stops the chain with a toast.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;

import java.util.List;

import net.qiujuer.genius.ui.widget.Button;
import net.qiujuer.genius.ui.widget.TextView;

/**
 * @desc : 门镜添加成员
 */
public class CatCameraAddMemberActivity extends BaseActivity{

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call
     * and after the binding is cleared.
     */
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_phone_open_lock_detail)
    LinearLayout tvPhoneOpenLockDetail;

    @BindView(R.id.tv_member_nikename)
    TextView tvMemberNikename;
    @BindView(R.id.tv_nickname)
    EditText tv_nickname;
    @BindView(R.id.rl_user_nickname)
    RelativeLayout rlUserNickname;
    @BindView(R.id.iv_right_arrow3)
    ImageView ivRightArrow3;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.tv_no_phone_detail)
    android.widget.TextView tvNoPhoneDetail;
    @BindView(R.id.btn_add)
    Button btnAdd;
    /**
     * isAuthor holds the result of the duplicate-phone check in onAddClicked; isRegister decides
     * whether that method calls addMember directly or goes through registerUser first.
     */
    private boolean isAuthor;
    private boolean isRegister;
    /**
     * Read again from the "memberinfos" extra on every add tap, not once in onCreate.
     */
    private List<MemberInfo> mMemberList = null;
    private String mUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        // bind must run after setContentView, because it looks up the views by id in the layout
        // that call has just inflated.
        ButterKnife.bind(this);
        mUuid = getIntent().getStringExtra("uuid");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 1002 copies the "phonenum" extra into tv_phone;
        // a cancelled pick leaves the earlier number in place.
        if (resultCode == RESULT_OK && requestCode == 1002) {
            tv_phone.setText(data.getStringExtra("phonenum"));
        }
    }

    @OnClick(R.id.rl_phone)
    public void onPhoneClicked() {
        Intent intent = new Intent(this, AddMemberPhoneActivity.class);
        // The 1002 here must match the request code that onActivityResult checks, or the picked
        // number is ignored.
        startActivityForResult(intent,1002);
    }


    @OnClick(R.id.btn_add)
    public void onAddClicked() {
        // The checks run in order and stop at the first failure: empty nickname, nickname over 8
        // characters, empty phone. The length check counts any surrounding spaces, so " abcdefgh"
        // (9 characters) is rejected even though addMember would send the trimmed value.
        if (TextUtils.isEmpty(tv_nickname.getText().toString())) {
            Toast.makeText(this, "请填写昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        if(tv_nickname.getText().length()>8){
            Toast.makeText(this, "昵称长度不能超过8位", Toast.LENGTH_SHORT).show();
            return;}
        if (TextUtils.isEmpty(tv_phone.getText().toString())) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        mMemberList = (List<MemberInfo>) getIntent().getSerializableExtra("memberinfos");
        // isAuthor ends true only when no existing member has this exact phone string; a match
        // breaks out with false. With an empty list the loop never runs and isAuthor stays true.
        isAuthor = true;
        for (int i = 0; i < mMemberList.size(); i++) {
            if (mMemberList.get(i).getContact().getPhone().equals(tv_phone.getText().toString())) {
                isAuthor = false;
                break;
            } else {
                isAuthor = true;
            }

        }
        // A new phone number goes to registerUser unless isRegister is set; a duplicate number
        // only shows a toast and sends no request.
        if (isAuthor) {
            if (isRegister) {
                addMember(tv_phone.getText().toString());
            } else {
                registerUser();
            }
        } else {
            Toast.makeText(mContext, "绑定信息已存在。", Toast.LENGTH_SHORT).show();
        }

    }

    private void addMember(String phone) {
        // The phone is added only when it is non-empty. The nickname is sent trimmed, and the
        // country code is always "+86".
        RequestParams paramsAddUser = HttpManager.getGeneralParam(this, HttpUrl.METHOD_ADD_MEMBER);
        if (!TextUtils.isEmpty(phone)) {
            paramsAddUser.put("phone",phone);
        }
        paramsAddUser.put("nickname", tv_nickname.getText().toString().trim());
        paramsAddUser.put("country_code", "+86");
        // On success, values[0] is cast to MemberInfo and its user id is used to link the member
        // to the device. Both failure callbacks show the same not-registered toast.
        GlobalParam.gHttpMethod.addMember(this, paramsAddUser, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                MemberInfo memberInfo = (MemberInfo) values[0];
                saveDoorMirrorMember(memberInfo.getUserid());
            }

            @Override
            public void onError(int type, String message) {
                Toast.makeText(mContext, "该手机号未注册鹿客智能APP，请先下载注册。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int code, String message) {
                Toast.makeText(mContext, "该手机号未注册鹿客智能APP，请先下载注册。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 为当前门镜保存一个成员
     */
    private void saveDoorMirrorMember(final String userId) {
        // The same user id is sent as both userid and target_userid, and mUuid identifies the
        // device; mUuid comes from the "uuid" extra read in onCreate.
        RequestParams paramsAddUser = HttpManager.getGeneralParam(this, "/api/ddm/v1/user_device");
        paramsAddUser.put("uuid", mUuid);
        paramsAddUser.put("userid", userId);
        paramsAddUser.put("target_userid", userId);

        // A success shows a toast and ends the screen through gotoMemberDetailActivity. Failures
        // pass the type or code and the message to the shared DingUtils toast.
        GlobalParam.gHttpMethod.addDoorMirrorMemberToDevice(this, paramsAddUser, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                Toast.makeText(mContext,"添加成员成功",Toast.LENGTH_SHORT).show();
                gotoMemberDetailActivity(userId);
            }

            @Override
            public void onError(int type, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraAddMemberActivity.this, type, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraAddMemberActivity.this, code, message);
            }
        });
    }

    private void gotoMemberDetailActivity(String userId) {
        // setResult comes before finish so that the calling screen's onActivityResult receives
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public void registerUser() {
        // Registers the typed phone number with a fixed +86 code; a failure shows the error and
        // the add flow stops.
        final RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/operations/regist_user");
        params.put("phone", tv_phone.getText().toString());
        params.put("country_code", "+86");
        GlobalParam.gHttpMethod.registerOtherUser(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
               // The phone passed to addMember is the string the server returns in values[0], not
               // the text in tv_phone.
               String phone = (String)values[0];
               addMember(phone);
            }

            @Override
            public void onError(int type, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraAddMemberActivity.this, type, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraAddMemberActivity.this, code, message);
            }
        });
    }
}
