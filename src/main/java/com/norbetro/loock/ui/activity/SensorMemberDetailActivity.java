/*
 * Shows one member of a sensor, taken from the "member" extra, and lets the user rename or delete
 * that member. initView fills the name, account and avatar and sets up the rows. When the member's
 * userid equals the current user's phone, the delete row is hidden and the rename row is made
 * unclickable. Deleting goes through showDialog, then deleteMember, which posts the uuid and
 * userid and closes the screen when the reply code is 0. Renaming opens ModifyMemberNameActivity
 * with request code 1, and onActivityResult copies the returned nickname into both name fields.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.ToastCommon;

public class SensorMemberDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SensorMemberDetailActivity";

    @BindView(R.id.ll_container)
    LinearLayout ll_container;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.civ_user_portrait)
    CircleImageView civ_user_portrait;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_account)
    TextView tv_user_account;

    @BindView(R.id.tv_nickname)
    TextView tv_nickname;

    @BindView(R.id.ll_delete_user)
    LinearLayout ll_delete_user;
    @BindView(R.id.ll_update_user_nickname)
    LinearLayout ll_update_user_nickname;

    @BindView(R.id.more_arrow)
    ImageView more_arrow;

    @BindView(R.id.manager_icon)
    net.qiujuer.genius.ui.widget.TextView manager_icon;

    @BindView(R.id.rl_update_user_nickname)
    RelativeLayout rl_update_user_nickname;

    @BindView(R.id.view_line_update_user_nickname)
    View view_line_update_user_nickname;

    private ToastCommon mToastCommon;
    private PopupWindow pp;
    /**
     * Comes from the "member" extra. It supplies mUserid, the displayed nickname and avatar, and
     * the record passed to the rename screen.
     */
    private MemberInfo mMemberInfo = null;

    private String mUserid = "";
    private String mUuid = "";

    private String mParent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_member_detail_setting);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        initView();
    }

    private void initView()
    {
        // The "member" extra must be present, because its userid is read right away.
        mMemberInfo = (MemberInfo)getIntent().getSerializableExtra("member");
        mUserid = mMemberInfo.getUserid();
        mUuid = getIntent().getStringExtra("uuid");
        // When the member is the current user, the delete row is hidden.
        if (GlobalParam.mUserInfo.getPhone().equals(mUserid)) {
            ll_delete_user.setVisibility(View.GONE);
        }

        Log.i("init", new Gson().toJson(mMemberInfo));

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left: {
                        finish();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
        // The nickname fills both the header name and the nickname row, and the rename result
        // later updates both.
        tv_user_name.setText(mMemberInfo.getNickname());
        tv_nickname.setText(mMemberInfo.getNickname());
        tv_user_account.setText(mUserid);

        ll_delete_user.setOnClickListener(this);
        ll_update_user_nickname.setOnClickListener(this);

        // An empty or missing avatar URL falls back to the user_default image instead of being
        // loaded.
        if (!TextUtils.isEmpty(mMemberInfo.getAvatar())) {
            ImageLoader.getInstance().displayImage(mMemberInfo.getAvatar(), civ_user_portrait);
        } else {
            civ_user_portrait.setImageResource(R.mipmap.user_default);
        }

        if (GlobalParam.mUserInfo.getPhone().equals(mUserid)) {
            ll_update_user_nickname.setClickable(false);
            more_arrow.setVisibility(View.GONE);
        } else {
            ll_update_user_nickname.setClickable(true);
            more_arrow.setVisibility(View.VISIBLE);
        }

        // Role 1 shows the manager icon and hides the rename row and its divider. Any other role
        // shows them.
        if(GlobalParam.mCurUserRole != 1)
        {
            rl_update_user_nickname.setVisibility(View.VISIBLE);
            view_line_update_user_nickname.setVisibility(View.VISIBLE);
        }
        else{
            manager_icon.setVisibility(View.VISIBLE);
            rl_update_user_nickname.setVisibility(View.GONE);
            view_line_update_user_nickname.setVisibility(View.GONE);
        }

    }

    public void deleteMember() {

        RequestParams requestParams = HttpManager.getGeneralParam(this, "/api/dds/v1/auth/operations/delete");

        // Appending "" sends both values as strings; a null field would be sent as the text
        // "null".
        requestParams.put("uuid", mUuid + "");
        requestParams.put("userid", mUserid + "");

        GlobalParam.gHttpMethod.deleteSensorMember(requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                // results[0] holds the reply code and results[1] its message. Code 0 shows a
                // confirmation toast and closes the screen; any other code shows the server
                // message on a red toast and keeps the screen open.
                int code = (int) results[0];
                final String msg = (String) results[1];
                if (code == 0) {
                    mToastCommon.ToastShow(SensorMemberDetailActivity.this, R.drawable.toast_style, -1, "成员已删除");
                    finish();
                } else {
                    mToastCommon.ToastShow(SensorMemberDetailActivity.this, R.drawable.toast_style_red, -1, msg);
                }
            }

            @Override
            public void onError(int errCode, String errStr) {
                // Transport and server errors only show a toast, and the screen stays open.
                DingUtils.showErrorAndWrongToastCommon(SensorMemberDetailActivity.this, errCode, errStr);
            }
            @Override
            public void onWrong(int errCode, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(SensorMemberDetailActivity.this, errCode, errMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete_user:{
                showDialog();
                break;
            }
            // Request code 1 is sent, but onActivityResult checks only the result code.
            case R.id.ll_update_user_nickname:{
                Intent modifyNickname_intent = new Intent(this, ModifyMemberNameActivity.class);
                modifyNickname_intent.putExtra("memberInfo", mMemberInfo);
                modifyNickname_intent.putExtra("uuid", mUuid);
                this.startActivityForResult(modifyNickname_intent, 1);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled. It must carry a "nickname" extra, which replaces the text
        // of both name views. Any other result code leaves the screen unchanged.
        if(resultCode == 1){
            String update_nickname = data.getStringExtra("nickname");
            tv_nickname.setText(update_nickname);
            tv_user_name.setText(update_nickname);
        }
    }

    public void showDialog() {
        // The dialog title appends the member's nickname. Confirming calls deleteMember, and the
        // cancel listener does nothing.
        String title = "删除门磁成员-" + mMemberInfo.getNickname();
        DialogUtils dialog=new DialogUtils(this);
        dialog.setTitle(title);
        dialog.setContent("删除后，该成员将不能查看门磁记录");
        dialog.setOkBtnText("确认删除");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                deleteMember();
            }
        });
        dialog.setCancelBtnText("取消");
        dialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        dialog.show();
    }
}
