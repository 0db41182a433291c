/*
 * Lists the account's members who are not yet linked to the lock named by the "uuid" extra, and
 * lets the user authorize one of them or go on to add a new member. On each onResume it refetches
 * the members and keeps only those whose device list lacks that uuid. The result replaces both
 * mDataList and the adapter's data, so list positions and mDataList indexes line up. A row tap
 * opens a confirm dialog whose OK sends the authorization request and opens MemberDetailActivity.
 * The add button forwards the filtered list, the uuid and "parent" to AddMemberActivity.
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
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 为门锁添加成员界面
 */
public class AddDeviceMemberActivity extends BaseActivity{

    /**
     * Filled by ButterKnife.bind in onCreate and assigned directly by the binding class, which is
     * why the field is not private; it is null before bind and after unbind.
     */
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.lv_exist_member)
    ListView lv_exist_member;

    /**
     * Created in initView; getMemberList relies on it, which holds because onResume runs after
     * onCreate.
     */
    private CommonAdapter mAdapter = null;

    /**
     * Lock id, read from the "uuid" extra in initView; the empty default is replaced there, and
     * becomes null if the extra is missing.
     */
    private String mUuid = "";
    private String mParent = "";
    /**
     * After each successful load this is an ArrayList of the filtered members, which lets
     * onAddClicked pass it as Serializable.
     */
    private List<MemberInfo> mDataList = new ArrayList<>();

    private ToastCommon mToastCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_device_member);
        // Binding must come before initView, which uses titlebar and lv_exist_member.
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        mParent = getIntent().getStringExtra("parent");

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
                }
            }
        });

        mUuid = getIntent().getStringExtra("uuid");
        mAdapter = new CommonAdapter<MemberInfo>(this, mDataList, R.layout.exist_member_list_item) {

            @Override
            public void convert(ViewHolder viewHolder, final MemberInfo item, View convertView, int position) {
                viewHolder.setImageByUrl(R.id.civ_member_portrait, item.getAvatar());
                viewHolder.setText(R.id.tv_user_name, item.getNickname());
                // Joins the member's device nicknames with ", ": devices named "Door" and "Gate"
                // give "Door, Gate". The separator is added only once the accumulated text is
                // non-empty, so a leading empty nickname adds no comma.
                String nickname = "";
                for(int i=0; i<item.getDevices().size(); i++){
                    if(TextUtils.isEmpty(nickname)){
                        nickname = nickname + item.getDevices().get(i).getNickname();
                    } else {
                        nickname = nickname + ", " + item.getDevices().get(i).getNickname();
                    }
                }
                viewHolder.setText(R.id.tv_device_type, nickname);
            }
        };


        lv_exist_member.setAdapter(mAdapter);
        lv_exist_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDataList, which matches the rows because the adapter was given
                // that same filtered list.
                String titleString = "向 "+ mDataList.get(position).getNickname()+" 授权门锁";
                final DialogUtils dialogUtils = new DialogUtils(AddDeviceMemberActivity.this);
                dialogUtils.setTitle(titleString);
                dialogUtils.setContent(mContext.getString(R.string.authorize_promption));
                dialogUtils.setOkBtnText("确认授权");
                dialogUtils.setOkListener(new DialogUtils.OKListener() {
                    @Override
                    public void onOKClicked() {
                        // The request is asynchronous, so MemberDetailActivity opens without
                        // waiting for its result, and a failure only shows a toast.
                        saveAuthorization(position);
                        GlobalParam.mCurUserRole = 0;
                        Intent intent = new Intent(mContext, MemberDetailActivity.class);
                        intent.putExtra("uuid", mUuid);
                        intent.putExtra("userid", mDataList.get(position).getUserid());
                        intent.putExtra("parent", mParent);
                        startActivity(intent);
                    }
                });
                dialogUtils.setCancelBtnText("取消");
                dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
                    @Override
                    public void onCancelClicked() {

                    }
                });
                dialogUtils.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up members added or authorized on screens opened from
        // here.
        getMemberList();
    }

    /********************************************************************************************************************
     **************************************************** 网络请求 *************************************************
     ********************************************************************************************************************/
    private void getMemberList(){
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        // detail=1 is sent on every call; both the filter and convert read each member's device
        // list from the reply.
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... returnValue) {
                mDataList = (List<MemberInfo>)returnValue[0];
                List<MemberInfo> filterList = new ArrayList<>();
                // An empty or null reply leaves filterList empty, so the rows shown before go too.
                if (mDataList != null && mDataList.size() > 0) {
                    // 只保留尚未绑定当前门锁的成员
                    for(int i=0; i<mDataList.size(); i++){
                        boolean bound = false;
                        // A member is dropped if any of their devices has the current uuid: with
                        // mUuid "B", a member holding devices "A" and "B" is hidden, while one
                        // holding only "A" is kept.
                        for(int j=0; j<mDataList.get(i).getDevices().size(); j++){
                            if(mDataList.get(i).getDevices().get(j).getUuid().equals(mUuid)){
                                bound = true;
                                break;
                            }
                        }
                        if(!bound){
                            filterList.add(mDataList.get(i));
                        }
                    }
                }
                mDataList = filterList;
                // mDataList and the adapter get the same list, so tap positions stay consistent
                // with the rows shown.
                mAdapter.update(mDataList);
            }

            @Override
            public void onError(int errValue, String errMessage) {
                DingUtils.showErrorAndWrongToastCommon(AddDeviceMemberActivity.this, errValue, errMessage);
            }

            @Override
            public void onWrong(int errValue, String errMessage) {
                DingUtils.showErrorAndWrongToastCommon(AddDeviceMemberActivity.this, errValue, errMessage);
            }
        });
    }

    @OnClick(R.id.btn_add_new)
    public void onAddClicked(){
        Intent intent = new Intent(this, AddMemberActivity.class);
        // Passes the members currently shown, which are already filtered against this lock.
        intent.putExtra("memberinfos", (Serializable) mDataList);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        startActivity(intent);
    }

    /**
     * Grants the member at position access to mUuid with fp_on, pwd_on and ble_on all set to true.
     * position is looked up in mDataList at call time, so it must index the same list the tapped
     * row came from.
     */
    private void saveAuthorization(final int position){
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mUuid);
        params.put("userid", mDataList.get(position).getUserid());
        params.put("fp_on", true);
        params.put("pwd_on", true);
        params.put("ble_on", true);
        GlobalParam.gHttpMethod.addMember4Device(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... returnValue) {
                mToastCommon.ToastShow(AddDeviceMemberActivity.this, R.drawable.toast_style, -1, "添加成员成功");
            }

            // Errors and wrong replies both show the same toast, and no state is changed.
            @Override
            public void onError(int errValue, String errMessage) {
                DingUtils.showErrorAndWrongToastCommon(AddDeviceMemberActivity.this, errValue, errMessage);
            }

            @Override
            public void onWrong(int errValue, String errMessage) {
                DingUtils.showErrorAndWrongToastCommon(AddDeviceMemberActivity.this, errValue, errMessage);
            }
        });
    }
}
