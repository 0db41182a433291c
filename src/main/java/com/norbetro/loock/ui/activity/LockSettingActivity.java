/*
 * Shows and edits the settings of one lock that arrives as the "lockinfo" extra. onCreate reads
 * the lock, geo and inet extras, binds the Bluetooth manager to the lock's uuid and lays out the
 * rows from that first copy. onResume then refreshes from the server: getLockDeviceInfo decides
 * which rows a role-1 user sees and whether to read live values over Bluetooth, while other calls
 * fill the password count, voice space, update badge and key count. Setting changes go out over
 * Bluetooth through setLockBackStatus, or for the back lock with an online gateway through
 * setBackLockToNet followed by device-info polling. Every callback posts a code to mUIHandler,
 * which turns it into row states through showBackLockView; fields such as mBackLockStatus,
 * mOperation_stage, isSetBackLock and Have_get_lock_status carry state between these paths.
 */
package com.norbetro.loock.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.Constants;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.AnotationPopupWnd;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.customview.ToggleButton;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.httpmanager.HttpMethods;
import com.norbetro.loock.httpmanager.HttpUrl;
import com.norbetro.loock.model.AuthMemberInfo;
import com.norbetro.loock.model.Geo;
import com.norbetro.loock.model.Inet;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.model.Permission;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.HttpRequestUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.LockPasswordInfo;
import com.norbetro.ydbleapi.bean.LockStatusInfo;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.ydbleapi.ota.FileOtaInfo;

import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.ui.widget.Button;

/**
 * @ClassName: LockSettingActivity
 * @Description:门锁设置页面
 */
public class LockSettingActivity extends BaseActivity {

    private static final String TAG = "LockSettingActivity";
    public final static String SET_LOCK_ERROR_WARN_NUM = "set_lock_error_warn_num";
    /**
     * Values of the anti-peephole infrared switch as read from and written to the lock: 1 on, 2
     * off. mBack_ir_enable is compared against these, and showBackLockView treats any other value,
     * such as the initial 0, as off.
     */
    private static final int BACK_IR_ENABLE_OPEN = 1;
    private static final int BACK_IR_ENABLE_CLOSE = 2;
    /**
     * Values of the metal-touch anti-peephole unlock switch, using the same 1 on / 2 off encoding
     * as the infrared switch. An unknown value is also drawn as off.
     */
    private final static int METAL_TOUCH_ENABLE_OPEN = 1;
    private final static int METAL_TOUCH_ENABLE_CLOSE = 2;
    /**
     * Scheme codes accepted by setStressFpScheme. 103 shows the same label as 102 but also makes
     * the warning text visible; a code outside 100 to 103 leaves both views unchanged.
     */
    private static final int DANGER_FP_SCHEME_NOT_SET = 100;
    private static final int DANGER_FP_SCHEME_EXPERIENCE = 101;
    private static final int DANGER_FP_SCHEME_FAMILY = 102;
    private static final int DANGER_FP_SCHEME_OVER_TIME = 103;
    /**
     * what codes for mUIHandler. Codes 1 to 20 are distinct. The LOCK_TYPE_SET_* values below
     * share numbers with some of these but are only passed to the Bluetooth manager as setting
     * types and never posted to the handler, so there is no overlap in practice.
     */
    private static final int UI_MSG_PROGRESS_SHOW = 1;
    private static final int UI_MSG_PROGRESS_HIDE = 2;
    private static final int UI_MSG_PROGRESS_HIDE_TIME_OUT = 3;
    /**
     * Results of the gateway path for the electronic back lock. SET_BACK_LOCK_ING drives a polling
     * loop through getLockDeviceInfo; SUCESS and FAIL end it.
     */
    private static final int SET_BACK_LOCK_SUCESS = 13;
    private static final int SET_BACK_LOCK_FAIL = 14;
    private static final int SET_BACK_LOCK_ING = 15;
    private static final int SAVE_BACK_LOCK_STATUS = 16;
    /**
     * Posted when the lock rejects an anti-peephole change, so the handler can put the field and
     * toggle back to their previous state.
     */
    private static final int SET_BACK_IR_CAT_FAIL = 17;
    private static final int SET_METAL_TOUCH_CAT_FAIL = 18;
    /**
     * Outcome of the record-sharing request; the handler reads mShareRecord to know which
     * direction was attempted.
     */
    private static final int SET_SHARERECORD_SUCESS = 19;
    private static final int SET_SHARERECORD_FAIL = 20;
    /**
     * Setting types passed as lock_status_set_type to setLockBackStatus. The other types used here
     * are 0 for the back lock and 2 for the unclosed-door alarm, and the success callback also
     * handles type 5.
     */
    private static final int LOCK_TYPE_SET_IR__ENABLE = 6;
    private static final int LOCK_TYPE_SET_METAL_TOUCH_ENABLE = 7;
    /**
     * NOT_MACTH_LOCK maps to showBackLockView(5), "lock not configured"; CONNECT_LOCK maps to
     * showBackLockView(0), the connecting state.
     */
    private static final int UI_MSG_NOT_MACTH_LOCK = 8;
    private static final int UI_MSG_CONNECT_LOCK = 9;
    /**
     * Results of the Bluetooth read in getLockStatus and of the writes in setLockBackStatus.
     */
    private static final int UI_MSG_GET_LOCK_STATUS_SUCCESS = 4;
    private static final int UI_MSG_GET_LOCK_STATUS_FAILED = 5;
    private static final int UI_MSG_SET_LOCK_STATUS_SUCCESS = 6;
    private static final int UI_MSG_SET_LOCK_STATUS_FAILED = 7;
    /**
     * Posted after getIntelligentKeyList has stored mIntelligentKeyCount, so the label is set on
     * the handler's thread.
     */
    private static final int UI_MSG_REFRESH_INTELLIGENT_KEY_LIST = 10;
    /**
     * Results of setLockWarnErrorNum; success also swaps the error-warn row from its status text
     * back to the count label.
     */
    private static final int UI_MSG_SET_LOCK_ERROR_NUM_SUCESS = 11;
    private static final int UI_MSG_SET_LOCK_ERROR_NUM_FAIL = 12;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;
    @BindView(R.id.tv_center_name)
    TextView tv_center_name;
    /**
     * Hidden by default in the layout; initView shows it only for role 1, no gateway and a model
     * listed in F3_MODEL_ARR.
     */
    @BindView(R.id.rl_family_record) // 家庭记录
            RelativeLayout rl_family_record;
    @BindView(R.id.rl_intelligent_key) // 智能钥匙
            RelativeLayout rl_intelligent_key;
    @BindView(R.id.rl_nfc_key) // NFC钥匙
            RelativeLayout rl_nfc_key;
    @BindView(R.id.rl_lock_ota)
    RelativeLayout rl_lock_ota;
    @BindView(R.id.tv_lock_name)
    TextView tv_lock_name;
    @BindView(R.id.rl_unbind)
    TextView rl_unbind;
    @BindView(R.id.rl_quality_guarantee)
    RelativeLayout rl_quality_guarantee;
    @BindView(R.id.rl_stress_fp)
    RelativeLayout rl_stress_fp;
    @BindView(R.id.rl_telephone_alarm)
    RelativeLayout rl_telephone_alarm;    //来电报警
    @BindView(R.id.rl_temp_pwd)
    RelativeLayout rl_temp_pwd;//查看临时密码
    @BindView(R.id.tv_pwd_count)
    TextView tv_pwd_count;
    @BindView(R.id.tv_nfc_key_count)
    TextView tv_nfc_key_count;
    @BindView(R.id.tv_stress_fp_state)
    TextView tv_stress_fp_state;
    @BindView(R.id.tv_stress_fp_warn)
    TextView tv_stress_fp_warn;
    @BindView(R.id.tv_intelligent_key_count)
    TextView tv_intelligent_key_count;
    @BindView(R.id.rl_history_data)
    RelativeLayout rl_history_data;
    /**
     * Switch that enables or disables the Wi-Fi and location rows; see its listener in initView.
     */
    @BindView(R.id.toggle_notify)
    ToggleButton toggle_notify;
    @BindView(R.id.toggle_local_warn)
    ToggleButton toggle_local_warn;//未关报警和门锁启动状态
    @BindView(R.id.toggle_back_lock)//电子反锁
            ToggleButton toggle_back_lock;
    @BindView(R.id.rl_connect_type)
    RelativeLayout rl_connect_type;
    @BindView(R.id.rl_set_lock_voice)
    RelativeLayout rl_set_lock_voice;
    @BindView(R.id.rl_set_lock_local_warn)//未关闭门报警
            RelativeLayout rl_set_lock_local_warn;
    @BindView(R.id.rl_set_lock_local_warn_new)//启动按钮，新版本
            RelativeLayout rl_set_lock_local_warn_new;
    @BindView(R.id.rl_lock_theme_set) // 门锁主题
            RelativeLayout rl_lock_theme_set;
    @BindView(R.id.rl_lock_basics_set) // 门锁基本设置
            RelativeLayout rl_lock_basics_set;
    @BindView(R.id.tv_ota_up_to_date)
    TextView tv_ota_up_to_date;
    @BindView(R.id.rl_set_back_lock)
    RelativeLayout rl_set_back_lock;
    @BindView(R.id.rl_set_lock_error_warn)//密码/指纹试错报警
            RelativeLayout rl_set_lock_error_warn;
    @BindView(R.id.rl_set_cat_opendoor)//电子防猫眼
            RelativeLayout rl_set_cat_opendoor;
    @BindView(R.id.rl_set_cat_opendoor_local)//防猫眼开门
            RelativeLayout rl_set_cat_opendoor_local;
    @BindView(R.id.progress_cat_opendoor_local)
    ProgressBar progress_cat_opendoor_local;

    /**
     * For each toggle a left and a right spinner exist: the right one is shown while a turn-on
     * request runs and the left one while a turn-off request runs (see showBackLockView case 3).
     */
    @BindView(R.id.progress_back_lock_toggle_left)
    ProgressBar progress_back_lock_toggle_left;
    @BindView(R.id.progress_local_warn)
    ProgressBar progress_local_warn;
    @BindView(R.id.progress_back_lock)
    ProgressBar progress_back_lock;
    @BindView(R.id.progress_error_warn)
    ProgressBar progress_error_warn;//试错的加载
    @BindView(R.id.tv_lock_error_warn)//"密码/指纹试错"
            TextView tv_lock_error_warn;

    @BindView(R.id.progress_cat_opendoor)
    ProgressBar progress_cat_opendoor;//电子防猫眼开锁加载状态
    @BindView(R.id.progress_cat_opendoor_toggle_right)
    ProgressBar progress_cat_opendoor_toggle_right; //电子防猫眼按钮加载状态
    @BindView(R.id.progress_cat_opendoor_local_toggle_right)
    ProgressBar progress_cat_opendoor_local_toggle_right;//防猫眼开锁按钮加载状态
    @BindView(R.id.progress_local_warn_toggle_left)
    ProgressBar progress_local_warn_toggle_left;
    @BindView(R.id.progress_local_warn_toggle_right)
    ProgressBar progress_local_warn_toggle_right;
    @BindView(R.id.progress_back_lock_toggle_right)
    ProgressBar progress_back_lock_toggle_right;

    /**
     * Status texts that replace a toggle while connecting or after a failure. Tapping any of them
     * calls getBackStatus to read the lock again.
     */
    @BindView(R.id.tv_back_lock_fail)
    TextView tv_back_lock_fail;
    @BindView(R.id.tv_local_warn_fail)
    TextView tv_local_warn_fail;

    @BindView(R.id.tv_error_warn_fail)
    TextView tv_error_warn_fail;
    @BindView(R.id.tv_error_num)//试错提示
            TextView tv_error_num;

    @BindView(R.id.tv_cat_opendoor_fail)
    TextView tv_cat_opendoor_fail;//电子防猫眼开锁加载状态
    @BindView(R.id.tv_cat_opendoor_fail_local)
    TextView tv_cat_opendoor_fail_local;//防猫眼开锁加载状态
    /**
     * Containers of the toggles; showBackLockView hides them whenever a status text is shown and
     * shows them again in states 3 and 7.
     */
    @BindView(R.id.fl_toggle_back_lock)
    FrameLayout fl_toggle_back_lock;
    @BindView(R.id.fl_toggle_cat_opendoor)
    FrameLayout fl_toggle_cat_opendoor;

    @BindView(R.id.fl_toggle_cat_opendoor_local)
    FrameLayout fl_toggle_cat_opendoor_local;//按键
    @BindView(R.id.toggle_cat_opendoor)
    ToggleButton toggle_cat_opendoor;   //关闭红外灯

    @BindView(R.id.toggle_cat_opendoor_local)
    ToggleButton toggle_cat_opendoor_local;   //防猫眼开锁

