/*
 * Loads the account's members each time the screen resumes and separates out those without access
 * to the device whose uuid came in the intent. getMemberList sends the request, and on success it
 * clears both lists and refills them. mAllMembers receives every returned member, and
 * mUnAuthMembers receives those for which checkMemberHasThisDevice finds no device with a matching
 * uuid. On an error the lists keep their previous contents and a toast is shown.
 */
package com.norbetro.loock.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.MemberDeviceInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 猫眼资源选择添加成员
 */
public class CatCameraAddMembersActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.lv_other_members)
    ListView lvOtherMembers;

    private List<MemberInfo> mAllMembers; //所有的成员
    private List<MemberInfo> mUnAuthMembers; //没有门镜资源权限的成员

    private String mUuid;

    /**
     * The lists are created in the constructor so they are never null and can be cleared and
     * refilled on every load.
     */
    public CatCameraAddMembersActivity(){
        mAllMembers = new ArrayList<>();
        mUnAuthMembers = new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_add_members);
        ButterKnife.bind(this);

        mUuid = getIntent().getStringExtra("uuid");

        initView();
    }

    public void initView(){
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again on every resume, so returning from another screen reloads
        // fresh member data.
        getMemberList();
    }

    private void getMemberList(){
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        // When no base params can be built, the method returns without a request and leaves both
        // lists unchanged.
        if(params == null)
            return;

        // The detail flag is sent with value 1; the device lists read by checkMemberHasThisDevice
        // come from this response.
        params.put("detail", 1);

        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... values) {
                // Both lists are cleared first so that repeated resumes do not duplicate entries.
                mAllMembers.clear();
                mUnAuthMembers.clear();
                List<MemberInfo> memberInfos = (List<MemberInfo>) values[0];

                mAllMembers.addAll(memberInfos);

                // For example, with three returned members of which one has a device with uuid
                // equal to mUuid, mUnAuthMembers ends with the other two.
                for (MemberInfo info : mAllMembers){
                    if (checkMemberHasThisDevice(info)){
                        continue;
                    }

                    mUnAuthMembers.add(info);
                }
            }

            @Override
            public void onError(int type, String message) {
                DingUtils.showErrorAndWrongToastCommon(mContext, type, message);
            }

            @Override
            public void onWrong(int code, String message) {
                DingUtils.showErrorAndWrongToastCommon(mContext, code, message);
            }
        });
    }

    /**
     * 检测当前成员是否有该门镜的资源
     */
    public boolean checkMemberHasThisDevice(MemberInfo info){
        // Returns true at the first device whose uuid equals mUuid; a member with an empty device
        // list returns false and so counts as lacking access.
        for (MemberDeviceInfo deviceInfo : info.getDevices()){
            if (deviceInfo.getUuid().equals(mUuid)){
                return true;
            }
        }

        return false;
    }
}
