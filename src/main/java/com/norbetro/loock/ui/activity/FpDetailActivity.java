/*
 * Shows one fingerprint of a lock user and lets the user rename it, re-record it, or delete it
 * from the lock. onCreate reads the lock uuid, fingerprint id and name, user id, parent and lock
 * model from the launching intent and binds the BLE manager to that lock. The ButterKnife click
 * handlers then open the rename or re-record screen, whose results come back through
 * onActivityResult into mFpName and mFpId, or start a deletion over Bluetooth or through the
 * gateway. Progress shown during a Bluetooth deletion is dismissed by the first stage report, an
 * error, or at the latest in onStop.
 */
package com.norbetro.loock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.norbetro.loock.Manager.DeviceInfoManager;
import com.norbetro.loock.R;
import com.norbetro.loock.common.GlobalParam;
import com.norbetro.loock.customview.BottomPopupWnd;
import com.norbetro.loock.customview.CustomTitlebar;
import com.norbetro.loock.customview.DialogUtils;
import com.norbetro.loock.customview.ProgressUtils;
import com.norbetro.loock.httpmanager.HttpInterface;
import com.norbetro.loock.httpmanager.HttpManager;
import com.norbetro.loock.model.LockInfo;
import com.norbetro.loock.utils.DingUtils;
import com.norbetro.loock.view.ToastCommon;
import com.norbetro.ydbleapi.bean.Constants;
import com.norbetro.ydbleapi.blecallback.YDBleCallback;
import com.norbetro.ydbleapi.manager.YDBleManager;
import com.norbetro.loock.utils.SPUtil;

public class FpDetailActivity extends BaseActivity {

    @BindView(R.id.ll_delete)
    RelativeLayout ll_delete;
    @BindView(R.id.tv_fp_name)
    TextView tv_fp_name;
    @BindView(R.id.titlebar)
    CustomTitlebar titlebar;


    private YDBleManager mYDBleManager;
    private String mUuid;
    private String mFpName;
    /**
     * Fingerprint slot id from the intent, -1 when absent; replaced by the id returned from
     * re-recording (request 1001) and sent with every delete or tag request.
     */
    private int mFpId;
    private String mUserid;
    private ToastCommon mToastCommon;
    private LockInfo mLockInfo;
    private DeviceInfoManager mDeviceInfoManager;
    /**
     * Null or "GOD" (compared ignoring case) limits deletion to Bluetooth; any other value also
     * offers gateway deletion.
     */
    private String mParent;
    private String mUserName;
    private String mLockModel;   // 门锁型号

