/*
 * Shows one member's keys on one lock and lets the user add, open or delete them, switch the
 * open-door notice, change the avatar and remove the member. onCreate reads the extras and builds
 * the group list, getMemberList pages through members to fill the header, and getAuthMemberList,
 * run on each resume, fills the fingerprint, password, Bluetooth-key and NFC lists that
 * ListAdapter draws. While resumed with mParent set and not "GOD", a Handler reloads those lists
 * every 3 seconds and redraws every second so the 120-second countdowns tick. Add paths check
 * lock-wide and per-member limits from the server first, and the avatar path chains permission,
 * camera or gallery, crop, save and upload through request codes.
 */
package com.norbetro.loock.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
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
 * Driven by the Intent extras uuid (the lock), userid (the member shown), parent and wherefrom. A
 * missing uuid or wherefrom becomes an empty string, so later equals and request-param calls on
 * them never see null.
 */
public class MemberDetailActivity extends BaseActivity {

    private static final String TAG = "MemberDetailActivity";

    private LockInfo mLockInfo;
    /**
     * Computed in onCreate before initView, because initListView reads it once to decide whether
     * the Bluetooth-key group exists; changing it later does not rebuild the groups.
     */
    private boolean mIsShowIntelligentKey;//是否显示纽扣蓝牙钥匙
    /**
     * Computed in onCreate from the lock info; initListView adds the NFC group only when it is
     * true.
     */
    private boolean mShowNfcCard;

    /**
     * Handler message codes: 0x01 reloads the member details and reschedules itself after 3 s,
     * 0x02 redraws the list and reschedules after 1 s, 0x03 reloads once without rescheduling.
     */
    private static final int UI_MSG_REFRESH_LIST = 0x01;
    private static final int UI_MSG_UPDATE_TIME = 0x02;
    private static final int UI_MSG_NO_CENTER_DELETE_PWD = 0x03;
    private CustomDialog.Builder mCustomDialogBuilder;
    private HttpMethod4C mHttpMethod4C;
    private YDBleManager mYDBleManager;

