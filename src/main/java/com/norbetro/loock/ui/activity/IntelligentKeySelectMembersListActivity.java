/*
 * Lists the lock's authorized members so the user can pick one to receive a new Bluetooth key, or
 * add a new member instead. On resume it sends two independent requests. The plain member list is
 * only stored. When the authorized-member list arrives, it is sorted by role, a summary of each
 * member's unlock methods is built, and each member's key count is recorded. The member list is
 * then fetched again with refresh enabled, which pushes both lists to the adapter. Picking a
 * member enforces a limit of 5 keys per member, and a RESULT_OK from either add screen under
 * request 2020 closes this screen.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.LockMembersListAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.ui.fragment.AddIntelligentKeyFragment;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class IntelligentKeySelectMembersListActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    CustomTitlebar mTitlebar;
    @BindView(R.id.lock_members_container)
    RecyclerView lock_members_container;

    //Recyclerview自定义adapter
    private LockMembersListAdapter mLockMembersListAdapter;
    /**
     * Replaced wholesale by each member-list response; also handed to AddMemberActivity as a
     * serializable extra.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();
    /**
     * Replaced by each authorized-member response and sorted by role; adapter positions index into
     * this list in enterAddIntelligentPrepare.
     */
    private List<AuthMemberInfo> mAuthMemberList = new ArrayList<>();
    /**
     * Maps userid to that member's key count; entries are overwritten per userid on each fetch and
     * never removed.
     */
    private HashMap<String, Integer> mUserIdKeyList = new HashMap<>();
    private String mUuid;
    private String mParent;
    private int mOpenType;
    /**
     * Makes the empty-member redirect to AddMemberActivity happen at most once per instance, even
     * though every resume fetches again.
     */
    private boolean mAddMemberLaunched;

    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_intelligent_key_select_members_list);

        //初始化注解框架
        ButterKnife.bind(this);
        mUuid = getIntent().getStringExtra("uuid");
        // Falls back to the intelligent-key open type when the extra is missing.
        mOpenType = getIntent().getIntExtra("add_open_type",LockDetailActivity.OPEN_TYPE_INTELLIGENT_KEY);
        mParent = getIntent().getStringExtra("parent");
        mToastCommon = ToastCommon.createToastConfig();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first call only stores the member list; the display is refreshed later by
        // getMemberList(true) once the authorized list has been processed.
        getMemberList(false);
        getAuthMemberList();
    }

    //初始化视图组件
    private void initView() {
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view)
            {
                switch (view.getId())
                {
                    case R.id.iv_left:
                    {
                        finish();
                    }
                    break;
                }
            }
        });

        mLockMembersListAdapter = new LockMembersListAdapter(this);
        mLockMembersListAdapter.setAuthList(mAuthMemberList);
        mLockMembersListAdapter.setMemberList(mMemberList);
        mLockMembersListAdapter.setListener(new LockMembersListAdapter.IMemberRecyclerViewListener() {
            @Override
            public void memberItemOnClick(int pos) {
                enterAddIntelligentPrepare(pos);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //1.纵向列表  0.横向列表
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);

        // 为Recyclerview设置布局管理器
        lock_members_container.setLayoutManager(layoutManager);
        lock_members_container.setAdapter(mLockMembersListAdapter);

        // Shows the first-time intro dialog, if the stored flag still allows it.
        showAddIntelligentKeyFragment();
    }

    private void getAuthMemberList() {
        //请求服务器 = 获取当前门锁的权限列表
        RequestParams params = HttpManager.getGeneralParam(IntelligentKeySelectMembersListActivity.this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                mAuthMemberList = (List<AuthMemberInfo>) objs[0];
                // Sorting happens before the counts are recorded, so row positions in the adapter
                // refer to this sorted order.
                Collections.sort(mAuthMemberList, new ComparatorMember());
                if (null != mAuthMemberList && mAuthMemberList.size() > 0) {
                    for (int i = 0; i < mAuthMemberList.size(); i++) {
                        AuthMemberInfo info = mAuthMemberList.get(i);
                        Permission permission = info.getSettings().getPermission();
                        // Labels for fingerprint, password, phone and key unlocking are appended
                        // in that order, separated by a full-width comma only after the first; a
                        // member with none of them gets an empty string.
                        String openType = "";

                        int size = permission.getFp().getList().size();
                        if (size > 0) {
                            openType += "指纹开锁";
                        }

                        size = permission.getPwd().getList().size();
                        if (size > 0) {
                            if (openType.length() > 0) {
                                openType += "，密码开锁";
                            } else {
                                openType += "密码开锁";
                            }
                        }

                        if (permission.getBle().getIs_on() == 1) {
                            if (openType.length() > 0) {
                                openType += "，手机开锁";
                            } else {
                                openType += "手机开锁";
                            }
                        }

                        // A missing ble_key is counted as 0, so every member still gets an entry
                        // in mUserIdKeyList.
                        if (permission != null && permission.getBle_key() != null) {
                            size = permission.getBle_key().getList().size();
                        } else {
                            size = 0;
                        }

                        if (size > 0) {
                            if (openType.length() > 0) {
                                openType += "，纽扣蓝牙钥匙开锁";
                            } else {
                                openType += "纽扣蓝牙钥匙开锁";
                            }
                        }
                        mUserIdKeyList.put(info.getUserid(), size);

                        info.setOpenlocktype(openType);
                    }
                    // Fetching members again with refresh on makes both lists reach the adapter
                    // together, after the authorized list is ready.
                    getMemberList(true);
                } else if (!mAddMemberLaunched) {
                    mAddMemberLaunched = true;
                    Intent intent = new Intent(mContext, AddMemberActivity.class);
                    intent.putExtra("memberinfos", (Serializable) mMemberList);
                    intent.putExtra("uuid",mUuid);
                    intent.putExtra("add_open_type",mOpenType);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(int statusCode, String responseString) {
            }
        });
    }

    //获取当前用户的子用户列表
    private void getMemberList(boolean bRefresh) {
        //请求服务器
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        // Sends the current time and a detail flag with every member request.
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);

        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                mMemberList = (List<MemberInfo>) objs[0];
                if (bRefresh) {
                    // A null response becomes an empty list, so the adapter is never given null;
                    // the non-refresh path stores the response as is.
                    if(mMemberList == null) {
                        mMemberList = new ArrayList<>();
                    }
                    // Adapter updates are posted to the UI thread because the HTTP callback's
                    // thread is not fixed here.
                    refreshMemberRecycler();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(int statusCode, String responseString) {
            }
        });
    }

    public void enterAddIntelligentPrepare(int position) {
        // The count is unboxed from the map, which was filled for every member of the same sorted
        // list. Example: a member with 4 keys may proceed, while one with 5 gets the "full" toast.
        int keyNum = mUserIdKeyList.get(mAuthMemberList.get(position).getUserid());
        if(keyNum <5){
            // The chosen member's role is stored globally before the prepare screen opens.
            GlobalParam.mCurUserRole = mAuthMemberList.get(position).getRole();
            Intent intent = new Intent(mContext, AddIntelligentKeyPrepareActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("parent", mParent);
            intent.putExtra("user_id", mAuthMemberList.get(position).getUserid());
            // Request code 2020 is shared with addIntelligentKeyToNewMember, so success on either
            // path closes this screen in onActivityResult.
            startActivityForResult(intent,2020);
        }else{
            mToastCommon.ToastShow(this, R.drawable.toast_style_red, -1, "该成员可添加的纽扣蓝牙钥匙数已满！");
        }

    }

    public void refreshMemberRecycler() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLockMembersListAdapter.setAuthList(mAuthMemberList);
                mLockMembersListAdapter.setMemberList(mMemberList);
                mLockMembersListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Orders members by ascending role value; because Collections.sort is stable, members with
     * equal roles keep the server's order.
     */
    private class ComparatorMember implements Comparator<AuthMemberInfo> {
        public int compare(AuthMemberInfo arg0, AuthMemberInfo arg1) {
            int role0 = arg0.getRole();
            int role1 = arg1.getRole();
            if (role0 > role1) {
                return 1;
            } else if (role0 == role1) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    private void showAddIntelligentKeyFragment(){
        // The flag defaults to true, so the dialog appears on the first visit only and is then
        // switched off.
        boolean is_first_add_intelligent_key = (boolean)SPUtil.getInstance(this).get("is_first_add_intelligent_key", true);
        if(is_first_add_intelligent_key){
            SPUtil.getInstance(this).put("is_first_add_intelligent_key", false);
            AddIntelligentKeyFragment addIntelligentKeyFragment = new AddIntelligentKeyFragment();
            addIntelligentKeyFragment.show(getSupportFragmentManager(), "");
        }
    }

    @OnClick(R.id.btn_add_intelligent_key_to_new_member)
    public void addIntelligentKeyToNewMember(){
        Intent intent = new Intent(mContext, AddMemberActivity.class);
        intent.putExtra("memberinfos", (Serializable) mMemberList);
        intent.putExtra("uuid",mUuid);
        intent.putExtra("add_open_type",mOpenType);
        startActivityForResult(intent,2020);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 2020 closes the screen; any other result leaves it open, and
        // onResume refetches both lists.
        if (resultCode == RESULT_OK) {
            if(requestCode == 2020){
                finish();
            }
        }
    }
}
