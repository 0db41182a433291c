/*
 * Shows one NFC card of a lock and lets the user rename it or delete it from the lock over
 * Bluetooth. The lock, card and user ids arrive as intent extras that toJumpNfcKeyDetailActivty
 * writes and onCreate reads under the same key constants. Each onResume pulls the lock's card list
 * from the server and saves it locally. Deletion runs from the unbind popup into deleteNfc2Lock,
 * whose callbacks only post codes to mUIHandler; the handler picks the toast and closes the screen
 * on either success code. Renaming happens in ModifyNfcCardNameActivity under request code 1000
 * and comes back through onActivityResult.
 */
package com.norbetro.loock.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norbetro.loock.R;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.utils.MyLogger;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.bean.SyncNfcCardResult;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.httpclient.HttpInterface;
import com.norbetro.ydbleapi.httpclient.HttpMethod4C;
import com.norbetro.ydbleapi.manager.DeviceInfoManager;
import com.norbetro.ydbleapi.manager.YDBleManager;

/**
 * NFC门卡详情界面
 */
public class NfcKeyDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NfcKeyDetailActivity";

    /**
     * Message codes for mUIHandler: 0 is posted from onSuccess, and 1 from onStage when the
     * Bluetooth connection fails.
     */
    public static final int DELETE_NFC_KEY_SUCESS = 0;
    public static final int DELETE_NFC_KEY_FAIL = 1;
    /**
     * Intent extra keys. toJumpNfcKeyDetailActivty writes each of them and onCreate reads each of
     * them, so both sides must use these same constants.
     */
    public static final String NFC_KEY_UUID = "nfc_key_uuid";
    public static final String NFC_USER_ID = "nfc_user_id";
    public static final String NFC_KEY_NICKNAME = "nfc_key_name";
    public static final String NFC_KEY_ID = "nfc_key_id";
    public static final String NFC_IS_SUPPORT_UPDATE_NICKNAME = "is_support_update_nickname";


    private CustomTitlebar titlebar;
    private TextView tv_nfc_name;           // NFC门卡昵称
    private TextView tv_unbind_nfc_key;     // 解绑NFC门卡按钮

    private String mUuid;                 // 门锁UUID
    private String mUserId;               // 用户的Id
    private String mNfcName;              // NFC门卡昵称
    /**
     * Holds -1 when the intent carries no card id, because -1 is the default passed to getIntExtra
     * in onCreate.
     */
    private int mNfcKeyId;                // NFC门卡id
    /**
     * When false, initView hides the arrow and disables the name row, so the rename screen cannot
     * be opened.
     */
    private boolean mCanUpdateName;       // 是否可以更新昵称

    private BottomPopupWnd popupWnd;
    private YDBleManager mYDBleManager;
    private HttpMethod4C mHttpMethod4C;
    private ToastCommon mToastCommon;

    /**
     * Builds the intent this screen needs and starts it; isSupportNickname becomes mCanUpdateName.
     * NfcKeyListActivity always passes true here.
     */
    public static void toJumpNfcKeyDetailActivty(Context context, String uuid, int nfcKeyId, String userId, String nickname, boolean isSupportNickname) {
        Intent intent = new Intent(context, NfcKeyDetailActivity.class);
        intent.putExtra(NFC_KEY_UUID, uuid);
        intent.putExtra(NFC_KEY_ID, nfcKeyId);
        intent.putExtra(NFC_USER_ID, userId);
        intent.putExtra(NFC_KEY_NICKNAME, nickname);
        intent.putExtra(NFC_IS_SUPPORT_UPDATE_NICKNAME, isSupportNickname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_key_detail);

        mToastCommon = ToastCommon.createToastConfig();

        // 从intent获取界面所有的参数
        mUuid = getIntent().getStringExtra(NFC_KEY_UUID);
        mUserId = getIntent().getStringExtra(NFC_USER_ID);
        mNfcName = getIntent().getStringExtra(NFC_KEY_NICKNAME);
        mNfcKeyId = getIntent().getIntExtra(NFC_KEY_ID, -1);
        mCanUpdateName = getIntent().getBooleanExtra(NFC_IS_SUPPORT_UPDATE_NICKNAME, false);

        // 获取YDBleManager实例，并且使用4c初始化蓝牙
        mYDBleManager = YDBleManager.getInstance();
        // Sets up the Bluetooth manager for this lock's uuid in onCreate, so it is ready before
        // the unbind popup can call deleteNfc2Lock with the same uuid.
        mYDBleManager.initialize4C(this, mUuid);

        // 创建HttpMethod4C实例
        mHttpMethod4C = new HttpMethod4C();

        // 初始化界面
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        tv_nfc_name = (TextView) findViewById(R.id.tv_nfc_name);
        ImageView iv_right_arrow = (ImageView) findViewById(R.id.iv_right_arrow);
        // Fills the label from the intent nickname; onActivityResult overwrites it after a rename.
        tv_nfc_name.setText(mNfcName);
        RelativeLayout rl_device_name = (RelativeLayout) findViewById(R.id.rl_device_name);
        tv_unbind_nfc_key = (TextView) findViewById(R.id.tv_unbind_nfc_key);
        tv_unbind_nfc_key.setOnClickListener(this);

        // A disabled view does not fire its click listener, so with mCanUpdateName false the
        // listener set below never opens the rename screen.
        if (!mCanUpdateName) {
            iv_right_arrow.setVisibility(View.INVISIBLE);
            rl_device_name.setEnabled(false);
        }

        // Created once here and reused for every tap on the unbind button in onClick.
        popupWnd = new BottomPopupWnd(this);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View v) {
                // Only the left title-bar button is handled, and it closes the screen.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        });

        // 点击修改NFC门卡名称
        rl_device_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NfcKeyDetailActivity.this, ModifyNfcCardNameActivity.class);
                intent.putExtra("uuid", mUuid);
                intent.putExtra("nfc_user_id", mUserId);
                intent.putExtra("nfc_card_id", mNfcKeyId);
                intent.putExtra("nickname", mNfcName);
                // Request code 1000 is the one onActivityResult checks before it reads the
                // returned nickname.
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the rename screen closes, so the
        // server list is fetched again after a rename.
        getData();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches the lock's card list from the server and writes it to local storage through
     * DeviceInfoManager; nothing on this screen is redrawn from it. onError and onWrong do
     * nothing, so a failed request writes nothing.
     */
    public void getData() {
        HttpMethod4C.getNfcListFromServer(this, mUuid, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... result) {
                SyncNfcCardResult nfcCardResult = (SyncNfcCardResult) result[0];
                // A null result, or one without a card list, is skipped rather than saved, so a
                // null response does not overwrite the stored list.
                if (nfcCardResult != null && nfcCardResult.getNfcCardList() != null) {
                    // 获取到服务器Nfc门卡列表，保存在本地
                    DeviceInfoManager.getInstance(NfcKeyDetailActivity.this).syncNfcCardListToFile(nfcCardResult, mUuid);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
            }

            @Override
            public void onWrong(String result) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed. A cancelled rename returns without RESULT_OK and leaves the
        // label as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            String nickname = data.getStringExtra("nickname");
            tv_nfc_name.setText(nickname);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_unbind_nfc_key:
                // 点击解绑NFC门卡
                popupWnd.showWnd("如果您选择“通过蓝牙删除”请打开蓝牙，并站在门前", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                    @Override
                    public void onActionClicked() {
                        // The spinner stays up until a handler branch calls ProgressUtils.cancel
                        // or onDestroy does.
                        ProgressUtils.showProgressRotateNoBackgroud(NfcKeyDetailActivity.this, "正在删除NFC门卡...");
                        mYDBleManager.deleteNfc2Lock(NfcKeyDetailActivity.this, mUuid, mNfcKeyId, new YDBleCallback.OperateNfcCallback() {
                            @Override
                            public void onProgress(int stage, String description) {
                                // Progress is only logged and does not reach the UI.
                                MyLogger.ddLog(TAG).e("---deleteNfc2Lock---onProgress--stage-=" + stage);
                            }

                            @Override
                            public void onStage(int stage, Object... result) {
                                // Of all stages, only a failed Bluetooth connection is reported to
                                // the user, as DELETE_NFC_KEY_FAIL; every other stage is only
                                // logged.
                                if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                                    mUIHandler.sendEmptyMessage(DELETE_NFC_KEY_FAIL);
                                }
                                MyLogger.ddLog(TAG).e("---deleteNfc2Lock---onStage--stage-=" + stage);
                            }

                            @Override
                            public void onSuccess(Object... result) {
                                // 删除NFC门卡成功
                                mUIHandler.sendEmptyMessage(DELETE_NFC_KEY_SUCESS);
                                MyLogger.ddLog(TAG).e("---deleteNfc2Lock---onSuccess--");
                            }

                            @Override
                            public void onError(int errorCode, String description) {
                                // The raw error code goes into msg.what so the handler can tell
                                // the lock's errors apart. Codes it does not list are shown as a
                                // general failure.
                                Message msg = new Message();
                                msg.what = errorCode;
                                msg.obj = description;
                                mUIHandler.sendMessage(msg);
                                MyLogger.ddLog(TAG).e("-----DeleteNfc----code=" + errorCode + description.toString());
                            }
                        });
                    }

                    @Override
                    public void onCancelClicked() {

                    }

                    @Override
                    public void onSecondActionClicked() {

                    }
                });
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being constructed, so
     * it is bound to the main thread's looper and every branch runs there. Each branch maps one
     * message code to a toast.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only onError puts a string into msg.obj. For the empty messages from onStage and
            // onSuccess, desc is null, and only the DEL_NFCCARD_TOLOOCK_FAIL branch reads it.
            String desc = (String) msg.obj;
            switch (msg.what) {
                case DELETE_NFC_KEY_SUCESS:
                    // 删除NFC门卡成功
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "NFC门卡删除成功");
                    finish();
                    break;
                case DELETE_NFC_KEY_FAIL:
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "NFC门卡删除失败请重试");
                    break;
                // The lock's own reason for refusing the delete, as passed to onError, becomes the
                // toast text.
                case Constants.YD_BLE_PROGRESS_CODE_DEL_NFCCARD_TOLOOCK_FAIL:
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, desc);
                    break;
                // Handled like DELETE_NFC_KEY_SUCESS: the card is reported as deleted and the
                // screen closes.
                case Constants.YD_BLE_PROGRESS_CODE_SYNC_NFCCARD_SUCESS:
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style, -1, "NFC门卡删除成功");
                    finish();
                    break;
                case Constants.YD_BLE_PROGRESS_CODE_SYNC_NFCCARD_FAIL:
                    // NFC门卡信息同步到服务器失败
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "NFC门卡信息同步到服务器失败");
                    break;
                default:
                    ProgressUtils.cancel();
                    mToastCommon.ToastShow(mContext, R.drawable.toast_style_red, -1, "NFC门卡删除失败请重试");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued, so no toast or finish runs after destroy. The cancel
        // call also closes a spinner left open by a delete that never reported back.
        mUIHandler.removeCallbacksAndMessages(null);
        ProgressUtils.cancel();

    }
}
