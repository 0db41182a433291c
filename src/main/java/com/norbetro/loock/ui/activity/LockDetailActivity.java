/*
 * Shows one lock or gateway passed in the "deviceobj" extra, connects to it over Bluetooth through
 * YDBleManager on each resume, and lets the user open it. A server poll every 3 s keeps the title,
 * battery, network and door rows current. Bluetooth and HTTP callbacks only send codes to the
 * main-thread handler mUIHandler. Its handling moves the lock area between the connecting wave,
 * tap-to-open, back-locked, opening ring, opened and failed states. For role 1 users each resume
 * starts two paged member downloads; the auth-member download then chains fingerprint, password
 * and NFC card queries that append history placeholder entries before the member recycler is
 * repainted. Settings, member details and the add sheet sit behind a gesture check unless the
 * saved check time is at most one whole minute old, and a stress-test mode taps the open control
 * in a loop and appends results to a log file.
 */
package com.norbetro.loock.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.adapter.LockMemberRecyclerViewAdapter;
import com.norbetro.loock.application.LoockApplication;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CircleImageView;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.CenterInfo;
import com.norbetro.loock.model.DeviceBaseInfo;
import com.norbetro.loock.model.DeviceType;
import com.norbetro.loock.model.IntelligentKey;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.MemberInfo;
import com.norbetro.loock.ui.fragment.BackLockHintFragment;
import com.norbetro.loock.ui.fragment.HardSafeHintFragment;
import com.norbetro.loock.ui.fragment.QuestionnaireFragment;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.MyDate;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.bean.NfcCardInfo;
import com.norbetro.ydbleapi.bean.SyncFingerprintsResult;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.bean.SyncPwdsResult;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

public class LockDetailActivity extends BaseActivity
{
    @BindView(R.id.ll_more)
    LinearLayout ll_more;

    @BindView(R.id.ll_insurance)
    LinearLayout ll_insurance;

    @BindView(R.id.rl_open_lock_view)
    View rl_open_lock_view;