    @BindView(R.id.fl_toggle_local_warn)
    FrameLayout fl_toggle_local_warn;
    /**
     * Containers holding the spinner and the status text; they are shown whenever the toggle is
     * hidden.
     */
    @BindView(R.id.tv_back_lock_fail_to_right)
    LinearLayout tv_back_lock_fail_to_right;
    @BindView(R.id.tv_local_warn_fail_to_right)
    LinearLayout tv_local_warn_fail_to_right;
    @BindView(R.id.ll_error_warn_fail_to_right)
    LinearLayout ll_error_warn_fail_to_right;
    /**
     * The Wi-Fi and location rows are made clickable or not by toggle_notify; their texts come
     * from the extras, or from request 1001 results.
     */
    @BindView(R.id.rl_wifi_msg)
    LinearLayout rl_wifi_msg;
    @BindView(R.id.rl_gps_msg)
    LinearLayout rl_gps_msg;
    @BindView(R.id.tv_inet_hint)
    TextView tv_inet_hint;
    @BindView(R.id.tv_geo_hint)
    TextView tv_geo_hint;
    @BindView(R.id.tv_wifi_msg)
    TextView tv_wifi_msg;
    @BindView(R.id.tv_gps_msg)
    TextView tv_gps_msg;
    @BindView(R.id.rl_value_added_services)//增值服务
            RelativeLayout rl_value_added_services;
    @BindView(R.id.rl_voice_message)//语音留言
            RelativeLayout rl_voice_message;
    @BindView(R.id.iv_electronic_cat)
    ImageView iv_electronic_cat;
    @BindView(R.id.iv_electronic_cat_local)
    ImageView iv_electronic_cat_local;
    @BindView(R.id.iv_electronic_locked)
    ImageView iv_electronic_locked;
    @BindView(R.id.iv_lock_error_warn_arrow)
    ImageView iv_lock_error_warn_arrow;
    @BindView(R.id.tv_voice_message_fail)//留言状态
            net.qiujuer.genius.ui.widget.TextView tv_voice_message_fail;
    @BindView(R.id.rl_share_record)//共享记录
            RelativeLayout rl_share_record;
    @BindView(R.id.toggle_share_record)
    ToggleButton toggle_share_record;
    @BindView(R.id.view_lock_setting_line)
    View view_lock_setting_line;
    @BindView(R.id.iv_msg_anotation)
    ImageView iv_msg_anotation;
    @BindView(R.id.iv_share_record) // 记录共享说明图标
            ImageView iv_share_record;
    @BindView(R.id.img_oval_ota_lock)
    ImageView img_oval_ota_lock;
    /**
     * Replaced by the server copy in each getLockDeviceInfo success; the role is copied over from
     * the previous value, so it always comes from the launch intent.
     */
    private LockInfo mLockInfo = null;
    /**
     * Copied from mLockInfo in onCreate and not changed afterwards; every request on this page
     * identifies the lock by it.
     */
    private String mUuid;
    private String mUserid;
    /**
     * False until the first successful Bluetooth read. A failed read then shows "disconnected, tap
     * to retry" (state 2) instead of "lock not nearby" (state 1). getLockBackStatus resets it
     * before each fresh read.
     */
    private boolean mNotFirstConnect = false;
    /**
     * 1 means the back lock is on, 2 off; 0 is the initial value and is drawn as off. Written by
     * the Bluetooth read, by the gateway device info and by setLockBackStatus.
     */
    private int mBackLockStatus = 0;
    private int mBack_ir_enable; //关红外灯
    private int mMetal_touch_enable; //门外防猫眼开
    private Inet mInet;
    private Geo mGeo;
    private ToastCommon mToastCommon;//toast弹出
    /**
     * When true, tapping a status text shows the "configure Bluetooth first" dialog instead of
     * reading the lock.
     */
    private boolean mNotMatchLock = false; //是否未匹配过该门锁
    private YDBleManager mYDBleManager;
    private Dialog alertDialog;
    /**
     * The error-warn choice sheet built by showDialog; kept as a field so setLockWarnErrorNum can
     * dismiss it after a choice.
     */
    private Dialog dialog;
    private DeviceInfoManager mDeviceInfoManager;
    /**
     * Set true once the back lock row is shown. It selects the longer unbind warning that mentions
     * the back lock and is passed on to the legal information page.
     */
    private boolean mShowUnbindFirstStep = false;       //是否加长解绑流程
    /**
     * True between onResume and onPause. getLockDeviceInfo only starts a Bluetooth read while it
     * is true, so a late response after leaving the page does not connect to the lock.
     */
    private boolean mIsActivityVisible = false;          //页面是否正在显示
    private int mLockStatusSetType = -1;
    /**
     * 记录当前门锁未锁警报的打开关闭状态
     */
    private int mLockLocalWarnStatus = 2;//默认为2: 关闭状态
    /**
     * 记录当前门锁试错报警次数
     */
    private int mWarnNum = 5;
    /**
     * Set in the success callback of setLockWarnErrorNum so that a failure reported after a
     * success does not also show the failure toast.
     */
    boolean isSetLockWarnErrorNumSucess = false;
    /**
     * Stage of a gateway back lock change from the server: 0 or 1 still running (poll again after
     * 2 s), 2 failed, 3 done. setBackStatus refuses a new change while it is 1.
     */
    private int mOperation_stage = 0;
    private int mIntelligentKeyCount;//智能钥匙的数量
    private FileOtaInfo mFileOtaInfo;
    /**
     * Set by getOtaInfo; until it is true the update row ignores taps.
     */
    private boolean needOta;
    /**
     * True from a back lock tap in setBackStatus until the result is handled or the page pauses.
     * While true, a successful status read saves the status to the server instead of only
     * redrawing, device-info responses report the change stage, and state 0 leaves the error-warn
     * row alone.
     */
    private boolean isSetBackLock = false;
    /**
     * Direction of the last sharing tap: 1 when the user turned sharing off, 2 when turning it on.
     * The handler uses it to pick the success toast or to restore the toggle after a failure.
     */
    private int mShareRecord;
    // 这个方式是否走的蓝牙
    private boolean isSetByBLE = false;
    //记录试错次数
    private int mLocke_error_fp_warn = 0;

    /**
     * Opens the rename page with request code 1000; a null nickname is sent as an empty string so
     * the extra is never null.
     */
    @OnClick(R.id.rl_name)
    public void onNameClicked() {
        Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
        intent.putExtra("uuid", mUuid);
        String name = "";
        if (null != mLockInfo.getNickname()) {
            name = mLockInfo.getNickname();
        }
        intent.putExtra("name", name);
        startActivityForResult(intent, 1000);

    }

    @OnClick(R.id.rl_about_lock)
    public void onAboutClicked() {
        Intent intent = new Intent(this, AboutLockActivity.class);
        // Passes the whole LockInfo, which must be Serializable for putExtra.
        intent.putExtra("lockinfo", mLockInfo);
        startActivity(intent);
    }

    @OnClick(R.id.rl_quality_guarantee)
    public void onQualityGuaranteeClicked() {
        Intent intent = new Intent(this, GuaranteeActivity.class);
        intent.putExtra("lockinfo", mLockInfo);
        startActivity(intent);
    }

    @OnClick(R.id.rl_family_record)
    public void onFamilyRecordClicked() {
        // Asks for confirmation first because syncing records needs the phone near the lock; see
        // showSynchronousRecordingDialog.
        showSynchronousRecordingDialog();
    }

