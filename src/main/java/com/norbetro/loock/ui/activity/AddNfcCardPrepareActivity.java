/*
 * Connects to a lock over Bluetooth and then lets the user add an NFC door card to it. onCreate
 * reads the uuid, user id and parent extras, prepares YDBleManager for that uuid and loads the
 * lock's stored info. initEvent starts the connection, and each onResume downloads the lock's card
 * list from the server into a local file. Every Bluetooth callback only posts a code to
 * mUIHandler, which changes the views; success opens MemberDetailActivity. The back key and the
 * title bar's left icon both send the cancel-add command before closing.
 */
package com.norbetro.loock.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.YDBleManager;

/**
 * 添加NFC门卡
 * */
public class AddNfcCardPrepareActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = "AddNfcCardPrepareActivity";

    /**
     * Intent extra keys read in onCreate and written by toJumpAddNfcActivty.
     */
    public static final String UUID = "uuid";
    public static final String USER_ID = "user_id";
    public static final String PARENT = "parent";

    public static final int CONNECT_NFC_TYPE_ADD = 1;
    public static final int CONNECT_NFC_TYPE_DELETE = 2;

    private CustomTitlebar mTitleBar;
    private ImageView mIvLoading;
    private Button mStartAdd;
    private YDBleManager mYDBleManager;
    private HttpMethod4C mHttpMethod4C;
    private String mUuid;
    private String mParent;
    private String mUserId;
    private TextView tv_process;
    private TextView tv_connect_hint;
    private TextView tv_add_nfc_tip_1;
    private TextView tv_add_nfc_tip_2;
    private ImageView iv_lock_nfc;
    private ToastCommon mToastCommon;
    private LinearLayout ll_progress;
    private LockInfo mLockerInfo;

    /**
     * Reset to false on each tap of the start button and set to true when the lock reports an add
     * failure. While it is true, the success toast is skipped and only the jump to the member
     * screen happens.
     */
    private boolean isAddTwice = false;//是否已经添加NFC门卡，此处进行重复添加判断

    /**
     * Each argument is put into the intent unchanged, including null.
     */
    public static void toJumpAddNfcActivty(Context context, String uuid, String user_id, String parent) {
        Intent intent = new Intent(context, AddNfcCardPrepareActivity.class);
        intent.putExtra(UUID, uuid);
        intent.putExtra(USER_ID, user_id);
        intent.putExtra(PARENT, parent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));
        setContentView(R.layout.activity_add_nfccard_prepare);

        mToastCommon = ToastCommon.createToastConfig();


        Intent intent = getIntent();
        mUuid = intent.getStringExtra(UUID);
        mUserId = intent.getStringExtra(USER_ID);
        mParent = intent.getStringExtra(PARENT);
        mToastCommon = ToastCommon.createToastConfig();
        mYDBleManager = YDBleManager.getInstance();
        // The manager is set up for this uuid before initEvent calls connectLock4C and before a
        // tap calls addNfc2Lock.
        mYDBleManager.initialize4C(this,mUuid);
        mHttpMethod4C = new HttpMethod4C();
        // Read once here; showConnected uses its model to choose the lock picture.
        mLockerInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);
        // initView must come first because initEvent uses mTitleBar and mStartAdd, which initView
        // looks up.
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued Bluetooth results so none of them reaches the views after the activity is
        // destroyed.
        mUIHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Local message codes. They share the msg.what space with the Constants codes that onError
     * passes through unchanged, so a shared value would send a message to the wrong case.
     */
    private final static int TO_ADD_NFC_CARD_PROGRESS = 7;
    /**
     * 蓝牙连接成功
     */
    public final static int TO_CONNECT_DEVICES_SUCESS = 3;
    /**
     * 蓝牙连接失败
     */
    public final static int TO_CONNECT_DEVICES_FAIL = 4;
    /**
     * 添加NFC门卡成功
     */
    public final static int TO_ADD_NFC_CARD_SUCESS = 5;
    /**
     * 添加NFC门卡失败
     */
    public final static int TO_ADD_NFC_CARD_FAIL = 6;


    /**
     * UI线程与蓝牙数据回调线程交互的Handler
     **/
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only messages built in onError carry an obj; for those sent with sendEmptyMessage
            // errorInfo is null.
            final String errorInfo = (String) msg.obj;
            switch (msg.what) {
                case TO_CONNECT_DEVICES_SUCESS:
                    MyLogger.ddLog(TAG).d("-----toConnectBlueToothDevice--连接成功--");
                    showConnected();
                    break;
                case TO_CONNECT_DEVICES_FAIL:
                    MyLogger.ddLog(TAG).d("-----toConnectBlueToothDevice--连接失败--");
                    showDisConnected();
                    break;
                // The link dropped during adding: the start button comes back and the progress row
                // is hidden so the user can try again.
                case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:
                    mToastCommon.ToastShow(AddNfcCardPrepareActivity.this, R.drawable.toast_style_red, -1, "设备断开请重试");
                    mStartAdd.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.INVISIBLE);
                    MyLogger.ddLog(TAG).d("-----toConnectBlueToothDevice--添加过程中 蓝牙断开--");
                    break;
                case TO_ADD_NFC_CARD_SUCESS:
                    if(!isAddTwice)
                        mToastCommon.ToastShow(AddNfcCardPrepareActivity.this.mContext, R.drawable.toast_style, -1, "NFC门卡添加成功");
                    // Returns to the member detail screen with the same uuid, parent and user id,
                    // then closes this one.
                    Intent intent = new Intent(AddNfcCardPrepareActivity.this, MemberDetailActivity.class);
                    intent.putExtra("uuid", mUuid);
                    intent.putExtra("parent", mParent);
                    intent.putExtra("userid", mUserId);
                    startActivity(intent);
                    finish();
                    break;
                // Posted for every onProgress call from addNfc2Lock, whatever its stage.
                case TO_ADD_NFC_CARD_PROGRESS:
                    // The check uses this class's fully qualified name as a literal string, so
                    // moving or renaming the class breaks it. The dialog's OK button closes the
                    // activity.
                    if (DingUtils.activityIsForeground(AddNfcCardPrepareActivity.this, "com.norbetro.loock.ui.activity.AddNfcCardPrepareActivity")){
                        DialogUtils dialog = new DialogUtils(AddNfcCardPrepareActivity.this);
                        dialog.setTitle(getString(R.string.title_hint));
                        dialog.setContent("蓝牙连接失败，请返回重试");
                        dialog.setOkBtnText(getString(R.string.ok));
                        dialog.setOkListener(new DialogUtils.OKListener() {
                            @Override
                            public void onOKClicked() {
                                finish();
                            }
                        });
                        dialog.show();
                    }
                    mToastCommon.ToastShow(AddNfcCardPrepareActivity.this.mContext, R.drawable.toast_style, -1, "NFC门卡信息同步到服务器失败");
                    break;
                // The lock refused the card: the start button is restored, the reason is shown,
                // and isAddTwice is set.
                case Constants.YD_BLE_PROGRESS_CODE_ADD_NFCCARD_TOLOOCK_FAIL:
                    mStartAdd.setVisibility(View.VISIBLE);
                    ll_progress.setVisibility(View.INVISIBLE);
                    mToastCommon.ToastShow(AddNfcCardPrepareActivity.this.mContext, R.drawable.toast_style_red, -1, "添加NFC门卡失败：" + errorInfo);
                    isAddTwice = true;
                    break;
                case Constants.YD_BLE_PROGRESS_CODE_SYNC_NFCCARD_SUCESS:
                    mToastCommon.ToastShow(AddNfcCardPrepareActivity.this.mContext, R.drawable.toast_style, -1, "NFC门卡添加成功");
                    break;
                case Constants.YD_BLE_PROGRESS_CODE_SYNC_NFCCARD_FAIL:
                    mToastCommon.ToastShow(AddNfcCardPrepareActivity.this.mContext, R.drawable.toast_style, -1, "NFC门卡信息同步到服务器失败");
                    break;
            }
        }
    };

    /**
     * 初始化界面
     */
    private void initView() {
        mTitleBar = (CustomTitlebar) this.findViewById(R.id.titlebar);
        mTitleBar.setTilte("添加NFC门卡");
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mStartAdd = (Button) findViewById(R.id.btn_start_add);
        tv_process = (TextView) findViewById(R.id.tv_process);
        tv_connect_hint = (TextView) findViewById(R.id.tv_connect_hint);
        tv_add_nfc_tip_1 = (TextView) findViewById(R.id.tv_add_nfc_tip_1);
        tv_add_nfc_tip_2 = (TextView) findViewById(R.id.tv_add_nfc_tip_2);
        iv_lock_nfc = (ImageView) findViewById(R.id.iv_lock_nfc);
        ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
        // The icon keeps spinning until showConnected or showDisConnected clears its animation.
        startConnectingAnim();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AddNfcCardPrepareActivity.TAG);
        MobclickAgent.onResume(this);
        // Runs on every return to the foreground, so the local card file is refreshed each time.
        getNfcData();

    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(AddNfcCardPrepareActivity.TAG);
        MobclickAgent.onPause(this);
    }
    private void initEvent() {
        mTitleBar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()){
                    case R.id.iv_left:
                        // Sends the same cancel command for this uuid as the back key does before
                        // closing.
                        mYDBleManager.sendCancelAddNfcCard(mUuid);
                        finish();
                        break;
                }
            }
        });

        // The connect result only posts a code; the UI changes happen later in mUIHandler, and
        // onProgress does nothing.
        YDBleManager.getInstance().connectLock4C(this, mUuid, new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                mUIHandler.sendEmptyMessage(TO_CONNECT_DEVICES_SUCESS);
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                mUIHandler.sendEmptyMessage(TO_CONNECT_DEVICES_FAIL);
            }

            @Override
            public void onProgress(int stage, String msg) {

            }
        });
        mStartAdd.setOnClickListener(this);
    }

    /**
     * 启动等待形象
     */
    void startConnectingAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            mIvLoading.startAnimation(operatingAnim);
        }
    }

    void showConnected() {
        mIvLoading.clearAnimation();
        mIvLoading.setImageResource(R.mipmap.loading_success);
        tv_process.setText("已连接");
        tv_add_nfc_tip_1.setVisibility(View.VISIBLE);
        tv_add_nfc_tip_2.setVisibility(View.VISIBLE);
        mStartAdd.setVisibility(View.VISIBLE);
        // "PFPL803" is matched ignoring case and "PFPL905" exactly. Any other model keeps the
        // image view's background from the layout.
        if (mLockerInfo.getModel().equalsIgnoreCase("PFPL803")) {
            iv_lock_nfc.setBackgroundResource(R.mipmap.lock_nfc_add_p3);
        } else if (mLockerInfo.getModel().equals("PFPL905")) {
            iv_lock_nfc.setBackgroundResource(R.mipmap.lock_nfc_tesla);
        }
        iv_lock_nfc.setVisibility(View.VISIBLE);
        // The connecting hint, icon and status text are hidden once the card instructions are
        // shown.
        tv_connect_hint.setVisibility(View.INVISIBLE);
        mIvLoading.setVisibility(View.INVISIBLE);
        tv_process.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the icon and status text change; the start button and tips keep their current
     * visibility.
     */
    void showDisConnected() {
        mIvLoading.clearAnimation();
        mIvLoading.setImageResource(R.mipmap.loading_fail);
        tv_process.setText("连接失败");
    }
    /**
     * 刷新服务器上所有的nfccard信息
     * */
    private void getNfcData() {
        HttpMethod4C.getNfcListFromServer(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... params) {
                // The first callback parameter is expected to be a SyncNfcCardResult.
                SyncNfcCardResult syncNfcCardResult = (SyncNfcCardResult) params[0];
                if (syncNfcCardResult != null) {
                    // The file is written only when the server list has at least one card. An
                    // empty list, a null result or an error leaves the file as it was.
                    if (syncNfcCardResult.getNfcCardList().size() > 0) {
                        com.norbetro.ydbleapi.manager.DeviceInfoManager.getInstance(AddNfcCardPrepareActivity.this)
                                .syncNfcCardListToFile(syncNfcCardResult, mUuid);

                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {

            }

            @Override
            public void onWrong(String errorInfo) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_add:
                // The flag is reset and the button is swapped for the progress row before the
                // request, so one tap starts one add.
                isAddTwice = false;
                mStartAdd.setVisibility(View.INVISIBLE);
                ll_progress.setVisibility(View.VISIBLE);
                mYDBleManager.addNfc2Lock(this, mUuid, mUserId, new YDBleCallback.OperateNfcCallback() {
                    @Override
                    public void onProgress(int stage, String msg) {
                        mUIHandler.sendEmptyMessage(TO_ADD_NFC_CARD_PROGRESS);
                    }

                    @Override
                    public void onStage(int stage, Object... params) {
                        MyLogger.ddLog(TAG).e("-----" + TAG + "----stage=" + stage + params.toString());
                    }

                    @Override
                    public void onSuccess(Object... params) {
                        MyLogger.ddLog(TAG).e("-----" + TAG + "----添加NFC门卡成功！");
                        mUIHandler.sendEmptyMessage(TO_ADD_NFC_CARD_SUCESS);
                    }

                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        // The lock's error code becomes msg.what. Only codes the handler switches
                        // on change the screen, and any other code is dropped without a sign.
                        Message message = new Message();
                        message.what = errorCode;
                        message.obj = errorInfo;
                        mUIHandler.sendMessage(message);
                        MyLogger.ddLog(TAG).e("-----" + TAG + "----code=" + errorCode + errorInfo.toString());
                    }
                });
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press hides progress, cancels the add and finishes, then still goes to the
        // default back handling.
        if (keyCode == event.KEYCODE_BACK) {
            ll_progress.setVisibility(View.INVISIBLE);
            mYDBleManager.sendCancelAddNfcCard(mUuid);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
