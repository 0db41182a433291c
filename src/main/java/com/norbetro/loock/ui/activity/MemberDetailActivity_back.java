/*
 * Shows one member's access to one lock: fingerprints, passwords, button Bluetooth keys, a
 * door-open notification switch and a delete-member row, with an avatar editor above them.
 * onCreate reads the lock uuid, parent and caller from the intent, and initListView builds the
 * group rows that ListAdapter renders. getMemberList fills the header, while getAuthMemberList
 * fills the fingerprint, password and key lists that the adapter reads directly. Group positions
 * shift with the device model (F3_MODEL_ARR) and with whether button keys are shown, so the
 * adapter and both click listeners repeat the same position branches. While resumed with a
 * non-"GOD" parent, a Handler refetches every 3 s and redraws every 1 s; avatar edits go camera or
 * gallery, then crop (request codes 1, 2, 3), then a JPEG save and an upload.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.FpKeyInfo;
import com.norbetro.loock.model.IntelligentKeyInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.model.PwdKeyInfo;
import com.norbetro.loock.utils.DingNetUtils;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CustomDialog;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.httpclient.YDAsyncHttpClient;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

/**
 * des: 成员管理
 */
public class MemberDetailActivity_back extends BaseActivity {

    /**
     * Request code for the camera permission; requestCameraPermissions sends it and
     * onRequestPermissionsResult matches it to launch the camera.
     */
    public static final int REQUESTCODE = 8;
    private static final String TAG = "MemberDetailActivity_back";

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;

    @BindView(R.id.elv_detail)
    ExpandableListView elv_detail;

    @BindView(R.id.member_detail_setting_icon)
    RelativeLayout member_detail_setting_icon;

    @BindView(R.id.civ_user_portrait)
    CircleImageView civ_user_portrait;

    @BindView(R.id.manager_icon)
    TextView manager_icon;

    @BindView(R.id.tv_user_name)
    net.qiujuer.genius.ui.widget.TextView tv_user_name;

    @BindView(R.id.tv_user_account)
    net.qiujuer.genius.ui.widget.TextView tv_user_account;

    /**
     * The entry for mUserid from the lock's member list. It stays null until the first
     * getAuthMemberList response that contains this user, so until then the adapter shows the
     * notify toggle as off.
     */
    private AuthMemberInfo mMemberInfo = null;
    /**
     * Lock uuid from the "uuid" extra, set to "" when absent. It keys every request here and,
     * through a substring, the countdown timestamps that getChildView reads from SPUtil.
     */
    private String mUuid = "";
    /**
     * Value of the "parent" extra, with no default applied. Comparisons with "GOD" decide whether
     * polling runs, whether a lock match is required before adding passwords or keys, and whether
     * deletion is offered by Bluetooth only.
     */
    private String mParent = "";
    /**
     * Member user id, read in initView. It selects the member in both server lists and names the
     * per-member avatar folder under mAvatarPath.
     */
    private String mUserid = "";
    /**
     * Caller tag from the "wherefrom" extra, set to "" when absent; "sendMemberPwd" makes the back
     * button return RESULT_OK.
     */
    private String from = "";
    /**
     * Untruncated nickname saved by getMemberList and passed as "user_name" to the add and modify
     * screens.
     */
    private String mUserName = "";

    /**
     * Ordered group rows, filled once by initListView. Positions in this list are the group
     * positions that the adapter and click listeners branch on.
     */
    private List<GroupBean> mGroupList = new ArrayList<>();

    private ListAdapter mAdapter = null;
    /**
     * Each getAuthMemberList success reassigns this and the two lists below to the matching
     * member's permission lists. Child rows index them by childPosition.
     */
    private List<FpKeyInfo> mFpList = new ArrayList<>();
    private List<PwdKeyInfo> mPwdList = new ArrayList<>();
    private List<IntelligentKeyInfo> mIntelligentKeyList = new ArrayList<>();

    private PwdKeyInfo pwdKeyInfoTemp;

    //头像设置
    private Dialog mPhotoSelectDialog;
    /**
     * FileProvider uri of member_head.jpg, set just before the camera or gallery is launched. The
     * camera writes to it, and onActivityResult code 1 crops from it.
     */
    private Uri mPhotoUri;
    /**
     * Handler message codes. The first two repeat themselves and are removed in onPause; the third
     * is a one-shot refresh after a Bluetooth password delete.
     */
    private static final int UI_MSG_REFRESH_LIST = 1;
    private static final int UI_MSG_UPDATE_TIME = 2;
    private static final int UI_MSG_NO_CENTER_DELETE_PWD = 3;

    /**
     * Client from the Bluetooth SDK's HTTP package, used for the lock-wide fingerprint list and
     * for the gateway password delete.
     */
    private HttpMethod4C mHttpMethod4C;
    private CustomDialog.Builder mCustomDialogBuilder;
    private Uri mUritempFile;

    private ToastCommon mToastCommon;
    /**
     * Computed once in onCreate from the lock info. When true, initListView inserts the key group,
     * which moves the notify and delete groups one position later.
     */
    private boolean mIsShowIntelligentKey;

    private LockInfo mLockInfo;

    private YDBleManager mYDBleManager;

