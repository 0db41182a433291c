/*
 * Shows the lock's members who lack door-sensor authorization and lets the owner grant it or add a
 * new member. initView reads the uuid, parent, member list and authorization list from the intent,
 * filters the members into mData, and lists mData through a CommonAdapter. Tapping a row opens a
 * confirm dialog. Confirming posts the grant to the server, whose success removes the row, and
 * opens the member's sensor detail screen. The add button starts a second screen with request code
 * 1; a result equal to this class's RESULT_OK closes this one.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.SensorAuthMemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class AddSensorMember1Activity extends BaseActivity {

    /**
     * These two values, 1 and 2, are what the names RESULT_OK and RESULT_CANCEL mean inside this
     * class, including in onActivityResult's switch.
     */
    public static final int RESULT_OK  = 1;
    public static final int RESULT_CANCEL = 2;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.btn_add_new)
    Button btn_add_new;

    @BindView(R.id.lv_exist_member)
    ListView lv_exist_member;

    private CommonAdapter<MemberInfo> mAdapter;
    private List<SensorAuthMemberInfo> mSensorAuthMemberList = new ArrayList<>();
    private List<MemberInfo> mMemberList = new ArrayList<>();
    /**
     * Backing list of the adapter: the unauthorized members shown on screen. A successful grant
     * removes an entry.
     */
    private List<MemberInfo> mData = new ArrayList<>();

    private String mUuid;
    private String mParent;

    /**
     * Toast helper used for the success message after a grant.
     */
    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_add_sensor_member_1);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        initView();
    }

    public void initView() {
        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");

        // 已有成员
        mMemberList = (List<MemberInfo>) getIntent().getSerializableExtra("members");
        // 已授权的成员
        mSensorAuthMemberList = (List<SensorAuthMemberInfo>) getIntent().getSerializableExtra("auths");

        // 得到未授权的成员
        for (int i = 0; i < mMemberList.size(); i++) {
            // With an empty auths list, every member with a phone value other than "NO_PHONE" is
            // added here.
            if (mSensorAuthMemberList.isEmpty()
                    && !TextUtils.equals(mMemberList.get(i).getContact().getPhone(), "NO_PHONE")) {
                mData.add(mMemberList.get(i));
            }
            // Otherwise a member is added only when the inner loop reaches the last authorized
            // entry without breaking.
            for (int j = 0; j < mSensorAuthMemberList.size(); j++) {
                // Example: with auths [A,B] and members [A,C], A matches at j=0 and breaks, so it
                // is not added. C differs from A at j=0 and from B at j=1, the last index, so C is
                // added. A member whose phone is "NO_PHONE" breaks at j=0 and is never added.
                if (!mMemberList.get(i).getUserid().equals(mSensorAuthMemberList.get(j).getUserid())
                        && !TextUtils.equals(mMemberList.get(i).getContact().getPhone(), "NO_PHONE")) {        // 没有下载联系人时，用固定值判断

                    if (j == mSensorAuthMemberList.size() - 1) {
                        mData.add(mMemberList.get(i));
                    }
                } else {
                    break;
                }
            }
        }

        // 未授权成员列表
        mAdapter = new CommonAdapter<MemberInfo>(this, mData, R.layout.exist_member_list_item) {
            @Override
            public void convert(ViewHolder holder, MemberInfo member, View convertView, int position) {
                holder.setImageByUrl(R.id.civ_member_portrait, member.getAvatar());
                holder.setText(R.id.tv_user_name, member.getNickname());

                // 得到用户所有权限的设备
                String qnickname = "";        // 设备备注名拼接
                // Device nicknames are joined with ", ", so "Door" and "Gate" give "Door, Gate"; a
                // member with no devices shows empty text.
                for (int i = 0; i < member.getDevices().size(); i++) {
                    if (TextUtils.isEmpty(qnickname)) {
                        qnickname += member.getDevices().get(i).getNickname();
                    } else {
                        qnickname += ", " + member.getDevices().get(i).getNickname();
                    }
                }

                holder.setText(R.id.tv_device_type, qnickname);
            }
        };

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        lv_exist_member.setAdapter(mAdapter);
        lv_exist_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The title is built from the nickname at the tapped position.
                String title = "向 " + mData.get(position).getNickname() + " 授权门磁";

                DialogUtils dialogUtils = new DialogUtils(AddSensorMember1Activity.this);
                dialogUtils.setTitle(title);
                dialogUtils.setContent(mContext.getString(R.string.authorize_sensor_promption));
                dialogUtils.setOkBtnText("确认授权");
                dialogUtils.setOkListener(new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        // The grant request is asynchronous, so the detail screen starts right
                        // away without waiting for the server's answer.
                        saveAuthorization(position);
                        mAdapter.notifyDataSetChanged();

                        // Sets the shared GlobalParam.mCurUserRole to 0 before the detail screen
                        // opens.
                        GlobalParam.mCurUserRole = 0;

                        Intent intent = new Intent(mContext, SensorMemberDetailActivity.class);
                        intent.putExtra("uuid", mUuid);
                        intent.putExtra("member", (Serializable) mData.get(position));
                        intent.putExtra("parent", mParent);
                        startActivity(intent);
                    }
                });
                dialogUtils.setCancelBtnText("取消");
                // Cancel does nothing beyond the dialog's own handling.
                dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                    @Override
                    public void onCancelClicked() {

                    }
                });
                dialogUtils.show();
            }
        });
    }

    // 保存授权
    private void saveAuthorization(final int pos) {
        // Sends the lock uuid and the member's userid to the add-authorization endpoint. On
        // success it removes the entry at pos and refreshes the list; both failure callbacks let
        // DingUtils show a toast built from the status code and message.
        RequestParams params = HttpManager.getGeneralParam(AddSensorMember1Activity.this, "/api/dds/v1/auth/operations/add");
        params.put("uuid", mUuid);
        params.put("userid", mData.get(pos).getUserid());
        GlobalParam.gHttpMethod.addSensorMember(AddSensorMember1Activity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... success) {

                // 从列表中删除已授权的成员
                mData.remove(pos);
                mAdapter.notifyDataSetChanged();
                mToastCommon.ToastShow(AddSensorMember1Activity.this, R.drawable.toast_style, -1, "添加门磁成员成功");

            }

            @Override
            public void onError(int statuscode, String result) {
                // Errors and wrong responses are handled the same way; mData is left unchanged.
                DingUtils.showErrorAndWrongToastCommon(AddSensorMember1Activity.this, statuscode, result);
            }

            @Override
            public void onWrong(int statuscode, String errormsg) {
                DingUtils.showErrorAndWrongToastCommon(AddSensorMember1Activity.this, statuscode, errormsg);
            }
        });
    }

    /**
     * Passes the full member list, not only the unauthorized members, to the next screen, with
     * request code 1.
     */
    @OnClick(R.id.btn_add_new)
    public void onAddClicked() {
        Intent intent = new Intent(AddSensorMember1Activity.this, AddSensorMember2Activity.class);
        intent.putExtra("memberinfos", (Serializable) mMemberList);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, not requestCode. A value of 1 finishes this screen; 2 or any
        // other value keeps it open.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
            case RESULT_CANCEL:
                break;
        }
    }
}