    @OnClick(R.id.rl_lock_ota)
    public void onLockOtaClicked() {
        // needOta stays false until getOtaInfo succeeds with an update flag of 1, so early taps
        // are ignored.
        if (!needOta) {
            return;
        }
        Intent intent = new Intent(this, LockOtaInfoActivity.class);
        Bundle bundle = new Bundle();
        // Passes the FileOtaInfo from the same getOtaInfo response, so the next page gets the file
        // that made the badge appear.
        bundle.putSerializable("lockinfo", mLockInfo);
        bundle.putSerializable("fileOtaInfo", mFileOtaInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.enter_legal_information)
    public void enterLegalInformationClicked() {
        Intent intent = new Intent(this, LegalIformationActivity.class);
        intent.putExtra("device_name", mLockInfo.getNickname());//门锁昵称（本地是设备名称）
        intent.putExtra("privacy_policy_uuid", mUuid);//门锁uuid
        intent.putExtra("privacy_policy_model", mLockInfo.getModel());//门锁model
        // Requires mLockInfo.getHardwareInfo() to be non-null; the serial number is read from it
        // directly.
        intent.putExtra("privacy_policy_sn", mLockInfo.getHardwareInfo().getSn());//门锁sn
        intent.putExtra("privacy_policy_role", mLockInfo.getRole());//门锁身份
        intent.putExtra("privacy_policy_type", "11");//跳转到隐私政策页的type为11
        // Tells the next page whether the lock has a back lock row, which is what decides the
        // longer unbind notice here.
        intent.putExtra("privacy_policy_unbind", mShowUnbindFirstStep);//是否需要显示解绑注意事项
        startActivity(intent);
    }

    @OnClick(R.id.rl_unbind)
    public void onUnbind() {
        // Both branches run the same unbind sequence and differ only in the warning text: with
        // mShowUnbindFirstStep the text also asks the user to check the back lock is not engaged.
        BottomPopupWnd wnd = new BottomPopupWnd(this);
        if (mShowUnbindFirstStep) {
            wnd.showWnd("解绑前，请确认您的门锁没有处于反锁中状态，以免门锁被解绑后无法开锁。与门锁连接蓝牙后可以查看当前反锁状态。如果要彻底清除门锁内的指纹和密码,请在解绑后长按门锁背面的重置键重置设备",
                    "确认解绑", "", new BottomPopupWnd.actionListener() {
                        @Override
                        public void onActionClicked() {
                            // Before unbinding, asks the server about the device's privacy-consent
                            // state (type 3, by serial number). A result of "1" means the user has
                            // already asked to revoke consent, so a notice is shown and nothing is
                            // unbound.
                            HttpRequestUtils.getLogoutServerStatus(LockSettingActivity.this, 3, mLockInfo.getHardwareInfo().getSn(), new HttpInterface.GeneralCallback() {
                                @Override
                                public void onSuccess(Object... object) {
                                    String possession_status = (String) object[0];
                                    if (possession_status.equals("1")) {
                                        logoutServerStatusDialog("您已申请撤销对当前设备隐私政策的同意，无需再解绑该设备。");
                                    } else {
                                        // Shows the spinner, starts the unbind request and
                                        // schedules a hide after 10 s, so the spinner ends even if
                                        // no callback arrives; the callbacks of unbindLock hide it
                                        // earlier.
                                        mUIHandler.sendEmptyMessage(UI_MSG_PROGRESS_SHOW);
                                        unbindLock();
                                        mUIHandler.sendEmptyMessageDelayed(UI_MSG_PROGRESS_HIDE, 10000);
                                    }
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                    // Both server error kinds only show the message; the unbind is
                                    // not attempted.
                                    ydShowToast(1, errorMsg);
                                }

                                @Override
                                public void onWrong(int wrong, String wrongMsg) {
                                    ydShowToast(1, wrongMsg);
                                }
                            });
                        }

                        @Override
                        public void onSecondActionClicked() {

                        }

                        @Override
                        public void onCancelClicked() {

                        }
                    });
        } else {
            wnd.showWnd("如果要彻底清除门锁内的指纹和密码,请在删除后长按门锁背面的重置键重置设备",
                    "确认解绑", "", new BottomPopupWnd.actionListener() {
                        @Override
                        public void onActionClicked() {
                            // Same status check as the other branch; only the preceding warning
                            // text differs.
                            HttpRequestUtils.getLogoutServerStatus(LockSettingActivity.this, 3, mLockInfo.getHardwareInfo().getSn(), new HttpInterface.GeneralCallback() {
                                @Override
                                public void onSuccess(Object... object) {
                                    String possession_status = (String) object[0];
                                    if (possession_status.equals("1")) {
                                        logoutServerStatusDialog("您已申请撤销对当前设备隐私政策的同意，无需再解绑该设备。");
                                    } else {
                                        mUIHandler.sendEmptyMessage(UI_MSG_PROGRESS_SHOW);
                                        unbindLock();
                                        mUIHandler.sendEmptyMessageDelayed(UI_MSG_PROGRESS_HIDE, 10000);
                                    }
                                }

                                @Override
                                public void onError(int error, String errorMsg) {
                                    ydShowToast(1, errorMsg);
                                }

                                @Override
                                public void onWrong(int wrong, String wrongMsg) {
                                    ydShowToast(1, wrongMsg);
                                }
                            });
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

    /**
     * A confirm-dialog version of the unbind that skips the privacy-consent check and goes
     * straight to unbindLock with the same 10 s spinner cap.
     */
    private void unbindLockSecondStep() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("确定要删除当前门锁吗？");
        dialog.setContent("如果要彻底清除门锁内的指纹和密码,请在删除后长按门锁背面的重置键重置设备");
        dialog.setCancelBtnText("取消");
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                mUIHandler.sendEmptyMessage(UI_MSG_PROGRESS_SHOW);
                unbindLock();
                mUIHandler.sendEmptyMessageDelayed(UI_MSG_PROGRESS_HIDE, 10000);
            }


        });
        dialog.show();
    }

    @OnClick(R.id.rl_temp_pwd)
    public void toTempPwdListActivity() {
        // Besides the uuid and gateway, passes the model and the firmware app version, so hardware
        // info and its versions must be present.
        Intent intent = new Intent(this, TempPwdListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("lock_model", mLockInfo.getModel());
        intent.putExtra("lock_app_version", mLockInfo.getHardwareInfo().getVersions().getApp_version());
        startActivity(intent);
    }

    @OnClick(R.id.rl_value_added_services)
    public void valueAddadServicesActivity() {
        // intent_type 8 selects the value-added services content of AboutActivity; the serial
        // number and model identify the lock there.
        Intent intent = new Intent(this, AboutActivity.class);
        intent.putExtra("intent_type", 8);
        intent.putExtra("sn", mLockInfo.getHardwareInfo().getSn());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }

    @OnClick(R.id.rl_intelligent_key)
    public void toIntelligentKeyListActivity() {
        // Passes the gateway and master values along with the model so the key list page can
        // decide what it may offer.
        Intent intent = new Intent(this, IntelligentKeyListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }

    @OnClick(R.id.rl_nfc_key)
    public void toNfcKeyListActivity() {
        // The NFC row itself is hidden for locks without error-warn support (see initView and
        // getLockDeviceInfo), so this is reached only when that row is visible.
        Intent intent = new Intent(this, NfcKeyListActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }

    /**
     * 设置试错报警
     */
    @OnClick(R.id.rl_set_lock_error_warn)
    public void toSetLockWarnErrorNum() {
        // Opens the bottom sheet with the 5, 10 and 15 choices; the chosen count is written to the
        // lock over Bluetooth.
        showDialog();
    }

    @OnClick(R.id.rl_history_data)
    public void toTempFpListActivity() {
        // Only the uuid and gateway are passed; the history page fetches the data itself.
        Intent intent = new Intent(this, HistoryDataActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        startActivity(intent);
    }

    @OnClick(R.id.rl_gps_msg)
    public void setGeo() {
        // Uses request code 1001, whose result updates the address and SSID labels in
        // onActivityResult; needSetWifi false asks for the location only.
        Intent intent = new Intent(this, SetLocationActivity.class);
        intent.putExtra("extra_uuid", mUuid);
        intent.putExtra("needSetWifi", false);
        intent.putExtra("jump_from", 1);
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.rl_wifi_msg)
    public void setWifi() {
        // Shares request code 1001 with the location page, so both results go through the same
        // branch.
        Intent intent = new Intent(this, SelectSensorWifiActivity.class);
        intent.putExtra("extra_uuid", mUuid);
        intent.putExtra("jump_from", 1);
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.rl_stress_fp)
    public void enterStressFp() {
        // The stress fingerprint label on this page is set by setStressFpScheme, not by anything
        // the alarm page returns.
        Intent intent = new Intent(this, StressFpAlarmActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }

    @OnClick(R.id.rl_voice_message)
    public void enterVoiceMessage() {
        // An empty parent or the value "GOD" is treated as having no gateway, in which case the
        // service cannot be used and a dialog says a gateway is needed.
        if (TextUtils.isEmpty(mLockInfo.getParent()) || mLockInfo.getParent().equalsIgnoreCase("GOD")) {
            showNoCenterDialog();
        } else {
            Intent intent = new Intent(this, VoiceMessageActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("role", mLockInfo.getRole());
            intent.putExtra("offline", mLockInfo.getOnoff_line());
            startActivity(intent);
        }
    }

    /**
     * 设置门锁音量
     */
    @OnClick(R.id.rl_set_lock_voice)
    public void setLockVoiceSize() {
        //首先确保本地该门锁匹配过
        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
            // Volume is written over Bluetooth, so the lock must have been paired on this phone
            // for the current user's phone number.
            mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "请先去配置门锁");
            return;
        }
        Intent intent;
        if (TextUtils.equals(mLockInfo.getModel(), "DSL-C05")){
            if (DingUtils.compareVersion(mLockInfo.getHardwareInfo().getVersions().getApp_version(), "2.9.0.0") >= 0){
                intent = new Intent(this, LockVoiceSetF3Activity.class);
            }else {
                intent = new Intent(this, LockVoiceSetActivity.class);
            }
        }else {
            intent = new Intent(this, LockVoiceSetF3Activity.class);
        }
        intent.putExtra("uuid", mUuid);
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }

    @OnClick(R.id.rl_telephone_alarm)
    public void enterTelephoneAlarm() {
        // This row is shown only for locks with a real gateway (see the end of getLockDeviceInfo).
        Intent intent = new Intent(this, TelephoneAlarmActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("parent", mLockInfo.getParent());
        intent.putExtra("master", mLockInfo.getMaster());
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }

    @OnClick(R.id.rl_lock_theme_set)
    public void enterLockThemeSet() {
        // Theme settings are identified by both uuid and serial number, so hardware info must be
        // present.
        Intent intent = new Intent(this, LockThemeSetActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("sn", mLockInfo.getHardwareInfo().getSn());
        startActivity(intent);
    }

    @OnClick(R.id.rl_lock_basics_set)
    public void enterLockBasicsSet() {
        // Passes the full LockInfo as well as the uuid and model.
        Intent intent = new Intent(this, LockBasicsSettingActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("lockinfo", mLockInfo);
        intent.putExtra("lock_model", mLockInfo.getModel());
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set and ButterKnife bound before initView or any label
        // is touched, and the "lockinfo" extra must be present because its uuid is read at once.
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_lock_setting);
        ButterKnife.bind(this);
        mToastCommon = ToastCommon.createToastConfig();
        Intent intent = getIntent();
        mLockInfo = (LockInfo) intent.getSerializableExtra("lockinfo");
        mUuid = mLockInfo.getUuid();
        // The logged-in user's phone number, the same value used for the local pairing check.
        mUserid = GlobalParam.mUserInfo.getPhone();
        mGeo = (Geo) intent.getSerializableExtra("geo");
        mInet = (Inet) intent.getSerializableExtra("inet");
        // Both extras are optional; a missing geo or inet leaves the label empty rather than
        // failing.
        tv_gps_msg.setText(mGeo == null ? "" : mGeo.getAddress());
        tv_wifi_msg.setText(mInet == null ? "" : mInet.getSsid());
        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        mYDBleManager = YDBleManager.getInstance();
        // Prepares the shared Bluetooth manager for this lock's uuid before any status read,
        // password sync or setting write uses it.
        mYDBleManager.initialize4C(this, mUuid);
        initView();
        //判断是否支持语音服务
        getIsSupportVoiceService();
        // The remaining voice count is requested here, again in onResume, and once more when the
        // support check succeeds, so several requests can go out on first open.
        getVoiceSurplus();
    }

    private void initView() {
        // Only the back arrow is handled; other title bar views fall through the switch with no
        // effect.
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

        // Any role other than 1 loses all management rows here. getLockDeviceInfo only makes rows
        // visible inside its role == 1 branch, so these stay hidden for such users.
        if (mLockInfo.getRole() != 1) {
            rl_connect_type.setVisibility(View.GONE);
            rl_unbind.setVisibility(View.GONE);
            rl_quality_guarantee.setVisibility(View.GONE);
            rl_stress_fp.setVisibility(View.GONE);
            rl_lock_ota.setVisibility(View.GONE);
            rl_temp_pwd.setVisibility(View.GONE);
            rl_intelligent_key.setVisibility(View.GONE);
            rl_history_data.setVisibility(View.GONE);
            rl_set_lock_voice.setVisibility(View.GONE);
            rl_set_back_lock.setVisibility(View.GONE);
            rl_set_lock_local_warn.setVisibility(View.GONE);
            rl_set_lock_local_warn_new.setVisibility(View.GONE);
            rl_lock_theme_set.setVisibility(View.GONE);
            rl_lock_basics_set.setVisibility(View.GONE);
            rl_set_cat_opendoor.setVisibility(View.GONE);
            rl_set_cat_opendoor_local.setVisibility(View.GONE);
            rl_share_record.setVisibility(View.GONE);
        }
        // Locks that DingUtils reports as having no Zigbee cannot use a gateway, so the connection
        // type row is removed.
        if (DingUtils.isNOHaveZigbee(mLockInfo)) {
            rl_connect_type.setVisibility(View.GONE);
        }
        //试错/密码报警
        if (DingUtils.isFpAndPswWarn(mLockInfo)) {
            // Locks that take both fingerprints and passwords show a label naming both.
            tv_lock_error_warn.setText("指纹/密码试错报警");
        }
        toggle_notify.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {

                // Turning the switch on with no network info starts the combined location and
                // Wi-Fi setup (needSetWifi true, request 1001); in either direction the two rows
                // become clickable and their hint text dark.
                if (on) {

                    if (mInet == null) {
                        Intent intent = new Intent(LockSettingActivity.this,
                                SetLocationActivity.class);
                        intent.putExtra("extra_uuid", mUuid);
                        intent.putExtra("jump_from", 1);
                        intent.putExtra("needSetWifi",
                                true);
                        startActivityForResult(intent, 1001);
                    }
                    rl_gps_msg.setClickable(true);
                    rl_wifi_msg.setClickable(true);
                    tv_inet_hint.setTextColor(Color.parseColor("#FF4A4A4A"));
                    tv_geo_hint.setTextColor(Color.parseColor("#FF4A4A4A"));
                } else {
                    // Turning it off disables both rows and greys their hint text.
                    rl_gps_msg.setClickable(false);
                    rl_wifi_msg.setClickable(false);
                    tv_inet_hint.setTextColor(Color.parseColor("#cccccc"));
                    tv_geo_hint.setTextColor(Color.parseColor("#cccccc"));

                }
            }
        });
        // The family record row appears only for role 1, no gateway (empty or "GOD" parent) and a
        // model listed in YDBleManager.F3_MODEL_ARR.
        if (mLockInfo.getRole() == 1) {
            // 家庭记录
            if ((TextUtils.isEmpty(mLockInfo.getParent()) || mLockInfo.getParent().equalsIgnoreCase("GOD")) &&
                    DingUtils.isHave(YDBleManager.F3_MODEL_ARR, mLockInfo.getModel())) {
                rl_family_record.setVisibility(View.VISIBLE);
            }
        }
        // Uses the flag cached by the last getIsSupportVoiceService call, defaulting to true, so
        // the row is visible before the server answers and can be hidden later by that call.
        boolean isShowVoiceService = (boolean) SPUtil.getInstance(this).get("is_show_voice_message", true);
        if (isShowVoiceService) {
            rl_voice_message.setVisibility(View.VISIBLE);
        }
        // Shows the count cached under uuid + "lock_voice" by getVoiceSurplus; the text is set
        // only when a cached value exists and the lock has a real gateway, else cleared. A cached
        // "0" shows the full-storage text in the offline colour.
        String lock_voice = (String) SPUtil.getInstance(this).get(mLockInfo.getUuid() + "lock_voice", "");
        if (!TextUtils.isEmpty(lock_voice) && !TextUtils.isEmpty(mLockInfo.getParent()) && !mLockInfo.getParent().equalsIgnoreCase("GOD")) {
            if (TextUtils.equals(lock_voice, "0")) {
                tv_voice_message_fail.setText("留言已满");
                tv_voice_message_fail.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
            } else {
                tv_voice_message_fail.setText("还可录制约" + lock_voice + "条");
                tv_voice_message_fail.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
            }
        } else {
            tv_voice_message_fail.setText("");
        }
        // The divider is shown along with the key row; when the row is hidden the divider is left
        // as the layout set it.
        if (!DingUtils.isShowIntelligentKey(mLockInfo)) {
            rl_intelligent_key.setVisibility(View.GONE);
        } else {
            view_lock_setting_line.setVisibility(View.VISIBLE);
        }
        // Error-warn needs both support and role 1; when it is unavailable the NFC key row is
        // hidden too.
        if (DingUtils.isSupportFpErrorWarn(mLockInfo) && mLockInfo.getRole() == 1) {
            rl_set_lock_error_warn.setVisibility(View.VISIBLE);
        } else {
            rl_set_lock_error_warn.setVisibility(View.GONE);
            rl_nfc_key.setVisibility(View.GONE);
        }
        // On creation mLocke_error_fp_warn is still 0, so the label is cleared here; only 5, 10
        // and 15, the values the choice sheet can set, produce the "alarm after N wrong tries"
        // text.
        if (mLocke_error_fp_warn == 5 || mLocke_error_fp_warn == 10 || mLocke_error_fp_warn == 15) {
            tv_error_num.setText("连续输错" + mLocke_error_fp_warn + "次就报警");
        } else {
            tv_error_num.setText("");
        }
        if (DingUtils.isSupportCat_Electronic(mLockInfo) && mLockInfo.getRole() == 1) {
            rl_set_cat_opendoor.setVisibility(View.VISIBLE);
        }

        //初始化时，让按钮可点击
        setToggleButtonEnable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsActivityVisible = true;
        // Cleared so the coming device-info response may start one new Bluetooth read;
        // getLockStatus sets it again.
        Have_get_lock_status = false;
        getLockDeviceInfo();

        setTempPwdCount();
        // The stress fingerprint label is set to the experience scheme on every resume; no server
        // value is read here.
        setStressFpScheme(DANGER_FP_SCHEME_EXPERIENCE);
        getVoiceSurplus();
        getOtaInfo();
        getIntelligentKeyList();
        //还原按钮的状态
        setToggleButtonEnable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag stops device-info responses that arrive after this from connecting to
        // the lock, and a pending back lock change is no longer tracked.
        mIsActivityVisible = false;
        isSetBackLock = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 returns a new name, 1001 returns Wi-Fi and address, and 2017 or 2018 close this
        // page.
        if (resultCode == RESULT_OK) {
            // Request 1000 shows the returned name shortened by getLimitLengthName; only a
            // RESULT_OK result changes anything.
            if (requestCode == 1000) {
                String lockname = data.getStringExtra("lockname");
                tv_lock_name.setText(DingUtils.getLimitLengthName(lockname));
            } else if (requestCode == 1001) {
                String address = data.getStringExtra("address");
                String ssid = data.getStringExtra("ssid");
                // Each label is updated only when its extra was returned, so the Wi-Fi page and
                // the location page can each return just one of them.
                if (null != address) {
                    tv_gps_msg.setText(address);
                }
                if (null != ssid) {
                    tv_wifi_msg.setText(ssid);
                }
            } else if (requestCode == 2017) {
                finish();
            } else if (requestCode == 2018) {
                finish();
            }
        }
    }

    @OnClick(R.id.rl_connect_type)
    public void onConnectTypeClicked() {
        // Opens gateway setup with the lock model and current parent.
        Intent intent = new Intent(this, AddGatewayActivity.class);
        intent.putExtra("bind_locker_type", mLockInfo.getModel());
        intent.putExtra("center_name", mLockInfo.getParent());
        startActivity(intent);
    }

    private void unbindLock() {

        // General request parameters for "register_check"; if they cannot be built the method
        // returns silently and the caller's 10 s delayed hide removes the spinner.
        RequestParams params = HttpManager.getGeneralParam(getApplicationContext(),
                "register_check");
        if (params == null)
            return;

        params.put("uuid", mUuid + "");
        GlobalParam.gHttpMethod.unBindLock(this, params,
                new HttpInterface.GeneralCallback() {

                    @Override
                    public void onSuccess(Object... objects) {

                        // On success the lock no longer belongs to this user, so the app goes back
                        // to MainActivity and this page closes.
                        mUIHandler.sendEmptyMessage(UI_MSG_PROGRESS_HIDE);
                        Intent intent = new Intent(LockSettingActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(int error, String errMsg) {
                        DingUtils.showErrorAndWrongToastCommon(LockSettingActivity.this, error, errMsg);
                        mUIHandler.sendEmptyMessage(UI_MSG_PROGRESS_HIDE);
                    }

                    @Override
                    public void onWrong(int errcode, String errMsg) {
                        DingUtils.showErrorAndWrongToastCommon(LockSettingActivity.this, errcode, errMsg);
                        mUIHandler.sendEmptyMessage(UI_MSG_PROGRESS_HIDE);
                    }
                });

    }

    /**
     * Created with the no-argument Handler constructor on the thread that builds the activity, so
     * its messages run on that thread's looper; callbacks post here so view changes happen there.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case UI_MSG_PROGRESS_SHOW:
                    ProgressUtils.showProgress2(LockSettingActivity.this);
                    break;

                case UI_MSG_PROGRESS_HIDE:
                    ProgressUtils.cancel();
                    break;
                case UI_MSG_PROGRESS_HIDE_TIME_OUT:
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "网络错误，请检查网络");
                    ProgressUtils.cancel();
                    break;
                // For the isChevyLock and isP3Lock families, a read during a pending back lock
                // change saves status 1 or 2 to the server (which then posts
                // SAVE_BACK_LOCK_STATUS) and otherwise just shows the back lock toggle; the
                // pending flag is cleared either way. Other locks get state 3, which shows every
                // toggle.
                case UI_MSG_GET_LOCK_STATUS_SUCCESS:
                    if (DingUtils.isChevyLock(mLockInfo) || DingUtils.isP3Lock(mLockInfo)) {
                        if (isSetBackLock) {
                            if (1 == mBackLockStatus || 2 == mBackLockStatus) {
                                saveBackLockStatus(mBackLockStatus);
                            }
                        } else {
                            showBackLockView(7);
                        }
                        isSetBackLock = false;
                    } else {
                        showBackLockView(3);
                    }
                    break;
                case UI_MSG_GET_LOCK_STATUS_FAILED:
                    // A failure after an earlier success in this connection cycle reads
                    // "disconnected, tap to retry"; a failure before any success reads "lock not
                    // nearby".
                    if (mNotFirstConnect) {
                        showBackLockView(2);
                    } else {
                        showBackLockView(1);
                    }
                    break;
                case UI_MSG_SET_LOCK_STATUS_SUCCESS:
                    // For the two families the toggle is redrawn from mBackLockStatus, which the
                    // write callback has just updated, and a status of 1 or 2 is also saved to the
                    // server. Other locks only hide the toggle spinners (state 4).
                    if (DingUtils.isChevyLock(mLockInfo) || DingUtils.isP3Lock(mLockInfo)) {
                        showBackLockView(7);

                        if (1 == mBackLockStatus || 2 == mBackLockStatus) {
                            saveBackLockStatus(mBackLockStatus);
                        }
                        if (1 == mBackLockStatus) {
                            toggle_back_lock.setToggleOn();
                        } else {
                            toggle_back_lock.setToggleOff();
                        }
                    } else {
                        showBackLockView(4);
                    }
                    break;
                case UI_MSG_SET_LOCK_STATUS_FAILED:
                    // Both branches show state 2, the disconnected text with a retry tap.
                    if (DingUtils.isChevyLock(mLockInfo)) {
                        showBackLockView(2);
                    } else {
                        showBackLockView(2);
                    }
                    break;
                case UI_MSG_NOT_MACTH_LOCK:
                    showBackLockView(5);
                    break;
                case UI_MSG_CONNECT_LOCK:
                    showBackLockView(0);
                    break;
                case UI_MSG_REFRESH_INTELLIGENT_KEY_LIST:
                    // Example: members holding 3 and 1 Bluetooth keys give the label "4个".
                    tv_intelligent_key_count.setText(mIntelligentKeyCount + "个");
                    break;
                case UI_MSG_SET_LOCK_ERROR_NUM_SUCESS:
                    // Shows the count chosen in the sheet, hides the status text and restores the
                    // arrow; example: choosing 10 shows "alarm after 10 wrong tries".
                    tv_error_num.setVisibility(View.VISIBLE);
                    tv_error_num.setText("连续输错" + mWarnNum + "次就报警");
                    ll_error_warn_fail_to_right.setVisibility(View.GONE);
                    iv_lock_error_warn_arrow.setVisibility(View.VISIBLE);
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "设置试错报警次数成功");
                    break;
                case UI_MSG_SET_LOCK_ERROR_NUM_FAIL:
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "设置试错报警次数失败");
                    break;

                // Only stage 3, done, acts. The toggle is flipped and then forced to the saved
                // status: 2 shows the "back lock off" toast and turns the toggle off, 1 shows
                // "back lock on" and turns it on.
                case SET_BACK_LOCK_SUCESS:
                    if (mOperation_stage == 3) {
                        toggle_back_lock.toggle(true);
                        showBackLockView(4);
                        if (mBackLockStatus == 2) {
                            mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "电子反锁已关闭");
                            toggle_back_lock.setToggleOff();
                            showBackLockView(7);
                        } else if (mBackLockStatus == 1) {
                            mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "电子反锁已打开");
                            toggle_back_lock.setToggleOn();
                            showBackLockView(7);
                        }

                    }
                    break;
                case SET_BACK_LOCK_FAIL:
                    // Restores the toggle from mBackLockStatus, which the Bluetooth failure path
                    // has already reverted, then shows a red failure toast.
                    showBackLockView(7);
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style_red, -1, "设置电子反锁失败");
                    break;
                case SET_BACK_LOCK_ING:
                    // Shows the loading state and asks for device info again. While the server
                    // reports stage 0 or 1 the response posts this message again after 2 s, so the
                    // loop repeats until stage 2 or 3 arrives or isSetBackLock is cleared.
                    showBackLockView(6);
                    MyLogger.ddLog(TAG).e("-----SET_BACK_LOCK_ING--0--" + mOperation_stage);
                    getLockDeviceInfo();
                    break;
                case SAVE_BACK_LOCK_STATUS:
                    // The status has been saved to the server; the back lock toggle is shown in
                    // its current state with a confirmation toast.
                    showBackLockView(7);
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "同步电子反锁状态成功");
                    break;
                case SET_BACK_IR_CAT_FAIL:
                    // mBack_ir_enable already holds the requested value (set in
                    // setBackIrEnableOpen/Close), so the failure restores the opposite. Example:
                    // the user turned it off, so the field is 2; on failure it becomes 1 and the
                    // toggle is turned back on.
                    if (mBack_ir_enable == BACK_IR_ENABLE_CLOSE) {
                        mBack_ir_enable = BACK_IR_ENABLE_OPEN;
                        toggle_cat_opendoor.setToggleOn();
                    } else {
                        mBack_ir_enable = BACK_IR_ENABLE_CLOSE;
                        toggle_cat_opendoor.setToggleOff();
                    }
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style_red, -1, "设置电子防猫眼失败");
                    break;
                case SET_METAL_TOUCH_CAT_FAIL:
                    // Same rollback as the infrared switch: a failed turn-off (field 2) becomes 1
                    // with the toggle on again, and a failed turn-on becomes 2 with the toggle
                    // off.
                    if (mMetal_touch_enable == METAL_TOUCH_ENABLE_CLOSE) {
                        mMetal_touch_enable = METAL_TOUCH_ENABLE_OPEN;
                        toggle_cat_opendoor_local.setToggleOn();
                    } else {
                        mMetal_touch_enable = METAL_TOUCH_ENABLE_CLOSE;
                        toggle_cat_opendoor_local.setToggleOff();
                    }
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style_red, -1, "设置防猫眼开锁失败");
                    break;
                case SET_SHARERECORD_SUCESS:
                    // mShareRecord 1 means sharing was being turned off, so the "sharing closed"
                    // toast is shown; otherwise "sharing opened".
                    if (mShareRecord == 1) {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "记录共享关闭成功");
                    } else {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "记录共享打开成功");
                    }
                    break;
                case SET_SHARERECORD_FAIL:
                    // The toggle was flipped before the request, so a failure puts it back:
                    // turning off (1) is restored to on, turning on (2) to off.
                    if (mShareRecord == 1) {
                        toggle_share_record.setToggleOn();
                    } else {
                        toggle_share_record.setToggleOff();
                    }
                    break;
            }
        }
    };

    /**
     * Requests device info and, when a non-null LockInfo comes back, updates the name and gateway
     * label from mLockInfo rather than from the response; for isChevyLock locks it also copies the
     * back lock status and stage from mLockInfo.
     */
    private void getDeviceInfo() {
        RequestParams params = HttpManager.getGeneralParam(this,
                HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceInfo(this, params,
                new HttpInterface.GeneralCallback() {

                    @Override
                    public void onSuccess(Object... objects) {

                        LockInfo info = (LockInfo) objects[0];
                        if (info != null) {
                            if (DingUtils.isChevyLock(mLockInfo) && mLockInfo.getLockBackInfo() != null) {

                                mBackLockStatus = mLockInfo.getLockBackInfo().getStatus();
                                mOperation_stage = mLockInfo.getLockBackInfo().getOperation_stage();
                            }
                            tv_lock_name.setText(DingUtils.getLimitLengthName(mLockInfo.getNickname()));
                            // An empty parent leaves the gateway label as the layout set it; any
                            // other value except "GOD" reads "gateway connected", and "GOD" reads
                            // "no gateway".
                            if (!TextUtils.isEmpty(mLockInfo.getParent())) {
                                if (!mLockInfo.getParent().equals("GOD")) {
                                    tv_center_name.setText("网关连接");
                                } else {
                                    tv_center_name.setText("暂无网关");
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        DingUtils.showErrorAndWrongToastCommon(LockSettingActivity.this, error, errorMsg);
                    }

                    @Override
                    public void onWrong(int errcode, String errMsg) {
                        DingUtils.showErrorAndWrongToastCommon(LockSettingActivity.this, errcode, errMsg);
                    }
                });
    }

    private void setTempPwdCount() {
        //从服务器拉取门锁密码列表
        mYDBleManager.getPwdListFromServer4C(LockSettingActivity.this,mUuid);

        // After 500 ms the count is built from whatever mDeviceInfoManager.syncPwdFromFile returns
        // at that moment; the delay gives the fetch above time to update the file.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                List<LockPasswordInfo> list = mDeviceInfoManager.syncPwdFromFile(mUuid);
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    LockPasswordInfo pwdInfo = list.get(i);
                    // Counts only temporary passwords: no user id, not the default password, a
                    // non-empty name and a permission status other than 1. Example: a default
                    // entry, one with a user id and one named entry with status 0 give "1个".
                    if (pwdInfo.getUserid() == null || pwdInfo.getUserid().isEmpty()) {
                        if (pwdInfo.getIs_default() != 1 && !TextUtils.isEmpty(pwdInfo.getName())) {
                            if (pwdInfo.getPermission().getStatus() != 1) {
                                count++;
                            }
                        }
                    }
                }
                tv_pwd_count.setText(count + "个");
            }
        }, 500);



        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/pwd/");
        if (params == null) return;
        params.put("uuid", mUuid);

    }

    private void showSynchronousRecordingDialog() {
        // OK starts the sync page with request code 2017; a RESULT_OK from it finishes this page
        // too, through onActivityResult.
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("同步记录");
        dialog.setContent("使用蓝牙同步家庭记录，要确保手机位于设备旁，确定现在要同步吗？");
        dialog.setOkBtnText("确定");
        dialog.setCancelBtnText("回家再试");
        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                Intent intent = new Intent(LockSettingActivity.this, SynchronousRecordActivity.class);
                intent.putExtra("lockinfo", mLockInfo);
                startActivityForResult(intent, 2017);
            }
        });
        dialog.show();
    }

    public void setStressFpScheme(int scheme) {

        // Only codes 100 to 103 change the views; the state text is one of "not set", "experience"
        // or "family".
        switch (scheme) {
            case DANGER_FP_SCHEME_NOT_SET:
                tv_stress_fp_state.setText("未设置");
                tv_stress_fp_warn.setVisibility(View.GONE);
                break;
            case DANGER_FP_SCHEME_EXPERIENCE:
                tv_stress_fp_state.setText("体验版");
                tv_stress_fp_warn.setVisibility(View.GONE);
                break;
            case DANGER_FP_SCHEME_FAMILY:
                tv_stress_fp_state.setText("家庭版");
                tv_stress_fp_warn.setVisibility(View.GONE);
                break;
            case DANGER_FP_SCHEME_OVER_TIME:
                tv_stress_fp_state.setText("家庭版");
                tv_stress_fp_warn.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * 判断是否支持语音留言服务(1为支持)
     */
    public void getIsSupportVoiceService() {
        // Any non-null params go out; a support value of 1 shows the voice row and divider, caches
        // true and fetches the remaining count, any other value caches false and hides the row.
        // Errors change nothing, so the cached flag from the last good answer stays.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/voice/is_support");
        if (params == null) {
            return;
        }
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getIsSupportVoiceService(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                int voice_state = (int) args[0];
                if (voice_state == 1) {
                    rl_voice_message.setVisibility(View.VISIBLE);
                    view_lock_setting_line.setVisibility(View.VISIBLE);
                    SPUtil.getInstance(LockSettingActivity.this)
                            .put("is_show_voice_message", true);
                    getVoiceSurplus();
                } else {
                    SPUtil.getInstance(LockSettingActivity.this)
                            .put("is_show_voice_message", false);
                    rl_voice_message.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error, String errMsg) {
            }

            @Override
            public void onWrong(int errcode, String errMsg) {
            }
        });
    }

    /**
     * 获取语音留言剩余的条数
     */
    public void getVoiceSurplus() {
        // Remaining space is total minus used, e.g. total 10 and used 7 give 3 and the text "can
        // still record about 3". Exactly 0 shows the full-storage text in the offline colour. The
        // result is cached as a string under uuid + "lock_voice" for initView.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/lock/v1/voice/voice_left");
        if (params == null) {
            return;
        }
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getVoiceSurplus(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                int voice_used = (int) args[0];
                int voice_total = (int) args[1];
                int voice_surplus = voice_total - voice_used;
                SPUtil.getInstance(LockSettingActivity.this)
                        .put(mLockInfo.getUuid() + "lock_voice", voice_surplus + "");
                // Unlike initView, this does not check for a gateway before writing the label.
                if (voice_surplus == 0) {
                    tv_voice_message_fail.setText("留言已满");
                    tv_voice_message_fail.setTextColor(mContext.getResources().getColor(R.color.text_offline_color));
                } else {
                    tv_voice_message_fail.setText("还可录制约" + voice_surplus + "条");
                    tv_voice_message_fail.setTextColor(mContext.getResources().getColor(R.color.main_poing_grey));
                }
            }

            @Override
            public void onError(int error, String errMsg) {
            }

            @Override
            public void onWrong(int errcode, String errMsg) {

            }
        });
    }

    private void showNoCenterDialog() {
        // Only an informational dialog; OK closes it with no further action.
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("该服务需网关支持，请先添加网关");
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
            }
        });
        dialog.show();
    }

    private void getLockBackStatus(LockInfo mLockInfo) {
        // Resetting mNotFirstConnect means a failure before any success in this read shows "lock
        // not nearby"; state 0 switches every visible setting row to its connecting text first.
        mNotFirstConnect = false;
        showBackLockView(0);
        getLockStatus();
    }

    /**
     * Guards against getLockDeviceInfo starting more than one Bluetooth read. Set by getLockStatus
     * and by the device-info branches that start a read; cleared in onResume and at the start of
     * each device-info success.
     */
    private boolean Have_get_lock_status = false;

    /**
     * Reads live settings from the lock over Bluetooth. objects[1] is the back lock status and
     * objects[2] holds the alarm, anti-peephole and error-warn values. Failure is shown when the
     * progress callback reports code 6001 or onError is called.
     */
    private void getLockStatus() {
        Have_get_lock_status = true;
        mUIHandler.sendEmptyMessage(UI_MSG_CONNECT_LOCK);
        mYDBleManager.getLockInfo(this, mUuid, new YDBleCallback.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {

                // From now on a failed read means the link was lost, not that the lock was never
                // reached.
                mNotFirstConnect = true;
                mBackLockStatus = (int) objects[1];
                LockStatusInfo lock_status = (LockStatusInfo) objects[2];
                // The settings object may be null; then the alarm, anti-peephole and error-warn
                // fields keep their previous values, but the success message is still posted.
                if (lock_status != null) {
                    mLockLocalWarnStatus = lock_status.getLocal_warn();
                    mBack_ir_enable = lock_status.getBack_ir_enable();
                    mMetal_touch_enable = lock_status.getMetal_touch_enable();
                    mLocke_error_fp_warn = lock_status.getLocke_error_fp_warn();
                    ll_error_warn_fail_to_right.setVisibility(View.GONE);
                    // Only the counts the choice sheet can set (5, 10, 15) produce the label; any
                    // other value clears it while the row still returns to its arrow.
                    if (mLocke_error_fp_warn == 5 || mLocke_error_fp_warn == 10 || mLocke_error_fp_warn == 15) {
                        tv_error_num.setVisibility(View.VISIBLE);
                        tv_error_num.setText("连续输错" + mLocke_error_fp_warn + "次就报警");
                    } else {
                        tv_error_num.setText("");
                    }
                    iv_lock_error_warn_arrow.setVisibility(View.VISIBLE);
                }
                // Records that the values on screen came from a Bluetooth read rather than the
                // gateway.
                isSetByBLE = true;
                MyLogger.ddLog(TAG).e("-------getLockStatus------");
                mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_SUCCESS);
            }

            @Override
            public void onError(int error, String errorMsg) {
                MyLogger.ddLog(TAG).e("-------getLockStatus----onError--");
                mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_FAILED);
            }

            @Override
            public void onProgress(int progress, String description) {

                MyLogger.ddLog(TAG).e("-------getLockStatus----onProgress--" + progress);

                // Only the connect-failed progress code ends the read with a failure; other
                // progress codes are just logged.
                if (progress == com.norbetro.ydbleapi.bean.Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_FAILED);
                }

            }
        });
    }

    /**
     * flag 0 连接中，1 门锁不在附近，2 连接断开，3 显示开关
     */
    private void showBackLockView(int flag) {
        // Each state below changes a setting row only if that row is visible, so hidden rows keep
        // their views. States 4 to 7 extend the list above: 4 clears spinners after a write, 5
        // shows "lock not configured", 6 the loading view for gateway polling and 7 the back lock
        // toggle drawn from mBackLockStatus.
        String parent = mLockInfo.getParent();
        int onoff_line = mLockInfo.getOnoff_line();
        switch (flag) {
            // Connecting: each visible row shows a spinner and connecting text in black and hides
            // its toggle.
            case 0:
                if (rl_set_back_lock.getVisibility() == View.VISIBLE) {
                    progress_back_lock.setVisibility(View.VISIBLE);//progressbar
                    tv_back_lock_fail_to_right.setVisibility(View.VISIBLE);
                    tv_back_lock_fail.setVisibility(View.VISIBLE);
                    //toggle切换
                    fl_toggle_back_lock.setVisibility(View.GONE);
                    toggle_back_lock.setVisibility(View.GONE);
                    progress_back_lock_toggle_right.setVisibility(View.GONE);
                    progress_back_lock_toggle_left.setVisibility(View.GONE);
                    tv_back_lock_fail.setText("获取数据中...");
                    tv_back_lock_fail.setTextColor(getResources().getColor(R.color.text_color_black1));
                }
                if (rl_set_lock_local_warn.getVisibility() == View.VISIBLE) {
                    progress_local_warn.setVisibility(View.VISIBLE);//progressbar
                    tv_local_warn_fail_to_right.setVisibility(View.VISIBLE);
                    tv_local_warn_fail.setVisibility(View.VISIBLE);
                    //toggle切换
                    fl_toggle_local_warn.setVisibility(View.GONE);
                    toggle_local_warn.setVisibility(View.GONE);

                    progress_local_warn_toggle_right.setVisibility(View.GONE);
                    progress_local_warn_toggle_left.setVisibility(View.GONE);
                    tv_local_warn_fail.setText("连接门锁蓝牙");
                    tv_local_warn_fail.setTextColor(getResources().getColor(R.color.text_color_black1));
                }
                if (rl_set_cat_opendoor.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_toggle_right.setVisibility(View.VISIBLE);
                    tv_cat_opendoor_fail.setVisibility(View.VISIBLE);
                    tv_cat_opendoor_fail.setText("连接门锁蓝牙");
                    progress_cat_opendoor.setVisibility(View.VISIBLE);
                    tv_cat_opendoor_fail.setTextColor(getResources().getColor(R.color.text_color_black1));
                    fl_toggle_cat_opendoor.setVisibility(View.GONE);
                    progress_cat_opendoor_toggle_right.setVisibility(View.GONE);
                }
                if (rl_set_cat_opendoor_local.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_local_toggle_right.setVisibility(View.VISIBLE);
                    tv_cat_opendoor_fail_local.setVisibility(View.VISIBLE);
                    tv_cat_opendoor_fail_local.setText("连接门锁蓝牙");
                    progress_cat_opendoor_local.setVisibility(View.VISIBLE);
                    tv_cat_opendoor_fail_local.setTextColor(getResources().getColor(R.color.text_color_black1));
                    fl_toggle_cat_opendoor_local.setVisibility(View.GONE);
                    progress_cat_opendoor_local_toggle_right.setVisibility(View.GONE);
                }
                // During a pending back lock change the error-warn row keeps its current look;
                // otherwise it also switches to the connecting text.
                if (!isSetBackLock) {
                    ll_error_warn_fail_to_right.setVisibility(View.VISIBLE);
                    tv_error_num.setVisibility(View.GONE);
                    progress_error_warn.setVisibility(View.VISIBLE);
                    tv_error_warn_fail.setText("连接门锁蓝牙");
                    tv_error_warn_fail.setTextColor(getResources().getColor(R.color.text_color_black1));
                    progress_error_warn.setVisibility(View.VISIBLE);
                    iv_lock_error_warn_arrow.setVisibility(View.GONE);
                }
                break;
            case 1:
                //（门锁不在附近）
                if ((parent == null || parent.equalsIgnoreCase("GOD") || onoff_line != 1) || !DingUtils.isP3Lock(mLockInfo) && !DingUtils.isChevyLock(mLockInfo)) {
                    if (rl_set_back_lock.getVisibility() == View.VISIBLE) {
                        progress_back_lock.setVisibility(View.GONE);//progressbar
                        tv_back_lock_fail_to_right.setVisibility(View.VISIBLE);
                        tv_back_lock_fail.setVisibility(View.VISIBLE);
                        fl_toggle_back_lock.setVisibility(View.GONE);
                        toggle_back_lock.setVisibility(View.GONE);
                        progress_back_lock_toggle_right.setVisibility(View.GONE);
                        progress_back_lock_toggle_left.setVisibility(View.GONE);
                        tv_back_lock_fail.setText("门锁不在附近");
                        tv_back_lock_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                    }
                }
                if (rl_set_lock_local_warn.getVisibility() == View.VISIBLE) {
                    progress_local_warn.setVisibility(View.GONE);//progressbar
                    tv_local_warn_fail_to_right.setVisibility(View.VISIBLE);
                    tv_local_warn_fail.setVisibility(View.VISIBLE);

                    fl_toggle_local_warn.setVisibility(View.GONE);
                    toggle_local_warn.setVisibility(View.GONE);

                    progress_local_warn_toggle_right.setVisibility(View.GONE);
                    progress_local_warn_toggle_left.setVisibility(View.GONE);
                    tv_local_warn_fail.setText("门锁不在附近");
                    tv_local_warn_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                if (rl_set_cat_opendoor.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor.setVisibility(View.GONE);//progressbar
                    tv_cat_opendoor_fail.setVisibility(View.VISIBLE);

                    fl_toggle_cat_opendoor.setVisibility(View.GONE);
                    toggle_cat_opendoor.setVisibility(View.GONE);

                    progress_cat_opendoor_toggle_right.setVisibility(View.GONE);
                    tv_cat_opendoor_fail.setText("门锁不在附近");
                    tv_cat_opendoor_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                if (rl_set_cat_opendoor_local.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_local.setVisibility(View.GONE);//progressbar
                    tv_cat_opendoor_fail_local.setVisibility(View.VISIBLE);

                    fl_toggle_cat_opendoor_local.setVisibility(View.GONE);
                    toggle_cat_opendoor_local.setVisibility(View.GONE);

                    progress_cat_opendoor_local_toggle_right.setVisibility(View.GONE);
                    tv_cat_opendoor_fail_local.setText("门锁不在附近");
                    tv_cat_opendoor_fail_local.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                // The error-warn row always shows "lock not nearby"; its spinner is made visible
                // and then hidden, so the net result is no spinner.
                ll_error_warn_fail_to_right.setVisibility(View.VISIBLE);
                progress_error_warn.setVisibility(View.VISIBLE);
                tv_error_warn_fail.setText("门锁不在附近");
                tv_error_warn_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                progress_error_warn.setVisibility(View.GONE);
                tv_error_num.setVisibility(View.GONE);
                iv_lock_error_warn_arrow.setVisibility(View.GONE);
                break;
            case 2:

                //（连接断开）
                if (rl_set_back_lock.getVisibility() == View.VISIBLE) {
                    progress_back_lock.setVisibility(View.GONE);//progressbar
                    tv_back_lock_fail_to_right.setVisibility(View.VISIBLE);
                    tv_back_lock_fail.setVisibility(View.VISIBLE);

                    fl_toggle_back_lock.setVisibility(View.GONE);
                    toggle_back_lock.setVisibility(View.GONE);

                    progress_back_lock_toggle_right.setVisibility(View.GONE);
                    progress_back_lock_toggle_left.setVisibility(View.GONE);
                    tv_back_lock_fail.setText("连接断开，点击重试");
                    tv_back_lock_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                if (rl_set_lock_local_warn.getVisibility() == View.VISIBLE) {
                    progress_local_warn.setVisibility(View.GONE);//progressbar
                    tv_local_warn_fail_to_right.setVisibility(View.VISIBLE);
                    tv_local_warn_fail.setVisibility(View.VISIBLE);

                    fl_toggle_local_warn.setVisibility(View.GONE);
                    toggle_local_warn.setVisibility(View.GONE);

                    progress_local_warn_toggle_right.setVisibility(View.GONE);
                    progress_local_warn_toggle_left.setVisibility(View.GONE);
                    tv_local_warn_fail.setText("连接断开，点击重试");
                    tv_local_warn_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                if (rl_set_cat_opendoor.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor.setVisibility(View.GONE);//progressbar
                    tv_cat_opendoor_fail.setVisibility(View.VISIBLE);

                    fl_toggle_cat_opendoor.setVisibility(View.GONE);
                    toggle_cat_opendoor.setVisibility(View.GONE);

                    progress_cat_opendoor_toggle_right.setVisibility(View.GONE);
                    tv_cat_opendoor_fail.setText("连接断开，点击重试");
                    tv_cat_opendoor_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }
                if (rl_set_cat_opendoor_local.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_local.setVisibility(View.GONE);//progressbar
                    tv_cat_opendoor_fail_local.setVisibility(View.VISIBLE);

                    fl_toggle_cat_opendoor_local.setVisibility(View.GONE);
                    toggle_cat_opendoor_local.setVisibility(View.GONE);

                    progress_cat_opendoor_local_toggle_right.setVisibility(View.GONE);
                    tv_cat_opendoor_fail_local.setText("连接断开，点击重试");
                    tv_cat_opendoor_fail_local.setTextColor(getResources().getColor(R.color.text_color_yellow));
                }

                // The error-warn row is updated unconditionally here, with its spinner ending
                // hidden as in state 1.
                ll_error_warn_fail_to_right.setVisibility(View.VISIBLE);
                progress_error_warn.setVisibility(View.VISIBLE);
                tv_error_warn_fail.setText("连接断开，点击重试");
                tv_error_warn_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                progress_error_warn.setVisibility(View.GONE);
                tv_error_num.setVisibility(View.GONE);
                iv_lock_error_warn_arrow.setVisibility(View.GONE);

                break;
            case 3:
                // Shows the toggles with values from the last read. A back lock status of 0 or 2
                // is drawn as off, anything else as on. The listeners are set again on each call;
                // turning on sends type 0 with 1, turning off type 0 with 0.
                if (rl_set_back_lock.getVisibility() == View.VISIBLE) {
                    progress_back_lock.setVisibility(View.GONE);
                    tv_back_lock_fail_to_right.setVisibility(View.GONE);
                    tv_back_lock_fail.setVisibility(View.GONE);
                    fl_toggle_back_lock.setVisibility(View.VISIBLE);
                    toggle_back_lock.setVisibility(View.VISIBLE);
                    progress_back_lock_toggle_right.setVisibility(View.GONE);
                    progress_back_lock_toggle_left.setVisibility(View.GONE);
                    //设置电子反锁
                    if (mBackLockStatus == 0 || mBackLockStatus == 2) {
                        toggle_back_lock.setToggleOff();
                    } else {
                        toggle_back_lock.setToggleOn();
                    }
                    toggle_back_lock.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                        @Override
                        public void onToggle(boolean on) {
                            if (on) {
                                setLockBackStatus(0, 1);
                                progress_back_lock_toggle_right.setVisibility(View.VISIBLE);
                                progress_back_lock_toggle_left.setVisibility(View.GONE);
                            } else {
                                setLockBackStatus(0, 0);
                                progress_back_lock_toggle_right.setVisibility(View.GONE);
                                progress_back_lock_toggle_left.setVisibility(View.VISIBLE);
                            }
                        }

                    });
                }
                if (rl_set_lock_local_warn.getVisibility() == View.VISIBLE) {
                    progress_local_warn.setVisibility(View.GONE);
                    tv_local_warn_fail_to_right.setVisibility(View.GONE);
                    tv_local_warn_fail.setVisibility(View.GONE);
                    fl_toggle_local_warn.setVisibility(View.VISIBLE);
                    toggle_local_warn.setVisibility(View.VISIBLE);
                    progress_local_warn_toggle_right.setVisibility(View.GONE);
                    progress_local_warn_toggle_left.setVisibility(View.GONE);
                    // Alarm status 2 is drawn as off, any other as on. Turning on sends type 2
                    // with 1, turning off type 2 with 2.
                    if (mLockLocalWarnStatus == 2) {
                        toggle_local_warn.setToggleOff();
                    } else {
                        toggle_local_warn.setToggleOn();
                    }
                    toggle_local_warn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                        @Override
                        public void onToggle(boolean on) {

                            if (on) {
                                setLockBackStatus(2, 1);
                                progress_local_warn_toggle_right.setVisibility(View.VISIBLE);
                                progress_local_warn_toggle_left.setVisibility(View.GONE);
                            } else {
                                setLockBackStatus(2, 2);
                                progress_local_warn_toggle_right.setVisibility(View.GONE);
                                progress_local_warn_toggle_left.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
                if (rl_set_cat_opendoor.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_toggle_right.setVisibility(View.GONE);
                    progress_cat_opendoor.setVisibility(View.GONE);
                    tv_cat_opendoor_fail.setVisibility(View.GONE);
                    fl_toggle_cat_opendoor.setVisibility(View.VISIBLE);
                    toggle_cat_opendoor.setVisibility(View.VISIBLE);
                    if (mBack_ir_enable == BACK_IR_ENABLE_CLOSE) {
                        toggle_cat_opendoor.setToggleOff();
                    } else if (mBack_ir_enable == BACK_IR_ENABLE_OPEN) {
                        toggle_cat_opendoor.setToggleOn();
                    } else {
                        toggle_cat_opendoor.setToggleOff();
                    }
                }
                // This listener and the metal-touch one below are set even when their rows are
                // hidden.
                toggle_cat_opendoor.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                    @Override
                    public void onToggle(boolean on) {

                        if (on) {
                            setBackIrEnableOpen();
                        } else {
                            setBackIrEnableClose();
                        }

                    }
                });
                if (rl_set_cat_opendoor_local.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_local_toggle_right.setVisibility(View.GONE);
                    progress_cat_opendoor_local.setVisibility(View.GONE);
                    tv_cat_opendoor_fail_local.setVisibility(View.GONE);
                    fl_toggle_cat_opendoor_local.setVisibility(View.VISIBLE);
                    toggle_cat_opendoor_local.setVisibility(View.VISIBLE);
                    if (mMetal_touch_enable == METAL_TOUCH_ENABLE_CLOSE) {
                        toggle_cat_opendoor_local.setToggleOff();
                    } else if (mMetal_touch_enable == METAL_TOUCH_ENABLE_OPEN) {
                        toggle_cat_opendoor_local.setToggleOn();
                    } else {
                        toggle_cat_opendoor_local.setToggleOff();
                    }
                }
                // Turning on sends metal-touch value 1, turning off value 2, through
                // setMetalTouchOpen/Close.
                toggle_cat_opendoor_local.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

                    @Override
                    public void onToggle(boolean on) {

                        if (on) {
                            setMetalTouchOpen();
                        } else {
                            setMetalTouchClose();
                        }

                    }
                });
                // Makes the error count label visible again after the connecting and failure
                // states hid it.
                tv_error_num.setVisibility(View.VISIBLE);
                break;

            case 4:
                // After a successful write the toggles stay as they are; only the spinners shown
                // during the request are hidden.
                if (rl_set_back_lock.getVisibility() == View.VISIBLE) {
                    progress_back_lock_toggle_right.setVisibility(View.GONE);
                    progress_back_lock_toggle_left.setVisibility(View.GONE);
                }
                if (rl_set_lock_local_warn.getVisibility() == View.VISIBLE) {
                    progress_local_warn_toggle_right.setVisibility(View.GONE);
                    progress_local_warn_toggle_left.setVisibility(View.GONE);
                }
                if (rl_set_cat_opendoor.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor.setVisibility(View.GONE);
                    progress_cat_opendoor_toggle_right.setVisibility(View.GONE);
                }
                if (rl_set_cat_opendoor_local.getVisibility() == View.VISIBLE) {
                    progress_cat_opendoor_local.setVisibility(View.GONE);
                    progress_cat_opendoor_local_toggle_right.setVisibility(View.GONE);
                }
                break;
            case 5:
                // Touches only the back lock row, without checking its visibility.
                progress_back_lock.setVisibility(View.GONE);
                tv_back_lock_fail_to_right.setVisibility(View.VISIBLE);
                tv_back_lock_fail.setVisibility(View.VISIBLE);
                fl_toggle_back_lock.setVisibility(View.GONE);
                toggle_back_lock.setVisibility(View.GONE);
                progress_back_lock_toggle_right.setVisibility(View.GONE);
                progress_back_lock_toggle_left.setVisibility(View.GONE);
                tv_back_lock_fail.setText("门锁未配置");
                tv_back_lock_fail.setTextColor(getResources().getColor(R.color.text_color_yellow));
                break;
            case 6:
                // Forces the back lock row visible, since the gateway polling loop can reach this
                // before the row was shown.
                rl_set_back_lock.setVisibility(View.VISIBLE);
                fl_toggle_back_lock.setVisibility(View.VISIBLE);
                tv_back_lock_fail_to_right.setVisibility(View.VISIBLE);
                progress_back_lock.setVisibility(View.VISIBLE);
                tv_back_lock_fail.setText("获取数据中...");
                break;
            case 7:
                // Final back lock state: the toggle is visible and on only for status 1.
                tv_back_lock_fail_to_right.setVisibility(View.GONE);
                fl_toggle_back_lock.setVisibility(View.VISIBLE);
                toggle_back_lock.setVisibility(View.VISIBLE);
                progress_back_lock.setVisibility(View.GONE);
                if (mBackLockStatus == 1) {
                    toggle_back_lock.setToggleOn();
                } else {
                    toggle_back_lock.setToggleOff();
                }
                break;
        }

    }

    private void setMetalTouchClose() {
        // The field is set before the request so that SET_METAL_TOUCH_CAT_FAIL can invert it back
        // on failure.
        mMetal_touch_enable = METAL_TOUCH_ENABLE_CLOSE;
        setLockBackStatus(LOCK_TYPE_SET_METAL_TOUCH_ENABLE, mMetal_touch_enable);
    }

    private void setMetalTouchOpen() {
        mMetal_touch_enable = METAL_TOUCH_ENABLE_OPEN;
        setLockBackStatus(LOCK_TYPE_SET_METAL_TOUCH_ENABLE, mMetal_touch_enable);
    }

    /**
     * 关红外灯
     */
    private void setBackIrEnableClose() {
        // Set before the request; SET_BACK_IR_CAT_FAIL flips it back if the lock rejects the
        // change.
        mBack_ir_enable = BACK_IR_ENABLE_CLOSE;
        MyLogger.ddLog(TAG).e("-----setBackIrEnableClose-----" + mBack_ir_enable);
        setLockBackStatus(LOCK_TYPE_SET_IR__ENABLE, mBack_ir_enable);
    }

    /**
     * 开红外灯
     */
    private void setBackIrEnableOpen() {
        mBack_ir_enable = BACK_IR_ENABLE_OPEN;
        MyLogger.ddLog(TAG).e("-----setBackIrEnableClose-----" + mBack_ir_enable);
        setLockBackStatus(LOCK_TYPE_SET_IR__ENABLE, mBack_ir_enable);
    }

    //重新获取门锁初始状态的动作
    @OnClick({R.id.tv_back_lock_fail, R.id.tv_back_lock_fail_to_right, R.id.tv_local_warn_fail,
            R.id.tv_local_warn_fail_to_right, R.id.tv_cat_opendoor_fail, R.id.tv_cat_opendoor_fail_local,
            R.id.tv_error_warn_fail})
    public void getBackStatus() {
        //未匹配过该门锁时提示先配置，否则重新获取门锁状态
        if (mNotMatchLock) {
            showNotMacthLockDialog();
        } else {
            // Retries the read without resetting mNotFirstConnect, so after an earlier success a
            // new failure again shows the retry text.
            getLockStatus();
        }
    }

    @OnClick(R.id.toggle_back_lock)// 电子反锁
    public void setBackStatus() {
        // For the isChevyLock and isP3Lock families: with no gateway or an offline one the change
        // goes over Bluetooth, otherwise through the gateway. Other locks only flip the toggle
        // visually.
        if (DingUtils.isChevyLock(mLockInfo) || DingUtils.isP3Lock(mLockInfo)) {
            isSetBackLock = true;
            String parent = mLockInfo.getParent();
            int onoff_line = mLockInfo.getOnoff_line();
            if (parent == null || parent.equalsIgnoreCase("GOD") || onoff_line != 1) {
                isSetByBLE = true;
                MyLogger.ddLog(TAG).e("------无网关---go BLE-----");
                // toggle(true) flips the drawn state, then the opposite of the previous state is
                // written: on sends 0 (off), off sends 1 (on).
                if (toggle_back_lock.isToggleOn()) {
                    toggle_back_lock.toggle(true);
                    setLockBackStatus(0, 0);
                } else {
                    toggle_back_lock.toggle(true);
                    setLockBackStatus(0, 1);
                }
            } else {
                // The gateway path needs the server's back lock info. Stage 1 means a change is
                // still running, so a second one is refused with a "please wait" toast.
                if (mLockInfo.getLockBackInfo() != null) {
                    if (mOperation_stage != 1) {
                        isSetByBLE = false;
                        // On sends gateway status 2 and off sends 1; state 0 then shows the
                        // connecting text while polling starts.
                        if (toggle_back_lock.isToggleOn()) {
                            MyLogger.ddLog(TAG).e("----- setBackLockToNet(2);-----");
                            setBackLockToNet(2);
                        } else {
                            MyLogger.ddLog(TAG).e("----- setBackLockToNet(1);-----");
                            setBackLockToNet(1);
                        }
                        showBackLockView(0);
                    } else {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style_red, -1, "正在设置请等待！");
                    }
                } else {
                    mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style_red, -1, "服务端接口出问题啦");
                }
            }
        } else {
            // For other locks a toggle that was on is flipped, and one that was off is flipped and
            // then forced on.
            if (toggle_back_lock.isToggleOn()) {
                toggle_back_lock.toggle(true);
            } else {
                toggle_back_lock.toggle(true);
                toggle_back_lock.setToggleOn();
            }
        }
    }

    @OnClick(R.id.toggle_local_warn)
    public void setLocalWarn() {
        // Flips the unclosed-door alarm toggle with animation; no request is sent from this method
        // itself.
        toggle_local_warn.toggle(true);
    }

    /**
     * 点击进入新增的未关门配置页面
     */
    @OnClick(R.id.rl_set_lock_local_warn_new)
    public void setLocalWarnNew() {
        // Newer locks configure the unclosed-door alarm on a separate page instead of the toggle
        // row.
        Intent intent = new Intent(LockSettingActivity.this, LockLocalWarnActivity.class);
        intent.putExtra("lockinfo", mLockInfo);
        intent.putExtra("uuid", mUuid);
        startActivity(intent);
    }

    private void setLockBackStatus(final int lock_status_set_type, final int status) {
        // Bluetooth writes of every setting go through setLockVoiceSize with a setting type: 0
        // back lock (1 on, 0 off), 2 unclosed-door alarm (1 on, 2 off), 6 infrared, 7 metal touch
        // (1 on, 2 off). The three toggles are disabled until the success or stage callback
        // re-enables them.
        setToggleButtonEnable(false);
        mYDBleManager.setLockVoiceSize(LockSettingActivity.this, mUuid, lock_status_set_type, status, new YDBleCallback.VoiceSizeCallback() {
            @Override
            public void onSuccess(Object... args) {
                setToggleButtonEnable(true);
                // Back lock: a request of 1 stores 1, any other request stores 2, so a turn-off
                // request of 0 is saved as status 2.
                if (lock_status_set_type == 0) {
                    if (status == 1) {
                        mBackLockStatus = 1;
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "电子反锁已开启");
                    } else {
                        mBackLockStatus = 2;
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "电子反锁已关闭");
                    }
                } else if (lock_status_set_type == 2) {
                    //未关门后报警设置成功，打开或者关闭
                    if (status == 1) {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "未关门报警开启成功");
                    } else {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "未关门报警关闭成功");
                    }
                } else if (lock_status_set_type == 5) {
                    if (status == 1) {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "乱序密码开启成功");
                    } else {
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "乱序密码关闭成功");
                    }
                } else if (lock_status_set_type == LOCK_TYPE_SET_IR__ENABLE) {
                    // The success confirms the requested value in the field, which
                    // setBackIrEnable* had already set before the request.
                    if (status == 1) {
                        mBack_ir_enable = BACK_IR_ENABLE_OPEN;
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "电子防猫眼功能开启成功");
                    } else {
                        mBack_ir_enable = BACK_IR_ENABLE_CLOSE;
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "电子防猫眼功能关闭成功");
                    }
                } else if (lock_status_set_type == LOCK_TYPE_SET_METAL_TOUCH_ENABLE) {
                    if (status == 1) {
                        mMetal_touch_enable = METAL_TOUCH_ENABLE_OPEN;
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "防猫眼开锁功能开启成功");
                    } else {
                        mMetal_touch_enable = METAL_TOUCH_ENABLE_CLOSE;
                        mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "防猫眼开锁功能关闭成功");
                    }
                }
                // Posted for every type; the handler then redraws the back lock toggle and saves
                // it to the server for the two back lock families.
                mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_STATUS_SUCCESS);
            }

            @Override
            public void onStage(int stage, String description) {
                // Any stage callback re-enables the toggles, so only the codes below change state;
                // other stage codes do nothing else.
                setToggleButtonEnable(true);
                switch (stage) {
                    case com.norbetro.ydbleapi.bean.Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
                        //未关门报警设置失败时提示
                        if (lock_status_set_type == 2) {
                            if (status == 1) {
                                mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "未关门报警开启失败");
                            } else {
                                mToastCommon.ToastShow(LockSettingActivity.this, R.drawable.toast_style, -1, "未关门报警关闭失败");
                            }
                        }
                        mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_STATUS_FAILED);
                        break;

                    case com.norbetro.ydbleapi.bean.Constants.YD_BLE_PROGRESS_CODE_SET_BACK_LOCK_FAIL://电子反锁设置失败，状态还原
                        // Rolls the back lock status back to the opposite of the request: 1
                        // becomes 2, 2 becomes 1; a request of 0 leaves the status as it was.
                        if (status == 1) {
                            mBackLockStatus = 2;
                        } else if (status == 2) {
                            mBackLockStatus = 1;
                        }
                        mUIHandler.sendEmptyMessage(SET_BACK_LOCK_FAIL);
                        break;

                    case com.norbetro.ydbleapi.bean.Constants.YD_BLE_PROGRESS_CODE_SET_BACK_IR_CAT_ENABLE_FAIL://开启电子防猫眼失败
                        mUIHandler.sendEmptyMessage(SET_BACK_IR_CAT_FAIL);
                        break;

                    case com.norbetro.ydbleapi.bean.Constants.YD_BLE_PROGRESS_CODE_SET_METAL_TOUCH_ENABLE_FAIL://开启防猫眼开锁失败
                        mUIHandler.sendEmptyMessage(SET_METAL_TOUCH_CAT_FAIL);
                        break;
                }
            }
        });
    }

    //开启反锁的弹框

    private void showOpenBackLockDialog() {
        // OK flips the back lock toggle and forces it on; the checkbox state is stored under
        // "is_open_back_lock_checkbox" in SPUtil as it changes.
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("开启电子反锁");
        dialog.setContent("开启电子反锁后，当前设备的所有电子开锁方式将被限制使用。从屋内下压门把手即可解除反锁");
        dialog.setOkBtnText("开启");
        dialog.setCancelBtnText("取消");

        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                toggle_back_lock.toggle(true);
                toggle_back_lock.setToggleOn();
            }


        });
        dialog.setShowCheckBox(true);
        dialog.setCheckBoxListener(new DialogUtils.CheckBoxListener() {

            @Override
            public void onCheckBoxClicked(boolean isChecked) {
                SPUtil.getInstance(mContext)
                        .put("is_open_back_lock_checkbox", isChecked);
            }
        });
        dialog.show();
    }

    /**
     * 设置电子反锁
     */
    private void setBackLockToNet(int flag) {
        // Sends status 1 (turn on) or 2 (turn off) for the lock through the gateway. Success only
        // posts SET_BACK_LOCK_ING, which starts polling device info; the real outcome comes from
        // the stage the server reports later.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        if (params == null) return;
        params.put("uuid", mUuid);
        params.put("status", flag);
        HttpMethods.setBackLock(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog(TAG).e("-----setBackLockToNet----" + args.toString());
                mUIHandler.sendEmptyMessage(SET_BACK_LOCK_ING);
            }

            @Override
            public void onError(int error, String errMsg) {
                // A rejected request ends the change at once: the error is shown and the toggle is
                // redrawn from the unchanged status.
                DingUtils.showErrorAndWrongToastCommon(mContext, error, errMsg);
                mUIHandler.sendEmptyMessage(SET_BACK_LOCK_FAIL);
            }

            @Override
            public void onWrong(int errcode, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, errcode, errMsg);
                mUIHandler.sendEmptyMessage(SET_BACK_LOCK_FAIL);
            }
        });
    }


    /**
     * Main refresh. It replaces mLockInfo with the server copy, updates the name and gateway
     * label, and for role 1 decides which rows are visible and whether to start one Bluetooth
     * read. For the two back lock families with an online gateway it instead reads the back lock
     * from the response and reports the change stage. It also decides the update row and the
     * sharing toggle.
     */
    private void getLockDeviceInfo() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        if (params == null) return;
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceInfo(mContext, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                // Cleared first so that this response may start one read; each branch that starts
                // one sets it again so later branches skip theirs.
                Have_get_lock_status = false;
                LockInfo deviceInfo = (LockInfo) objects[0];
                if (deviceInfo != null) {
                    // The server copy does not keep the user's role, so the role from the current
                    // object is carried over before replacing it.
                    deviceInfo.setRole(mLockInfo.getRole());
                    mLockInfo = deviceInfo;
                    tv_lock_name.setText(DingUtils.getLimitLengthName(mLockInfo.getNickname()));
                    if (!TextUtils.isEmpty(mLockInfo.getParent())) {
                        if (!mLockInfo.getParent().equals("GOD")) {
                            tv_center_name.setText("网关连接");
                        } else {
                            tv_center_name.setText("暂无网关");
                        }
                    }
                    if (mLockInfo.getRole() == 1) {
                        // hasGetLock becomes true once a row that needs live lock values is shown
                        // (back lock or old-style alarm); most branches below start a read only
                        // when it is true.
                        boolean hasGetLock = false;
                        //音量调整按钮的显示控制
                        if (DingUtils.isShowVolumeAdjustment(deviceInfo)) {
                            rl_set_lock_voice.setVisibility(View.VISIBLE);
                        }
                        //锁内本地主题配置
                        if (DingUtils.isShowLockTheme(deviceInfo)) {
                            rl_lock_theme_set.setVisibility(View.VISIBLE);
                            rl_lock_basics_set.setVisibility(View.VISIBLE);
                        }
                        //电子反锁的按钮显示状态控制
                        if (DingUtils.isShowBackLocking(deviceInfo)) {
                            hasGetLock = true;
                            rl_set_back_lock.setVisibility(View.VISIBLE);
                            view_lock_setting_line.setVisibility(View.VISIBLE);
                            // A lock with a back lock row also gets the longer unbind warning.
                            mShowUnbindFirstStep = true;
                        }
                        //本地防猫眼开锁
                        if (DingUtils.canShowMetalTouch(mLockInfo)) {
                            MyLogger.ddLog(TAG).e("TEST-本地外防猫眼");
                            rl_set_cat_opendoor_local.setVisibility(View.VISIBLE);
                            // Starts a read only if the page is visible, a back lock row was shown
                            // above and no read has started yet in this response.
                            if (mIsActivityVisible && hasGetLock && !Have_get_lock_status) {
                                getLockBackStatus(deviceInfo);    //刷新界面
                                Have_get_lock_status = true;
                                hasGetLock = true;//然后需要刷新界面，所以置为true
                            }
                        }
                        //红外防猫眼
                        if (DingUtils.isSupportCat_Electronic(mLockInfo)) {
                            MyLogger.ddLog(TAG).e("TEST-红外防猫眼0");
                            rl_set_cat_opendoor.setVisibility(View.VISIBLE);
                            //控制该状态的查询
                            if (mIsActivityVisible && !Have_get_lock_status) {
                                getLockBackStatus(deviceInfo);    //刷新界面
                                Have_get_lock_status = true;
                                hasGetLock = true;//然后需要刷新界面，所以置为true
                            }
                        }
                        //密码/指纹试错报警显示控制
                        if (DingUtils.isSupportFpErrorWarn(mLockInfo) && mLockInfo.getRole() == 1) {
                            rl_set_lock_error_warn.setVisibility(View.VISIBLE);
                            // Also waits while a back lock change is pending, so the polling loop
                            // does not trigger extra Bluetooth reads.
                            if (mIsActivityVisible && hasGetLock && !Have_get_lock_status && !isSetBackLock) {
                                getLockBackStatus(deviceInfo);    //刷新界面
                                Have_get_lock_status = true;
                                hasGetLock = true;//然后需要刷新界面，所以置为true
                            }
                        } else {
                            rl_set_lock_error_warn.setVisibility(View.GONE);
                            rl_nfc_key.setVisibility(View.GONE);
                        }
                        //未关门报警显示控制
                        if (DingUtils.isShowLocalWarn(deviceInfo)) {
                            // Locks with the unlock check, and the one model named here, use the
                            // new configuration page; its row is shown only when lock status
                            // exists and getThinmble() is not 2. Other locks keep the old toggle
                            // row, which needs a live read.
                            if (DingUtils.isShowUnlockCheck(deviceInfo) || deviceInfo.getModel().equalsIgnoreCase("PFPL802")) {
                                //老的未关门配置不显示
                                rl_set_lock_local_warn.setVisibility(View.GONE);
                                if (deviceInfo.getLockStatus() != null && deviceInfo.getLockStatus().getThinmble() != 2) {
                                    rl_set_lock_local_warn_new.setVisibility(View.VISIBLE);
                                    view_lock_setting_line.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //老锁可以打开
                                rl_set_lock_local_warn.setVisibility(View.VISIBLE);
                                rl_set_lock_local_warn_new.setVisibility(View.GONE);
                                view_lock_setting_line.setVisibility(View.VISIBLE);
                                hasGetLock = true;
                            }
                        }
                        // The two back lock families always show the row. Without a gateway they
                        // read over Bluetooth; with an online gateway the status and stage come
                        // from this response; with an offline gateway they fall back to Bluetooth.
                        if (DingUtils.isChevyLock(mLockInfo) || DingUtils.isP3Lock(mLockInfo)) {
                            rl_set_back_lock.setVisibility(View.VISIBLE);
                            String parent = deviceInfo.getParent();
                            int onoff_line = deviceInfo.getOnoff_line();
                            if (parent == null || parent.equalsIgnoreCase("GOD")) {
                                MyLogger.ddLog(TAG).e("------无网关---go BLE-----");
                                if (mIsActivityVisible && hasGetLock && !Have_get_lock_status) {
                                    getLockBackStatus(deviceInfo);
                                }
                            } else {
                                if (onoff_line == 1) {
                                    if (deviceInfo.getLockBackInfo() != null) {
                                        mBackLockStatus = deviceInfo.getLockBackInfo().getStatus();
                                        MyLogger.ddLog(TAG).e("-----DeviceInfo----mBackLockStatus=" + mBackLockStatus);
                                        mOperation_stage = deviceInfo.getLockBackInfo().getOperation_stage();
                                        MyLogger.ddLog(TAG).e("-----DeviceInfo----operation_stage=" + mOperation_stage);
                                        // While a change is pending the stage decides: 0 or 1
                                        // polls again in 2 s, 3 reports success, 2 failure; any
                                        // other stage posts nothing. Example: stage 1, then 2 s
                                        // later stage 3, leads to the toggle being redrawn with a
                                        // toast.
                                        if (isSetBackLock) {
                                            if (mOperation_stage == 1 || mOperation_stage == 0) {
                                                mUIHandler.sendEmptyMessageDelayed(SET_BACK_LOCK_ING, 2000);
                                            } else if (mOperation_stage == 3) {
                                                mUIHandler.sendEmptyMessage(SET_BACK_LOCK_SUCESS);
                                            } else if (mOperation_stage == 2) {
                                                mUIHandler.sendEmptyMessage(SET_BACK_LOCK_FAIL);
                                            }
                                        } else {
                                            // With no pending change, the gateway values are drawn
                                            // as a normal successful read.
                                            mUIHandler.sendEmptyMessage(UI_MSG_GET_LOCK_STATUS_SUCCESS);
                                        }
                                    } else {
                                        MyLogger.ddLog(TAG).e("------网关在线 但是LockBackInfo==null---go BLE-----");
                                        if (mIsActivityVisible && hasGetLock && !Have_get_lock_status) {
                                            getLockBackStatus(deviceInfo);
                                        }
                                    }
                                } else {
                                    MyLogger.ddLog(TAG).e("------网关不在线---go BLE-----");
                                    if (mIsActivityVisible && hasGetLock && !Have_get_lock_status) {
                                        getLockBackStatus(deviceInfo);
                                    }
                                }
                            }
                        } else {
                            // Locks without a gateway-reported back lock read over Bluetooth when
                            // a visible row needs it.
                            if (mIsActivityVisible && hasGetLock && !Have_get_lock_status) {
                                getLockBackStatus(deviceInfo);
                            }
                        }
                        //增值服务
                        if (DingUtils.isHave(Constants.LOCK_F3S_F3P_MODEL_ARR, mLockInfo.getModel())) {
                            rl_value_added_services.setVisibility(View.VISIBLE);
                            view_lock_setting_line.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mLockInfo.getParent()) && !TextUtils.equals(mLockInfo.getParent(), "GOD")) {
                                rl_telephone_alarm.setVisibility(View.VISIBLE);
                            }
                        } else if (DingUtils.isChevyLock(mLockInfo)) {
                            rl_value_added_services.setVisibility(View.VISIBLE);
                            view_lock_setting_line.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mLockInfo.getParent()) && !TextUtils.equals(mLockInfo.getParent(), "GOD")) {
                                rl_telephone_alarm.setVisibility(View.VISIBLE);
                            }
                        } else if (DingUtils.isF4Lock(mLockInfo)) {
                            view_lock_setting_line.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mLockInfo.getParent()) && !TextUtils.equals(mLockInfo.getParent(), "GOD")) {
                                rl_telephone_alarm.setVisibility(View.VISIBLE);
                            }
                        } else if (DingUtils.isP3Lock(mLockInfo)) {
                            view_lock_setting_line.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(mLockInfo.getParent()) && !TextUtils.equals(mLockInfo.getParent(), "GOD")) {
                                rl_telephone_alarm.setVisibility(View.VISIBLE);
                            }
                        }
                        if (DingUtils.isChevyLock(mLockInfo)) {
                            rl_value_added_services.setVisibility(View.GONE);
                        }
                    }
                    //门锁升级入口的显示
                    if (deviceInfo.getHardwareInfo() != null) {
                        if (DingUtils.isShowBleOta(deviceInfo) && mLockInfo.getRole() == 1) {
                            rl_lock_ota.setVisibility(View.VISIBLE);
                        } else {
                            rl_lock_ota.setVisibility(View.GONE);
                        }
                    }
                }
                // This line runs only when deviceInfo is not null.
                if (deviceInfo == null) {
                    return;
                }
                // A his_open value of 1 means records are shared between members, so the toggle is
                // drawn on; anything else draws it off.
                if (deviceInfo.getHis_open() == 1) {
                    //共享
                    toggle_share_record.setToggleOn();
                } else {
                    toggle_share_record.setToggleOff();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                // A failed refresh only shows the message; rows keep their previous state.
                DingUtils.showErrorAndWrongToastCommon(mContext, error,
                        errorMsg);
            }

            @Override
            public void onWrong(int errcode, String errMsg) {
                DingUtils.showErrorAndWrongToastCommon(mContext, errcode,
                        errMsg);
            }
        });
    }

    private void showNotMacthLockDialog() {
        // Confirming closes this page, since Bluetooth settings cannot be used before the lock is
        // configured.
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("请先完成门锁蓝牙配置");
        dialog.setTitleTextSize(16);
        dialog.setOkBtnText("确定");
        dialog.setOkListener(new DialogUtils.OKListener() {

            @Override
            public void onOKClicked() {
                finish();
            }

        });
        dialog.show();
    }

    private void getIntelligentKeyList() {
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_MEMBER);
        params.put("uuid", mUuid);
        GlobalParam.gHttpMethod.getDeviceMembers(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... objects) {
                // Sums the Bluetooth keys of all members: members with 2 and 3 keys give 5; a
                // member without a ble_key entry adds nothing. The count is posted to the handler
                // to update the label.
                List keyList = new ArrayList<>();
                List<AuthMemberInfo> memberList = (List<AuthMemberInfo>) objects[0];
                for (int i = 0; i < memberList.size(); i++) {
                    Permission permission = memberList.get(i).getSettings()
                            .getPermission();
                    if (permission.getBle_key() != null) {
                        keyList.addAll(permission.getBle_key().getList());
                    }
                }
                mIntelligentKeyCount = keyList.size();
                mUIHandler.sendEmptyMessage(UI_MSG_REFRESH_INTELLIGENT_KEY_LIST);
            }

            @Override
            public void onError(int errcode, String errMsg) {
            }

            @Override
            public void onWrong(int errcode, String errMsg) {

            }
        });
    }

    public void getOtaInfo() {
        GlobalParam.gHttpMethod.getLockOtaInfo(this, mLockInfo.getUuid(), new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // An update flag of 1 shows the red dot and hides "up to date"; any other value
                // does the opposite. The file info is kept for onLockOtaClicked.
                needOta = (int) objects[0] == 1;
                mFileOtaInfo = (FileOtaInfo) objects[1];
                if (needOta) {
                    img_oval_ota_lock.setVisibility(View.VISIBLE);
                    tv_ota_up_to_date.setVisibility(View.INVISIBLE);
                } else {
                    img_oval_ota_lock.setVisibility(View.INVISIBLE);
                    tv_ota_up_to_date.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }

            @Override
            public void onWrong(int errcode, String errMsg) {

            }
        });
    }

    /**
     * 移除网络超时提示消息
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null) {
            // Only the time-out message is removed from the queue here.
            mUIHandler.removeMessages(UI_MSG_PROGRESS_HIDE_TIME_OUT);
        }
    }

    /**
     * 点击弹出气泡说明
     */
    @OnClick(R.id.iv_electronic_locked)
    public void onElectroncClicked() {
        // Picks the back lock explanation: isP3Lock locks first, then two specific model codes,
        // and the general text for all others.
        String message = DingUtils.isP3Lock(mLockInfo) ? "开启电子反锁后，当前设备的所有电子开锁方式将被限制使用。从屋内推拉门把手开门即可解除反锁。" :
                mLockInfo.getModel().equalsIgnoreCase("DSL-C09") ? "可通过从屋内上提门把手2s开启电子反锁，屋外电子开锁方式键将会被限制使用。从屋内下压门把手即可解除反锁。" :
                        mLockInfo.getModel().equalsIgnoreCase("PFPL905") ?
                                "开启电子反锁后，将无法使用指纹、密码、手机蓝牙、纽扣钥匙和NFC卡开锁。只能在门内开锁，即用手握住（保持皮肤接触）内把手内侧触摸区域，再按下内把手顶部按键开锁。每次门内开锁后即解除反锁，如需反锁请重新启用。"
                                : "开启电子反锁后，当前设备的所有电子开锁方式将被限制使用。从屋内下压门把手即可解除反锁。";
        new AnotationPopupWnd(this).showAnotation(message);
    }

    /**
     * 点击弹出气泡说明
     */
    @OnClick(R.id.iv_msg_anotation)
    public void onMsgClicked() {
        // Each info icon opens an AnotationPopupWnd with a fixed explanation text.
        new AnotationPopupWnd(this).showAnotation(
                "您可以设置一段不超过5秒的短录音，指定给家人在开门时收听。（每条录音只可收听一次）");
    }

    /**
     * 点击弹出气泡说明
     */
    @OnClick(R.id.iv_electronic_cat)
    public void onEleCatOpen() {
        new AnotationPopupWnd(this).showAnotation(
                "电子防猫眼开锁有助于防止他人在门外使用非法工具穿过猫眼孔开锁。启用后，需用手握住（保持皮肤接触）内把手内侧触摸区域，再按下内把手顶部按键，才能从门内开锁。");
    }

    /**
     * 点击弹出气泡说明
     */
    @OnClick(R.id.iv_electronic_cat_local)
    public void onEleMetalCatOpen() {
        new AnotationPopupWnd(this).showAnotation(
                "关闭防猫眼开锁功能后，您可以从屋内直接下压把手开门，但同时也会有猫眼开锁的风险，请谨慎关闭。");
    }

    @OnClick(R.id.iv_share_record)
    public void onShareRecord() {
        new AnotationPopupWnd(this).showAnotation(
                "当打开时，该设备成员间可以共享查看历史记录；当关闭时，成员间看不到各自的历史记录，只有设备管理员才能看到所有成员历史记录");
    }

    public void showDialog() {
        // Builds the bottom sheet anew on each call and keeps it in the dialog field so
        // setLockWarnErrorNum can close it.
        dialog = new Dialog(this, R.style.customDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout lay = (LinearLayout) inflater.inflate(
                R.layout.dialog_set_error_warnnum, null);
        // A very large minimum width makes the content as wide as the window allows.
        lay.setMinimumWidth(10000);
        Button bt_set_num_5 = (Button) lay.findViewById(R.id.bt_set_num_5);
        Button bt_set_num_10 = (Button) lay.findViewById(R.id.bt_set_num_10);
        Button bt_set_num_15 = (Button) lay.findViewById(R.id.bt_set_num_15);
        Button bt_exitdialog_cancel = (Button) lay
                .findViewById(R.id.bt_exitdialog_cancel);
        bt_exitdialog_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_set_num_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice stores the count before calling setLockWarnErrorNum, which reads
                // mWarnNum for both the write and the success label.
                mWarnNum = 5;
                setLockWarnErrorNum();
            }
        });
        bt_set_num_10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWarnNum = 10;
                setLockWarnErrorNum();
            }
        });
        bt_set_num_15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWarnNum = 15;
                setLockWarnErrorNum();
            }
        });

        // Places the sheet at the bottom of the window and lets a tap outside cancel it.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(lp);
        dialog.setContentView(lay);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 设置试错报警次数
     */
    private void setLockWarnErrorNum() {
        // Reset before each write so a success from this attempt can suppress a later failure
        // toast.
        isSetLockWarnErrorNumSucess = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        mYDBleManager.setLockWarnNum(LockSettingActivity.this, mUuid, mWarnNum, new YDBleCallback.LookWarnNumCallback() {
            @Override
            public void onSuccess(Object... args) {
                isSetLockWarnErrorNumSucess = true;
                MyLogger.ddLog(TAG).e("----setLockWarnErrorNum----onSuccess-");
                mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_ERROR_NUM_SUCESS);
            }

            @Override
            public void onFail(int code, String msg) {
                MyLogger.ddLog(TAG).e("----setLockWarnErrorNum-----onFail--code=" + code);
                // A connect failure is posted as UI_MSG_SET_LOCK_STATUS_FAILED, which shows the
                // disconnected state on the setting rows; other failures toast only if no success
                // has arrived.
                if (code == com.norbetro.ydbleapi.bean.Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_STATUS_FAILED);
                } else {
                    if (!isSetLockWarnErrorNumSucess) {
                        mUIHandler.sendEmptyMessage(UI_MSG_SET_LOCK_ERROR_NUM_FAIL);
                    }
                }
            }

        });
    }

    /**
     * 保存电子反锁状态
     */
    private void saveBackLockStatus(int status) {
        // Saves the back lock status (1 on, 2 off) read from the lock to the server under
        // ele_rsvlock_enable_status. Success posts SAVE_BACK_LOCK_STATUS; errors are silent and
        // the screen keeps its state.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        if (params == null) return;
        params.put("uuid", mUuid);
        params.put("ele_rsvlock_enable_status", status);
        HttpMethods.saveBackLockStatus(this, params, new HttpInterface.GeneralCallback() {

            @Override
            public void onSuccess(Object... args) {
                MyLogger.ddLog(TAG).e("-----saveBackLockStatus----" + args.toString());

                mUIHandler.sendEmptyMessage(SAVE_BACK_LOCK_STATUS);

            }

            @Override
            public void onError(int error, String errMsg) {
            }

            @Override
            public void onWrong(int errcode, String errMsg) {
            }
        });
    }

    /**
     * 点击设备共享，设置共享关闭和打开
     */
    @OnClick(R.id.toggle_share_record)
    public void shareRecordEnable() {
        // The toggle is flipped before the request, and mShareRecord records the direction so a
        // failure can undo it: on goes to 1 and sends status 2, off goes to 2 and sends status 1.
        if (toggle_share_record.isToggleOn()) {
            mShareRecord = 1;
            toggle_share_record.setToggleOff();
            setShareRecordClose();
        } else {
            mShareRecord = 2;
            toggle_share_record.setToggleOn();
            setShareRecordOpen();
        }
    }

    private void setShareRecordStatus(int status) {
        // Server status 1 opens sharing and 2 closes it, matching his_open 1 drawing the toggle on
        // in getLockDeviceInfo.
        RequestParams params = HttpManager.getGeneralParam(this, HttpUrl.METHOD_GET_DEVICE_INFO);
        params.put("uuid", mUuid);
        params.put("status", status);
        HttpMethods.setShareRecord(this, params, new HttpInterface.GeneralCallback() {

                    @Override
                    public void onSuccess(Object... objects) {
                        // The toast text is chosen by the handler from mShareRecord.
                        mUIHandler.sendEmptyMessage(SET_SHARERECORD_SUCESS);
                    }

                    @Override
                    public void onError(int error, String errorMsg) {
                        mUIHandler.sendEmptyMessage(SET_SHARERECORD_FAIL);
                        DingUtils.showErrorAndWrongToastCommon(LockSettingActivity.this, error, errorMsg);
                    }

                    @Override
                    public void onWrong(int errcode, String errMsg) {
                        mUIHandler.sendEmptyMessage(SET_SHARERECORD_FAIL);
                        DingUtils.showErrorAndWrongToastCommon(LockSettingActivity.this, errcode, errMsg);
                    }
                }
        );
    }

    private void setShareRecordClose() {
        // Closing is sent as status 2.
        setShareRecordStatus(2);
    }

    private void setShareRecordOpen() {
        // Opening is sent as status 1.
        setShareRecordStatus(1);
    }

    /**
     * 设置按钮是否可以点击
     * 针对于防猫眼开锁等按钮
     *
     * @param click
     */
    private void setToggleButtonEnable(boolean click) {
        // Covers only the back lock and the two anti-peephole toggles; the alarm and sharing
        // toggles stay clickable during a write.
        toggle_cat_opendoor.setEnabled(click);
        toggle_back_lock.setEnabled(click);
        toggle_cat_opendoor_local.setEnabled(click);
    }

    /**
     * 已撤销隐私政策同意时的提示
     */
    private void logoutServerStatusDialog(String message) {
        final DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(message);
        dialogUtils.setOkBtnText("我知道了");
        // OK only closes the notice; the unbind that led here is not attempted.
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                dialogUtils.disMiss();
            }
        });
        dialogUtils.show();
    }
}
