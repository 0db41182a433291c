/*
 * Shows the members authorised on one camera, identified by the uuid intent extra, and lets the
 * user add members or revoke them. Each onResume fetches the device's authorised-member list and
 * sorts it by role. Only when that list is non-empty does it fetch the account's full member list,
 * which refreshes the RecyclerView adapter and works out which members are not yet linked to this
 * device. The title bar's right button uses that computed list to choose which add-member screen
 * to open. Tapping any row except the first asks for confirmation, then unbinds that user and
 * reloads the list.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.CatCameraMembersListAdapter;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CatCameraManagerMemberActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CustomTitlebar mTitlebar;

    private CatCameraMembersListAdapter mCatCameraMembersListAdapter;
    private ToastCommon mToastCommon;
    private String mUuid;
    /**
     * Both lists start empty and are handed to the adapter in initView. Each successful fetch
     * replaces the list object, so the adapter only sees the new data once refreshMemberRecycler
     * passes it in again.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();
    private List<AuthMemberInfo> mAuthMemberList = new ArrayList<>();
    /**
     * Stays null until a member fetch returns a non-empty list. addCatCameraMember does nothing
     * while it is null.
     */
    private List<MemberInfo> mOtherDeviceMembers = null;

    @BindView(R.id.ll_cat_camera_members)
    RecyclerView llCatCameraMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat_camera_member);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        // The uuid names the camera for every device request below. If the extra is absent, the
        // value is null.
        mUuid = getIntent().getStringExtra("uuid");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate means the list is fetched again whenever the user
        // comes back from an add-member screen.
        getAuthMemberList();
    }

    private void initView() {
        mTitlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:

                        finish();

                        break;

                    case R.id.iv_right:

                        addCatCameraMember();

                        break;

                        default:

                        break;
                }
            }
        });

        mCatCameraMembersListAdapter = new CatCameraMembersListAdapter(this);
        mCatCameraMembersListAdapter.setAuthList(mAuthMemberList);
        mCatCameraMembersListAdapter.setMemberList(mMemberList);
        mCatCameraMembersListAdapter.setListener(new CatCameraMembersListAdapter.IMemberRecyclerViewListener() {
            @Override
            public void memberItemOnClick(int position) {
                // Row 0 never opens the revoke dialog. After the ascending role sort, row 0 holds
                // the member with the lowest role value.
                if (position != 0) {
                    showCancelShareDialog(mAuthMemberList.get(position).getUserid());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        llCatCameraMembers.setLayoutManager(layoutManager);
        llCatCameraMembers.setAdapter(mCatCameraMembersListAdapter);
    }

    private void getAuthMemberList() {
        RequestParams requestParams = HttpManager.getGeneralParam(CatCameraManagerMemberActivity.this, "/api/ddm/v1/device_user_list");
        requestParams.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getCatCameraDeviceMembers(CatCameraManagerMemberActivity.this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // objects[0] is cast unchecked to the list type. A null or empty result stops the
                // chain here, so the member list is not fetched and the adapter keeps its earlier
                // data.
                mAuthMemberList = (List<AuthMemberInfo>) objects[0];
                if (mAuthMemberList != null && mAuthMemberList.size() > 0) {
                    // Sorts ascending by role, so roles 2, 0, 1 become 0, 1, 2.
                    Collections.sort(mAuthMemberList, new ComparatorMember());
                    getMemberList();
                }
            }

            // Failures of this request are ignored, which leaves the earlier lists and display as
            // they were.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onWrong(int i, String s) {

            }
        });
    }

    private void getMemberList() {
        RequestParams requestParams = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        requestParams.put("timestamp", System.currentTimeMillis());
        requestParams.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, requestParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mMemberList = (List<MemberInfo>) objects[0];
                if (mMemberList != null && mMemberList.size() > 0) {
                    refreshMemberRecycler();

                    // A member goes into this list only if none of its devices has this uuid. A
                    // member whose contact phone is "NO_PHONE" is also left out if it has at least
                    // one device, because that test sits inside the device loop. For example,
                    // devices [X, uuid] is excluded, [X] is included, and a member with no devices
                    // is always included.
                    List<MemberInfo> tempDeviceMembers = new ArrayList<>();
                    for (int i = 0; i < mMemberList.size(); i++) {
                        boolean isHaveThisDevice = false;
                        for (int j = 0; j < mMemberList.get(i).getDevices().size(); j++) {
                            if (TextUtils.equals(mMemberList.get(i).getDevices().get(j).getUuid(), mUuid) || TextUtils.equals(mMemberList.get(i).getContact().getPhone(), "NO_PHONE")) {
                                isHaveThisDevice = true;
                                break;
                            }
                        }
                        if (!isHaveThisDevice) {
                            tempDeviceMembers.add(mMemberList.get(i));
                        }
                    }
                    mOtherDeviceMembers = tempDeviceMembers;
                }

            }

            @Override
            public void onError(int i, String s) {
                // The server message from a failed member fetch is shown as a short toast.
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onWrong(int i, String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshMemberRecycler() {

        // Adapter updates are posted to the UI thread, so they happen there whichever thread runs
        // the HTTP callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCatCameraMembersListAdapter.setAuthList(mAuthMemberList);
                mCatCameraMembersListAdapter.setMemberList(mMemberList);
                mCatCameraMembersListAdapter.notifyDataSetChanged();
            }
        });

    }

    private void addCatCameraMember() {
        // The add button does nothing until a member fetch has succeeded.
        if(mOtherDeviceMembers == null ) {
            return;
        }

        // An empty other-device list sends the whole member list and the uuid to
        // CatCameraAddMemberActivity. Otherwise AddCatCameraMembersActivity receives only the
        // uuid.
        if(mOtherDeviceMembers.size() == 0) {
            Intent it = new Intent(mContext, CatCameraAddMemberActivity.class);
            it.putExtra("memberinfos", (Serializable) mMemberList);
            it.putExtra("uuid", mUuid);
            startActivity(it);
        } else {
            Intent it = new Intent(mContext, AddCatCameraMembersActivity.class);
            it.putExtra("uuid", mUuid);
            startActivity(it);
        }
    }

    /**
     * Only confirming the dialog calls deleteSlave. userId is final so that the listener can
     * capture it.
     */
    private void showCancelShareDialog(final String userId) {

        DialogUtils dialog = new DialogUtils(mContext);
        dialog.setTitle("确定取消授权？");
        dialog.setTitleTextSize(16);
        dialog.setOkBtnText("确认");
        dialog.setCancelBtnText("不取消");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                deleteSlave(userId);
            }
        });
        dialog.show();
    }

    private void deleteSlave(String userId) {
        RequestParams requestParams = HttpManager.getGeneralParam(CatCameraManagerMemberActivity.this, "/api/ddm/v1/unbind_user_device");
        GlobalParam.gHttpMethod.unBindDoorMirror(this, userId, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                int code = (Integer) objects[0];
                // Only result code 0 counts as success. It shows a toast and re-runs
                // getAuthMemberList, which refetches members just as onResume does. Any other code
                // gives no feedback.
                if (code == 0) {
                    mToastCommon.ToastShow(CatCameraManagerMemberActivity.this, R.drawable.toast_style, -1, "成员已删除");
                    getAuthMemberList();
                }
            }

            @Override
            public void onError(int i, String s) {
                // Both kinds of failure go through the same DingUtils helper, which receives the
                // code and the message.
                DingUtils.showErrorAndWrongToastCommon(CatCameraManagerMemberActivity.this, i, s);
            }

            @Override
            public void onWrong(int i, String s) {
                DingUtils.showErrorAndWrongToastCommon(CatCameraManagerMemberActivity.this, i, s);

            }
        });
    }

    /**
     * Orders by getRole ascending and returns -1, 0 or 1. Collections.sort is stable, so members
     * with equal roles keep their server order.
     */
    private class ComparatorMember implements Comparator<AuthMemberInfo> {
        @Override
        public int compare(AuthMemberInfo o1, AuthMemberInfo o2) {
            int flag = 0;
            if (o1.getRole() > o2.getRole()) {
                flag = 1;
            } else if (o1.getRole() == o2.getRole()) {
                flag = 0;
            } else {
                flag = -1;
            }
            return flag;
        }
    }
}
