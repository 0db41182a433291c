/*
 * Screen that shows progress while door-open records for a lock are synced through YDBleManager,
 * then shows how many were found. onCreate reads the LockInfo extra, initializes the manager for
 * its uuid and builds the UI. Each onResume either asks the user to configure the lock's Bluetooth
 * match or, if the device supports BLE, starts the history request. The manager's callbacks do not
 * touch views directly; they post delayed messages to mUIHandler, which updates the percent circle
 * and text, shows failure dialogs or finishes. onDestroy clears and nulls the handler, and both
 * callbacks check for null so late events are dropped.
 */
package com.norbetro.loock.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.StatusBarCompat;
import com.norbetro.loock.view.CirclePercentView;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class SynchronousRecordActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SynchronousRecordActivity";
    private LockInfo mLockInfo;
    private String mUuid = "";
    private YDBleManager mYDBleManager;


    private CustomTitlebar titlebar;
    private CirclePercentView mCirclePercentView;
    private TextView mTvProcess;

    /**
     * Size of the list from the history onSuccess. It is read when UI_EVENT_SYN_HISTORY_SUCCESS_2
     * is handled, four seconds later, to show the record count.
     */
    private int mOpenDoorHistoryCount;

    /**
     * Message codes for mUIHandler. onStage and onSuccess choose them, and handleMessage maps each
     * one to a UI step.
     */
    public static final int UI_EVENT_CONNETCT_DOOR = 0;
    public static final int UI_EVENT_CONNETCT_DOOR_SUCCESS = 1;
    public static final int UI_EVENT_SYN_HISTORY_SUCCESS = 2;
    public static final int UI_EVENT_CONNETCT_SERVER = 3;
    public static final int UI_EVENT_CONNETCT_DOOR_FAILED = 4;
    public static final int UI_EVENT_SYN_HISTORY_TO_SERVER_SUCCESS = 5;
    public static final int UI_EVENT_SYN_HISTORY_SUCCESS_2 = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.colorBaseTitle));

        // The caller must put a LockInfo under lockinfo; without it, getUuid throws
        // NullPointerException.
        mLockInfo = (LockInfo) getIntent().getSerializableExtra("lockinfo");
        mUuid = mLockInfo.getUuid();
        mYDBleManager = YDBleManager.getInstance();
        // Initializes the manager for this lock before onResume queries the match or requests
        // history.
        mYDBleManager.initialize4C(this, mUuid);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen starts a new check and, if
        // matched, a new history request. GlobalParam.mUserInfo must be set here.
        if (!mYDBleManager.isLockHasMatch(mUuid, GlobalParam.mUserInfo.getPhone())) {
            showMatchLockDialog();
        } else {
            // Without BLE support nothing starts, and the screen stays at the initial 25 percent.
            if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                return;
            }
            getOpenDoorHistory();
        }
    }

    private void getOpenDoorHistory() {
        // The current time and the values 0 and 20 are passed to the manager as they are.
        // Callbacks may arrive after onDestroy, which is why both check the handler for null.
        mYDBleManager.getOpenDoorHistoryFromServer(this, mUuid, System.currentTimeMillis(), 0, 20, new YDBleCallback.HistoryCallback() {
            @Override
            public void onSuccess(Object... args) {
                // args[0] is cast to ArrayList, and its size becomes the count shown on
                // completion.
                List historyList = (ArrayList) args[0];
                mOpenDoorHistoryCount = historyList.size();

                if (mUIHandler == null) {
                    return;
                }
                // Delays count from when each callback runs, not from the start of the sync; this
                // one shows the completed state 4000 ms after success is reported.
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_SYN_HISTORY_SUCCESS_2, 4000);
            }

            @Override
            public void onStage(int stage, String msg) {
                if (mUIHandler == null) {
                    return;
                }
                // map the manager's sync stages to UI events
                switch (stage) {
                    // Each stage posts its UI event after a fixed delay: connect at 500 ms,
                    // connected at 1000 ms, success at 2000 ms, upload failure at 5000 ms and sync
                    // success at 5500 ms. A connect failure is posted at once, and stages not
                    // listed post nothing.
                    case Constants.YD_BLE_PROGRESS_CODE_CONNETCT:

                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_CONNETCT_DOOR, 500);
                        break;
                    case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_SUCCESS:

                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_CONNETCT_DOOR_SUCCESS, 1000);
                        break;
                    case Constants.YD_BLE_ERROR_CODE_SUCCESS:

                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_SYN_HISTORY_SUCCESS, 2000);
                        break;
                    case Constants.YD_BLE_ERROR_CODE_UPLOAD_HISTORY_FAILED:

                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_CONNETCT_SERVER, 5000);
                        break;
                    case Constants.YD_BLE_ERROR_CODE_SYN_HISTORY_SUCCESS:
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_SYN_HISTORY_TO_SERVER_SUCCESS, 5500);
                        break;
                    case Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED:

                        mUIHandler.sendEmptyMessage(UI_EVENT_CONNETCT_DOOR_FAILED);
                        break;
                }
            }

        });
    }

    /**
     * Sets the layout and starts the circle at 25, the same value the connect stage shows. The
     * back arrow goes through the same confirmation dialog as the back key.
     */
    void initUI() {
        setContentView(R.layout.activity_synchronous_record_process);

        titlebar = (CustomTitlebar) findViewById(R.id.titlebar);
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        quit();
                        break;
                    default:
                        break;
                }
            }
        });

        mTvProcess = (TextView) findViewById(R.id.tv_bind_lock_process_hint);
        mCirclePercentView = (CirclePercentView) findViewById(R.id.circle_percent_view_bind_lock_process);
        mCirclePercentView.setPercentSync(25);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may update views.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages delivered while the activity is finishing are logged and dropped, so no
            // dialog or view update happens on a closing screen.
            if (isFinishing()) {
                MyLogger.ddLog(TAG).e("mHandler activity is finishing");
                return;
            }
            switch (msg.what) {
                case UI_EVENT_CONNETCT_DOOR:
                    mCirclePercentView.setPercentSync(25);
                    mTvProcess.setText("连接门锁...");
                    break;
                case UI_EVENT_CONNETCT_DOOR_SUCCESS:
                    mCirclePercentView.setPercentSync(50);
                    mTvProcess.setText("同步中...");
                    break;
                case UI_EVENT_SYN_HISTORY_SUCCESS:
                    mCirclePercentView.setPercentSync(100);
                    mTvProcess.setText("同步中...");
                    break;
                // Upload-failure stage: a dialog whose OK button finishes the screen.
                case UI_EVENT_CONNETCT_SERVER:
                    DialogUtils dialogConnectFail = new DialogUtils(SynchronousRecordActivity.this);
                    dialogConnectFail.setTitle("连接服务器失败！");
                    dialogConnectFail.setContent("请确保您的手机网络状态后重新同步");
                    dialogConnectFail.setOkBtnText("确定");
                    dialogConnectFail.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogConnectFail.show();
                    break;
                case UI_EVENT_CONNETCT_DOOR_FAILED:
                    DialogUtils dialogDoorFail = new DialogUtils(SynchronousRecordActivity.this);
                    dialogDoorFail.setTitle("蓝牙连接失败，请返回重试");
                    dialogDoorFail.setContent("请重新连接蓝牙同步");
                    dialogDoorFail.setOkBtnText("确定");
                    dialogDoorFail.setOkListener(new DialogUtils.OKListener() {
                        @Override
                        public void onOKClicked() {
                            finish();
                        }
                    });
                    dialogDoorFail.show();
                    break;
                // The sync-success stage closes the screen directly, without a dialog.
                case UI_EVENT_SYN_HISTORY_TO_SERVER_SUCCESS:
                    finish();
                    break;
                // Final state: a thicker stripe, 100 percent, and the record count on a second
                // line; for example, 12 records shows 12 in parentheses.
                case UI_EVENT_SYN_HISTORY_SUCCESS_2:
                    mCirclePercentView.setmStripeWidth(30);
                    mCirclePercentView.setCurPercentSync(100);
                    mTvProcess.setText("同步完成\n（" + mOpenDoorHistoryCount + "条）");
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUIHandler != null) {
            // Passing null removes every pending message, so delayed stage events cannot run after
            // destroy. Nulling the field makes later manager callbacks return early.
            mUIHandler.removeCallbacksAndMessages(null);
            mUIHandler = null;
        }
    }

    @Override
    public void onBackPressed() {
        quit();
    }

    /**
     * Asks for confirmation before leaving. OK stops the BLE connection and then finishes; cancel
     * does nothing, so the sync continues.
     */
    void quit() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle(getString(R.string.title_hint));
        dialog.setContent("记录同步中，是否确定退出？");
        dialog.setCancelBtnText("按错了");
        dialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {

            }
        });
        dialog.setOkBtnText("退出");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                mYDBleManager.stopConnect();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Shown when the lock has no match for the user's phone. OK finishes with RESULT_OK and cancel
     * finishes without setting a result, so the caller can tell the two apart.
     */
    private void showMatchLockDialog() {
        DialogUtils dialog = new DialogUtils(this);
        dialog.setTitle("提示");
        dialog.setContent("同步记录之前请完成门锁蓝牙配置，现在去配置？");
        dialog.setOkBtnText("确定");
        dialog.setCancelBtnText("取消");
        dialog.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                setResult(RESULT_OK);
                finish();
            }
        });
        dialog.setCancelListener(new DialogUtils.CancelListener() {
            @Override
            public void onCancelClicked() {
                finish();
            }
        });
        dialog.show();
    }
}
