/*
 * Runs fingerprint enrollment on a lock over BLE and then records the new fingerprint locally and
 * on the server. onCreate starts the BLE connection and registers a single OperateFpCallback;
 * every UI effect of that callback is posted as a UI_MSG_* message to mUIHandler, which swaps
 * layouts, plays step animations and shows dialogs. Once connected, the guide screen opens; a
 * later intent with is_start_add true reaches onNewIntent and calls startAdd, which switches to
 * the enrollment layout. On success a new fingerprint goes to the naming screen, and the name
 * comes back through onNewIntent to be saved and uploaded. In modify mode the original name is
 * reused, and after the upload the old fingerprint id is deleted from the lock before returning
 * RESULT_OK.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.SPUtil;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.FingerPrint;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;

import net.qiujuer.genius.ui.widget.Button;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

//这个活动只处理添加指纹逻辑，指纹命名下一个活动做
public class AddFpActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AddFpActivity";

    /**
     * Selects which layout initUI inflates: NORMAL is the connecting screen with the spinner and
     * retry button, and the other is the enrollment screen with the GIF and the step hints.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_ADD_FP_PRICESS = 2;

    /**
     * Root of whichever layout initUI inflated last; each switch inflates a fresh tree and passes
     * it to setContentView.
     */
    private RelativeLayout mRoot;
    CustomTitlebar titlebar;
    //控制布局类
    ImageView iv_loading;
    TextView tv_process;
    Button btn_start_add;
    //进入指纹录制类
    ImageView iv_add_fingerprint;
    ImageView iv_add_fingerprint_bg;
    TextView tv_add_fingerprint_step;
    TextView tv_add_fingerprint_hint;
    /**
     * setImageResource replaces the view's drawable, so every step handler re-reads gifDrawable
     * from giv_add_fp before starting it.
     */
    GifImageView giv_add_fp;
    GifDrawable gifDrawable;
    FrameLayout fl_f3p_add_fp;
    /**
     * Only animated for the DSL-C09 model, whose own screen guides the user, in place of the GIF.
     */
    ImageView iv_f3p_add_fp_indicate;

    private Vibrator mVibrator;

    private ToastCommon mToastCommon;

    /**
     * The member the fingerprint belongs to, taken from the launching intent and copied into every
     * FingerPrint record built here.
     */
    private String mUserName, mUserId;

    /**
     * Device id from the "device_id" extra; it keys the BLE session, the local fingerprint file
     * and, through uuid.substring(10), the stored sync-time key, so it must be at least 10
     * characters long.
     */
    private String uuid;

    private int mViewType = VIEW_TYPE_NORMAL;
    /**
     * Set to true once the enrollment layout is shown and never cleared, so from then on back
     * presses go through the quit confirmation.
     */
    private boolean mHasRestView = false;

    /**
     * Set to true by the handler on connect success and to false by the BLE callback on
     * disconnect; opening the guide screen requires it to be true.
     */
    private boolean mHasConnect;

    /**
     * Cleared just before the naming screen opens, so a disconnect reported after a successful
     * recording does not reset the UI or show the failure dialog.
     */
    private boolean mCanShowDisconnectDialog = true;

    private YDBleManager mYDBleManager;

    private DeviceInfoManager mDeviceInfoManager;

    /**
     * Modify mode re-enrolls an existing fingerprint: the new id is saved under mOriginFpName, and
     * mOriginFpId (-1 when the extra is missing) is deleted afterwards.
     */
    private boolean mIsModify = false;
    private String mOriginFpName = "";
    private int mOriginFpId;

    private LockInfo mLockInfo;
    private String mParent;
    private long mLastTime;
    /**
     * Id reported by the lock when recording succeeds; it is reused for the local record, the
     * naming screen extra and the modify-mode result.
     */
    private int mFingerPrintId;
    private String mFingerPrintName, mAlarmCall;
    /**
     * When 1, the record keeps mAlarmCall, and after a new fingerprint is uploaded the activity
     * returns RESULT_OK instead of opening the member detail screen; for any other value the alarm
     * call is saved as "".
     */
    private int is_danger;

    private PowerManager mPowerManager = null;
    /**
     * Created in onCreate with SCREEN_BRIGHT_WAKE_LOCK, acquired in onResume and released in
     * onPause, so the screen stays lit only while this activity is in front.
     */
    private PowerManager.WakeLock mWakeLock = null;

    private String mLockModel;

    /**
     * Set to true only after a recording succeeds, so onError shows the sync-failure dialog only
     * for errors that come after the fingerprint exists on the lock.
     */
    private boolean mIsHintSyncFpListFail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        // initUI replaces this layout straight away with its own inflated copy.
        setContentView(R.layout.activity_connect_lock);

        uuid = getIntent().getStringExtra("device_id");
        mUserId = getIntent().getStringExtra("user_id");
        mUserName = getIntent().getStringExtra("user_name");
        MyLogger.ddLog(TAG).e("mUserName3:" + mUserName);
        mParent = getIntent().getStringExtra("parent");
        mLockModel = getIntent().getStringExtra("lock_model");
        is_danger = getIntent().getIntExtra("is_danger", 0);
        mIsModify = getIntent().getBooleanExtra("modify_fp", false);
        mOriginFpName = getIntent().getStringExtra("fp_name");
        // -1 when no original id is passed, as on a plain add.
        mOriginFpId = getIntent().getIntExtra("fp_id", -1);

        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mToastCommon = ToastCommon.createToastConfig();

        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mWakeLock = mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WakeLock");
        mIsHintSyncFpListFail = false;
        // mViewType is still NORMAL here, so the connecting layout is inflated and iv_loading
        // exists before startConnectingAnim runs at the end of onCreate.
        initUI(mViewType);

        mDeviceInfoManager = DeviceInfoManager.getInstance(this);
        // Lock info comes from the app-level DeviceInfoManager, not the BLE library one held in
        // mDeviceInfoManager; it supplies the serial number and the 8-press check.
        mLockInfo = com.norbetro.loock.Manager.DeviceInfoManager.getInstance(this).getLockerInfo(uuid);

        mYDBleManager = YDBleManager.getInstance();
        // The BLE manager is initialised for this device before addFp is called on it.
        mYDBleManager.initialize4C(this, uuid);

        // The callback changes no views itself; it either stores state or posts a message to
        // mUIHandler, which does the UI work.
        mYDBleManager.addFp(this, uuid, GlobalParam.mUserInfo.getPhone(), new YDBleCallback.OperateFpCallback() {
            @Override
            public void onStage(int stage, Object... args) {
                switch (stage) {
                    case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED://连接断开
                        mHasConnect = false;
                        mUIHandler.sendEmptyMessage(UI_MSG_DISCONNECT);
                        break;
                    // On success args[1] is the time passed on to the save call and args[2] is the
                    // lock-side fingerprint id; on failure the code reads args[3].
                    case 6018://指纹录制结果
                        boolean success = (boolean) args[0];
                        if (success) {
                            long utc = (long) args[1];
                            mLastTime = utc;
                            mFingerPrintId = (int) args[2];
                            MyLogger.ddLog(TAG).e("mFingerPrintId:" + mFingerPrintId + "mFingerPrintName:" + mFingerPrintName + "mUserId:" + mUserId);
                            // The record has no name yet; onNewIntent or uploadModifiedFp2Server
                            // later replaces this entry by id with a named one.
                            FingerPrint fingerPrint = new FingerPrint();
                            fingerPrint.setId(mFingerPrintId);
                            fingerPrint.setNotify(1);
                            fingerPrint.setUserid(mUserId);
                            fingerPrint.setUsername(mUserName);
                            MyLogger.ddLog(TAG).i("beforeSaveFP:" + new Gson().toJson(fingerPrint));

                            // Set before the save-and-sync call, so an onError raised by that sync
                            // shows the sync-failure dialog.
                            mIsHintSyncFpListFail = true;

                            mYDBleManager.saveFpAndSync2Server(fingerPrint,utc);
                        } else {
                            int error = (int) args[3];
                            Message message = new Message();
                            message.what = UI_MSG_SHOW_STEP;
                            message.arg1 = error;
                            mUIHandler.sendMessage(message);
                        }
                        break;
                    // args[3] holds the lock error code, which the handler maps to text for codes
                    // 1102 to 1108.
                    case Constants.YD_BLE_PROGRESS_CODE_ADD_FP_FAIL://指纹录入失败
                        int error = (int) args[3];
                        Message message = new Message();
                        message.what = UI_MSG_ADD_FP_FAIL;
                        message.arg1 = error;
                        mUIHandler.sendMessage(message);
                        break;
                    case Constants.YD_BLE_PROGRESS_CODE_ADD_FP_STEP://指纹录入步骤
                        if (!TextUtils.equals(mLockModel, "DSL-C09")) {//C09由门锁屏幕提示录入步骤
                            int unusedArg = (int) args[0];
                            int index = (int) args[1];
                            MyLogger.ddLog(TAG).e("---YD_BLE_PROGRESS_CODE_ADD_FP_STEP--" + index);
                            Message stepMessage = new Message();
                            stepMessage.what = UI_MSG_SHOW_STEP;
                            // Locks that need 8 presses report indexes 1 to 8, while the step
                            // table has 12 entries; 5, 6, 7 and 8 are remapped to 6, 8, 10 and 12
                            // so each later press opens a new region. For example, a reported 6
                            // becomes 8 ("left area, first press"), 8 becomes 12 ("recording
                            // complete"), and 1 to 4 pass through unchanged.
                            if (DingUtils.isAddFp8Count(mLockInfo)) {
                                switch (index) {
                                    case 4:
                                        index = 4;
                                        break;
                                    case 5:
                                        index = 6;
                                        break;
                                    case 6:
                                        index = 8;
                                        break;
                                    case 7:
                                        index = 10;
                                        break;
                                    case 8:
                                        index = 12;
                                        break;
                                }
                            }
                            stepMessage.arg1 = index;
                            mUIHandler.sendMessage(stepMessage);
                        }
                        break;
                    // Shows a dialog whose OK button closes the activity.
                    case 6023://签名错误
                        mUIHandler.sendEmptyMessage(UI_MSG_TRANSKEY_ERROR);
                        break;
                    case Constants.YD_BLE_PROGRESS_CODE_SYNC_FP_LIST://同步完指纹列表
                        mUIHandler.sendEmptyMessageDelayed(UI_MSG_SYNC_FP_LIST_SUCESS, 1000);
                        break;
                }
            }

            @Override
            public void onSuccess(Object... obj) {
                // A plain add goes on to the naming screen, while modify mode skips naming and
                // uploads under the original name.
                if (mIsModify) {
                    MyLogger.ddLog(TAG).e("修改指纹中，第一步添加指纹完成，接下来使用原名称保存至服务器");
                    uploadModifiedFp2Server();
                } else {
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "指纹录入成功");
                    // The naming screen takes over from here, so later disconnect messages must
                    // not rebuild this screen.
                    mCanShowDisconnectDialog = false;
                    Intent intent = new Intent(AddFpActivity.this, NameFpActivity.class);
                    // The naming screen gets the new id and uuid; the name it collects is expected
                    // back through onNewIntent with an "fp_name" extra.
                    intent.putExtra("fp_name_type", 0x00);
                    intent.putExtra("is_danger", is_danger);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("lock_model", mLockModel);
                    intent.putExtra("mFingerPrintId", mFingerPrintId);
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                }
            }

            @Override
            public void onProgress(int progress, String msg) {
                // Only the connect-success progress code is acted on, and the handler turns it
                // into the connected state.
                if (progress == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS) {//已连接
                    mUIHandler.sendEmptyMessage(UI_MSG_SHOW_CONNECT_SUCCESS);
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Errors reported before a recording succeeded are ignored here.
                if (mIsHintSyncFpListFail) {
                    mUIHandler.sendEmptyMessage(UI_MSG_ADD_FP_AFTER_SYNC_LIST_FAIL);
                }
            }
        });

        startConnectingAnim();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set this shared flag to close this activity on resume; it is cleared
        // before finish so it fires only once.
        Boolean activityIsClose = (Boolean) SPUtil.getInstance(this).get("add_fp_activity_is_close", false);
        if (activityIsClose) {
            SPUtil.getInstance(this).put("add_fp_activity_is_close", false);
            finish();
        }
        // Acquired on every resume and matched by the release in onPause.
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Two kinds of intent arrive here: is_start_add true begins enrollment, and anything else
        // is the return from the naming screen with "fp_name".
        boolean isStartAdd = intent.getBooleanExtra("is_start_add", false);
        MyLogger.ddLog(TAG).e("onNewIntent:" + isStartAdd);
        if (!isStartAdd) {
            mFingerPrintName = intent.getStringExtra("fp_name");
            MyLogger.ddLog(TAG).e("onNewIntent:mFingerPrintName:" + mFingerPrintName);
            // Called for every naming-screen return, even when the name is empty.
            uploadAddress();//添加成功后的经纬度
            // A non-empty name builds the full record, stores it over the unnamed entry and
            // uploads the whole list; an empty name goes straight to the member detail screen.
            if (!TextUtils.isEmpty(mFingerPrintName)) {
                mAlarmCall = intent.getStringExtra("alarm_call");
                is_danger = intent.getIntExtra("is_danger", 0);
                MyLogger.ddLog(TAG).e("mFingerPrintId:" + mFingerPrintId + "mFingerPrintName:" + mFingerPrintName + "mUserId:" + mUserId);
                FingerPrint fingerPrint = new FingerPrint();
                fingerPrint.setId(mFingerPrintId);
                fingerPrint.setName(mFingerPrintName);
                fingerPrint.setNotify(1);
                fingerPrint.setUserid(mUserId);
                fingerPrint.setUsername(mUserName);
                fingerPrint.setIs_danger(is_danger);
                // The alarm call is kept only when is_danger is exactly 1; every other value
                // stores an empty string.
                if (is_danger == 1) {
                    fingerPrint.setAlarm_call(mAlarmCall);
                } else {
                    fingerPrint.setAlarm_call("");
                }
                //alarm_call 也需要存本地
                mDeviceInfoManager.replaceFingerPrint(uuid, mFingerPrintId, fingerPrint);
                // The full list is reloaded from the file after the replace, so the upload holds
                // every fingerprint on this device, not just the new one.
                ArrayList<FingerPrint> mFingerPrintList = mDeviceInfoManager.syncFingerPrintListFromFile(uuid);
                // The stored sync time is in seconds and defaults to now; it is multiplied by 1000
                // because uploadFpList2Server4C takes milliseconds, so a stored 1000 becomes
                // 1,000,000 ms. The cast needs the stored value to be a Long.
                long lastTime = System.currentTimeMillis() / 1000;
                lastTime = (long) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("pfp_local_last_time" + uuid.substring(10), lastTime);
                uploadFpList2Server4C(mFingerPrintList, lastTime * 1000);
            } else {
                // The role is 1 when the member is the logged-in user, matched by phone number,
                // and 0 otherwise, before the member detail screen opens.
                if (GlobalParam.mUserInfo.getPhone().equals(mUserId)) {
                    GlobalParam.mCurUserRole = 1;
                } else {
                    GlobalParam.mCurUserRole = 0;
                }
                Intent memberDetailIntent = new Intent(mContext, MemberDetailActivity.class);
                // CLEAR_TOP pops the screens above an existing member detail instance, and this
                // activity then finishes.
                memberDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                memberDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                memberDetailIntent.putExtra("uuid", uuid);
                memberDetailIntent.putExtra("parent", mParent);
                memberDetailIntent.putExtra("userid", mUserId);
                startActivity(memberDetailIntent);
                finish();
            }
        } else {
            startAdd();
        }
    }

    /**
     * Only drops the reference; initUI inflates a new root and rebinds the view fields.
     */
    void resetView() {
        mRoot = null;
    }

    /**
     * Each case inflates its layout, calls setContentView and rebinds that layout's views, so the
     * fields always point at views in the layout shown most recently.
     */
    void initUI(int type) {
        switch (type) {
            case VIEW_TYPE_NORMAL:
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(
                        R.layout.activity_connect_lock, null);
                setContentView(mRoot);
                tv_process = (TextView) findViewById(R.id.tv_process);
                iv_loading = (ImageView) findViewById(R.id.iv_loading);
                btn_start_add = (Button) findViewById(R.id.btn_start_add);
                // The start button exists only in the connecting layout and opens the guide screen
                // when connected.
                btn_start_add.setOnClickListener(this);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                // On the connecting screen the title-bar back button closes the
                                // activity straight away, whereas on the enrollment screen it asks
                                // for confirmation through quit.
                                finish();
                                break;
                        }
                    }
                });
                titlebar.setTilte("添加指纹");
                break;
            case VIEW_TYPE_ADD_FP_PRICESS:
                // From here on, onBackPressed routes through quit.
                mHasRestView = true;
                mRoot = (RelativeLayout) LayoutInflater.from(this).inflate(
                        R.layout.activity_add_finger_print, null);
                setContentView(mRoot);
                iv_add_fingerprint_bg = (ImageView) findViewById(R.id.iv_add_fingerprint_bg);
                iv_add_fingerprint = (ImageView) findViewById(R.id.iv_add_fingerprint);
                tv_add_fingerprint_step = (TextView) findViewById(R.id.tv_add_fingerprint_step);
                titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
                titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
                    @Override
                    public void performAction(View view) {
                        switch (view.getId()) {
                            case R.id.iv_left:
                                quit();
                                break;
                        }
                    }

                });
                titlebar.setTilte("添加指纹");
                tv_add_fingerprint_hint = (TextView) findViewById(R.id.tv_add_fingerprint_hint);
                giv_add_fp = (GifImageView) findViewById(R.id.giv_add_fp);
                gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                // In the GIF library a loop count of 0 means the animation repeats without end.
                gifDrawable.setLoopCount(0);

                fl_f3p_add_fp = (FrameLayout) findViewById(R.id.fl_f3p_add_fp);
                iv_f3p_add_fp_indicate = (ImageView) findViewById(R.id.iv_f3p_add_fp_indicate);

                // For DSL-C09 the lock's own screen shows the steps, so a fixed hint and a fading
                // indicator replace the GIF; the step messages for this model are never sent
                // either.
                if (TextUtils.equals(mLockModel, "DSL-C09")) {
                    tv_add_fingerprint_hint.setText("指纹录入中");
                    tv_add_fingerprint_step.setText("请依照门锁屏幕的提示依次录入");
                    tv_add_fingerprint_step.setTextSize(15);
                    giv_add_fp.setVisibility(View.GONE);
                    fl_f3p_add_fp.setVisibility(View.VISIBLE);
                    Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.lock_f3p_add_fp_alpha_anim);
                    // 加入插值器，使得动画更加流畅
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnimation.setInterpolator(lin);
                    iv_f3p_add_fp_indicate.startAnimation(rotateAnimation);
                } else {
                    giv_add_fp.setVisibility(View.VISIBLE);
                    fl_f3p_add_fp.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued UI messages and the delayed GIF-swap runnables, so none of them runs
        // against views after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The spinner keeps turning until showConnected or showDisConnected clears the animation.
     */
    void startConnectingAnim() {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // 加入线性插值器，使得动画更加流畅
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        if (rotateAnimation != null) {
            iv_loading.startAnimation(rotateAnimation);
        }
    }

    /**
     * Reached from the connect-success message, which sets mHasConnect to true just before, so the
     * guide screen opens automatically on connect.
     */
    void showConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");
        Log.e(TAG, "showConnected----mHasConnect:" + mHasConnect);
        if (mHasConnect) {
            Intent intent = new Intent(this, AddFpGuideActivity.class);
            intent.putExtra("device_id", uuid);
            intent.putExtra("lock_model", mLockModel);
            intent.putExtra("sn", mLockInfo.getSn());
            startActivity(intent);
        }
        // The retry button is hidden while connected and shown again by showDisConnected.
        btn_start_add.setVisibility(View.INVISIBLE);
    }


    /**
     * Marks the failure and shows the start button; onClick opens the guide only if a later
     * connect has set mHasConnect.
     */
    void showDisConnected() {
        iv_loading.clearAnimation();
        iv_loading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
        btn_start_add.setVisibility(View.VISIBLE);
    }


    /**
     * Tells the lock to begin enrollment before switching layouts; the lock's step progress then
     * arrives as UI_MSG_SHOW_STEP messages that need the enrollment views this sets up.
     */
    public void startAdd() {
        mYDBleManager.addFp2Lock();
        resetView();
        initUI(VIEW_TYPE_ADD_FP_PRICESS);
    }

    /**
     * Loads the drawable by resource id and starts it; it does nothing when the enrollment view is
     * not bound or the activity is not in the foreground.
     */
    private void animateImage(int seq) {
        if (iv_add_fingerprint == null || !DingUtils.activityIsForeground(AddFpActivity.this, "com.norbetro.loock.ui.activity.AddFpActivity")) {
            return;
        }
        AnimatedVectorDrawable ad = (AnimatedVectorDrawable) ContextCompat.getDrawable(getApplication(), seq);
        iv_add_fingerprint.setImageDrawable(ad);
        if (ad != null) {
            ad.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_add:
                Log.e(TAG, "onClick----mHasConnect:" + mHasConnect);
                if (mHasConnect) {
                    Intent intent = new Intent(this, AddFpGuideActivity.class);
                    intent.putExtra("sn", mLockInfo.getSn());
                    intent.putExtra("lock_model", mLockModel);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mHasRestView) {
            quit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cancel just closes the dialog, while OK stops the BLE connection and then finishes the
     * activity.
     */
    void quit() {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle(getString(R.string.title_hint));
        dialogUtils.setContent("确定要放弃添加指纹吗？");
        dialogUtils.setCancelBtnText("取消");
        dialogUtils.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
            }
        });
        dialogUtils.setOkBtnText("确定 ");
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                mYDBleManager.stopConnect();
                finish();
            }
        });
        dialogUtils.show();
    }

    /**
     * Message codes posted by the BLE and upload callbacks and dispatched in mUIHandler's switch.
     */
    private static final int UI_MSG_SHOW_CONNECT_SUCCESS = 1;
    private static final int UI_MSG_SHOW_STEP = 2;
    private static final int UI_MSG_ADD_FP_FAIL = 3;
    private static final int UI_MSG_SYNC_FP_LIST_SUCESS = 4;
    private static final int UI_MSG_DISCONNECT = 5;
    private static final int UI_MSG_TRANSKEY_ERROR = 6;
    private static final int UI_MSG_ADD_FP_AFTER_SYNC_LIST_FAIL = 7;

    /**
     * Created with the no-argument constructor while the activity is being built, so messages run
     * on the thread that created it, which is where the views are touched.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after finish() are dropped so no dialog is shown on a closing
            // activity.
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            String errorMsg = "";
            switch (msg.what) {
                case UI_MSG_SHOW_CONNECT_SUCCESS:
                    mHasConnect = true;
                    showConnected();
                    break;
                case UI_MSG_DISCONNECT:
                    // Acts only when this screen is in front and no success has cleared
                    // mCanShowDisconnectDialog; it rebuilds the connecting layout in its failed
                    // state and shows a dialog whose OK button finishes.
                    if (DingUtils.activityIsForeground(AddFpActivity.this, "com.norbetro.loock.ui.activity.AddFpActivity")
                            && mCanShowDisconnectDialog) {
                        resetView();
                        initUI(VIEW_TYPE_NORMAL);
                        showDisConnected();
                        DialogUtils dialogUtils = new DialogUtils(AddFpActivity.this);
                        dialogUtils.setTitle(getString(R.string.title_hint));
                        dialogUtils.setContent("蓝牙连接失败，请返回重试");
                        dialogUtils.setOkBtnText(getString(R.string.ok));
                        dialogUtils.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                finish();
                            }
                        });
                        dialogUtils.show();
                    }
                    break;
                case UI_MSG_SHOW_STEP:
                    // Null until startAdd has inflated the enrollment layout, so step messages
                    // that come earlier are ignored.
                    if (tv_add_fingerprint_step == null) {
                        return;
                    }
                    final int index = msg.arg1;
                    // Indexes 1 to 12 walk through five finger regions. Indexes 3, 6, 8 and 10
                    // begin a new region and, after 1000 ms, swap to a second looping GIF; 12
                    // shows that recording is done. Each step vibrates for 500 ms, and indexes
                    // outside 1 to 12 change nothing.
                    switch (index) {
                        case 1:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim2);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第二次");
                            mVibrator.vibrate(500);
                            break;
                        case 2:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim3);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第三次");
                            mVibrator.vibrate(500);
                            break;
                        case 3:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim4);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("请按压指纹中间区域，第一次");

                            // Swaps to the looping GIF for the new region one second after the
                            // transition GIF starts; onDestroy removes it if it is still pending.
                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giv_add_fp.setImageResource(R.mipmap.fp_anim5);
                                    gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                                    gifDrawable.start();
                                    gifDrawable.setLoopCount(0);

                                }
                            }, 1000);
                            mVibrator.vibrate(500);
                            break;
                        case 4:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim6);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第二次");
                            mVibrator.vibrate(500);
                            break;
                        case 5:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim7);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第三次");
                            mVibrator.vibrate(500);
                            break;
                        case 6:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim8);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("请按压指纹下边区域，第一次");

                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giv_add_fp.setImageResource(R.mipmap.fp_anim9);
                                    gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                                    gifDrawable.start();
                                    gifDrawable.setLoopCount(0);

                                }
                            }, 1000);
                            mVibrator.vibrate(500);
                            break;
                        case 7:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim10);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第二次");
                            mVibrator.vibrate(500);
                            break;
                        case 8:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim11);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("请按压指纹左侧区域，第一次");

                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giv_add_fp.setImageResource(R.mipmap.fp_anim12);
                                    gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                                    gifDrawable.start();
                                    gifDrawable.setLoopCount(0);

                                }
                            }, 1000);
                            mVibrator.vibrate(500);
                            break;
                        case 9:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim13);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第二次");
                            mVibrator.vibrate(500);
                            break;
                        case 10:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim14);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("请按压指纹右侧区域，第一次");

                            mUIHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    giv_add_fp.setImageResource(R.mipmap.fp_anim15);
                                    gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                                    gifDrawable.start();
                                    gifDrawable.setLoopCount(0);

                                }
                            }, 1000);
                            mVibrator.vibrate(500);
                            break;
                        case 11:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim16);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("按压第二次");
                            mVibrator.vibrate(500);
                            break;
                        case 12:
                            giv_add_fp.setImageResource(R.mipmap.fp_anim17);
                            gifDrawable = (GifDrawable) giv_add_fp.getDrawable();
                            gifDrawable.start();
                            tv_add_fingerprint_hint.setText("录制完成");
                            mVibrator.vibrate(500);
                            break;
                    }
                    break;
                case UI_MSG_ADD_FP_FAIL:
                    // Lock error codes 1102 to 1108 map to messages; any other code leaves
                    // errorMsg empty, so the dialog shows only its title.
                    int error = msg.arg1;
                    switch (error) {
                        case 1102:
                            errorMsg = "指纹生成特征失败";
                            break;
                        case 1103:
                            errorMsg = "指纹库已满";
                            break;
                        case 1104:
                            errorMsg = "指纹已存在";
                            break;
                        case 1105:
                            errorMsg = "指纹注册超时";
                            break;
                        case 1106:
                            errorMsg = "指纹传感器错误";
                            break;
                        case 1107:
                            errorMsg = "指纹传感器忙，请抬起手指重试！";
                            break;
                        case 1108:
                            errorMsg = "指纹ID号超出范围";
                            break;
                    }
                    // The failure dialog appears only while this screen is in front, and its OK
                    // button finishes the activity.
                    if (DingUtils.activityIsForeground(AddFpActivity.this, "com.norbetro.loock.ui.activity.AddFpActivity")) {
                        DialogUtils addFailDialog = new DialogUtils(AddFpActivity.this);
                        addFailDialog.setTitle(getString(R.string.hint_add_fingerprint_fail));
                        addFailDialog.setContent(errorMsg);
                        addFailDialog.setOkBtnText(getString(R.string.ok));
                        addFailDialog.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                finish();
                            }
                        });
                        addFailDialog.show();
                    }
                    break;
                // Unlike the failure dialogs, this one is shown without a foreground check.
                case UI_MSG_TRANSKEY_ERROR:
                    DialogUtils signErrorDialog = new DialogUtils(AddFpActivity.this);
                    signErrorDialog.setTitle(getString(R.string.title_hint));
                    signErrorDialog.setContent("签名错误");

                    signErrorDialog.setOkBtnText(getString(R.string.ok));
                    signErrorDialog.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    signErrorDialog.show();
                    break;
                // Shown for a sync error after a successful recording and, in modify mode, for a
                // failed list upload; OK finishes the activity.
                case UI_MSG_ADD_FP_AFTER_SYNC_LIST_FAIL:

                    if (isFinishing()) {
                        return;
                    }
                    DialogUtils syncFailDialog = new DialogUtils(AddFpActivity.this);
                    syncFailDialog.setTitle(getString(R.string.add_fp_after_sync_fp_list_fail));
                    syncFailDialog.setTitleTextSize(16);
                    syncFailDialog.setOkBtnText(getString(R.string.ok));
                    syncFailDialog.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    syncFailDialog.show();
                    break;
            }
        }
    };

    /**
     * 上传指纹列表到服务器
     *
     * @param mFingerPrintList 指纹列表
     * @param time             同步时间戳，0 表示使用当前时间
     */
    private void uploadFpList2Server4C(ArrayList<FingerPrint> mFingerPrintList, long time) {//time:ms
        // Callers pass the stored seconds times 1000, so 0 happens only when the stored value is
        // 0; it is then replaced with the current time in milliseconds.
        if (time == 0) {
            time = System.currentTimeMillis();//ms
        }
        GlobalParam.gHttpMethod.syncFingerPrintList(mContext, mFingerPrintList, uuid, time, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                // In modify mode the new fingerprint is already stored and uploaded, so the next
                // step deletes the original id from the lock.
                if (mIsModify) {
                    MyLogger.ddLog(TAG).e("修改指纹中，第一步添加指纹结束");
                    //修改指纹，第一步已完成，下一步删除原来的指纹id
                    mYDBleManager.deleteFp(mContext, uuid, GlobalParam.mUserInfo.getPhone(), mOriginFpId, new YDBleCallback.OperateFpCallback() {
                        @Override
                        public void onStage(int stage, Object... args) {

                        }

                        @Override
                        public void onSuccess(Object... obj) {

                        }

                        @Override
                        public void onProgress(int progress, String msg) {
                            // Only the delete-success progress code returns the new id as "fp_id"
                            // with RESULT_OK and closes the activity.
                            if (progress == Constants.YD_BLE_PROGRESS_CODE_DELETE_FP_SUCCESS) {
                                MyLogger.ddLog(TAG).e("修改指纹中，第二步无网关删除指纹正常");
                                Intent intent = new Intent();
                                intent.putExtra("fp_id", mFingerPrintId);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(int error, String msg) {

                        }
                    });
                } else {//非修改时的上传指纹结束
                    // For a normal fingerprint the flow ends on the member detail screen with the
                    // role set as in onNewIntent; when is_danger is 1 the caller receives
                    // RESULT_OK instead.
                    if (is_danger == 0) {
                        if (GlobalParam.mUserInfo.getPhone().equals(mUserId)) {
                            GlobalParam.mCurUserRole = 1;
                        } else {
                            GlobalParam.mCurUserRole = 0;
                        }
                        Intent intent = new Intent(mContext, MemberDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("uuid", uuid);
                        intent.putExtra("parent", mParent);
                        intent.putExtra("userid", mUserId);
                        startActivity(intent);
                        finish();
                    } else {

                        setResult(RESULT_OK);
                        finish();
                    }
                    // finish() does not stop the method, so the toast still appears after either
                    // branch.
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "指纹名称设置成功");
                }
            }

            @Override
            public void onError(int code, String error) {
                // Only modify mode shows a dialog on failure; a plain add just logs the error.
                if (mIsModify) {
                    mUIHandler.sendEmptyMessage(UI_MSG_ADD_FP_AFTER_SYNC_LIST_FAIL);//修改失败也是这个提示信息
                }
                MyLogger.ddLog(TAG).e("uploadFpList2Server4C  onError code:" + code + "error:" + error);
            }

            @Override
            public void onWrong(String error) {
                MyLogger.ddLog(TAG).e("uploadFpList2Server4C  onWrong error:" + error);
            }
        });
    }

    /**
     * 上传修改后的指纹，使用原名称
     */
    private void uploadModifiedFp2Server() {
        // Builds the same record as the naming path, but with the original name and the revised
        // flag set, and replaces the new id's entry in the local file.
        FingerPrint fingerPrint = new FingerPrint();
        fingerPrint.setId(mFingerPrintId);
        fingerPrint.setName(mOriginFpName);
        fingerPrint.setNotify(1);
        fingerPrint.setUserid(mUserId);
        fingerPrint.setUsername(mUserName);
        fingerPrint.setIs_danger(is_danger);
        if (is_danger == 1) {
            fingerPrint.setAlarm_call(mAlarmCall);
        } else {
            fingerPrint.setAlarm_call("");
        }
        fingerPrint.setRevised(1);//跟添加指纹不同的属性
        //alarm_call 也需要存本地
        mDeviceInfoManager.replaceFingerPrint(uuid, mFingerPrintId, fingerPrint);
        //读取本地指纹列表和同步时间戳，上传到服务器
        ArrayList<FingerPrint> mFingerPrintList = mDeviceInfoManager.syncFingerPrintListFromFile(uuid);
        // Defaults to 0 when no sync time is stored, which uploadFpList2Server4C turns into the
        // current time.
        long lastTime = 0;
        lastTime = (long) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("pfp_local_last_time" + uuid.substring(10), lastTime);
        uploadFpList2Server4C(mFingerPrintList, lastTime * 1000);
    }

    /**
     * 上传当前经纬度
     */
    public void uploadAddress() {
        // A null from getGeneralParam skips the upload entirely.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null)
            return;
        params.put("uuid", uuid);
        // The position is read from shared preferences and is empty when none has been saved.
        params.put("position", (String) com.norbetro.loock.utils.SPUtil.getInstance(mContext).get("user_position", ""));
        MyLogger.ddLog(TAG).e("经纬度：" + GlobalParam.gAddress);
        params.put("type", "2");
        // The result is only logged; failure does not affect the enrollment flow.
        GlobalParam.gHttpMethod.uploadAddress(params, new com.norbetro.loock.httpmanager.HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... obj) {
                MyLogger.ddLog(TAG).e("上传经纬度成功");
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onWrong(int code, String error) {

            }
        });
    }

}