    /**
     * Handler created with the activity on the main thread. It reschedules its own two repeating
     * messages, onPause removes them and onResume starts them again, so the loops run only while
     * the screen is in front.
     */
    Handler mUIhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_REFRESH_LIST:
                    getAuthMemberList();
                    // The next fetch is queued without waiting for the response, so requests go
                    // out every 3 s even if earlier ones are still pending.
                    mUIhHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 3 * 1000);
                    break;
                case UI_MSG_UPDATE_TIME:
                    // Redraw only, no fetch: getChildView recomputes the "Ns" countdowns from
                    // stored timestamps, so rebinding each second makes them tick down.
                    mAdapter.notifyDataSetChanged();
                    mUIhHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_TIME, 1 * 1000);
                    break;
                case UI_MSG_NO_CENTER_DELETE_PWD:
                    // One-shot refresh sent by deletePwdByBle so the deleted password disappears
                    // even when polling is off.
                    getAuthMemberList();
                    break;
            }
        }
    };

    // 保存裁剪的头像的路径
    private final
    String mAvatarPath = Environment.getExternalStorageDirectory().getPath() + "/loock/pictures/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is applied before setContentView and ButterKnife.bind; the bound
        // views are used by initView below.
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_member_detail_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();

        // After this mUuid is non-null, which holds for the request params and the substring used
        // in timestamp keys.
        mUuid = getIntent().getStringExtra("uuid");
        if (mUuid == null) mUuid = "";

        mParent = getIntent().getStringExtra("parent");
        // Defaulted to "" so that from.equals in the back-button handler has a value to compare.
        from = getIntent().getStringExtra("wherefrom");
        if (TextUtils.isEmpty(from)) from = "";

        // The lock info must be loaded before isShowIntelligentKey is computed, and that flag must
        // be set before initView, because initListView decides from it whether to add the key
        // group.
        mYDBleManager = YDBleManager.getInstance();
        mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);
        mYDBleManager.initialize4C(this, mUuid);
        mHttpMethod4C = new HttpMethod4C();
        mIsShowIntelligentKey = DingUtils.isShowIntelligentKey(mLockInfo);

        MyLogger.ddLog(TAG).e("mParent：" + mParent);
        // Any of these three flow screens whose static instance is set is finished, which removes
        // it from the back stack behind this screen.
        if (SelectMembersActivity.instance != null) {
            SelectMembersActivity.instance.finish();
        }

        if (SendMemberPwdActivity.instance != null) {
            SendMemberPwdActivity.instance.finish();
        }

        if (AddPwdTypeActivity.instance != null) {
            AddPwdTypeActivity.instance.finish();
        }

        // initView reads mUserid, so the member fetches and list setup run only after the intent
        // fields above are set.
        initView();
    }

    private void initView() {
        // Read here rather than in onCreate, but before initListView and getMemberList, whose
        // callbacks match members by this id.
        mUserid = getIntent().getStringExtra("userid");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left title-bar icon is handled; it closes the screen and sets RESULT_OK
                // first when the caller tag is "sendMemberPwd".
                if (view.getId() == R.id.iv_left) {
                    if (from.equals("sendMemberPwd")) {
                        setResult(RESULT_OK);
                    }
                    MemberDetailActivity_back.this.finish();
                }
            }
        });

        // The list and adapter must exist before any fetch, because getAuthMemberList's callback
        // calls mAdapter.notifyDataSetChanged.
        initListView();
        getMemberList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // One fetch runs on every resume, so returning from an add, detail or modify screen shows
        // the new state even when polling stays off.
        getAuthMemberList();
        // Polling is skipped when parent is null or equals "GOD" in any case. UPDATE_TIME is sent
        // right away, and REFRESH_LIST first runs 3 s after the fetch above.
        if (mParent != null && !mParent.equalsIgnoreCase("GOD")) {
            mUIhHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 3 * 1000);
            mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing both repeating messages stops the loops, so the handler sends no requests while
        // the screen is paused or gone.
        mUIhHandler.removeMessages(UI_MSG_REFRESH_LIST);
        mUIhHandler.removeMessages(UI_MSG_UPDATE_TIME);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    //获取成员列表
    private void getMemberList() {
        // Returns early when the general params come back null, so the header stays blank and no
        // error is shown.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        if (params == null) {
            return;
        }
        params.put("timestamp", System.currentTimeMillis());
        // detail=1 asks for full member records; the callback reads avatar, nickname and userid
        // from them.
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                // Linear scan for the member whose userid equals mUserid. The first match sets
                // avatar, name and account, then the loop stops; with no match the header stays
                // unchanged.
                List<MemberInfo> list = (List<MemberInfo>) results[0];
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(mUserid, list.get(i).getUserid())) {
                            ImageLoader.getInstance().displayImage(list.get(i).getAvatar(), civ_user_portrait, GlobalParam.mDisplayOptions);
                            String nickname = list.get(i).getNickname();
                            // Nicknames longer than 8 characters are shortened. If the nickname
                            // equals the logged-in user's phone, "我" (me) is shown instead;
                            // otherwise the first and last 3 characters are kept, e.g.
                            // "ABCDEFGHIJ" (10) becomes "ABC...HIJ". A phone nickname of 8
                            // characters or fewer is shown as is.
                            if (nickname.length() > 8) {
                                if (TextUtils.equals(nickname, GlobalParam.mUserInfo.getPhone())) {
                                    nickname = "我";
                                } else {
                                    nickname = nickname.substring(0, 3) + "..." + nickname.substring(nickname.length() - 3);
                                }
                            }
                            tv_user_name.setText(nickname);
                            // A userid of up to 11 characters is shown as the account; a longer
                            // one leaves the account line empty.
                            if (list.get(i).getUserid().length() <= 11) {
                                tv_user_account.setText(list.get(i).getUserid());
                            } else {
                                tv_user_account.setText("");
                            }

                            mUserName = list.get(i).getNickname();
                            break;
                        }
                    }

                }
            }

            @Override
            public void onError(int retcode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity_back.this, retcode, msg);
            }

            @Override
            public void onWrong(int retcode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity_back.this, retcode, msg);
            }
        });
    }

    //获取该成员在当前锁上的权限
    private void getAuthMemberList() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        // Scoped to this lock by uuid, so the lists describe the member's permissions on this lock
        // only.
        params.put("uuid", mUuid);
        params.put("detail", "1");
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                // Finds the member matching mUserid and takes its fingerprint, password and key
                // lists. If no entry matches or the list is empty, the previous lists and the
                // adapter stay as they were.
                List<AuthMemberInfo> list = (List<AuthMemberInfo>) results[0];
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.equals(mUserid, list.get(i).getUserid())) {
                            mMemberInfo = list.get(i);
                            mFpList.clear();
                            mFpList = mMemberInfo.getSettings().getPermission().getFp().getList();
                            mPwdList.clear();
                            mPwdList = mMemberInfo.getSettings().getPermission().getPwd().getList();
                            // Passwords are sorted by ascending id, so child indices follow id
                            // order; e.g. ids 999, 3, 7 become 3, 7, 999.
                            Collections.sort(mPwdList, new FpComparator());

                            mIntelligentKeyList.clear();
                            // When the member has no ble_key block, the key list stays as just
                            // cleared, so that group shows no children.
                            if (mMemberInfo.getSettings().getPermission().getBle_key() != null) {
                                mIntelligentKeyList = mMemberInfo.getSettings().getPermission().getBle_key().getList();
                            }

                            // Redraw after all three lists are replaced, so counts and child rows
                            // stay consistent.
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            // Errors are ignored; with polling on, the next attempt follows 3 s later.
            @Override
            public void onError(int retcode, String msg) {

            }

            @Override
            public void onWrong(int retcode, String msg) {

            }
        });
    }

    //初始化
    private void initListView() {
        // Groups are appended in a fixed order, each under its condition. On an F3 model with keys
        // shown the positions are fingerprints 0, passwords 1, keys 2, notify 3, delete 4; without
        // keys notify is 2 and delete 3. On other models passwords are 0.
        GroupBean fpGroup = new GroupBean();
        fpGroup.mainTitle = "指纹";

        // The fingerprint group is added only for models listed in F3_MODEL_ARR.
        if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)) {
            mGroupList.add(fpGroup);
        }

        GroupBean appUnlockGroup = new GroupBean();
        appUnlockGroup.mainTitle = "APP解锁";
        appUnlockGroup.subTitle = "包含触摸解锁";

        GroupBean pwdGroup = new GroupBean();
        pwdGroup.mainTitle = "密码";
        mGroupList.add(pwdGroup);

        GroupBean intelligentKey = new GroupBean();
        intelligentKey.mainTitle = "纽扣蓝牙钥匙";
        if(mIsShowIntelligentKey){
            mGroupList.add(intelligentKey);
        }

        GroupBean notifyGroup = new GroupBean();
        notifyGroup.mainTitle = "开门通知";
        mGroupList.add(notifyGroup);

        GroupBean recordGroup = new GroupBean();
        recordGroup.mainTitle = "开锁记录";


        GroupBean deleteGroup = new GroupBean();
        deleteGroup.mainTitle = "删除该成员";
        // For user role 1 the delete row is omitted and manager_icon is shown in the header
        // instead.
        if (GlobalParam.mCurUserRole != 1) {
            mGroupList.add(deleteGroup);
        } else {
            manager_icon.setVisibility(View.VISIBLE);
        }

        // Every group is expanded right after the adapter is set, so children are visible without
        // tapping. The group-click handler below keeps groups 0 and 1 from collapsing.
        mAdapter = new ListAdapter();
        elv_detail.setAdapter(mAdapter);
        int count = mAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            elv_detail.expandGroup(i);
        }

        // Dispatches child taps by group position using the same model and key-flag branching as
        // getChildrenCount, so child indices line up with mFpList, mPwdList and
        // mIntelligentKeyList.
        elv_detail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)) {
                    if (groupPosition == 0) {
                        // A fingerprint entry whose name contains "添加胁迫指纹" acts as an
                        // add-duress-fingerprint action. When parent is "GOD" or empty, the
                        // gateway warning dialog comes first and its OK continues to addDangerFp.
                        if (mFpList.get(childPosition).getName().contains("添加胁迫指纹")) {
                            if (mParent.equals("GOD") || TextUtils.isEmpty(mParent)) {
                                showAddStressFpNeedGatewayDialog();
                            } else {
                                addDangerFp();
                            }
                        } else {
                            // is_danger 0 opens the fingerprint detail screen directly. is_danger
                            // 1 first fetches the lock's fingerprint list from the server, then
                            // opens the duress detail screen; other values do nothing.
                            if (mFpList.get(childPosition).getIs_danger() == 0) {//0为普通指纹
                                Intent intent = new Intent(MemberDetailActivity_back.this, FpDetailActivity.class);
                                intent.putExtra("fp_id", mFpList.get(childPosition).getId());
                                intent.putExtra("device_id", mUuid);
                                intent.putExtra("fp_name", mFpList.get(childPosition).getName());
                                intent.putExtra("userid", mUserid);
                                intent.putExtra("parent", mParent);
                                intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
                                intent.putExtra("user_name", mUserName);
                                startActivity(intent);
                            } else if (mFpList.get(childPosition).getIs_danger() == 1) {//1为胁迫指纹
                                // The result's second element holds the SyncFingerprintsResult.
                                // The detail screen opens only after the fetch succeeds; failures
                                // show a red toast and stay here.
                                mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
                                    @Override
                                    public void onSuccess(Object... results) {
                                        ProgressUtils.cancel();
                                        SyncFingerprintsResult syncFingerprintsResult = (SyncFingerprintsResult) results[1];
                                        ArrayList<FingerPrint> fingerPrints = syncFingerprintsResult.getFingerPrints();
                                        for (FingerPrint fingerPrint : fingerPrints) {
                                            if (fingerPrint.getIs_danger() == 1) {
                                                fingerPrint.getAlarm_call();
                                            }
                                        }
                                        Intent intent = new Intent(MemberDetailActivity_back.this, StressFpDetailActivity.class);
                                        intent.putExtra("fp_id", mFpList.get(childPosition).getId());
                                        intent.putExtra("uuid", mUuid);
                                        intent.putExtra("nickname", mFpList.get(childPosition).getName());
                                        intent.putExtra("userid", mUserid);
                                        intent.putExtra("parent", mParent);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, msg + "");
                                    }

                                    @Override
                                    public void onWrong(String message) {
                                        mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络异常");
                                    }
                                });
                            }
                        }

                    } else if (groupPosition == 1) {
                        // Password children open the modify-or-delete choice with the row's id and
                        // name; id 999 leads to modify instead of delete.
                        showModifyOrDeletePwdWind(mPwdList.get(childPosition).getId(), mPwdList.get(childPosition).getName());
                    } else if (mIsShowIntelligentKey && groupPosition == 2){
                        Intent intelligentDetail = new Intent(MemberDetailActivity_back.this, IntelligentKeyDetailActivity.class);
                        String keyUuid = mIntelligentKeyList.get(childPosition).getUuid();
                        intelligentDetail.putExtra("intelligent_key_uuid", keyUuid);
                        intelligentDetail.putExtra("intelligent_key_id", mIntelligentKeyList.get(childPosition).getId());
                        intelligentDetail.putExtra("lock_uuid", mUuid);
                        intelligentDetail.putExtra("parent", mParent);
                        startActivity(intelligentDetail);
                    }
                } else {
                    // On non-F3 models only group 0 has clickable children, and they are
                    // passwords.
                    if (groupPosition == 0) {
                        showModifyOrDeletePwdWind(mPwdList.get(childPosition).getId(), mPwdList.get(childPosition).getName());
                    }
                }

                // Returning true consumes the click in every branch, including positions with no
                // action.
                return true;
            }
        });

        elv_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //删除该成员
                if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)
                        && (mIsShowIntelligentKey ? groupPosition == 4 : groupPosition == 3)
                        || !DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel) && groupPosition == 2) {
                    // Deletion is refused while the member still holds credentials. Any password
                    // or key blocks it, as do two or more fingerprints. A single fingerprint
                    // blocks it unless both its operation and fp_state are 0; e.g. one entry with
                    // operation 0 and fp_state 0 lets deletion go ahead.
                    if (mFpList.size() > 1 || (mFpList.size() == 1 &&
                            (mFpList.get(0).getOperation() != 0 || mFpList.get(0).getFp_state() != 0))
                            || mPwdList.size() > 0 || mIntelligentKeyList.size() > 0) {
                        //成员名下仍有指纹、密码或钥匙
                        DialogUtils dialogUtils = new DialogUtils(mContext);
                        dialogUtils.setTitle("提示 ");
                        dialogUtils.setContent("请确保该成员名下没有指纹、密码和纽扣蓝牙钥匙");
                        dialogUtils.setOkBtnText("确定");
                        dialogUtils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {

                            }
                        });
                        dialogUtils.show();
                    } else {
                        //没有找到数据
                        final BottomPopupWnd wnd = new BottomPopupWnd(mContext);
                        // Bottom popup whose single "删除" action calls deleteSlave; the other
                        // callbacks do nothing.
                        wnd.showWnd("", "删除", "", new BottomPopupWnd.actionListener() {
                            @Override
                            public void onActionClicked() {
                                deleteSlave();
                            }

                            @Override
                            public void onSecondActionClicked() {

                            }

                            @Override
                            public void onCancelClicked() {

                            }
                        });
                    }
                } else if (groupPosition == 0 || groupPosition == 1) {
                    //不能点击
                    return true;
                }
                // false lets ExpandableListView apply its default expand or collapse to the tapped
                // group.
                return false;
            }

        });
    }

    //删除成员
    private void deleteSlave() {
        // Sends the lock uuid and member userid. Only a result of 0 shows the toast and closes the
        // screen; other results and errors leave the screen unchanged and silent.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("uuid", mUuid + "");
        params.put("userid", mUserid + "");
        GlobalParam.gHttpMethod.deleteMember(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                if ((int) results[0] == 0) {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "成员已删除");
                    finish();
                }
            }

            @Override
            public void onError(int retcode, String msg) {
            }

            @Override
            public void onWrong(int retcode, String msg) {
            }
        });
    }

    /**
     * Checks run in order: the lock must be matched to the logged-in phone, whatever the parent,
     * and then the network must be available. user_id is sent only once mMemberInfo has loaded.
     */
    public void addFp() {
        boolean isConnected = DingNetUtils.isNetworkAvailable(this);

        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
            mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }

        if (isConnected) {
            Intent intent = new Intent(MemberDetailActivity_back.this, AddFpActivity.class);
            intent.putExtra("device_id", mUuid);
            if (mMemberInfo != null) {
                intent.putExtra("user_id", mMemberInfo.getUserid());
            }

            intent.putExtra("user_name", mUserName);
            intent.putExtra("parent", mParent);
            intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
            startActivity(intent);
        } else {
            DialogUtils dialogUtils = new DialogUtils(MemberDetailActivity_back.this);
            dialogUtils.setTitle("当前网络不可用，无法添加指纹！");
            dialogUtils.setOkBtnText("确定");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                }
            });
            dialogUtils.show();
        }
    }

    /**
     * Opens the key add flow with no checks; getIntelligentKeyTotal performs the lock and member
     * limit checks before calling it.
     */
    private void addIntelligentKey() {
        Intent addIntelligentIntent = new Intent(mContext, AddIntelligentKeyPrepareActivity.class);
        addIntelligentIntent.putExtra("uuid", mUuid);
        addIntelligentIntent.putExtra("parent", mParent);
        addIntelligentIntent.putExtra("user_id", mUserid);
        addIntelligentIntent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
        startActivity(addIntelligentIntent);
    }

    /**
     * Same checks and target screen as addFp, but passes is_danger=1 and takes user_name from the
     * loaded member info; if that has not loaded, neither user extra is sent.
     */
    public void addDangerFp() {
        boolean isConnected = DingNetUtils.isNetworkAvailable(this);

        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
            mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }

        if (isConnected) {
            Intent intent = new Intent(MemberDetailActivity_back.this, AddFpActivity.class);
            intent.putExtra("device_id", mUuid);
            if (mMemberInfo != null) {
                intent.putExtra("user_id", mMemberInfo.getUserid());
                intent.putExtra("user_name", mMemberInfo.getUserName());
            }
            intent.putExtra("is_danger", 1);
            intent.putExtra("parent", mParent);
            intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
            startActivity(intent);
        } else {
            DialogUtils dialogUtils = new DialogUtils(MemberDetailActivity_back.this);
            dialogUtils.setTitle("当前网络不可用，无法添加指纹！");
            dialogUtils.setOkBtnText("确定");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {

                }
            });
            dialogUtils.show();
        }
    }

    public void addPwd() {
        boolean isConnected = DingNetUtils.isNetworkAvailable(this);

        // The lock-match check applies only when parent is "GOD"; with any other parent the flow
        // goes straight to the network check.
        if (mParent != null && mParent.equalsIgnoreCase("GOD") && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
            mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }

        if (isConnected) {
            Intent pwdSetIntent = new Intent(MemberDetailActivity_back.this, PermanentPwdActivity.class);
            pwdSetIntent.putExtra("uuid", mUuid);
            pwdSetIntent.putExtra("parent", mParent);
            if (mMemberInfo != null) {
                pwdSetIntent.putExtra("user_id", mMemberInfo.getUserid());
            }
            pwdSetIntent.putExtra("user_name", mUserName);
            // role is forwarded as 1 for user role 1 and as 0 for every other role.
            pwdSetIntent.putExtra("role", GlobalParam.mCurUserRole == 1 ? 1 : 0);
            pwdSetIntent.putExtra("is_enter_details", true);
            pwdSetIntent.putExtra("from", 1);
            startActivity(pwdSetIntent);
        } else {
            DialogUtils dialogUtils = new DialogUtils(MemberDetailActivity_back.this);
            dialogUtils.setTitle("当前网络不可用，无法添加密码！");
            dialogUtils.setOkBtnText("确定");
            dialogUtils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {

                }
            });
            dialogUtils.show();
        }
    }

    /**
     * Sends the member's door-open notification setting: is_on=1 for on and 2 for off, with way=1.
     * A success is not acted on; errors show the shared error toast.
     */
    private void setNotifyStatus(final boolean isOn) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/auth/notify");
        params.put("uuid", mUuid);
        params.put("userid", mUserid);
        if (isOn) {
            params.put("is_on", 1);
        } else {
            params.put("is_on", 2);
        }
        params.put("way", 1);
        GlobalParam.gHttpMethod.setNofifyStatus(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
            }

            @Override
            public void onError(int retcode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity_back.this, retcode, msg);
            }

            @Override
            public void onWrong(int retcode, String msg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity_back.this, retcode, msg);
            }
        });
    }

    /**
     * Counts the lock's passwords that occupy a slot: add operations (1) at stage 1, or at stage 3
     * with pwd_state 2 or 3, and delete operations (2) at stage 1 or 2. Under 50 the per-member
     * limit of 5 is checked next, e.g. 49 counted with the member holding 4 calls addPwd, and
     * holding 5 shows the member-full toast.
     */
    private void getPwdTotal() {
        ProgressUtils.showProgress2(this);
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getPwdListFromServer(MemberDetailActivity_back.this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                ProgressUtils.cancel();
                int count = 0;
                ArrayList<LockPasswordInfo> lockPasswordInfos = ((SyncPwdsResult) results[0]).getPasswords();
                // A null password list shows nothing further; the progress was already cancelled
                // above.
                if (lockPasswordInfos != null) {
                    for (int i = 0; i < lockPasswordInfos.size(); i++) {
                        LockPasswordInfo tmp = lockPasswordInfos.get(i);
                        if (tmp.getOperation() == 1) {//操作类型，0 无 1 增添 2 删除
                            if (tmp.getOperation_stage() == 1) {
                                count++;
                            } else if (tmp.getOperation_stage() == 3) {
                                if (tmp.getPwd_state() == 2 || tmp.getPwd_state() == 3) {
                                    count++;
                                }
                            }
                        } else if (tmp.getOperation() == 2) {
                            if (tmp.getOperation_stage() == 1 || tmp.getOperation_stage() == 2) {
                                count++;
                            }
                        }
                    }

                    if (count < 50) {//按添加中、已添加和删除中的密码数判断门锁是否已满
                        if (mPwdList.size() >= 5) {
                            mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "该成员可添加的密码数已满！");
                        } else {
                            addPwd();
                        }
                    } else {
                        mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "门锁密码已满！");
                    }
                }
            }

            @Override
            public void onError(int retcode, String msg) {
                ProgressUtils.cancel();
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity_back.this, retcode, msg);
            }

            @Override
            public void onWrong(int retcode, String msg) {
                ProgressUtils.cancel();
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity_back.this, retcode, msg);
            }
        });
    }

    /**
     * Fingerprint limits come from mHttpMethod4C's lock-wide list: fewer than 30 on the lock, then
     * fewer than 6 for this member. E.g. 29 on the lock and 5 for the member calls addFp; 30 on
     * the lock shows lock full.
     */
    private void getFpTotal() {
        ProgressUtils.showProgress2(this);
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/");
        params.put("uuid", mUuid);
        mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                ProgressUtils.cancel();
                SyncFingerprintsResult syncFingerprintsResult = (SyncFingerprintsResult) results[1];
                ArrayList<FingerPrint> fingerPrints = syncFingerprintsResult.getFingerPrints();

                // A null fingerprint list fails this test, so it shows the lock-full toast.
                if (fingerPrints != null && fingerPrints.size() < 30) {
                    if (mFpList.size() >= 6) {
                        mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "该成员可添加的指纹数已满！");
                    } else {
                        addFp();
                    }
                } else {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "门锁指纹已满！");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, msg + "");
            }

            @Override
            public void onWrong(String message) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络异常");
            }
        });
    }

    /**
     * Fetches every member of this lock and sums their key lists. Under 50 in total, the member
     * may add one if holding fewer than 5. Errors are ignored and no progress is shown.
     */
    private void getIntelligentKeyTotal() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                List<IntelligentKeyInfo> totalList = new ArrayList<>();
                List<AuthMemberInfo> mList = (List<AuthMemberInfo>) results[0];
                for(int i = 0; i < mList.size(); i++){
                    AuthMemberInfo memberInfo = mList.get(i);
                    Permission p = memberInfo.getSettings().getPermission();
                    if(p.getBle_key() != null){
                        totalList.addAll(p.getBle_key().getList());
                    }
                }

                if (totalList.size() < 50) {//按所有成员的钥匙总数判断门锁是否已满
                    if (mIntelligentKeyList.size() >= 5) {
                        mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "该成员可添加的纽扣蓝牙钥匙数已满！");
                    } else {
                        addIntelligentKey();
                    }
                } else {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "门锁纽扣蓝牙钥匙已满！");
                }
            }

            @Override
            public void onError(int retcode, String msg) {
            }

            @Override
            public void onWrong(int retcode, String msg) {
            }
        });
    }

    /**
     * Both storage permissions must be granted before the avatar flow. Otherwise they are
     * requested with code 111, and onRequestPermissionsResult resumes with getMemberIconRequest.
     */
    @OnClick(R.id.member_detail_setting_icon)
    public void getMemberIcon(){
        if (ActivityCompat.checkSelfPermission(MemberDetailActivity_back.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(MemberDetailActivity_back.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MemberDetailActivity_back.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
        } else {
            getMemberIconRequest();
        }
    }

    /**
     * For any user role except 1, the server first decides whether the member's avatar may be
     * changed: a result of 1 opens the picker, anything else shows a toast telling the member to
     * change it from their own account. Role 1 skips the check.
     */
    public void getMemberIconRequest() {
        if (GlobalParam.mCurUserRole != 1) {
            RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/avatar");
            params.put("userid", mUserid);
            GlobalParam.gHttpMethod.getMemberAvatar(mContext, params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... results) {
                    if ((int) results[0] == 1) {
                        setImage();
                    } else {
                        mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "该成员可登录自己的账号修改头像~");
                    }
                }

                @Override
                public void onError(int retcode, String msg) {
                }

                @Override
                public void onWrong(int retcode, String msg) {
                }
            });
        } else {
            setImage();
        }
    }

    /**
     * Builds a bottom-anchored dialog with camera, gallery and cancel buttons. Both image buttons
     * first prepare an empty member_head.jpg target in the member's folder and set mPhotoUri to
     * it.
     */
    private void setImage() {
        mPhotoSelectDialog = new Dialog(this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.customdialog_photo_layout, null);
        layout.setMinimumWidth(10000);
        TextView textTitle = (TextView) layout.findViewById(R.id.text);
        textTitle.setText("设置成员头像");
        textTitle.setTextColor(getResources().getColor(R.color.photo_text_color));
        Button mPopupwindowCamera = (Button) layout.findViewById(R.id.item_popupwindows_camera);
        Button mPopupwindowPhoto = (Button) layout.findViewById(R.id.item_popupwindows_Photo);
        Button mPopupwindowCancel = (Button) layout.findViewById(R.id.item_popupwindows_cancel);

        mPopupwindowCamera.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The camera path requires mounted external storage and otherwise only shows a
                // toast. A stale member_head.jpg is deleted so the capture writes a fresh file.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File dir = new File(mAvatarPath + mUserid + "/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "member_head.jpg");
                    if (file.exists()) {
                        file.delete();
                    }
                    mPhotoUri = getUriForFile(MemberDetailActivity_back.this.mContext, file);
                    // Without camera permission the capture is deferred:
                    // onRequestPermissionsResult launches it with the mPhotoUri set just above
                    // once permission is granted.
                    if (ActivityCompat.checkSelfPermission(MemberDetailActivity_back.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermissions(new View(MemberDetailActivity_back.this));
                    } else {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                        //拍照结果保存到该Uri
                        startActivityForResult(intent, 1);
                    }
                    mPhotoSelectDialog.dismiss();
                } else {
                    Toast.makeText(MemberDetailActivity_back.this.mContext, "请安装SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The gallery path also resets the target file but skips the storage-state check. The
        // picked image's uri comes back in the result data and onActivityResult crops that.
        mPopupwindowPhoto.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                File dir = new File(mAvatarPath + mUserid + "/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, "member_head.jpg");
                if (file.exists()) {
                    file.delete();
                }
                mPhotoUri = getUriForFile(MemberDetailActivity_back.this.mContext, file);
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                startActivityForResult(intent, 2);
                mPhotoSelectDialog.dismiss();
            }
        });

        mPopupwindowCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mPhotoSelectDialog.dismiss();
            }
        });
        // Gravity BOTTOM anchors the dialog to the bottom edge. The attributes are applied before
        // the content view is set.
        WindowManager.LayoutParams m_lp = mPhotoSelectDialog.getWindow().getAttributes();
        m_lp.x = 0;
        m_lp.y = -1000;
        m_lp.gravity = Gravity.BOTTOM;

        mPhotoSelectDialog.onWindowAttributesChanged(m_lp);
        mPhotoSelectDialog.setContentView(layout);
        mPhotoSelectDialog.setCanceledOnTouchOutside(true);
        // The dialog is not shown once the activity is finishing, because its window is being torn
        // down.
        if (!MemberDetailActivity_back.this.isFinishing()) {
            mPhotoSelectDialog.show();
        }

    }

    /**
     * file stays null when nothing exists at path, and modifyMemberAvatar receives it as is. The
     * outcome is reported only by toasts.
     */
    public void modifyMemberIcon(String path) {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/avatar");
        params.put("userid", mUserid);
        File file = null;
        if (new File(path).exists()) {
            file = new File(new File(path).getAbsolutePath());
        }
        GlobalParam.gHttpMethod.modifyMemberAvatar(file, mContext, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... results) {
                mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "修改头像成功");
            }

            @Override
            public void onError(int retcode, String msg) {
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "修改头像失败");
            }

            @Override
            public void onWrong(int retcode, String msg) {
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "修改头像失败");
            }
        });
    }

    /**
     * The saved path, or null when no file exists, is stored under "headuri" before the upload.
     * The image goes as a JPEG part named "image"; a FileNotFoundException is logged and the
     * request is still sent.
     */
    private void modifyAdministratorAvatar(String path) {
        String absolutePath = null;
        File file = null;
        if (new File(path).exists()) {
            absolutePath = new File(path).getAbsolutePath();
            file = new File(absolutePath);
        }
        SPUtil.getInstance(this).put("headuri", absolutePath);
        RequestParams params = new RequestParams();
        try {
            params.put("image", file, "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        GlobalParam.gHttpMethod.submitHeadImage(params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... results) {
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "修改头像成功");
            }

            @Override
            public void onError(int retcode, String msg) {
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "修改头像失败");
            }

            @Override
            public void onWrong(int retcode, String msg) {
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "修改头像失败");
            }
        });

    }

    //startActivityForResult的返回结果由此函数接收,拍照、选图和裁剪完成后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both lead to a crop with request code 3, and only that crop
        // result saves and uploads an image.
        Bitmap bitmap = null;
        Log.d("tag", "requestCode:" + requestCode + "resultCode:" + resultCode);
        // Request codes: 1 is camera, 2 is gallery, 3 is crop. Any result other than RESULT_OK
        // is ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The camera wrote its image to mPhotoUri, so that file is cropped; the gallery
                // result supplies its own uri instead.
                startPhotoZoomTX(mPhotoUri, false);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                startPhotoZoomTX(data.getData(), true);
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                try {
//获取拍照数据
                    Bundle extras = data.getExtras();
                    // With no data uri but with extras, the crop returned the bitmap inline
                    // (return-data). Otherwise the bitmap is decoded from mUritempFile, the crop's
                    // output file. Any exception leaves bitmap null.
                    if (data.getData() == null && extras != null) {
                        bitmap = extras.getParcelable("data");
                    } else {
                        //获取图像
                        bitmap = BitmapFactory.decodeFile(mUritempFile.getPath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // The bitmap is written over member_head.jpg as a JPEG at quality 100. The
                    // upload in finally runs even when writing failed, using whatever file is at
                    // that path: a member upload for any role except 1, and the user's own avatar
                    // for role 1.
                    String path = mAvatarPath + mUserid + "/member_head.jpg";
                    FileOutputStream fos = null;
                    try {
                        File dir = new File(mAvatarPath + mUserid + "/");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(path);//将要保存图片的路径
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);
//注意:png----(Bitmap.CompressFormat.PNG)-->不损失图片质量,jpg---(Bitmap.CompressFormat.JPEG)-->图片质量变差,体积更小
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                    } catch (FileNotFoundException e) {
                        Log.d("tag", "" + e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (GlobalParam.mCurUserRole != 1) {
                                modifyMemberIcon(path);
                            } else {
                                modifyAdministratorAvatar(path);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // With no bitmap the default user image is shown and nothing is saved or
                    // uploaded.
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_user_img);
                }
                civ_user_portrait.setImageBitmap(bitmap);
            }
        }
        // The superclass gets every result after the handling above, including ignored codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * des:裁剪头像
     */
    public void startPhotoZoomTX(Uri fileImgPath, boolean isFromPhotoPick) {
        // Asks a crop activity for a square 180x180 crop. The result is returned inline and also
        // written as JPEG to the member's member_head.jpg, and read permission on the source uri
        // is granted so a FileProvider uri can be opened.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(fileImgPath, "image/*");
// crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
// aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
//在返回结果中携带裁剪后的图片数据
        intent.putExtra("return-data", true);
        // Stored so onActivityResult code 3 can decode the crop output from this path when the
        // result carries a data uri.
        mUritempFile = Uri.parse("file://" + mAvatarPath + mUserid + "/member_head.jpg");
        intent.putExtra("output", mUritempFile);//设置裁剪后的图片路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片的输出格式
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MemberDetailActivity_back.this.startActivityForResult(intent, 3);
    }

    protected void requestCameraPermissions(View v) {
        // The first time, the flag in SPUtil (default true) is cleared and permission is asked
        // directly. Later, permission is asked again when the system says a rationale should be
        // shown; otherwise a dialog offers this app's system settings page.
        if ((boolean) SPUtil.getInstance(this).get("firstRequestCamera", true)) {
            SPUtil.getInstance(this).put("firstRequestCamera", false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUESTCODE);
        } else {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            if (showRationale) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, REQUESTCODE);

            } else {

                // mCustomDialogBuilder is created here before the dialog is built.
                mCustomDialogBuilder = new CustomDialog.Builder(MemberDetailActivity_back.this);
                // Yes opens the app details settings page for this package, where the permission
                // can be granted; No only closes the dialog.
                mCustomDialogBuilder
                        .setTitle(R.string.title_hint)
                        .setMessage(R.string.hint_alert_camera_permission)
                        .setCancelable(true)
                        .setRightButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setLeftButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                CustomDialog dialog = mCustomDialogBuilder.create();
                if(!dialog.isShowing()){
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            case REQUESTCODE:
                // Only the first grant result is checked. For code 8 that is CAMERA, and granting
                // it launches the capture deferred by the camera button, using the stored
                // mPhotoUri.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    //拍照结果保存到该Uri
                    startActivityForResult(intent, 1);
                    mPhotoSelectDialog.dismiss();
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                }
                break;

            case 111:
                // For code 111, grantResults[0] is the WRITE_EXTERNAL_STORAGE result, since it is
                // first in the request array; READ's result is not consulted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getMemberIconRequest();
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                }
                break;
        }
    }

    /**
     * Throws on a null context or file. The authority string must match a FileProvider declared
     * for this app, or FileProvider.getUriForFile throws IllegalArgumentException.
     */
    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        return FileProvider.getUriForFile(context.getApplicationContext(), "com.norbetro.loock.fileprovider", file);
    }

    /**
     * Reads the activity's group and member lists directly and does not copy them, so the activity
     * calls notifyDataSetChanged after every change to them.
     */
    public class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Child counts follow the position layout from initListView. On non-F3 models only
            // group 0 (passwords) has children.
            if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)) {
                if (groupPosition == 0) {
                    return mFpList.size();
                } else if (groupPosition == 1) {
                    return mPwdList.size();
                } else if (mIsShowIntelligentKey && groupPosition == 2){
                    return mIntelligentKeyList.size();
                } else {
                    return 0;
                }
            } else {
                if (groupPosition == 0) {
                    return mPwdList.size();
                } else {
                    return 0;
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // No child object is provided; getChildView and the click listener index the
            // activity's lists by position.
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

        /**
         * Ids are the positions themselves, which stay stable because the group list is built
         * once.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are recycled across groups, so each branch below sets every view's visibility
            // and listener it uses rather than relying on the inflated defaults.
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = View.inflate(MemberDetailActivity_back.this, R.layout.member_detail_group_item, null);
                groupHolder = new GroupHolder();
                groupHolder.mainTitle = (net.qiujuer.genius.ui.widget.TextView) convertView.findViewById(R.id.tv_main_title);
                groupHolder.subtitle = (net.qiujuer.genius.ui.widget.TextView) convertView.findViewById(R.id.tv_subtitle);
                groupHolder.iv_more_arrow = (ImageView) convertView.findViewById(R.id.iv_more_arrow);
                groupHolder.moreArrow = (net.qiujuer.genius.ui.widget.TextView) convertView.findViewById(R.id.tv_more_arrow);
                groupHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_app_unlock);
                groupHolder.line = convertView.findViewById(R.id.divider_line);
                groupHolder.group_divider_line = convertView.findViewById(R.id.group_divider_line);
                groupHolder.rl_member_detail_group_item_add = (RelativeLayout) convertView.findViewById(R.id.rl_member_detail_group_item_add);
                groupHolder.tv_delete_member = (net.qiujuer.genius.ui.widget.TextView) convertView.findViewById(R.id.tv_delete_member);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            groupHolder.mainTitle.setText(mGroupList.get(groupPosition).mainTitle);
            // Reset on every bind because a recycled delete row would otherwise keep showing its
            // delete text in another group.
            groupHolder.tv_delete_member.setVisibility(View.GONE);
            if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)) {
                // F3 model with keys: fingerprints 0, passwords 1, keys 2, notify 3, delete 4.
                if(mIsShowIntelligentKey){
                    if (groupPosition == 0) {//指纹
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.GONE);
                        groupHolder.moreArrow.setVisibility(View.VISIBLE);
                        if (mFpList.size() != 0) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                        // Fingerprint add needs the lock matched to the logged-in phone, whatever
                        // the parent. It then runs getFpTotal, which applies the lock and member
                        // limits before addFp.
                        groupHolder.rl_member_detail_group_item_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
                                    showNoMatchLockDialog();
                                    return;
                                } else {
                                    getFpTotal();
                                }
                            }
                        });
                    } else if (groupPosition == 1) {//密码
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        groupHolder.moreArrow.setVisibility(View.VISIBLE);
                        if (mPwdList.size() != 0) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                        groupHolder.rl_member_detail_group_item_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Password add needs a lock match only when parent is "GOD";
                                // getPwdTotal then applies the limits.
                                if (mParent.equalsIgnoreCase("GOD") && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
                                    showNoMatchLockDialog();
                                    return;
                                } else {
                                    getPwdTotal();
                                }
                            }
                        });
                    } else if (groupPosition == 2) {//纽扣蓝牙钥匙
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        groupHolder.moreArrow.setVisibility(View.VISIBLE);
                        // Key add follows the password rule for the lock match and then
                        // getIntelligentKeyTotal's limits.
                        groupHolder.rl_member_detail_group_item_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mParent.equalsIgnoreCase("GOD") && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
                                    showNoMatchLockDialog();
                                    return;
                                } else {
                                    getIntelligentKeyTotal();
                                }
                            }
                        });
                        if (mIntelligentKeyList.size() != 0) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                    } else if (groupPosition == 3) {//开门通知
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.moreArrow.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.VISIBLE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        groupHolder.iv_more_arrow.setVisibility(View.GONE);
                        if (GlobalParam.mCurUserRole != 1) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                        // The toggle is off while member info hasn't loaded. With a non-empty,
                        // non-"GOD" parent it mirrors notify.is_on == 1 and is interactive;
                        // otherwise it is forced off and made unclickable.
                        if (mMemberInfo == null) {
                            groupHolder.toggleButton.setToggleOff();
                        } else if (!TextUtils.isEmpty(mParent) && !TextUtils.equals(mParent, "GOD")) {
                            if (mMemberInfo.getSettings().getNotify() == null) {
                                groupHolder.toggleButton.setToggleOff();
                            } else if (mMemberInfo.getSettings().getNotify().getIs_on() == 1) {
                                groupHolder.toggleButton.setToggleOn();
                            } else {
                                groupHolder.toggleButton.setToggleOff();
                            }

                            // A toggle first updates the cached member's notify flag (1 on, 0 off)
                            // so a redraw keeps the new state, then sends the change to the
                            // server.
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
                        } else {
                            groupHolder.toggleButton.setToggleOff();
                            groupHolder.toggleButton.setClickable(false);
                        }
                    } else if (groupPosition == 4) {//删除该成员
                        // The delete row clears the main title and shows the group text in the
                        // dedicated delete label.
                        groupHolder.mainTitle.setText("");
                        groupHolder.tv_delete_member.setText(mGroupList.get(groupPosition).mainTitle);
                        groupHolder.tv_delete_member.setVisibility(View.VISIBLE);

                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.line.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        groupHolder.moreArrow.setVisibility(View.GONE);
                        groupHolder.iv_more_arrow.setVisibility(View.GONE);
                    } else if (groupPosition == 6) {
                        groupHolder.subtitle.setText(mGroupList.get(groupPosition).subTitle);

                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.line.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.GONE);
                        groupHolder.moreArrow.setVisibility(View.GONE);
                    }
                } else {
                    // F3 model without keys: fingerprints 0, passwords 1, notify 2, delete 3.
                    if (groupPosition == 0) {//指纹
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.GONE);
                        groupHolder.moreArrow.setVisibility(View.VISIBLE);
                        if (mFpList.size() != 0) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                        groupHolder.rl_member_detail_group_item_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
                                    showNoMatchLockDialog();
                                    return;
                                } else {
                                    getFpTotal();
                                }
                            }
                        });
                    } else if (groupPosition == 1) {//密码
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        groupHolder.moreArrow.setVisibility(View.VISIBLE);
                        if (mPwdList.size() != 0) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                        groupHolder.rl_member_detail_group_item_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mParent.equalsIgnoreCase("GOD") && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
                                    showNoMatchLockDialog();
                                    return;
                                } else {
                                    getPwdTotal();
                                }
                            }
                        });
                    } else if (groupPosition == 2) {//开门通知
                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.moreArrow.setVisibility(View.GONE);
                        groupHolder.iv_more_arrow.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.VISIBLE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        if (GlobalParam.mCurUserRole != 1) {
                            groupHolder.line.setVisibility(View.VISIBLE);
                        } else {
                            groupHolder.line.setVisibility(View.GONE);
                        }
                        if (mMemberInfo == null) {
                            groupHolder.toggleButton.setToggleOff();
                        } else if (!TextUtils.isEmpty(mParent) && !TextUtils.equals(mParent, "GOD")) {
                            if (mMemberInfo.getSettings().getNotify() == null) {
                                groupHolder.toggleButton.setToggleOff();
                            } else if (mMemberInfo.getSettings().getNotify().getIs_on() == 1) {
                                groupHolder.toggleButton.setToggleOn();
                            } else {
                                groupHolder.toggleButton.setToggleOff();
                            }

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
                        } else {
                            groupHolder.toggleButton.setToggleOff();
                            groupHolder.toggleButton.setClickable(false);
                        }
                    } else if (groupPosition == 3) {//删除该成员
                        groupHolder.mainTitle.setText("");
                        groupHolder.tv_delete_member.setText(mGroupList.get(groupPosition).mainTitle);
                        groupHolder.tv_delete_member.setVisibility(View.VISIBLE);

                        groupHolder.subtitle.setVisibility(View.GONE);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.line.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                        groupHolder.moreArrow.setVisibility(View.GONE);
                        groupHolder.iv_more_arrow.setVisibility(View.GONE);
                    } else if (groupPosition == 5) {
                        groupHolder.subtitle.setText(mGroupList.get(groupPosition).subTitle);
                        groupHolder.toggleButton.setVisibility(View.GONE);
                        groupHolder.line.setVisibility(View.GONE);
                        groupHolder.group_divider_line.setVisibility(View.GONE);
                        groupHolder.moreArrow.setVisibility(View.GONE);
                        groupHolder.iv_more_arrow.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-F3 model: passwords 0, notify 1, delete 2, with the same add, toggle and
                // delete row rules as above.
                if (groupPosition == 0) {//密码
                    groupHolder.subtitle.setVisibility(View.GONE);
                    groupHolder.toggleButton.setVisibility(View.GONE);
                    groupHolder.group_divider_line.setVisibility(View.GONE);
                    groupHolder.moreArrow.setVisibility(View.VISIBLE);
                    if (mPwdList.size() != 0) {
                        groupHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        groupHolder.line.setVisibility(View.GONE);
                    }
                    groupHolder.rl_member_detail_group_item_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mParent.equalsIgnoreCase("GOD") && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {//未配置
                                showNoMatchLockDialog();
                                return;
                            } else {
                                getPwdTotal();
                            }
                        }
                    });
                } else if (groupPosition == 1) {//开门通知
                    groupHolder.subtitle.setVisibility(View.GONE);
                    groupHolder.iv_more_arrow.setVisibility(View.GONE);
                    groupHolder.moreArrow.setVisibility(View.GONE);
                    groupHolder.toggleButton.setVisibility(View.VISIBLE);
                    groupHolder.group_divider_line.setVisibility(View.VISIBLE);

                    if (GlobalParam.mCurUserRole != 1) {
                        groupHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        groupHolder.line.setVisibility(View.GONE);
                    }
                    // Same notify toggle rules as in the other layouts: off until member info
                    // loads, interactive only for a non-empty, non-"GOD" parent.
                    if (mMemberInfo == null) {
                        groupHolder.toggleButton.setToggleOff();
                    } else if (!TextUtils.isEmpty(mParent) && !TextUtils.equals(mParent, "GOD")) {
                        if (mMemberInfo.getSettings().getNotify() == null) {
                            groupHolder.toggleButton.setToggleOff();
                        } else if (mMemberInfo.getSettings().getNotify().getIs_on() == 1) {
                            groupHolder.toggleButton.setToggleOn();
                        } else {
                            groupHolder.toggleButton.setToggleOff();
                        }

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
                    } else {
                        groupHolder.toggleButton.setToggleOff();
                        groupHolder.toggleButton.setClickable(false);
                    }
                } else if (groupPosition == 2) {//删除该成员
                    groupHolder.mainTitle.setText("");
                    groupHolder.tv_delete_member.setText(mGroupList.get(groupPosition).mainTitle);
                    groupHolder.tv_delete_member.setVisibility(View.VISIBLE);

                    groupHolder.subtitle.setVisibility(View.GONE);
                    groupHolder.toggleButton.setVisibility(View.GONE);
                    groupHolder.line.setVisibility(View.GONE);
                    groupHolder.group_divider_line.setVisibility(View.GONE);
                    groupHolder.moreArrow.setVisibility(View.VISIBLE);
                } else if (groupPosition == 4) {
                    groupHolder.subtitle.setText(mGroupList.get(groupPosition).subTitle);
                    groupHolder.toggleButton.setVisibility(View.GONE);
                    groupHolder.line.setVisibility(View.GONE);
                    groupHolder.group_divider_line.setVisibility(View.GONE);
                    groupHolder.moreArrow.setVisibility(View.GONE);

                }
            }
            return convertView;
        }

        /**
         * Caches the group row's sub-views in the row's tag so a recycled row skips the
         * findViewById calls.
         */
        private class GroupHolder {
            View line;
            net.qiujuer.genius.ui.widget.TextView mainTitle;
            net.qiujuer.genius.ui.widget.TextView subtitle;
            net.qiujuer.genius.ui.widget.TextView moreArrow;
            ImageView iv_more_arrow;
            ToggleButton toggleButton;
            View group_divider_line;
            RelativeLayout rl_member_detail_group_item_add;
            net.qiujuer.genius.ui.widget.TextView tv_delete_member;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag; only a freshly inflated row
            // keeps the new holder.
            ChildHolder childHolder = new ChildHolder();
            if (convertView == null) {
                convertView = View.inflate(MemberDetailActivity_back.this, R.layout.member_detail_child_item, null);
                childHolder.title = (net.qiujuer.genius.ui.widget.TextView) convertView.findViewById(R.id.tv_title);
                childHolder.desc = (net.qiujuer.genius.ui.widget.TextView) convertView.findViewById(R.id.tv_desc);
                childHolder.moreArrow = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
                childHolder.child_divider_line = convertView.findViewById(R.id.child_divider_line);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)) {
                if (groupPosition == 0) {
                    childHolder.child_divider_line.setVisibility(View.VISIBLE);
                    // The last child of the group hides its divider.
                    if (mFpList.size() - 1 == childPosition) {
                        childHolder.child_divider_line.setVisibility(View.GONE);
                    }
                    FpKeyInfo fpKeyInfo = mFpList.get(childPosition);
                    MyLogger.ddLog(TAG).i("gson " + new Gson().toJson(fpKeyInfo));
                    // Duress fingerprints show their full name plus "(胁迫指纹)". Other names longer
                    // than 8 characters become first 3 + "..." + last 3.
                    if (fpKeyInfo.getIs_danger() == 1) {
                        childHolder.title.setText(fpKeyInfo.getName()+ "(胁迫指纹)");
                    } else {
                        String fpName = fpKeyInfo.getName();

                        if (fpName.length() > 8) {
                            fpName = fpName.substring(0, 3) + "..." + fpName.substring(fpName.length() - 3, fpName.length());
                        }
                        childHolder.title.setText(fpName);
                    }
                    childHolder.desc.setText("");
                    // Status text by operation and stage: add at stage 1 shows a 120 s countdown,
                    // add at stage 2 shows failed, and delete does the same with "删除" wording. The
                    // desc is cleared first so a recycled row loses stale text.
                    if (fpKeyInfo.getOperation() == 1) {
                        if (fpKeyInfo.getOperation_stage() == 1) {
                            long currentTime = System.currentTimeMillis();
                            // The timestamp, in seconds, is stored under "delete_fp_refresh_time",
                            // the uuid from index 10 and the fingerprint id; when missing it
                            // defaults to now, so 120 s shows. E.g. stored 1000 and now 1,030,000
                            // ms gives 120 - (1,030,000 - 1,000,000)/1000 = 90 → "90s".
                            long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("delete_fp_refresh_time" + mUuid.substring(10) + mMemberInfo.getSettings().getPermission().getFp().getList().get(childPosition).getId(), currentTime / 1000);
                            int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                            childHolder.desc.setText("添加中 " + nDeltaTime + "s");
                        } else if (fpKeyInfo.getOperation_stage() == 2) {
                            childHolder.desc.setText("添加失败");
                        }
                    } else if (fpKeyInfo.getOperation() == 2) {
                        if (fpKeyInfo.getOperation_stage() == 1) {
                            long currentTime = System.currentTimeMillis();
                            long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("delete_fp_refresh_time" + mUuid.substring(10) + mMemberInfo.getSettings().getPermission().getFp().getList().get(childPosition).getId(), currentTime / 1000);
                            int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                            MyLogger.ddLog(TAG).i("删除中 " + nDeltaTime + "s");
                            // The delete countdown drops the seconds once it reaches 0 or less and
                            // shows just "删除中".
                            if (nDeltaTime > 0)
                                childHolder.desc.setText("删除中 " + nDeltaTime + "s");
                            else
                                childHolder.desc.setText("删除中");
                        } else if (fpKeyInfo.getOperation_stage() == 2) {
                            MyLogger.ddLog(TAG).i("删除失败");
                            childHolder.desc.setText("删除失败");
                        }
                    }
                } else if (groupPosition == 1) {
                    childHolder.child_divider_line.setVisibility(View.VISIBLE);
                    // Id 999 is shown as "初始密码" in place of its name. Other names over 8
                    // characters are shortened to first 3 + "..." + last 3.
                    if (mPwdList.get(childPosition).getId() != 999) {
                        String pwdName = mPwdList.get(childPosition).getName();
                        if (pwdName.length() > 8) {
                            pwdName = pwdName.substring(0, 3) + "..." + pwdName.substring(pwdName.length() - 3, pwdName.length());
                        }
                        childHolder.title.setText(pwdName);
                    } else {
                        childHolder.title.setText("初始密码");
                    }
                    if (childPosition == mPwdList.size() - 1) {
                        childHolder.child_divider_line.setVisibility(View.GONE);
                    }
                    PwdKeyInfo pwdKeyInfo = mPwdList.get(childPosition);
                    // An add at stage 1 shows a countdown: id 999 as "修改中" with its timestamp key
                    // ending "初始密码", and others as "添加中" keyed by password name. Stage 2 shows
                    // failed, and any other stage shows days in use.
                    if (pwdKeyInfo.getOperation() == 1) {
                        if (pwdKeyInfo.getOperation_stage() == 1) {
                            if(pwdKeyInfo.getId()==999){
                                long currentTime = System.currentTimeMillis();
                                long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("add_pwd_refresh_time" + "初始密码", currentTime / 1000);
                                int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                                childHolder.desc.setText("修改中 " + nDeltaTime + "s");
                            }else{
                                long currentTime = System.currentTimeMillis();
                                long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("add_pwd_refresh_time" + mMemberInfo.getSettings().getPermission().getPwd().getList().get(childPosition).getName(), currentTime / 1000);
                                int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                                childHolder.desc.setText("添加中 " + nDeltaTime + "s");
                            }

                        } else if (pwdKeyInfo.getOperation_stage() == 2) {
                            if(pwdKeyInfo.getId()==999){
                                childHolder.desc.setText("修改失败");
                            }else{
                                childHolder.desc.setText("添加失败");
                            }
                        } else {
                            // Days used are counted from the password's time and start at 1; e.g.
                            // 36 h gives 129,600,000 / 86,400,000 = 1, plus 1 → "已使用2天". The day
                            // constant, 86,400,000, fits in an int.
                            long currentTime = System.currentTimeMillis();
                            long usedTime = currentTime - pwdKeyInfo.getTime();
                            long dayMillis = 1000 * 60 * 60 * 24;
                            long usedDays = usedTime / dayMillis + 1;
                            childHolder.desc.setText("已使用" + usedDays + "天");
                        }
                    } else if (pwdKeyInfo.getOperation() == 2) {
                        // The delete countdown reads "delete_pwd_refresh_time" plus the name, the
                        // key deletePwdGateway writes when a gateway delete is accepted.
                        if (pwdKeyInfo.getOperation_stage() == 1) {
                            long currentTime = System.currentTimeMillis();
                            long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("delete_pwd_refresh_time" + mMemberInfo.getSettings().getPermission().getPwd().getList().get(childPosition).getName(), currentTime / 1000);
                            int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                            if (nDeltaTime > 0)
                                childHolder.desc.setText("删除中 " + nDeltaTime + "s");
                            else
                                childHolder.desc.setText("删除中");
                        } else if (pwdKeyInfo.getOperation_stage() == 2) {
                            childHolder.desc.setText("删除失败");
                        }
                    }
                } else if (mIsShowIntelligentKey && groupPosition == 2){
                    // Key rows show the key name, an empty description and no divider after the
                    // last key.
                    childHolder.child_divider_line.setVisibility(View.VISIBLE);
                    if (mIntelligentKeyList.size() - 1 == childPosition) {
                        childHolder.child_divider_line.setVisibility(View.GONE);
                    }
                    IntelligentKeyInfo intelligentKeyInfo = mIntelligentKeyList.get(childPosition);
                    childHolder.title.setText(intelligentKeyInfo.getName());
                    childHolder.desc.setText("");
                }
            } else {
                // On non-F3 models group 0 lists passwords, with the same truncation and status
                // rules but no special case for id 999.
                if (groupPosition == 0) {
                    String pwdName = mPwdList.get(childPosition).getName();
                    if (pwdName.length() > 8) {
                        pwdName = pwdName.substring(0, 3) + "..." + pwdName.substring(pwdName.length() - 3, pwdName.length());
                    }
                    childHolder.title.setText(pwdName);
                    childHolder.child_divider_line.setVisibility(View.VISIBLE);
                    if (childPosition == mPwdList.size() - 1) {
                        childHolder.child_divider_line.setVisibility(View.GONE);
                    }
                    PwdKeyInfo pwdKeyInfo = mPwdList.get(childPosition);
                    if (pwdKeyInfo.getOperation() == 1) {
                        if (pwdKeyInfo.getOperation_stage() == 1) {
                            long currentTime = System.currentTimeMillis();
                            long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("add_pwd_refresh_time" + mMemberInfo.getSettings().getPermission().getPwd().getList().get(childPosition).getName(), currentTime / 1000);
                            int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                            childHolder.desc.setText("添加中 " + nDeltaTime + "s");
                        } else if (pwdKeyInfo.getOperation_stage() == 2) {
                            childHolder.desc.setText("添加失败");
                        } else {
                            long currentTime = System.currentTimeMillis();
                            long usedTime = currentTime - pwdKeyInfo.getTime();
                            long dayMillis = 1000 * 60 * 60 * 24;
                            long usedDays = usedTime / dayMillis + 1;
                            childHolder.desc.setText("已使用" + usedDays + "天");
                        }
                    } else if (pwdKeyInfo.getOperation() == 2) {
                        if (pwdKeyInfo.getOperation_stage() == 1) {
                            long currentTime = System.currentTimeMillis();
                            long operation_time = (long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).get("delete_pwd_refresh_time" + mMemberInfo.getSettings().getPermission().getPwd().getList().get(childPosition).getName(), currentTime / 1000);
                            int nDeltaTime = 120 - (int) ((currentTime - operation_time * 1000) / 1000);
                            if (nDeltaTime > 0)
                                childHolder.desc.setText("删除中 " + nDeltaTime + "s");
                            else
                                childHolder.desc.setText("删除中");
                        } else if (pwdKeyInfo.getOperation_stage() == 2) {
                            childHolder.desc.setText("删除失败");
                        }
                    }
                }
            }

            return convertView;
        }

        /**
         * Holds the child row's views; getChildView stores it in the row's tag.
         */
        private class ChildHolder {
            net.qiujuer.genius.ui.widget.TextView title;
            net.qiujuer.genius.ui.widget.TextView desc;
            ImageView moreArrow;
            View child_divider_line;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Plain holder for a group's titles; the adapter reads mainTitle for every row and subTitle in
     * the subtitle branches.
     */
    private class GroupBean {
        public String mainTitle;
        public String subTitle;
        public boolean switch_status;
    }

    /**
     * Despite the name, orders PwdKeyInfo by ascending id; equal ids compare as 0, so sorting
     * keeps their relative order.
     */
    private class FpComparator implements Comparator<PwdKeyInfo> {

        @Override
        public int compare(PwdKeyInfo lhs, PwdKeyInfo rhs) {
            if (lhs.getId() > rhs.getId()) {
                return 1;
            }
            if (lhs.getId() < rhs.getId()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Its OK button sets RESULT_OK and closes this screen; the cancel button only closes the
     * dialog.
     */
    private void showNoMatchLockDialog() {
        DialogUtils dialogUtils = new DialogUtils(MemberDetailActivity_back.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("您未进行门锁配置，请先配置后再尝试添加");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("前去配置");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setResult(RESULT_OK);
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * OK continues to addDangerFp, which still makes its own lock-match and network checks.
     */
    private void showAddStressFpNeedGatewayDialog() {
        DialogUtils dialogUtils = new DialogUtils(MemberDetailActivity_back.this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("胁迫指纹使用需网关支持，当前未绑定网关或网关离线，是否继续添加？");
        dialogUtils.setOkBtnText(getString(R.string.ok));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                addDangerFp();
            }
        });

        dialogUtils.show();
    }

    /**
     * Id 999 offers only a modify action, which opens ModifyAdministratorPwdActivity and closes
     * the popup. Any other id goes straight to the delete choice.
     */
    private void showModifyOrDeletePwdWind(final int pwdid, final String nickName) {
        final BottomPopupWnd wnd = new BottomPopupWnd(this);
        if (pwdid == 999) {
            wnd.showWnd("", "修改初始密码", "", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    modifyAdministratorPwd(pwdid, nickName);
                    wnd.closeWnd();
                }

                @Override
                public void onSecondActionClicked() {

                }

                @Override
                public void onCancelClicked() {

                }
            });
        } else {
            deletePwd(pwdid, nickName);
        }
    }

    /**
     * Passes lock, password id and name, parent, member id and nickname to the modify screen.
     */
    private void modifyAdministratorPwd(int pwdid, String pwdname) {
        Intent intent = new Intent(MemberDetailActivity_back.this, ModifyAdministratorPwdActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("pwdid", pwdid);
        intent.putExtra("parent", mParent);
        intent.putExtra("user_id", mUserid);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("pwd_name", pwdname);
        startActivity(intent);
    }

    private void deletePwd(final int pwdid, final String pwdname) {
        final BottomPopupWnd wnd = new BottomPopupWnd(this);
        // A "GOD" parent offers only Bluetooth deletion. Any other parent offers the gateway as
        // first action and Bluetooth as second.
        if (mParent.equalsIgnoreCase("GOD")) {
            wnd.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    deletePwdByBle(pwdid);
                }

                @Override
                public void onSecondActionClicked() {

                }

                @Override
                public void onCancelClicked() {

                }
            });
        } else {
            wnd.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前", "使用网关删除", "通过蓝牙删除", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    deletePwdGateway(pwdid, pwdname);
                }

                @Override
                public void onSecondActionClicked() {
                    deletePwdByBle(pwdid);
                }

                @Override
                public void onCancelClicked() {
                }
            });
        }
    }

    /**
     * Deletes over Bluetooth with a progress shown. Success triggers an immediate list refresh
     * through the handler; a failure, or a connect-failure stage, cancels progress and asks for a
     * retry.
     */
    private void deletePwdByBle(final int id) {
        ProgressUtils.showProgress2(MemberDetailActivity_back.this);
        mYDBleManager.deletePwd(MemberDetailActivity_back.this, mUuid, GlobalParam.mUserInfo.getPhone(), id, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mUIhHandler.sendEmptyMessage(UI_MSG_NO_CENTER_DELETE_PWD);
                ProgressUtils.cancel();
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "删除密码成功");
            }

            @Override
            public void onProgress(int curStep, String message) {

            }

            @Override
            public void onError(int error, String msg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "删除密码失败，请重试");
            }

            @Override
            public void onStage(int stage, Object... objects) {
                // Stage 6001 closes the progress and asks the user to retry, as onError does.
                if(stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED){
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "删除密码失败，请重试");
                }
            }
        });
    }

    public void deletePwdGateway(final int id, String pwdname) {
        // Params are built as a HashMap by the SDK's client and wrapped in RequestParams for
        // mHttpMethod4C.
        HashMap params = YDAsyncHttpClient.getGeneralParam(this, "/api/lock/v1/pwd/operations/delete");
        params.put("uuid", mUuid);
        params.put("userid", mUserid + "");
        params.put("passwordid", id + "");
        mHttpMethod4C.deletePwd(MemberDetailActivity_back.this, new RequestParams(params), new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // On acceptance the current time in seconds is stored under
                // "delete_pwd_refresh_time" plus the name; getChildView counts 120 s down from it
                // while the server reports the delete as in progress.
                mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "密码删除中");
                com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).put("delete_pwd_refresh_time" + pwdname, System.currentTimeMillis() / 1000);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Some error callbacks mean the request was accepted: the message "删除成功", or code
                // 5037. Both store the countdown start like a success does. Other errors show the
                // failure and store nothing.
                if (msg.equals("删除成功")) {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "删除密码成功");
                    com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).put("delete_pwd_refresh_time" + pwdname, System.currentTimeMillis() / 1000);
                } else if (errorCode == 5037) {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "删除密码请求成功");
                    com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).put("delete_pwd_refresh_time" + pwdname, System.currentTimeMillis() / 1000);
                } else {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style_red, -1, "删除密码失败" + msg);
                }
            }

            // A wrong-response whose message is "删除成功" is handled like a success and starts the
            // countdown; any other message is ignored without a toast.
            @Override
            public void onWrong(String message) {
                if (message.equals("删除成功")) {
                    mToastCommon.ToastShow(MemberDetailActivity_back.this, R.drawable.toast_style, -1, "删除密码成功");
                    com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity_back.this).put("delete_pwd_refresh_time" + pwdname, System.currentTimeMillis() / 1000);
                }
            }
        });
    }

}
