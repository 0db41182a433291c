/*
 * Lists the members authorized on the sensor named by the "deviceInfo", "uuid" and "parent"
 * extras, and opens screens to view one of them or to add more. Each onResume fetches the auth
 * list, refills mSensorAuthMemberList and refreshes the adapter. When that list is non-empty it
 * then fetches every member, replaces mMemberList and posts REFRESH_MEMBER_INFO so the rows are
 * redrawn with avatars and nicknames. The adapter, the row click handler and the title bar action
 * read both lists at the moment they run, so they always see what the latest callbacks stored.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.SensorAuthMemberInfo;
import com.norbetro.loock.model.SensorInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SensorMembersActivity extends BaseActivity {
    public static final String TAG = "SensorMembersActivity";

    /**
     * Replaced as a whole by each member fetch, so code must read it through this field rather
     * than keep an earlier reference to the list.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();                               //全部的成员信息列表
    private List<SensorAuthMemberInfo> mSensorAuthMemberList = new ArrayList<>();           //门磁已授权成员信息
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.lv_member_list)
    ListView lv_member_list;
    private DeviceInfoManager mDeviceInfoManager;                                           //设备管理api

    private String mParent;                                                                 //门磁连接的网关uuid
    private String mUuid;                                                                   //门磁uuid
    private CommonAdapter<SensorAuthMemberInfo> adapter;
    private DeviceBaseInfo mDeviceInfo;

    //更新成员最新列表
    private final int REFRESH_MEMBER_INFO = 1;
    /**
     * Created while the activity is constructed, so it runs on the main thread; the member
     * callback posts here instead of calling the adapter itself.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_MEMBER_INFO:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_sensor_members);
        ButterKnife.bind(this);
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        initView();
    }

    private void initView() {

        mParent = getIntent().getStringExtra("parent");
        mUuid = getIntent().getStringExtra("uuid");
        mDeviceInfo = (DeviceBaseInfo) getIntent().getSerializableExtra("deviceInfo");

        adapter = new CommonAdapter<SensorAuthMemberInfo>(this, mSensorAuthMemberList, R.layout.sensor_member_list_item) {
            @Override
            public void convert(ViewHolder holder, SensorAuthMemberInfo entity, View itemView, int position) throws ParseException {

                // Joins the auth entry to its member by userid with a linear scan; before the
                // member list has loaded, or when no member matches, this pass sets neither the
                // portrait nor the name.
                for (int j = 0; j < mMemberList.size(); j++) {
                    if (entity.getUserid().equals(mMemberList.get(j).getUserid())) {
                        if (TextUtils.isEmpty(mMemberList.get(j).getAvatar())) {
                            holder.setImageResource(R.id.civ_member_portrait, R.mipmap.user_default);
                        } else {
                            holder.setImageByUrl(R.id.civ_member_portrait, mMemberList.get(j).getAvatar());
                        }
                        holder.setText(R.id.tv_user_name, mMemberList.get(j).getNickname());
                    }
                }

                // Role 1 is treated as administrator and shows the badge; every other role hides
                // it. Both are set on each bind, since a row view may be recycled from either.
                if (entity.getRole() != 1) {
                    //不是管理员，隐藏管理员标识
                    holder.setHideGone(R.id.btn_manager);
                } else {
                    holder.setVisible(R.id.btn_manager);
                }
            }
        };
        lv_member_list.setAdapter(adapter);
        lv_member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resets the shared global role to 0 before the detail screen starts.
                GlobalParam.mCurUserRole = 0;

                Intent intent = new Intent(mContext, SensorMemberDetailActivity.class);
                intent.putExtra("uuid", mUuid);
                intent.putExtra("parent", mParent);

                // Passes null as "member" when mMemberList has no entry with this userid, for
                // example before the member fetch has finished.
                intent.putExtra("member", getMemberInfoByAuth(mSensorAuthMemberList.get(position)));
                startActivity(intent);
            }
        });

        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    case R.id.iv_right:
                        Intent intent = new Intent(SensorMembersActivity.this, AddSensorMember1Activity.class);
                        intent.putExtra("uuid", mUuid);
                        intent.putExtra("parent", mParent);
                        // Both casts are checked only at runtime and throw ClassCastException if
                        // the list objects held at that moment are not Serializable.
                        intent.putExtra("members", (Serializable) mMemberList);
                        intent.putExtra("auths", (Serializable) mSensorAuthMemberList);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Keeps the last match, so with duplicate userids the later member wins; returns null when
     * nothing matches or the member list is empty.
     */
    public MemberInfo getMemberInfoByAuth(SensorAuthMemberInfo authMemberInfo) {

        MemberInfo memberInfo = null;
        for (int j = 0; j < mMemberList.size(); j++) {
            if (authMemberInfo.getUserid().equals(mMemberList.get(j).getUserid())) {
                memberInfo = mMemberList.get(j);
            }
        }
        return memberInfo;
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Fetched on every resume, so the list shows changes made in the add or detail screens
        // opened from here.
        getAuthMemberList();
    }

    //获取门磁已授权成员列表
    private void getAuthMemberList() {
        RequestParams params = HttpManager.getGeneralParam(SensorMembersActivity.this, "/api/dds/v1/auth/");
        // The uuid is added only for sensor devices; for any other type the request carries just
        // the general parameters.
        if (mDeviceInfo.getDeviceType().equals(DeviceType.DEVICE_TYPE_SENSOR)) {
            params.put("uuid", ((SensorInfo) mDeviceInfo.getDeviceObj()).getUuid());
        }

        GlobalParam.gHttpMethod.getSensorMembers(SensorMembersActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... success) {
                // Clears and refills in place rather than reassigning, because the adapter holds a
                // reference to this same list object; the list view is told of the change at once.
                mSensorAuthMemberList.clear();
                mSensorAuthMemberList.addAll((List<SensorAuthMemberInfo>)success[0]);
                adapter.notifyDataSetChanged();

                // The member list is fetched only when there are auth entries, to fill in their
                // avatars and nicknames.
                if (mSensorAuthMemberList != null && mSensorAuthMemberList.size() > 0) {
                    getMemberList();
                }
            }

            // Both failure paths only show a toast; the rows already on screen stay as they were.
            @Override
            public void onError(int statusCode, String error_msg) {

                DingUtils.showErrorAndWrongToastCommon(mContext, statusCode, error_msg);
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {

                DingUtils.showErrorAndWrongToastCommon(mContext, errorNo, strMsg);
            }
        });
    }

    private void getMemberList() {
        RequestParams generalParams = HttpManager.getGeneralParam(SensorMembersActivity.this, HttpUrl.METHOD_GET_MEMBERS);
        // Timestamp in milliseconds; detail is sent as 1.
        generalParams.put("timestamp", System.currentTimeMillis());
        generalParams.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(SensorMembersActivity.this, generalParams,
                new HttpInterface.GeneralCallback() {
                    @Override
                    public void onSuccess(Object... success) {
                        // Reassigns the field instead of copying into it; convert reads the field
                        // on each bind, so it picks up the new list once the handler calls
                        // notifyDataSetChanged. A null or empty result sends no refresh message.
                        mMemberList = (List<MemberInfo>) success[0];
                        if (mMemberList != null && mMemberList.size() > 0) {
                            mUIHandler.sendEmptyMessage(REFRESH_MEMBER_INFO);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String error_msg) {
                        DingUtils.showErrorAndWrongToastCommon(mContext, statusCode, error_msg);
                    }

                    @Override
                    public void onWrong(int errorNo, String strMsg) {
                        DingUtils.showErrorAndWrongToastCommon(mContext, errorNo, strMsg);
                    }
                });
    }
}
