/*
 * Shows the account settings screen: user name, phone and avatar, counts of devices, people and
 * protected days, and rows that open other screens. Each onResume reloads the data from global
 * user state, local storage and several independent HTTP requests, whose callbacks write into
 * fields and views. A version check runs on each resume; its result type, URL, title and text are
 * kept in fields, so the upgrade row can later reopen the matching dialog. Starting the download
 * can wait for a storage-permission request, which mPermissionUpdata carries until
 * onRequestPermissionsResult.
 */
package com.norbetro.loock.ui.fragment.account.child;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.FamilyRecordInfo;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.model.WorkOrderInfo;
import com.norbetro.loock.service.UpdateService;
import com.norbetro.loock.ui.activity.AboutActivity;
import com.norbetro.loock.ui.activity.AboutLoockActivity;
import com.norbetro.loock.ui.activity.ContactActivity;
import com.norbetro.loock.ui.activity.DevelopActivity;
import com.norbetro.loock.ui.activity.FamilyRecordActivity;
import com.norbetro.loock.ui.activity.LegalIformationActivity;
import com.norbetro.loock.ui.activity.LinkageActivity;
import com.norbetro.loock.ui.activity.LoockTryoutActivity;
import com.norbetro.loock.ui.activity.MainActivity;
import com.norbetro.loock.ui.activity.ServiceScoreActivity;
import com.norbetro.loock.ui.activity.SysPermissionActivity;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.PermissionHelper;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.view.SettingView;
import com.norbetro.loock.view.ToastCommon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The host activity must be a MainActivity, since onCreate casts it and onClick calls openUserSet
 * on it.
 */
public class MySettingFragment extends SupportFragment {

    @BindView(R.id.rl_mysetting_user_detail)
    RelativeLayout mRlMysettingUserDetail;
    @BindView(R.id.iv_mysetting_image)
    ImageView mIvMysettingimage;
    @BindView(R.id.iv_mysetting_userimage)
    CircleImageView mIvMysettingUserimage;
    @BindView(R.id.tv_mysetting_user_detail)
    TextView tvMysettingUserDetail;
    @BindView(R.id.tv_mysetting_user)
    TextView mTvMysettingUser;
    @BindView(R.id.tv_mysetting_user_phone)
    TextView mTvMysettingUserPhone;
    @BindView(R.id.tv_marquee)
    TextView tvMarquee;
    @BindView(R.id.tv_mysetting_pday)
    TextView mTvMysettingPday;
    @BindView(R.id.tv_mysetting_equipments)
    TextView mTvMysettingEquipments;
    @BindView(R.id.tv_mysetting_persons)
    TextView mTvMysettingPersons;
    @BindView(R.id.sv_mysetting_report)
    SettingView mSvMysettingReport;
    @BindView(R.id.et_access_token)
    EditText etAccessToken;
    @BindView(R.id.sv_develop)
    SettingView mSvDevelop;
    @BindView(R.id.rl_banner)
    CardView rlBanner;
    @BindView(R.id.sv_mysetting_insurance)
    SettingView svMysettingInsurance;
    @BindView(R.id.sv_mysetting_help_phone)
    SettingView sv_mysetting_help_phone;
    @BindView(R.id.sv_mysetting_event)
    SettingView mSvMysettingEvent;
    @BindView(R.id.sv_mysetting_linkage)
    SettingView mSvMysettingLinkage;
    @BindView(R.id.sv_mysetting_version_upgrade)
    SettingView sv_mysetting_version_upgrade;

    @BindView(R.id.ll_service_score)
    LinearLayout ll_service_score;

    @BindView(R.id.sv_mysetting_suggestion)
    SettingView mSvMysettingSuggestion;

    @BindView(R.id.sv_mysetting_about)
    SettingView mSvMysettingAbout;

    private DeviceInfoManager mDeviceInfoManager;

    Unbinder mUnbinder;
    private MainActivity mActivity;