    /**
     * Group type codes stored in GroupBean.type_key; the adapter and both click listeners branch
     * on them, so a new group type needs a branch in each of those places.
     */
    public static final int KEY_TYPE_FINGER = 0;
    public static final int KEY_TYPE_PW = 1;
    public static final int KEY_TYPE_INTELLIGENT = 2;
    public static final int KEY_TYPE_NFC = 3;
    public static final int KEY_TYPE_OPEN_NOICE = 4;
    public static final int KEY_TYPE_DELETE_PERSION = 5;
    /**
     * The entry for mUserid found in the per-lock member details; it stays null until
     * getAuthMemberList finds that userid. The key lists are filled in the same step that sets it,
     * so child rows that read it only appear after it is set.
     */
    private AuthMemberInfo mMemberInfo = null;
    private String mUuid = "";
    /**
     * Parent extra. An empty or "GOD" value disables the notice toggle and routes
     * duress-fingerprint adds through a warning dialog; "GOD" alone disables the periodic refresh
     * and limits password deletion to Bluetooth.
     */
    private String mParent = "";
    private String mUserid = "";
    /**
     * wherefrom extra; when it equals "sendMemberPwd" the back button returns RESULT_OK to the
     * caller before finishing.
     */
    private String from = "";
    /**
     * Nickname of the member, set by getMemberList after its last page and passed to the add and
     * detail screens; it is empty until that request finishes.
     */
    private String mUserName = "";
    /**
     * Camera or gallery chooser; kept in a field so the permission callback for REQUESTCODE can
     * dismiss it after starting the camera.
     */
    private Dialog mPhotoSelectDialog;
    @BindView(R.id.manager_icon)
    TextView manager_icon;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.civ_user_portrait)
    CircleImageView civ_user_portrait;
    @BindView(R.id.tv_user_name)
    net.qiujuer.genius.ui.widget.TextView tv_user_name;
    @BindView(R.id.tv_user_account)
    net.qiujuer.genius.ui.widget.TextView tv_user_account;
    @BindView(R.id.elv_detail)
    ExpandableListView elv_detail;
    @BindView(R.id.member_detail_setting_icon)
    RelativeLayout member_detail_setting_icon;

    /**
     * Groups in the order initListView adds them; the adapter's group positions index straight
     * into this list.
     */
    private List<GroupBean> mGroupList = new ArrayList<>();
    private ListAdapter mAdapter = null;
    /**
     * Per-member key lists replaced wholesale by getAuthMemberList; the adapter and the click
     * handlers index them by child position, so they must match what the list view last drew.
     */
    private List<FpKeyInfo> mFpList = new ArrayList<>();
    private List<PwdKeyInfo> mPwdList = new ArrayList<>();
    private List<IntelligentKeyInfo> mIntelligentKeyList = new ArrayList<>();
    private List<NfcCardInfo> mNfcCardList = new ArrayList<>();
    /**
     * Accumulates pages from getMemberList; initView clears it before the first page so paging
     * starts from an empty list.
     */
    List<MemberInfo> mMemberInfoList = new ArrayList<>();


    /**
     * Request code for the first camera-permission request; later requests use 0xde. Both open the
     * camera when granted.
     */
    public static final int REQUESTCODE = 8;
    /**
     * FileProvider Uri of member_head.jpg in the member's avatar folder, set by the chooser
     * buttons and given to the camera as its output.
     */
    private Uri mPhotoUri;
    private Uri mUritempFile;
    private ToastCommon mToastCommon;

    /**
     * Accumulates pages from getAuthMemberList; every caller clears it first because each response
     * is appended.
     */
    List<AuthMemberInfo> mAuthMemberInfoList = new ArrayList<>();
    /**
     * The two repeating messages are started in onResume and removed in onPause, so they do not
     * keep reloading while the screen is hidden.
     */
    Handler mUIhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UI_MSG_REFRESH_LIST:
                    // Cleared before reloading because getAuthMemberList appends pages; without
                    // this the scan for mUserid would also walk stale entries.
                    mAuthMemberInfoList.clear();
                    getAuthMemberList(0);
                    // Reschedules itself, so a single message keeps reloading every 3 seconds
                    // until onPause removes it.
                    mUIhHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 3000);
                    break;
                case UI_MSG_UPDATE_TIME:
                    // Redraw only, no request: getChildView recomputes each countdown from its
                    // stored start time, so this makes the seconds tick once a second.
                    mAdapter.notifyDataSetChanged();
                    mUIhHandler.sendEmptyMessageDelayed(UI_MSG_UPDATE_TIME, 1000);
                    break;
                // Posted after a Bluetooth password delete succeeds; reloads once so the deleted
                // password leaves the list even when the periodic refresh is off.
                case UI_MSG_NO_CENTER_DELETE_PWD: {
                    mAuthMemberInfoList.clear();
                    getAuthMemberList(0);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Root of the per-member avatar folders; the camera output, the crop output and the uploaded
     * file all use mAvatarPath + mUserid + "/member_head.jpg".
     */
    private final String mAvatarPath = Environment.getExternalStorageDirectory().getPath() + "/loock/pictures/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_member_detail_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mUuid = getIntent().getStringExtra("uuid");
        if (mUuid == null) {
            mUuid = "";
        }
        mParent = getIntent().getStringExtra("parent");

        from = getIntent().getStringExtra("wherefrom");
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        // The Bluetooth manager is initialized for this lock before initView wires the click
        // handlers that call isLockHasMatch and deletePwd on it.
        mYDBleManager = YDBleManager.getInstance();
        mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);
        mYDBleManager.initialize4C(this, mUuid);
        mHttpMethod4C = new HttpMethod4C();
        // Both flags must be set before initView runs, because initListView reads them to decide
        // whether to add the Bluetooth-key and NFC groups.
        mIsShowIntelligentKey = DingUtils.isShowIntelligentKey(mLockInfo);
        mShowNfcCard = DingUtils.isShowNfcCard(mLockInfo);

        MyLogger.ddLog(TAG).e("mParent：" + mParent);
        // Finishes any still-open screens of the add-member flow whose static instance is set, so
        // they are no longer on the back stack beneath this one.
        if (SelectMembersActivity.instance != null) {
            SelectMembersActivity.instance.finish();
        }
        if (SendMemberPwdActivity.instance != null) {
            SendMemberPwdActivity.instance.finish();
        }
        if (AddPwdTypeActivity.instance != null) {
            AddPwdTypeActivity.instance.finish();
        }

        initView();

    }

    /**
     * mUserid must be read before getMemberList runs and before onResume calls getAuthMemberList,
     * since both match entries against it; initListView must run first so the adapter exists when
     * responses call notifyDataSetChanged.
     */
    private void initView() {
        mUserid = getIntent().getStringExtra("userid");
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                // Only the left icon acts; when opened from "sendMemberPwd" the caller gets
                // RESULT_OK before finish.
                if (view.getId() == R.id.iv_left) {
                    if (from.equals("sendMemberPwd")) {
                        setResult(RESULT_OK);
                    }
                    finish();
                }
            }
        });

        initListView();

        mMemberInfoList.clear();
        getMemberList(0);
    }

    /**
     * Reloads member details each time the screen returns, so keys added or deleted on other
     * screens show up. The 3-second reload and 1-second redraw start only when mParent is non-null
     * and not "GOD"; the first reload is delayed because one was just started above.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟采集
        MobclickAgent.onPageStart("MemberDetailActivity");
        MobclickAgent.onResume(this);

        mAuthMemberInfoList.clear();
        getAuthMemberList(0);
        if (mParent != null && !mParent.equalsIgnoreCase("GOD")) {
            mUIhHandler.sendEmptyMessageDelayed(UI_MSG_REFRESH_LIST, 3000);
            mUIhHandler.sendEmptyMessage(UI_MSG_UPDATE_TIME);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stops both repeating chains so they do not run while paused; onResume starts fresh ones when
     * the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mUIhHandler.removeMessages(UI_MSG_REFRESH_LIST);
        mUIhHandler.removeMessages(UI_MSG_UPDATE_TIME);
        MobclickAgent.onPageEnd("MemberDetailActivity");
        MobclickAgent.onPause(this);

    }

    /**
     * 获取成员列表
     */
    private void getMemberList(final int offset) {
        // Returns without a request when no general params can be built, leaving the header
        // unfilled.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        if (params == null) {
            return;
        }
        params.put("timestamp", System.currentTimeMillis());
        params.put("offset", offset);// 偏移量，比如偏移量是3000，那么offset=3000
        params.put("limit", 25);

        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                List<MemberInfo> memberInfos = (List<MemberInfo>) objs[0];
                int memberSize = memberInfos.size();
                // Pages after the first begin with the last member of the previous page, so that
                // repeated first entry is dropped. memberSize keeps the count from before the
                // removal, so a full page still reads as 25.
                if (offset != 0) {
                    if (memberSize >= 1) {
                        memberInfos.remove(0);
                    }
                }

                mMemberInfoList.addAll(memberInfos);

                com.norbetro.loock.utils.MyLogger.ddLog("zhaolei").d("getMemberList memberInfos.size(): " + memberInfos.size() + ", mMemberList.size(): " + mMemberInfoList.size());

                // A full page means more may follow. Example: page one holds 25 → list size 25 →
                // next offset 24; page two returns 25 starting with that repeat, 24 are kept →
                // size 49 → next offset 48. A page under 25 ends paging.
                if (memberSize >= 25) {
                    // 下一页从最后一条开始请求，重复的第一条在上面被去掉
                    getMemberList(mMemberInfoList.size()-1);
                } else {
                    // Only after the last page is the accumulated list scanned; the first entry
                    // matching mUserid fills the avatar, name, account and mUserName, then the
                    // loop stops.
                    if (mMemberInfoList == null || mMemberInfoList.size() <= 0) {
                        return;
                    }
                    for (int i = 0; i < mMemberInfoList.size(); i++) {
                        if (TextUtils.equals(mUserid, mMemberInfoList.get(i).getUserid())) {
                            ImageLoader.getInstance().displayImage(mMemberInfoList.get(i).getAvatar(), civ_user_portrait, GlobalParam.mDisplayOptions);
                            String memberName = mMemberInfoList.get(i).getNickname();
                            // Names over 8 characters are shortened to the first 3 + "..." + the
                            // last 3, e.g. "abcdefghij" becomes "abc...hij"; a long name equal to
                            // the signed-in user's phone is shown as "我" instead.
                            if (memberName.length() > 8) {
                                if (TextUtils.equals(memberName, GlobalParam.mUserInfo.getPhone())) {
                                    memberName = "我";
                                } else {
                                    memberName = memberName.substring(0, 3) + "..." + memberName.substring(memberName.length() - 3);
                                }
                            }
                            tv_user_name.setText(memberName);
                            // User ids longer than 11 characters leave the account line blank;
                            // shorter ones are shown as they are.
                            if (mMemberInfoList.get(i).getUserid().length() > 11) {

                                tv_user_account.setText("");
                            } else {
                                tv_user_account.setText(mMemberInfoList.get(i).getUserid());
                            }
                            mUserName = mMemberInfoList.get(i).getNickname();
                            break;
                        }
                    }
                }

            }

            @Override
            public void onError(final int status, final String desc) {
                // Failures only toast; pages that already arrived stay in mMemberInfoList and the
                // header stays unfilled.
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity.this, status, desc);
            }

            @Override
            public void onWrong(final int errorNo, final String strMsg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity.this, errorNo, strMsg);
            }
        });
    }

    /**
     * 获取设备内某一个成员的详细信息
     * 指纹、密码、NFC卡、设置、纽扣蓝牙钥匙
     */
    private void getAuthMemberList(int offset) {
        // Requests the lock's members with detail=1, 25 per page. Unlike getMemberList the next
        // offset is the accumulated size, so pages do not overlap: 25 → offset 25, 50 → offset 50.
        // Each page is appended, so callers clear the list first.
        MyLogger.ddLog(TAG).e("-----getAuthMemberList----");
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("uuid", mUuid);
        params.put("detail", "1");
        params.put("offset", offset);
        params.put("limit", 25);

        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                MyLogger.ddLog(TAG).e("-----getAuthMemberList------onSuccess--");
                List<AuthMemberInfo> memberInfos = (List<AuthMemberInfo>) objs[0];
                mAuthMemberInfoList.addAll(memberInfos);
                // A full page starts the next request; only the final, shorter page runs the scan
                // and redraw below.
                if (memberInfos.size() >= 25) {
                    getAuthMemberList(mAuthMemberInfoList.size());
                } else {
                    if (mAuthMemberInfoList != null && mAuthMemberInfoList.size() > 0) {
                        for (int i = 0; i < mAuthMemberInfoList.size(); i++) {
                            // The NFC list is taken only if every level down to the card
                            // permission exists; the fingerprint and password lists are read
                            // straight from settings.permission, so a matched entry is expected to
                            // carry both.
                            if (TextUtils.equals(mUserid, mAuthMemberInfoList.get(i).getUserid())) {
                                mMemberInfo = mAuthMemberInfoList.get(i);
                                if (mMemberInfo != null && mMemberInfo.getSettings() != null && mMemberInfo.getSettings().getPermission() != null && mMemberInfo.getSettings().getPermission().getCard() != null) {
                                    mNfcCardList = mMemberInfo.getSettings().getPermission().getCard().getList();
                                }
                                // The lists are replaced by the server's lists for this member
                                // rather than merged; clear() first empties the old list objects.
                                mFpList.clear();
                                mFpList = mMemberInfo.getSettings().getPermission().getFp().getList();
                                mPwdList.clear();
                                mPwdList = mMemberInfo.getSettings().getPermission().getPwd().getList();
                                // Passwords are shown in ascending id order; e.g. ids 3, 999, 1
                                // become 1, 3, 999, so the id-999 row shown as "初始密码" follows
                                // lower ids.
                                Collections.sort(mPwdList, new FpComparator());
                                mIntelligentKeyList.clear();
                                // The break is taken only when the Bluetooth-key permission
                                // exists; without it the loop runs on through the remaining
                                // entries.
                                if (mMemberInfo.getSettings().getPermission().getBle_key() != null) {
                                    mIntelligentKeyList = mMemberInfo.getSettings().getPermission().getBle_key().getList();
                                    break;
                                }
                            }
                        }
                    }

                    // Redraws after the last page; when no entry matches mUserid the lists keep
                    // their previous contents.
                    mAdapter.notifyDataSetChanged();

                }
            }

            // Failures are ignored; the lists keep their last contents and the 3-second reload,
            // when running, tries again.
            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
            }
        });
    }


    /**
     * Orders PwdKeyInfo by getId() ascending; comparing with < and > rather than subtracting
     * cannot overflow for large ids.
     */
    private class FpComparator implements Comparator<PwdKeyInfo> {
        @Override
        public int compare(PwdKeyInfo lhs, PwdKeyInfo rhs) {
            if (lhs.getId() > rhs.getId()) {
                return 1;
            } else if (lhs.getId() < rhs.getId()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    //初始化数据源
    private void initListView() {
        //指纹显示控制开始
        {
            // The fingerprint group is added only when GlobalParam.mCurDeviceModel is listed in
            // YDBleManager.F3_MODEL_ARR.
            GroupBean fingerBean = new GroupBean();
            fingerBean.mainTitle = "指纹";
            fingerBean.type_key = KEY_TYPE_FINGER;
            if (DingUtils.isHave(YDBleManager.F3_MODEL_ARR, GlobalParam.mCurDeviceModel)) {
                mGroupList.add(fingerBean);
            }
        }
        //指纹显示控制结束

        {
            GroupBean appUnlockBean = new GroupBean();
            appUnlockBean.mainTitle = "APP解锁";
            appUnlockBean.subTitle = "包含触摸解锁";
        }

        {
            // The password group is added for every lock.
            GroupBean pwdBean = new GroupBean();
            pwdBean.mainTitle = "密码";
            pwdBean.type_key = KEY_TYPE_PW;
            mGroupList.add(pwdBean);
        }

        //intelligent控制显示开始
        {
            GroupBean intelligentBean = new GroupBean();
            intelligentBean.mainTitle = "纽扣蓝牙钥匙";
            intelligentBean.type_key = KEY_TYPE_INTELLIGENT;
            if (mIsShowIntelligentKey) {
                mGroupList.add(intelligentBean);
            }
        }
        //intelligent控制显示结束

        //NFC控制显示控制开始
        {
            GroupBean nfcBean = new GroupBean();
            nfcBean.mainTitle = "NFC门卡";
            nfcBean.type_key = KEY_TYPE_NFC;
            if (mShowNfcCard) {
                mGroupList.add(nfcBean);
            }
        }
        //NFC显示控制结束

        //无Zigbee的锁不显示开门通知
        {
            GroupBean notifyBean = new GroupBean();
            notifyBean.mainTitle = "开门通知";
            notifyBean.type_key = KEY_TYPE_OPEN_NOICE;
            if (!DingUtils.isNOHaveZigbee(mLockInfo)) {
                mGroupList.add(notifyBean);
            }
        }

        //非管理员删除控制显示开始
        {
            GroupBean deleteBean = new GroupBean();
            deleteBean.mainTitle = "删除该成员";
            deleteBean.type_key = KEY_TYPE_DELETE_PERSION;
            // Role 1 gets the manager badge instead of a delete row; any other role gets the
            // delete row as the last group.
            if (GlobalParam.mCurUserRole != 1) {
                mGroupList.add(deleteBean);
            } else {
                manager_icon.setVisibility(View.VISIBLE);
            }
        }
        //删除控制显示结束

        mAdapter = new ListAdapter();
        // The groups are fixed before the adapter is set; each is then expanded so children show
        // without a tap, and the group click listener below returns true so taps never collapse
        // them.
        elv_detail.setAdapter(mAdapter);

        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            elv_detail.expandGroup(i);
        }

        elv_detail.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MyLogger.ddLog("MemberDetailActivity").e("------onChildClick-----groupPosition=" + groupPosition + "----childPosition=" + childPosition);

                // type_key, not the position, picks the handler, because which groups exist
                // depends on the lock and the user's role.
                int type_key = mGroupList.get(groupPosition).type_key;
                if (type_key == KEY_TYPE_FINGER) {//监听子项点击事件

                    // A fingerprint row whose name contains "添加胁迫指纹" acts as the add-duress entry.
                    // With an empty or "GOD" parent a warning dialog comes first, and its OK also
                    // calls addDangerFp.
                    if (mFpList.get(childPosition).getName().contains("添加胁迫指纹")) {
                        if (TextUtils.isEmpty(mParent) || mParent.equals("GOD")) {
                            showAddStressFpNeedGatewayDialog();
                        } else {
                            addDangerFp();//添加胁迫指纹
                        }
                    } else {
                        // is_danger 0 opens the normal fingerprint detail; 1 first fetches the
                        // lock's fingerprints from the server and opens the duress detail only on
                        // success. Any other value does nothing.
                        if (mFpList.get(childPosition).getIs_danger() == 0) {
                            Intent intent = new Intent(MemberDetailActivity.this, FpDetailActivity.class);
                            intent.putExtra("fp_id", mFpList.get(childPosition).getId());
                            intent.putExtra("device_id", mUuid);
                            intent.putExtra("fp_name", mFpList.get(childPosition).getName());
                            intent.putExtra("userid", mUserid);
                            intent.putExtra("parent", mParent);
                            intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
                            intent.putExtra("user_name", mUserName);
                            startActivity(intent);
                        } else if (mFpList.get(childPosition).getIs_danger() == 1) {
                            mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
                                @Override
                                public void onSuccess(Object... objs) {
                                    ProgressUtils.cancel();

                                    // This client delivers the fingerprint result in objs[1], as
                                    // in getFpTotal.
                                    SyncFingerprintsResult syncFpResult = (SyncFingerprintsResult) objs[1];
                                    for (FingerPrint print : syncFpResult.getFingerPrints()) {
                                        if (print.getIs_danger() == 1) {
                                            print.getAlarm_call();
                                        }
                                    }
                                    Intent intent = new Intent(MemberDetailActivity.this, StressFpDetailActivity.class);
                                    intent.putExtra("fp_id", mFpList.get(childPosition).getId());
                                    intent.putExtra("uuid", mUuid);
                                    intent.putExtra("nickname", mFpList.get(childPosition).getName());
                                    intent.putExtra("userid", mUserid);
                                    intent.putExtra("parent", mParent);
                                    startActivity(intent);

                                }

                                @Override
                                public void onError(int errorNo, String strMsg) {
                                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "" + strMsg);
                                }

                                @Override
                                public void onWrong(String err) {
                                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络异常");
                                }
                            });
                        }
                    }
                } else if (type_key == KEY_TYPE_PW) {
                    // Id 999 offers only a modify popup; any other id goes to the delete choice,
                    // see showModifyOrDeletePwdWind.
                    showModifyOrDeletePwdWind(mPwdList.get(childPosition).getId(),mPwdList.get(childPosition).getName());
                } else if (type_key == KEY_TYPE_INTELLIGENT) {

                    Intent intent = new Intent(MemberDetailActivity.this, IntelligentKeyDetailActivity.class);
                    // The key id is held as a String and parsed to int for the detail screen, so a
                    // non-numeric id throws NumberFormatException here.
                    intent.putExtra("intelligent_key_uuid", mIntelligentKeyList.get(childPosition).getUuid());
                    intent.putExtra("intelligent_key_id", Integer.parseInt(mIntelligentKeyList.get(childPosition).getId()));
                    intent.putExtra("lock_uuid", mUuid);
                    intent.putExtra("parent", mParent);
                    startActivity(intent);

                } else if (type_key == KEY_TYPE_NFC) {
                    NfcKeyDetailActivity.toJumpNfcKeyDetailActivty(MemberDetailActivity.this, mUuid, mNfcCardList.get(childPosition).getId(), mUserid, mNfcCardList.get(childPosition).getName(), true);
                }

                // Returning true marks the child click as handled.
                return true;
            }
        });

        elv_detail.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                GroupBean groupBean = mGroupList.get(groupPosition);
                MyLogger.ddLog("MemberDetailActivity").e("------setOnGroupClickListener----groupBean-type_key==" + groupBean.type_key + "--------" + groupBean.mainTitle);

                if (groupBean != null) {
                    if (groupBean.type_key == KEY_TYPE_FINGER) {
                        // Adding fingerprints needs the lock paired for the signed-in phone in
                        // every case; passwords and Bluetooth keys need it only when mParent is
                        // "GOD".
                        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
                            showNoMatchLockDialog();
                        } else {
                            getFpTotal();
                        }
                    } else if (groupBean.type_key == KEY_TYPE_PW) {
                        if ("GOD".equalsIgnoreCase(mParent) && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
                            showNoMatchLockDialog();
                        } else {
                            getPwdTotal();
                        }
                    } else if (groupBean.type_key == KEY_TYPE_INTELLIGENT) {

                        if ("GOD".equalsIgnoreCase(mParent) && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
                            showNoMatchLockDialog();
                        } else {
                            getIntelligentKeyTotal();
                        }
                    } else if (groupBean.type_key == KEY_TYPE_NFC) {
                        // NFC has no pairing check here; getNfcCountToal checks the lock and
                        // member limits.
                        getNfcCountToal();
                    } else if (groupBean.type_key == KEY_TYPE_OPEN_NOICE) {
                        // With a gateway this click does nothing because the row's toggle handles
                        // the notice; without one a toast says it is unsupported.
                        if (TextUtils.isEmpty(mParent) || TextUtils.equals(mParent, "GOD")) {
                            mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "无网关不支持开门提醒");
                        }

                    } else if (groupBean.type_key == KEY_TYPE_DELETE_PERSION) {
                        // Deletion is refused while the member holds keys: more than one
                        // fingerprint, or one whose operation or fp_state is non-zero, or any
                        // password, Bluetooth key or NFC card. A single fingerprint with both
                        // fields 0 does not block it.
                        if (mFpList.size() > 1 ||
                                (mFpList.size() == 1 && (mFpList.get(0).getOperation() != 0 || mFpList.get(0).getFp_state() != 0))
                                || mPwdList.size() > 0 || mIntelligentKeyList.size() > 0 || mNfcCardList.size() > 0) {

                            DialogUtils utils = new DialogUtils(mContext);
                            utils.setTitle("提示 ");
                            utils.setContent("请确保该成员名下没有指纹、密码、NFC门卡和纽扣蓝牙钥匙");
                            utils.setOkBtnText("确定");
                            utils.setOkListener(new DialogUtils.OKListener() {
                                @Override
                                public void onOKClicked() {
                                }
                            });
                            utils.show();


                        } else {
                            // Otherwise a bottom popup confirms; only its first action calls
                            // deleteSlave.
                            BottomPopupWnd popupWnd = new BottomPopupWnd(mContext);
                            popupWnd.showWnd("", "删除", "", new BottomPopupWnd.actionListener() {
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
                    }
                }
                // Returning true stops the list from toggling the group on tap, so groups stay
                // expanded as set up.
                return true;
            }
        });
    }


    /**
     * Sends uuid and userid to the delete-member call; only result code 0 toasts and finishes,
     * while other codes and failures leave the screen as it is.
     */
    private void deleteSlave() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("uuid", mUuid + "");
        params.put("userid", mUserid + "");
        GlobalParam.gHttpMethod.deleteMember(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                int code = (int) objs[0];
                if (code == 0) {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "成员已删除");
                    finish();
                }

            }

            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onWrong(int errorNo, String strMsg) {

            }
        });
    }

    /**
     * 添加指纹
     * 先检测门锁配置情况 再检测网络
     */
    public void addFp() {
        // Pairing is checked before the network, so an unpaired lock shows the configure toast
        // even when offline.
        boolean connectState = DingNetUtils.isNetworkAvailable(this);
        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }
        if (connectState) {
            Intent intent = new Intent(this, AddFpActivity.class);
            intent.putExtra("device_id", mUuid);
            // user_id is passed only once the member details have loaded; before that the add
            // screen gets none.
            if (mMemberInfo != null) {
                intent.putExtra("user_id", mMemberInfo.getUserid());

            }

            intent.putExtra("user_name", mUserName);
            intent.putExtra("parent", mParent);
            intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
            startActivity(intent);
        } else {
            DialogUtils utils = new DialogUtils(MemberDetailActivity.this);
            utils.setTitle("当前网络不可用，无法添加指纹！");
            utils.setOkBtnText("确定");
            utils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {

                }
            });
            utils.show();
        }
    }

    private void addIntelligentKey() {
        Intent intent = new Intent(mContext, AddIntelligentKeyPrepareActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mParent);
        intent.putExtra("user_id", mUserid);
        intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
        startActivity(intent);
    }

    /**
     * 添加胁迫指纹
     * 先检测门锁配置情况 再检测网络
     */
    public void addDangerFp() {
        // Same flow as addFp, but is_danger=1 marks the fingerprint as duress, and user_name comes
        // from the loaded member details rather than mUserName.
        boolean connectState = DingNetUtils.isNetworkAvailable(this);
        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }
        if (connectState) {
            Intent intent = new Intent(this, AddFpActivity.class);
            intent.putExtra("device_id", mUuid);
            if (mMemberInfo != null) {
                intent.putExtra("user_id", mMemberInfo.getUserid());
                intent.putExtra("user_name", mMemberInfo.getUserName());
            }
            intent.putExtra("is_danger", 1);// 标志接下来要添加的是胁迫指纹
            intent.putExtra("parent", mParent);
            intent.putExtra("lock_model", GlobalParam.mCurDeviceModel);
            startActivity(intent);
        } else {
            DialogUtils utils = new DialogUtils(MemberDetailActivity.this);
            utils.setTitle("当前网络不可用，无法添加指纹！");
            utils.setOkBtnText("确定");
            utils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {

                }
            });
            utils.show();
        }
    }



    public void addPwd() {
        boolean connectState = DingNetUtils.isNetworkAvailable(this);

        // Looser than addFp: pairing is required only when mParent is "GOD". The role extra below
        // is 1 for role 1 and 0 for any other role.
        if (mParent != null && mParent.equalsIgnoreCase("GOD") && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
            mToastCommon.ToastShow(this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }
        if (connectState) {
            Intent intent = new Intent(this, PermanentPwdActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("parent", mParent);
            if (mMemberInfo != null) {
                intent.putExtra("user_id", mMemberInfo.getUserid());
            }

            intent.putExtra("user_name", mUserName);
            intent.putExtra("role", GlobalParam.mCurUserRole == 1 ? 1 : 0);
            intent.putExtra("is_enter_details", true);
            intent.putExtra("from", 1);
            startActivity(intent);
        } else {
            DialogUtils utils = new DialogUtils(MemberDetailActivity.this);
            utils.setTitle("当前网络不可用，无法添加密码！");
            utils.setOkBtnText("确定");
            utils.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {

                }
            });
            utils.show();
        }
    }

    /**
     * 同步通知开关状态
     *
     * @param status
     */
    private void setNotifyStatus(final boolean status) {
        // Sends is_on=1 for on and 2 for off, with way=1. The toggle listener sets the local value
        // to 1 or 0, and getGroupView shows on only for 1, so both off values display as off.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/auth/notify");
        params.put("uuid", mUuid);
        params.put("userid", mUserid);
        if (status) {
            params.put("is_on", 1);
        } else {
            params.put("is_on", 2);
        }
        params.put("way", 1);
        // Success needs no extra step since the toggle already moved; failures toast but do not
        // turn the toggle back.
        GlobalParam.gHttpMethod.setNofifyStatus(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity.this, errorNo, strMsg);

            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity.this, errorNo, strMsg);

            }
        });
    }


    /**
     * 检测密码是否超过最大值
     */
    private void getPwdTotal() {
        // Counts passwords that occupy lock slots: operation 1 stage 1, operation 1 stage 3 with
        // pwd_state 2 or 3, operation 2 stage 1 or 2. Example: 48 counted and 4 member passwords →
        // addPwd runs; 5 member passwords → member-full toast; 50 counted → lock-full toast.
        ProgressUtils.showProgress2(this);
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        params.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getPwdListFromServer(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                ProgressUtils.cancel();
                SyncPwdsResult syncPwdsResult = (SyncPwdsResult) objs[0];

                ArrayList<LockPasswordInfo> pwdList = syncPwdsResult.getPasswords();
                // A null password list stops here with no toast; the progress was already
                // cancelled above.
                if (pwdList == null)
                    return;

                int mPasswordTotal = 0;
                for (int i = 0; i < pwdList.size(); i++) {
                    LockPasswordInfo lockPwdInfo = pwdList.get(i);
                    if (lockPwdInfo.getOperation() == 1) {
                        if (lockPwdInfo.getOperation_stage() == 1) {
                            mPasswordTotal += 1;
                        } else if (lockPwdInfo.getOperation_stage() == 3) {
                            if (lockPwdInfo.getPwd_state() == 2 || lockPwdInfo.getPwd_state() == 3) {
                                mPasswordTotal += 1;
                            }
                        }
                    } else if (lockPwdInfo.getOperation() == 2) {
                        if (lockPwdInfo.getOperation_stage() == 1 || lockPwdInfo.getOperation_stage() == 2) {
                            mPasswordTotal += 1;
                        }
                    }
                }
                if (mPasswordTotal < 50) {
                    if (mPwdList.size() >= 5) {
                        mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "该成员可添加的密码数已满！");
                    } else {
                        addPwd();
                    }
                } else {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "门锁密码已满！");
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ProgressUtils.cancel();
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity.this, errorNo, strMsg);
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                ProgressUtils.cancel();
                DingUtils.showErrorAndWrongToastCommon(MemberDetailActivity.this, errorNo, strMsg);
            }
        });
    }


    /**
     * 检测指纹是否超过最大值
     */
    private void getFpTotal() {
        // The lock-wide fingerprint count is checked per model by DingUtils.isAllowedAddFp, and a
        // null list counts as full. The per-member cap is 5; after both pass, addFp still runs its
        // own pairing and network checks.
        ProgressUtils.showProgress2(this);
        RequestParams params = HttpManager.getGeneralParam(MemberDetailActivity.this, "/api/lock/v1/fp/");
        params.put("uuid", mUuid);

        mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objs) {
                ProgressUtils.cancel();
                SyncFingerprintsResult syncFpResult = (SyncFingerprintsResult) objs[1];
                ArrayList<FingerPrint> fpList = syncFpResult.getFingerPrints();

                // 是否超过我们最大的指纹数能力
                if (fpList == null || !DingUtils.isAllowedAddFp(GlobalParam.mCurDeviceModel, fpList.size())) {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "门锁指纹已满！");
                } else {
                    // 某一个成员指纹数超限
                    if (mFpList.size() >= 5) {
                        mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "该成员可添加的指纹数已满！");
                    } else {
                        addFp();
                    }

                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "" + strMsg);
            }

            @Override
            public void onWrong(String err) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络异常");
            }
        });
    }




    /**
     * Sums Bluetooth keys across all members returned by one request: under 50 for the lock and
     * under 5 for this member opens the add flow. Members without a Bluetooth-key permission add
     * nothing; each member is read through settings.permission.
     */
    private void getIntelligentKeyTotal() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);

        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {

                List<IntelligentKeyInfo> mIntelligentKeyTotal = new ArrayList<IntelligentKeyInfo>();
                List<AuthMemberInfo> memberInfos = (List<AuthMemberInfo>) objs[0];
                for (int i = 0; i < memberInfos.size(); i++) {
                    Permission permission = memberInfos.get(i).getSettings().getPermission();
                    if (permission.getBle_key() != null) {
                        mIntelligentKeyTotal.addAll(permission.getBle_key().getList());
                    }
                }

                if (mIntelligentKeyTotal.size() < 50) {
                    if (mIntelligentKeyList.size() >= 5) {
                        mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "该成员可添加的纽扣蓝牙钥匙数已满！");
                    } else {
                        addIntelligentKey();
                    }
                } else {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "门锁纽扣蓝牙钥匙已满！");

                }
            }

            // Failures are silent; nothing opens and no toast shows.
            @Override
            public void onError(int errorNo, String strMsg) {

            }

            @Override
            public void onWrong(int errorNo, String strMsg) {

            }
        });
    }


    /**
     * Reads the activity's lists directly, so any change to them must be followed by
     * notifyDataSetChanged, as getAuthMemberList and the 1-second handler do.
     */
    public class ListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Only the four key groups have children; the notice and delete groups return 0, and a
            // null list counts as empty.
            int size = 0;
            int type_key = mGroupList.get(groupPosition).type_key;
            if (type_key == KEY_TYPE_FINGER) {
                size = mFpList != null ? mFpList.size() : 0;
            } else if (type_key == KEY_TYPE_PW) {
                size = mPwdList != null ? mPwdList.size() : 0;
            } else if (type_key == KEY_TYPE_INTELLIGENT) {
                size = mIntelligentKeyList != null ? mIntelligentKeyList.size() : 0;
            } else if (type_key == KEY_TYPE_NFC) {
                size = mNfcCardList != null ? mNfcCardList.size() : 0;
            }
            return size;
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
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Holder pattern: views are looked up once and cached in the tag, so every branch
            // below sets each visibility it relies on, since a recycled row keeps the last group's
            // state.
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = View.inflate(MemberDetailActivity.this, R.layout.member_detail_group_item, null);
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
            // Hidden first because only the delete group shows it, and this row may be reused from
            // that group.
            groupHolder.tv_delete_member.setVisibility(View.GONE);
            int type_key = mGroupList.get(groupPosition).type_key;
            if (type_key == KEY_TYPE_FINGER) {
                groupHolder.subtitle.setVisibility(View.GONE);
                groupHolder.toggleButton.setVisibility(View.GONE);
                groupHolder.group_divider_line.setVisibility(View.GONE);
                groupHolder.moreArrow.setVisibility(View.VISIBLE);
                // The divider under the header shows only when the group has children.
                if (mFpList.size() != 0) {
                    groupHolder.line.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.line.setVisibility(View.GONE);
                }
            } else if (type_key == KEY_TYPE_PW) {
                groupHolder.subtitle.setVisibility(View.GONE);
                groupHolder.toggleButton.setVisibility(View.GONE);
                groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                groupHolder.moreArrow.setVisibility(View.VISIBLE);

                if (mPwdList.size() != 0) {
                    groupHolder.line.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.line.setVisibility(View.GONE);

                }
            } else if (type_key == KEY_TYPE_INTELLIGENT) {
                groupHolder.subtitle.setVisibility(View.GONE);
                groupHolder.toggleButton.setVisibility(View.GONE);
                groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                groupHolder.moreArrow.setVisibility(View.VISIBLE);
                if (mIntelligentKeyList.size() != 0) {
                    groupHolder.line.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.line.setVisibility(View.GONE);
                }
            } else if (type_key == KEY_TYPE_NFC) {
                groupHolder.subtitle.setVisibility(View.GONE);
                groupHolder.toggleButton.setVisibility(View.GONE);
                groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                groupHolder.moreArrow.setVisibility(View.VISIBLE);
            } else if (type_key == KEY_TYPE_OPEN_NOICE) {
                groupHolder.subtitle.setVisibility(View.GONE);
                groupHolder.moreArrow.setVisibility(View.GONE);
                groupHolder.toggleButton.setVisibility(View.VISIBLE);
                groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                groupHolder.iv_more_arrow.setVisibility(View.GONE);
                // Role 1 has no delete row beneath, so the notice row drops its bottom line.
                if (GlobalParam.mCurUserRole != 1) {
                    groupHolder.line.setVisibility(View.VISIBLE);
                } else {
                    groupHolder.line.setVisibility(View.GONE);
                }


                // The toggle is derived from mMemberInfo on every bind: off until details load,
                // off and not clickable with an empty or "GOD" parent, otherwise on only when
                // notify.is_on is 1.
                if (mMemberInfo == null) {
                    groupHolder.toggleButton.setToggleOff();
                } else {
                    if (TextUtils.isEmpty(mParent) || TextUtils.equals(mParent, "GOD")) {
                        groupHolder.toggleButton.setToggleOff();
                        groupHolder.toggleButton.setClickable(false);
                    } else {
                        //判断状态
                        if (mMemberInfo.getSettings().getNotify() == null) {
                            groupHolder.toggleButton.setToggleOff();

                        } else {
                            int status = mMemberInfo.getSettings().getNotify().getIs_on();
                            if (status == 1) {
                                groupHolder.toggleButton.setToggleOn();
                            } else {
                                groupHolder.toggleButton.setToggleOff();

                            }
                        }

                        //监听开关按钮
                        groupHolder.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                            @Override
                            public void onToggle(boolean isOn) {
                                if (isOn) {
                                    if (mMemberInfo.getSettings().getNotify() != null) {
                                        mMemberInfo.getSettings().getNotify().setIs_on(1);
                                    }
                                } else {
                                    if (mMemberInfo.getSettings().getNotify() != null) {
                                        mMemberInfo.getSettings().getNotify().setIs_on(0);
                                    }
                                }
                                //同步状态
                                setNotifyStatus(isOn);
                            }
                        });
                    }
                }
            } else if (type_key == KEY_TYPE_DELETE_PERSION) {
                // The delete row shows its text in tv_delete_member and blanks the main title so
                // the text is not shown twice.
                groupHolder.mainTitle.setText("");
                groupHolder.tv_delete_member.setText(mGroupList.get(groupPosition).mainTitle);
                groupHolder.tv_delete_member.setVisibility(View.VISIBLE);
                groupHolder.subtitle.setVisibility(View.GONE);
                groupHolder.toggleButton.setVisibility(View.GONE);
                groupHolder.line.setVisibility(View.GONE);
                groupHolder.group_divider_line.setVisibility(View.VISIBLE);
                groupHolder.moreArrow.setVisibility(View.GONE);
                groupHolder.iv_more_arrow.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A new holder is made each call but replaced by the cached one when the view is
            // recycled; only freshly inflated views get it as their tag.
            View view = convertView;
            ChildHolder childHolder = new ChildHolder();
            if (convertView == null) {
                view = View.inflate(MemberDetailActivity.this, R.layout.member_detail_child_item, null);
                childHolder.title = (net.qiujuer.genius.ui.widget.TextView) view.findViewById(R.id.tv_title);
                childHolder.desc = (net.qiujuer.genius.ui.widget.TextView) view.findViewById(R.id.tv_desc);
                childHolder.moreArrow = (ImageView) view.findViewById(R.id.iv_right_arrow);
                childHolder.child_divider_line = view.findViewById(R.id.child_divider_line);
                view.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            int type_key = mGroupList.get(groupPosition).type_key;
            if (type_key == KEY_TYPE_FINGER) {
                // The divider is reset to visible first and hidden only for the last child,
                // because a recycled row may carry a hidden one.
                childHolder.child_divider_line.setVisibility(View.VISIBLE);
                if (mFpList.size() - 1 == childPosition) {
                    childHolder.child_divider_line.setVisibility(View.GONE);
                }

                FpKeyInfo fpKeyInfo = mFpList.get(childPosition);
                MyLogger.ddLog(TAG).i("gson " + new Gson().toJson(fpKeyInfo));
                // Duress fingerprints show the full name with a suffix; other names over 8
                // characters are shortened to 3 + "..." + 3.
                if (fpKeyInfo.getIs_danger() == 1) {//胁迫指纹
                    childHolder.title.setText(fpKeyInfo.getName() + "(胁迫指纹)");
                } else {
                    String fpName = fpKeyInfo.getName();
                    if (fpName.length() > 8) {
                        fpName = fpName.substring(0, 3) + "..." + fpName.substring(fpName.length() - 3, fpName.length());
                    }
                    childHolder.title.setText(fpName);
                }
                childHolder.desc.setText("");

                if (fpKeyInfo.getOperation() == 1) {
                    if (fpKeyInfo.getOperation_stage() == 1) {
                        // 120-second countdown from the start time stored under
                        // "delete_fp_refresh_time" + mUuid from index 10 + fingerprint id, read by
                        // both add and delete stages. A missing key defaults to now, giving 120.
                        // Example: stored 1000 s, now 1045 s → 120 − 45 = 75, shown as "添加中 75s".
                        // mUuid needs at least 10 characters.
                        long delay = (Long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).get("delete_fp_refresh_time" + mUuid.substring(10) + mMemberInfo.getSettings().getPermission().getFp().getList().get(childPosition).getId(), System.currentTimeMillis() / 1000);
                        int time = (int) (120 - (((System.currentTimeMillis() / 1000)-delay)));
                        childHolder.desc.setText("添加中 " + time + "s");
                    } else if (fpKeyInfo.getOperation_stage() == 2) {
                        childHolder.desc.setText("添加失败");
                    }
                } else if (fpKeyInfo.getOperation() == 2) {
                    if (fpKeyInfo.getOperation_stage() == 1) {
                        long delay = (Long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).get("delete_fp_refresh_time" + mUuid.substring(10) + mMemberInfo.getSettings().getPermission().getFp().getList().get(childPosition).getId(), System.currentTimeMillis() / 1000);
                        int time = (int) (120 - (((System.currentTimeMillis() / 1000)-delay)));
                        MyLogger.ddLog(TAG).i("删除中 " + time + "s");
                        // Once the 120 seconds are used up the text drops the number rather than
                        // showing zero or a negative count.
                        if (time > 0) {
                            childHolder.desc.setText("删除中 " + time + "s");
                        } else {
                            childHolder.desc.setText("删除中");
                        }
                    } else if (fpKeyInfo.getOperation_stage() == 2) {
                        MyLogger.ddLog(TAG).i("删除失败");
                        childHolder.desc.setText("删除失败");
                    }
                }
            } else if (type_key == KEY_TYPE_PW) {
                childHolder.child_divider_line.setVisibility(View.VISIBLE);
                // Id 999 is always titled "初始密码"; other names are shortened like fingerprint
                // names.
                if (mPwdList.get(childPosition).getId() != 999) {
                    String pwdName = mPwdList.get(childPosition).getName();
                    if (pwdName.length() > 8) {
                        pwdName = pwdName.substring(0, 3) + "..." + pwdName.substring(pwdName.length() - 3, pwdName.length());
                    }
                    childHolder.title.setText(pwdName);
                }else {
                    childHolder.title.setText("初始密码");
                }
                if (childPosition == mPwdList.size() - 1) {
                    childHolder.child_divider_line.setVisibility(View.GONE);
                }

                PwdKeyInfo pwdKeyInfo = mPwdList.get(childPosition);
                if (pwdKeyInfo.getOperation() == 1) {
                    if (pwdKeyInfo.getOperation_stage() == 1) {
                        // For id 999, stage 1 shows a modify countdown read from
                        // "add_pwd_refresh_time初始密码"; other passwords use "add_pwd_refresh_time" +
                        // name. Both use the 120-second formula of the fingerprint rows.
                        if (pwdKeyInfo.getId() == 999) {
                            long delay = (Long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).get("add_pwd_refresh_time初始密码", System.currentTimeMillis() / 1000);
                            int time = (int) (120 - (((System.currentTimeMillis() / 1000)-delay)));
                            childHolder.desc.setText("修改中 " + time + "s");
                        } else {
                            long delay = (Long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).get("add_pwd_refresh_time" + mMemberInfo.getSettings().getPermission().getPwd().getList().get(childPosition).getName(), System.currentTimeMillis() / 1000);
                            int time = (int) (120 - (((System.currentTimeMillis() / 1000)-delay)));
                            childHolder.desc.setText("添加中 " + time + "s");
                        }

                    } else if (pwdKeyInfo.getOperation_stage() == 2) {
                        if (pwdKeyInfo.getId() == 999) {
                            childHolder.desc.setText("修改失败");
                        }else {
                            childHolder.desc.setText("添加失败");
                        }
                    } else {
                        // Operation 1 in a stage other than 1 or 2 shows days in use: elapsed ms
                        // since getTime() / 86,400,000 + 1, so 36 hours gives 1 + 1 = 2 days and
                        // the first day counts as day 1.
                        long mDelayCome = System.currentTimeMillis() - pwdKeyInfo.getTime();
                        long mDelayTotal = (mDelayCome / (1000 * 60 * 60 * 24)) + 1;
                        childHolder.desc.setText("已使用" + mDelayTotal + "天");
                    }
                } else if (pwdKeyInfo.getOperation() == 2) {
                    if (pwdKeyInfo.getOperation_stage() == 1) {
                        // Reads the start time deletePwdGateway stores under
                        // "delete_pwd_refresh_time" + name, so both sides must build the key the
                        // same way.
                        long delay = (Long) com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).get("delete_pwd_refresh_time" + mMemberInfo.getSettings().getPermission().getPwd().getList().get(childPosition).getName(), System.currentTimeMillis() / 1000);
                        int time = (int) (120 - (((System.currentTimeMillis() / 1000)-delay)));
                        if (time > 0) {
                            childHolder.desc.setText("删除中 " + time + "s");
                        } else {
                            childHolder.desc.setText("删除中");
                        }

                    } else if (pwdKeyInfo.getOperation_stage() == 2) {
                        childHolder.desc.setText("删除失败");
                    }

                }
            } else if (type_key == KEY_TYPE_INTELLIGENT) {
                childHolder.child_divider_line.setVisibility(View.VISIBLE);
                if (mIntelligentKeyList.size() - 1 == childPosition) {
                    childHolder.child_divider_line.setVisibility(View.GONE);
                }
                // Bluetooth keys and NFC cards show only their name; the description is cleared
                // since the row view may be reused from another group.
                IntelligentKeyInfo intelligentKeyInfo = mIntelligentKeyList.get(childPosition);
                childHolder.title.setText(intelligentKeyInfo.getName());
                childHolder.desc.setText("");
            } else if (type_key == KEY_TYPE_NFC) {
                childHolder.child_divider_line.setVisibility(View.VISIBLE);
                if (mNfcCardList.size() - 1 == childPosition) {
                    childHolder.child_divider_line.setVisibility(View.GONE);

                }

                NfcCardInfo nfcCardInfo = mNfcCardList.get(childPosition);
                childHolder.title.setText(nfcCardInfo.getName());
                childHolder.desc.setText("");
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }


    /**
     * Caches a child row's views so getChildView looks them up only when it inflates a new row.
     */
    private class ChildHolder {
        public net.qiujuer.genius.ui.widget.TextView title;
        public ImageView moreArrow;
        public net.qiujuer.genius.ui.widget.TextView desc;
        public View child_divider_line;
    }

    /**
     * Caches a group row's views; getGroupView sets their visibility on every bind because rows
     * are shared between group types.
     */
    private class GroupHolder {
        net.qiujuer.genius.ui.widget.TextView mainTitle;
        net.qiujuer.genius.ui.widget.TextView subtitle;
        net.qiujuer.genius.ui.widget.TextView moreArrow;
        ImageView iv_more_arrow;
        ToggleButton toggleButton;
        View line;
        View group_divider_line;
        RelativeLayout rl_member_detail_group_item_add;

        net.qiujuer.genius.ui.widget.TextView tv_delete_member;
    }

    private class GroupBean {
        public String mainTitle;
        public String subTitle;
        public int type_key;
        public boolean switch_status;
    }

    /**
     * 修改图像
     *
     * @param imagePath
     */
    public void modifyMemberIcon(String imagePath) {
        // Uploads the saved avatar for mUserid. When the path does not exist, file stays null and
        // is handed to modifyMemberAvatar as it is.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/avatar");
        params.put("userid", mUserid);

        File file = null;
        String iconPathtemp = null;
        File iconFiletemp = new File(imagePath);
        if (iconFiletemp.exists()) {
            iconPathtemp = iconFiletemp.getAbsolutePath();
            file = new File(iconPathtemp);
        }
        GlobalParam.gHttpMethod.modifyMemberAvatar(file, mContext, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                mToastCommon.ToastShow(MemberDetailActivity.this.mContext, R.drawable.toast_style, -1, "修改头像成功");
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "修改头像失败");

            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "修改头像失败");

            }
        });
    }


    @OnClick(R.id.rl_select_member_icon)
    public void getMemberIcon() {
        // Both storage permissions are needed; if either is missing both are requested with code
        // 0x6f, and the permission callback continues to getMemberIconRequest when the first
        // result is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0x6f);
        } else {
            getMemberIconRequest();
        }
    }

    public void getMemberIconRequest() {
        if (GlobalParam.mCurUserRole != 1) {//不是管理员时先向服务器请求 检验当前用户的头像是否允许被修改
            RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/avatar");
            params.put("userid", mUserid);

            GlobalParam.gHttpMethod.getMemberAvatar(mContext, params, new HttpInterface.GeneralCallback() {
                @Override
                public void onSuccess(Object... objs) {
                    // objs[0] equal to 1 allows editing; any other value shows a toast that the
                    // member can change it from their own account. Request failures are silent.
                    int isEdit = (int) objs[0];
                    if (isEdit == 1) {
                        setImage();
                    } else {
                        mToastCommon.ToastShow(MemberDetailActivity.this.mContext, R.drawable.toast_style, -1, "该成员可登录自己的账号修改头像~");
                    }

                }

                @Override
                public void onError(int errorNo, String strMsg) {
                }

                @Override
                public void onWrong(int errorNo, String strMsg) {

                }
            });
        } else {
            setImage();
        }
    }

    /**
     * 设置头像
     */
    private void setImage() {
        // The camera and gallery buttons both delete any old member_head.jpg and point mPhotoUri
        // at it before starting their activity, then close the chooser.
        mPhotoSelectDialog = new Dialog(this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.customdialog_photo_layout, null);
        // A very large minimum width makes the layout take the full width the dialog allows.
        layout.setMinimumWidth(10000);
        //标题
        TextView textView = (TextView) layout.findViewById(R.id.text);
        textView.setText("设置成员头像");
        textView.setTextColor(getResources().getColor(R.color.photo_text_color));
        Button takePhotoBtn = (Button) layout.findViewById(R.id.item_popupwindows_camera);
        Button picPhotoBtn = (Button) layout.findViewById(R.id.item_popupwindows_Photo);
        Button cancelBtn = (Button) layout.findViewById(R.id.item_popupwindows_cancel);

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否挂载了SD卡
                String savePath = "";
                // The camera path needs mounted external storage; without it a toast shows and
                // nothing starts.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = mAvatarPath + mUserid + "/";
                    File savedir = new File(savePath);
                    if (!savedir.exists()) {
                        savedir.mkdirs();
                    }
                } else {
                    Toast.makeText(mContext, "请安装SD卡", Toast.LENGTH_SHORT).show();
                    return;
                }

                String fileName = "member_head.jpg";
                File avatarFile = new File(savePath, fileName);
                if (avatarFile.exists()) {
                    avatarFile.delete();
                }

                mPhotoUri = getUriForFile(mContext, avatarFile);

                // Without camera permission the request goes out and the camera starts from
                // onRequestPermissionsResult instead; either way the chooser closes below.
                if (ActivityCompat.checkSelfPermission(MemberDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermissions(new View(MemberDetailActivity.this));

                } else {
                    // 打开拍照程序
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    // Request code 1 marks the camera result in onActivityResult.
                    startActivityForResult(intent, 1);
                }
                mPhotoSelectDialog.dismiss();
            }
        });

        picPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String savePath = mAvatarPath + mUserid + "/";
                File savedir = new File(savePath);
                if (!savedir.exists()) {
                    savedir.mkdirs();
                }
                String fileName = "member_head.jpg";
                File avatarFile = new File(savePath, fileName);
                if (avatarFile.exists()) {
                    avatarFile.delete();
                }

                mPhotoUri = getUriForFile(mContext, avatarFile);

                // 打开相册程序
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                // Request code 2 marks the gallery result, whose picked image comes back in
                // data.getData().
                startActivityForResult(intent, 2);
                mPhotoSelectDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoSelectDialog.dismiss();
            }
        });


        WindowManager.LayoutParams lp = mPhotoSelectDialog.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        // Gravity BOTTOM anchors the chooser to the bottom of the screen; the attributes are
        // applied before the content is set.
        lp.gravity = Gravity.BOTTOM;

        mPhotoSelectDialog.onWindowAttributesChanged(lp);
        mPhotoSelectDialog.setContentView(layout);
        mPhotoSelectDialog.setCanceledOnTouchOutside(true);
        // Showing a dialog on a finishing activity can fail to attach its window, so it is shown
        // only while the activity is still alive.
        if (!isFinishing()) {
            mPhotoSelectDialog.show();
        }
    }

    /**
     * Used for role 1: stores the path under "headuri" and posts the file as the multipart field
     * "image" with type image/jpeg. If put throws FileNotFoundException it is only printed and the
     * request is sent without the image.
     */
    private void modifyAdministratorAvatar(String imagePath) {
        File file = null;
        String iconPathtemp = null;
        File iconFiletemp = new File(imagePath);
        if (iconFiletemp.exists()) {
            iconPathtemp = iconFiletemp.getAbsolutePath();
            file = new File(iconPathtemp);
        }
        SPUtil.getInstance(this).put("headuri", iconPathtemp);
        RequestParams params = new RequestParams();

        try {
            params.put("image", file, "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        GlobalParam.gHttpMethod.submitHeadImage(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "修改头像成功");
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "修改头像失败");
            }

            @Override
            public void onWrong(int errorNo, String strMsg) {
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "修改头像失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three steps keyed by request code: 1 camera → crop the shot at mPhotoUri, 2 gallery →
        // crop the picked Uri, 3 crop → save and upload. Results other than RESULT_OK do nothing.
        Bitmap bitmap = null;

        Log.d("tag", "requestCode:" + requestCode + "resultCode:" + resultCode);

        // 拍照
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                startPhotoZoomTX(mPhotoUri, false);

            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                startPhotoZoomTX(uri, true);

            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extras = data.getExtras();
                    // The crop result may return a bitmap in the "data" extra when there is no
                    // data Uri; otherwise the cropped file at mUritempFile is decoded. Any
                    // exception leaves bitmap null.
                    if (data.getData() == null && extras != null) {
                        bitmap = extras.getParcelable("data");
                    } else {
                        bitmap = BitmapFactory.decodeFile(mUritempFile.getPath());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // When nothing could be read the default avatar is shown and nothing is uploaded.
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_user_img);
                } else {

                    String savePath = mAvatarPath + mUserid + "/member_head.jpg";
                    try {
                        File savedir = new File(mAvatarPath + mUserid + "/");
                        if (!savedir.exists()) {
                            savedir.mkdirs();
                        }

                        File avatarFile = new File(savePath);
                        if (!avatarFile.exists()) {
                            avatarFile.createNewFile();
                        }

                        // The bitmap is written as JPEG at quality 100 over member_head.jpg, the
                        // same path the crop wrote to.
                        FileOutputStream fos = new FileOutputStream(avatarFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                    } catch (FileNotFoundException e) {
                        Log.d("tag", "" + e);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The upload runs in finally, so it is attempted even if writing
                            // failed; role 1 uses the administrator endpoint and other roles the
                            // member endpoint. Its exceptions are caught so the portrait still
                            // updates.
                            if (GlobalParam.mCurUserRole != 1) {
                                modifyMemberIcon(savePath);
                            } else {
                                //管理员的头像通过另一个接口进行修改
                                modifyAdministratorAvatar(savePath);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

                // The portrait shows the new image at once, before the upload answers.
                civ_user_portrait.setImageBitmap(bitmap);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoomTX(Uri uri, boolean isCorp) {
        // Starts the platform crop action for a square 180×180 JPEG, asking both for return data
        // and for output to the file Uri in the avatar folder; request code 3 in onActivityResult
        // accepts either form.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);

        intent.putExtra("return-data", true);

        String uriString = "file://" + mAvatarPath + mUserid + "/member_head.jpg";
        mUritempFile = Uri.parse(uriString);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Devices without a crop activity get a toast instead of an ActivityNotFoundException
        // crash.
        try {
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "没有可用的裁剪应用", Toast.LENGTH_SHORT).show();
        }

    }

    protected void requestCameraPermissions(View v) {
        // The first request, tracked by "firstRequestCamera" in shared preferences with default
        // true, uses REQUESTCODE and later ones 0xde; the flag is cleared before requesting so
        // only the very first call takes this branch.
        Boolean first = (Boolean) SPUtil.getInstance(MemberDetailActivity.this).get("firstRequestCamera", true);
        if (first) {//直接走系统的，在回调里面处理
            SPUtil.getInstance(MemberDetailActivity.this).put("firstRequestCamera", false);
            // Camera permission has not been granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUESTCODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0xde);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked; for 0x6f that is WRITE_EXTERNAL_STORAGE, the first of
        // the two storage permissions requested. REQUESTCODE also dismisses the chooser, 0xde does
        // not.
        switch (requestCode) {
            case REQUESTCODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(intent, 1);
                    mPhotoSelectDialog.dismiss();
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                }
                break;
            }
            case 0x6f:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getMemberIconRequest();
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");

                }
                break;
            case 0xde: {//权限校验
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                    startActivityForResult(intent, 1);
                } else {
                    ydShowToast(2, "未授权，无法正常使用，请到我的-权限管理中设置");
                }
            }
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        // Null context or file throws NullPointerException up front. The authority string must
        // match the app's declared FileProvider, and the file must lie under one of its configured
        // paths.
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        return FileProvider.getUriForFile(context.getApplicationContext(), "com.norbetro.loock.fileprovider", file);
    }

    private void showNoMatchLockDialog() {
        DialogUtils utils = new DialogUtils(this);
        utils.setTitle("提示");
        utils.setContent("您未进行门锁配置，请先配置后再尝试添加");
        utils.setCancelBtnText("取消");
        utils.setOkBtnText("前去配置");
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // RESULT_OK then finish hands control back to the caller to configure the lock;
                // cancel only closes the dialog.
                MemberDetailActivity.this.setResult(RESULT_OK);
                MemberDetailActivity.this.finish();
            }
        });
        utils.show();
    }

    private void showAddStressFpNeedGatewayDialog() {
        DialogUtils utils = new DialogUtils(this);
        utils.setTitle("提示");
        utils.setContent("胁迫指纹使用需网关支持，当前未绑定网关或网关离线，是否继续添加？");
        utils.setOkBtnText(getString(R.string.ok));
        utils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                addDangerFp();
            }
        });
        utils.show();
    }

    private void showModifyOrDeletePwdWind(final int pwdid,final String pwdname){
        final BottomPopupWnd popupWnd = new BottomPopupWnd(this);
        // Id 999, shown as "初始密码", can only be modified, through a popup; every other id goes
        // straight to deletePwd, which shows its own choice.
        if (pwdid == 999) {
            popupWnd.showWnd("", "修改初始密码", "", new BottomPopupWnd.actionListener() {


                @Override
                public void onActionClicked() {
                    modifyAdministratorPwd(pwdid, pwdname);
                    popupWnd.closeWnd();
                }

                @Override
                public void onSecondActionClicked() {

                }

                @Override
                public void onCancelClicked() {

                }
            });
        }else {
            deletePwd(pwdid, pwdname);
        }
    }

    private void modifyAdministratorPwd(int pwdid, String pwdname) {
        Intent intent = new Intent(this, ModifyAdministratorPwdActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("pwdid", pwdid);
        intent.putExtra("parent", mParent);
        intent.putExtra("user_id", mUserid);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("pwd_name", pwdname);
        startActivity(intent);
    }

    private void deletePwd(final int pwdid,final String pwdname) {
        final BottomPopupWnd popupWnd = new BottomPopupWnd(this);
        if ("GOD".equalsIgnoreCase(mParent)) {//无网关，必须通过蓝牙删除
            popupWnd.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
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
            // With a gateway the first action deletes through the gateway and the second through
            // Bluetooth.
            popupWnd.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前", "使用网关删除", "通过蓝牙删除", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    deletePwdGateway(pwdid,pwdname);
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

    private void deletePwdByBle(int pwdid) {
        ProgressUtils.showProgress2(this);
        // Runs over Bluetooth with the signed-in phone; success posts a one-shot reload to the
        // handler so the list drops the password even when the periodic refresh is off.
        mYDBleManager.deletePwd(this, mUuid, GlobalParam.mUserInfo.getPhone(), pwdid, new YDBleCallback.OperatePwdCallback() {
            @Override
            public void onStage(int errorCode, Object... objs) {
                // 6001：删除密码失败
                if(errorCode == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED){
                    // Other stage codes are ignored; only this one ends the progress early.
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败，请重试");

                }
            }

            @Override
            public void onProgress(int progress, String msg) {
            }

            @Override
            public void onSuccess(Object... objs) {
                mUIhHandler.sendEmptyMessage(UI_MSG_NO_CENTER_DELETE_PWD);
                ProgressUtils.cancel();
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "删除密码成功");

            }

            @Override
            public void onError(int errorCode, String msg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败，请重试");
            }
        });
    }

    public void deletePwdGateway(final int pwdid,final String pwdname) {
        // The gateway request only starts the deletion: success toasts "密码删除中" and stores the
        // start time under "delete_pwd_refresh_time" + name, which getChildView reads for the
        // 120-second countdown while the password is in operation 2 stage 1.
        HashMap params = YDAsyncHttpClient.getGeneralParam(this, "/api/lock/v1/pwd/operations/delete");
        params.put("uuid", mUuid);
        params.put("userid", "" + mUserid);
        params.put("passwordid", "" + pwdid);

        mHttpMethod4C.deletePwd(this, new RequestParams(params), new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "密码删除中");
                // 记录删除时间，列表据此显示删除中倒计时
                com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).put("delete_pwd_refresh_time"+pwdname, System.currentTimeMillis()/1000);
            }

            @Override
            public void onError(int status, String msg) {
                // Some success replies come through onError with the message "删除成功", and status
                // 5037 is treated as accepted. Both record the start time of the "删除中" countdown;
                // other errors show the failure.
                if (msg.equals("删除成功")){
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "删除密码成功");
                    com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).put("delete_pwd_refresh_time"+pwdname, System.currentTimeMillis()/1000);
                }else if (status == 5037) {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "删除密码请求成功");
                    com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).put("delete_pwd_refresh_time"+pwdname, System.currentTimeMillis()/1000);
                }else {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "删除密码失败" + msg);
                }
            }

            @Override
            public void onWrong(String err) {
                // Only the "删除成功" text counts on this path; any other onWrong message is dropped
                // without a toast.
                if (err.equals("删除成功")){
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style, -1, "删除密码成功");
                    com.norbetro.loock.utils.SPUtil.getInstance(MemberDetailActivity.this).put("delete_pwd_refresh_time"+pwdname, System.currentTimeMillis()/1000);
                }
            }
        });
    }


    /**
     * 检测门锁NFC门卡
     */
    private void getNfcCountToal() {
        // Fetches the lock's NFC cards, writes them to the local file store for this uuid, then
        // checks limits: more than 25 on the lock shows full, else a member with 5 or more shows
        // member-full, else the add screen opens. Example: 25 cards pass the lock check, 26 do
        // not.
        ProgressUtils.showProgress2(this);

        HttpMethod4C.getNfcListFromServer(this, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objs) {
                ProgressUtils.cancel();
                SyncNfcCardResult nfcList = (SyncNfcCardResult) objs[0];
                // A null result or card list stops here with no toast, after the progress is
                // cancelled.
                if (nfcList == null || nfcList.getNfcCardList() == null) {
                    return;
                }
                com.norbetro.ydbleapi.manager.DeviceInfoManager.getInstance(MemberDetailActivity.this).syncNfcCardListToFile(nfcList, mUuid);
                //门卡超过上限
                if (nfcList.getNfcCardList().size() > 25) {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "门锁NFC门卡已满！");
                    return;
                }

                if (mNfcCardList.size() >= 5) {
                    mToastCommon.ToastShow(MemberDetailActivity.this, R.drawable.toast_style_red, -1, "该成员可添加的NFC门卡数已满！");
                } else {
                    AddNfcCardPrepareActivity.toJumpAddNfcActivty(MemberDetailActivity.this, mUuid, mUserid, mParent);
                }

            }

            @Override
            public void onError(int errorNo, String strMsg) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "" + strMsg);
            }

            @Override
            public void onWrong(String err) {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络异常");
            }
        });


    }
}
