/*
 * Shows one member's details for the device identified by the "uuid" extra, with a notification
 * switch and a delete action for that member. The "userid" extra selects the member. getMemberList
 * fills the portrait, name and account header, and getAuthMemberList refreshes mMemberInfo, which
 * holds the notification setting. ListAdapter draws the rows in mGroupList from mMemberInfo. The
 * switch row calls setNotifyStatus, and the delete row opens a confirmation dialog that leads to
 * deleteSlave. initListView must run before any success callback, because the callbacks call
 * mAdapter.notifyDataSetChanged().
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.KeyInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.PwdKeyInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

public class CatCameraMemberDetailActivity extends BaseActivity {

    private static final String TAG = "CatCameraMemberDetailActivity";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.civ_user_portrait)
    CircleImageView civ_user_portrait;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_account)
    TextView tv_user_account;
    @BindView(R.id.elv_detail)
    ExpandableListView elv_detail;
    @BindView(R.id.manager_icon)
    TextView manager_icon;

    /**
     * Starts as the "member" extra and is replaced by the matching entry from getAuthMemberList;
     * null means the switch row shows on and has no listener.
     */
    private AuthMemberInfo mMemberInfo = null;
    private String mUuid = "";
    private String mParent = "";
    /**
     * Key used to find this member in both server lists; it must be non-null, because every match
     * calls mUserid.equals(...).
     */
    private String mUserid = "";
    private List<GroupBean> mGroupList = new ArrayList<>();
    private ListAdapter mAdapter = null;
    private List<KeyInfo> mFpList = new ArrayList<>();
    private List<PwdKeyInfo> mPwdList = new ArrayList<>();
    private ToastCommon mToastCommon;

    private static final int UI_MSG_REFRESH_LIST = 1;
    private static final int UI_MSG_UPDATE_TIME = 2;
    /**
     * Each message type sends itself again after handling, so once one is sent it repeats: a list
     * refresh every 3000 ms and an adapter redraw every 1000 ms. This continues until onPause
     * removes both.
     */
    Handler mUIhHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case UI_MSG_REFRESH_LIST:
                    getAuthMemberList();
                    mUIhHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 3000);
                    break;

                case UI_MSG_UPDATE_TIME:
                    mAdapter.notifyDataSetChanged();
                    mUIhHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_TIME, 1000);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_door_mirror_member_detail_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");
        MyLogger.ddLog(TAG).e("mParent：" + mParent);
        initView();
    }

    /**
     * initListView runs before getMemberList and before onResume, so mAdapter exists by the time
     * any network callback calls notifyDataSetChanged.
     */
    private void initView() {
        mMemberInfo = (AuthMemberInfo) getIntent().getSerializableExtra("member");
        mUserid = getIntent().getStringExtra("userid");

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

        initListView();
        getMemberList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Runs on every resume, not only the first, so the switch state is re-read from the server
        // after returning to this screen.
        getAuthMemberList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops both self-repeating loops while hidden; otherwise they would keep rescheduling and
        // polling in the background.
        mUIhHandler.removeMessages(UI_MSG_REFRESH_LIST);
        mUIhHandler.removeMessages(UI_MSG_UPDATE_TIME);

        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Requests the full member list with detail=1 and copies only the entry whose userid matches
     * into the header; a null or empty list, or no match, leaves the header unchanged.
     */
    private void getMemberList() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(CatCameraMemberDetailActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... param) {
                List<MemberInfo> list = (List<MemberInfo>) param[0];
                if (list == null || list.size() <= 0) {
                    return;
                }

                for (int i = 0; i < list.size(); ++i) {
                    if (mUserid.equals(list.get(i).getUserid())) {
                        ImageLoader.getInstance().displayImage(list.get(i).getAvatar(), civ_user_portrait, GlobalParam.mDisplayOptions);
                        tv_user_name.setText(list.get(i).getNickname());
                        tv_user_account.setText("账号 " + list.get(i).getUserid());
                        break;
                    }
                }
            }

            @Override
            public void onError(int error, String msg) {

            }

            @Override
            public void onWrong(int error, String msg) {

            }
        });
    }

    /**
     * Fetches the device's member list for mUuid and keeps the first entry whose userid matches,
     * then redraws the rows so the switch reflects its notify setting. If there is no match, the
     * previous mMemberInfo stays in place.
     */
    private void getAuthMemberList() {

        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/device_user_list");
        params.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getCatCameraDeviceMembers(CatCameraMemberDetailActivity.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... object) {
                List<AuthMemberInfo> list = (List<AuthMemberInfo>) object[0];
                if (list == null || list.size() <= 0) {
                    return;
                }

                for (int i = 0; i < list.size(); ++i) {
                    if (mUserid.equals(list.get(i).getUserid())) {
                        mMemberInfo = list.get(i);
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }

            @Override
            public void onError(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraMemberDetailActivity.this, error, msg);
            }

            @Override
            public void onWrong(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraMemberDetailActivity.this, error, msg);
            }
        });
    }


    /**
     * Row positions are fixed: index 0 is the switch and index 1 is delete, and both getGroupView
     * and onGroupClick depend on that order. When GlobalParam.mCurUserRole is 1, neither row is
     * added and manager_icon is shown instead, so the list stays empty.
     */
    private void initListView() {
        GroupBean groupBean = new GroupBean();
        groupBean.mainTitle = "接收猫眼提醒";
        if (GlobalParam.mCurUserRole != 1) {
            mGroupList.add(groupBean);
        }

        groupBean = new GroupBean();
        groupBean.mainTitle = "删除该成员";
        if (GlobalParam.mCurUserRole != 1) {
            mGroupList.add(groupBean);
        }else {
            manager_icon.setVisibility(View.VISIBLE);
        }

        mAdapter = new ListAdapter();
        elv_detail.setAdapter(mAdapter);
        elv_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only position 1, the delete row, reacts; a tap on the switch row is handled by
                // the ToggleButton itself.
                switch (groupPosition) {
                    case 1:
                        DialogUtils utils = new DialogUtils(mContext);
                        utils.setTitle("确认删除");
                        utils.setContent("是否确定删除该成员？");
                        utils.setOkBtnText("确认");
                        utils.setCancelBtnText("取消");
                        utils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                // The member is removed only after the OK button is pressed;
                                // cancelling does nothing.
                                deleteSlave();
                            }
                        });
                        utils.show();
                        break;

                    default:
                        break;
                }

                // Returning false lets the list apply its default group handling; with zero
                // children, that has no visible effect.
                return false;
            }
        });
    }

    /**
     * Unbinds mUserid from the device mUuid. Only a result code of 0 shows the confirmation toast
     * and closes the screen; any other code leaves the screen open with no message.
     */
    private void deleteSlave() {
        HttpManager.getGeneralParam(this, "/api/ddm/v1/unbind_user_device");
        GlobalParam.gHttpMethod.unBindDoorMirror(this, mUserid, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... param) {
                int code = (int) param[0];

                if (code == 0) {
                    mToastCommon.ToastShow(CatCameraMemberDetailActivity.this, R.drawable.toast_style, -1, "成员已删除");
                    finish();
                }
            }

            @Override
            public void onError(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraMemberDetailActivity.this, error, msg);
            }

            @Override
            public void onWrong(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraMemberDetailActivity.this, error, msg);
            }
        });
    }

    /**
     * Sends the new switch state for mUserid on device mUuid. On is encoded as is_on=1 and off as
     * is_on=2, with way fixed at 1.
     */
    private void setNotifyStatus(boolean on) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/ddm/v1/set_user_notify");
        params.put("uuid", mUuid);
        params.put("target_userid", mUserid);

        // For example, turning the switch off sends is_on=2, while the toggle handler stores 0
        // locally. getGroupView treats any value other than 1 as off, so both values show the
        // switch off.
        if (on) {
            params.put("is_on", 1);
        } else {
            params.put("is_on", 2);
        }

        params.put("way", 1);

        GlobalParam.gHttpMethod.setCatCameraNofifyStatus(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... param) {
                Toast.makeText(CatCameraMemberDetailActivity.this.mContext, "提醒状态修改成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraMemberDetailActivity.this, error, msg);
            }

            @Override
            public void onWrong(int error, String msg) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraMemberDetailActivity.this, error, msg);
            }
        });
    }

    /**
     * Renders mGroupList as flat, non-expandable rows, since every group reports zero children.
     */
    public class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Ids are the row positions, which stay stable because mGroupList is filled once in
         * initListView and never reordered.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int position, boolean isExpanded, View convertView, ViewGroup parent) {

            GroupHolder groupHolder = null;

            // View-holder pattern: a new row caches its child views in the tag, so a recycled row
            // skips the findViewById lookups.
            if (convertView == null) {
                convertView = View.inflate(CatCameraMemberDetailActivity.this, R.layout.member_detail_group_item, null);
                groupHolder = new GroupHolder();
                groupHolder.mainTitle = (TextView) convertView.findViewById(R.id.tv_main_title);
                groupHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                groupHolder.moreArrow = (ImageView) convertView.findViewById(R.id.iv_more_arrow);
                groupHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_app_unlock);
                groupHolder.line = convertView.findViewById(R.id.divider_line);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            groupHolder.mainTitle.setText(mGroupList.get(position).mainTitle);
            // Recycled views can come from either position, so each case sets all three
            // visibilities explicitly instead of relying on the layout defaults.
            switch (position) {
                case 0:
                    groupHolder.subtitle.setVisibility(View.GONE);
                    groupHolder.moreArrow.setVisibility(View.GONE);
                    groupHolder.toggleButton.setVisibility(View.VISIBLE);

                    // A missing member, or a member without a notify object, shows the switch on.
                    // Otherwise it is on only when is_on equals 1; for example, is_on 0 or 2 shows
                    // it off.
                    if (mMemberInfo == null) {
                        groupHolder.toggleButton.setToggleOn();
                    } else {
                        if (mMemberInfo.getSettings().getNotify() == null) {
                            groupHolder.toggleButton.setToggleOn();
                        } else {
                            if (mMemberInfo.getSettings().getNotify().getIs_on() == 1) {
                                groupHolder.toggleButton.setToggleOn();
                            } else {
                                groupHolder.toggleButton.setToggleOff();
                            }
                        }

                        // The listener is set again on every bind, replacing any earlier one. It
                        // is attached only when mMemberInfo is non-null because the handler
                        // dereferences it. The local is_on is updated before the request, so a
                        // redraw shows the new state at once.
                        groupHolder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                            @Override
                            public void onToggle(boolean on) {
                                if (on) {
                                    if (mMemberInfo.getSettings().getNotify() != null) {
                                        mMemberInfo.getSettings().getNotify().setIs_on(1);
                                    }
                                } else {
                                    if (mMemberInfo.getSettings().getNotify() != null) {
                                        mMemberInfo.getSettings().getNotify().setIs_on(0);
                                    }
                                }
                                setNotifyStatus(on);
                            }
                        });
                    }
                    break;

                case 1:
                    groupHolder.subtitle.setVisibility(View.GONE);
                    groupHolder.moreArrow.setVisibility(View.VISIBLE);
                    groupHolder.toggleButton.setVisibility(View.GONE);
                    break;
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return convertView;
        }
    }

    /**
     * Per-row data for the list; getGroupView reads only mainTitle.
     */
    private class GroupBean {
        public String mainTitle;
        public String subTitle;
        public boolean switch_status;
    }

    /**
     * Row views cached in each group view's tag by getGroupView.
     */
    private class GroupHolder {
        TextView mainTitle;
        TextView subtitle;
        ImageView moreArrow;
        ToggleButton toggleButton;
        View line;
    }
}