    /**
     * Largest protected-day count computed so far. It is never reset, so it only keeps or raises
     * its value across resumes.
     */
    private int maxPd = 0;
    /**
     * Start as empty lists, so the report row has lists to pass before any request finishes.
     * Callbacks replace them with whatever the server layer delivers, which may be null.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();
    private List<FamilyRecordInfo> mRecordList = new ArrayList<>();
    /**
     * Set to true on each resume; onPause cancels the progress indicator only when it is false.
     */
    private boolean mIsEnterSuggestion = true;
    private ToastCommon mToastCommon;
    private HttpMethods mMethod;
    private boolean mShowBannerAd;
    /**
     * Activity to start once all requested permissions are granted; it is cleared after starting
     * so it runs only once.
     */
    private Intent mPermissionIntent = null;
    /**
     * Kept so a second dialog is not opened over a showing one, and so a denied permission can
     * dismiss it.
     */
    private DialogUtils mVersionUpgradeDialog;
    /**
     * Update type from the last successful version check (1, 2 or 3); stays 0 until a check
     * succeeds.
     */
    private int mNeedUpdateApp;
    private String mUpdateAppFileUrl;
    /**
     * Marks that a permission request came from the upgrade button, so that granting it starts the
     * download.
     */
    private Boolean mPermissionUpdata = false;
    private String mUpdateAppTitle;
    private String mUpdateAppContent;


    /**
     * Serial number of the first unevaluated work order; passed to the service-score screen and
     * null until one is found.
     */
    private String mLockSN;
    private String mHeadUrl;

    public MySettingFragment() {
    }