    @BindView(R.id.rl_open_lock)
    RelativeLayout rl_open_lock;

    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.iv_switch)
    ImageView iv_switch;
    @BindView(R.id.iv_lock)
    ImageView iv_lock;
    @BindView(R.id.rl_layoutmember)
    RelativeLayout rl_layoutmember;
    @BindView(R.id.tv_unlock_text)
    TextView tv_unlock_text;
    @BindView(R.id.iv_circle1)
    ImageView iv_circle1;
    @BindView(R.id.iv_circle2)
    ImageView iv_circle2;
    @BindView(R.id.iv_circle3)
    ImageView iv_circle3;
    @BindView(R.id.ll_member_container)
    RecyclerView ll_member_container;
    @BindView(R.id.rl_promption)
    LinearLayout rlPromption;
    @BindView(R.id.tv_connect_desc)
    TextView tv_connect_desc;
    @BindView(R.id.ll_status)
    LinearLayout ll_status;
    @BindView(R.id.tv_no_center)
    net.qiujuer.genius.ui.widget.TextView tv_no_center;
    @BindView(R.id.iv_open_animation_ring)
    ImageView iv_open_animation_ring;
    @BindView(R.id.iv_battery)
    ImageView iv_battery;
    @BindView(R.id.tv_battery)
    TextView tv_battery;
    @BindView(R.id.tv_network)
    TextView tv_network;
    @BindView(R.id.tv_clear_cache)
    net.qiujuer.genius.ui.widget.TextView tv_clear_cache;
    @BindView(R.id.tv_insurance)
    TextView tv_insurance;
    @BindView(R.id.iv_insurance)
    ImageView iv_insurance;
    @BindView(R.id.iv_network)
    ImageView iv_network;
    @BindView(R.id.ll_up_locked)
    LinearLayout ll_up_locked;
    @BindView(R.id.tv_up_locked)
    TextView tv_up_locked;
    @BindView(R.id.iv_up_locked)
    ImageView iv_up_locked;
    @BindView(R.id.tv_protected_time)
    TextView tv_protected_time;

    @BindView(R.id.tv_member)
    TextView tv_member;
    @BindView(R.id.iv_guide_match)
    ImageView iv_guide_match;
    @BindView(R.id.iv_guide_fp)
    ImageView iv_guide_fp;
    @BindView(R.id.iv_guide_set)
    ImageView iv_guide_set;
    @BindView(R.id.rl_guide)
    RelativeLayout rl_guide;
    @BindView(R.id.tv_add_open_type)
    TextView tv_add_open_type;
    @BindView(R.id.iv_electronic_locked)
    ImageView iv_electronic_locked;

    @BindView(R.id.ll_iv_member)
    LinearLayout llIvMember;

    @BindView(R.id.ll_member_container_line)
    View llMemberContainerLine;

    @BindView(R.id.iv_member)
    ImageView ivMember;

    /**
     * Foreground flag, true between onResume and onPause; a connect success takes the back-lock
     * query branch through this flag only while the screen is in front.
     */
    private boolean isFront = false;
    /**
     * Current lock state. Each successful device-info poll replaces it, after role, master,
     * settings and accepted are copied over from the previous value.
     */
    private LockInfo mLockInfo;
    /**
     * Filled page by page by getMemberList and handed by reference to memberAdapter, so the
     * adapter sees additions once notifyDataSetChanged runs. It is cleared and reloaded on each
     * resume for role 1.
     */
    private List<MemberInfo> mMemberList = new ArrayList<>();
    /**
     * Auth members sorted by role once paging ends, followed by at most one placeholder each for
     * history fingerprints, passwords and NFC cards, in that order. Positions from the member
     * recycler index into this list.
     */
    private List<AuthMemberInfo> mAuthMemberList = new ArrayList<>();
    /**
     * Wrapper from the launch intent; its device type decides throughout whether getDeviceObj is
     * cast to LockInfo or CenterInfo.
     */
    private DeviceBaseInfo mDeviceInfo = null;
    /**
     * Both load flags must be true before UI_MEMBER_LIST_REFRESH repaints the recycler.
     * judgeRoleAndVersion resets them before starting both downloads, so a half-loaded pair is not
     * shown.
     */
    private boolean mMembersLoaded;
    private boolean mAuthMembersLoaded;
    /**
     * 当前时间，单位为分钟
     */
    private int curTime = 0;
    /**
     * Lock uuid taken from the LockInfo in initView. It is used as the Bluetooth key, as a request
     * parameter and, from index 10 on, as the suffix of per-lock preference keys.
     */
    private String mUuid;
    private com.norbetro.loock.Manager.DeviceInfoManager mDeviceInfoManager;
    private LockMemberRecyclerViewAdapter memberAdapter = null;
    /**
     * Recycler position of the last tapped member, kept so it can still be used after the gesture
     * screen returns through onActivityResult.
     */
    private int mPosition = -1;
    private boolean isShowTv = false;
    /**
     * Lets startAnim fade in the center status only on the first hasCenter call of this activity
     * instance; hasCenter clears it at its end.
     */
    private boolean justOneTime = true;
    /**
     * Preference key prefixes; getDeviceInfo appends the uuid from index 10 on to each.
     */
    private static final String NEW_PROTOCOL_BLE_USED = "ble_used";
    private static final String NEW_PROTOCOL_UPDATE_BLE_USED = "update_used";

    /**
     * Request codes used when no gesture exists yet and LockGestureActivity must create one;
     * onActivityResult maps each back to the action it was started for when the result code is 1.
     */
    public static final int SET_GESTUR_BEFORE_SHOW_DIALOG = 201;
    public static final int SET_GESTUR_BEFORE_ENTER_SETTING = 202;
    public static final int SET_GESTUR_BEFORE_ENTER_MEMBER_DETAIL = 203;
    /**
     * Back-lock capability: -1 until first decided, then CAN when DingUtils reports electric or
     * mechanical back locking for this lock, else CANNT.
     */
    private int mLockCanElectricLock = -1;

    /**
     * Stagger between the three connect wave circles: circle 2 starts 600 ms and circle 3 starts
     * 1200 ms after circle 1.
     */
    private static final int ANIMATIONEACHOFFSET = 600;
    /**
     * Handler codes for the delayed wave circles, kept apart from the 1 to 13 UI message codes
     * that share mUIHandler.
     */
    private static final int START_SECOND_ANIMATION = 256;
    private AnimationSet mAniSet2;
    private static final int START_THIRD_ANIMATION = 257;
    private AnimationSet mAniSet3;
    /**
     * Values sent as the "add_open_type" extra to the member picker and member adding screens.
     */
    public static final int OPEN_TYPE_FP = 1;
    public static final int OPEN_TYPE_PWD = 2;
    public static final int OPEN_TYPE_BLE = 3;
    public static final int OPEN_TYPE_INTELLIGENT_KEY = 4;
    public static final int OPEN_TYPE_NFCCARD = 5;

    private Dialog dialog;
    private ToastCommon mToastCommon;
    /**
     * True while resumed. cancalWaveAnimation clears every pending handler message, so it checks
     * this flag to decide whether the device-info poll must be queued again.
     */
    private boolean mIsKeepRefresh;
    /**
     * Lets getLockTryoutStatus show the questionnaire at most once per activity instance.
     */
    private boolean mIsShowTryoutForm = true;
    /**
     * Values stored in mLockCanElectricLock; the connect-success branch compares against the
     * literal 1, which equals CAN.
     */
    private static final int CAN = 1;
    private static final int CANNT = 0;
    private DialogUtils mPrivacyDialog;
    /**
     * Set true on every resume and cleared by the first updateLockPrivacyPolicy call after it, so
     * that call acts once per resume.
     */
    private boolean mUpdateLockPrivacyPolicy = true;
    private AnimationSet mAniSet1;
    private static final String TAG = "LockDetailActivity";
    private AnimatorSet set = null;

    //UI handler
    private static final int UI_MSG_GET_UUID_SUCCESS = 1;
    /**
     * UI message codes posted from Bluetooth and HTTP callbacks and handled in mUIHandler;
     * UI_REFRESH_DEVICE_INFO also reposts itself to form the poll loop.
     */
    private static final int UI_MSG_CONNECT_SUCCESS = 2;
    private static final int UI_MSG_CONNECT_FAILED = 3;
    private static final int UI_MSG_OPEN_LOCK_SUCCESS = 4;
    private static final int UI_MSG_OPEN_LOCK_FAILED = 5;
    private static final int UI_MSG_LOCK_HAS_RESET = 6;
    private static final int UI_REFRESH_DEVICE_INFO = 7;
    private static final int UI_MSG_ELECTRIC_LOCK_SUCCESS = 8;
    private static final int UI_MSG_ELECTRIC_LOCK_FAIL = 9;
    private static final int UI_MSG_ELECTRIC_UNLOCK_SUCCESS = 10;
    private static final int UI_MSG_ELECTRIC_UNLOCK_FAIL = 11;
    private static final int UI_MSG_GET_ELECTRIC_LOCK_STATUS = 12;
    private static final int UI_MEMBER_LIST_REFRESH = 13;

    //进入新协议后,有没有升级本地协议的标志
    private boolean mIsUpdateLocalProtocol = false;

    /**
     * Created as a field while the activity is constructed on the main thread, so every message
     * and runnable here runs on the UI thread. Once the activity is finishing each message is
     * dropped, which keeps late callbacks from touching views.
     */
    Handler mUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            if (isFinishing())
            {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            switch (message.what)
            {
                // Open success: stop the ring, show the green opened state, and after 3 s return
                // to tap-to-open. During a stress test the Bluetooth link is closed a further 3 s
                // later and mIsDisconnected is set, which releases the stress loop for its next
                // tap; each cycle therefore lasts about 6 s after a success.
                case UI_MSG_OPEN_LOCK_SUCCESS:
                    cancelOpenLockAnimation();
                    showLockOpenSuccessStatus();
                    mUIHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showConnectSuccess();
                            if (mStressTestRunning)
                            {
                                mUIHandler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        MyLogger.ddLog("StressTest").i("与门锁蓝牙断开连接 ");
                                        try
                                        {
                                            if (null != out)
                                            {
                                                out.write(("\r\n" + MyDate.getDateEN() + " StressTest 与门锁蓝牙连接断开").getBytes());
                                            }
                                        } catch (IOException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        YDBleManager.getInstance().stopConnect();
                                        mIsDisconnected = true;
                                    }
                                }, 3000);
                            }
                        }

                    }, 3000);
                    break;
                // Open failure. message.obj, when present, is the error text shown in a red toast;
                // plain failures carry no object and show only the failed state.
                case UI_MSG_OPEN_LOCK_FAILED:
                    cancelOpenLockAnimation();
                    showLockOpenFailedStatus();
                    if (message.obj != null)
                    {
                        mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, (String) message.obj);
                    }
                    break;
                // Connect success. When back locking is possible and the screen is in front, or
                // for one specific model, the lock is queried and getLocklEctricLockStatus picks
                // the final state. Otherwise the wave stops and tap-to-open shows at once.
                case UI_MSG_CONNECT_SUCCESS:
                    if (mLockCanElectricLock == 1 && isFront)
                    {
                        getLocklEctricLockStatus();
                    } else
                    {
                        if(mLockInfo.getModel().equalsIgnoreCase("DSL-C05"))
                        {
                            getLocklEctricLockStatus();
                        }
                        else
                        {
                            cancalWaveAnimation();
                            showConnectSuccess();
                        }
                    }
                    // In a stress test the open area is clicked in code as soon as the connect
                    // succeeds.
                    if (mStressTestRunning)
                    {
                        rl_open_lock.performClick();
                    }
                    break;
                case UI_MSG_CONNECT_FAILED:
                    cancalWaveAnimation();
                    showConnectFailed();
                    break;
                case UI_MSG_LOCK_HAS_RESET:
                    mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style, -1, "门锁已被重置");
                    finish();
                    break;
                // Poll loop: fetch device info, then queue the next poll 3 s later. onPause
                // removes it, and cancalWaveAnimation queues it again while mIsKeepRefresh is
                // true, so the chain survives the wave cancel.
                case UI_REFRESH_DEVICE_INFO:
                    getDeviceInfo();
                    mUIHandler.sendEmptyMessageDelayed(UI_REFRESH_DEVICE_INFO, 3 * 1000);
                    break;
                // Delayed wave circle. The set may already be null after clearConnectAnimation, in
                // which case the circle is only made visible.
                case START_SECOND_ANIMATION:
                    iv_circle2.setVisibility(View.VISIBLE);
                    if (null != mAniSet2)
                    {
                        iv_circle2.startAnimation(mAniSet2);
                    }
                    break;
                case START_THIRD_ANIMATION:
                    iv_circle3.setVisibility(View.VISIBLE);
                    if (null != mAniSet3)
                    {
                        iv_circle3.startAnimation(mAniSet3);
                    }
                    break;
                // Sent several times per load: after auth paging, after member paging, and at the
                // end or failure of the history chain. Only sends made after both flags are set
                // repaint, and the last one includes any history placeholders.
                case UI_MEMBER_LIST_REFRESH:
                    com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("UI_MEMBER_LIST_REFRESH mMembersLoaded: "
                            + mMembersLoaded + ", mAuthMembersLoaded: " + mAuthMembersLoaded);
                    if (mMembersLoaded && mAuthMembersLoaded)
                    {
                        refreshMemberRecycler();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Status bar height in pixels from the system dimen; it stays 0 when the resource is absent.
     */
    private int statusBarHeight;
    /**
     * Screen coordinates of the lock icon, member label, more button and member recycler, copied
     * from the location arrays by measureGuideLocation and read by setGuideLocation.
     */
    private float xLocationLock;
    private float yLocationLock;
    private float xLocationTvMember;
    private float yLocationTvMember;
    private float xLocationSet;
    private float yLocationSet;
    private float xLocationRecyclerView;
    private float yLocationRecyclerView;
    private int[] locationLock = new int[2];
    private int[] locationTvMember = new int[2];
    private int[] locationSet = new int[2];
    private int[] locationRecyclerView = new int[2];
    private Rect rect = new Rect();
    /**
     * Guide offsets in pixels from dimens, read once in initGuideConfig; the HasNav pair applies
     * when a navigation bar exists.
     */
    private int mMemberGuideToLeft;
    private int mMemberGuideToTop;
    private int mHasNavMemberGuideToLeft;
    private int mHasNavMemberGuideToTop;
    /**
     * Members whose contact phone is not the "NO_PHONE" marker. It is null until a member download
     * ends with at least one member, and enterMemberActivity opens nothing while it is null.
     */
    private List<MemberInfo> mDataList;
    private int mAddGuideToLeft;
    private int mAddGuideToTop;
    private String mLockModel;
    private String mLockSn;
    private Thread mStressTestThread = null;
    /**
     * Loop flag read by the stress thread; clearing it ends the loop after the current wait.
     */
    private boolean mStressTestRunning = false;
    /**
     * Set when a successful open is followed by a disconnect; the stress thread waits on it, for
     * up to 16 s, before its next tap.
     */
    private boolean mIsDisconnected = false;
    private String mStressTestFilePath = "";
    /**
     * Append stream for the stress log. It is null when the file could not be opened, and every
     * write checks for that.
     */
    private FileOutputStream out = null;
    /**
     * 连接次数
     */
    private int mTryConnect = -1;
    /**
     * 发送开锁命令次数
     */
    private int mSendOpenCmd = -1;
    /**
     * 开锁成功次数
     */
    private int mOpenSuccess = -1;
    /**
     * 开锁失败次数
     */
    private int mOpenFail = -1;
    private boolean mIsStartRechargeAnimation;
    /**
     * Only the history placeholder entries. getFpTotal clears it at its start, and enterMemberList
     * passes it to the member list screen.
     */
    private List<AuthMemberInfo> mHistoryAuthMemberList = new ArrayList<>();

    /**
     * Assigned only in onCreate and only when the device has Bluetooth LE.
     */
    private YDBleManager mYDBleManager;
    private HttpMethod4C mHttpMethod4C;
    private DeviceInfoManager mBleDeviceInfoManager;

    /**
     * ButterKnife.bind must follow setContentView and come before initView, which reads the bound
     * views. mIsUpdateLocalProtocol is armed only when Bluetooth LE exists, matching the case
     * where mYDBleManager is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_detail);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        mDeviceInfoManager = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this);
        mBleDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mHttpMethod4C = new HttpMethod4C();
        if ((getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")))
        {
            // mUuid has not been assigned yet at this point because initView sets it; connectLock
            // initializes the SDK again with the lock uuid before every connect.
            mYDBleManager = YDBleManager.getInstance();
            //初始化4C蓝牙sdk
            mYDBleManager.initialize4C(this, mUuid);
            mIsUpdateLocalProtocol = true;
        }
        initGuideConfig();
        initView();
    }

    /**
     * Wires the title bar, reads the device from the launch intent, and sets up the member
     * recycler and the static rows. It must run after ButterKnife.bind.
     */
    private void initView()
    {
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener()
        {
            @Override
            public void performAction(View view)
            {
                switch (view.getId())
                {
                    case R.id.iv_left:
                        finish();
                        break;
                    // Gesture gate, repeated for member taps and the more button. Time is in whole
                    // minutes since the epoch and is compared with the saved "memberscurtime".
                    // With now 1000 and saved 999 the difference 1 is not above 1, so settings
                    // open directly. With saved 998, or nothing saved (0), a gesture check runs
                    // first: UnLockGestureActivity when a pattern exists, or LockGestureActivity
                    // to create one.
                    case R.id.iv_right:
                        curTime = (int) (System.currentTimeMillis() / (1000 * 60));
                        int memberscurtime = (int) SPUtil.getInstance(LockDetailActivity.this).get("memberscurtime", 0);
                        int temptime = curTime - memberscurtime;
                        if (0 == memberscurtime || (temptime > 1))
                        {
                            if (LoockApplication.getInstance().getLockPatternUtils().savedPatternExists())
                            {
                                Intent intent = new Intent();
                                intent.setClass(LockDetailActivity.this, UnLockGestureActivity.class);
                                intent.putExtra("gestureId", "setting");
                                startActivityForResult(intent, 1);
                            } else
                            {
                                // App中没有手势密码
                                Intent intent = new Intent(LockDetailActivity.this, LockGestureActivity.class);
                                startActivityForResult(intent, SET_GESTUR_BEFORE_ENTER_SETTING);
                            }
                        } else
                        {
                            enterSetting();
                        }
                        break;
                }
            }
        });

        String titile;
        long lockTime;
        // The "deviceobj" extra is required. Its device type decides whether getDeviceObj is read
        // as LockInfo or CenterInfo, and only the lock branch sets mUuid and mLockInfo.
        mDeviceInfo = (DeviceBaseInfo) getIntent().getSerializableExtra("deviceobj");
        if (mDeviceInfo.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER))
        {
            mLockInfo = (LockInfo) mDeviceInfo.getDeviceObj();
            mUuid = mLockInfo.getUuid();
            if (mLockInfo == null)
            {
                mLockInfo = mDeviceInfoManager.getLockerInfo(mUuid);
            }
            // Stored in GlobalParam for other screens that read the current model and role.
            GlobalParam.mCurDeviceModel = mLockInfo.getModel();
            GlobalParam.mCurUserRole = mLockInfo.getRole();
            mLockModel = mLockInfo.getModel();
            if(mLockInfo.getHardwareInfo() != null)
            {
                mLockSn = mLockInfo.getHardwareInfo().getSn();
            }
            MyLogger.ddLog(TAG).e("lockdetail uuid:" + mUuid);

            titile = ((LockInfo) mDeviceInfo.getDeviceObj()).getSettings().getNickname();
            titlebar.setTilte(titile);
            lockTime = ((LockInfo) mDeviceInfo.getDeviceObj()).getTime();

            // The up-locked and door rows are hidden for models outside F3_MODEL_ARR; one listed
            // model hides only the up-locked row.
            if(!DingUtils.isHave(YDBleManager.F3_MODEL_ARR, ((LockInfo) mDeviceInfo.getDeviceObj()).getModel()))
            {
                ll_up_locked.setVisibility(View.GONE);
                ll_insurance.setVisibility(View.GONE);
            }
            else
            {
                if(((LockInfo) mDeviceInfo.getDeviceObj()).getModel().equals("PFPL802"))
                {
                    ll_up_locked.setVisibility(View.GONE);
                }

            }
        } else
        {
            titile = ((CenterInfo) mDeviceInfo.getDeviceObj()).getSettings().getNickname();
            titlebar.setTilte(titile);
            lockTime = ((CenterInfo) mDeviceInfo.getDeviceObj()).getTime();
        }
        // The adapter receives the same list objects the downloads fill, so refreshMemberRecycler
        // only has to call notifyDataSetChanged.
        memberAdapter = new LockMemberRecyclerViewAdapter(this);
        memberAdapter.setAuthList(mAuthMemberList);
        memberAdapter.setMemberList(mMemberList);
        memberAdapter.setListener(new LockMemberRecyclerViewAdapter.IMemberRecyclerViewListener()
        {
            @Override
            public void memberItemOnClick(int position)
            {
                // The position is saved before the gate so onActivityResult can still open this
                // member.
                mPosition = position;
                curTime = (int) (System.currentTimeMillis() / (1000 * 60));
                int memberscurtime = (int) SPUtil.getInstance(LockDetailActivity.this).get("memberscurtime", 0);
                int temptime = curTime - memberscurtime;
                if (0 == memberscurtime || (temptime > 1))
                {
                    if (LoockApplication.getInstance().getLockPatternUtils().savedPatternExists())
                    {
                        Intent intent = new Intent();
                        intent.setClass(LockDetailActivity.this, UnLockGestureActivity.class);
                        intent.putExtra("gestureId", "memberdetail");
                        startActivityForResult(intent, 1);
                    } else
                    {
                        // App中没有手势密码
                        Intent intent = new Intent(LockDetailActivity.this, LockGestureActivity.class);
                        startActivityForResult(intent, SET_GESTUR_BEFORE_ENTER_MEMBER_DETAIL);
                    }
                } else
                {
                    enterMemberDetail(mPosition);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ll_member_container.setLayoutManager(linearLayoutManager);
        ll_member_container.setAdapter(memberAdapter);
        //计算出安全守护天数
        long beforeDays = (System.currentTimeMillis() - lockTime) / (1000 * 60 * 60 * 24);
        // Whole days since lockTime (in milliseconds), counted from 1. With 36 hours elapsed,
        // 36/24 truncates to 1 and the label shows day 2; under 24 hours it shows day 1.
        long protectedDays = beforeDays + 1;
        tv_protected_time.setText("守护中：第" + protectedDays + "天");
        // Both center rows stay hidden until hasCenter decides from the first device-info result.
        ll_status.setVisibility(View.INVISIBLE);
        tv_no_center.setVisibility(View.INVISIBLE);
        tv_clear_cache.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showClearCacheDialog();
            }
        });
        tv_clear_cache.setVisibility(View.INVISIBLE);
        // Tapping anywhere on the guide overlay dismisses it.
        rl_guide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                rl_guide.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Resets the per-resume flags and moves the open area on devices with a navigation bar. It may
     * then show the first-use guide, and finally starts the connect, the role-dependent loads and
     * the device-info poll.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        mUpdateLockPrivacyPolicy = true;
        isFront = true;
        MobclickAgent.onPageStart("LockDetailActivity");
        MobclickAgent.onResume(this);
        if (StatusBarCompat.checkDeviceHasNavigationBar(this))
        {
            int navigationBarHeight = StatusBarCompat.getNavigationBarHeight(this);
            //有虚拟导航栏时调整开锁区域的位置
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_open_lock.getLayoutParams();
            // With a navigation bar, the open area's top margin is the dimen minus the bar height.
            // Two specific device model and resolution pairs use their own dimens for this margin
            // and for the more, members or status rows.
            float margin_top = this.getResources().getDimension(R.dimen.lock_detail_has_nav_open_state_margin_top);
            layoutParams.setMargins(0, (int) margin_top - navigationBarHeight, 0, 0);
            if (TextUtils.equals(StatusBarCompat.getDeviceModel(), "SM-G9550") && TextUtils.equals(StatusBarCompat.getResolution(this), "1080x2094"))
            {
                float margin_top_SM_G9550 = this.getResources().getDimension(R.dimen.lock_detail_has_nav_SM_G9550_open_state_margin_top);
                layoutParams.setMargins(0, (int) margin_top_SM_G9550 - navigationBarHeight, 0, 0);
                RelativeLayout.LayoutParams layoutParamsMore = (RelativeLayout.LayoutParams) ll_more.getLayoutParams();
                float height_SM_G9550 = this.getResources().getDimension(R.dimen.lock_detail_has_nav_SM_G9550_more_margin_top);
                layoutParamsMore.setMargins(0, (int) height_SM_G9550, 0, 0);
                RelativeLayout.LayoutParams layoutParamsMembers = (RelativeLayout.LayoutParams) rl_layoutmember.getLayoutParams();
                float height_SM_G9550_list = this.getResources().getDimension(R.dimen.lock_detail_has_nav_SM_G9550_members_list_margin_top);
                layoutParamsMembers.setMargins(0, (int) height_SM_G9550_list, 0, 0);
            } else if (TextUtils.equals(StatusBarCompat.getDeviceModel(), "MIX") && TextUtils.equals(StatusBarCompat.getResolution(this), "1080x1920"))
            {
                float margin_top_MIX = this.getResources().getDimension(R.dimen.lock_detail_has_nav_MIX_open_state_margin_top);
                layoutParams.setMargins(0, (int) margin_top_MIX - navigationBarHeight, 0, 0);
                RelativeLayout.LayoutParams layoutParamsStatus = (RelativeLayout.LayoutParams) ll_status.getLayoutParams();
                float margin_top_MIX_lock_status = this.getResources().getDimension(R.dimen.lock_detail_has_nav_MIX_lock_status_margin_top);
                layoutParamsStatus.setMargins(0, (int) margin_top_MIX_lock_status, 0, 0);
            }
        }
        //首次进入时显示指导界面
        // The guide defaults to true, so it shows once and only for role 1. The flag is saved as
        // false before the guide is drawn.
        Boolean isOneTime = (Boolean) SPUtil.getInstance(this).get("guideLockDetailShowed", true);
        if (mLockInfo.getRole() == 1 && isOneTime)
        {
            SPUtil.getInstance(this).put("guideLockDetailShowed", false);
            // Measuring runs on a worker thread after a 1 s delay; setGuideLocation then places
            // and shows the overlay.
            getstatusBarHeight();
            measureGuideLocation();
        } else
        {
            rl_guide.setVisibility(View.INVISIBLE);
        }
        tv_connect_desc.setText("连接中...");
        // The connect is posted to a fresh main-thread handler and runs about 50 ms later, after
        // onResume returns. It is not on mUIHandler, so cancalWaveAnimation cannot remove it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                connectLock();
            }
        }, 50);
        // Role-dependent loads and back-lock capability are decided before the first poll is
        // queued.
        judgeRoleAndVersion();
        mIsKeepRefresh = true;
        // The first poll runs immediately; each later one follows 3 s after the previous.
        mUIHandler.sendEmptyMessage(UI_REFRESH_DEVICE_INFO);
    }

    /**
     * Stops polling and the wave animations. Other pending mUIHandler messages stay queued and
     * still run while paused, unless the activity is finishing.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        isFront = false;
        mIsKeepRefresh = false;
        mIsStartRechargeAnimation = false;
        clearConnectAnimation();
        mUIHandler.removeMessages(UI_REFRESH_DEVICE_INFO);
        MobclickAgent.onPageEnd("LockDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches the device state by uuid. A null parameter set skips the request, while the handler
     * still queues the next poll. Errors and wrong responses are ignored, so the previous state
     * stays on screen.
     */
    private void getDeviceInfo()
    {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        if (params == null)
        {
            return;
        }
        if (mDeviceInfo.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER))
        {
            params.put("uuid", ((LockInfo) mDeviceInfo.getDeviceObj()).getUuid());
        } else
        {
            params.put("uuid", ((CenterInfo) mDeviceInfo.getDeviceObj()).getUuid());
        }
        GlobalParam.gHttpMethod.getDeviceInfo(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                // On success the title and rows are updated, then the result becomes mLockInfo
                // after role, master, settings and accepted are copied from the old value. The new
                // value is also written to the local device cache, and the center rows are decided
                // again.
                LockInfo info = (LockInfo) objects[0];
                if (info != null)
                {
                    titlebar.setTilte(info.getNickname());
                    setDeviceStatus(info);
                    info.setRole(mLockInfo.getRole());
                    info.setMaster(mLockInfo.getMaster());
                    info.setSettings(mLockInfo.getSettings());
                    info.setAccepted(mLockInfo.getAccepted());
                    mLockInfo = info;
                    mLockSn = mLockInfo.getHardwareInfo().getSn();
                    updateLockPrivacyPolicy();
                    mDeviceInfoManager.replaceLockerInfo(mLockInfo);
                    hasCenter();
                    // Only decided here if judgeRoleAndVersion has not already set it.
                    if (mLockCanElectricLock == -1)
                    {
                        if (DingUtils.isShowBackLocking(mLockInfo))
                        {
                            mLockCanElectricLock = CAN;
                        } else if (DingUtils.isShowBackLockingMechanical(mLockInfo))
                        {
                            mLockCanElectricLock = CAN;
                        } else
                        {
                            mLockCanElectricLock = CANNT;
                        }
                    }
                    // For protocol 1 or 2, three per-lock keys are written the first time, when
                    // "set_used" still has its default true: set_used false, ble_used 2 and
                    // update_used false. Each key ends with mUuid from index 10, so a uuid shorter
                    // than 10 characters throws StringIndexOutOfBoundsException here.
                    int is4CProtocol = DingUtils.getIsUseNewProtocol(mLockInfo);
                    if ((is4CProtocol == 1 || is4CProtocol == 2)
                            && (boolean) SPUtil.getInstance(mContext).get("set_used" + mUuid.substring(10), true))
                    {
                        boolean isFirstEnterUpdate = false;
                        SPUtil.getInstance(mContext).put("set_used" + mUuid.substring(10), isFirstEnterUpdate);
                        com.norbetro.loock.utils.SPUtil.getInstance(mContext).put(NEW_PROTOCOL_BLE_USED + mUuid.substring(10), 2);
                        com.norbetro.loock.utils.SPUtil.getInstance(mContext).put(NEW_PROTOCOL_UPDATE_BLE_USED + mUuid.substring(10), isFirstEnterUpdate);
                    }
                    //首次获取到设备信息后,升级本地协议
                    if (mIsUpdateLocalProtocol)
                    {
                        // Cleared before use, so the SDK is told the lock protocol once per
                        // activity instance, on the first successful poll.
                        mIsUpdateLocalProtocol = false;

                        MyLogger.ddLog(TAG).e("onOpenLockClicked----" + mYDBleManager + "----" + is4CProtocol);
                        if (mYDBleManager != null)
                        {
                            mYDBleManager.setCurrentLockProtocol(info.getUuid(), is4CProtocol);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }
        });
    }

    /**
     * Maps one device-info result onto the network, battery, up-locked and door rows. Models
     * outside the checked branches leave the last two rows untouched.
     */
    private void setDeviceStatus(LockInfo info)
    {
        // Online state 1 shows signal strength from lqi: 100 or more is strong, 60 to 99 middle, 1
        // to 59 weak, and 0 or below keeps the plain online text. For example, lqi 75 shows
        // middle. State 2 shows offline in red, and any other value shows unknown.
        if (info.getOnoff_line() == 1)
        {
            iv_network.setImageResource(R.mipmap.network);
            tv_network.setText("在线");
            int signal = info.getLqi();
            if (signal >= 100)
            {
                tv_network.setText("强");
                iv_network.setImageResource(R.mipmap.network);
            } else if (signal >= 60 && signal < 100)
            {
                tv_network.setText("中");
                iv_network.setImageResource(R.mipmap.lock_detail_wifi_middle);
            } else if (signal > 0 && signal < 60)
            {
                tv_network.setText("弱");
                iv_network.setImageResource(R.mipmap.lock_detail_wifi_weak);
            }
            tv_network.setTextColor(getResources().getColor(R.color.main_poing_grey));
        } else if (info.getOnoff_line() == 2)
        {
            iv_network.setImageResource(R.mipmap.network_disconnect);
            tv_network.setText("离线");
            tv_network.setTextColor(getResources().getColor(R.color.red));
        } else
        {
            iv_network.setImageResource(R.mipmap.network);
            tv_network.setText("未知");
        }

        // Charge 1 shows the charging icon with the level, whatever it is. Otherwise 41 to 100 is
        // normal, 11 to 40 a light warning, 0 to 10 a warning, and values outside 0 to 100 show
        // the unknown text. Power 40 therefore gets the light warning.
        if (info.getCharge() == 1)
        {
            iv_battery.setImageResource(R.mipmap.lock_charge_battery_icon);
            tv_battery.setText(info.getPower() + "%");
        } else
        {
            if (info.getPower() > 40 && info.getPower() <= 100)
            {
                iv_battery.setImageResource(R.mipmap.battery);
                tv_battery.setText(info.getPower() + "%");
            } else if (info.getPower() <= 40 && info.getPower() > 10)
            {
                iv_battery.setImageResource(R.mipmap.battery_light_warning);
                tv_battery.setText(info.getPower() + "%");
            } else if (info.getPower() <= 10 && info.getPower() >= 0)
            {
                iv_battery.setImageResource(R.mipmap.battery_warning);
                tv_battery.setText(info.getPower() + "%");
            } else
            {
                iv_battery.setImageResource(R.mipmap.battery_warning);
                tv_battery.setText("电量未知");
            }
        }
        // First model branch: hardlock 1 marks the up-locked row as done, and backlock 1 shows the
        // insurance warning. With no status, both rows show their warning texts.
        if (info.getModel().equals("DSL-C05"))
        {
            if (info.getLockStatus() != null)
            {
                if (info.getLockStatus().getHardlock() == 1)
                {
                    iv_up_locked.setImageResource(R.mipmap.up_locked);
                    tv_up_locked.setText("已上提");
                } else
                {
                    iv_up_locked.setImageResource(R.mipmap.locked_warning);
                    tv_up_locked.setText("未上提");
                }
                if (info.getLockStatus().getBacklock() == 1)
                {
                    iv_insurance.setImageResource(R.mipmap.insurance_warning);
                    tv_insurance.setText("童锁未锁");
                } else
                {
                    iv_insurance.setImageResource(R.mipmap.insurance_locked);
                    tv_insurance.setText("童锁已锁");
                }

            } else
            {
                iv_up_locked.setImageResource(R.mipmap.locked_warning);
                tv_up_locked.setText("未上提");
                iv_insurance.setImageResource(R.mipmap.insurance_warning);
                tv_insurance.setText("童锁未锁");
            }
        } else if (info.getModel().equals("DSL-C07A") || info.getModel().equals("DSL-C09") || info.getModel().equals("TFPL801") || info.getModel().equals("PFPL802"))
        {
            if (info.getLockStatus() != null)
            {
                if (info.getLockStatus().getHardlock() == 1)
                {
                    iv_up_locked.setImageResource(R.mipmap.up_locked);
                    tv_up_locked.setText("已上提");
                } else
                {
                    iv_up_locked.setImageResource(R.mipmap.locked_warning);
                    tv_up_locked.setText("未上提");
                }
                ll_insurance.setVisibility(View.VISIBLE);
                if (DingUtils.isShowLocalWarn(info))
                {
                    // thinmble 0: locks that report a tongue show closed for tongue 1, ajar for 0
                    // and not closed otherwise. Other locks show closed, but the row is hidden
                    // when unlock checking applies and unlockCheck is not 1. thinmble 2 hides the
                    // row; any other value shows not closed, with the same unlock-check hiding.
                    if (info.getLockStatus().getThinmble() == 0)
                    {
                        //支持锁舌时按锁舌状态显示
                        if (DingUtils.isSupportTongue(info) && (info.getLockStatus().getLocktongue() == 1))
                        {
                            iv_insurance.setImageResource(R.mipmap.lock_detail_has_close);
                            tv_insurance.setText("已关门");
                        } else if (DingUtils.isSupportTongue(info) && (info.getLockStatus().getLocktongue() == 0))
                        {
                            iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                            tv_insurance.setText("虚掩");
                        } else if (DingUtils.isSupportTongue(info))
                        {
                            iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                            tv_insurance.setText("未关门");
                        } else
                        {
                            iv_insurance.setImageResource(R.mipmap.lock_detail_has_close);
                            tv_insurance.setText("已关门");
                            if (DingUtils.isShowUnlockCheck(info))
                            {
                                if (info.getLockStatus().getUnlockCheck() != 1)
                                {   //解锁校验
                                    ll_insurance.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (info.getLockStatus().getThinmble() == 2)
                    {
                        ll_insurance.setVisibility(View.GONE);
                    } else
                    {
                        iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                        tv_insurance.setText("未关门");
                        if (DingUtils.isShowUnlockCheck(info))
                        {
                            if (info.getLockStatus().getUnlockCheck() != 1)
                            {   //解锁校验
                                ll_insurance.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (DingUtils.isShowUnCloseLockWarn(info))
                {
                    if (info.getLockStatus().getThinmble() == 0)
                    {
                        iv_insurance.setImageResource(R.mipmap.lock_detail_has_close);
                        tv_insurance.setText("已关门");
                    } else if (info.getLockStatus().getThinmble() == 2)
                    {
                        ll_insurance.setVisibility(View.GONE);
                    } else
                    {
                        iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                        tv_insurance.setText("未关门");
                    }
                } else
                {
                    ll_insurance.setVisibility(View.GONE);
                }
            } else
            {
                iv_up_locked.setImageResource(R.mipmap.locked_warning);
                tv_up_locked.setText("未上提");
                ll_insurance.setVisibility(View.GONE);
            }
        } else if (info.getModel().equals("PFPL803"))
        {
            if (info.getLockStatus() != null)
            {
                if (info.getLockStatus().getBacklock() == 1)
                {
                    iv_up_locked.setImageResource(R.mipmap.insurance_warning);
                    tv_up_locked.setText("防猫眼锁已关");
                } else
                {
                    iv_up_locked.setImageResource(R.mipmap.insurance_locked);
                    tv_up_locked.setText("防猫眼锁已开");
                }
                if (DingUtils.isShowUnlockCheck(info) && info.getLockStatus().getUnlockCheck() != 1)
                {
                    ll_insurance.setVisibility(View.GONE);
                } else
                {
                    ll_insurance.setVisibility(View.VISIBLE);
                }
                if (info.getLockStatus().getDoorstate() == 2)
                {   //门关闭
                    iv_insurance.setImageResource(R.mipmap.lock_detail_has_close);
                    tv_insurance.setText("已关门");
                } else if (info.getLockStatus().getDoorstate() == 1)
                {   //门打开
                    iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                    tv_insurance.setText("未关门");
                } else if (info.getLockStatus().getDoorstate() == 3)
                {   //门虚掩
                    iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                    tv_insurance.setText("虚掩");
                } else if (info.getLockStatus().getDoorstate() == 4)
                {   //门打开
                    iv_insurance.setImageResource(R.mipmap.lock_detail_has_open);
                    tv_insurance.setText("未关门");
                } else
                {
                    ll_insurance.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Pages auth members 25 at a time, each request starting at the current list size. With 60
     * members, offsets 0 and 25 return 25 each and offset 50 returns 10, which ends paging. The
     * finished list is sorted by role, marked loaded and refreshed, and getFpTotal(1) starts the
     * history chain. Errors stop the chain quietly and leave mAuthMembersLoaded false.
     */
    private void getAuthMemberList(final int offset)
    {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        if (params == null)
        {
            return;
        }
        // The uuid is added only for locker devices.
        if (mDeviceInfo.getDeviceType().equals(DeviceType.DEVICE_TYPE_LOCKER))
        {
            params.put("uuid", ((LockInfo) mDeviceInfo.getDeviceObj()).getUuid());
        }
        params.put("offset", offset);
        params.put("limit", 25);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                List<AuthMemberInfo> memberInfos = (List<AuthMemberInfo>) objects[0];
                if (memberInfos != null)
                {
                    mAuthMemberList.addAll(memberInfos);
                }
                if (memberInfos != null && memberInfos.size() >= 25)
                {
                    getAuthMemberList(mAuthMemberList.size());
                } else
                {
                    // Collections.sort is stable, so members with equal roles keep the server
                    // order.
                    Collections.sort(mAuthMemberList, new ComparatorMember());
                    mAuthMembersLoaded = true;
                    mUIHandler.sendEmptyMessage(UI_MEMBER_LIST_REFRESH);
                    getFpTotal(1);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }

        });
    }

    /**
     * Pages members with one overlapping item: later pages start at size minus 1 and drop their
     * first entry. A first page of 25 gives size 25; the next request uses offset 24, drops the
     * repeat and adds 24, giving 49; the one after uses offset 48. Paging goes on while a page
     * holds 25 items, counted before the drop.
     */
    private void getMemberList(final int offset)
    {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_MEMBERS);
        params.put("timestamp", System.currentTimeMillis());
        params.put("offset", offset);
        params.put("limit", 25);
        GlobalParam.gHttpMethod.getMembers(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                List<MemberInfo> memberInfos = (List<MemberInfo>) objects[0];
                // Counted before the duplicate is removed, so a full page still triggers the next
                // request.
                int rsp_amount = memberInfos.size();
                // offset is 0 only for the first page, which has no overlap to drop.
                if (offset != 0 && rsp_amount >= 1)
                {
                    memberInfos.remove(0);
                }
                mMemberList.addAll(memberInfos);
                com.norbetro.loock.utils.MyLogger.ddLog(TAG).d("getMemberList memberInfos.size(): " + memberInfos.size()
                        + ", mMemberList.size(): " + mMemberList.size());
                if (rsp_amount >= 25)
                {
                    getMemberList(mMemberList.size() - 1);
                } else
                {
                    // When paging ends, the flag is set, a recycler refresh is requested, and
                    // mDataList is rebuilt without members whose phone is "NO_PHONE". An empty
                    // member list leaves mDataList as it was.
                    mMembersLoaded = true;
                    mUIHandler.sendEmptyMessage(UI_MEMBER_LIST_REFRESH);
                    List<MemberInfo> dataList = new ArrayList<MemberInfo>();
                    String noPhone = "NO_PHONE";
                    if (mMemberList != null && mMemberList.size() > 0)
                    {
                        for (int i = 0; i < mMemberList.size(); i++)
                        {
                            if (!TextUtils.equals(mMemberList.get(i).getContact().getPhone(), noPhone))
                            {
                                dataList.add(mMemberList.get(i));
                            }
                        }
                        mDataList = dataList;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }

        });
    }

    /**
     * Orders auth members by ascending role, returning -1, 0 or 1.
     */
    private class ComparatorMember implements Comparator<AuthMemberInfo>
    {
        @Override
        public int compare(AuthMemberInfo p1, AuthMemberInfo p2)
        {
            if (p1.getRole() > p2.getRole())
            {
                return 1;
            } else if (p1.getRole() == p2.getRole())
            {
                return 0;
            } else
            {
                return -1;
            }
        }
    }

    /**
     * Builds up to five round avatars and an add button into ll_member_container. The loop runs to
     * size inclusive: with three members, indices 0 to 2 get avatars and index 3 gets the add
     * button; with eight, five avatars plus the add button. Avatars come from mMemberList by
     * matching userid, and an empty avatar URL shows the default picture.
     */
    private void showMemberPortrait(final List<AuthMemberInfo> authList)
    {
        Collections.sort(authList, new ComparatorMember());
        if (authList == null || authList.size() <= 0)
        {
            return;
        }
        ll_member_container.removeAllViews();
        // Avatar size and margins are raw pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(90, 90);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = 20;
        lp.rightMargin = 20;
        int size = 5;
        if (authList.size() < 5)
        {
            size = authList.size();
        }
        for (int i = 0; i <= size; i++)
        {
            final CircleImageView ivMember = new CircleImageView(LockDetailActivity.this);
            if (i == size)
            {
                ivMember.setImageResource(R.mipmap.icon_add_member);
                ivMember.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        showDialog();
                    }
                });
            } else
            {
                for (int k = 0; k < mMemberList.size(); k++)
                {
                    if (authList.get(i).getUserid().equals(mMemberList.get(k).getUserid()))
                    {
                        String avatar = mMemberList.get(k).getAvatar();
                        if (TextUtils.isEmpty(avatar))
                        {
                            ivMember.setImageResource(R.mipmap.user_default);
                        } else
                        {
                            ImageLoader.getInstance().displayImage(mMemberList.get(k).getAvatar(), ivMember);
                        }
                        break;
                    }
                }

                final int finalI = i;
                ivMember.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        GlobalParam.mCurUserRole = authList.get(finalI).getRole();
                        Intent intent = new Intent(mContext, MemberDetailActivity.class);
                        intent.putExtra("uuid", mUuid);
                        intent.putExtra("parent", mLockInfo.getParent());
                        intent.putExtra("userid", authList.get(finalI).getUserid());
                        startActivity(intent);
                    }
                });
            }
            ll_member_container.addView(ivMember, lp);
        }
    }

    /**
     * Opens the add sheet behind the same one-minute gesture gate as the title bar. The gesture
     * screens report back through request code 1 or SET_GESTUR_BEFORE_SHOW_DIALOG.
     */
    @OnClick(R.id.ll_more)
    public void onMoreClicked()
    {
        curTime = (int) (System.currentTimeMillis() / (1000 * 60));
        int memberscurtime = (int) SPUtil.getInstance(LockDetailActivity.this).get("memberscurtime", 0);
        int temptime = curTime - memberscurtime;
        if (0 == memberscurtime || (temptime > 1))
        {
            if (LoockApplication.getInstance().getLockPatternUtils().savedPatternExists())
            {
                Intent intent = new Intent();
                intent.setClass(LockDetailActivity.this, UnLockGestureActivity.class);
                intent.putExtra("gestureId", "more");
                intent.putExtra("gestureId", "member");
                startActivityForResult(intent, 1);
            } else
            {
                // App中没有手势密码
                Intent intent = new Intent(LockDetailActivity.this, LockGestureActivity.class);
                startActivityForResult(intent, SET_GESTUR_BEFORE_SHOW_DIALOG);
            }
        } else
        {
            showDialog();
        }
    }

    @OnClick(R.id.rl_promption)
    public void clickOnPromption()
    {
    }

    /**
     * Opens gateway binding with the lock model and its current parent.
     */
    @OnClick(R.id.tv_no_center)
    public void enterBindCenter()
    {
        Intent intent = new Intent(this, AddGatewayActivity.class);
        intent.putExtra("bind_locker_type", mLockInfo.getModel());
        intent.putExtra("center_name", mLockInfo.getParent());
        startActivity(intent);
    }

    /**
     * Builds the bottom add sheet and keeps it in the dialog field, which the enter helpers
     * dismiss after starting their screen. Every add path except adding a member first checks that
     * the lock is matched to the current user's phone, and otherwise offers the match flow. Each
     * path then runs a server count check before moving on.
     */
    public void showDialog()
    {
        dialog = new Dialog(this, R.style.customDialog);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_add_temp_pwd, null);
        // A minimum width far beyond any screen lets the layout take the full width its window
        // gives it.
        layout.setMinimumWidth(10000);
        final Button bt_add_fingerprint, bt_send_temppwd, bt_add_devicemember;
        Button bt_cancel = (Button) layout.findViewById(R.id.bt_exitdialog_cancel);
        bt_add_fingerprint = (Button) layout.findViewById(R.id.bt_add_finger_print);
        bt_send_temppwd = (Button) layout.findViewById(R.id.bt_send_temp_pwd);
        bt_add_devicemember = (Button) layout.findViewById(R.id.bt_add_lock_member);
        //添加蓝牙钥匙
        Button bt_add_ble_key = (Button) layout.findViewById(R.id.bt_add_intelligent_key);
        //新增nfc卡片
        Button bt_add_nfc_card = (Button) layout.findViewById(R.id.bt_add_nfc_card);
        // The fingerprint entry is kept only for models in F3_MODEL_ARR. The key and card entries
        // are made visible only when DingUtils allows them for this lock.
        if (!DingUtils.isHave(YDBleManager.F3_MODEL_ARR, mLockInfo.getModel()))
        {
            layout.removeView(bt_add_fingerprint);
        }
        //显示蓝牙钥匙
        if (DingUtils.isShowIntelligentKey(mLockInfo))
        {
            bt_add_ble_key.setVisibility(View.VISIBLE);
        }
        //显示nfc卡片
        if (DingUtils.isShowNfcCard(mLockInfo))
        {
            bt_add_nfc_card.setVisibility(View.VISIBLE);
        }
        bt_add_nfc_card.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The sheet is dismissed before the card count request; the card picker opens only
                // if the count allows it.
                if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
                {
                    showNoMatchLockDialog();
                    return;
                }

                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                getNfcCountToal(0);
            }
        });
        bt_add_fingerprint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
                {
                    showNoMatchLockDialog();
                    return;
                }
                getFpTotal(0);
            }
        });
        bt_send_temppwd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                MobclickAgent.onEvent(LockDetailActivity.this, "NORBETRO_SEND_TEMP_PWD");
                // A temporary password needs a matched lock only when the parent is "GOD", which
                // hasCenter also treats as having no gateway.
                boolean isOnboardCenter = TextUtils.equals(mLockInfo.getParent(), "GOD");

                if (isOnboardCenter && !mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
                {
                    showNoMatchLockDialog();
                    return;
                }

                getPwdTotal(0);
            }
        });
        bt_add_devicemember.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                enterMemberActivity();
                dialog.dismiss();
            }
        });

        //添加蓝牙钥匙
        bt_add_ble_key.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone()))
                {
                    showNoMatchLockDialog();
                    return;
                }
                getIntelligentKeyTotal();
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        // The sheet is placed at the bottom of the screen, and touching outside it cancels it.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();

        wl.x = 0;
        wl.y = -1000;

        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Notice shown when the lock is not matched to this phone; OK starts the match flow.
     */
    private void showNoMatchLockDialog()
    {
        DialogUtils dialog = new DialogUtils(LockDetailActivity.this);
        dialog.setTitle("提示");
        dialog.setContent("请先进行门锁配置");
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener()
        {
            @Override
            public void onOKClicked()
            {
                goTouchLockLight();
            }
        });
        dialog.show();
    }

    /**
     * Starts the match flow with a bind type chosen by model: one model maps to LOCKTYPE2, another
     * to LOCKTYPE2S and all others to LOCKTYPE1. It then dismisses the add sheet held in the
     * dialog field, not the notice that called it.
     */
    private void goTouchLockLight()
    {
        Intent intent = new Intent(LockDetailActivity.this, TouchLightActivity.class);
        intent.putExtra("device_id", mUuid);
        boolean isLOCK2 = mLockInfo.getModel().equals("DSL-C05");
        if (isLOCK2)
        {
            intent.putExtra("bind_locker_type", YDBleManager.LOCKTYPE2);
        } else
        {
            boolean isLOCK2S = mLockInfo.getModel().equals("DSL-C07A");
            if (isLOCK2S)
            {
                intent.putExtra("bind_locker_type", YDBleManager.LOCKTYPE2S);
            } else
            {
                intent.putExtra("bind_locker_type", YDBleManager.LOCKTYPE1);
            }
        }
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Opens the member picker for a new fingerprint, passing uuid, parent, master, model and
     * OPEN_TYPE_FP, then closes the add sheet.
     */
    private void enterAddFp()
    {
        MobclickAgent.onEvent(LockDetailActivity.this, "NORBETRO_ADD_FINGERPRINT");
        Intent intent = new Intent(LockDetailActivity.this, SelectMembersActivity.class);
        intent.putExtra("uuid", ((LockInfo) mDeviceInfo.getDeviceObj()).getUuid());
        MyLogger.ddLog("parent:" + mLockInfo.getParent());
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("add_open_type", OPEN_TYPE_FP);
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Opens the password screen with the lock's app version, so the hardware info and its versions
     * must be present. It closes the add sheet afterwards.
     */
    private void enterSendPwd()
    {
        Intent intent = new Intent(this, AddPwdActivity.class);
        intent.putExtra("uuid", ((LockInfo) mDeviceInfo.getDeviceObj()).getUuid());
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("model", mLockInfo.getModel());
        intent.putExtra("appVersion", mLockInfo.getHardwareInfo().getVersions().getApp_version());
        intent.putExtra("from", 2);
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * If some members have a phone, opens the picker for a Bluetooth key. If every member lacks
     * one, it opens member adding with the full list and request code 1000, whose result
     * onActivityResult does not act on. While mDataList is still null nothing opens, though the
     * caller still dismisses the sheet.
     */
    private void enterMemberActivity()
    {
        if (mDataList != null)
        {
            if (mDataList.size() > 0)
            {
                Intent intent = new Intent(LockDetailActivity.this, SelectMembersActivity.class);
                intent.putExtra("uuid", mUuid);
                MyLogger.ddLog("parent:" + mLockInfo.getParent());
                intent.putExtra("parent", mLockInfo.getParent());
                intent.putExtra("master", mLockInfo.getMaster());
                intent.putExtra("add_open_type", OPEN_TYPE_BLE);
                startActivity(intent);
            } else
            {
                Intent intent = new Intent(LockDetailActivity.this, AddMemberActivity.class);
                intent.putExtra("memberinfos", (Serializable) mMemberList);
                intent.putExtra("uuid", mUuid);
                intent.putExtra("parent", mLockInfo.getParent());
                intent.putExtra("add_open_type", OPEN_TYPE_BLE);
                startActivityForResult(intent, 1000);
            }
        }

    }

    /**
     * Passes the lock together with its geo and inet objects to the settings screen as
     * serializable extras.
     */
    public void enterSetting()
    {
        Intent intent = new Intent(mContext, LockSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("lockinfo", mLockInfo);
        bundle.putSerializable("geo", mLockInfo.getGeo());
        bundle.putSerializable("inet", mLockInfo.getInet());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Positions past the end of the list are ignored. Placeholder userids open the matching
     * history list; a real member sets the GlobalParam role and opens member detail.
     */
    public void enterMemberDetail(int position)
    {
        if (position >= mAuthMemberList.size())
        {
            return;
        }
        String userId = mAuthMemberList.get(position).getUserid();
        if (TextUtils.equals(userId, "history_fp") || TextUtils.equals(userId, "history_pwd") || TextUtils.equals(userId, "history_nfc"))
        {
            enterHistoryFpOrPwd(userId);
        } else
        {
            GlobalParam.mCurUserRole = mAuthMemberList.get(position).getRole();
            Intent intent = new Intent(mContext, MemberDetailActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("parent", mLockInfo.getParent());
            intent.putExtra("userid", mAuthMemberList.get(position).getUserid());
            startActivity(intent);
        }
    }

    /**
     * Only the three placeholder ids reach this method, so intent is always set.
     */
    private void enterHistoryFpOrPwd(String action)
    {
        Intent intent = null;
        if (TextUtils.equals(action, "history_fp"))
        {
            intent = new Intent(mContext, HistoryFpListActivity.class);
        } else if (TextUtils.equals(action, "history_pwd"))
        {
            intent = new Intent(mContext, HistoryPwdListActivity.class);
        } else if (TextUtils.equals(action, "history_nfc"))
        {
            intent = new Intent(mContext, HistoryNfcListActivity.class);
        }
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        startActivity(intent);
    }

    /**
     * Request code 1 comes from UnLockGestureActivity: results 1 and 5 open the add sheet, 3 opens
     * member detail at mPosition, and 4 opens settings. Other request codes come from
     * LockGestureActivity and act only on result 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)
        {
            switch (resultCode)
            {
                case 1:
                    showDialog();
                    break;
                case 3:
                    enterMemberDetail(mPosition);
                    break;
                case 4:
                    enterSetting();
                    break;
                case 5:
                    showDialog();
                    break;
                default:
                    break;
            }
        } else
        {
            if (resultCode == 1)
            {
                switch (requestCode)
                {
                    case SET_GESTUR_BEFORE_SHOW_DIALOG:
                        showDialog();
                        break;
                    case SET_GESTUR_BEFORE_ENTER_SETTING:
                        enterSetting();
                        break;
                    case SET_GESTUR_BEFORE_ENTER_MEMBER_DETAIL:
                        enterMemberDetail(mPosition);
                        break;
                }
            }
        }

    }

    /**
     * Starts the opening ring, fetches server time, then sends the open command with that time.
     * Every outcome is forwarded to mUIHandler as a message, so state changes run on the main
     * thread.
     */
    public void onOpenLockClicked()
    {
        MobclickAgent.onEvent(LockDetailActivity.this, "NORBETRO_LANYA_CLICK");
        showOpenAnimation();
        //获取服务器时间与校准后进行开锁
        mHttpMethod4C.fetchServerTime(LockDetailActivity.this, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objs)
            {
                // objs[1] holds the server time as a Long.
                long time = (Long) objs[1];

                // Models in F2C_MODEL_ARR pass 1 as the protocol flag; all others pass 0.
                final boolean isLOCK4C = DingUtils.isHave(YDBleManager.F2C_MODEL_ARR, mLockInfo.getModel());

                mYDBleManager.openLock4CNewProtocol(LockDetailActivity.this, isLOCK4C ? 1 : 0, mUuid, GlobalParam.mUserInfo.getPhone(), time, new YDBleCallback.GeneralCallback()
                {
                    @Override
                    public void onSuccess(Object... objs)
                    {
                        // Progress code 0 means opened and 6 means reset. Other codes change
                        // nothing, so the ring keeps running until its repeats end.
                        Integer progressCode = (int) objs[0];
                        if (progressCode == 0)
                        {
                            mUIHandler.sendEmptyMessage(UI_MSG_OPEN_LOCK_SUCCESS);
                        } else if (progressCode == 6)
                        {
                            mUIHandler.sendEmptyMessage(UI_MSG_LOCK_HAS_RESET);
                        }
                    }

                    @Override
                    public void onProgress(int progress, String message)
                    {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg)
                    {
                        // 5020 is handled like a reset. The timestamp error passes its text for a
                        // toast, and other codes except -1 show a plain failure. -1 posts nothing
                        // and leaves the ring running. Code 2 also shows a phone-time toast,
                        // posted so that it runs on the main thread.
                        if (errorCode == 5020)
                        {
                            mUIHandler.sendEmptyMessage(UI_MSG_LOCK_HAS_RESET);
                        } else if (errorCode == Constants.YD_BLE_ERROR_CODE_TIMESTAMP_ERROR)
                        {
                            Message msg = new Message();
                            msg.what = UI_MSG_OPEN_LOCK_FAILED;
                            msg.obj = errorMsg;
                            mUIHandler.sendMessage(msg);
                        } else if (errorCode != -1)
                        {
                            MyLogger.ddLog(TAG).e("onOpenLockClicked----" + errorCode + "----" + errorMsg);
                            mUIHandler.sendEmptyMessage(UI_MSG_OPEN_LOCK_FAILED);
                        }
                        if (errorCode == 2)
                        {
                            mUIHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style, -1, "手机时间错误，请校准后重试");

                                }
                            });
                        }
                        // Each failure during a stress test is logged with its running count.
                        if (mStressTestRunning)
                        {
                            MyLogger.ddLog("StressTest").i("门锁开启 - 失败");
                            try
                            {
                                if (null != out)
                                {
                                    out.write(("\r\n" + MyDate.getDateEN() + " StressTest 门锁开启失败第" + (++mOpenFail) + "次").getBytes());
                                }
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                // A server time failure means the command is never sent; the error text is shown
                // with the failed state.
                Message msg = new Message();
                msg.what = UI_MSG_OPEN_LOCK_FAILED;
                msg.obj = errorMsg;
                mUIHandler.sendMessage(msg);
            }

            // No message is sent here, so the ring keeps running until its repeats end.
            @Override
            public void onWrong(String msg)
            {

            }
        });
    }

    /**
     * Explains the up-locked row for the current model in a dialog fragment.
     */
    @OnClick(R.id.iv_up_locked)
    public void onHardLockHint()
    {
        MobclickAgent.onEvent(LockDetailActivity.this, "NORBETRO_UP_LOCKED");
        final HardSafeHintFragment fragment = new HardSafeHintFragment();
        if (mLockInfo != null)
        {
            fragment.setLockModel(mLockInfo.getModel());
        }
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Explains the door or insurance row for the current model in a dialog fragment.
     */
    @OnClick(R.id.iv_insurance)
    public void onBackLockHint()
    {
        MobclickAgent.onEvent(LockDetailActivity.this, "NORBETRO_INSURANCE");
        final BackLockHintFragment fragment = new BackLockHintFragment();
        if (mLockInfo != null)
        {
            fragment.setLockModel(mLockInfo.getModel());
        }
        fragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Looks up the platform status bar dimen by name; resource id 0 means it was not found.
     */
    private void getstatusBarHeight()
    {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0)
        {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            System.out.println("dbg:statusBarHeight" + statusBarHeight);
        }
    }


    /**
     * Waits 1 s on a worker thread so the views have their laid-out positions, records the screen
     * positions of the four anchor views, then places the guides on the UI thread.
     */
    private void measureGuideLocation()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(1000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                iv_lock.getLocationOnScreen(locationLock);
                tv_member.getLocationOnScreen(locationTvMember);
                ll_more.getLocationOnScreen(locationSet);
                ll_member_container.getLocationOnScreen(locationRecyclerView);
                xLocationLock = locationLock[0];
                yLocationLock = locationLock[1];
                xLocationTvMember = locationTvMember[0];
                yLocationTvMember = locationTvMember[1];
                xLocationSet = locationSet[0];
                yLocationSet = locationSet[1];
                xLocationRecyclerView = locationRecyclerView[0];
                yLocationRecyclerView = locationRecyclerView[1];
                System.out.println("dbg:" + "xLocationLock:" + xLocationLock + "yLocationLock:" + yLocationLock);
                System.out.println("dbg:" + "rect.left:" + rect.left + "rect.top:" + rect.top + "rect.right" + rect.right + "rect.bottom" + rect.bottom);
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setGuideLocation();
                    }
                });
            }
        }).start();
    }

    /**
     * The match guide is centered over the lock: its left margin is lockX - (guideWidth -
     * lockWidth) / 2, so with lockX 400, lock width 200 and guide width 300 it is 350; its top
     * equals the lock's. The member guide sits above the recycler by half its height plus a dimen
     * offset. The add guide sits to the right of the more button by mAddGuideToLeft.
     */
    private void setGuideLocation()
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_guide_match.getLayoutParams();
        int xOffsetMatchLock = iv_lock.getMeasuredWidth();
        int xOffsetMatchGuide = iv_guide_match.getMeasuredWidth();
        lp.setMargins((int) (xLocationLock - (xOffsetMatchGuide - xOffsetMatchLock) / 2), (int) yLocationLock, 0, 0);
        iv_guide_match.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) iv_guide_fp.getLayoutParams();
        int yOffsetMember = ll_member_container.getMeasuredHeight();
        // A navigation bar selects the HasNav offsets, and one device model and resolution pair
        // uses its own top dimen.
        if (StatusBarCompat.checkDeviceHasNavigationBar(this))
        {
            lp2.setMargins((int) (xLocationRecyclerView - mHasNavMemberGuideToLeft), (int) yLocationRecyclerView - yOffsetMember / 2 - mHasNavMemberGuideToTop, 0, 0);
            if ((TextUtils.equals(StatusBarCompat.getDeviceModel(), "MIX") && TextUtils.equals(StatusBarCompat.getResolution(this), "1080x1920")))
            {
                float member_guide_margin_top = this.getResources().getDimension(R.dimen.lock_detail_has_nav_MIX_member_guide_margin_top);
                lp2.setMargins((int) (xLocationRecyclerView - mHasNavMemberGuideToLeft), (int) yLocationRecyclerView - yOffsetMember / 2 - (int) member_guide_margin_top, 0, 0);
            }
        } else
        {
            lp2.setMargins((int) (xLocationRecyclerView - mMemberGuideToLeft), (int) yLocationRecyclerView - yOffsetMember / 2 - mMemberGuideToTop, 0, 0);
        }
        //F2系列门锁使用对应的引导图
        if(DingUtils.isHave(YDBleManager.F2_MODEL_ARR, mLockInfo.getModel())
                || DingUtils.isHave(YDBleManager.F2C_MODEL_ARR, mLockInfo.getModel()))
        {
            // F2 and F2C models use their own add-guide image.
            iv_guide_set.setImageResource(R.mipmap.lock_detail_guide_icon_middle_f2);
        }
        iv_guide_fp.setLayoutParams(lp2);
        RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) iv_guide_set.getLayoutParams();
        int yOffsetSet = ll_more.getMeasuredHeight();
        lp3.setMargins((int) (xLocationSet + mAddGuideToLeft), (int) yLocationSet - yOffsetSet / 2 - mAddGuideToTop, 0, 0);
        if ((TextUtils.equals(StatusBarCompat.getDeviceModel(), "MIX") && TextUtils.equals(StatusBarCompat.getResolution(this), "1080x1920")))
        {
            float add_guide_margin_left = this.getResources().getDimension(R.dimen.lock_detail_has_nav_MIX_add_guide_margin_left);
            float add_guide_margin_top = this.getResources().getDimension(R.dimen.lock_detail_has_nav_MIX_add_guide_margin_top);
            lp3.setMargins((int) (xLocationSet + add_guide_margin_left), (int) yLocationSet - yOffsetSet / 2 - (int) add_guide_margin_top, 0, 0);
        }
        iv_guide_set.setLayoutParams(lp3);
        rl_guide.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the lock area, starts the wave and connects over Bluetooth. Success and failure come
     * back as UI_MSG_CONNECT_SUCCESS or UI_MSG_CONNECT_FAILED, and the SDK is initialized with the
     * uuid before each connect.
     */
    private void connectLock()
    {
        hideAllControls();
        showConnectAnimation();
        tv_clear_cache.setVisibility(View.INVISIBLE);
        MyLogger.ddLog(TAG).e("mLockMac:" + mLockInfo);
        YDBleManager.getInstance().initialize4C(this, mUuid);
        YDBleManager.getInstance().connectLock4C(this, mUuid, new YDBleCallback.GeneralCallback()
        {
            @Override
            public void onProgress(int progress, String message)
            {
            }

            @Override
            public void onSuccess(Object... objs)
            {
                mUIHandler.sendEmptyMessage(UI_MSG_CONNECT_SUCCESS);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                MyLogger.ddLog(TAG).e("---getLockInfo----YD_BLE_PROGRESS_CODE_CONNETCT_FAILED-----");
                mUIHandler.sendEmptyMessage(UI_MSG_CONNECT_FAILED);
            }
        });
    }

    /**
     * Creates three fresh wave sets. Circle 1 starts now, and the handler starts circles 2 and 3
     * at 600 and 1200 ms, which gives evenly spaced rings.
     */
    private void showConnectAnimation()
    {
        mAniSet1 = getNewAnimationSet();
        mAniSet2 = getNewAnimationSet();
        mAniSet3 = getNewAnimationSet();
        tv_connect_desc.setVisibility(View.VISIBLE);

        iv_circle1.setVisibility(View.VISIBLE);
        iv_circle1.startAnimation(mAniSet1);
        mUIHandler.sendEmptyMessageDelayed(START_SECOND_ANIMATION, ANIMATIONEACHOFFSET);
        mUIHandler.sendEmptyMessageDelayed(START_THIRD_ANIMATION, 2 * ANIMATIONEACHOFFSET);
    }

    /**
     * Cancels and drops the wave sets; a later delayed circle message then finds null and only
     * shows the circle.
     */
    public void clearConnectAnimation()
    {
        if (null != mAniSet1)
        {
            mAniSet1.cancel();
            mAniSet1 = null;
        }
        if (null != mAniSet2)
        {
            mAniSet2.cancel();
            mAniSet2 = null;
        }
        if (null != mAniSet3)
        {
            mAniSet3.cancel();
            mAniSet3 = null;
        }
    }

    /**
     * One wave scales from 1 to 1.7 about the center while fading from 0.8 to 0 over 1800 ms,
     * repeating forever. AnimationSet pushes the set's duration down to both children.
     */
    private AnimationSet getNewAnimationSet()
    {
        ScaleAnimation scale = new ScaleAnimation(1, 1.7f, 1, 1.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(1800);
        scale.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
        alpha.setRepeatCount(Animation.INFINITE);
        AnimationSet as = new AnimationSet(true);
        as.setDuration(1800);
        as.addAnimation(scale);
        as.addAnimation(alpha);
        return as;
    }

    /**
     * 取消波动动画
     */
    private void cancalWaveAnimation()
    {
        // removeCallbacksAndMessages(null) empties mUIHandler of every pending message and
        // runnable. That includes the poll, the delayed circle messages and any pending
        // open-success follow-ups. While resumed, the poll is queued again right away.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mIsKeepRefresh)
        {
            mUIHandler.sendEmptyMessage(UI_REFRESH_DEVICE_INFO);
        }
        iv_circle1.clearAnimation();
        iv_circle2.clearAnimation();
        iv_circle3.clearAnimation();
        iv_circle1.setVisibility(View.INVISIBLE);
        iv_circle2.setVisibility(View.INVISIBLE);
        iv_circle3.setVisibility(View.INVISIBLE);
        tv_connect_desc.setVisibility(View.INVISIBLE);
    }

    /**
     * Tapping the area retries the connect. The listener removes itself, so repeated taps start
     * only one connect.
     */
    private void showConnectFailed()
    {
        iv_circle1.setImageResource(R.mipmap.circle);
        iv_circle1.setVisibility(View.VISIBLE);
        iv_switch.setVisibility(View.INVISIBLE);
        iv_electronic_locked.setVisibility(View.INVISIBLE);
        iv_lock.setVisibility(View.VISIBLE);
        iv_lock.setImageResource(R.mipmap.lock_status_unconnect);
        tv_unlock_text.setVisibility(View.VISIBLE);
        tv_unlock_text.setText("门锁可能不在附近");
        tv_unlock_text.setTextSize(12);
        tv_unlock_text.setTextColor(Color.parseColor("#aaaaaa"));
        rl_open_lock_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideAllControls();
                iv_circle1.setVisibility(View.VISIBLE);
                tv_connect_desc.setVisibility(View.VISIBLE);
                connectLock();
                rl_open_lock_view.setOnClickListener(null);

            }
        });
    }

    /**
     * Tap-to-open state. The listener clears itself on use, so a double tap sends only one open
     * command; the next state sets a new listener.
     */
    private void showConnectSuccess()
    {
        hideAllControls();
        iv_switch.setVisibility(View.VISIBLE);
        iv_lock.setVisibility(View.VISIBLE);
        iv_lock.setImageResource(R.mipmap.lock_status_locked);
        tv_unlock_text.setVisibility(View.VISIBLE);
        tv_unlock_text.setText("点击开锁");
        tv_unlock_text.setTextSize(13);
        tv_unlock_text.setTextColor(Color.WHITE);
        tv_clear_cache.setVisibility(View.INVISIBLE);
        rl_open_lock_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                iv_circle1.setVisibility(View.INVISIBLE);
                onOpenLockClicked();
                rl_open_lock_view.setOnClickListener(null);
            }
        });
    }

    /**
     * Back-locked state: the lock cannot be opened from here. Role 1 gets an explanation dialog;
     * other roles get a toast whose text depends on mechanical back locking.
     */
    public void showConnectSuccessElectronicLocked()
    {
        hideAllControls();
        iv_switch.setVisibility(View.INVISIBLE);
        iv_lock.setVisibility(View.INVISIBLE);
        iv_electronic_locked.setVisibility(View.VISIBLE);
        tv_unlock_text.setVisibility(View.INVISIBLE);
        tv_clear_cache.setVisibility(View.INVISIBLE);
        rl_open_lock_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (((LockInfo) mDeviceInfo.getDeviceObj()).getRole() == 1)
                {
                    showWhatIsElectronicLockDialog();
                } else
                {
                    if (DingUtils.isShowBackLockingMechanical(mLockInfo))
                    {
                        mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "反锁状态下门外无法开锁，请联系家人在门内开锁");
                    } else
                    {
                        mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "请联系管理员解除反锁");
                    }
                }
            }
        });

    }

    /**
     * Makes every lock-area view invisible while keeping its layout space. Each state method
     * starts here and then shows what it needs.
     */
    private void hideAllControls()
    {
        iv_switch.setVisibility(View.INVISIBLE);
        iv_electronic_locked.setVisibility(View.INVISIBLE);
        iv_lock.setVisibility(View.INVISIBLE);
        tv_unlock_text.setVisibility(View.INVISIBLE);
        iv_circle1.setVisibility(View.INVISIBLE);
        iv_circle2.setVisibility(View.INVISIBLE);
        iv_circle3.setVisibility(View.INVISIBLE);
        tv_connect_desc.setVisibility(View.INVISIBLE);
        iv_open_animation_ring.setVisibility(View.INVISIBLE);
    }

    /**
     * Pulsing ring while opening: 1 s cycles repeated 20 times, about 21 s in all, unless a result
     * cancels it first. In a stress test every send is logged with its count.
     */
    private void showOpenAnimation()
    {
        iv_switch.setVisibility(View.VISIBLE);
        tv_unlock_text.setText("开锁中...");
        tv_unlock_text.setTextColor(Color.WHITE);
        iv_open_animation_ring.setVisibility(View.VISIBLE);
        iv_lock.setImageResource(R.mipmap.lock_status_locked);
        if (mStressTestRunning)
        {
            try
            {
                MyLogger.ddLog("StressTest").i("发送开锁命令");
                if (null != out)
                {
                    out.write(("\r\n" + MyDate.getDateEN() + " StressTest 发送开锁命令第" + (++mSendOpenCmd) + "次").getBytes());

                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(20);
        Animation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(20);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(1000);
        iv_open_animation_ring.startAnimation(animationSet);
    }

    private void cancelOpenLockAnimation()
    {
        iv_open_animation_ring.clearAnimation();
    }

    /**
     * Opened state. The empty listener replaces the tap-to-open one, so taps during the 3 s
     * display do nothing.
     */
    private void showLockOpenSuccessStatus()
    {
        hideAllControls();
        iv_circle1.setVisibility(View.VISIBLE);
        iv_circle1.setImageResource(R.mipmap.circle_green);
        iv_lock.setVisibility(View.VISIBLE);
        iv_lock.setImageResource(R.mipmap.lock_status_unlock);
        tv_unlock_text.setVisibility(View.VISIBLE);
        tv_unlock_text.setText("已开锁");
        tv_unlock_text.setTextSize(13);
        tv_unlock_text.setTextColor(Color.parseColor("#4ee4a8"));
        rl_open_lock_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });

        if (mStressTestRunning)
        {
            MyLogger.ddLog("StressTest").i("门锁开启 - 成功");
            try
            {
                if (null != out)
                {
                    out.write(("\r\n" + MyDate.getDateEN() + " StressTest 门锁开启成功第" + (++mOpenSuccess) + "次").getBytes());

                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failed state with the clear-cache hint visible. Tapping reconnects once, then the listener
     * clears itself.
     */
    private void showLockOpenFailedStatus()
    {
        hideAllControls();
        iv_circle1.setVisibility(View.VISIBLE);
        iv_circle1.setImageResource(R.mipmap.circle);
        iv_lock.setVisibility(View.VISIBLE);
        iv_lock.setImageResource(R.mipmap.lock_status_unconnect);
        tv_unlock_text.setVisibility(View.VISIBLE);
        tv_unlock_text.setText("连接失败，请重试");
        tv_clear_cache.setVisibility(View.VISIBLE);
        tv_unlock_text.setTextSize(12);
        tv_unlock_text.setTextColor(Color.parseColor("#aaaaaa"));
        rl_open_lock_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideAllControls();
                iv_circle1.setVisibility(View.VISIBLE);
                tv_connect_desc.setVisibility(View.VISIBLE);
                connectLock();
                rl_open_lock_view.setOnClickListener(null);
            }
        });
    }

    /**
     * Empties the handler and stops the stress loop; the loop thread ends after its current wait.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        mUIHandler.removeCallbacksAndMessages(null);
        if (mStressTestRunning)
        {
            mStressTestRunning = false;
        }
    }

    /**
     * Posts the adapter update to the UI thread, so callers on any thread can use it.
     */
    public void refreshMemberRecycler()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                memberAdapter.setAuthList(mAuthMemberList);
                memberAdapter.setMemberList(mMemberList);
                memberAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A parent that is non-empty and not "GOD" (any case) means a gateway is bound, so the status
     * row shows. Otherwise the bind-gateway button shows only for role 1 on locks that DingUtils
     * says have Zigbee. The fade runs only on the first call.
     */
    public void hasCenter()
    {
        Log.i("mLockParent", String.valueOf(mLockInfo.getParent()));
        if (mLockInfo.getParent() != null && !TextUtils.isEmpty(mLockInfo.getParent())
                && !mLockInfo.getParent().equalsIgnoreCase("GOD"))
        {
            startAnim(ll_status);
            ll_status.setVisibility(View.VISIBLE);
            tv_no_center.setVisibility(View.INVISIBLE);
        } else
        {
            startAnim(tv_no_center);
            ll_status.setVisibility(View.INVISIBLE);
            if (mLockInfo.getRole() == 1 && !DingUtils.isNOHaveZigbee(mLockInfo))
            {
                tv_no_center.setVisibility(View.VISIBLE);
            } else
            {
                tv_no_center.setVisibility(View.INVISIBLE);
            }
        }
        justOneTime = false;
    }

    /**
     * Fades the view from transparent to opaque over 1 s with acceleration, but only while
     * justOneTime is still true.
     */
    public void startAnim(View targetView)
    {
        if (justOneTime)
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
            animator.setDuration(1000);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }

    }

    /**
     * OK opens the system app-details page for this package, where the app's data can be cleared.
     */
    private void showClearCacheDialog()
    {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitleTextSize(16);
        dialog.setTitle("如果总是开锁失败，建议您到手机设置清除“安居助手”APP的软件数据进行尝试。现在是否前去清除数据？");
        dialog.setOkBtnText("确定");
        dialog.setCancelBtnText("取消");
        dialog.setOkListener(new DialogUtils.OKListener()
        {
            @Override
            public void onOKClicked()
            {
                //打开本应用的系统设置页
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", LoockApplication.getInstance().getPackageName(), null));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * The dialog text depends on mechanical back locking; OK only closes it.
     */
    private void showWhatIsElectronicLockDialog()
    {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitleTextSize(16);
        dialog.setTitle("已反锁");
        if (DingUtils.isShowBackLockingMechanical(mLockInfo))
        {
            dialog.setContent("反锁状态下门外无法开锁，请联系家人在门内开锁");
        } else
        {
            dialog.setContent("当前为反锁状态，手机钥匙开锁不可使用。如需解除请从门内开锁，或者到“更多”页面连接门锁蓝牙后关闭反锁开关");
        }
        dialog.setOkBtnText("我知道了");
        dialog.setOkListener(new DialogUtils.OKListener()
        {
            @Override
            public void onOKClicked()
            {
            }
        });
        dialog.show();
    }

    /**
     * Opens the full member list with the history placeholders collected by the last history
     * chain.
     */
    @OnClick(R.id.ll_member_container)
    public void enterMemberList()
    {
        Intent intent = new Intent(this, LockMembersListActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("history_auth_members", (Serializable) mHistoryAuthMemberList);
        startActivity(intent);
    }

    /**
     * deal_type 0 checks whether another password fits before opening the password screen.
     * deal_type 1 is the history step between fingerprints and NFC cards.
     */
    private void getPwdTotal(final int deal_type)
    {
        if (deal_type == 0)
        {
            ProgressUtils.showProgress2(LockDetailActivity.this);
        }

        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        params.put("uuid", mUuid);
        params.put("detail", "1");
        GlobalParam.gHttpMethod.getPwdListFromServer(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                SyncPwdsResult result = (SyncPwdsResult) objects[0];
                ArrayList<LockPasswordInfo> passwordInfoList = result.getPasswords();
                if (passwordInfoList != null)
                {
                    //添加密码前检查数量
                    if (deal_type == 0)
                    {
                        // Counts passwords that are in progress or in effect. An add counts at
                        // stage 1, or at stage 3 with pwd_state 2 or 3; a delete counts at stage 1
                        // or 2. For example, an add at stage 3 with state 2, a delete at stage 2
                        // and an add at stage 2 give a count of 2.
                        int pwdAmount = 0;
                        for (int i = 0; i < passwordInfoList.size(); i++)
                        {
                            LockPasswordInfo pwd = passwordInfoList.get(i);
                            if (pwd.getOperation() == 1)
                            {
                                boolean isAddPwd = (pwd.getOperation_stage() == 1) ||
                                        ((pwd.getOperation_stage() == 3) &&
                                                ((pwd.getPwd_state() == 2) ||
                                                        (pwd.getPwd_state() == 3)));
                                if (isAddPwd)
                                {
                                    pwdAmount = pwdAmount + 1;
                                }
                            } else if (pwd.getOperation() == 2)
                            {
                                boolean isDeletePwd = (pwd.getOperation_stage() == 1) ||
                                        (pwd.getOperation_stage() == 2);
                                if (isDeletePwd)
                                {
                                    pwdAmount = pwdAmount + 1;
                                }
                            }
                        }
                        ProgressUtils.cancel();
                        //密码数上限为50
                        if (pwdAmount < 50)
                        {
                            // With 49 counted the password screen opens; at 50 the full toast
                            // shows instead.
                            enterSendPwd();
                        } else
                        {
                            mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "门锁密码已满！");
                        }
                    }
                    //刷新门锁人员
                    else if (deal_type == 1)
                    {
                        // A password counts as history only if it has no userid, is not the
                        // default, is not a stage-3 state-1 entry, has a name, has permission
                        // status 1, and is not an add at stage 2 or a delete at stage 3. At most
                        // one placeholder is added, however many passwords match.
                        for (LockPasswordInfo pwd : passwordInfoList)
                        {
                            boolean isExcludedPwd = (pwd.getUserid() != null && !TextUtils.isEmpty(pwd.getUserid())) ||
                                    (pwd.getIs_default() == 1) ||
                                    ((pwd.getPwd_state() == 1 && pwd.getOperation_stage() == 3)) ||
                                    (TextUtils.isEmpty(pwd.getName())) ||
                                    (pwd.getPermission().getStatus() != 1) ||
                                    (pwd.getOperation() == 1 && pwd.getOperation_stage() == 2) ||
                                    (pwd.getOperation() == 2 && pwd.getOperation_stage() == 3);
                            if (!isExcludedPwd)
                            {   //存在未关联成员的历史密码
                                AuthMemberInfo authMemberInfo = new AuthMemberInfo();
                                authMemberInfo.setUserid("history_pwd");
                                mAuthMemberList.add(authMemberInfo);
                                mHistoryAuthMemberList.add(authMemberInfo);
                                break;
                            }

                        }
                        // The chain continues to NFC cards, which sends the final refresh.
                        getNfcCountToal(1);
                        return;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                ProgressUtils.cancel();
                // In history mode a failure still sends the refresh, so the list shows without the
                // later placeholders.
                if (deal_type == 1)
                {
                    mUIHandler.sendEmptyMessage(UI_MEMBER_LIST_REFRESH);
                }
            }

            @Override
            public void onWrong(int ret, String msg)
            {
                ProgressUtils.cancel();
                if (deal_type == 1)
                {
                    mUIHandler.sendEmptyMessage(UI_MEMBER_LIST_REFRESH);
                }
            }
        });
    }


    /**
     * Clears the placeholders first because the history chain rebuilds them, then reads the server
     * fingerprint list, whose result sits at objs[1].
     */
    private void getFpTotal(final int deal_type)
    {
        mHistoryAuthMemberList.clear();

        if (deal_type == 0)
        {
            ProgressUtils.showProgress2(LockDetailActivity.this);
        }

        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/fp/");
        params.put("uuid", mUuid);
        mHttpMethod4C.getFpListFromServer(mContext, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                SyncFingerprintsResult result = (SyncFingerprintsResult) objects[1];
                ArrayList<FingerPrint> fingerPrintList = result.getFingerPrints();
                //添加指纹前检查数量
                if (deal_type == 0)
                {
                    // DingUtils decides from the model and the current count whether one more
                    // fingerprint fits; a null list is treated as full.
                    ProgressUtils.cancel();
                    if (fingerPrintList != null && DingUtils.isAllowedAddFp(mLockModel, fingerPrintList.size()))
                    {
                        enterAddFp();
                    } else
                    {
                        mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "门锁指纹已满！");
                    }
                }
                //刷新门锁人员
                else if (deal_type == 1)
                {
                    // One placeholder is added if any fingerprint has an empty userid, then the
                    // chain moves on to passwords.
                    if (fingerPrintList != null && fingerPrintList.size() > 0)
                    {
                        boolean isHasNoUserIdFp = false;
                        for (FingerPrint fingerPrint : fingerPrintList)
                        {
                            if (TextUtils.isEmpty(fingerPrint.getUserid()))
                            {
                                isHasNoUserIdFp = true;
                                break;
                            }
                        }
                        if (isHasNoUserIdFp)
                        {   //存在未关联成员的历史指纹
                            AuthMemberInfo authMemberInfo = new AuthMemberInfo();
                            authMemberInfo.setUserid("history_fp");
                            mAuthMemberList.add(authMemberInfo);
                            mHistoryAuthMemberList.add(authMemberInfo);
                        }
                    }
                    getPwdTotal(deal_type);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                // Errors show the server text; in history mode the chain stops here.
                ProgressUtils.cancel();
                mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, errorMsg);
            }

            @Override
            public void onWrong(String msg)
            {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, msg);
            }
        });
    }

    /**
     * Sums the Bluetooth key lists of all device members. Below 50 the member picker opens, so 49
     * keys still allow one more and 50 show the full toast.
     */
    private void getIntelligentKeyTotal()
    {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                List bLE_keyInfoList = new ArrayList<>();
                List<AuthMemberInfo> authMemberInfoList = (List<AuthMemberInfo>) objects[0];
                for (int i = 0; i < authMemberInfoList.size(); i++)
                {
                    IntelligentKey ble_key = authMemberInfoList.get(i).getSettings().getPermission().getBle_key();
                    if (ble_key != null)
                    {
                        bLE_keyInfoList.addAll(ble_key.getList());
                    }
                }
                if (bLE_keyInfoList.size() < 50)
                {
                    enterAddIntelligentKeySelectMemberList();
                } else
                {
                    mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "门锁纽扣蓝牙钥匙已满！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }
        });
    }

    /**
     * Makes the same count as getIntelligentKeyTotal, with the same limit of 50 and the same
     * picker.
     */
    private void getTotal()
    {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                List bLE_keyInfoList = new ArrayList<>();
                List<AuthMemberInfo> authMemberInfoList = (List<AuthMemberInfo>) objects[0];
                for (int i = 0; i < authMemberInfoList.size(); i++)
                {
                    IntelligentKey ble_key = authMemberInfoList.get(i).getSettings().getPermission().getBle_key();
                    if (ble_key != null)
                    {
                        bLE_keyInfoList.addAll(ble_key.getList());
                    }
                }
                if (bLE_keyInfoList.size() < 50)
                {
                    enterAddIntelligentKeySelectMemberList();
                } else
                {
                    mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "门锁纽扣蓝牙钥匙已满！");
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }
        });
    }

    /**
     * Dimens are read once and truncated to whole pixels.
     */
    private void initGuideConfig()
    {
        mMemberGuideToLeft = (int) this.getResources().getDimension(R.dimen.lock_detail_member_guide_to_left);
        mMemberGuideToTop = (int) this.getResources().getDimension(R.dimen.lock_detail_member_guide_to_top);
        mHasNavMemberGuideToLeft = (int) this.getResources().getDimension(R.dimen.lock_detail_has_nav_member_guide_to_left);
        mHasNavMemberGuideToTop = (int) this.getResources().getDimension(R.dimen.lock_detail_has_nav_member_guide_to_top);

        mAddGuideToLeft = (int) this.getResources().getDimension(R.dimen.lock_detail_add_guide_to_left);
        mAddGuideToTop = (int) this.getResources().getDimension(R.dimen.lock_detail_add_guide_to_top);
    }

    /**
     * Information dialog about electronic back locking; OK only closes it.
     */
    public void showElectronicLock()
    {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("电子反锁");
        dialog.setContent("开启电子反锁，当前设备的所有指纹、密码、蓝牙钥匙将被临时停用，不能使用开锁。/n关闭电子反锁后，所有钥匙恢复使用，您可以通过手机App和内面板下压手把的方式关闭反锁");
        dialog.setOkBtnText("我知道了");
        dialog.setOkListener(new DialogUtils.OKListener()
        {
            @Override
            public void onOKClicked()
            {
            }
        });
        dialog.show();
    }

    /**
     * Reads lock info over Bluetooth to choose between tap-to-open and the back-locked state. For
     * mechanical back locking objs[2] is a LockStatusInfo, and backlock 1 means locked. Otherwise
     * objs[1] is an Integer where 0 means not locked. A null status returns early and leaves the
     * wave running.
     */
    public void getLocklEctricLockStatus()
    {
        mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objs)
            {
                if (DingUtils.isShowBackLockingMechanical(mLockInfo))
                {
                    LockStatusInfo info = (LockStatusInfo) objs [2];
                    if (info == null)
                    {
                        return;
                    }
                    MyLogger.ddLog(TAG).i("获取门锁信息 机械反锁 " + info.getBacklock());
                    if (info.getBacklock() == 1)
                    {
                        cancalWaveAnimation();
                        showConnectSuccessElectronicLocked();
                    } else
                    {
                        cancalWaveAnimation();
                        showConnectSuccess();
                        if (mStressTestRunning)
                        {
                            rl_open_lock.performClick();
                        }
                    }

                } else
                {
                    int status = (Integer) objs [1];
                    MyLogger.ddLog(TAG).i("获取门锁信息 电子反锁 " + status);
                    if (status == 0)
                    {
                        cancalWaveAnimation();
                        showConnectSuccess();
                        if (mStressTestRunning)
                        {
                            rl_open_lock.performClick();
                        }
                    } else
                    {
                        cancalWaveAnimation();
                        showConnectSuccessElectronicLocked();
                    }
                }

            }

            @Override
            public void onError(int code, String msg)
            {
                mUIHandler.sendEmptyMessage(UI_MSG_CONNECT_FAILED);
            }

            @Override
            public void onProgress(int code, String msg)
            {
                // A connect failure reported as progress ends the same way as an error.
                if (code == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED)
                {
                    MyLogger.ddLog(TAG).e("---getLockInfo----YD_BLE_PROGRESS_CODE_CONNETCT_FAILED-----" + msg);
                    mUIHandler.sendEmptyMessage(UI_MSG_CONNECT_FAILED);
                }
            }
        });
    }

    /**
     * Role 1 shows the more button and members, resets both load flags, clears the lists and
     * starts both paged downloads, which run concurrently. Both branches set the back-lock
     * capability the same way. Other roles also get a bind-gateway button that is hidden,
     * unclickable and greyed.
     */
    public void judgeRoleAndVersion()
    {
        if (((LockInfo) mDeviceInfo.getDeviceObj()).getRole() == 1)
        {
            showOrHideMoreAndMembers(true);
            mMembersLoaded = false;
            mAuthMembersLoaded = false;

            mMemberList.clear();
            getMemberList(0);
            mAuthMemberList.clear();
            getAuthMemberList(0);

            if (DingUtils.isShowBackLocking(mLockInfo))
            {
                mLockCanElectricLock = CAN;
            } else if (DingUtils.isShowBackLockingMechanical(mLockInfo))
            {
                mLockCanElectricLock = CAN;
            } else
            {
                mLockCanElectricLock = CANNT;
            }
        } else
        {
            if (DingUtils.isShowBackLocking(mLockInfo))
            {
                mLockCanElectricLock = CAN;
            } else if (DingUtils.isShowBackLockingMechanical(mLockInfo))
            {
                mLockCanElectricLock = CAN;
            } else
            {
                mLockCanElectricLock = CANNT;
            }

            showOrHideMoreAndMembers(false);

            tv_no_center.setVisibility(View.INVISIBLE);
            tv_no_center.setClickable(false);
            tv_no_center.setTextColor(getResources().getColor(R.color.text_color_grey1));
            tv_no_center.setBorder(0, 0, 0);
        }
    }

    /**
     * 显示或隐藏“更多”和成员列表
     *
     * @param isAdmin
     */
    public void showOrHideMoreAndMembers(boolean isAdmin)
    {
        // INVISIBLE keeps the layout space of both views, so the rest of the screen does not
        // shift.
        if (isAdmin)
        {
            rl_layoutmember.setVisibility(View.VISIBLE);
            ll_more.setVisibility(View.VISIBLE);
        } else
        {
            rl_layoutmember.setVisibility(View.INVISIBLE);
            ll_more.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Status 2 shows the questionnaire for sn, at most once per activity; errors are ignored.
     */
    private void getLockTryoutStatus(final String sn)
    {
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/tryout_status");
        if (params == null)
        {
            return;
        }
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getLockTryoutStatus(this, params, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                int status = (int) objects[0];
                if (status == 2)
                {
                    if (mIsShowTryoutForm)
                    {
                        mIsShowTryoutForm = false;
                        showQuestionnaire(sn);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }
        });
    }

    private void showQuestionnaire(String sn)
    {
        QuestionnaireFragment dialog = new QuestionnaireFragment();
        dialog.setSn(sn);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Opens the picker for a Bluetooth key with OPEN_TYPE_INTELLIGENT_KEY and closes the add
     * sheet.
     */
    private void enterAddIntelligentKeySelectMemberList()
    {
        Intent intent = new Intent(LockDetailActivity.this, SelectMembersActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("add_open_type", OPEN_TYPE_INTELLIGENT_KEY);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * Opens the picker for an NFC card with OPEN_TYPE_NFCCARD and closes the add sheet.
     */
    private void enterAddNfcCardMemberList()
    {
        Intent intent = new Intent(LockDetailActivity.this, SelectMembersActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("add_open_type", OPEN_TYPE_NFCCARD);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
        dialog.dismiss();
    }

    /**
     * 压力测试开关：开启后循环自动点击开锁，并将结果写入日志文件
     */
    public void stressTest()
    {
        // Toggles the stress test. On start the log opens, and mIsDisconnected starts true so the
        // first loop taps at once. Each loop waits until the link drops after a success, or until
        // 16 s pass, then taps the open area on the UI thread and rearms the wait. After a failure
        // no disconnect happens, so the next tap comes 16 s later and reaches the retry listener.
        if (!mStressTestRunning)
        {
            Toast.makeText(this, "开启：压力测试  （再次点击关闭）", Toast.LENGTH_LONG).show();
            initStressTestLog();
            mStressTestRunning = true;
            mIsDisconnected = true;
            mStressTestThread = new Thread()
            {
                @Override
                public void run()
                {
                    while (mStressTestRunning)
                    {
                        int second = 0;
                        try
                        {
                            //等待断开连接，最多16秒
                            while ((!mIsDisconnected) && (second < 16))
                            {
                                MyLogger.ddLog(TAG).i("压力测试  mIsDisconnected " + second);
                                second = second + 1;
                                Thread.sleep(1000);
                            }
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    iv_switch.setVisibility(View.VISIBLE);
                                    rl_open_lock_view.performClick();
                                }
                            });
                            // Reset after queuing the tap, so the next wait lasts until the
                            // following disconnect or timeout.
                            mIsDisconnected = false;

                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            };
            mStressTestThread.start();
        } else
        {
            Toast.makeText(this, "关闭：压力测试 ", Toast.LENGTH_LONG).show();
            // Stopping closes the log; the thread ends after its current wait.
            mStressTestRunning = false;
            unInitStressTestLog();
        }
    }

    /**
     * Opens the log in append mode in a folder under external storage. If the folder or file
     * cannot be created, the errors are only printed and out stays null, so logging is skipped.
     * The four counters restart at 0 and are pre-incremented, so the first logged event of each
     * kind reads 1.
     */
    private void initStressTestLog()
    {
        mStressTestFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "loock_f3s";
        File logFile = new File(mStressTestFilePath, "OpenLockStressTestLog.txt");
        if (!logFile.exists())
        {
            try
            {
                logFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            out = new FileOutputStream(logFile, true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        mTryConnect = 0;
        mSendOpenCmd = 0;
        mOpenSuccess = 0;
        mOpenFail = 0;
    }

    /**
     * Closes the log stream and always drops the reference, even when close fails.
     */
    private void unInitStressTestLog()
    {
        if (null != out)
        {
            try
            {
                out.close();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                out = null;
            }
        }
    }

    /**
     * 功能描述：获取门锁版本信息，并同步到服务器
     */
    public void getLockVersionInfo()
    {
        // Reads version data from the lock over Bluetooth. objs[2] is the status object, which is
        // logged as JSON with Gson and sent to the server; errors are ignored.
        com.norbetro.loock.utils.MyLogger.ddLog(TAG).i("getLockVersionInfo");
        YDBleManager.getInstance().getLockInfoForVersion(this, mLockInfo.getUuid(), new YDBleCallback.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objs)
            {
                LockStatusInfo statusInfo = (LockStatusInfo) objs [2];
                Log.i(TAG, new Gson().toJson(statusInfo));
                syncToServerLockInfo(statusInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onProgress(int progress, String message)
            {

            }
        });
    }

    public void syncTimeToLock(long utc, long lastTime)
    {
        int bluetoothProtocol = DingUtils.getIsUseNewProtocol(com.norbetro.loock.Manager.DeviceInfoManager.getInstance(mContext).
                getLockerInfo(mLockInfo.getUuid()));
        // The protocol comes from the cached locker info: 1 or 2 use the new-protocol command with
        // lastTime, and anything else uses the old command with the UTC time only. Both show a
        // toast with the result.
        boolean isOLD = bluetoothProtocol != 1 && bluetoothProtocol != 2;

        if (isOLD)
        {
            //立即同步时间到门锁
            YDBleManager.getInstance().sendUtcTimeCommandForOpenApi(utc, new YDBleCallback.GeneralCallback()
            {
                @Override
                public void onSuccess(Object... objs)
                {
                    Toast.makeText(mContext, "同步时间成功", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onProgress(int progress, String message)
                {

                }

                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else
        {
            //立即同步时间到门锁
            YDBleManager.getInstance().sendUtcTimeCommandNewProtocolForOpenApi(utc, lastTime, new YDBleCallback.GeneralCallback()
            {
                @Override
                public void onSuccess(Object... objs)
                {
                    Toast.makeText(mContext, "同步时间成功", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onProgress(int progress, String message)
                {

                }

                @Override
                public void onError(int errorCode, String errorMsg)
                {
                    Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 功能描述：将获取的门锁版本信息同步到服务器
     *
     * @param statusInfo
     */
    public void syncToServerLockInfo(LockStatusInfo statusInfo)
    {
        // Uploads the lock's version status for this uuid; only success is reported, in a toast.
        HttpMethods.syncToServerLockVersionInfo(this, mLockInfo.getUuid(), statusInfo, new HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
                Toast.makeText(mContext, "同步门锁版本号到服务器成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {

            }

            @Override
            public void onWrong(int ret, String msg)
            {

            }
        });
    }


    /**
     * Stretches the icon vertically from half to full height and back every 2 s, forever, pivoting
     * on its bottom center in absolute pixels. The pivot uses the view size at call time, so an
     * unmeasured view pivots at 0.
     */
    private void startRechargeAnimation(ImageView iv)
    {
        ScaleAnimation animation = new ScaleAnimation(1, 1, 0.5f, 1, Animation.ABSOLUTE, iv.getWidth() / 2f, Animation.ABSOLUTE, iv.getHeight());
        animation.setDuration(2 * 1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        iv.startAnimation(animation);

    }

    /**
     * Reads the card list from the server and writes it to the local file cache before acting on
     * it. A null result or list returns early. In check mode more than 25 cards is full, so 25
     * still opens the picker and 26 shows the toast.
     */
    private void getNfcCountToal(final int deal_type)
    {
        if (deal_type == 0)
        {
            ProgressUtils.showProgress2(LockDetailActivity.this);
        }

        HttpMethod4C.getNfcListFromServer(this, mUuid, new com.norbetro.ydbleapi.httpclient.HttpInterface.GeneralCallback()
        {
            @Override
            public void onSuccess(Object... objs)
            {
                SyncNfcCardResult result = (SyncNfcCardResult) objs [0];
                if (result == null || result.getNfcCardList() == null)
                {
                    return;
                }

                DeviceInfoManager.getInstance(LockDetailActivity.this).syncNfcCardListToFile(result, mUuid);

                //添加NFC门卡前检查数量
                if (deal_type == 0)
                {
                    ProgressUtils.cancel();
                    if (result.getNfcCardList().size() > 25)
                    {
                        mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, "门锁NFC门卡已满！");
                    } else
                    {
                        enterAddNfcCardMemberList();
                    }
                }
                //刷新门锁人员
                else if (deal_type == 1)
                {
                    // History mode adds one placeholder if any card lacks a userid, then sends the
                    // refresh that ends the member history chain.
                    for (NfcCardInfo nfcCardInfo : result.getNfcCardList())
                    {
                        if (nfcCardInfo.getUserid() == null || nfcCardInfo.getUserid().isEmpty())
                        {   //存在未关联成员的历史门卡
                            AuthMemberInfo authMemberInfo = new AuthMemberInfo();
                            authMemberInfo.setUserid("history_nfc");
                            mAuthMemberList.add(authMemberInfo);
                            mHistoryAuthMemberList.add(authMemberInfo);
                            break;
                        }
                    }
                    mUIHandler.sendEmptyMessage(UI_MEMBER_LIST_REFRESH);
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg)
            {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, errorMsg);

            }

            @Override
            public void onWrong(String msg)
            {
                ProgressUtils.cancel();
                mToastCommon.ToastShow(LockDetailActivity.this, R.drawable.toast_style_red, -1, msg);
            }
        });
    }

    /**
     * Called from each successful poll; only the first call per resume gets past the flag.
     */
    private void updateLockPrivacyPolicy()
    {
        if (!mUpdateLockPrivacyPolicy)
        {
            return;
        }
        mUpdateLockPrivacyPolicy = false;
    }

    private void showPrivacyPolicies()
    {
        // Returns if the dialog is already showing. The text comes from a per-model cached clause,
        // with a built-in fallback string when none is cached; one model uses the password clause
        // key and its own fallback.
        if (mPrivacyDialog != null && mPrivacyDialog.isShowing())
        {
            return;
        }
        //默认指纹
        String defaultPrivacy = (String) SPUtil.getInstance(LockDetailActivity.this).get("clause_fp" + mLockModel, "");
        //默认密码
        if (TextUtils.equals(mLockModel, "DSL-C04"))
        {
            defaultPrivacy = (String) SPUtil.getInstance(LockDetailActivity.this).get("clause_pwd" + mLockModel, "");
            if (TextUtils.isEmpty(defaultPrivacy))
            {     //没有缓存 使用内置文本
                defaultPrivacy = getString(R.string.representation_warranties_ding);

            }
        } else
        {
            if (TextUtils.isEmpty(defaultPrivacy))
            {     //没有缓存 使用内置文本
                defaultPrivacy = getString(R.string.representation_warranties);
            }
        }
        mPrivacyDialog = new DialogUtils(this);
        mPrivacyDialog.setTitle("声明与条款");
        mPrivacyDialog.setContent(defaultPrivacy);
        mPrivacyDialog.setCancelBtnText("不同意");
        // Declining finishes the activity.
        mPrivacyDialog.setCancelListener(new DialogUtils.CancelListener()
        {
            @Override
            public void onCancelClicked()
            {
                finish();
            }
        });
        mPrivacyDialog.setOkBtnText("同意并继续");
        mPrivacyDialog.setOkListener(new DialogUtils.OKListener()
        {
            @Override
            public void onOKClicked()
            {
                boolean isPinPwdModel = TextUtils.equals(mLockModel, "DSL-C04");

            }
        });
        // The two links open pages of type 1 or 2 with a code that depends on the model.
        mPrivacyDialog.setUserAgreementListener(new DialogUtils.UserAgreementListener()
        {
            @Override
            public void onClicked()
            {
                if (TextUtils.equals(mLockModel, "DSL-C04"))
                {
                    HttpRequestUtils.enterHtmlPage(LockDetailActivity.this, 1, "10", mLockModel);
                } else
                {
                    HttpRequestUtils.enterHtmlPage(LockDetailActivity.this, 1, "11", mLockModel);
                }
            }
        });
        mPrivacyDialog.setPrivacyPolicyListener(new DialogUtils.PrivacyPolicyListener()
        {
            @Override
            public void onClicked()
            {
                if (TextUtils.equals(mLockModel, "DSL-C04"))
                {
                    HttpRequestUtils.enterHtmlPage(LockDetailActivity.this, 2, "10", mLockModel);
                } else
                {
                    HttpRequestUtils.enterHtmlPage(LockDetailActivity.this, 2, "11", mLockModel);
                }
            }
        });
        mPrivacyDialog.showPrivacyPolicies(true);

    }

}