    // 挟指指纹状态(0: 正常  1: 挟指)
    private int isDanger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fp_detail);
        ButterKnife.bind(this);

        mToastCommon = ToastCommon.createToastConfig();

        mUuid = getIntent().getStringExtra("device_id");
        mFpName = getIntent().getStringExtra("fp_name");
        mFpId = getIntent().getIntExtra("fp_id", -1);
        mUserid = getIntent().getStringExtra("userid");
        mParent = getIntent().getStringExtra("parent");
        mUserName = getIntent().getStringExtra("user_name");
        mLockModel = getIntent().getStringExtra("lock_model");

        mYDBleManager = YDBleManager.getInstance();
        mLockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);
        // Binds the BLE manager to this lock before any deleteFp call, which passes the same uuid.
        mYDBleManager.initialize4C(this, mUuid);

        titlebar = findViewById(R.id.titlebar);
        // Only the left title icon is handled; it closes the screen.
        titlebar.setAction(new CustomTitlebar.TitleBarOnClickListener() {
            @Override
            public void performAction(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        tv_fp_name.setText(mFpName);
    }

    /**
     * 挟指标签设置和取消
     */
    public void stressFp() {
        // A null parameter set ends the call with no request and no message.
        RequestParams params = HttpManager.getGeneralParam(this, "/api/v1/member/nickname");
        if (params == null) return;

        params.put("fp_id", mFpId);
        // Sends the opposite of the current flag: isDanger 1 sends 0 (remove the duress tag), any
        // other value sends 1.
        params.put("is_danger", (isDanger == 1 ? 0 : 1));
        params.put("uuid", mUuid);
        params.put("userid", mUserid);

        GlobalParam.gHttpMethod.stressFp(this, params, new HttpInterface.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // The toast text is picked from the old flag, so it describes the change just
                // made; the screen then closes.
                mToastCommon.ToastShow(FpDetailActivity.this, R.drawable.toast_style, -1, isDanger == 1 ? "修改为非胁迫指纹" : "添加胁迫指纹成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onWrong(int statusCode, String response) {

            }
        });
    }

    @OnClick(R.id.ll_delete)
    public void showDialog() {

        deletFp();
    }

    private boolean isLowVersion(String newVerison) {
        if (newVerison.isEmpty()) {
            return false;
        }
        final String LOCK_VERSION = "2.3.0.0";
        String[] lowVsstions = LOCK_VERSION.split("\\.");
        String[] newVersions = newVerison.split("\\.");
        if (newVersions.length == 4) {
            for (int i = 0; i < newVersions.length; i++) {
                if (Integer.parseInt(newVersions[i]) < Integer.parseInt(lowVsstions[i])) {
                    return true;
                } else if (Integer.parseInt(newVersions[i]) > Integer.parseInt(lowVsstions[i])) {
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    public void deletFp() {
        LockInfo lockInfo = DeviceInfoManager.getInstance(this).getLockerInfo(mUuid);
        BottomPopupWnd wnd = new BottomPopupWnd(this);
        // Three cases: when DingUtils.isSupportByGatewayDelFp is true the prompt offers Bluetooth
        // only; with no parent or parent "GOD" it offers Bluetooth only and says no gateway is
        // present; otherwise the first action deletes through the gateway and the second over
        // Bluetooth. Cancel does nothing in every case.
        if (DingUtils.isSupportByGatewayDelFp(lockInfo)) {
            wnd.showWnd("删除指纹需要打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    deleteFpByBle();
                }

                @Override
                public void onSecondActionClicked() {
                }

                @Override
                public void onCancelClicked() {
                }
            });
        } else if (mParent == null || mParent.equalsIgnoreCase("GOD")) {
            wnd.showWnd("您当前是无网关状态，需打开手机蓝牙站到门锁前方操作。确定现在进行删除操作吗？", "通过蓝牙删除", "", new BottomPopupWnd.actionListener() {
                @Override
                public void onActionClicked() {
                    deleteFpByBle();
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
                    deleteFpByGateWay();
                }

                @Override
                public void onSecondActionClicked() {
                    deleteFpByBle();
                }

                @Override
                public void onCancelClicked() {
                }
            });
        }
    }

    private void deleteFpByBle() {
        // The progress dialog stays up until the first stage report, an error, or onStop.
        ProgressUtils.showProgress2(this);
        mYDBleManager.deleteFp(this, mUuid, GlobalParam.mUserInfo.getPhone(), mFpId, new YDBleCallback.OperateFpCallback() {
            @Override
            public void onStage(int stage, Object... args) {
                // Stage reports arriving after the screen has begun finishing are dropped, so no
                // dialog is shown over a closing activity.
                if (isFinishing()) {
                    return;
                }
                // Any stage report dismisses the progress; only the connect-failure stage also
                // shows a dialog, whose OK closes the screen.
                ProgressUtils.cancel();
                if (stage == Constants.YD_BLE_PROGRESS_CODE_CONNETCT_FAILED) {
                    //连接超时
                    showDeleteFailDialog("连接超时，请重试");
                }
            }

            @Override
            public void onProgress(int rate, String fpId) {
            }

            @Override
            public void onSuccess(Object... args) {
                mToastCommon.ToastShow(FpDetailActivity.this, R.drawable.toast_style, -1, "删除指纹成功");
                finish();
            }

            @Override
            public void onError(int code, String message) {
                ProgressUtils.cancel();
                // An error still closes the screen; the red toast says the fingerprint was deleted
                // but syncing with the service failed.
                finish();
                mToastCommon.ToastShow(FpDetailActivity.this, R.drawable.toast_style_red, -1, "删除指纹成功,但同步服务失败");
            }
        });
    }

    private void deleteFpByGateWay() {
        mYDBleManager.deleteFpGateway(mFpId, mUuid, mUserid, new YDBleCallback.GeneralCallback() {
            @Override
            public void onSuccess(Object... args) {
                // Saves the deletion time in seconds under a key made of the uuid after its first
                // 10 characters plus the fingerprint id, e.g. uuid "ABCDEFGHIJ123456" and id 3
                // give "delete_fp_refresh_time1234563". A uuid shorter than 10 characters makes
                // substring throw.
                SPUtil.getInstance(mContext).put("delete_fp_refresh_time" + mUuid.substring(10) + mFpId, System.currentTimeMillis() / 1000);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The gateway's own message is shown; the dialog's OK closes the screen.
                showDeleteFailDialog(errorMessage);
            }

            @Override
            public void onProgress(int rate, String message) {
            }
        });
    }

    /**
     * Shared by both deletion paths; pressing OK always finishes the activity.
     */
    private void showDeleteFailDialog(String message) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setTitle("提示");
        dialogUtils.setContent(message);
        dialogUtils.setOkBtnText(getString(R.string.ok));
        dialogUtils.setOkListener(new DialogUtils.OKListener() {
            @Override
            public void onOKClicked() {
                finish();
            }
        });
        dialogUtils.show();
    }


    @OnClick(R.id.ll_record)
    public void onRecordClicked() {
        Intent intent = new Intent(FpDetailActivity.this, AddFpActivity.class);
        intent.putExtra("device_id", mUuid);
        intent.putExtra("user_id", mUserid);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("parent", mParent);
        intent.putExtra("modify_fp", true);
        intent.putExtra("fp_name", mFpName);
        intent.putExtra("fp_id", mFpId);
        intent.putExtra("lock_model", mLockModel);
        // The modify_fp flag makes AddFpActivity re-record this fingerprint; its result for request
        // code 1001 returns the new fp_id.
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.ll_fp)
    public void modifyFpNameClicked() {
        Intent intent = new Intent(FpDetailActivity.this, NameFpActivity.class);
        intent.putExtra("uuid", mUuid);
        intent.putExtra("fp_id", mFpId);
        intent.putExtra("nickname", mFpName);
        intent.putExtra("userid", mUserid);
        intent.putExtra("fp_name_type", 1);
        startActivityForResult(intent, 3007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used: 3007 brings back the new nickname and updates the
        // label, 1001 brings back the new fingerprint id (-1 if the extra is missing). data must
        // be non-null for either.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3007) {
                mFpName = data.getStringExtra("nickname");
                tv_fp_name.setText(mFpName);
            } else if (requestCode == 1001) {
                mFpId = data.getIntExtra("fp_id", -1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any progress left from a Bluetooth deletion so it does not outlive the visible
        // screen.
        ProgressUtils.cancel();
    }
}
