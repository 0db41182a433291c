/*
 * Lists the members authorised on one lock, sorted by role, and opens a member's detail screen,
 * the add-member screen or the temporary-password list from a footer row. onCreate binds the views
 * and gets both singleton managers before initView runs, because initView reads mDeviceInfoManager
 * for the footer count. The member list, uuid and parent all come from the launching Intent and
 * are passed on to each screen this one starts. onResume recounts the temporary passwords from the
 * locally synced password file, so the footer figure is refreshed each time the user comes back to
 * this screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.common.CommonAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.common.ViewHolder;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.qiujuer.genius.ui.widget.TextView;

public class MembersActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.lv_member_list)
    ListView lv_member_list;

    /**
     * Footer label for the temporary-password count; initView writes it first and every onResume
     * overwrites it.
     */
    private TextView mPwdCount = null;

    private CommonAdapter mAdapter = null;

    /**
     * Replaced in initView by the list from the Intent; the adapter and the item click handler
     * both read this same list, so its sorted order is also the row order.
     */
    private List<AuthMemberInfo> mMemberList = new ArrayList<>();

    private String mUuid = "";

    private String mParent = "";

    private DeviceInfoManager mDeviceInfoManager;

    private YDBleManager mYDBleManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        setContentView(R.layout.activity_members);
        ButterKnife.bind(this);

        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mYDBleManager = YDBleManager.getInstance();

        initView();
    }

    private void initView() {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;

                    case R.id.iv_right:
                        // Passes the current list along so the add screen receives the members
                        // that already exist.
                        Intent intent = new Intent(mContext, AddDeviceMemberActivity.class);
                        intent.putExtra("uuid", mUuid);
                        intent.putExtra("parent", mParent);
                        intent.putExtra("members", (Serializable) mMemberList);
                        startActivity(intent);

                        break;
                }
            }
        });

        // Reassigned before sorting and before the adapter is built, so the adapter holds the
        // sorted list.
        mMemberList = (List<AuthMemberInfo>) getIntent().getSerializableExtra("members");
        mUuid = getIntent().getStringExtra("uuid");
        mParent = getIntent().getStringExtra("parent");

        // Sorts by ascending role, so roles [2, 1, 3] become [1, 2, 3] and role 1 members head the
        // list.
        Collections.sort(mMemberList, new ComparatorMember());

        mAdapter = new CommonAdapter<AuthMemberInfo>(this, mMemberList, R.layout.member_list_item) {
            @Override
            public void convert(ViewHolder helper, AuthMemberInfo item, View view, int position) {
                // Only role 1 shows the manager badge; for every other role it is hidden as
                // INVISIBLE, which keeps its space so rows stay aligned.
                if (item.getRole() == 1) {
                    helper.setVisible(R.id.btn_manager);
                } else {
                    helper.setHideInvisible(R.id.btn_manager);
                }

                helper.setImageByUrl(R.id.civ_member_portrait, item.getPortraitUrl());

                helper.setText(R.id.tv_user_name, item.getUserName());

                // Labels are appended in a fixed order (fingerprint, App, password), with a
                // full-width comma only before the second and later ones. If App and password are
                // on, the text is "App解锁，密码解锁"; if none are on, the description is empty.
                String unlockType = "";

                // 指纹开锁
                if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel) &&
                        item.getSettings().getPermission().getFp().getIs_on() == 1) {
                    // Reached only when the current device model is listed in
                    // YDBleManager.F3_MODEL_ARR and the fingerprint flag is on; other models never
                    // show this label.
                    unlockType += "指纹解锁";
                }

                // Ble开锁
                if (item.getSettings().getPermission().getBle().getIs_on() == 1) {
                    if (TextUtils.isEmpty(unlockType)) {
                        unlockType += "App解锁";
                    } else {
                        unlockType += "，App解锁";
                    }
                }

                // 密码开锁
                if (item.getSettings().getPermission().getPwd().getIs_on() == 1) {
                    if (TextUtils.isEmpty(unlockType)) {
                        unlockType += "密码解锁";
                    } else {
                        unlockType += "，密码解锁";
                    }
                }

                helper.setText(R.id.tv_auth_desc, unlockType);
            }
        };

        View footview = LayoutInflater.from(this).inflate(R.layout.temp_pwd_footview, null);
        RelativeLayout rl_temp_pwd = (RelativeLayout) footview.findViewById(R.id.rl_temp_pwd);
        rl_temp_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toTempPwdListActivity();
            }
        });

        mPwdCount = (TextView) footview.findViewById(R.id.tv_pwd_count);
        // The first text is the stored password count minus one. onResume runs after onCreate and
        // replaces it with the filtered count from setTempPwdCount.
        mPwdCount.setText(mDeviceInfoManager.getPwdCount(mUuid) - 1 + "个");

        // Registered before setAdapter, so the footer row follows the member rows.
        lv_member_list.addFooterView(footview);

        lv_member_list.setAdapter(mAdapter);

        lv_member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the tapped member's role globally for the detail screen, then finishes
                // this screen, so going back from the detail screen does not return here.
                GlobalParam.mCurUserRole = mMemberList.get(i).getRole();
                Intent intent = new Intent(mContext, MemberDetailActivity.class);
                intent.putExtra("uuid", mUuid);
                intent.putExtra("parent", mParent);
                intent.putExtra("userid", mMemberList.get(i).getUserid());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Opens the temporary-password list; this screen passes the lock id under the key "device_id"
     * rather than "uuid".
     */
    public void toTempPwdListActivity() {
        Intent intent = new Intent(this, TempPwdListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mParent);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking that starts here is ended in onPause.
        MobclickAgent.onPageStart(MembersActivity.class.getSimpleName());
        MobclickAgent.onResume(this);

        setTempPwdCount();
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(MembersActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    private void setTempPwdCount() {
        // Asks the BLE manager to fetch this lock's password list from the server; the count below
        // is read from the local file that syncPwdFromFile returns.
        mYDBleManager.getPwdListFromServer4C(this, mUuid);

        int count = 0;

        // Entries bound to a user id are skipped, and so are default entries (is_default 1); only
        // pwd_state 2 is counted. For the entries {userid "u1"}, {no user, default}, {no user,
        // state 2} and {no user, state 1}, the count is 1.
        ArrayList<LockPasswordInfo> pwdList = mDeviceInfoManager.syncPwdFromFile(mUuid);
        for (int i = 0; i < pwdList.size(); i++) {
            LockPasswordInfo passwordInfo = pwdList.get(i);

            if (passwordInfo.getUserid() != null && !passwordInfo.getUserid().isEmpty()) {
                continue;
            }

            if (passwordInfo.getIs_default() != 1) {
                if (passwordInfo.getPwd_state() == 2) {
                    count++;
                }
            }
        }

        mPwdCount.setText(count + "个");

        RequestParams param = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        if (null == param) {
            return;
        }

        param.put("uuid", mUuid);
    }

    /**
     * Orders members by ascending role number. Equal roles compare as 0, and Collections.sort is
     * stable, so members with the same role keep their order from the Intent.
     */
    private class ComparatorMember implements Comparator<AuthMemberInfo> {
        @Override
        public int compare(AuthMemberInfo lhs, AuthMemberInfo rhs) {
            if (lhs.getRole() > rhs.getRole()) {
                return 1;
            } else if (lhs.getRole() == rhs.getRole()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