    /**
     * Passes an empty arguments Bundle; no arguments are read back in this class.
     */
    public static MySettingFragment newInstance() {
        Bundle args = new Bundle();
        MySettingFragment fragment = new MySettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here, so later clicks call openUserSet on this activity instead of looking
        // it up again.
        mActivity = (MainActivity) getActivity();
        mDeviceInfoManager = DeviceInfoManager.getInstance(getActivity());
        mToastCommon = ToastCommon.createToastConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mysetting_home, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Loads members with details, then loads family records only when at least one member came
     * back. If the list is empty or null, mRecordList keeps its earlier value.
     */
    private void getMemberList() {
        RequestParams params = HttpManager.getGeneralParam(getActivity(), HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("detail", 1);
        GlobalParam.gHttpMethod.getMembers(getActivity(), params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Replaces the list even with null; the report row passes this field as it stands.
                mMemberList = (List<MemberInfo>) objects[0];
                if (mMemberList != null && mMemberList.size() > 0) {
                    getRecordList();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getContext(), errorCode, message);
            }

            @Override
            public void onWrong(int wrongCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getContext(), wrongCode, message);
            }
        });
    }

    /**
     * Requests the first page of family records and stores it for the report screen. The result is
     * only stored, not shown here.
     */
    private void getRecordList() {
        RequestParams params = HttpManager.getGeneralParam(getActivity(), HttpUrl.METHOD_GET_FAMILY_RECORD);
        if (params == null) return;
        params.put("timestamp", System.currentTimeMillis());
        // offset 0 with limit 10 fetches the first ten records at most.
        params.put("offset", 0);
        params.put("limit", 10);
        GlobalParam.gHttpMethod.getFamilyRecord(getActivity(), params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                mRecordList = (List<FamilyRecordInfo>) objects[0];
            }

            @Override
            public void onError(int errorCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getContext(), errorCode, message);
            }

            @Override
            public void onWrong(int wrongCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getContext(), wrongCode, message);
            }
        });
    }

    @Override
    public void onResume() {
        // Everything below runs on every resume, so returning from another screen refreshes names,
        // counts and the update state. The network calls run in parallel and finish in any order.
        super.onResume();
        MobclickAgent.onPageStart("MySettingFragment"); //统计页面
        initView();
        setUserNikeName();
        setUserImage();
        mIsEnterSuggestion = true;
        getMobEventName();
        setMembersAndDevicesCount();
        setProtectDays();
        getMemberList();
        requestServiceScoreNeed();

        //设置更新键
        checkAppVersion();

        //隐藏的开发者开关
        checkShowDevelop();

    }

    /**
     * 开发者信息仅对现有白名单开放
     */
    private void checkShowDevelop() {
        // Only makes the developer row visible; nothing here hides it again for a user who is not
        // on the list.
        if (GlobalParam.mUserInfo.isWhiteListUser()) {
            mSvDevelop.setVisibility(View.VISIBLE);
        }


    }

    //http
    public void requestServiceScoreNeed() {
        // Asks which devices still lack a service rating. Only the first entry's serial number is
        // used.
        RequestParams params = HttpManager.getGeneralParam(getActivity(), "/api/v1/device/unevaluated");
        if (params == null) {
            return;
        }
        GlobalParam.gHttpMethod.getDeviceUnevaluatedList(getActivity(), params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                List<WorkOrderInfo> workOrderInfoList = (List<WorkOrderInfo>) objects[0];
                if (workOrderInfoList != null && workOrderInfoList.size() > 0) {
                    mLockSN = workOrderInfoList.get(0).getSn();

                    // Views are null-checked because the response may arrive after onDestroyView
                    // has unbound them.
                    if (ll_service_score != null && mLockSN != null && !TextUtils.isEmpty(mLockSN)) {
                        ll_service_score.setVisibility(View.VISIBLE);


                    }

                    if (tvMarquee != null) {
                        // A TextView marquee scrolls only while the view is selected, so this
                        // starts the ticker text moving.
                        tvMarquee.setSelected(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getActivity(), errorCode, message);
            }

            @Override
            public void onWrong(int wrongCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getActivity(), wrongCode, message);
            }
        });

    }

    private void initMarquee() {
        ll_service_score.setVisibility(View.VISIBLE);
        tvMarquee.setFocusable(true);
        tvMarquee.requestFocus();
        tvMarquee.setText(getString(R.string.tv_marquee_service_score));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MySettingFragment");

        // The flag is also reset here, so the next pause skips the cancel unless something sets it
        // false again.
        if (!mIsEnterSuggestion) {
            ProgressUtils.cancel();
            mIsEnterSuggestion = true;
        }
    }

    /**
     * Writes the nickname to local storage only when it is longer than eight characters; a
     * nickname equal to the phone number is stored as the fixed short label.
     */
    private void initView() {
        String nickname = GlobalParam.mUserInfo.getNickname();

        if (!TextUtils.isEmpty(nickname)) {
            if (nickname.length() > 8) {
                if (TextUtils.equals(nickname, GlobalParam.mUserInfo.getPhone())) {
                    nickname = "我";
                }
                SPUtil.getInstance(getActivity()).put("sp_nikename", nickname);
            }
        }

    }

    private void setMembersAndDevicesCount() {
        //设置激活数量
        //设备数量
        RequestParams params = HttpManager.getGeneralParam(getContext(), HttpUrl.METHOD_GET_PERSONS);
        if (params == null) return;
        // Device count minus the number of centers from DeviceInfoManager. For example, 5 devices
        // with 1 center shows 4.
        mMethod.getDeviceNum(params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.d("tagDev", ((int) objects[0]) + "");
                //更新页面设备数量
                if (mTvMysettingEquipments != null) {
                    // The subtraction happens on each response, so the shown count follows the
                    // latest center count held by the manager.
                    mTvMysettingEquipments.setText(((int) objects[0] - mDeviceInfoManager.getCenterCount()) + "");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d("tag", message + "1");
            }

            @Override
            public void onWrong(int wrongCode, String message) {
                Log.d("tag", "onSuccess ");
            }
        });

        //人员数量
        RequestParams personParams = HttpManager.getGeneralParam(getContext(), HttpUrl.METHOD_GET_PERSONS);
        // Unlike the first request, personParams is not null-checked before put is called on it.
        personParams.put("has_device", 1);
        // Same persons request with has_device=1, so the count covers only people linked to a
        // device.
        HttpMethods.getPersonNum(personParams, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                Log.d("tagPer", ((int) objects[0]) + "");
                //更新页面人员数量
                if (mTvMysettingPersons != null) {
                    mTvMysettingPersons.setText(((int) objects[0]) + "");
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.d("tag", message + "1");
            }

            @Override
            public void onWrong(int wrongCode, String message) {
                Log.d("tag", "error2");
            }
        });
    }

    /**
     * Protected days come from the oldest local lock: each lock's age in whole days plus one. The
     * largest value wins.
     */
    private void setProtectDays() {
        //计算保护天数，扫描所有本地数据，选最早时间
        ArrayList<LockInfo> lockers = DeviceInfoManager.getInstance(getActivity()).getmLockers();
        if (lockers != null && lockers.size() > 0) {
            for (int i = 0; i < lockers.size(); i++) {
                // 86400000 ms is one day. A lock added 36 hours ago gives 129600000 / 86400000 =
                // 1, plus 1 = 2 days. A lock added today gives 1.
                int pd = (int) ((System.currentTimeMillis() - lockers.get(i).getTime()) / 86400000 + 1);
                // Uses <=, so a lock with the same count changes nothing; maxPd can only grow.
                if (maxPd <= pd)
                    maxPd = pd;
            }
        }
        // With no locks the field keeps its earlier value, which is 0 on first display.
        mTvMysettingPday.setText(maxPd + "");
    }

    /**
     * Shows the nickname in short form and the phone number. Nicknames of eight characters or
     * fewer, and empty ones, are shown as they are.
     */
    private void setUserNikeName() {
        String nickname = GlobalParam.mUserInfo.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            if (nickname.length() > 8) {
                if (TextUtils.equals(nickname, GlobalParam.mUserInfo.getPhone())) {
                    nickname = "我";
                } else {
                    // Keeps the first and last three characters. For example "abcdefghij" (10)
                    // becomes "abc...hij".
                    nickname = nickname.substring(0, 3) + "..." + nickname.substring(nickname.length() - 3, nickname.length());
                }
            }
        }

        mTvMysettingUser.setText(nickname);
        mTvMysettingUserPhone.setText(GlobalParam.mUserInfo.getPhone());
    }

    /**
     * A locally cached avatar path takes priority over the server avatar URL.
     */
    private void setUserImage() {
        /*返回字符串：本地缓存*/
        String headuripath = (String) SPUtil.getInstance(getActivity()).get("headuri", "");
        /*返回字符串：网络链接*/
        String originalurl = GlobalParam.mUserInfo.getOriginal_avatar_url();

        if (!TextUtils.isEmpty(headuripath)) {
            String tmpUrl = "file:///" + headuripath;
            ImageLoader.getInstance().displayImage(tmpUrl, mIvMysettingUserimage);

        } else {
            ImageLoader.getInstance().displayImage(originalurl, mIvMysettingUserimage);

        }


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, ButterKnife has cleared the bound fields, which is why the async callbacks
        // check views for null.
        mUnbinder.unbind();
    }

    @OnClick({R.id.rl_mysetting_user_detail, R.id.iv_mysetting_userimage, R.id.iv_mysetting_image
            , R.id.tv_mysetting_user, R.id.tv_mysetting_user_phone, 2131298041, 2131298037, 2131298042
            , R.id.sv_mysetting_event, R.id.sv_mysetting_help_phone
            , R.id.sv_mysetting_report, R.id.sv_mysetting_suggestion, R.id.sv_mysetting_about
            , R.id.sv_mysetting_legal_information, R.id.sv_mysetting_insurance, R.id.sv_develop
            , R.id.sv_mysetting_linkage, R.id.sv_mysetting_version_upgrade, R.id.sv_mysetting_sys_permission})
    public void onClick(View view) {
        // The five header views share one action: opening user settings in the host activity.
        switch (view.getId()) {
            case R.id.rl_mysetting_user_detail:
            case R.id.iv_mysetting_image:
            case R.id.iv_mysetting_userimage:
            case R.id.tv_mysetting_user:
            case R.id.tv_mysetting_user_phone:
                mActivity.openUserSet();
                break;
            case R.id.sv_mysetting_event:
                Intent eventIntent = new Intent(getActivity(), LoockTryoutActivity.class);
                eventIntent.putExtra("tryout_intent_type", 1);
                eventIntent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());

                startActivity(eventIntent);
                break;

            case R.id.sv_mysetting_report:
                Intent reportIntent = new Intent(getActivity(), FamilyRecordActivity.class);
                // Both lists are passed as Serializable extras, so their element types must be
                // serializable when the activity starts.
                reportIntent.putExtra("memberlist", (Serializable) mMemberList);
                reportIntent.putExtra("recordlist", (Serializable) mRecordList);
                startActivity(reportIntent);
                break;
            case R.id.sv_mysetting_suggestion:

                startActivity(new Intent(getActivity(), ContactActivity.class));
                break;
            case R.id.sv_mysetting_linkage:
                startActivity(new Intent(getActivity(), LinkageActivity.class));
                break;

            case R.id.sv_develop:
                // The whitelist is checked again on click, not only when the row is made visible.
                if (GlobalParam.mUserInfo.isWhiteListUser()) {
                    startActivity(new Intent(getActivity(), DevelopActivity.class));
                }
                break;

            case R.id.sv_mysetting_about:

                startActivity(new Intent(getActivity(), AboutLoockActivity.class));

                break;

            case R.id.sv_mysetting_legal_information:
                Intent legalIntent = new Intent(getActivity(), LegalIformationActivity.class);
                legalIntent.putExtra("privacy_policy_type", "01");
                startActivity(legalIntent);
                break;

            case R.id.sv_mysetting_insurance:
                Intent insuranceIntent = new Intent(getActivity(), AboutActivity.class);
                insuranceIntent.putExtra("intent_type", 2);
                insuranceIntent.putExtra("access_token", GlobalParam.mUserInfo.getAccessToken());

                startActivity(insuranceIntent);
                break;

            case R.id.sv_mysetting_help_phone:
                showCallDialog();
                break;
            case R.id.sv_mysetting_version_upgrade:
                // Reopens the dialog for the type stored by the last version check, including the
                // "already latest" case for type 2.
                showVersionUpgradeDialog(mNeedUpdateApp);
                break;
            case R.id.sv_mysetting_sys_permission:/*opt to sys permission*/
                startActivity(new Intent(getActivity(), SysPermissionActivity.class));
                break;
        }
    }

    //Item服务评分
    @OnClick({R.id.ll_service_score, R.id.tv_marquee})
    public void onViewClicked() {
        // Opens the rating screen for the serial number found by requestServiceScoreNeed; mLockSN
        // is null if none was found.
        Intent intent = new Intent(getContext(), ServiceScoreActivity.class);
        intent.putExtra("sn", mLockSN);
        startActivity(intent);
    }


    /**
     * Fetches the current event name for the event row. An empty name clears the row text and
     * hides its hot marker; a non-empty name shows both.
     */
    private void getMobEventName() {

        RequestParams params = HttpManager.getGeneralParam(getActivity(), "/api/v1/mob_event");
        if (params == null) return;
        GlobalParam.gHttpMethod.getMobEvent(getActivity(), params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                if (mSvMysettingEvent != null) {
                    String eventName = (String) objects[0];
                    if (TextUtils.isEmpty(eventName)) {
                        mSvMysettingEvent.updateView("");

                        mSvMysettingEvent.showHotPicture(false);
                    } else {
                        mSvMysettingEvent.updateView(eventName);

                        mSvMysettingEvent.showHotPicture(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getContext(), errorCode, message);
            }

            @Override
            public void onWrong(int wrongCode, String message) {
                DingUtils.showErrorAndWrongToastCommon(getContext(), wrongCode, message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper reports whether every requested permission was granted, and the pending
        // actions are handled from that result.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionHelper.OnPermissionHandleOverListener() {
            @Override
            public void onHandleOver(boolean isAllGranted, Map<String, Integer> permissionResultMap) {
                if (isAllGranted) {
                    // Each pending action is cleared after it runs, so a later permission result
                    // does not repeat it.
                    if (mPermissionIntent != null) {
                        startActivity(mPermissionIntent);
                        mPermissionIntent = null;
                    }

                    // Continues the download that the upgrade button deferred while it waited for
                    // storage permissions.
                    if (mPermissionUpdata) {
                        updateVersion();
                        mPermissionUpdata = false;
                    }

                } else {
                    ((MainActivity) getActivity()).ydShowToast(2, "未授权，无法正常使用，请到设置-鹿客智能-权限中设置");
                    // On denial the upgrade dialog is closed, so the user is not left on an
                    // upgrade prompt that cannot proceed.
                    if (mVersionUpgradeDialog != null)
                        mVersionUpgradeDialog.disMiss();
                }
            }
        });
    }

    /**
     * Asks before dialing the service number from resources. The same string is used in the
     * message and in the tel: URI.
     */
    private void showCallDialog() {
        DialogUtils dialogUtils = new DialogUtils(getActivity());
        dialogUtils.setTitle("提示");
        dialogUtils.setContent("确定要拨打 " + getResources().getString(R.string.client_service_phone) + " 吗");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setOkBtnText("确定");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + getResources().getString(R.string.client_service_phone));
                intent.setData(data);
                startActivity(intent);
            }
        });
        dialogUtils.show();
    }

    /**
     * Builds a dialog from the stored update fields. Type 2 shows only an OK button with an empty
     * listener. Type 1 offers decline and upgrade. Type 3 has no cancel button and sets
     * setIsDismiss(false) and setOnKeyListener(true). Any other value, such as 0 before a check
     * succeeds, shows the new dialog with none of these settings.
     */
    private void showVersionUpgradeDialog(int versionUpgradeType) {
        // This returns early when an existing dialog is still showing or no activity is attached,
        // so dialogs do not stack over one another.
        if (((mVersionUpgradeDialog != null) && mVersionUpgradeDialog.isShowing()) || getActivity() == null)
            return;

        mVersionUpgradeDialog = new DialogUtils(getActivity());

        // Type 2 needs no download, so its OK listener does nothing.
        if (versionUpgradeType == 2) {
            mVersionUpgradeDialog.setTitle("已经是最新版本了");
            mVersionUpgradeDialog.setTitleTextSize(16);
            mVersionUpgradeDialog.setOkBtnText("确定");
            mVersionUpgradeDialog.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                }
            });

        } else if (versionUpgradeType == 1) {
            // Title and content come from the last version-check response and may be null if no
            // update data has arrived.
            mVersionUpgradeDialog.setTitle(mUpdateAppTitle);
            mVersionUpgradeDialog.setContent(mUpdateAppContent);
            // Both buttons start the download only when both storage permissions are held.
            // Otherwise they request the permissions and set mPermissionUpdata, so the result
            // callback can continue.
            mVersionUpgradeDialog.setCancelBtnText("不升级");
            mVersionUpgradeDialog.setOkBtnText("升级");
            mVersionUpgradeDialog.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {

                    //Android6.0需要添加权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        updateVersion();
                    } else {
                        PermissionHelper.checkPermission(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        mPermissionUpdata = true;
                    }
                }
            });

        } else if (versionUpgradeType == 3) {
            // The same flow as type 1 but with only the upgrade button; the two extra settings on
            // this dialog differ from type 1.
            mVersionUpgradeDialog.setTitle(mUpdateAppTitle);
            mVersionUpgradeDialog.setContent(mUpdateAppContent);
            mVersionUpgradeDialog.setOkBtnText("升级");
            mVersionUpgradeDialog.setIsDismiss(false);
            mVersionUpgradeDialog.setOkListener(new DialogUtils.OKListener() {
                @Override
                public void onOKClicked() {
                    //Android6.0需要添加权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        updateVersion();
                    } else {
                        PermissionHelper.checkPermission(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                        mPermissionUpdata = true;
                    }
                }
            });
            mVersionUpgradeDialog.setOnKeyListener(true);
        }

        if (mVersionUpgradeDialog != null) {
            mVersionUpgradeDialog.show();
        }
    }

    /**
     * Starts UpdateService with the stored file URL unless a service with that class name is
     * already running, so repeated clicks start only one download.
     */
    public void updateVersion() {
        boolean isRunning = DingUtils.isServiceRunning(getContext(), "com.norbetro.loock.service.UpdateService");
        if (isRunning) return;
        // The service is started from a new thread; the service, not this thread, performs the
        // download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent updateIntent = new Intent(getActivity(), UpdateService.class);
                updateIntent.putExtra("file_url", mUpdateAppFileUrl);
                getActivity().startService(updateIntent);
            }
        }).start();
    }

    private void checkAppVersion() {
        // Sends the OS name and the current app version; the response decides the row label and
        // whether a dialog opens.
        RequestParams params = HttpManager.getGeneralParam(getActivity(), "/app/v1/version_check");
        if (params == null) return;
        params.put("os", "Android");
        params.put("app_version", DingUtils.getAppVersion(getContext()));
        GlobalParam.gHttpMethod.checkAppVersion(getActivity(), params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // The type is stored before branching, so the upgrade row can rebuild the same
                // dialog later.
                int versionUpgradeType = (int) objects[0];
                mNeedUpdateApp = versionUpgradeType;

                // 2 means no update available; 1 suggests an update, 3 forces it
                if (versionUpgradeType != 2) {
                    // The response carries the URL, title and content only when an update exists,
                    // so they are read only outside type 2.
                    mUpdateAppFileUrl = (String) objects[1];
                    mUpdateAppTitle = (String) objects[2];
                    mUpdateAppContent = (String) objects[3];

                    // The optional prompt appears at most once per calendar day, while a forced
                    // update opens its dialog on every check.
                    if (versionUpgradeType == 1) {
                        if (isShowUpdateAppDialog()) {
                            showVersionUpgradeDialog(versionUpgradeType);
                        }
                    } else if (versionUpgradeType == 3) {
                        showVersionUpgradeDialog(versionUpgradeType);
                    }

                    // For both update types the row shows an orange "update available" label.
                    if (sv_mysetting_version_upgrade != null) {
                        sv_mysetting_version_upgrade.updateView("有更新");
                        sv_mysetting_version_upgrade.updateViewColor("#FFFF8C00");
                    }

                } else {
                    // For type 2 the row shows a light grey "already latest" label.
                    if (sv_mysetting_version_upgrade != null) {
                        sv_mysetting_version_upgrade.updateView("已经是最新版本");
                        sv_mysetting_version_upgrade.updateViewColor("#FFE8E8E8");
                    }
                }


            }

            // Failures are ignored, so the row keeps its previous label and no dialog opens.
            @Override
            public void onError(int errorCode, String message) {
            }

            @Override
            public void onWrong(int wrongCode, String message) {

            }
        });
    }

    /**
     * Returns true at most once per day of year. On the first call of a day it stores today's
     * number, so later calls that day return false.
     */
    private boolean isShowUpdateAppDialog() {
        // Defaults to -1 when nothing is stored, which counts as "not shown yet".
        int lastDay = (Integer) SPUtil.getInstance(getContext()).get("update_app_current_day", -1);
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

        // For example, stored 45 and today 46 stores 46 and returns true. A second call on day 46
        // finds 46 and returns false.
        if (lastDay == -1 || lastDay != currentDay) {
            SPUtil.getInstance(getContext()).put("update_app_current_day", currentDay);
            return true;
        }

        return false;
    }
}
